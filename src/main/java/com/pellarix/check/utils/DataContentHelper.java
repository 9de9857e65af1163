/*
 * Wraps a content provider's env table behind insert, delete, update and query calls, keyed by an
 * alias column with a JSON text content column. Writes pass the model's content through JSONObject
 * before storing it. Reads return the raw content string or turn it into a map with Gson. Every
 * method catches its own exceptions, prints or logs them, and signals failure with -1 or null
 * instead of throwing.
 */
package com.pellarix.check.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class DataContentHelper {

    private Context mContext;
    private Gson mGson;
    /**
     * Base table URI, used for insert, delete, update and the unfiltered first-row query.
     */
    private static String mtableUrl = "content://com.pellarix.check.DataContentProvider/env";
    /**
     * URI for the alias lookup in queryDataByAlias.
     */
    private static String mtableUrlByAlias = "content://com.pellarix.check.DataContentProvider/env/alias";
    /**
     * URI used by queryDataCount and queryDataAll.
     */
    private static String mtableUrlByCount = "content://com.pellarix.check.DataContentProvider/env/count";


    protected DataContentHelper(Context context) {
        // The referent is read at once, so the field holds an ordinary strong reference to the
        // context.
        mContext = new WeakReference<>(context).get();
        mGson = new Gson();
    }


    /**
     * 插入数据
     *
     * @param model model
     */
    public void insertData(EnvDataModel model) {
        try {
            ContentValues values = new ContentValues();
            values.put("alias", model.getAlias());
            // If the content cannot be turned into a JSONObject the constructor throws, the
            // exception is printed and no row is inserted.
            JSONObject jsonObject = new JSONObject(model.getContent());
            values.put("content",jsonObject.toString());
            mContext.getContentResolver().insert(Uri.parse(mtableUrl), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据
     *
     * @param alias 别名
     */
    public void deleteData(String alias) {
        try {
            // The alias is bound to the placeholder as a selection argument rather than
            // concatenated into the selection.
            mContext.getContentResolver().delete(Uri.parse(mtableUrl), "alias=?", new String[]{alias});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据
     *
     * @param model 新实体类对象
     */
    public void updateData(EnvDataModel model) {
        try {
            ContentValues values = new ContentValues();
            // Only content is written; the alias serves solely to select rows, so the alias itself
            // is never changed here.
            JSONObject jsonObject = new JSONObject(model.getContent());
            values.put("content",jsonObject.toString());
            mContext.getContentResolver().update(Uri.parse(mtableUrl), values, "alias=?", new String[]{model.getAlias()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int queryDataCount() {
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse(mtableUrlByCount), null, null, null, null)) {
        if (cursor != null) {
            return cursor.getCount();
        } else {
            Log.d("matl", "queryData cursor is null");
        }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // -1 marks a null cursor or an exception, distinct from a real count of 0.
        return -1;
    }

    public List<EnvDataModel> queryDataAll() {
        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse(mtableUrlByCount), null, null, null, null)) {
            if (cursor != null) {
                // An empty cursor ends in a null return, not an empty list.
                if (cursor.getCount() > 0) {
                    List<EnvDataModel> list = new ArrayList<>();
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // turn.
                    while (cursor.moveToNext()) {
                        String alias = cursor.getString(cursor.getColumnIndexOrThrow("alias"));
                        String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                        EnvDataModel model = new EnvDataModel();
                        model.setAlias(alias);
                        // Content that Gson cannot parse gives the model a null map instead of
                        // skipping the row.
                        model.setContent(getParams(content));
                        list.add(model);
                    }
                    return list;
                } else {
                    Log.d("malt", "queryData cursor is empty");
                }
            } else {
                Log.d("matl", "queryData cursor is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 自动查询模式，查询所有数据
     *
     * @return String type json
     */
    public String queryDataAuto() {
        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse(mtableUrl), null, null, null, null)) {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Only the first row's content is returned; any further rows are ignored.
                    if (cursor.moveToNext()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    }
                } else {
                    Log.d("malt", "queryData cursor is empty");
                }
            } else {
                Log.d("matl", "queryData cursor is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据别名查找
     *
     * @param alias 别名
     * @return Stirng type json
     */
    public String queryDataByAlias(String alias) {
        // With a null selection string the alias reaches the provider only as a selection
        // argument, so how it matches depends on the alias URI's handler.
        try (Cursor cursor = mContext.getContentResolver().query(Uri.parse(mtableUrlByAlias), null, null, new String[]{alias}, null)) {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    }
                } else {
                    Log.d("malt", "queryData cursor is empty");
                }
            } else {
                Log.d("matl", "queryData cursor is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A non-String argument fails the cast and returns null; a null string makes Gson return null.
     * Gson reads JSON numbers as Double here, so {"n":1} gives n -> 1.0.
     */
    public Map<String, Object> getParams(Object json){
        try {
            Map<String, Object> fromJson = mGson.fromJson((String) json, Map.class);
            return fromJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将json转成HashMap<>()
     * @param jsonObject jsonObject
     * @return Map<String, Object>
     */
    private Map<String, Object> jsonToHashMap(JSONObject jsonObject) throws Exception{
        // Null values become "". A String value is tokenised, and if it holds a JSON object that
        // object is converted recursively, so {"k":"{\"a\":1}"} yields k -> {a=1}. Otherwise the
        // original value is kept, so "5" stays the string "5".
        Map<String, Object> data = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        Object value;
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next());
            value = jsonObject.opt(key);
            if (null == value){
                data.put(key,"");
            }else if (value instanceof String) {
                Object json = new JSONTokener((String) value).nextValue();
                if (json instanceof JSONObject || json instanceof JSONArray) {
                    data.put(key, jsonToHashMap((JSONObject) json));
                }else {
                    data.put(key,value);
                }
            }else {
                data.put(key,value);
            }
        }
        return data;
    }
}
