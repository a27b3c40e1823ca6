// Stand-in for the ad SDK's Challenge notification slot (see SlotEvent).
package com.fw.basemodules.ad.notify.event;

public class ChallengeSlotEvent extends SlotEvent {
}
