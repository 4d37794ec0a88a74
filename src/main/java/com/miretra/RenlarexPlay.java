/*
 * Shows live video from one channel of a remote device, with three toggle buttons for video, sound
 * and talkback. onCreate reads host, port, device id, device name and channel from the launching
 * intent, then initialises NetClient and points it at the host. It then starts video at once
 * through playAV. Each toggle flips a flag or object and relabels its button. onDestroy stops
 * talkback, then sound, then video, before NetClient.UnInitialize.
 */
package com.miretra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.babelstar.gviewer.NetClient;
import com.renlarex.fireyun.R;

import net.babelstar.common.play.RealPlay;
import net.babelstar.common.play.Talkback;
import net.babelstar.common.play.VideoView;

public class RenlarexPlay extends Activity{
	private RealPlay mRealPlay;
	private VideoView mVideoImage;	
	/**
	 * These two flags are the only record of whether video and sound are running; each toggle
	 * method flips its flag and sets its button text to match.
	 */
	private boolean mIsStartAV = false;
	private boolean mIsStartSound = false;
	private String mDevIdno, mDevMc;
	/**
	 * Defaults that are kept when the intent passes an empty string for port or chn.
	 */
	private int mPort = 6605, mDevChn = 0;
	/**
	 * Non-null exactly while a talkback session is running.
	 */
	private Talkback mTalkback;
	
    private Button mBtnGo,mBtnSound,mBtnTalk;
    private SharedPreferences mPreferences;
    private String mServer;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

	 	mVideoImage = findViewById(R.id.playView);  	
	 	mBtnGo = findViewById(R.id.playGo);
	    mBtnSound = findViewById(R.id.playSound);
	    mBtnTalk = findViewById(R.id.playTalk);
	    PlayClickListener playClickListen = new PlayClickListener();
	    mBtnGo.setOnClickListener(playClickListen);
	    mBtnSound.setOnClickListener(playClickListen);
	    mBtnTalk.setOnClickListener(playClickListen);
	    
	 	mRealPlay = new RealPlay(this);
	 	// 设置视频显示窗口
		mRealPlay.setVideoView(mVideoImage);
		
        Button butReturn = findViewById(R.id.btnPlayReturn);
        butReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        Intent intent = getIntent();
        mServer = intent.getStringExtra("host");
        // An empty port keeps 6605; otherwise the text is parsed, so "7000" gives 7000, and a
        // non-numeric value makes parseInt throw.
        String extra = intent.getStringExtra("port");
        if(!extra.equals(""))
        	mPort = Integer.parseInt(extra);
        
        mDevIdno = intent.getStringExtra("devbh"); 
        mDevMc = intent.getStringExtra("devmc");
        // The chn extra follows the same rule; an empty value keeps channel 0.
        extra = intent.getStringExtra("chn"); 
        if(!extra.equals(""))
        	mDevChn = Integer.parseInt(extra); 
		// 初始化库
		NetClient.Initialize();
		// 设置服务器地址 
		NetClient.SetDirSvr(mServer, mServer,mPort, 0);
	   
		// mIsStartAV is still false here, so this first call starts the video rather than stopping
		// it.
		playAV();
    }

    /**
     * First press: binds the device and channel and starts the stream, and the button reads 停止.
     * Next press: stops the stream and the button reads 播放.
     */
    protected void playAV()
    {
        if(!mIsStartAV){
        	// The device id is passed for both of the first two arguments.
        	mRealPlay.setViewInfo(mDevIdno, mDevIdno, mDevChn, mDevMc);
        	mRealPlay.StartAV(false, true);
        	mIsStartAV = true;
        	mBtnGo.setText("停止");
        }
        else{
        	mRealPlay.StopAV();
        	mIsStartAV = false;
        	mBtnGo.setText("播放");
        }	
    }
    
    /**
     * Toggles audio on the stream that is already playing, switching the button text between 静音
     * and 声音.
     */
    protected void onSound()
    {
        if(!mIsStartSound){
        	mRealPlay.playSound();
        	mIsStartSound = true;
        	mBtnSound.setText("静音");
        }
        else{
        	mRealPlay.stopSound();
        	mIsStartSound = false;
        	mBtnSound.setText("声音"); 	
        }	
    }
    
    /**
     * Creates a new Talkback for each session and drops it to null on stop, so the next press
     * always starts fresh.
     */
    protected void onTalkStart()
    {
        if(mTalkback == null){
        	mTalkback = new Talkback();
        	mTalkback.startTalkback(mDevIdno, mDevChn);
        	mBtnTalk.setText("关闭对讲");
        }
        else{
        	mTalkback.stopTalkback();
        	mTalkback = null;
        	mBtnTalk.setText("对讲"); 	
        }
    }
    
    @Override
    protected void onDestroy()
    {
    	// Stops talkback, sound and video in turn, each only if running, so NetClient is
    	// uninitialised after nothing uses it.
    	if(mTalkback != null){
        	mTalkback.stopTalkback();
        	mTalkback = null;
        	mBtnTalk.setText("对讲"); 	    		
    	}
    	if(mIsStartSound){
    		mRealPlay.stopSound();
    		mIsStartSound = false;
    		mBtnSound.setText("声音");		
    	}
    	if(mIsStartAV){
    		mRealPlay.StopAV();
    		mIsStartAV = false;
    		mBtnGo.setText("播放");	
    	}
	    NetClient.UnInitialize();
    	super.onDestroy();
    }
    
    /**
     * Tells the three buttons apart by comparing the clicked view with each field. Any other view
     * is ignored.
     */
    final class PlayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.equals(mBtnGo)) {
				playAV();
			}
			else if(v.equals(mBtnSound)){
				onSound();
			}
			else if(v.equals(mBtnTalk)){
				onTalkStart();
			}
		}
	}
    
}
