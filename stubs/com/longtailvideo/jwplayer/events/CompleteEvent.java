// Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer), not served anywhere: called members only.
package com.longtailvideo.jwplayer.events;

public class CompleteEvent {
}
