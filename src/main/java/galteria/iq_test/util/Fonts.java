/*
 * Lazily loads the bundled typeface once and caches it statically for all callers; also holds the
 * kerning factor the adapters apply to their text views.
 */
package galteria.iq_test.util;

import android.content.Context;
import android.graphics.Typeface;

public final class Fonts {

    private static Typeface PLEASE_WRITE_ME_A_SONG;

    public static final float DEFAULT_PADDING = 4.5f;

    private Fonts() {}

    public static Typeface getPleaseWriteMeASong(Context context) {
        if (PLEASE_WRITE_ME_A_SONG == null) {
            PLEASE_WRITE_ME_A_SONG = Typeface.createFromAsset(context.getAssets(), "fonts/pwmas.ttf");
        }

        return PLEASE_WRITE_ME_A_SONG;
    }
}
