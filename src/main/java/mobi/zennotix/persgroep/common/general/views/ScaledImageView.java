/*
 * ImageView whose height follows its width. A positive ratio sets the size directly to width times
 * ratio. Without one, the drawable's proportions are scaled to the offered width and ImageView
 * measures at that exact size; with no drawable it measures as a plain ImageView.
 */
package mobi.zennotix.persgroep.common.general.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaledImageView extends ImageView {

    /**
     * 0 or less means no fixed ratio, so the drawable's own proportions are used.
     */
    private double ratio = 0;

    public ScaledImageView(Context incContext) {
        super(incContext);
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stored; the new ratio applies at the next measure pass.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A fixed ratio set by the caller takes precedence.
        // Otherwise the width/height ratio of the actual drawable is used
        //  (this is convenient for fixed images, ie. icons)
        if (ratio > 0) {
            // The spec's size is taken whatever its mode, so AT_MOST and EXACTLY both give the
            // full offered width.
            float width = MeasureSpec.getSize(widthMeasureSpec);
            // The ratio is height over width, e.g. width 400 at ratio 0.5 gives 200. The height
            // spec is ignored.
            float height = (int) (width * ratio);

            // super.onMeasure is skipped in this branch, so ImageView's own sizing rules play no
            // part.
            setMeasuredDimension((int) width, (int) height);
        } else {
            Drawable drawable = getDrawable();

            if (drawable == null) {
                // With no drawable there are no proportions to follow, so ImageView's own rules
                // apply.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                double expectedWidth, expectedHeight, mRatio, widthDrawable, heightDrawable;

                // Drawable ratio
                expectedWidth = MeasureSpec.getSize(widthMeasureSpec);
                // Drawables without an intrinsic size report -1 for both, which falls into the
                // square branch.
                widthDrawable = drawable.getIntrinsicWidth();
                heightDrawable = drawable.getIntrinsicHeight();

                // Width is kept and the height follows the drawable. For example, at width 300 a
                // 400x200 drawable gives 150 and a 200x400 drawable gives 600.
                if (widthDrawable > heightDrawable) {
                    // A wide drawable: the width is divided by the long-over-short ratio.
                    mRatio = widthDrawable / heightDrawable;
                    expectedHeight = (expectedWidth / mRatio);
                } else if (heightDrawable > widthDrawable) {
                    mRatio = heightDrawable / widthDrawable;
                    expectedHeight = (expectedWidth * mRatio);
                } else {
                    // Square or without an intrinsic size: as tall as wide.
                    expectedHeight = expectedWidth;
                }
                // Both specs become EXACTLY, so ImageView measures to this size whatever the
                // parent offered. A tall drawable can end up taller than the parent's space.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) expectedWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) expectedHeight, MeasureSpec.EXACTLY));
            }
        }
    }
}
