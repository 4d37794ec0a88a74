/*
 * Shows live video for the device in SDKGlobalArea.currentDevid and wraps it with a timed
 * connection counter, buffering overlays, listen and hold-to-speak controls, and separate portrait
 * and landscape layouts. onCreate looks up the views, starts the counter thread, registers for
 * play-state and bitrate broadcasts, and then starts the surface player. Background threads and
 * delayed touch steps never touch views themselves; they post numbered messages to the two
 * main-thread Handlers, which do the view work. A play-state REQ broadcast marks the connection
 * done and hides the overlays, a RESP broadcast stops playback, and a bitrate broadcast fills the
 * speed labels. Leaving through the title-bar back button or the Back key broadcasts RESP once,
 * with isback as the guard.
 */
package com.sellavio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxinnet.lib360net.Util.UtilYF;
import com.anxinnet.lib360net.agency.Agency;
import com.taldaza.sdkData.SdkManager;
import com.taldaza.sdkinterface.LibAnxinVideo;
import com.sellavio.SDKInterface.SDKGlobalArea;
import com.sellavio.common.BroadcastType;
import com.sellavio.lib360.video.PlaySurfaceView;
import com.sellavio.util.CustomClipLoading;
import com.sellavio.util.RippleView;
import com.sellavio.util.SystemMethod;
import com.sellavio.util.ToastUtil;
import com.sellavio.view.TitleBarView;
import com.renlarex.fireyun.R;

public class VideoPlay extends Activity implements SoundPool.OnLoadCompleteListener {
	protected static final String TAG = "VideoPlay";

	private Context mContext;
	private TextView tv_downspeed, tv_connection_progress, tv_infoconnet,
			Text_network_speed_land;
	private Button BTN_definition, BTN_definition_land;

	private RippleView BTN_no_full_screen_land;
	private RippleView BTN_back;

	private TitleBarView mTitleBarView;
	private RelativeLayout RL_CONTROL_V, RL_holdtospk_land, RL_holdtospk;

	private RelativeLayout RL_title_bar_land, RL_title_bar, RL_Btn_listen;

	private ImageView img_round, img_icon_refresh;
	private CustomClipLoading img_customloading;

	private ImageView btn_listen, btn_listen_land;
	private ImageView Image_devshow;

	private FrameLayout FL_loading, FL_SDloading;
	private TextView tv_infoconnect, TV_hold_to_spk, TV_hold_to_spk_land;

	private GestureDetector mGestureDetector;

	private LinearLayout LL_videoplay;
	private HorizontalScrollView horizontalScrollView;
	private FrameLayout FL_show_Land;
	private FrameLayout player_surface_frame;
	private FrameLayout FL_player_surface_anxin;

