// Stand-in for the ad SDK's Gameplay notification slot (see SlotEvent).
package com.fw.basemodules.ad.notify.event;

public class GameplaySlotEvent extends SlotEvent {
}
