package com.velrirel.privacy.universal;

import android.content.Context;

public class ResourceUtils {

    /**
     * "R.type.name" → the resource id in the app's package (0 when there is none).
     */
    public static int getResourceID(Context context, String name) {
        // Example: "R.layout.velrirel_open_agreement" gives type "layout" and name
        // "velrirel_open_agreement".
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
