package com.melritix.ds.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Text read out of the app's assets. Both readers return null when the asset can't be read.
 */
public class FileUtils {

    public static String getStringFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text of the one entry of a zip in assets, or null when there is no entry.
     */
    public static String getAssetsZip(String name, Context context) {
        try (ZipInputStream in = new ZipInputStream(context.getAssets().open(name))) {
            if (in.getNextEntry() == null) {
                return null;
            }
            return readText(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
