/*
 * Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout), which no registry here serves: scales
 * a view's fixed pixel width and height to the screen against the design width that the
 * manifest's meta-data "design_width" gives.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {

    public static void autoSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        Context context = view.getContext();
        try {
            int designWidth = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("design_width");
            float scale = context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
            if (params.width > 0) {
                params.width = (int) (params.width * scale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * scale);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always found
        }
    }
}
