// Stand-in for the ad SDK's entry point: no ads can be had here, so starting it does nothing.
package com.ads.ad;

import android.content.Context;

public class APP {
    public static void initAPP(Context context) {
    }
}
