// Stand-in for the ad SDK's VideoLike notification slot (see SlotEvent).
package com.fw.basemodules.ad.notify.event;

public class VideoLikeSlotEvent extends SlotEvent {
}
