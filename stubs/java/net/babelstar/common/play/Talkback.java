// Stand-in for the babelstar player's talkback: one talk session with a device channel at a time.
package net.babelstar.common.play;

public class Talkback {
	private static Talkback active = null;
	private String devIdno;
	private int chn;

	public void startTalkback(String devIdno, int chn) {
		this.devIdno = devIdno;
		this.chn = chn;
		active = this;
	}

	public void stopTalkback() {
		if (active == this) {
			active = null;
		}
	}

	/** "devIdno/chn" of the running talk session, or null. */
	public static String getActive() {
		return active == null ? null : active.devIdno + "/" + active.chn;
	}
}
