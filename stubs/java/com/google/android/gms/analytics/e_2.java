// Stand-in for Google Analytics (not the real SDK): the event builder under its short name.
package com.google.android.gms.analytics;

public class e_2 extends HitBuilders.EventBuilder {
}
