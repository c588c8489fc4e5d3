/*
 * Shows and hides a single progress dialog in response to handler messages.
 */
package com.example.administrator.qindianshequ.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 shows a progress dialog, message 2 dismisses it.
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private final Context mContext;
    private ProgressDialog mDialog;

    public ProgressDialogHandler(Context context) {
        // Bound to the main looper, so the dialog is always touched on the UI thread whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                // Built on the first show and reused afterwards, so repeated shows never stack up
                // several dialogs.
                if (mDialog == null) {
                    mDialog = new ProgressDialog(mContext);
                    mDialog.setMessage("加载中...");
                }
                mDialog.show();
                break;
            case DISMISS_PROGRESS_DIALOG:
                // A dismiss that arrives before any show does nothing; any message code other than
                // the two constants is ignored.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
        }
    }
}
