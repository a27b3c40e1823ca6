// Stand-in for the ad SDK's event that asks the game to update again.
package com.fw.basemodules.event;

public class ReUpdateEvent {
}
