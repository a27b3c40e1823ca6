// Stand-in for the ad SDK: none can be had here.
package com.ads.ad;

import android.content.Context;

public class APP {
    public static void initAPP(Context context) { }
}
