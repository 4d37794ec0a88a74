/*
 * checkUpdate fetches the version file on a worker thread and resolves the package address, then
 * compares versions on the main thread. A newer versionCode leads to ask, and accepting leads to
 * download. download streams the package into a file while posting progress, then starts the
 * installer. Both steps share copy for the transfer and fail for errors, which report back on the
 * main thread through mHandler.
 */
package com.renlarex.fireyun;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * App update: the version file at the given url is a JSON object {versionCode, versionName, url};
 * its url (absolute, or relative to the version file) names the package. A versionCode above the
 * installed one asks the user, then downloads the package with a progress dialog and opens the
 * installer. The network is used off the main thread; the dialogs and messages come on it.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private static final int TIMEOUT = 10000;

    private final Context mContext;
    /**
     * Every dialog, toast and progress update is posted through this handler, because the worker
     * threads must not touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void checkUpdate(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    copy(url, text, null);
                    JSONObject info = new JSONObject(text.toString("UTF-8"));
                    // getInt throws when versionCode is missing or not a number, which ends in
                    // fail; versionName falls back to an empty string.
                    final int versionCode = info.getInt("versionCode");
                    final String versionName = info.optString("versionName");
                    final String packageUrl = new URL(new URL(url), info.getString("url")).toString();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Equal codes count as up to date, so only a strictly higher
                            // versionCode asks the user.
                            if (versionCode > installedVersionCode()) {
                                ask(versionName, packageUrl);
                            } else {
                                Toast.makeText(mContext, R.string.update_newest, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(e, null);
                }
            }
        }).start();
    }

    private int installedVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive versionCode count as newer.
            return 0;
        }
    }

    /**
     * The later button has no listener, so it only closes the dialog and nothing is downloaded.
     */
    private void ask(String versionName, final String packageUrl) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.update_title)
                .setMessage(mContext.getString(R.string.update_ask, versionName))
                .setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(packageUrl);
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    private void download(final String packageUrl) {
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage(mContext.getString(R.string.update_downloading));
        // Not cancelable, so the dialog stays until the download finishes or fails.
        progress.setCancelable(false);
        progress.show();
        // The same name in the app's external files directory each time, so an older download is
        // overwritten.
        final File file = new File(mContext.getExternalFilesDir(null), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(packageUrl, out, progress);
                    } finally {
                        // Closed before the installer starts or the error shows, so the file is
                        // complete on disk.
                        out.close();
                    }
                } catch (Exception e) {
                    fail(e, progress);
                    // Returning here keeps the installer from being started on a partial file.
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        // Needed when mContext is not an Activity, since starting an activity from
                        // another context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /** Copies what url answers into out; progress, when given, follows in percent. */
    private void copy(String url, OutputStream out, final ProgressDialog progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // TIMEOUT applies separately to the connect and to each read, 10 s apiece.
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            InputStream in = connection.getInputStream();
            try {
                // -1 when the server sends no length, and progress is then skipped.
                long length = connection.getContentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (progress != null && length > 0) {
                        // Computed in long to avoid overflow on large files: 4096 of 16384 bytes
                        // gives 4096*100/16384 = 25.
                        final int percent = (int) (done * 100 / length);
                        // One runnable is posted for each chunk read, each carrying its own
                        // percent.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                in.close();
            }
        } finally {
            // Disconnects even when reading throws, after the stream has been closed.
            connection.disconnect();
        }
    }

    /**
     * progress is null for the version check, which has no dialog to close.
     */
    private void fail(Exception e, final ProgressDialog progress) {
        Log.e(TAG, "update: " + e);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                }
                Toast.makeText(mContext, R.string.update_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
