package com.velrirel.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads assets and string resources by name.
 */
public class VelriRelUtil {

    /**
     * The whole asset as UTF-8 text.
     */
    public static String getAssetFileString(Context context, String name) throws IOException {
        // A missing asset throws IOException to the caller. The stream is closed in finally even
        // when a read fails.
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded only after all bytes are in, so a character split across two 4096-byte reads
            // stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The string resource with this name in the app's package.
     */
    public static String getString(Context context, String name) {
        // getIdentifier gives 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }
}
