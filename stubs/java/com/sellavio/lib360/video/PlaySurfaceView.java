// Stand-in for the video SDK's live-view surface: opens the device's stream, reports the play
// state once the stream is up, then the stream's bitrate every second until the stream stops.
package com.sellavio.lib360.video;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.sellavio.SDKInterface.SDKGlobalArea;
import com.sellavio.SDKInterface.SDKSendBroadcast;
import com.sellavio.common.BroadcastType;
import com.taldaza.sdkinterface.LibAnxinVideo;

public class PlaySurfaceView extends View {
	static final int CONNECT_DELAY_MS = 500, BITRATE_PERIOD_MS = 1000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String devID = null;

	public PlaySurfaceView(Context context) {
		super(context);
	}

	public PlaySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!LibAnxinVideo.isPlaying(devID)) {
				return;
			}
			Intent intent = new Intent(BroadcastType.B_ReportBitrate_REQ);
			intent.putExtra(BroadcastType.I_ReportBitrate, String.valueOf(LibAnxinVideo.getBitrate()));
			getContext().sendBroadcast(intent);
			handler.postDelayed(this, BITRATE_PERIOD_MS);
		}
	};

	/** Shows devID's stream, opening its main stream on channel 0 when none is open. */
	public void startupPlayVideo(String devID) {
		this.devID = devID;
		if (!LibAnxinVideo.isPlaying(devID)
				&& LibAnxinVideo.startPlayVideo(SDKGlobalArea.LoginUser, devID, 1, 0, 0, false) != 0) {
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (LibAnxinVideo.isPlaying(PlaySurfaceView.this.devID)) {
					SDKSendBroadcast.getInstance().sendVideoPlayState("YES");
					handler.postDelayed(report, BITRATE_PERIOD_MS);
				}
			}
		}, CONNECT_DELAY_MS);
	}

	public void destroySurface() {
		handler.removeCallbacksAndMessages(null);
		devID = null;
	}
}
