// Stand-in for the OneSignal push SDK (com.onesignal.OneSignal), which no registry serves and whose
// push services can't be had here: this install gets a player id and a registration id, made once
// and kept, as are its tags, in the app's SharedPreferences "onesignal". Global calls init()
// before anything else uses it.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OneSignal {

    private static Context appContext;

    public enum OSInFocusDisplayOption {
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
            appContext = context.getApplicationContext();
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
    }

    /** Calls handler back on the main thread with this install's ids. */
    public static void idsAvailable(final IdsAvailableHandler handler) {
        SharedPreferences prefs = prefs();
        if (!prefs.contains("player_id")) {
            // Both ids are random UUIDs made on the device, unlike OneSignal, where the player id
            // comes from its server and the registration id is the push token.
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

    public static void sendTag(String key, String value) {
        // Tags stay in local preferences only, whereas OneSignal sends them to its server.
        prefs().edit().putString("tag." + key, value).commit();
    }

    public static void deleteTag(String key) {
        prefs().edit().remove("tag." + key).commit();
    }
}
