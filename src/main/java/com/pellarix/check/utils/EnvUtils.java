/*
 * Process-wide singleton facade that forwards environment-data calls to one DataContentHelper and
 * turns stored JSON content into maps. init must run before any other method, because the helper
 * field stays null until then. Calling init again replaces the helper.
 */
package com.pellarix.check.utils;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class EnvUtils {

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and the JVM runs class
     * initialisation only once.
     */
    private static class Instance {
        public static EnvUtils INSTANCE = new EnvUtils();
    }

    public static EnvUtils getInstance() {
        return Instance.INSTANCE;
    }

    private EnvUtils() {
    }

    private DataContentHelper mdatahelper;

    public void init(Context context) {
        mdatahelper = new DataContentHelper(context);
    }

    public void insertData(EnvDataModel model) {
        mdatahelper.insertData(model);
    }

    public void deleteData(String alias) {
        mdatahelper.deleteData(alias);
    }

    public void updateData(EnvDataModel model) {
        mdatahelper.updateData(model);
    }

    public int getEnvDataCount() {
        return mdatahelper.queryDataCount();
    }

    public List<EnvDataModel> getEnvInfoAll() {
        // If init was never called, the helper is null and the resulting exception is caught here,
        // returning null instead of throwing as the write methods do.
        try {
            return mdatahelper.queryDataAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the first row of the table. It returns null when there is no row, the content is
     * empty, or Gson cannot parse it.
     */
    public Map<String, Object> getEnvInfo() {
        try {
            String data = mdatahelper.queryDataAuto();
            if (data != null) {
                if (!data.isEmpty()) {
                    Map<String, Object> params = mdatahelper.getParams(data);
                    if (null != params) {
                        return params;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same filtering as getEnvInfo, but the row comes from the alias lookup.
     */
    public Map<String, Object> getEnvInfoByAlias(String alias) {
        try {
            String data = mdatahelper.queryDataByAlias(alias);
            if (data != null) {
                if (!data.isEmpty()) {
                    Map<String, Object> params = mdatahelper.getParams(data);
                    if (null != params) {
                        return params;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
