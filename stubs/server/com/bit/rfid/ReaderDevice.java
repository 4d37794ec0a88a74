// The hands on the stand-in reader device (stubs/native/libreader.art.c): put a card on it or take
// it away, switch it off or on, set its battery, and host its ConnetedService for
// MyApplicaion.bindService() under Robolectric.
package com.bit.rfid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.galbenia.ConnetedService;

import org.robolectric.Robolectric;

public class ReaderDevice {
    static {
        System.loadLibrary("usb1.0");
        System.loadLibrary("reader.art");
    }

    /** A card with this UID is on the reader (it replaces the one there). */
    public static native void present(byte[] uid);

    /** No card on the reader. */
    public static native void remove();

    /** Switches the reader on, or off: an off reader drops its link and refuses to connect. */
    public static native void switchOn(boolean on);

    /** The reader's battery in percent (0..100), what control 42 answers; 100 until set. */
    public static native void battery(int percent);

    /** Makes app.bindService(new Intent(app, ConnetedService.class), ...) bind a created ConnetedService. */
    public static void hostConnetedService(Application app) {
        Intent intent = new Intent(app, ConnetedService.class);
        ConnetedService service = Robolectric.buildService(ConnetedService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, ConnetedService.class), service.onBind(intent));
    }
}
