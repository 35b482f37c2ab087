/*
 * Looks resource ids up by name and type in the context's package through Resources.getIdentifier,
 * which returns 0 when no such resource exists.
 */
package com.callalin.tools;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourceUtils {

    public static int getLayoutIdByName(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getStringIdByName(Context context, String name) {
        return getIdByName(context, name, "string");
    }

    public static int getViewIdByName(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    /**
     * The package comes from the context, so a name resolves only against that app's resources.
     */
    private static int getIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
