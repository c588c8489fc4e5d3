/*
 * Binds aboutUs' navigation bar and two text views by id, and unbind clears them.
 */
package com.example.administrator.qindianshequ.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.example.administrator.qindianshequ.R;

public class aboutUs$$ViewBinder<T extends aboutUs> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aboutus_nav, "field 'aboutusNav'");
    // findRequiredView throws if the id is missing, and castView throws if the view does not match
    // the field's type; the quoted string names the field in that error.
    target.aboutusNav = finder.castView(view, R.id.aboutus_nav, "field 'aboutusNav'");
    view = finder.findRequiredView(source, R.id.txt_version, "field 'mTxtVersion'");
    target.mTxtVersion = finder.castView(view, R.id.txt_version, "field 'mTxtVersion'");
    view = finder.findRequiredView(source, R.id.txt_year, "field 'mTxtYear'");
    target.mTxtYear = finder.castView(view, R.id.txt_year, "field 'mTxtYear'");
  }

  /**
   * Clears the references so the screen's views are not held after unbinding.
   */
  @Override public void unbind(T target) {
    target.aboutusNav = null;
    target.mTxtVersion = null;
    target.mTxtYear = null;
  }
}
