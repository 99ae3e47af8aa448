package com.jalrivo.free_datacommunicationandnetwork.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.common.lib.util.ApiConstants;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import quizserver.QuizServer;

/** Starts the quiz server stand-in for a test and points the app at it; sets the network. */
final class TestServer {

    /**
     * A relative path, so it resolves from the working directory the tests run in.
     */
    static final Path DATA = Paths.get("stubs/server/data");

    static QuizServer start(Path data) throws IOException {
        QuizServer server = new QuizServer(data);
        // A static setting: every later request in the JVM goes to this server until another start
        // repoints it.
        ApiConstants.SERVER_URL = server.url();
        return server;
    }

    static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 turns of 20 ms each make ten seconds. Idling each turn delivers results that
        // background threads post to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last turn.
        assertTrue(condition.getAsBoolean());
    }
}