	PowerManager pm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.video_play2);
		// findView must run before init and initVideoEnv, since both use the views it looks up,
		// and init starts the counter that writes to tv_connection_progress. The receiver is
		// registered once, before the stream starts, and unregistered in onDestroy.
		findView();
		init();
		registerBroadCaster();
		initVideoEnv();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the single registration in onCreate. Playback itself is not
		// stopped here; that happens when a RESP broadcast reaches the receiver.
		destroyBroadCaster();
		try {
			psurView = null;
		} catch (Exception e) {
		}
	}

	// 注册广播。
	private void registerBroadCaster() {
		// Listens for three actions: play-state REQ (connection established), play-state RESP
		// (stop playback) and bitrate REQ (download speed). All three are handled in receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastType.B_ReportVideoPlayState_REQ);
		intentFilter
				.addAction(BroadcastType.B_ReportVideoPlayState_RESP);
		intentFilter.addAction(BroadcastType.B_ReportBitrate_REQ);
		registerReceiver(receiver, intentFilter);
		ToastUtil.gxsLog("bbb", UtilYF.getLineInfo() + "注册广播成功");
	}

	// 个人家庭版 - 视频初始化
	private PlaySurfaceView psurView = null;
	/**
	 * Re-fetched from Agency.getMediator() at the start of each audio method, so it holds whatever
	 * mediator existed at the last call and may be null.
	 */
	private Agency agent = null;

	/**
	 * Finds the layout frame that holds the player surface and starts playback of the current
	 * device on it. isanxinDEVconnect picks the frame: 0 selects player_surface_frame and 1
	 * selects FL_player_surface_anxin.
	 */
	private void initVideoEnv() {
		UtilYF.Log(UtilYF.KeyProcess, SDKGlobalArea.getSDKTag() + VideoPlay.TAG,
				UtilYF.getLineInfo() + " initVideoEnv ..........");

		// This fresh instance is replaced below whenever the chosen frame exists. The cast on
		// getChildAt(0) requires that the frame's first child in the layout is a PlaySurfaceView.
		psurView = new PlaySurfaceView(getApplicationContext());
		FrameLayout Videoshow = null;
		if (isanxinDEVconnect == 0) {
			Videoshow = findViewById(R.id.player_surface_frame);
		} else if (isanxinDEVconnect == 1) {
			Videoshow = findViewById(R.id.FL_player_surface_anxin);
		}
		// getChildAt(0) returns null for a frame with no children, and that case falls through to
		// the error log rather than starting playback.
		if (Videoshow != null) {
			psurView = (PlaySurfaceView) Videoshow.getChildAt(0);
		}
		if (psurView != null) {

			UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
					UtilYF.getLineInfo() + "start playsurfaceview !!!!!!!!");

			// Playback starts only after findView and init have run, so the overlays and counter
			// that track this connection are already on screen.
			psurView.startupPlayVideo(SDKGlobalArea.currentDevid);
		} else {
			UtilYF.Log(UtilYF.SeriousError,
					VideoPlay.TAG,
					UtilYF.getLineInfo()
							+ "get playsurfaceview  is  error.");
		}
	}

	// 注销广播。
	private void destroyBroadCaster() {
		// The try block absorbs the IllegalArgumentException that unregisterReceiver throws when
		// the receiver is not registered, for example on a second call.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
	}

	// 云台控制测试线程
	private void PTZTestThread() {
		// Runs on its own thread because of the sleeps. It waits 2 s and then sends four PTZ
		// commands with directions 0, 1, 2 and 3, at SPEED_MID with the login credentials, 3 s
		// apart, which takes about 14 s in all.
		new Thread() {
			@Override
			public void run() {
				UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
						UtilYF.getLineInfo() + "  PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP");
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < 4; i++) {
					UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
							UtilYF.getLineInfo()
									+ "  iiiiiiiiiiiiiiiiiiiiiiiiiiiii----------");
					LibAnxinVideo.PTZControl(SDKGlobalArea.currentDevid,
							SDKGlobalArea.LoginUser,
							SDKGlobalArea.LoginPassword, i, SDKGlobalArea.SPEED_MID, "PTZ");
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	// 抓拍测试线程
	private void TakePictrueThread() {
		// Waits 10 s, triggers a snapshot, waits another 10 s and triggers a second one, all on a
		// background thread so the UI thread never sleeps.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + VideoPlay.TAG,
						UtilYF.getLineInfo()
								+ "  PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP  11111 ");
				LibAnxinVideo.TakePictrue();
				try {
					sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + VideoPlay.TAG,
						UtilYF.getLineInfo()
								+ "  PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP 2222 ");
				LibAnxinVideo.TakePictrue();
			}
		}.start();
	}

	/**
	 * Becomes true only once message 1 has fired, meaning the hold lasted past the 100 ms delay.
	 * The release handler uses it to choose between starting the switch back to listening and
	 * cancelling the pending switch to speaking.
	 */
	private boolean isgetholdtouchflag = false;
	/**
	 * Audio state. 2 means listening with speaking muted, and 1 means speaking with listening
	 * muted. handlerCall moves it from 2 to 1 and handlerListenEx moves it from 1 to 2; any other
	 * value is only logged.
	 */
	private int audioFlage = 2;
	/**
	 * The user's own listen mute from the listen button. handlerListenEx reads it so that ending a
	 * talk does not reopen listening the user had muted.
	 */
	private boolean muteListen = false;
	private String downkbs = "";
	private int ModeFlage = 0; // 0高清，1流畅
	private SoundPool soundPool;

	/**
	 * Runs on the main thread, so it can write to the views directly. getStringExtra gives null
	 * when the bitrate extra is missing, and the labels would then read "nullKB/s".
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadcastType.B_ReportVideoPlayState_REQ)) {
				ToastUtil.gxsLog("VideoPlay", "视频连接成功");
				// isfirst_Flag starts null, so only the first connect report in this activity's
				// life sets it and posts the delayed message 7.
				if (isfirst_Flag == null || isfirst_Flag.equals("")) {
					isfirst_Flag = "true";
					handler.sendEmptyMessageDelayed(7, 3000);
				}
				// Stops the connection counter at 100 and schedules message 5, which hides the
				// loading overlays and enables hold-to-speak.
				video_connect_success();
				if (isanxinDEVconnect == 1) {
				}
				UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
						UtilYF.getLineInfo() + "  PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP");

			} else if (action
					.equals(BroadcastType.B_ReportVideoPlayState_RESP)) {
				UtilYF.Log(UtilYF.KeyProcess, VideoPlay.TAG,
						UtilYF.getLineInfo()
								+ "  B_ReportVideoPlayState_RESP  stop  video video exit playser....  ");

				//个人版 stop。
				LibAnxinVideo.getInstance();
				// The title-bar back button and the Back key both broadcast this action, so
				// playback is stopped by whichever registered receiver handles it, this one
				// included while it is still registered.
				LibAnxinVideo.stopVideoPlay();

				if (psurView != null) {
					psurView.destroySurface();
				}
			} else if (action.equals(BroadcastType.B_ReportBitrate_REQ)) {
				// The extra is shown as received, with "KB/s" appended, on both the portrait and
				// the landscape label.
				downkbs = intent
						.getStringExtra(BroadcastType.I_ReportBitrate);
				tv_downspeed.setText(downkbs + "KB/s");
				Text_network_speed_land.setText(downkbs + "KB/s");

			}
		}
	};

	/**
	 * Buffering percentage shown by message 13. startround's thread raises it from 10 toward 85,
	 * and reconnect sets it to 100, which ends that thread's loop at its next check.
	 */
	private int progress;
	private boolean progress_out_flag = false;
	private boolean reconnectflag = false;
	/**
	 * Connection counter shared between firstconnect's thread and the main thread. Writes happen
	 * under the lock on VideoPlay.this, and 100 is the value that stops the counter.
	 */
	private int first_connect_progress;

	private void video_connect_success() {
		// Same monitor as the counter thread's increment, so the 100 cannot be overwritten by an
		// increment that had already passed its loop check.
		synchronized (this) {
			first_connect_progress = 100;
		}
		tv_connection_progress.setText("100%");
		tv_infoconnet.setText(getResources().getString(
				R.string.connection_successful));
		// stopround disables the hold-to-speak areas. Message 5, 200 ms later, calls control(true)
		// and enables them again, so this order leaves them enabled once the connection succeeds.
		stopround();
		handler.sendEmptyMessageDelayed(5, 200);
		ToastUtil.gxsLog("VideoPlay", "视频连接成功");
	}

	/**
	 * The listen buttons toggle the listen mute. The two exit buttons act only outside portrait,
	 * where they request portrait and drop the gesture listener that setmovevideosize attached for
	 * landscape.
	 */
	private View.OnClickListener listener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.RL_Btn_listen:
			case R.id.btn_listen_land:
				handlerListen();
				break;
			case R.id.BTN_definition:
			case R.id.BTN_definition_land:
				UtilYF.Log(UtilYF.KeyProcess, VideoPlay.TAG, UtilYF.getLineInfo()
						+ "audio input .");

				handlerMode();

				break;
			case R.id.BTN_back:
			case R.id.BTN_no_full_screen_land:

				// The portrait branch is empty, so in portrait these buttons do nothing. In
				// landscape, the orientation request leads to onConfigurationChanged rebuilding
				// the portrait layout.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					if (isanxinDEVconnect == 0) {
						LL_videoplay.setOnTouchListener(null);
					} else if (isanxinDEVconnect == 1) {

					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the buffering overlay and the landscape control panel. Message 1 is a 3 s timer
	 * token: it is removed and posted again each time the panel is shown, so at most one is
	 * pending.
	 */
	private Handler videohandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
			} else if (msg.what == 2) {
				// Shows the landscape panel and restarts its 3 s timer from now.
				FL_show_Land.setVisibility(View.VISIBLE);
				FL_show_Land.requestLayout();
				videohandler2.removeMessages(1);
				videohandler2.sendEmptyMessageDelayed(1, 3000);
			} else if (msg.what == 11) {
				startround();
			} else if (msg.what == 12) {
				stopround();
				control(true);
			} else if (msg.what == 13) {
				// Once reconnect has run, or the loop has been told to stop, late messages from
				// the buffering thread leave the text alone instead of writing a stale percentage
				// over the reconnect prompt.
				if (progress_out_flag || reconnectflag) {
				} else {
					tv_infoconnect.setText(getResources().getString(
							R.string.In_buffer)
							+ progress + "%");
				}
			}
		}
	};

	// Handler用法
	private Handler handler = new Handler() {
		// Main-thread handler for the hold-to-speak steps (1 and 2), the connection counter text
		// (3 and 4) and the end of loading (5). Messages are posted by touch events, by
		// firstconnect's thread and by video_connect_success.
		@Override
		public void handleMessage(Message msg) {
			// Fires only when the press outlasted the 100 ms delay, since a release before then
			// removes this message.
			if (msg.what == 1) {
				isgetholdtouchflag = true;
				handlerCall();
			} else if (msg.what == 2) {
				handlerListenEx();
			} else if (msg.what == 3) {
				// Skips the update at 100 so that a late counter message cannot replace the "100%"
				// set by video_connect_success.
				if (first_connect_progress == 100) {

				} else {
					tv_connection_progress.setText(first_connect_progress
							+ "%");
				}
			} else if (msg.what == 4) {
				// Message 4 is posted only when the counter is a multiple of 30. At 30, 30/30 = 1
				// gives access_to_video; at 60, 2 gives connect_to_server; at 90, 3 gives
				// trying_to_load.
				if (first_connect_progress / 30 == 2) {
					tv_infoconnet.setText(getResources().getString(
							R.string.connect_to_server));
				} else if (first_connect_progress / 30 == 1) {
					tv_infoconnet.setText(getResources().getString(
							R.string.access_to_video));
				} else if (first_connect_progress / 30 == 3) {
					tv_infoconnet.setText(getResources().getString(
							R.string.trying_to_load));
				}
			} else if (msg.what == 5) {

				// Clears the guide and both loading overlays, sizes the video frame for the
				// current orientation and enables hold-to-speak. It runs 200 ms after a connect
				// report.
				FrameLayout guideing = findViewById(R.id.videoguideing);
				guideing.setVisibility(View.INVISIBLE);

				FL_loading.setVisibility(View.INVISIBLE);
				FL_SDloading.setVisibility(View.INVISIBLE);
				setmovevideosize();
				control(true);
			}
		}
	};

	/**
	 * Null until the first play-state REQ, after which it is "true" for the rest of the activity's
	 * life.
	 */
	private String isfirst_Flag;

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

	}

	/**
	 * Must run first in onCreate, because every later method dereferences these fields without a
	 * null check. It leaves hold-to-speak disabled and the landscape panel invisible until the
	 * connection succeeds.
	 */
	private void findView() {
		RL_title_bar = findViewById(R.id.RL_title_bar);
		mTitleBarView = findViewById(R.id.title_bar);

		tv_downspeed = findViewById(R.id.tv_downspeed);
		tv_connection_progress = findViewById(R.id.tv_connection_progress);
		tv_infoconnet = findViewById(R.id.tv_infoconnet);
		Text_network_speed_land = findViewById(R.id.Text_network_speed_land);
		BTN_definition = findViewById(R.id.BTN_definition);
		BTN_definition_land = findViewById(R.id.BTN_definition_land);
		// 屏蔽流畅和高清切换按钮。
		BTN_definition_land.setVisibility(View.GONE);
		// The definition buttons are hidden here and never get a click listener in findView, so
		// handlerMode can be reached only through other callers.
		BTN_definition.setVisibility(View.GONE);

		RL_CONTROL_V = findViewById(R.id.RL_CONTROL_V);
		BTN_no_full_screen_land = findViewById(R.id.BTN_no_full_screen_land);
		BTN_back = findViewById(R.id.BTN_back);

		RL_title_bar_land = findViewById(R.id.RL_title_bar_land);
		img_round = findViewById(R.id.img_round);
		img_icon_refresh = findViewById(R.id.img_icon_refresh);
		img_customloading = findViewById(R.id.img_customloading);

		RL_holdtospk_land = findViewById(R.id.RL_holdtospk_land);
		RL_holdtospk = findViewById(R.id.RL_holdtospk);
		btn_listen = findViewById(R.id.Btn_listen);
		RL_Btn_listen = findViewById(R.id.RL_Btn_listen);
		btn_listen_land = findViewById(R.id.btn_listen_land);
		Image_devshow = findViewById(R.id.Image_devshow);
		FL_loading = findViewById(R.id.FL_loading);
		FL_SDloading = findViewById(R.id.FL_SDloading);
		tv_infoconnect = findViewById(R.id.tv_infoconnect);

		TV_hold_to_spk = findViewById(R.id.TV_hold_to_spk);
		TV_hold_to_spk_land = findViewById(R.id.TV_hold_to_spk_land);
		LL_videoplay = findViewById(R.id.RL_videoplay);
		horizontalScrollView = findViewById(R.id.HorizontalScrollView);

		FL_show_Land = findViewById(R.id.FL_show_Land);
		FL_show_Land.setVisibility(View.INVISIBLE);
		player_surface_frame = findViewById(R.id.player_surface_frame);
		FL_player_surface_anxin = findViewById(R.id.FL_player_surface_anxin);

		// The detector only gets events through the listener that setmovevideosize attaches to
		// LL_videoplay in landscape, so taps toggle the panel only in that orientation.
		mGestureDetector = new GestureDetector(this,
				new MySimpleOnGestureListener());

		// 设置监听
		RL_holdtospk_land.setOnTouchListener(mholdlistener);
		// The portrait and landscape hold areas share one listener, so a press on either runs the
		// same speak and listen switch.
		RL_holdtospk.setOnTouchListener(mholdlistener);
		RL_Btn_listen.setOnClickListener(listener1);
		btn_listen_land.setOnClickListener(listener1);

		BTN_no_full_screen_land.setOnClickListener(listener1);
		BTN_back.setOnClickListener(listener1);

		// Disabled until message 5 or message 12 calls control(true) after the connection or the
		// buffering is done.
		control(false);

		if (isanxinDEVconnect == 0) {
			horizontalScrollView.setVisibility(View.VISIBLE);
			horizontalScrollView.invalidate();
		} else if (isanxinDEVconnect == 1) {
			horizontalScrollView.setVisibility(View.INVISIBLE);
			horizontalScrollView.invalidate();
		}

	}

	/**
	 * Selects between the two video frames everywhere in this class. 0 uses player_surface_frame
	 * and the scroll view, and 1 uses FL_player_surface_anxin. setmovevideosize's landscape branch
	 * needs it to be 0 or 1, since any other value leaves linearParams null.
	 */
	private int isanxinDEVconnect = 0; // 0 false 1 true

	/**
	 * Sets up the title bar and the loading spinner, then starts the connection counter. It must
	 * run after findView, because firstconnect writes to tv_connection_progress.
	 */
	private void init() {
		mTitleBarView.setCommonTitle(View.VISIBLE,
				View.VISIBLE, View.GONE,
				View.VISIBLE);
		mTitleBarView.setTitleText("可视化监管");
		mTitleBarView.setBtnLefticon(R.drawable.icon_leftarrow01_nor);
		mTitleBarView.setBtnRightText(R.string.fullsreen);
		// 标题栏-返回按钮
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				{
					// The first press broadcasts RESP with "YES" and slides the screen down; later
					// presses only finish. isback is shared with out(), so the broadcast happens
					// only once across both exit paths.
					if (!isback) {
						isback = true;
						sendbroadcast(
								BroadcastType.B_ReportVideoPlayState_RESP,
								BroadcastType.I_ReportVideoPlayState,
								"YES");
						finish();
						overridePendingTransition(0, R.anim.activity_down);
					} else {
						finish();
					}
				}
			}
		});
		// 标题栏-全屏按钮
		mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes fullscreen, then requests landscape unless it is already requested. The
				// portrait branch of onConfigurationChanged clears FLAG_FULLSCREEN again.
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});

		// The rotating image is started here and is never stopped in this class; it is hidden
		// together with its loading overlay.
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			img_round.startAnimation(operatingAnim);
		}

		RL_title_bar_land.setAlpha(0.85f); // 横屏标题栏半透明
		// Starts the connection counter, which runs from 0 until it passes 94 or a connect report
		// sets it to 100.
		firstconnect();
		// ModeFlage becomes 1 only when correctonlineflag is 2 or 3; with 1 it keeps its initial
		// 0.
		int correctonlineflag = 1;
		if (correctonlineflag != 1 && correctonlineflag != 0
				&& (correctonlineflag == 2 || correctonlineflag == 3)) {
			ModeFlage = 1;
		}
	}

	/**
	 * Shows the buffering overlay at 10 % and resets both speed labels to 0. It then starts a
	 * thread that adds 1 every 120 ms and posts message 13 for each step, so the text moves from
	 * 10 % to 85 % in about 9 s unless stopped.
	 */
	private void startround() {
		FL_SDloading.setVisibility(View.VISIBLE);
		img_customloading.setVisibility(View.VISIBLE);
		img_customloading.start();
		img_icon_refresh.setVisibility(View.INVISIBLE);
		tv_infoconnect.setVisibility(View.VISIBLE);
		tv_infoconnect
				.setText(getResources().getString(R.string.In_buffer) + "10%");
		tv_downspeed.setText("0KB/s");
		Text_network_speed_land.setText("0KB/s");

		// These must be reset before the thread starts, because its loop condition reads them: a
		// progress left at 100 by reconnect would end the loop at once.
		progress = 10;
		progress_out_flag = false;

		new Thread(new Runnable() {
			@Override
			public void run() {
				// progress is a plain field that this thread and the main thread both write, so
				// reconnect's 100 ends the loop only when this thread next reads it.
				while (progress <= 84 && progress_out_flag == false) {
					progress++;
					try {
						Thread.sleep(120);
						videohandler2.sendEmptyMessage(13);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Hides the buffering overlay and clears the reconnect state. It also disables hold-to-speak,
	 * so callers that want it usable afterwards call control(true) next, as message 12 and message
	 * 5 do.
	 */
	private void stopround() {
		FL_SDloading.setVisibility(View.INVISIBLE);
		img_customloading.setVisibility(View.INVISIBLE);
		img_customloading.stop();
		RL_holdtospk_land.setEnabled(false);
		RL_holdtospk.setEnabled(false);
		reconnectflag = false;
	}

	/**
	 * Runs the on-screen connection counter, which is timed rather than measured. From 1 to 59 it
	 * adds 1 every 110 ms and posts message 3 at each step; from 60 on it waits 500 ms per step.
	 */
	private void firstconnect() {
		first_connect_progress = 0;
		tv_connection_progress.setText(first_connect_progress + "%");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This check is outside the lock, so the inner check repeats it. The loop ends
				// after the counter reaches 95, or once a connect report has set 100.
				while (first_connect_progress <= 94) {
					// Under the lock so a connect report's 100 is never overwritten.
					synchronized (VideoPlay.this) {
						if (first_connect_progress <= 94) {
							first_connect_progress++;
						}
					}
					try {
						// From 60 on, message 3 is posted only when the next value is a multiple
						// of 5, so the label shows 64, 69 and so on up to 94, the last value shown
						// before the loop ends at 95.
						if (first_connect_progress >= 60) {
							Thread.sleep(500);
							if ((first_connect_progress + 1) % 5 == 0) {
								handler.sendEmptyMessage(3);
							}
						} else if (first_connect_progress >= 80) {
							Thread.sleep(2000);
							if ((first_connect_progress + 1) % 5 == 0) {
								handler.sendEmptyMessage(3);
							}
						} else {
							Thread.sleep(110);
							handler.sendEmptyMessage(3);
						}

						// Posts message 4 at 30, 60 and 90 to change the stage text. Those are the
						// only multiples of 30 the counter passes while the loop runs.
						if (first_connect_progress % 30 == 0) {
							handler.sendEmptyMessage(4);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Replaces the buffering spinner with a refresh icon and a "click to reconnect" prompt.
	 * Setting progress to 100 ends startround's loop, and reconnectflag stops any messages still
	 * in flight from overwriting the prompt.
	 */
	private void reconnect() {
		tv_downspeed.setText("0KB/s");
		Text_network_speed_land.setText("0KB/s");
		FL_SDloading.setVisibility(View.VISIBLE);
		progress = 100;
		reconnectflag = true;
		img_customloading.setVisibility(View.INVISIBLE);
		img_customloading.stop();
		img_icon_refresh.setVisibility(View.VISIBLE);

		// The click only hides the overlay and clears reconnectflag; this listener starts no new
		// connection.
		img_icon_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FL_SDloading.setVisibility(View.INVISIBLE);
				reconnectflag = false;
			}
		});

		tv_infoconnect.setVisibility(View.VISIBLE);
		tv_infoconnect
				.setText(getResources().getString(R.string.Click_reconnect));
	}

	/**
	 * Ensures the RESP broadcast goes out once, whichever exit path is taken first.
	 */
	private boolean isback = false;

	/**
	 * Sends one broadcast whose action is BroadcastMsg and which carries msg under the extra key
	 * BroadcastContent.
	 */
	private void sendbroadcast(String BroadcastMsg, String BroadcastContent,
			String msg) {
		Intent intent1 = new Intent();
		intent1.setAction(BroadcastMsg);
		intent1.putExtra(BroadcastContent, msg);
		sendBroadcast(intent1);
	}

	/**
	 * Switches from listening to speaking. From state 2 it sets 1, mutes listening and unmutes
	 * speaking through the mediator; from any other state it only logs.
	 */
	private void handlerCall() {
		UtilYF.Log(UtilYF.KeyProcess, VideoPlay.TAG, UtilYF.getLineInfo()
				+ " close  +audioFlage " + audioFlage);

		agent = Agency.getMediator();
		// audioFlage is changed to 1 even when the mediator is null, so a later release still
		// passes handlerListenEx's check and returns the state to 2.
		if (2 == audioFlage) {
			audioFlage = 1;
			if (agent != null) {
				agent.MuteListen();
				agent.disableMuteSpeak();
			} else {
				UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
						UtilYF.getLineInfo() + " Agency instance is null.");
			}

		} else {
			UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
					UtilYF.getLineInfo() + "invide param audioFlage "
							+ audioFlage);
		}
	}

	/**
	 * Entered from message 2 after release. Switches from 1 back to 2: mutes speaking and, when
	 * muteListen is false (the user had not muted listening), reopens listening.
	 */
	private void handlerListenEx() {

		UtilYF.Log(UtilYF.KeyProcess, VideoPlay.TAG, UtilYF.getLineInfo()
				+ " open  +audioFlage " + audioFlage + " muteListen "
				+ muteListen);

		agent = Agency.getMediator();
		if (1 == audioFlage) {
			audioFlage = 2;
			if (agent != null) {

				agent.MuteSpeak(); // 说话静音

				if (!muteListen) {
					agent.disableMuteListenEx(); // 开启听
				}

			} else {
				UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
						UtilYF.getLineInfo() + " Agency instance is null.");
			}
		} else {
			UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
					UtilYF.getLineInfo() + "invide param audioFlage "
							+ audioFlage);
		}
	}

	/**
	 * Toggles ModeFlage between 0 and 1; any other value is only logged. Each call then shows the
	 * buffering overlay through message 11.
	 */
	private void handlerMode() {
		if (1 == ModeFlage) {
			ModeFlage = 0; // 切换高清

		} else if (ModeFlage == 0) {
			ModeFlage = 1; // 切换流畅
			if (isanxinDEVconnect == 1) {
			}

		} else {
			UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
					UtilYF.getLineInfo() + "invide param audioFlage "
							+ audioFlage);
		}

		// Goes through videohandler2 rather than calling startround directly, so the overlay work
		// runs from the handler's queue on the main thread.
		videohandler2.sendEmptyMessage(11);
	}

	/**
	 * Only in state 2 with a mediator: each call flips muteListen, mutes or unmutes listening and
	 * swaps both button icons to match.
	 */
	private void handlerListen() {
		agent = Agency.getMediator();
		UtilYF.Log(UtilYF.SeriousError, VideoPlay.TAG,
				UtilYF.getLineInfo() + "handlerListen audioFlage "
						+ audioFlage + "  muteListen " + muteListen);
		if (audioFlage == 2 && agent != null) {
			if (!muteListen) {
				agent.MuteListen();
				muteListen = true;
				btn_listen_land.setBackgroundResource(R.drawable.btn_voice2);
				btn_listen.setBackgroundResource(R.drawable.btn_voice2);
			} else {
				agent.disableMuteListen();
				muteListen = false;

				btn_listen_land.setBackgroundResource(R.drawable.btn_voice1);
				btn_listen.setBackgroundResource(R.drawable.btn_voice1);
			}
		}
	}

	/**
	 * Press and hold to talk. DOWN schedules message 1 for 100 ms later, so a press held past 100
	 * ms switches to speaking. UP or CANCEL then schedules message 2 after 50 ms to return to
	 * listening, or, for a press shorter than 100 ms, removes the pending message 1 so speaking
	 * never starts.
	 */
	View.OnTouchListener mholdlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				TV_hold_to_spk.setText(getResources().getString(
						R.string.videoinfo3));
				TV_hold_to_spk_land.setText(getResources().getString(
						R.string.videoinfo3));
				// In landscape, pressing shows the panel and removes its pending timer message, so
				// the panel stays up while the user is talking.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

				} else {
					videohandler2.removeMessages(1);
					FL_show_Land.setVisibility(View.VISIBLE);
					FL_show_Land.requestLayout();
				}
				// Removing before posting keeps a single pending switch even if DOWN arrives again
				// before it fires.
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 100);
				isgetholdtouchflag = false;

				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				TV_hold_to_spk.setText(getResources().getString(
						R.string.videoinfo2));
				TV_hold_to_spk_land.setText(getResources().getString(
						R.string.videoinfo2));
				// The flag is set only by message 1, so it tells whether the switch to speaking
				// actually ran for this press.
				if (isgetholdtouchflag) {

					handler.removeMessages(2);
					handler.sendEmptyMessageDelayed(2, 50);

				} else {
					handler.removeMessages(1);
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs after this listener.
			return false;
		}
	};

	/**
	 * Back finishes with the slide-down animation and then calls out(), which sends the RESP
	 * broadcast unless the title-bar back button already did.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(0, R.anim.activity_down);
			out();
			break;
		default:
			break;
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Broadcasts RESP once, guarded by isback, and then finishes. When it is reached from onKeyUp,
	 * the finish and animation are requested a second time.
	 */
	private void out() {
		if (!isback) {
			isback = true;
			sendbroadcast(BroadcastType.B_ReportVideoPlayState_RESP,
					BroadcastType.I_ReportVideoPlayState, "YES");
		}
		finish();
		overridePendingTransition(0, R.anim.activity_down);
	}

	/**
	 * Rebuilds the layout for the new orientation. Landscape fills the screen with the video and
	 * shows the panel on a 3 s timer; portrait restores the title bar and controls and clears the
	 * fullscreen flags.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reads the orientation from the current resources, not from newConfig, and does nothing
		// for any orientation other than landscape or portrait.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FL_show_Land.setVisibility(View.VISIBLE);
			RL_CONTROL_V.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			if (isanxinDEVconnect == 0) {
				horizontalScrollView.setLayoutParams(param);
				horizontalScrollView.invalidate();
			} else if (isanxinDEVconnect == 1) {

			}

			setmovevideosize();
			RL_title_bar.setVisibility(View.INVISIBLE);

			// Starts the panel's 3 s timer from the rotation; a single tap or a hold restarts it.
			videohandler2.removeMessages(1);
			videohandler2.sendEmptyMessageDelayed(1, 3000);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// In portrait the scroll view is placed below the title bar and sized to wrap, undoing
			// the match-parent size set for landscape.
			RL_CONTROL_V.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.BELOW, R.id.RL_title_bar);

			if (isanxinDEVconnect == 0) {
				horizontalScrollView.setLayoutParams(param);
				horizontalScrollView.invalidate();

			} else if (isanxinDEVconnect == 1) {

			}

			setmovevideosize();
			RL_title_bar.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (isanxinDEVconnect == 0) {
				param2.addRule(RelativeLayout.BELOW,
						R.id.HorizontalScrollView);
			} else if (isanxinDEVconnect == 1) {

			}

			FL_show_Land.setVisibility(View.INVISIBLE);

			if (isanxinDEVconnect == 0) {
				LL_videoplay.setOnTouchListener(null);

			} else if (isanxinDEVconnect == 1) {

			}

			// Clears FLAG_FULLSCREEN, which the title bar's full-screen button set, and
			// FLAG_LAYOUT_NO_LIMITS, so the status bar returns in portrait.
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sizes the active video frame at a 16:9 ratio from the screen metrics for the current
	 * orientation, and fits the loading overlays to it. It is called after the connection (message
	 * 5) and on each rotation.
	 */
	private void setmovevideosize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int phonewidth = dm.widthPixels;
		int phoneheight = dm.heightPixels;
		ViewGroup.LayoutParams linearParams = null;

		// linearParams stays null for any value other than 0 or 1, and both branches below
		// dereference it.
		if (isanxinDEVconnect == 0) {
			linearParams = player_surface_frame.getLayoutParams();
		} else if (isanxinDEVconnect == 1) {
			linearParams = FL_player_surface_anxin.getLayoutParams();
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape the frame takes the full screen height with a 16:9 width. Example:
			// height 1080 gives width 1080 * 160 / 90 = 1920.
			linearParams.height = phoneheight;
			linearParams.width = phoneheight * 160 / 90;
			if (isanxinDEVconnect == 0) {
				player_surface_frame.setLayoutParams(linearParams);
				if (FL_player_surface_anxin != null) {
					FL_player_surface_anxin.setVisibility(View.GONE);
				}
			} else if (isanxinDEVconnect == 1) {
				FL_player_surface_anxin.setLayoutParams(linearParams);
			}
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			FL_loading.setLayoutParams(param);
			FL_SDloading.setLayoutParams(param);

			if (isanxinDEVconnect == 0) {

				// Feeds touches on the video area to the gesture detector so a single tap toggles
				// the landscape panel. Returning false leaves the touch unconsumed for other
				// handling.
				LL_videoplay.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mGestureDetector.onTouchEvent(event);
						return false;
					}
				});
			} else if (isanxinDEVconnect == 1) {

			}

		} else {

			if (isanxinDEVconnect == 0) {
				// Frame 0 is made 100 dp wider than the screen, and its height follows the 16:9
				// ratio of that wider width.
				linearParams.width = phonewidth
						+ SystemMethod.dip2px(mContext, 100);
				linearParams.height = linearParams.width * 90 / 160;
				player_surface_frame.setLayoutParams(linearParams);
				player_surface_frame.invalidate();
				if (FL_player_surface_anxin != null) {
					FL_player_surface_anxin.setVisibility(View.GONE);
				}
			} else if (isanxinDEVconnect == 1) {
				// Frame 1 takes the screen width. Example: width 1080 gives height 1080 * 90 / 160
				// = 607 after integer division.
				linearParams.width = phonewidth;
				linearParams.height = linearParams.width * 90 / 160;
				FL_player_surface_anxin.setLayoutParams(linearParams);
				FL_player_surface_anxin.invalidate();
			}

			// The loading overlays are placed below the title bar with the video's height, so they
			// cover exactly the video area in portrait.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					linearParams.height);
			param.addRule(RelativeLayout.BELOW, R.id.RL_title_bar);
			FL_loading.setLayoutParams(param);
			FL_SDloading.setLayoutParams(param);

			// Compacts the bottom controls on screens narrower than 500 px or shorter than 1000
			// px, and also on exactly 1080 x 1920.
			if (phonewidth < 500 || phoneheight < 1000) {
				changesizeforcontrol_var();
			} else if (phonewidth == 1080 && phoneheight == 1920) {
				changesizeforcontrol_var();
			}

			Image_devshow.setScaleType(ImageView.ScaleType.FIT_XY);

			// For frame 0 the scroll view takes the video's size, and every overlay, including the
			// landscape panel, is hidden in portrait.
			if (isanxinDEVconnect == 0) {
				horizontalScrollView.setLayoutParams(param);
				horizontalScrollView.invalidate();
				FL_SDloading.setVisibility(View.GONE);
				FL_loading.setVisibility(View.GONE);
				FL_show_Land.setVisibility(View.GONE);
			} else if (isanxinDEVconnect == 1) {

			}

			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (isanxinDEVconnect == 0) {
				param2.addRule(RelativeLayout.BELOW,
						R.id.HorizontalScrollView);

			} else if (isanxinDEVconnect == 1) {

			}

			if (isanxinDEVconnect == 0) {
				LL_videoplay.setOnTouchListener(null);
			} else if (isanxinDEVconnect == 1) {

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Enables or disables the portrait and landscape hold-to-speak areas together.
	 */
	private void control(boolean flag) {
		if (flag) {
			RL_holdtospk_land.setEnabled(true);
			RL_holdtospk.setEnabled(true);
		} else {
			RL_holdtospk_land.setEnabled(false);
			RL_holdtospk.setEnabled(false);
		}

	}

	/**
	 * Pins the control area to the bottom at 140 dp tall and shrinks the portrait hold-to-speak
	 * button to a centred 114 dp square.
	 */
	private void changesizeforcontrol_var() {
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				SystemMethod.dip2px(mContext, 140));
		param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RL_CONTROL_V.setLayoutParams(param2);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				SystemMethod.dip2px(mContext, 114),
				SystemMethod.dip2px(mContext, 114));
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		RL_holdtospk.setLayoutParams(param);

	}

	@Override
	protected void onStart() {
		super.onStart();
		UtilYF.Log(UtilYF.KeyProcess, VideoPlay.TAG, UtilYF.getLineInfo()
				+ "onStart  onStart  onStart  onStart.");

	}

	/**
	 * Installed in findView and fed only from LL_videoplay's touch listener in landscape. A double
	 * tap falls back to the default behaviour.
	 */
	private class MySimpleOnGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		// 单击事件。
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A tap hides the panel when it is visible and shows it otherwise. Showing it restarts
			// the 3 s timer message.
			if (FL_show_Land.isShown()) {
				FL_show_Land.setVisibility(View.INVISIBLE);
				FL_show_Land.requestLayout();
			} else {
				FL_show_Land.setVisibility(View.VISIBLE);
				FL_show_Land.requestLayout();
				videohandler2.removeMessages(1);
				videohandler2.sendEmptyMessageDelayed(1, 3000);
			}
			return true;
		}

		// 双击事件。
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}
	}

}
