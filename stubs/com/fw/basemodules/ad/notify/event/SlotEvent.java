// Stand-in for the ad SDK's notification slots: the SDK posts one on EventBus and the app answers through callback.
package com.fw.basemodules.ad.notify.event;

public class SlotEvent {
    public interface Callback {
        void onShown();

        void onSkipped();
    }

    public Callback callback;
}
