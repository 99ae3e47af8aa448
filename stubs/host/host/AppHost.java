// Stand-in for the Android host (not a device): starts the quiz server stand-in on this machine,
// points the app's server setting at it, starts the manifest's launcher activity under
// Robolectric as a device would (the application class first) and prints what that screen shows.
// Run it with: mvn -q test -Dtest=AppHost
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.lib.database.OfflineDataHelper;
import app.common.lib.util.ApiConstants;

import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quizserver.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        QuizServer server = new QuizServer(Paths.get("stubs/server/data"));
        ApiConstants.SERVER_URL = server.url();
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager()
                .getLaunchIntentForPackage(application.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent()
                .getClassName()).asSubclass(Activity.class), launch).setup().get();

        // Let the launcher's first-run load arrive, for ten seconds at most.
        OfflineDataHelper store = new OfflineDataHelper(application);
        for (int i = 0; i < 200 && store.getRowCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println(application.getClass().getSimpleName() + " started "
                + launcher.getClass().getSimpleName() + ", titled \"" + launcher.getTitle() + "\":");
        print(launcher.getWindow().getDecorView());
        System.out.println("Chapters in the offline store, loaded from " + server.url() + ":");
        for (HashMap<String, String> chapter : store.getSubjects(application)) {
            System.out.println("  " + chapter.get("offineChapterId") + ". " + chapter.get("offineChapterName"));
        }
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
