/*
 * Supplies weather feed visuals: a skyline drawable chosen at random from four through
 * Utils.getRandom, and a translucent separator colour.
 */
package mobi.zennotix.persgroep.nieuwswekker.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import mobi.zennotix.persgroep.nieuwswekker.R;

public class WeatherUtils {

    public static Drawable getSkyLineDrawable(Context inContext) {
        Drawable drawable;
        // Utils.getRandom(1, 4) includes both ends, so each skyline is equally likely. The default
        // branch handles the value 4.
        int skyline = Utils.getRandom(1, 4);
        switch (skyline) {
            case 1:
                drawable = inContext.getResources().getDrawable(R.drawable.feed_weer_skyline1);
                break;
            case 2:
                drawable = inContext.getResources().getDrawable(R.drawable.feed_weer_skyline2);
                break;
            case 3:
                drawable = inContext.getResources().getDrawable(R.drawable.feed_weer_skyline3);
                break;
            default:
                drawable = inContext.getResources().getDrawable(R.drawable.feed_weer_skyline4);
                break;
        }
        return drawable;
    }
    
    /**
     * Each channel term multiplies inColor by 0 before shifting and masking, so R, G and B are
     * always 0. Every input gives black at alpha 64 out of 255.
     */
    public static int getColorSeparator(int inColor){

       int A =  64;
       int R =  ( 0 * inColor >> 16 & 0xff) / 64 + 0;
       int G =  ( 0 * inColor >> 8 & 0xff) / 64 + 0;
       int B =  ( 0 * inColor >> 0 & 0xff) / 64 + 0;
       return Color.argb(A, R, G, B);
    }

}
