// Stand-in for the babelstar player's live view: plays one device channel from the NetClient's
// server into its VideoView (no audio).
package net.babelstar.common.play;

import android.content.Context;

import com.babelstar.gviewer.NetClient;

public class RealPlay {
	private VideoView videoView;
	private String devIdno, devName, devMc;
	private int chn;
	private boolean playing = false;

	public RealPlay(Context context) {
	}

	public void setVideoView(VideoView view) {
		videoView = view;
	}

	public void setViewInfo(String devIdno, String devName, int chn, String devMc) {
		this.devIdno = devIdno;
		this.devName = devName;
		this.chn = chn;
		this.devMc = devMc;
	}

	/** Plays when NetClient has a server; the view shows "name devIdno/chn @host:port". */
	public boolean StartAV(boolean record, boolean realTime) {
		String server = NetClient.getServer();
		playing = server != null && devIdno != null;
		if (playing && videoView != null) {
			videoView.setText((devMc != null ? devMc : devName) + " " + devIdno + "/" + chn + " @" + server);
		}
		return playing;
	}

	public void StopAV() {
		playing = false;
		if (videoView != null) {
			videoView.setText("");
		}
	}

	/** No audio output here: sound is only the screen's toggle. */
	public void playSound() {
	}

	public void stopSound() {
	}
}
