/*
 * Drives the tab lifecycle: the cache is opened in onAttach, the layout is inflated and bound in
 * onCreateView, and initialisation runs in onViewCreated. A per-instance flag splits resumes into
 * a first visit and later visits, and each pause is reported as the user leaving. Helpers start
 * other screens and show toasts.
 */
package com.example.administrator.qindianshequ.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.administrator.qindianshequ.utils.ACache;

/**
 * Base for the tabs: inflates the layout, binds its views and calls initViewsAndEvents; tells
 * the tab when the user first sees it, sees it again and leaves it.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext;
    protected ACache aCache;
    /**
     * Kept on the fragment object, so a tab instance that is removed and added again, as
     * MainActivity does, gets onFirstUserVisible only once.
     */
    private boolean mFirstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Opened here so aCache is ready before the view is created and initViewsAndEvents runs.
        getCaChe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, the first resume calls onFirstUserVisible, every later resume calls
        // onUserVisible, and each pause calls onUserInvisible.
        if (mFirstVisible) {
            mFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onUserInvisible();
    }

    protected void getCaChe() {
        aCache = ACache.get(mContext);
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        // Uses the host activity as the launch context; with a null bundle the intent carries no
        // extras.
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}
