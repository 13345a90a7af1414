// Stand-in for the Flurry Analytics SDK: the static FlurryAgent entry points the app calls.
// Nothing is recorded or sent; both methods do nothing.
package com.flurry.android;

import android.content.Context;
import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }
}
