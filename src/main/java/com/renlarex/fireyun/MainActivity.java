/*
 * Loads the Cordova start page, builds the video and reader helpers, then dispatches each incoming
 * intent by its Action extra. This covers both the intent that started the activity and later
 * ones. The reader helper, then the video helper, get the first chance at an intent. Any other
 * action is handled here: login data is stored in DataFactory, the map opens, a message goes to
 * the page, push starts or the camera opens. Activity results and the headset plug callbacks are
 * answered here too.
 */
package com.renlarex.fireyun;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.galbenia.IHeadsetPlugStates;
import com.galbenia.MyApplicaion;

import java.io.File;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Cordova activity. The plugins start it with the extras Action, Data, Data2..Data4; it hands
 * them on and answers the page through SenJsMsg.
 */
public class MainActivity extends CordovaActivity implements IHeadsetPlugStates {
    public static String TAG = "MainActivity";
    private static final int REQUEST_FACE_CAMERA = 10;
    /**
     * Holds the photo path between openFaceCamera and the camera's result, which reports it back
     * to the page.
     */
    private String facePath = "";
    private VideoManager videoManager;
    ReaderManager readerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
        videoManager = new VideoManager(this);
        readerManager = new ReaderManager(this);
        // Handles the starting intent only after both helpers exist, since ExecIntent calls them.
        ExecIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the first
        // one.
        setIntent(intent);
        ExecIntent(intent);
    }

    /**
     * The page receives each message as a document event named type, whose fields are those of
     * data (a JavaScript object literal).
     */
    public void SenJsMsg(String type, String data) {
        // type is quoted as a string, but data is inserted as it is, so it must already be a valid
        // JavaScript expression such as {ok:true}.
        appView.sendJavascript("cordova.fireDocumentEvent(" + JSONObject.quote(type) + "," + data + ");");
    }

    private void ExecIntent(Intent intent) {
        String action = intent.getStringExtra("Action");
        // An intent without an Action is ignored. A helper that returns true has taken the intent,
        // and dispatch stops there.
        if (TextUtils.isEmpty(action) || readerManager.ExecParam(intent) || videoManager.ExecParam(intent)) {
            return;
        }
        String data = intent.getStringExtra("Data");
        if (action.equals("loginuser")) {
            try {
                // Invalid JSON leaves the previous LoginUser in place and is only logged.
                DataFactory.LoginUser = new JSONObject(data);
            } catch (JSONException e) {
                Log.e(TAG, "loginuser: " + e.getMessage());
            }
        } else if (action.equals("loginhost")) {
            // Every later DataAction request goes to this address.
            DataFactory.HostUrl = data;
        } else if (action.equals("OpenMap")) {
            Intent map = new Intent(this, BDMapActivity.class);
            map.putExtra("Data", data);
            startActivity(map);
        } else if (action.equals("GOTO")) {
            SenJsMsg("GOTO", data);
        } else if (action.equals("onBind")) {
            PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, MyPushMessageSender.apiKey);
        } else if (action.equals("openFaceCamera")) {
            facePath = data;
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes the photo straight to the file named by Data.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(data)));
            camera.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            startActivityForResult(camera, REQUEST_FACE_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results of request code 0 go to the video helper, but only when they succeeded and carry
        // an intent.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && intent != null) {
                videoManager.VideoAddUtilBack(intent.getStringExtra("result"));
            }
        } else if (requestCode == 9) {
            if (resultCode == RESULT_OK && intent != null) {
                SenJsMsg("ScanMsg", "{result:" + JSONObject.quote(intent.getStringExtra("result")) + "}");
            }
        } else if (requestCode == REQUEST_FACE_CAMERA) {
            // Sent whatever the outcome, with ok false when the capture did not succeed, so the
            // page always hears back.
            SenJsMsg("FaceCamera", "{ok:" + (resultCode == RESULT_OK) + ",path:" + JSONObject.quote(facePath) + "}");
        }
    }

    @Override
    public void onDestroy() {
        // The helpers are released before super.onDestroy tears down the web view.
        readerManager.UnRegisterReceice();
        videoManager.Logout();
        super.onDestroy();
    }

    @Override
    public void conected() {
        MyApplicaion.instance.bindService();
    }

    @Override
    public void unConected() {
        MyApplicaion.instance.unBindService();
    }
}
