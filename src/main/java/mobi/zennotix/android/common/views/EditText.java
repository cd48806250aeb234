/*
 * A platform EditText that takes its initial content from the itpText attribute, parsed as HTML,
 * and its typeface from itpFont and itpTypefaceStyle through ITPT.get. All three constructors end
 * in the three-argument one, which reads these attributes once, after the platform constructor has
 * run.
 */
package mobi.zennotix.android.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;

import mobi.zennotix.android.common.R;
import mobi.zennotix.android.common.views.utils.ITPT;

public class EditText extends android.widget.EditText {
    public EditText(Context context) {
        this(context, null);
    }

    public EditText(Context context, AttributeSet attrs) {
        // The theme's editTextStyle supplies the defaults.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.handleCustomXML(context, attrs, defStyle);
    }

    protected void handleCustomXML(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ITPViews, defStyle, 0);

        String tag_text = typedArray.getString(R.styleable.ITPViews_itpText);
        if(tag_text != null) {
            // The HTML is parsed into a styled Spanned, so tags such as bold show up as formatting
            // rather than as literal text.
            this.setText(Html.fromHtml(tag_text));
        }

        if(!this.isInEditMode()) {
            String tag_font = typedArray.getString(R.styleable.ITPViews_itpFont);

            if(tag_font != null) {
                int inStyle = typedArray.getInt(R.styleable.ITPViews_itpTypefaceStyle, Typeface.NORMAL);
                this.setCustomTypeFace(tag_font, inStyle);
            }
        }

        typedArray.recycle();
    }

    public void setCustomTypeFace(String inTypefacePath, int inStyle) {
        try {
            Typeface typeface = ITPT.get(getContext(), inTypefacePath);
            this.setTypeface(typeface, inStyle);
        }
        catch(Exception e) {
            // A missing or unreadable font file becomes an IllegalArgumentException naming the
            // path, and the original error is kept as its cause.
            throw new IllegalArgumentException("Custom typeface " + inTypefacePath + " could not be set. Does the file exist?", e);
        }
    }
}
