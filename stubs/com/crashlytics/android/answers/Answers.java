// Stand-in for Fabric Answers (com.crashlytics.android.answers.Answers), the analytics kit. The
// analytics service can't be had here: events only go to the log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", "custom event " + event);
    }
}
