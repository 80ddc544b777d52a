/*
 * One shared instance keeps at most one progress dialog open.
 */
package com.galmeto.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private Dialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoadingDialog(Activity activity) {
        // Dismisses any earlier dialog first, so repeated calls do not leave an extra one on
        // screen.
        cancelLoadingDialog();
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public void cancelLoadingDialog() {
        if (dialog != null) dialog.dismiss();
        // Cleared so a second cancel, or the next show, finds nothing left to dismiss.
        dialog = null;
    }
}
