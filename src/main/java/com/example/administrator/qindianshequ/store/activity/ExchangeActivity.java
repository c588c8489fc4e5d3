/*
 * Empty screen with no code of its own.
 */
package com.example.administrator.qindianshequ.store.activity;

import android.support.v7.app.AppCompatActivity;

public class ExchangeActivity extends AppCompatActivity {
}
