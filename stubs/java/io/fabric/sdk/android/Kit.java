// Stand-in for Fabric (crash-reporting service, which cannot be had here): no-op.
package io.fabric.sdk.android;

public abstract class Kit {
}
