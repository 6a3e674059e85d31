/*
 * Gives the tab fragments a context captured in onAttach, a reusable loading dialog built by
 * BaseActivity.showLoadingDialog, and a two-button confirm dialog that reports to a
 * DialogClickCallback.
 */
package com.cyvovo.hyper.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cyvovo.hyper.bean.DialogItem;
import com.cyvovo.hyper.model.DialogClickCallback;

/**
 * Base of the tab fragments: context, loading dialog and a confirm dialog.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;

    private Dialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null until the fragment is attached; the dialogs below and subclasses such as
        // FragmentCart depend on it.
        mContext = context;
    }

    /**
     * Called by subclasses before they inflate; nothing to set up here.
     */
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Its parameters differ from Fragment.onCreateView, so the framework never calls this
        // overload.
        return null;
    }

    public void showProgressDialog(Context context, String message) {
        // The dialog is created on first use with the given context and kept afterwards, so later
        // calls only change its text.
        mProgressDialog = BaseActivity.showLoadingDialog(mProgressDialog, context, message);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            // The dialog is only dismissed, not dropped, so the next show reuses it.
            mProgressDialog.dismiss();
        }
    }

    public void showCustomDialog(DialogItem item, final DialogClickCallback callback) {
        new AlertDialog.Builder(mContext)
                .setTitle(item.getTitle())
                .setMessage(item.getContent())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either button also closes the dialog; with a null callback both buttons
                        // just close it.
                        if (callback != null) callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onCancel();
                    }
                })
                .show();
    }
}
