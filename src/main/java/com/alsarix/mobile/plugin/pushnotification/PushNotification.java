/*
 * Bridges JavaScript calls to a push-messaging service. execute dispatches on the action name. For
 * startWork, setTags and stopWork it answers at once with an empty result that keeps the
 * JavaScript callback open, and it parks that callback in a static map keyed by the action.
 * sendKeptResult later finds the callback by the same key and delivers the real outcome. The send
 * and read actions call their helper synchronously and return its string right away.
 */
package com.alsarix.mobile.plugin.pushnotification;

import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.renlarex.fireyun.MainActivity;
import com.renlarex.fireyun.MyPushMessageSender;
import com.renlarex.fireyun.Utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification extends CordovaPlugin {
	// The kept-open callbacks of startWork, setTags and stopWork: MyPushMessageReceiver answers them later.
	private static final ConcurrentHashMap<String, CallbackContext> keptCallbacks = new ConcurrentHashMap<String, CallbackContext>();

	/**
	 * Looks up the callback stored under this action name. If that action was never executed,
	 * nothing is stored and the message is dropped silently. keepCallback stays true, so the same
	 * JavaScript callback can receive further results until a later execute of that action
	 * replaces the map entry.
	 */
	public static void sendKeptResult(String action, JSONObject message) {
		CallbackContext callbackContext = keptCallbacks.get(action);
		if (callbackContext != null) {
			PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, message);
			pluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(pluginResult);
		}
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Re-runs the base initialisation with the plugin's own cordova and webView fields before
		// any action is handled.
		super.initialize(cordova, webView);

		PluginResult pluginResult;
		if(action.equals("startWork")) {
			// NO_RESULT with keepCallback leaves the JavaScript callback pending. The callback is
			// put in the map before the activity starts, so a reply that arrives through
			// sendKeptResult can always find it.
			pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
			pluginResult.setKeepCallback(true);
			keptCallbacks.put(action, callbackContext);
	        callbackContext.sendPluginResult(pluginResult);				
			
			// Starts MainActivity in a new task with the extra Action set to onBind; the binding
			// outcome comes back through sendKeptResult under the key startWork.
			Intent intent = new Intent();
			intent.setClass(this.cordova.getActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Action", "onBind");
			this.cordova.getActivity().startActivity(intent);		
		}
		else if(action.equals("setTags")) {
			pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
			pluginResult.setKeepCallback(true);
			keptCallbacks.put(action, callbackContext);
			callbackContext.sendPluginResult(pluginResult);
			
			// args[0] is a single string that Utils.getTagsList turns into the tag list. A missing
			// argument makes getString throw JSONException out of execute.
			List<String> tags = Utils.getTagsList(args.getString(0));
			PushManager.setTags(this.cordova.getActivity().getApplicationContext(), tags);
		}
		else if(action.equals("stopWork")) {
			pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
			pluginResult.setKeepCallback(true);
			keptCallbacks.put(action, callbackContext);
	        callbackContext.sendPluginResult(pluginResult);				
			
	        // Requests the tag list first and then stops the service, both on the application
	        // context.
	        PushManager.listTags(this.cordova.getActivity().getApplicationContext());
	        PushManager.stopWork(this.cordova.getActivity().getApplicationContext());
		}
		else if(action.equals("sendUserMsg")) {
			// Takes four string arguments in order and returns the helper's string as an OK result
			// in the same call.
			String rtn = MyPushMessageSender.PushUserMessage(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
			pluginResult = new PluginResult(PluginResult.Status.OK, rtn);
			pluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(pluginResult);
		}
		else if(action.equals("sendTagMsg")) {
			String rtn = MyPushMessageSender.PushTagMessage(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
			pluginResult = new PluginResult(PluginResult.Status.OK, rtn);
			pluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(pluginResult);			
		}
		else if(action.equals("sendAllMsg")) {
			// Same pattern as the other send actions, but with three arguments instead of four.
			String rtn = MyPushMessageSender.PushAllMessage(args.getString(0), args.getString(1), args.getString(2));
			pluginResult = new PluginResult(PluginResult.Status.OK, rtn);
			pluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(pluginResult);				
		}
		else if(action.equals("getLstMsg")) {
			String rtn = Utils.GetLastMsg(this.cordova.getActivity().getApplicationContext());
			pluginResult = new PluginResult(PluginResult.Status.OK, rtn);
			pluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(pluginResult);			
		}
		else {
			// Returning false tells Cordova the action is unknown, so no callback is stored for
			// it.
			return false;
		}
		return true;
	}
}
