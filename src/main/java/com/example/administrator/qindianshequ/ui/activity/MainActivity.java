/*
 * Launch screen with three tabs. Each tab button's click replaces the content area with the
 * fragment at the same index, and the home tab is selected on creation by calling onClick
 * directly.
 */
package com.example.administrator.qindianshequ.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.administrator.qindianshequ.R;
import com.example.administrator.qindianshequ.ui.fragment.CallFragment;
import com.example.administrator.qindianshequ.ui.fragment.mainFragment;
import com.example.administrator.qindianshequ.ui.fragment.personCenter;

/**
 * Launcher: home, call and profile tabs. Each tap replaces the shown fragment, so a tab shown
 * again runs its onResume.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One instance per tab, made with the activity and reused on every tap, so fields held on a
     * fragment object persist between visits.
     */
    private final Fragment[] mTabs = {new mainFragment(), new CallFragment(), new personCenter()};
    /**
     * The button ids run parallel to mTabs, so index i in this array selects fragment i.
     */
    private final int[] mTabIds = {R.id.tab_home, R.id.tab_call, R.id.tab_person};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : mTabIds) {
            findViewById(id).setOnClickListener(this);
        }
        onClick(findViewById(R.id.tab_home));
    }

    @Override
    public void onClick(View v) {
        // Looks up the tapped id's index; an id that is not in the list changes nothing.
        for (int i = 0; i < mTabIds.length; i++) {
            if (mTabIds[i] == v.getId()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, mTabs[i]).commit();
            }
        }
    }
}
