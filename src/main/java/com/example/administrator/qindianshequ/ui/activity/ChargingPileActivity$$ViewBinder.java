/*
 * Looks up each bound view of a ChargingPileActivity by id, casts it to the field's type and
 * stores it on the target, then clears those fields again in unbind. The charge button and the two
 * charge sections also get a click listener that forwards every click to the target's
 * onViewClicked, which tells them apart by view id.
 */
package com.example.administrator.qindianshequ.ui.activity;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.qindianshequ.R;
import com.example.administrator.qindianshequ.widget.ChargeSection;
import com.example.administrator.qindianshequ.widget.NavigationView;

public class ChargingPileActivity$$ViewBinder<T extends ChargingPileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is passed so that an id missing from the layout fails with a message
    // naming the field, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.nav, "field 'mNav'");
    target.mNav = finder.castView(view, R.id.nav, "field 'mNav'");
    view = finder.findRequiredView(source, R.id.txt_pile_no, "field 'mTxtPileNo'");
    target.mTxtPileNo = finder.castView(view, R.id.txt_pile_no, "field 'mTxtPileNo'");
    view = finder.findRequiredView(source, R.id.recycler_pile_port, "field 'mRecyclerPilePort'");
    target.mRecyclerPilePort = finder.castView(view, R.id.recycler_pile_port, "field 'mRecyclerPilePort'");
    view = finder.findRequiredView(source, R.id.txt_charge, "field 'mTxtCharge' and method 'onViewClicked'");
    target.mTxtCharge = finder.castView(view, R.id.txt_charge, "field 'mTxtCharge'");
    // The listener goes on the same view just stored in mTxtCharge, and DebouncingOnClickListener
    // collapses rapid repeat clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.section_hour, "field 'mSectionHour' and method 'onViewClicked'");
    target.mSectionHour = finder.castView(view, R.id.section_hour, "field 'mSectionHour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.section_hour_money, "field 'mSectionHourMoney' and method 'onViewClicked'");
    target.mSectionHourMoney = finder.castView(view, R.id.section_hour_money, "field 'mSectionHourMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.group_hour, "field 'mGroupHour'");
    target.mGroupHour = finder.castView(view, R.id.group_hour, "field 'mGroupHour'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here, and the click listeners set in bind stay on the
    // views.
    target.mNav = null;
    target.mTxtPileNo = null;
    target.mRecyclerPilePort = null;
    target.mTxtCharge = null;
    target.mSectionHour = null;
    target.mSectionHourMoney = null;
    target.mGroupHour = null;
  }
}
