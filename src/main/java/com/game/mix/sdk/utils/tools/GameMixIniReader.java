package com.game.mix.sdk.utils.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** Reads an ini file from the assets: [section] headers, key=value lines, ; or # comments. */
public class GameMixIniReader {
    private final HashMap<String, HashMap<String, String>> sections = new HashMap<>();

    public GameMixIniReader(Context context, String fileName) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            HashMap<String, String> section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = new HashMap<>();
                    sections.put(line.substring(1, line.length() - 1).trim(), section);
                } else if (section != null && line.contains("=") && !line.startsWith(";") && !line.startsWith("#")) {
                    int i = line.indexOf('=');
                    section.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
        }
    }

    public String getValue(String section, String key) {
        HashMap<String, String> values = sections.get(section);
        return values == null ? null : values.get(key);
    }
}
