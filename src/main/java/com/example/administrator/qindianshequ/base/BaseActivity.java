/*
 * Supplies screens with a loading dialog driven through a main-looper handler, a short toast, and
 * a set of Rx subscriptions released together in onDestroy. Back on the navigation bar finishes
 * the screen, and the right button does nothing unless a subclass overrides it.
 */
package com.example.administrator.qindianshequ.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.example.administrator.qindianshequ.progress.ProgressDialogHandler;
import com.example.administrator.qindianshequ.widget.NavigationView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for screens with a NavigationView bar: back finishes; loading dialog, toast, and the
 * requests that are released with the screen.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.ClickCallback {

    private ProgressDialogHandler mLoadingHandler;
    /**
     * Collects each request this screen starts so that onDestroy can cut them all off at once.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void showLoadingDialog() {
        if (mLoadingHandler == null) {
            mLoadingHandler = new ProgressDialogHandler(this);
        }
        // Goes through the handler, so this may be called from any thread and the dialog is still
        // shown on the main thread.
        mLoadingHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
    }

    public void dismissLoadingDialog() {
        // If no dialog was ever requested, there is no handler and nothing to dismiss.
        if (mLoadingHandler != null) {
            mLoadingHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // Stops every added request so none delivers to a finished screen; RxJava 1 unsubscribes
        // at once anything added to the set after this.
        mSubscriptions.unsubscribe();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
