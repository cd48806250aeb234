/*
 * A RelativeLayout that always takes an exact size: the width the parent offers and 80 percent of
 * the screen height in pixels, whatever height the parent allows.
 */
package mobi.zennotix.persgroep.nieuwswekker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class LayoutTeaserAlarmView extends RelativeLayout {

    private Context context;

    public LayoutTeaserAlarmView(Context incContext) {
        super(incContext);
        context = incContext;
    }

    public LayoutTeaserAlarmView(Context incContext, AttributeSet attrs) {
        super(incContext, attrs);
        context = incContext;
    }

    public LayoutTeaserAlarmView(Context incContext, AttributeSet attrs, int defStyle) {
        super(incContext, attrs, defStyle);
        context = incContext;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size from the spec whatever its mode, so an UNSPECIFIED spec with size 0 gives
        // a width of 0.
        double width = MeasureSpec.getSize(widthMeasureSpec);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // getSize masks off the two top mode bits of a raw pixel count, which leaves a real screen
        // height unchanged. A 1920 px screen gives 0.8 × 1920 = 1536.
        double height = 0.8 * MeasureSpec.getSize(metrics.heightPixels);
        // Both specs are EXACTLY, so the children are measured against this fixed box.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY));
    }
}
