package com.veldatia.sleepb.event;

/**
 * The alarm settings changed: a running recording schedules its alarm again.
 */
public class WeekendAlarmEvent {
}
