// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the crash-reporting kit handed to
// Fabric.with. The crash-reporting service can't be had here, so it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty, so the kit's static methods such as log and logException are missing here.
 */
public class Crashlytics extends Kit {
}
