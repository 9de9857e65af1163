/*
 * Validates and splits host:port strings. parseAddress does no checking of its own, so calling
 * isValidProxyAddress first avoids its exceptions.
 */
package com.melleria.sdk.http.util;

import android.text.TextUtils;

import com.melleria.sdk.http.entity.UrlEntity;

public class UrlUtils {
    public static boolean isValidProxyAddress(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }

        // Exactly one colon is required, so "proxy.local:8080" passes, while an IPv6 literal or a
        // value without a port fails.
        String[] elems = url.split(":");
        if(elems.length != 2){
            LogUtils.e(url + " is not a valid url address");
            return false;
        }

        try{
            // The port only has to parse as an int; no range check is made, so "host:-1" passes.
            Integer.parseInt(elems[1]);
        }catch (Exception e){
            LogUtils.e(url + " doesn't hava a valid port");
            return false;
        }

        return true;
    }

    public static UrlEntity parseAddress(String url){
        String[] elems = url.split(":");
        return new UrlEntity(elems[0], Integer.parseInt(elems[1]));
    }
}
