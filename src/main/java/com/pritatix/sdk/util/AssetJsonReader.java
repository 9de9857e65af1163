package com.pritatix.sdk.util;

import android.content.Context;
import android.os.AsyncTask;

import com.pritatix.sdk.callback.Callable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetJsonReader {

    /**
     * 异步读取assets中的JSON文件，结果通过callable返回
     */
    public static void loadJSONFromAssetAsync(Context context, String fileName, Callable<String> callable) {
        new LoadJsonTask(context, fileName, callable).execute();
    }

    private static class LoadJsonTask extends AsyncTask<Void, Void, String> {
        private Context mContext;
        private String mFileName;
        private Callable<String> mCallable;

        public LoadJsonTask(Context context, String fileName, Callable<String> callable) {
            mContext = context;
            mCallable = callable;
            mFileName = fileName;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            InputStream is = null;
            BufferedReader reader = null;
            try {
                is = mContext.getAssets().open(mFileName);
                reader = new BufferedReader(new InputStreamReader(is));

                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (mCallable != null) {
                mCallable.call(result);
            }
        }
    }
}
