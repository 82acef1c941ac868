// Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit), the base of the kits handed to
// Fabric.with. The crash and analytics services behind the kits can't be had here.
package io.fabric.sdk.android;

/**
 * Declares no members, unlike Fabric's Kit, whose subclasses must implement abstract methods.
 */
public abstract class Kit {
}
