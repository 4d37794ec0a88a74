// Stand-in for the video SDK's audio mediator: keeps the listen and speak mute states of the
// live stream's audio.
package com.anxinnet.lib360net.agency;

public class Agency {
	private static final Agency mediator = new Agency();
	private boolean listenMuted = false;
	private boolean speakMuted = true;

	public static Agency getMediator() {
		return mediator;
	}

	public void MuteListen() {
		listenMuted = true;
	}

	public void disableMuteListen() {
		listenMuted = false;
	}

	public void disableMuteListenEx() {
		listenMuted = false;
	}

	public void MuteSpeak() {
		speakMuted = true;
	}

	public void disableMuteSpeak() {
		speakMuted = false;
	}

	public boolean isListenMuted() {
		return listenMuted;
	}

	public boolean isSpeakMuted() {
		return speakMuted;
	}
}
