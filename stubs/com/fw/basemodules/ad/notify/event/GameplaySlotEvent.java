// Stand-in for the ad SDK.
package com.fw.basemodules.ad.notify.event;

public class GameplaySlotEvent extends SlotEvent {
}
