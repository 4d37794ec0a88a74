/*
 * Sends video-play-state broadcasts from the SDK. setContext must first store an application
 * context in the static field. After that, sendVideoPlayState on the singleton builds the intent
 * and broadcasts it through that context.
 */
package com.sellavio.SDKInterface;

import android.content.Context;
import android.content.Intent;

import com.anxinnet.lib360net.Util.UtilYF;
import com.sellavio.common.BroadcastType;

public class SDKSendBroadcast {
    
	private static SDKSendBroadcast mInstance = null;
	private static String TAG = "SDKSendBroadcast";
	
	private static Context mContext = null;

    /**
     * Creates the single instance on first call and returns the same object afterwards.
     */
    public static SDKSendBroadcast getInstance() {
    	if (mInstance == null) {
    	    mInstance = new SDKSendBroadcast();
    	}
    	return mInstance;
    }
    /**
	* @Title: setContext
	* @Description: SDK初始化Context时调用
	* @param context 
	* @return 0：设置成功   其它：设置失败
	*/
	public static int setContext(Context context) {
		// A null context returns -1 and keeps whatever context was stored before; a non-null one
		// replaces it and returns 0.
		int ret = -1;
		if (context != null) {
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " context context  setContext ");
			mContext = context;
			ret = 0;
		}
		return ret;
	}
	/**
	 * The state string travels as the I_ReportVideoPlayState extra. Without a stored context the
	 * intent is not sent; only a SeriousError log line is written.
	 */
	public void sendVideoPlayState(String connet)
	{
		final Intent intent = new Intent();
		intent.setAction(BroadcastType.B_ReportVideoPlayState_REQ);
		intent.putExtra(BroadcastType.I_ReportVideoPlayState, connet);
		if (mContext!=null) {
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " PPPPPPPPPPPPPPPPPPPPP SSSSSSSSSSSS  sendVideoPlayState "+BroadcastType.B_ReportVideoPlayState_REQ);
			mContext.sendBroadcast(intent);
		}
		else {
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() + "mcontext is null");
		}
		
	}
}
