package in.galnelix.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Hands out the fonts kept in the assets folder, such as "OpenSans-Regular.ttf". Each font file
 * is read once and the same Typeface is returned afterwards, since the adapters ask for fonts on
 * every bind. A font that cannot be read gives Typeface.DEFAULT and is tried again on the next
 * call.
 */
public class FontManager {

    private static final HashMap<String, Typeface> sTypefaces = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String assetName) {
        Typeface typeface = sTypefaces.get(assetName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                sTypefaces.put(assetName, typeface);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
