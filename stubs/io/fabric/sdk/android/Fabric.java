// Stand-in for Fabric (io.fabric.sdk.android.Fabric), the crash and analytics services' start-up.
// Those services can't be had here: with() only keeps the context and the kits.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric(context.getApplicationContext(), kits);
        return singleton;
    }
}
