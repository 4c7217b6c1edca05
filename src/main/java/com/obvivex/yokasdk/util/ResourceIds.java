/*
 * Resolves resource ids by name and type at run time through Resources.getIdentifier, always in
 * the context's own package. SDK layouts, strings, styles, ids, colors, arrays, animations and
 * dimensions are found this way without compile-time R references. Each method returns 0 when no
 * resource of that name and type exists, and passing 0 on to inflate or getString fails.
 */
package com.obvivex.yokasdk.util;

import android.content.Context;

public class ResourceIds {

    public static int layoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
    
    public static int stringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
    
    public static int drawableId(Context context, String name) {
    	return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int styleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
    
    /**
     * The parameter is a view id name, looked up under the id type, e.g. "sdk_dropdown_listview".
     */
    public static int viewId(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    public static int colorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int arrayId(Context context, String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }
	
    public static int animId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int dimenId(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }
}
