// Stand-in for the OneSignal push SDK (com.onesignal.OneSignal), which no registry serves and whose
// push services can't be had here: this install gets a player id and a registration id, made once
// and kept, as are its tags, in the app's SharedPreferences "onesignal". Until init() has run,
// calls wait and run then, as with the real SDK.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {

    private static Context appContext;
    private static final List<Runnable> pending = new ArrayList<>();

    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {

        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        /** How a notification arriving while the app is in front would be shown; none arrive here. */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public void init() {
            List<Runnable> waiting;
            synchronized (OneSignal.class) {
                appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                waiting = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable runnable : waiting) runnable.run();
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static synchronized boolean runWhenInitialized(Runnable runnable) {
        if (appContext != null) return true;
        pending.add(runnable);
        return false;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
    }

    /** Calls handler back on the main thread with this install's ids. */
    public static void idsAvailable(final IdsAvailableHandler handler) {
        if (!runWhenInitialized(new Runnable() {
            @Override
            public void run() {
                idsAvailable(handler);
            }
        })) return;
        SharedPreferences prefs = prefs();
        if (!prefs.contains("player_id")) {
            prefs.edit().putString("player_id", UUID.randomUUID().toString())
                    .putString("registration_id", UUID.randomUUID().toString()).commit();
        }
        final String playerId = prefs.getString("player_id", null);
        final String registrationId = prefs.getString("registration_id", null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(playerId, registrationId);
            }
        });
    }

    public static void sendTag(final String key, final String value) {
        if (!runWhenInitialized(new Runnable() {
            @Override
            public void run() {
                sendTag(key, value);
            }
        })) return;
        prefs().edit().putString("tag." + key, value).commit();
    }

    public static void deleteTag(final String key) {
        if (!runWhenInitialized(new Runnable() {
            @Override
            public void run() {
                deleteTag(key);
            }
        })) return;
        prefs().edit().remove("tag." + key).commit();
    }
}
