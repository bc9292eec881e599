package com.brimelio.homeinsurance.helpers;

import android.app.ProgressDialog;
import android.content.Context;

import com.aviva.connectedhome.R;

/**
 * Holds one progress dialog per helper and reuses it while it is still showing.
 */
public class ProgressHelper {

    private Context context;
    private ProgressDialog progressdialog;

    /**
     * @param context context used to show the progress dialog
     */
    public ProgressHelper(Context context) {
        this.context = context;
    }

    /**
     * show progress dialog on current thread
     */
    public void showProgress() {
        showProgress(true);
    }

    /**
     * show progress dialog on current thread
     */
    public void showProgress(boolean cancelable) {
        try {
            if (progressdialog == null || !progressdialog.isShowing()) {
                // The dialog is created indeterminate and non-cancelable. The cancelable flag from
                // the argument is applied below.
                progressdialog = ProgressDialog.show(context, null, null, true, false);
                if (progressdialog.getWindow() != null) {
                    // The transparent window background leaves only the custom progress layout
                    // visible.
                    progressdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
            }
            // The layout and cancel flags are reapplied even when a dialog that is already showing
            // is reused.
            progressdialog.setContentView(R.layout.progress_layout);
            progressdialog.setCancelable(cancelable);
            progressdialog.setCanceledOnTouchOutside(false);
            progressdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hide progress dialog if it was initialized
     */
    public void hideProgress() {
        try {
            if (progressdialog != null) {
                progressdialog.cancel();
            }
        } catch (Exception e) {
            // could not cancel progress dialog
        }
    }

}
