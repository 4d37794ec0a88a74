// Stand-in for the video SDK's audio mediator: keeps the listen and speak mute states of the
// live stream's audio and logs each change.
package com.anxinnet.lib360net.agency;

import com.anxinnet.lib360net.Util.UtilYF;

public class Agency {
	private static final Agency mediator = new Agency();
	private boolean listenMuted = false;
	private boolean speakMuted = true;

	private void log() {
		UtilYF.Log(UtilYF.KeyProcess, "Agency", "listen " + (listenMuted ? "off" : "on") + ", speak " + (speakMuted ? "off" : "on"));
	}

	public static Agency getMediator() {
		return mediator;
	}

	public void MuteListen() {
		listenMuted = true;
		log();
	}

	public void disableMuteListen() {
		listenMuted = false;
		log();
	}

	public void disableMuteListenEx() {
		listenMuted = false;
		log();
	}

	public void MuteSpeak() {
		speakMuted = true;
		log();
	}

	public void disableMuteSpeak() {
		speakMuted = false;
		log();
	}

	public boolean isListenMuted() {
		return listenMuted;
	}

	public boolean isSpeakMuted() {
		return speakMuted;
	}
}
