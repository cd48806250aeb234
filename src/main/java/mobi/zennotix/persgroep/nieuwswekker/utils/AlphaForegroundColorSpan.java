/*
 * A foreground-colour span whose opacity can be changed after it is created, while the span's RGB
 * colour stays the same.
 */
package mobi.zennotix.persgroep.nieuwswekker.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * A ForegroundColorSpan drawn with an alpha from 0 (transparent) to 1 (opaque).
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    /**
     * Defaults to 0, so until setAlpha is called the text is drawn fully transparent.
     */
    private float alpha;

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        int color = getForegroundColor();
        // The colour's own alpha is replaced and only its RGB is kept; for example, alpha 0.5
        // gives (int) 127.5 = 127.
        textPaint.setColor(Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
    }
}
