/*
 * View that draws download progress as a rectangle filled from the left edge in the
 * download-progress color, and only while status is 1.
 */
package com.meldanix.main.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.xyzcloop.main.R;

public class UIDownloadView extends View {
    /**
     * It starts at -1, so nothing is drawn until a status is set.
     */
    public int status = -1;
    public double progress = 0;
    public Paint paint = new Paint();

    public UIDownloadView(Context context) {
        super(context);
        paint.setColor(context.getResources().getColor(R.color.circle_app_download_progress_color));
    }

    public UIDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.circle_app_download_progress_color));
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (status == 1) {
            // progress is a fraction of the width: with a width of 200 and progress 0.25, 50
            // pixels are filled. Each setter calls invalidate, so any change triggers a redraw.
            canvas.drawRect(0, 0, (float) (getWidth() * progress), getHeight(), paint);
        }
    }
}
