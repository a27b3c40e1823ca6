// Stand-in for Fabric crash reporting: none can be had here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) { }
}
