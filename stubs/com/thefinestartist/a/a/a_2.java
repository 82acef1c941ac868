// Stand-in for the thefinestartist utils' helpers the app calls by these names, which no registry
// serves: a() is the app's external cache folder (internal cache when there is no external
// storage), a(Intent) starts an intent from the context given to Base.initialize.
package com.thefinestartist.a.a;

import android.content.Context;
import android.content.Intent;

import com.thefinestartist.Base;

import java.io.File;

public class a_2 {

    /** The path of the cache folder MediaUtils.isCached looks in, e.g. .../Android/data/<package>/cache. */
    public static String a() {
        Context context = Base.getContext();
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    /** Starts intent outside any activity, so in a new task. */
    public static void a(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Base.getContext().startActivity(intent);
    }
}
