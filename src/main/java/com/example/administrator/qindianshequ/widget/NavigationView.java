/*
 * Builds a horizontal bar in code: a back label styled by R.style.Btn, then a title TextView set
 * through setTitle. Back taps go to the ClickCallback from setClickCallback, and until one is set
 * they do nothing.
 */
package com.example.administrator.qindianshequ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.qindianshequ.R;

/**
 * A screen's title bar: a back control and the title.
 */
public class NavigationView extends LinearLayout {

    public interface ClickCallback {
        void onBackClick();

        void onRightClick();
    }

    private final TextView mTitle;
    private ClickCallback mClickCallback;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFECEFF1);
        // The four-argument constructor applies R.style.Btn as the default style resource, which
        // requires API level 21 or higher.
        TextView back = new TextView(context, null, 0, R.style.Btn);
        back.setText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallback != null) {
                    mClickCallback.onBackClick();
                }
            }
        });
        addView(back);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(0xFF212121);
        // The padding is in raw pixels, so the gap before the title changes with screen density.
        mTitle.setPadding(24, 0, 0, 0);
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        mClickCallback = clickCallback;
    }
}
