/*
 * A TextView that always draws its text underlined by adding Paint.UNDERLINE_TEXT_FLAG to its
 * paint flags at construction.
 */
package mobi.zennotix.android.common.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

public class ITPUnderlinedTextView extends android.widget.TextView {
    public ITPUnderlinedTextView(Context context) {
        this(context, null);
    }

    public ITPUnderlinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ITPUnderlinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The OR keeps any flags already set on the paint.
        this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

}
