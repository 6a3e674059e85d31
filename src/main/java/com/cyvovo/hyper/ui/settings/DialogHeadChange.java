/*
 * Shows a bottom-pinned dialog with three buttons and lets the caller give each button its own
 * click listener. The constructor sets the content view, so the buttons exist for
 * setButtonsOnClickListener right after construction.
 */
package com.cyvovo.hyper.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cyvovo.hyper.R;

/**
 * Bottom sheet to change the head portrait: gallery, camera or cancel.
 */
public class DialogHeadChange extends Dialog {

    public DialogHeadChange(Context context) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_head_change);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and content height make the sheet span the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setButtonsOnClickListener(View.OnClickListener cancel, View.OnClickListener photo,
                                          View.OnClickListener take) {
        findViewById(R.id.btn_cancel).setOnClickListener(cancel);
        findViewById(R.id.btn_photo).setOnClickListener(photo);
        findViewById(R.id.btn_tak).setOnClickListener(take);
    }
}
