// Stand-in for the ad SDK's HintVideo notification slot (see SlotEvent).
package com.fw.basemodules.ad.notify.event;

public class HintVideoSlotEvent extends SlotEvent {
}
