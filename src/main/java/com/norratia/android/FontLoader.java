package com.norratia.android;

import android.graphics.Typeface;

import java.lang.reflect.Field;

final class FontLoader {

    /**
     * Puts the typeface of the asset in place of the default typeface with the given name, such
     * as SANS_SERIF. A failure is logged and leaves the default as it was.
     */
    static void overrideFont(String name, String asset) {
        try {
            // The name must be a field that Typeface declares. Otherwise the NoSuchFieldException
            // is caught below.
            Field field = Typeface.class.getDeclaredField(name);
            field.setAccessible(true);
            // The field is static, so the target is null. Every later use of that default gets the
            // asset's typeface.
            field.set(null, Typeface.createFromAsset(Norratia.applicationContext.getAssets(), asset));
        } catch (Exception e) {
            Norratia.Logger.error("FontLoader", "Could not override " + name + ": " + e);
        }
    }
}
