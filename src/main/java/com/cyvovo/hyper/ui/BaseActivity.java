package com.cyvovo.hyper.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvovo.hyper.R;

/**
 * Base of the plain screens: status bar flag and the loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    private Dialog mProgressDialog;

    /**
     * Lets the screen draw under a translucent status bar.
     */
    protected void makeStatusBarTranslucent() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void showProgressDialog(Context context, String message) {
        mProgressDialog = showLoadingDialog(mProgressDialog, context, message);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void dismissWaitingDialog() {
        dismissProgressDialog();
    }

    /**
     * Shows the loading dialog with the message, creating it on first use; shared with BaseFragment.
     */
    static Dialog showLoadingDialog(Dialog dialog, Context context, String message) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.style_loading_dialog);
            dialog.setContentView(R.layout.layout_loading_dialog_simple);
        }
        ((TextView) dialog.findViewById(R.id.tv_loading_dialog_text)).setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }
}
