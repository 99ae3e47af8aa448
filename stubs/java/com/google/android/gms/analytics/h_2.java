// Stand-in for Google Analytics (not the real SDK): the screen-view builder under its short name.
package com.google.android.gms.analytics;

import java.util.Map;

public class h_2 extends HitBuilders.ScreenViewBuilder {
    public Map<String, String> a() {
        return build();
    }
}
