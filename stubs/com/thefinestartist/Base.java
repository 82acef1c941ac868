// Stand-in for the thefinestartist utils' Base (com.thefinestartist.Base), which no registry
// serves: it keeps the application context that the other helpers (com.thefinestartist.a.a.a_2)
// work with.
package com.thefinestartist;

import android.content.Context;

public class Base {

    private static Context context;

    public static void initialize(Context context) {
        Base.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("Call Base.initialize(Context) first");
        return context;
    }
}
