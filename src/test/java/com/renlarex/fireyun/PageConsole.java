/*
 * Runs the app's MainActivity under Robolectric and lets one text command act for either the web
 * page or the user, printing every visible effect as one line that begins with its kind. start
 * prepares the phone (no IMEI permission, an ANDROID_ID, a media-store provider, the reader stub,
 * a notification sound), launches MainActivity, reaches into Cordova for its native-to-JS message
 * queue and rewires broadcast receivers. command then dispatches one line to a plugin exec, a view
 * action, a simulated device or a wait. After start and after every command, settle idles the main
 * looper and reports new screens, toasts, dialogs and page messages, repeating while screens start
 * or finish. A stack of Screen records mirrors the activity back stack, so that a finished screen
 * delivers onActivityResult to the activity that started it.
 */
package com.renlarex.fireyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.baidu.mapapi.map.BaiduMap;
import com.bit.rfid.ReaderDevice;
import com.bit.rfid.Ulitily;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.renlarex.fireyun.stub.DataServer;

import push.PushService;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The page console: starts the app under Robolectric and does the page's part (cordova.exec) and
 * the user's hands (clicks, text, dialogs, Back), printing what happens, one line each.
 */
public class PageConsole {
    /** One activity on the screen stack; an activity of another app has no controller. */
    static class Screen {
        /**
         * Null for activities of other apps, which exist only as their intent.
         */
        ActivityController<? extends Activity> controller;
        Activity activity;
        /**
         * The activity on top when this screen started; it receives the result.
         */
        Activity caller;
        Intent intent;
        /**
         * -1 for the launched MainActivity; results are delivered only for values of 0 or more.
         */
        int requestCode;

        /**
         * A foreign screen has no activity, so its intent action names it, or "null" when the
         * intent has no action.
         */
        String name() {
            return activity != null ? activity.getClass().getSimpleName() : String.valueOf(intent.getAction());
        }
    }

    private final PrintStream out;
    private final List<String> printed = new ArrayList<>();
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Keyed by identity so each dialog object prints once, however its equals behaves.
     */
    private final Map<Dialog, Boolean> dialogsSeen = new IdentityHashMap<>();
    private ActivityController<MainActivity> mainController;
    private CordovaWebView appView;
    private NativeToJsMessageQueue queue;
    /**
     * Number of toasts already printed; the shown list only grows, so each round prints from this
     * index on.
     */
    private int toastsSeen;
    /**
     * Makes callback ids unique across the session: the service name plus a running number, e.g.
     * the third exec, if sent to jsConfig, gets jsConfig3.
     */
    private int callbackSeq;
    /**
     * Down time of the current press, reused by release so that both events belong to one gesture.
     */
    private long pressedAt;
    /**
     * Name last printed as a screen line; settle prints again only when the top screen changes.
     */
    private String lastScreen = "";

    public PageConsole(PrintStream out) {
        this.out = out;
    }

    /**
     * Valid only after start has built the controller.
     */
    public MainActivity main() {
        return mainController.get();
    }

