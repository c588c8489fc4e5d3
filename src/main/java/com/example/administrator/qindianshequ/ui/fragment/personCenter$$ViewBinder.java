/*
 * Binds twelve views of personCenter's layout to its fields and wires two views to its click
 * methods, onClick and onPointClick, which take no argument. unbind clears the twelve fields but
 * leaves the listeners on the views.
 */
package com.example.administrator.qindianshequ.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.administrator.qindianshequ.R;

public class personCenter$$ViewBinder<T extends personCenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.person_center_info, "field 'person_info'");
    // castView throws if the view at this id is not of the field's declared type, and the quoted
    // name appears in that error.
    target.person_info = finder.castView(view, R.id.person_center_info, "field 'person_info'");
    view = finder.findRequiredView(source, R.id.person_center_myMoney, "field 'person_Money'");
    target.person_Money = finder.castView(view, R.id.person_center_myMoney, "field 'person_Money'");
    view = finder.findRequiredView(source, R.id.person_center_history, "field 'person_history'");
    target.person_history = finder.castView(view, R.id.person_center_history, "field 'person_history'");
    view = finder.findRequiredView(source, R.id.person_center_message, "field 'person_message'");
    target.person_message = finder.castView(view, R.id.person_center_message, "field 'person_message'");
    view = finder.findRequiredView(source, R.id.person_center_setting, "field 'person_setting'");
    target.person_setting = finder.castView(view, R.id.person_center_setting, "field 'person_setting'");
    view = finder.findRequiredView(source, R.id.person_center_about, "field 'person_about'");
    target.person_about = finder.castView(view, R.id.person_center_about, "field 'person_about'");
    view = finder.findRequiredView(source, R.id.person_center_recy_name, "field 'person_name'");
    target.person_name = finder.castView(view, R.id.person_center_recy_name, "field 'person_name'");
    view = finder.findRequiredView(source, R.id.person_center_recy_addr, "field 'person_addr'");
    target.person_addr = finder.castView(view, R.id.person_center_recy_addr, "field 'person_addr'");
    view = finder.findRequiredView(source, R.id.person_center_recy_img, "field 'person_img'");
    target.person_img = finder.castView(view, R.id.person_center_recy_img, "field 'person_img'");
    view = finder.findRequiredView(source, R.id.person_center_money_num, "field 'person_money_num'");
    target.person_money_num = finder.castView(view, R.id.person_center_money_num, "field 'person_money_num'");
    view = finder.findRequiredView(source, R.id.person_center_sex, "field 'person_sex'");
    target.person_sex = finder.castView(view, R.id.person_center_sex, "field 'person_sex'");
    view = finder.findRequiredView(source, R.id.ll_bluetooth, "field 'llBluetooth'");
    target.llBluetooth = finder.castView(view, R.id.ll_bluetooth, "field 'llBluetooth'");
    // Unlike the field lookups above, this id feeds a click handler only; no field keeps a
    // reference to it.
    view = finder.findRequiredView(source, R.id.txt_detailOrder_Title, "method 'onClick'");
    // Debouncing drops a second tap that arrives before the first has been handled, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_integral, "method 'onPointClick'");
    // The integral view triggers onPointClick through its own debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPointClick();
      }
    });
  }

  /**
   * Nulls each bound field so the fragment does not hold its old views; the two click views need
   * no clearing because no field references them.
   */
  @Override public void unbind(T target) {
    target.person_info = null;
    target.person_Money = null;
    target.person_history = null;
    target.person_message = null;
    target.person_setting = null;
    target.person_about = null;
    target.person_name = null;
    target.person_addr = null;
    target.person_img = null;
    target.person_money_num = null;
    target.person_sex = null;
    target.llBluetooth = null;
  }
}
