/*
 * Empty screen with no code of its own.
 */
package com.example.administrator.qindianshequ.bluetooth;

import android.support.v7.app.AppCompatActivity;

public class DeviceScanActivity extends AppCompatActivity {
}
