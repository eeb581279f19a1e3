/*
 * Image span that draws its drawable at the span's x and centres it between the line's top and
 * bottom instead of sitting it on the baseline.
 */
package com.zennoria.yzjapplication.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 标题前的平台图标，垂直居中于这一行文字。
 */
public class DrawableImageSpan extends ImageSpan {
    public DrawableImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // With top 0, bottom 40 and a drawable 20 high, the offset is (0 + 40 - 20) / 2 = 10. The
        // bounds must be set beforehand, since their height drives this offset.
        canvas.translate(x, (top + bottom - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
