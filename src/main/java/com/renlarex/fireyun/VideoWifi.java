package com.renlarex.fireyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldaza.sdkinterface.DeviceSysteam;

/**
 * Sets up a camera's Wi-Fi by sound. The page's startApp opens it with the extras devID, ssid and
 * password, which fill the fields. Start sends the fields' values by sound; Stop ends the sending
 * and returns RESULT_OK with the device id as "result" (RESULT_CANCELED with "" when nothing was
 * sent, as Back does).
 */
public class VideoWifi extends Activity {
    private EditText etDevID, etSsid, etPassword;
    private TextView tvState;
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_wifi);
        etDevID = findViewById(R.id.wifi_devid);
        etSsid = findViewById(R.id.wifi_ssid);
        etPassword = findViewById(R.id.wifi_password);
        tvState = findViewById(R.id.wifi_state);
        Intent intent = getIntent();
        etDevID.setText(intent.getStringExtra("devID"));
        etSsid.setText(intent.getStringExtra("ssid"));
        etPassword.setText(intent.getStringExtra("password"));

        findViewById(R.id.wifi_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ret = DeviceSysteam.StartVoiceSetWifi(etDevID.getText().toString(),
                        etSsid.getText().toString(), etPassword.getText().toString());
                sending = ret == 0;
                if (sending) {
                    tvState.setText(R.string.wifi_sending);
                } else {
                    Toast.makeText(VideoWifi.this, R.string.wifi_invalid, Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.wifi_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sending) {
                    finishWith(RESULT_OK, etDevID.getText().toString());
                } else {
                    finishWith(RESULT_CANCELED, "");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, "");
    }

    private void finishWith(int resultCode, String result) {
        if (sending) {
            DeviceSysteam.StopVoiceSetWifi();
            sending = false;
        }
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(resultCode, intent);
        finish();
    }
}
