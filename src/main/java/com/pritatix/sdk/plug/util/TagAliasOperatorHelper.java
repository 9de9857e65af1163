/*
 * A lazily created singleton that keeps two lists of integer sequence numbers, one for set-tags
 * and one for add-tags, plus a context stored by init. Callers add a number when they start an
 * operation and remove it by value later. The getters return the live lists, not copies.
 */
package com.pritatix.sdk.plug.util;

import android.content.Context;

import java.util.ArrayList;

/**
 * 功能描述:  别名 标签 操作的 单例
 */
public class TagAliasOperatorHelper {

    private ArrayList<Integer> mSetTagsSnList = new ArrayList<Integer>();
    private ArrayList<Integer> mAddTagsSnList = new ArrayList<Integer>();
    private Context context;
    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {

    }

    public static TagAliasOperatorHelper getInstance() {

        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }

        return mInstance;
    }

    public void init(Context context) {
        // A null context is ignored, so the earlier one is kept.
        if (context != null) {
            this.context = context;
        }
    }

    public ArrayList<Integer> getSetTagsSnList() {
        return mSetTagsSnList;
    }

    public ArrayList<Integer> getAddTagsSnList() {
        return mAddTagsSnList;
    }

    public void addSetSn(int sn) {
        mSetTagsSnList.add(sn);
    }

    public void addAddSn(int sn) {
        mAddTagsSnList.add(sn);
    }

    public void removeSetSn(int sn) {
        // Integer.valueOf selects remove(Object), which removes the first matching value rather
        // than an index, so duplicates leave the other copies.
        mSetTagsSnList.remove(Integer.valueOf(sn));
    }

    public void removeAddSn(int sn) {
        mAddTagsSnList.remove(Integer.valueOf(sn));
    }

}
