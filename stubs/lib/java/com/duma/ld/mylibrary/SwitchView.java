// Stand-in for the SwitchView widget library com.duma.ld.mylibrary (not served by the registry).
package com.duma.ld.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-state switch: a rounded track with a knob. Each click flips the state first, then tells
 * the listener, so listeners and OnClickListeners read the new state.
 */
public class SwitchView extends View {

    public interface onClickCheckedListener {
        void onClick();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private onClickCheckedListener mListener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnClickCheckedListener(onClickCheckedListener listener) {
        mListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public boolean performClick() {
        mChecked = !mChecked;
        invalidate();
        if (mListener != null) {
            mListener.onClick();
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mChecked ? Color.rgb(0xFF, 0x98, 0x00) : Color.rgb(0xCC, 0xCC, 0xCC));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mChecked ? w - r : r, r, r * 0.8f, mPaint);
    }
}
