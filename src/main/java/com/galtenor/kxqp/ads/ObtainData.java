/*
 * Finds a layout's resource id by name in the context's own package; an unknown name gives 0.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;

public final class ObtainData {

    public static int idOfLayout(String name, Context context) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
