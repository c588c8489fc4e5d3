/*
 * Shows the wallet records in a list. onCreate sets up the navigation bar and the adapter, then
 * loads the records from the server once, and the reply refills the adapter on the main thread.
 */
package com.example.administrator.qindianshequ.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.administrator.qindianshequ.Api.HttpMethods;
import com.example.administrator.qindianshequ.Model.HttpResult;
import com.example.administrator.qindianshequ.Model.history_model;
import com.example.administrator.qindianshequ.R;
import com.example.administrator.qindianshequ.base.BaseActivity;
import com.example.administrator.qindianshequ.ui.adapter.historyAdapter;
import com.example.administrator.qindianshequ.widget.NavigationView;

import java.util.List;

import rx.Subscriber;

/**
 * The user's wallet records.
 */
public class historyActivity extends BaseActivity {

    private historyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        NavigationView nav = findViewById(R.id.history_nav);
        nav.setTitle("消费记录");
        // With BaseActivity as the callback, back finishes this screen.
        nav.setClickCallback(this);
        RecyclerView recycler = findViewById(R.id.history_recy);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new historyAdapter(this);
        recycler.setAdapter(mAdapter);

        Subscriber<HttpResult<List<history_model>>> subscriber = new Subscriber<HttpResult<List<history_model>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpResult<List<history_model>> result) {
                // Hands over the reply's payload as it arrives, which may be null when the reply
                // has none.
                mAdapter.setData(result.getResources());
                mAdapter.notifyDataSetChanged();
            }
        };
        // Added before subscribing so that onDestroy's unsubscribe stops a late reply from
        // touching the adapter.
        addSubscription(subscriber);
        // The request runs on io, and onNext arrives on the main thread through
        // HttpMethods.onMain.
        HttpMethods.getInstance().getHistory(subscriber);
    }
}
