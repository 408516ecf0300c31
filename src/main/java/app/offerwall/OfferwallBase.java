/*
 * Holds the activity an offerwall runs in and a loading dialog that subclasses show before opening
 * a wall and hide from SDK callbacks.
 */
package app.offerwall;

import android.app.Activity;
import android.app.Dialog;

import app.util.LoadingDialogs;

public abstract class OfferwallBase {
    public Activity activity;

    private Dialog mDialog;

    public void showOfferwall(){}

    public void showLoading() {
        mDialog = createLoadingDialog();
    }

    public void hideLoading() {
        if (mDialog != null) {
            // Any exception from dismiss is swallowed, so a late callback cannot throw out of
            // hideLoading.
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    private Dialog createLoadingDialog() {
        return LoadingDialogs.createLoadingDialog(activity);
    }
}
