/*
 * Ties a request to a progress dialog: it shows on start, hides on completion or error, and each
 * item is passed to the listener.
 */
package com.example.administrator.qindianshequ.subscribers;

import android.content.Context;

import com.example.administrator.qindianshequ.progress.ProgressDialogHandler;

import rx.Subscriber;

/**
 * Shows a progress dialog while the request runs and hands the reply to the listener.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private final SubscriberOnNextListener<T> mListener;
    private final ProgressDialogHandler mHandler;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        mListener = listener;
        mHandler = new ProgressDialogHandler(context);
    }

    @Override
    public void onStart() {
        // onStart runs on the subscribing thread before the request moves to io, so the handler
        // posts the show to the main thread.
        mHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
    }

    @Override
    public void onCompleted() {
        mHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
    }

    @Override
    public void onError(Throwable e) {
        // Only hides the dialog; the listener hears nothing about the error.
        mHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
    }

    @Override
    public void onNext(T t) {
        mListener.onNext(t);
    }
}
