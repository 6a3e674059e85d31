/*
 * Callback reporting whether the user confirmed or cancelled a dialog.
 */
package com.cyvovo.hyper.model;

public interface DialogClickCallback {
    void onConfirm();

    void onCancel();
}
