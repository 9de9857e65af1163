/*
 * Shows an urgent notice dialog built from the "urgentNotice" plug config, whose title and content
 * are read once when the lazily created singleton is built. urgentNotice shows the dialog and
 * records a view report only when the content is not blank, and returns whether it was shown.
 */
package com.pritatix.sdk.business.helper;

import android.app.Activity;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.dialog.CommonDialog;
import com.pritatix.sdk.util.PreCheck;

import java.util.Map;

public class UrgentNoticeHelper {
    public UrgentNoticeHelper(){
        try{
            Map<String,Object> map = SdkConfigManager.getInstanse().getPlugConfig("urgentNotice");
            // If the config lookup throws, both fields stay null and urgentNotice returns false;
            // String.valueOf turns a missing key into the text "null" rather than null.
            mTitle = String.valueOf(map.get("title"));
            mContent = String.valueOf(map.get("content"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static UrgentNoticeHelper getInstance(){
        return UrgentNoticeHolder.INSTANCE;
    }

    private static class UrgentNoticeHolder {
        private static final UrgentNoticeHelper INSTANCE = new UrgentNoticeHelper();
    }

    private String mTitle;
    private String mContent;

    public boolean urgentNotice(Activity activity){
        try{
            boolean result = false;
            if(PreCheck.isAnyBlankOrNull(mContent)){
                return result;
            }else {
                if(PreCheck.isAnyBlankOrNull(mTitle)){
                    // The default title is written back to the field, so later calls reuse it.
                    mTitle = "紧急公告";
                }
                showUrgentNotice(activity);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private void showUrgentNotice(Activity activity){
        // 显示紧急公告
        CommonDialog commonDialog = new CommonDialog(activity);
        commonDialog.setTitle(mTitle);
        commonDialog.setMessage(mContent);
        commonDialog.show();

        ShushuLogHelper.getInstance().viewReport(activity,"紧急公告弹窗", "");
    }
}
