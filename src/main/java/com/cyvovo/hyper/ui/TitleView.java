/*
 * Wraps the three views of an included title bar so a screen can set its text, colour and side
 * icons; the root passed in must contain the vg_left, vg_center and vg_right views.
 */
package com.cyvovo.hyper.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvovo.hyper.R;

/**
 * Controller of the included title bar (layout title_view): left icon, centre text, right icon.
 */
public class TitleView {

    private Activity mActivity;
    private ImageView mLeft;
    private TextView mCenter;
    private ImageView mRight;

    public TitleView(Activity activity, View root) {
        mActivity = activity;
        mLeft = root.findViewById(R.id.vg_left);
        mCenter = root.findViewById(R.id.vg_center);
        mRight = root.findViewById(R.id.vg_right);
    }

    public void setCenterText(int resId, View.OnClickListener listener) {
        setCenterText(mActivity.getString(resId), listener);
    }

    public void setCenterText(String text, View.OnClickListener listener) {
        mCenter.setText(text);
        // A null listener keeps whatever listener the text already had.
        if (listener != null) mCenter.setOnClickListener(listener);
    }

    /**
     * @param colorRes a colour resource id, e.g. R.color.black
     */
    public void setTextColor(int colorRes) {
        // The argument must be a colour resource id, not a colour value; getColor looks it up and
        // fails on an unknown id.
        mCenter.setTextColor(ContextCompat.getColor(mActivity, colorRes));
    }

    public void setLeftIcon(int resId, View.OnClickListener listener) {
        setIcon(mLeft, resId, listener);
    }

    public void setRightIcon(int resId, View.OnClickListener listener) {
        setIcon(mRight, resId, listener);
    }

    private void setIcon(ImageView view, int resId, View.OnClickListener listener) {
        view.setImageResource(resId);
        // Icons are shown whenever set and never hidden here; unlike the centre text, a null
        // listener replaces the previous one.
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
    }
}
