/*
 * EventBus message saying whether music is playing; false makes PlayMusicActivity clear its
 * selection.
 */
package com.veldatia.sleepb.event;

public class PlayStatusEvent {
    public final boolean isPlaying;

    public PlayStatusEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
