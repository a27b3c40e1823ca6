// Stand-in for the ad SDK's notification slots.
package com.fw.basemodules.ad.notify.event;

public class SlotEvent {
    public interface Callback {
        void onShown();

        void onSkipped();
    }

    public Callback callback;
}
