// Stand-in for the ad SDK.
package com.fw.basemodules.event;

public class ReUpdateEvent {
}
