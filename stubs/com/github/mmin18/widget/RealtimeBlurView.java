// Stand-in for com.github.mmin18:realtimeblurview's RealtimeBlurView (the library is not served
// here). A View that draws its overlay colour; the blur radius and downsample factor are taken
// and not used, as the blur itself (a renderer's work) is not done.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    private int overlayColor = Color.TRANSPARENT;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public void setBlurRadius(float radius) {
    }

    public void setDownsampleFactor(float factor) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
