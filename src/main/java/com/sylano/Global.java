/*
 * Sets up the app's shared libraries once, when Android creates the Application, before any screen
 * runs: crash reporting, Firebase, Joda time zones, storage, permissions, Parse, OneSignal push
 * and the default font. The order matters in two places. Firebase persistence is switched on
 * before anything else uses the database. Parse is configured from string resources after its
 * subclasses are registered. The static instance is set only once Parse is ready.
 */
package com.sylano;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.sylano.events.R;
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.beans.parse.CheckIn;
import com.sylano.events.beans.parse.Event;
import com.sylano.events.beans.parse.Guest;
import com.sylano.events.beans.parse.Question;
import com.sylano.events.beans.parse.Speaker;
import com.sylano.events.manager.StorageManager;
import com.google.firebase.database.FirebaseDatabase;
import com.onesignal.OneSignal;
import com.parse.Parse;
import com.parse.ParseObject;
import com.thefinestartist.Base;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Global extends MultiDexApplication {
    private static Global instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Base.initialize(this);
        Fabric.with(this, new Crashlytics());
        // Firebase accepts setPersistenceEnabled only before the database instance is used for
        // anything else, so it must stay this early in onCreate.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        net.danlew.android.joda.JodaTimeAndroid.init(this);
        StorageManager.initialize(this);
        com.karumi.dexter.Dexter.initialize(this);

        // All six bean classes go through ParseObject.registerSubclass before Parse.initialize below.
        ParseObject.registerSubclass(Question.class);
        ParseObject.registerSubclass(Activity2.class);
        ParseObject.registerSubclass(Event.class);
        ParseObject.registerSubclass(CheckIn.class);
        ParseObject.registerSubclass(Guest.class);
        ParseObject.registerSubclass(Speaker.class);

        // The app id, client key and server URL all come from string resources, so pointing the
        // app at another Parse server means editing resources, not code.
        Parse.initialize(new Parse.Configuration
                .Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url)).build()
        );
        instance = this;

        // With the Notification option, a push that arrives while the app is in front is shown as
        // a system notification.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).init();
        // The default font path is resolved under assets, and the fontPath attribute lets a layout
        // set another font on a single view.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .setDefaultFontPath("fonts/Helvetica-Regular.ttf")
                .build());
    }
}
