/*
 * EventBus message with no data; RunningActivity shows its alarm panel when it arrives.
 */
package com.veldatia.sleepb.event;

public class StartAlarmEvent {
}
