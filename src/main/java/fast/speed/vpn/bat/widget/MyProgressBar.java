/*
 * Custom view that draws a ring arc for process on a 0 to 1000 scale, starting at the top and
 * sweeping clockwise. setProcess stores into a volatile field and requests a redraw through
 * postInvalidate, so it can be called off the main thread. onDraw reads the current value and
 * sweeps the matching angle.
 */
package fast.speed.vpn.bat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows process out of max. Worker threads change process (ProgressIncrementer,
 * ProgressDecrementer) while running is false.
 */
public class MyProgressBar extends View {

    private static final int MAX = 1000;

    /** Set to true to stop the worker that animates the bar. */
    private volatile boolean running;

    private volatile float process;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x2e, 0xb8, 0x72));
    }

    public int getMax() {
        return MAX;
    }

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        this.process = process;
        postInvalidate();
    }

    /** The value drawn now. */
    public float getProgress() {
        return process;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so that the stroke stays inside the padded
        // bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // Clamps the value to 0..MAX before sweeping. For example, 250 gives 90 degrees, a
        // negative value draws nothing and 1500 draws a full ring.
        float value = Math.max(0f, Math.min(process, MAX));
        canvas.drawArc(oval, -90f, 360f * value / MAX, false, paint);
    }
}
