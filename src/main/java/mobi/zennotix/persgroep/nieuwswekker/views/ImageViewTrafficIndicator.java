/*
 * Draws a filled gauge wedge on top of the image: a pie slice that starts at the left (180
 * degrees) and sweeps angle degrees clockwise. Its oval is twice the view height, so only the
 * upper half shows. Each layout pass rebuilds the oval bounds, turns drawing on and requests a
 * redraw. onDraw then paints the wedge in the cached paint's colour, plus three black points
 * derived from the angle. The colour must be set before the first draw because the paint captures
 * it once.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class ImageViewTrafficIndicator extends ImageView {
    private Paint paint;
    /**
     * Sweep in degrees. The setter does not invalidate, so a new value appears on the next redraw,
     * for example after the next layout pass.
     */
    private int angle;
    private int color;
    /**
     * Spans the full width and twice the height, so the oval's centre sits on the bottom edge and
     * a sweep from 180 degrees fills the upper half. The field is null until the first layout.
     */
    RectF rect;

    /**
     * Kept for the density lookup in padding().
     */
    private Context context;

    public ImageViewTrafficIndicator(Context incContext) {
        super(incContext);
        context = incContext;
    }

    public ImageViewTrafficIndicator(Context incContext, AttributeSet attrs) {
        super(incContext, attrs);
        context = incContext;
    }

    public ImageViewTrafficIndicator(Context incContext, AttributeSet attrs, int defStyle) {
        super(incContext, attrs, defStyle);
        context = incContext;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Built lazily, so the colour is read only on the first call and later setColor calls do not
     * change the cached paint. With FILL style, the stroke join, cap and width do not affect the
     * filled wedge.
     */
    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(Float.valueOf(20));
            paint.setColor(getColor());
        }
        return paint;
    }


    /**
     * setWillNotDraw(false) makes the framework call onDraw. The oval is rebuilt from the current
     * size before invalidate queues a redraw.
     */
    private void draw() {
        setWillNotDraw(false);
        rect = new RectF(0, 0, getWidth(), getHeight() * 2);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds the oval bounds after every layout pass, so a size change is picked up.
        draw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getPaint() != null && rect != null) {
            // Android measures angles clockwise from three o'clock, so 180 is the left side and
            // useCenter joins the arc to the oval centre. An angle of 90 fills the quarter from
            // the left edge to the top.
            canvas.drawArc(rect, 180, angle, true, getPaint());

            Paint paintArrow = new Paint();
            paintArrow.setAntiAlias(true);
            paintArrow.setDither(true);
            paintArrow.setStyle(Paint.Style.FILL);
            paintArrow.setStrokeJoin(Paint.Join.ROUND);
            paintArrow.setStrokeCap(Paint.Cap.ROUND);
            paintArrow.setColor(Color.BLACK);

            // The bottom centre, which is the centre of the oval.
            Point pointAdyacent = new Point(getWidth() / 2, getHeight());
            Point pointOpposite;
            // An angle up to 90 picks the bottom-left corner, and a larger angle picks the
            // bottom-right.
            if (angle <= 90)
                pointOpposite = new Point(0, getHeight());
            else
                pointOpposite = new Point(getWidth(), getHeight());

            // The horizontal distance is always half the width. With width 200 and angle 60 this
            // gives 100 / 0.5 = 200. At angle 90 the cosine is almost zero, so the quotient is
            // huge and the int cast clamps it to Integer.MAX_VALUE. Above 90 the cosine is
            // negative, so the x is negative.
            double cosValue = Math.abs(pointOpposite.x - pointAdyacent.x) / Math.cos(toRadians(angle));
            // The y coordinate is fixed at a quarter of the view height, whatever the angle.
            Point pointHipotenuse = new Point((int) cosValue, getHeight() / 4);

            // paintArrow keeps the default stroke width, so each point is drawn as a single small
            // dot.
            canvas.drawPoint(pointAdyacent.x, pointAdyacent.y, paintArrow);
            canvas.drawPoint(pointOpposite.x, pointOpposite.y, paintArrow);
            canvas.drawPoint(pointHipotenuse.x, pointHipotenuse.y, paintArrow);
        }
    }

    /**
     * Converts degrees to radians, so 60 gives π/3.
     */
    private double toRadians(int angle) {
        return (angle * Math.PI) / 180;
    }

    /**
     * Returns a pixel padding by density bucket: 7 for ldpi and mdpi, 14 for hdpi, 21 for xhdpi,
     * and 28 for any other density.
     */
    private int padding() {
        int padding;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                padding = 7;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                padding = 7;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                padding = 14;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                padding = 21;
                break;
            default:
                padding = 28;
        }
        return padding;
    }


}
