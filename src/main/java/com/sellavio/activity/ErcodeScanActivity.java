/*
 * Shows the camera preview on a SurfaceView and tries to decode a QR code from each preview frame
 * with ZXing, finishing on the first hit. The camera is opened only when a surface exists and the
 * page is resumed, so onResume and surfaceCreated both call openCamera, and hasSurface records the
 * surface's state. onPause and surfaceDestroyed both close the camera, and frames stop arriving
 * once closeCamera detaches the callback.
 */
package com.sellavio.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renlarex.fireyun.R;

/**
 * QR scan page: the camera's preview frames are decoded with ZXing. A code finishes the page with
 * RESULT_OK and its text as the String extra "result"; Back leaves RESULT_CANCELED.
 */
public class ErcodeScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	protected static final String TAG = "ErcodeScanActivity";

	private final MultiFormatReader reader = new MultiFormatReader();
	private SurfaceHolder holder;
	private boolean hasSurface = false;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ercode_scan);
		holder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
		closeCamera();
	}

	private void openCamera() {
		// onResume and surfaceCreated can both reach this, so an already open camera is kept
		// rather than opened a second time.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "camera: " + e.getMessage());
			closeCamera();
			Toast.makeText(this, R.string.scan_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is detached before release so that no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera previewCamera) {
		Camera.Size size = previewCamera.getParameters().getPreviewSize();
		// Only the luminance plane is read: the default NV21 preview format begins with width ×
		// height bytes of it.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return; // no code in this frame
		} finally {
			// Runs on success and on failure, because the reader keeps state between decodes.
			reader.reset();
		}
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		setResult(RESULT_OK, intent);
		// Closed before finishing so that no further frame is decoded while the page closes.
		closeCamera();
		finish();
	}
}
