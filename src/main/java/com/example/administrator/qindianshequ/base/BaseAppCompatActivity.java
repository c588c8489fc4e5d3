/*
 * Fixes the creation order for subclass screens: read the intent extras, set the layout, bind the
 * views with ButterKnife, then initialise. Subclasses also declare callbacks for the network
 * becoming connected or lost.
 */
package com.example.administrator.qindianshequ.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.example.administrator.qindianshequ.netstatus.NetUtils;

/**
 * Base for screens that give their layout id and set themselves up in initViewsAndEvents.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are handed over before setContentView, so getBundleExtras must not touch views;
        // it is skipped entirely when the intent carries no extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        setContentView(getContentViewLayoutID());
        // Binding must follow setContentView, or the annotated views would not be found.
        ButterKnife.bind(this);
        initViewsAndEvents();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initViewsAndEvents();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();
}
