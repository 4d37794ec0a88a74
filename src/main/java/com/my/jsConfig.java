/*
 * Exposes native Android features to a Cordova web page through a single plugin entry point, where
 * each action string is either handled in place or turned into an Intent. Handled in place are
 * toasts, update checks, launching another installed app and QR scanning; the rest go to
 * MainActivity, RenlarexPlay or VideoWifi, with the JavaScript arguments copied into string
 * extras. Every call first parks the JavaScript callback with a kept NO_RESULT, so a later error
 * from the app-launch paths can still reach the page. No state is kept between calls.
 */
package com.my;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.miretra.RenlarexPlay;
import com.sellavio.activity.ErcodeScanActivity;
import com.renlarex.fireyun.MainActivity;
import com.renlarex.fireyun.UpdateManager;
import com.renlarex.fireyun.VideoWifi;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jsConfig extends CordovaPlugin {
	/**
	 * Branches on the action name; most branches return true right after starting an activity,
	 * while makeText, loginuser, runApp and AppUpdate fall through to the final return. A missing
	 * or wrongly typed argument makes args.getString or getJSONObject throw JSONException out of
	 * this method before any activity starts.
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Stays false only when no branch matches; Cordova then reports the action as invalid to
		// the page.
		boolean result = false;
		// Sending NO_RESULT with keepCallback before dispatching keeps the callback open, so
		// callbackContext.error in startApp or doStartApp can still be delivered afterwards.
		PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
		pluginResult.setKeepCallback(true);
		callbackContext.sendPluginResult(pluginResult);
		if (action.equals("makeText")) {
			// Shows args[0] as a long toast on the web view's context.
			Toast.makeText(webView.getContext(), args.getString(0), Toast.LENGTH_LONG).show();
			result = true;
		} else if (action.equals("loginuser")) {
			// 用户登录
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity(), MainActivity.class);
			// NEW_TASK is set here even though the launch is from an activity; the later branches
			// launch from the application context, where Android requires this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// MainActivity receives the action under "Action" and the first argument under "Data";
			// the branches that follow reuse this same extra layout.
			intent.putExtra("Action", "loginuser");
			intent.putExtra("Data", args.getString(0));
			cordova.getActivity().startActivity(intent);
			result = true;
		} else if (action.equals("runApp")) { // 运行程序
			// Any failure is reported to the page through callbackContext inside doStartApp, and
			// execute still returns true.
			doStartApp(args.getString(0), callbackContext);
			result = true;
		} else if (action.equals("loginhost")) { // 直接登陆
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Action", "loginhost");
			intent.putExtra("Data", args.getString(0));
			cordova.getActivity().startActivity(intent);
			return true;

		} else if (action.equals("miaodunplay")) { // 播放
			// Expects five string arguments in a fixed order, copied into host, port, devbh, devmc
			// and chn; the port is passed as a string and not parsed.
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity(), RenlarexPlay.class);
			intent.putExtra("host", args.getString(0));
			intent.putExtra("port", args.getString(1));
			intent.putExtra("devbh", args.getString(2));
			intent.putExtra("devmc", args.getString(3));
			intent.putExtra("chn", args.getString(4));
			cordova.getActivity().startActivity(intent);
			return true;
		} else if (action.equals("startApp")) {
			// 启动应用
			Intent intent = new Intent();
			// Each argument is an object {key, value}. The "pkg" and "activity" keys pick the
			// target, and every other key becomes a string extra. With a repeated key the last
			// entry wins, because later assignments and putExtra calls overwrite earlier ones.
			int length = args.length();
			String packagename = "";
			String viewname = "";
			for (int i = 0; i < length; i++) {
				JSONObject obj = args.getJSONObject(i);
				String key = obj.getString("key");
				String value = obj.getString("value");
				if (key.equals("pkg")) {
					packagename = value;
				} else if (key.equals("activity")) {
					viewname = value;
				} else {
					intent.putExtra(key, value);
				}
			}
			// Checks that the target package is installed before building the component; if no
			// "pkg" entry was given, packagename stays empty and this lookup decides the outcome.
			try {
				cordova.getActivity().getPackageManager().getPackageInfo(packagename, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// Shows a not-installed toast, sends the same text as an error to the callback
				// kept open at the top, and still returns true so Cordova does not also report an
				// invalid action.
				Toast.makeText(cordova.getActivity(), "该应用尚未安装！", Toast.LENGTH_LONG).show();
				callbackContext.error("该应用尚未安装！");
				return true;
			}
			// Matches only when "VideoWifi" appears after the first character. For example,
			// "com.a.VideoWifi" gives index 6 and opens VideoWifi, while "VideoWifi" alone gives 0
			// and goes to the else branch as an external component.
			if (viewname.indexOf("VideoWifi") > 0) {
				intent.setClass(cordova.getActivity(), VideoWifi.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Started through the host activity, so the result arrives in that activity's
				// onActivityResult with request code 9. SINGLE_TOP reuses an instance already on
				// top.
				cordova.getActivity().startActivityForResult(intent, 9);
			} else {
				ComponentName component = new ComponentName(packagename, viewname);
				// Launches only components whose activity is exported; otherwise it returns true
				// without launching and without sending any callback result.
				if (!isExportedActivity(component)) {
					return true;
				}
				intent.setComponent(component);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				cordova.getActivity().startActivity(intent);
			}
			return true;
		} else if (action.equals("VideoDevice")) {
			Intent intent = new Intent();
			// The launches from here on use the application context, which has no task of its own,
			// so each one sets FLAG_ACTIVITY_NEW_TASK.
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("VideoExit")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("VideoPlay")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("VideoShow")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("BluetoothPlug")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Action", action);
			intent.putExtra("Data", args.getString(0));
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("OpenMap")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Action", action);
			intent.putExtra("Data", args.getString(0));
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("AppUpdate")) {
			// Passes args[0] to UpdateManager.checkUpdate; what happens next depends on that
			// class.
			UpdateManager manager = new UpdateManager(cordova.getActivity());
			manager.checkUpdate(args.getString(0));
			result = true;
		} else if (action.equals("VideoBCF")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			// Two-argument form: the second argument goes under "Data2"; VideoUtilAddBack and
			// VideoUtilUpdate extend this pattern up to "Data4".
			intent.putExtra("Data2", args.getString(1));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		}

		else if (action.equals("VideoUtil")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("VideoUtilDel")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Data2", args.getString(1));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("VideoUtilAdd")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("VideoUtilAddBack")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Data2", args.getString(1));
			intent.putExtra("Data3", args.getString(2));
			intent.putExtra("Data4", args.getString(3));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("VideoUtilUpdate")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Data2", args.getString(1));
			intent.putExtra("Data3", args.getString(2));
			intent.putExtra("Data4", args.getString(3));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("VideoRegisterUser")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("VideoGetServer")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Data2", args.getString(1));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		} else if (action.equals("UnOldApp")) {
			// Accepted with no effect, so the page gets no invalid-action error.
			return true;
		} else if (action.equals("ScanCode")) {
			// 扫描二维码
			Intent intent = new Intent();
			// Like the VideoWifi path, the scan activity is started for result with request code 9
			// on the host activity, so the scan result is handled there and not by this plugin.
			intent.setClass(cordova.getActivity(), ErcodeScanActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("Action", action);
			cordova.getActivity().startActivityForResult(intent, 9);
			return true;
		} else if (action.equals("openFaceCamera")) {
			Intent intent = new Intent();
			intent.setClass(cordova.getActivity().getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("Data", args.getString(0));
			intent.putExtra("Action", action);
			cordova.getActivity().getApplicationContext().startActivity(intent);
			return true;
		}

		// True only for the four branches that set result; every other matched action has already
		// returned true.
		return result;
	}

	/**
	 * Returns false both when the component cannot be resolved and when it is resolved but not
	 * exported, so callers cannot tell these two cases apart.
	 */
	private boolean isExportedActivity(ComponentName component) {
		ActivityInfo info;
		try {
			info = cordova.getActivity().getPackageManager().getActivityInfo(component, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return info.exported;
	}

	/**
	 * Launches the first launcher activity of an installed package. A missing package gets a toast
	 * plus an error callback, and a package with no launcher activity silently does nothing.
	 */
	private void doStartApp(String appPackage, CallbackContext callbackContext) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = cordova.getActivity().getPackageManager().getPackageInfo(appPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(cordova.getActivity(), "该应用尚未安装！", Toast.LENGTH_LONG).show();
			// Execution continues after this catch; the null packageInfo is what stops the launch
			// below.
			callbackContext.error("该应用尚未安装！");
		}
		if (packageInfo != null) {
			// Builds a MAIN/LAUNCHER query limited to the package, matching how a home screen
			// finds an app's entry activity.
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(packageInfo.packageName);

			// Can return several activities for one package; only the first one from the iterator
			// is used, and the list order comes from the package manager.
			List<ResolveInfo> resolveinfoList = cordova.getActivity().getPackageManager()
					.queryIntentActivities(resolveIntent, 0);

			// packages without a launcher activity yield an empty list
			ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
			if (resolveinfo != null) {
				String packageName = resolveinfo.activityInfo.packageName;
				String className = resolveinfo.activityInfo.name;

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				ComponentName cn = new ComponentName(packageName, className);

				// An explicit component launch, started from the host activity, so no NEW_TASK
				// flag is needed.
				intent.setComponent(cn);
				cordova.getActivity().startActivity(intent);
			}
		}
	}
}