    /** Starts MainActivity as the launcher does and opens the bridge as the page's script would. */
    public List<String> start() throws Exception {
        printed.clear();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The phone runs Android 15: it denies apps its IMEI and gives them an ANDROID_ID.
        shadowOf(phone).setReadPhoneStatePermission(false);
        // A fixed ANDROID_ID gives the app the same device id in every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41d07be815");
        // Answers the media-store calls Android makes when a file is handed to the camera app.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ReaderDevice.hostConnetedService(RuntimeEnvironment.getApplication());
        // The phone's notification sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(200, 0));
        // The package's launcher intent, as a tap on the app icon would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        mainController = Robolectric.buildActivity(MainActivity.class, launch);
        // requestCode -1 because nothing waits for MainActivity's result.
        Screen screen = new Screen();
        screen.controller = mainController;
        screen.intent = launch;
        screen.requestCode = -1;
        stack.add(screen);
        mainController.setup();
        screen.activity = mainController.get();
        // Cordova keeps appView private, so reflection fetches it and then its message queue,
        // which messages() reads to see what the native side sends to the page.
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        appView = (CordovaWebView) field.get(main());
        field = appView.getClass().getDeclaredField("nativeToJsMessageQueue");
        field.setAccessible(true);
        queue = (NativeToJsMessageQueue) field.get(appView);
        queue.setBridgeMode(0);
        // Android hands a receiver that an activity registered that activity as its context;
        // Robolectric hands it the sender's.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Only receivers registered through MainActivity's base context are wrapped; each
            // wrapper forwards to the original receiver with MainActivity itself as the context.
            if (wrapper.context == main().getBaseContext()) {
                BroadcastReceiver receiver = wrapper.broadcastReceiver;
                wrapper.broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        receiver.onReceive(main(), intent);
                    }
                };
            }
        }
        // settle prints the first screen line and anything that creating MainActivity produced.
        settle();
        return new ArrayList<>(printed);
    }

    /** Runs one console line and returns the lines it printed. */
    public List<String> command(String line) throws Exception {
        printed.clear();
        // Splits off the command word and keeps the rest whole, e.g. "type QueryComName 泉城" gives
        // type and "QueryComName 泉城".
        String[] w = line.trim().split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "exec": {
                // exec takes service, action and a JSON argument list; the split stops at three
                // parts so the JSON keeps its spaces, and it defaults to [] when absent.
                String[] p = rest.split("\\s+", 3);
                String callbackId = p[0] + ++callbackSeq;
                appView.getPluginManager().exec(p[0], p[1], callbackId, p.length > 2 ? p[2] : "[]");
                break;
            }
            case "click":
                view(rest).performClick();
                break;
            case "press":
            case "release":
                touch(view(rest), w[0].equals("press"));
                break;
            case "type": {
                String[] p = rest.split("\\s+", 2);
                ((EditText) view(p[0])).setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "select": {
                String[] p = rest.split("\\s+");
                AdapterView<?> list = (AdapterView<?>) view(p[0]);
                int n = Integer.parseInt(p[1]);
                // Spinners get a selection; other lists get an item click for row n, passing the
                // row view when it is laid out.
                if (list instanceof Spinner) {
                    list.setSelection(n);
                } else {
                    list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
                }
                break;
            }
            case "dialog":
                dialog(rest);
                break;
            case "back":
                back();
                break;
            case "location": {
                String[] p = rest.split("\\s+");
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(p[0]));
                fix.setLongitude(Double.parseDouble(p[1]));
                fix.setAccuracy(10);
                fix.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                break;
            }
            case "place": {
                String[] p = rest.split("\\s+");
                Address place = new Address(Locale.getDefault());
                place.setLatitude(Double.parseDouble(p[0]));
                place.setLongitude(Double.parseDouble(p[1]));
                // The feature name is the coordinate text, so any place name the app shows reveals
                // which place was given.
                place.setFeatureName(p[0] + "," + p[1]);
                // Every later geocoder lookup answers with this single place.
                shadowOf(PoiSearch.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(List.of(place));
                break;
            }
            case "marker":
                // A missing marker index prints a line instead of failing the command.
                if (!map().tapMarker(Integer.parseInt(rest))) {
                    print("no marker " + rest);
                }
                break;
            case "mapclick":
                map().tapMap();
                break;
            case "card":
                if (rest.equals("none")) {
                    ReaderDevice.remove();
                } else {
                    // The card UID is given in hex, e.g. 04A1B2C3 is four bytes.
                    ReaderDevice.present(Ulitily.hexStringToByteArray(rest));
                }
                break;
            case "reader": {
                String[] p = rest.split("\\s+");
                // "reader power N" sets the battery level, "on" and "off" switch the reader, and
                // anything else is reported as unknown.
                if (p[0].equals("power") && p.length > 1) {
                    ReaderDevice.battery(Integer.parseInt(p[1]));
                } else if (p[0].equals("on") || p[0].equals("off")) {
                    ReaderDevice.switchOn(p[0].equals("on"));
                } else {
                    print("unknown reader command " + rest);
                }
                break;
            }
            case "scan":
                // Hands the code to the scan camera of the top activity as if it had read it.
                com.sellavio.activity.ScanCamera.see(top().activity, rest);
                break;
            case "wait":
                // Real sleeping lets worker threads progress while the looper is advanced in step.
                waitFor(Long.parseLong(rest));
                break;
            case "show":
                show();
                break;
            default:
                print("unknown command " + w[0]);
        }
        // Every command ends by settling, so its printed lines include the effects it caused.
        settle();
        return new ArrayList<>(printed);
    }

    private void print(String line) {
        printed.add(line);
        out.println(line);
    }

    private BaiduMap map() {
        // Reads the map of the screen on top, which must be the map activity.
        return ((MapView) top().activity.findViewById(R.id.bmapView)).getMap();
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    private Dialog topDialog() {
        // Only the most recently shown dialog counts, and only while it still shows; an older
        // dialog underneath is not found.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    private View root() {
        Dialog dialog = topDialog();
        // Views are searched in the top dialog's window first, since the dialog covers the screen.
        if (dialog != null && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().activity.getWindow().getDecorView();
    }

    private View view(String idName) {
        Activity activity = top().activity;
        // Ids are looked up by name in the app's package first, then among android's own ids.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        View found = root().findViewById(id);
        // Falls back to the activity when the dialog's window lacks the id.
        if (found == null) {
            found = activity.findViewById(id);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top().name());
        }
        return found;
    }

    private void dialog(String what) {
        Dialog dialog = topDialog();
        if (dialog == null) {
            print("no dialog");
            return;
        }
        AlertDialog alert = dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
        // ok clicks the positive button; cancel uses a visible negative button or else cancels the
        // dialog; any other word is read as a list index, so a non-number throws.
        if (what.equals("ok") && alert != null) {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (what.equals("cancel")) {
            View negative = alert != null ? alert.getButton(DialogInterface.BUTTON_NEGATIVE) : null;
            if (negative != null && negative.getVisibility() == View.VISIBLE) {
                negative.performClick();
            } else {
                dialog.cancel();
            }
        } else if (alert != null) {
            ((ShadowAlertDialog) Shadow.extract(alert)).clickOnItem(Integer.parseInt(what));
        }
    }

    /** A finger on the middle of the view (down), or lifted from it (up). */
    private void touch(View v, boolean down) {
        long now = SystemClock.uptimeMillis();
        // Release keeps the press time, so down and up share one down time and form a single
        // gesture.
        pressedAt = down ? now : pressedAt;
        MotionEvent event = MotionEvent.obtain(pressedAt, now, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP,
                v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The phone's Back key, down and up, to the window on top (a dialog's before its screen's). */
    private void back() throws Exception {
        Screen screen = top();
        // A foreign app's screen has no window, so Back finishes it as cancelled and reports that
        // to its caller.
        if (topDialog() == null && screen.activity == null) {
            finish(screen, Activity.RESULT_CANCELED, null);
            return;
        }
        View window = root();
        long now = SystemClock.uptimeMillis();
        // Both key events are sent, down before up, as the hardware key sends them.
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    private void waitFor(long ms) throws Exception {
        // Steps of 50 ms: "wait 600" makes 12 rounds of a real sleep, 50 ms of looper time and a
        // settle, so lines print as they arrive.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
        }
    }

    private void show() {
        // Prints the top screen's name and, for screens of this app, every visible non-empty text
        // under the top window.
        print("screen " + top().name());
        if (top().activity != null) {
            showTexts(root());
        }
    }

    private void showTexts(View v) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Views without an id print as "-".
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            print(id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                showTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Lets the main looper run and reports what changed, until nothing more happens. */
    public void settle() throws Exception {
        // At most 20 rounds, so screens that keep starting each other cannot loop forever.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The non-short-circuit | makes finishActivities run even when activities were
            // started.
            boolean changed = startActivities() | finishActivities();
            toasts();
            dialogs();
            messages();
            if (!top().name().equals(lastScreen)) {
                lastScreen = top().name();
                print("screen " + lastScreen);
            }
            // Toasts, dialogs and page messages do not call for another round; only a stack change
            // does.
            if (!changed) {
                return;
            }
        }
    }

    private boolean startActivities() throws Exception {
        boolean changed = false;
        // Started intents are read from MainActivity's shadow.
        ShadowActivity shadow = shadowOf(main());
        ShadowActivity.IntentForResult started;
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            changed = true;
            // Also drops the next entry from the application's own record of started intents.
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent intent = started.intent;
            Screen screen = new Screen();
            screen.caller = top().activity;
            screen.intent = intent;
            screen.requestCode = started.requestCode;
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // Components of this package become real activities on the stack; any other intent is
            // printed as a start line.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(pkg)) {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                // Starting MainActivity closes every screen above it and hands it the intent as a
                // new intent instead of building a second instance.
                if (cls == MainActivity.class) {
                    while (stack.size() > 1) {
                        Screen above = top();
                        stack.remove(above);
                        above.controller.pause().stop().destroy();
                    }
                    mainController.newIntent(intent);
                    continue;
                }
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
                screen.controller = controller;
                stack.add(screen);
                controller.setup();
                screen.activity = controller.get();
            } else {
                Object output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                print("start " + intent.toUri(0) + (output != null ? " output=" + output : ""));
                // Camera intents are answered at once by camera(); other foreign starts stay on
                // the stack only when a result is awaited, so that Back can finish them.
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                    camera(screen);
                } else if (screen.requestCode >= 0) {
                    stack.add(screen);
                }
            }
        }
        return changed;
    }

    /** The camera app of this console: it writes a photo to the asked output and answers OK. */
    private void camera(Screen screen) throws Exception {
        Uri output = screen.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            // A leading /file segment is removed from the output's path to give the file path.
            String path = output.getPath().replaceFirst("^/file", "");
            try (OutputStream photo = new FileOutputStream(path)) {
                // Four fixed bytes are enough to leave a non-empty file.
                photo.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
        }
        // Answers RESULT_OK with no data intent.
        deliver(screen, Activity.RESULT_OK, null);
    }

    /**
     * The phone's media store, as far as Android asks it when a file is handed to the camera app:
     * a scanned file gets a content address naming that file.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Any call answers with a media file URI that ends in arg, under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/file").buildUpon().appendPath(arg).build());
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // query, insert, delete and update do nothing; only call and getType give answers.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private boolean finishActivities() throws Exception {
        boolean changed = false;
        // Walks from the top down and stops above index 0, so MainActivity is never removed here.
        for (int i = stack.size() - 1; i > 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity != null && screen.activity.isFinishing()) {
                ShadowActivity shadow = shadowOf(screen.activity);
                // The result code and data the activity set become its caller's onActivityResult
                // arguments.
                finish(screen, shadow.getResultCode(), shadow.getResultIntent());
                changed = true;
            }
        }
        return changed;
    }

    private void finish(Screen screen, int resultCode, Intent data) throws Exception {
        stack.remove(screen);
        // Foreign screens have no controller to tear down but still deliver their result.
        if (screen.controller != null) {
            screen.controller.pause().stop().destroy();
        }
        deliver(screen, resultCode, data);
    }

    private void deliver(Screen screen, int resultCode, Intent data) throws Exception {
        if (screen.requestCode >= 0 && screen.caller != null) {
            // onActivityResult is protected, so it is called by reflection; with requestCode -1 or
            // no caller nothing is delivered.
            Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(screen.caller, screen.requestCode, resultCode, data);
        }
    }

    private void toasts() throws Exception {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Object shadow = Shadow.extract(shown.get(toastsSeen));
            // The toast's text lives in a private field of its shadow, read by reflection.
            Field text = shadow.getClass().getDeclaredField("text");
            text.setAccessible(true);
            print("toast " + text.get(shadow));
        }
    }

    private void dialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // put returns null only the first time a dialog is recorded, so each showing dialog
            // prints once, as "dialog title | message | items".
            if (dialog.isShowing() && dialogsSeen.put(dialog, Boolean.TRUE) == null) {
                StringBuilder line = new StringBuilder("dialog ");
                if (dialog instanceof AlertDialog) {
                    ShadowAlertDialog shadow = Shadow.extract(dialog);
                    CharSequence message = shadow.getMessage();
                    // When the shadow holds no message, the message view in the dialog's window is
                    // read instead.
                    if (message == null && dialog.getWindow() != null) {
                        View text = dialog.getWindow().getDecorView().findViewById(android.R.id.message);
                        message = text instanceof TextView ? ((TextView) text).getText() : null;
                    }
                    line.append(shadow.getTitle()).append(" | ").append(message).append(" |");
                    // Items are read only for dialogs that have a list view.
                    CharSequence[] items = ((AlertDialog) dialog).getListView() != null ? shadow.getItems() : null;
                    for (int i = 0; items != null && i < items.length; i++) {
                        line.append(' ').append(items[i]);
                    }
                } else {
                    line.append(((ShadowDialog) Shadow.extract(dialog)).getTitle());
                }
                print(line.toString());
            }
        }
    }

    /** Reads what the native side sent to the page: plugin results and SenJsMsg events. */
    private void messages() {
        String encoded;
        // Each popped batch frames its messages as a length, a space and that many characters,
        // e.g. "3 Jab" holds the message "Jab"; a '*' ends the framed part.
        while ((encoded = queue.popAndEncode(false)) != null) {
            int i = 0;
            while (i < encoded.length() && encoded.charAt(i) != '*') {
                int space = encoded.indexOf(' ', i);
                // The length runs from the current index to the next space, and the next frame
                // starts right after the message.
                int len = Integer.parseInt(encoded.substring(i, space));
                message(encoded.substring(space + 1, space + 1 + len));
                i = space + 1 + len;
            }
        }
    }

    private void message(String msg) {
        // J messages carry JavaScript; fireDocumentEvent calls print as "page <event> <data>",
        // anything else as "js".
        if (msg.startsWith("J")) {
            String js = msg.substring(1);
            String prefix = "cordova.fireDocumentEvent(";
            if (js.startsWith(prefix)) {
                // The event name sits between the quote after the prefix and the quote-comma, and
                // the data runs up to the closing ");", which the -2 drops.
                int comma = js.indexOf("\",", prefix.length());
                print("page " + js.substring(prefix.length() + 1, comma) + " "
                        + js.substring(comma + 2, js.length() - 2));
            } else {
                print("js " + js);
            }
            return;
        }
        // Other messages are plugin results: a two-character head ending in the status number, the
        // callback id, then the encoded payload, e.g. "S01 jsConfig1 shi" prints "result jsConfig1
        // OK hi".
        int space = msg.indexOf(' ');
        int status = Integer.parseInt(msg.substring(2, space));
        int next = msg.indexOf(' ', space + 1);
        String callbackId = msg.substring(space + 1, next);
        String payload = msg.substring(next + 1);
        // String payloads ("s") and null ("N") lose their type letter; other payloads print as
        // encoded.
        if (payload.startsWith("s") || payload.equals("N")) {
            payload = payload.substring(1);
        }
        // trim drops the trailing space when the payload is empty.
        print(("result " + callbackId + " " + PluginResult.Status.values()[status] + " " + payload).trim());
    }

    /** Under Robolectric: reads console lines from standard input until it ends. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            // The data.port property chooses the stub server port, 8790 when unset.
            DataServer.start(Integer.getInteger("data.port", 8790));
            PushService.start(18091);
            PageConsole console = new PageConsole(System.out);
            console.start();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                // Blank input lines are skipped without settling.
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    console.command(line);
                } catch (Exception | AssertionError e) {
                    System.out.println("error " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs Session through JUnit so that Robolectric's runner sets up the Android environment; the
     * exit code is 0 only when it succeeded.
     */
    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new org.junit.internal.TextListener(System.err));
        System.exit(core.run(Session.class).wasSuccessful() ? 0 : 1);
    }
}
