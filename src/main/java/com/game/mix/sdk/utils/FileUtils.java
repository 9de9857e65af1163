/*
 * Reads a whole asset file as text, adding a newline after every line, the last one included; an
 * IOException is printed and an empty string returned, so an empty file and a missing one give the
 * same result.
 */
package com.game.mix.sdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    public static String readFromAssets(Context context, String fileName) {
        String result = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            // No charset is given, so bytes are decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }

            reader.close();
            result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
