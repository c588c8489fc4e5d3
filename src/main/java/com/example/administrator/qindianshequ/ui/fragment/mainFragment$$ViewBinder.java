/*
 * Wires the main fragment's layout to its fields and click handler at bind time, and drops the
 * field references at unbind. bind looks up each view in the given source and stores three of them
 * in the target's fields. It gives five other views a debouncing listener that forwards every tap
 * to the target's single onViewClicked, which then dispatches on the view id. unbind is meant to
 * follow bind and clears only the three fields.
 */
package com.example.administrator.qindianshequ.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.qindianshequ.R;
import com.example.administrator.qindianshequ.widget.ImageCycleView;

public class mainFragment$$ViewBinder<T extends mainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, so a layout missing any of these
    // eight ids fails here rather than later. The string only labels that error.
    view = finder.findRequiredView(source, R.id.txt_address, "field 'mTxtAddress'");
    target.mTxtAddress = finder.castView(view, R.id.txt_address, "field 'mTxtAddress'");
    view = finder.findRequiredView(source, R.id.main_CycleViewPager, "field 'mMainCycleViewPager'");
    target.mMainCycleViewPager = finder.castView(view, R.id.main_CycleViewPager, "field 'mMainCycleViewPager'");
    view = finder.findRequiredView(source, R.id.layout_tips, "field 'mLayoutTips'");
    target.mLayoutTips = finder.castView(view, R.id.layout_tips, "field 'mLayoutTips'");
    view = finder.findRequiredView(source, R.id.img_msg, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores rapid repeat taps until the previous one has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_charge, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_recharge, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_electric, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mini, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners set in bind are left on their views.
   */
  @Override public void unbind(T target) {
    target.mTxtAddress = null;
    target.mMainCycleViewPager = null;
    target.mLayoutTips = null;
  }
}
