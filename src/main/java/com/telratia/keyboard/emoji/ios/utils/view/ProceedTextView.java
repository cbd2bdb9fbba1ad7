/*
 * Draws a horizontal fill behind a TextView's text, its width following the last value given to
 * setMovePercent.
 */
package com.telratia.keyboard.emoji.ios.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The launch screen's progress bar: fills movePercent (0 to 1) of its width from the left, under
 * its text.
 */
public class ProceedTextView extends TextView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float movePercent;

    public ProceedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xFFFFCA28);
    }

    /**
     * Set by MainActivity's "movePercent" animator.
     */
    public void setMovePercent(float movePercent) {
        this.movePercent = movePercent;
        // Asks for a redraw so each new value shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text lands on top; at a width of 300px and a value of
        // 0.5, the fill ends at 150px.
        canvas.drawRect(0, 0, getWidth() * movePercent, getHeight(), fillPaint);
        super.onDraw(canvas);
    }
}
