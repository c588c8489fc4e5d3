/*
 * Empty screen with no code of its own.
 */
package com.example.administrator.qindianshequ.ui.activity;

import android.support.v7.app.AppCompatActivity;

public class BillChargeActivity extends AppCompatActivity {
}
