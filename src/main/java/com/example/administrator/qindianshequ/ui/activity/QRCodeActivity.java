/*
 * Scans a QR code with the camera, then opens ChargingPileActivity with the decoded text as the
 * pile number and closes itself. Scanning starts in onCreate once camera permission is held or
 * granted, and again on every onResume, while onPause stops the camera. The flashlight button
 * keeps its on/off state in its own selected flag, which onResume uses to light the flashlight
 * again.
 */
package com.example.administrator.qindianshequ.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.example.administrator.qindianshequ.R;

public class QRCodeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Matched in onRequestPermissionsResult to recognise this screen's camera request.
     */
    private static final int REQUEST_CAMERA_CODE = 0x0192;

    private ZXingView mQrView;
    private ImageView mImgLight;
    private ImageView mImgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);

        mQrView = findViewById(R.id.z_bar);
        mImgLight = findViewById(R.id.img_light);
        mImgBack = findViewById(R.id.back);

        mImgLight.setOnClickListener(this);
        mImgBack.setOnClickListener(this);

        // If permission is already held, scanning starts at once. Otherwise, on API 23 and up, the
        // system dialog is shown and the result handler starts scanning.
        switch (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            case PackageManager.PERMISSION_GRANTED:
                startScan();
                break;
            case PackageManager.PERMISSION_DENIED:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_CODE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume right after onCreate, so startScan can run twice when
        // permission was already held.
        startScan();
        // The camera is released on pause, so a flashlight left on is lit again.
        if (mImgLight.isSelected()) {
            mQrView.openFlashlight();
        }
    }

    private void startScan() {

        // Each call sets a new delegate, replacing the previous one.
        mQrView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {

                // The flashlight is turned off before leaving, and the scanned text is passed on
                // as is.
                mQrView.closeFlashlight();
                Intent intent = new Intent(QRCodeActivity.this, ChargingPileActivity.class);
                intent.putExtra("pileNo", result);
                startActivity(intent);
                finish();
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                Toast.makeText(QRCodeActivity.this, "相机权限未打开", Toast.LENGTH_SHORT).show();
            }
        });
        mQrView.startCamera();
        mQrView.startSpot();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the screen is hidden; onResume starts scanning again.
        mQrView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQrView.closeFlashlight();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, an empty result or a refusal shows the prompt to grant camera
        // access.
        if (requestCode == REQUEST_CAMERA_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            Toast.makeText(QRCodeActivity.this, "请打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:

                finish();

                break;
            case R.id.img_light:

                // The view's selected flag is the only record of whether the flashlight is on.
                if (mImgLight.isSelected()) {
                    mQrView.closeFlashlight();
                    mImgLight.setSelected(false);
                } else {
                    mQrView.openFlashlight();
                    mImgLight.setSelected(true);
                }

                break;
        }
    }
}
