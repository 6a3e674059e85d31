/*
 * Shows text briefly as a short-duration toast in the given context.
 */
package com.cyvovo.hyper.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
