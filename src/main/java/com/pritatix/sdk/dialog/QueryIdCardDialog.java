/*
 * Asks the user for a real name and an ID card number, checks both locally, then posts them with a
 * signature to a server and hands the outcome to the caller's callback as a JSON string. The map
 * carries status "1" with birthday and age when the server answers status "0", and otherwise
 * status "0" with a message, which is also what closing the dialog reports. The dialog is added
 * straight to the Activity's fragment manager, not through DialogStack, and any server response
 * closes it.
 */
package com.pritatix.sdk.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryIdCardDialog {
    private CustomScaleDialog mDialog;
    private Activity mActivity;
    private EditText real_name;
    private EditText id_card;
    private Callable mCallable;
    /**
     * Read once at construction; a numeric value selects the mini logo for the title image.
     */
    private String mGame;
    /**
     * Kept in encrypted form and passed through AesUtil.decrypt only when a request is sent.
     */
    private static final String QUERY_IDCARD_URL = "Tw+IUb/kXHe0UOUPhQ2YuxGJSqKomu4h2ug0/P3v4CLTK8h+LTJcmDiesh7GqNGr8oM9uiD+xJiyisuA9s6qSw==";

    /**
     * Appended last to the string hashed in getSign.
     */
    public static final String KEY = "SIGN_KEY_PLACEHOLDER";


    public QueryIdCardDialog(Activity activity){
        this.mActivity = activity;
        mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
    }


    public void showIdCardDialog(Callable callable) {
        // Closes a dialog left from an earlier call so two copies are not stacked; the new
        // callback then replaces the old one.
        if(mDialog != null) {
            mDialog.dismissAllowingStateLoss();
        }
        this.mCallable = callable;
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        // 设置自定义视图
        mDialog.setContentView("lt_query_idcard_dialog", true);
        mDialog.setCancelable(false);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int viewType) {
                initViewAction(view, viewType);
            }
        });
        FragmentTransaction mTransaction = mActivity.getFragmentManager().beginTransaction();
        mTransaction.add(mDialog, "queryIdCardDialog");
        // commitAllowingStateLoss lets the dialog be added even after the Activity has saved its
        // state, where a plain commit would throw.
        mTransaction.commitAllowingStateLoss();
    }

    public void initViewAction(View view, int viewAction) {
        real_name = (EditText) view.findViewById(ResUtil.getResId(mActivity,"id","real_name_content"));
        id_card = (EditText) view.findViewById(ResUtil.getResId(mActivity,"id","id_card_content"));


        Button btnSub = (Button) view.findViewById(ResUtil.getResId(mActivity, "id", "btn_submit"));
        ImageView btnCloseIv = (ImageView) view.findViewById(ResUtil.getResId(mActivity, "id", "lt_iv_dialog_close"));
        //标题
        ImageView tvTitle = (ImageView) view.findViewById(ResUtil.getResId(mActivity, "id", "title_img"));
        try {
            // A failure loading the logo is caught and only printed, leaving the image as the
            // layout sets it.
            if (PreCheck.isNum(mGame)) {
                tvTitle.setImageResource(ResUtil.getMipmapId(mActivity, "logo_mini"));
            } else {
                tvTitle.setImageResource(ResUtil.getMipmapId(mActivity, "lt_ic_ltlogo"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //按钮点击
        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = real_name.getText().toString().trim();
                String idCard = id_card.getText().toString().trim();
                // The name is checked only for being blank after trimming, while the ID number
                // must pass PreCheck.isIdCard; either failure shows a toast and keeps the dialog
                // open.
                if (PreCheck.isAnyBlank(name)) {
                    Toast.makeText(mActivity, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!PreCheck.isIdCard(idCard)) {
                    Toast.makeText(mActivity, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                doQuery(name,idCard);
            }
        });

        btnCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling reports status "0" before closing, so the caller learns the dialog is
                // gone.
                if (mCallable != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("status", "0");
                    params.put("message", "取消操作");
                    mCallable.call(JsonUtil.getInstance().toJson(params));
                }
                dismiss();
            }
        });
    }

    private void doQuery(String realName, String idCard) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("realName", realName);
        params.put("idCard", idCard);
        String sign = getSign(realName,idCard);
        params.put("sign", sign);
        String request;
        // The body sends idCard, realName and sign, and the sign is built from the same two
        // values.
        request =  "idCard=" + idCard +"&realName="+realName+ "&sign=" + sign;
        ProgressUtil.showTip(mActivity,"");
        HttpUtils.asyncPost(AesUtil.decrypt(QUERY_IDCARD_URL), request, new Callable<String>() {
            @Override
            public void call(String result) {
                ProgressUtil.dismiss();
                // The progress tip and the dialog both close first, so every response, success or
                // failure, ends the dialog and a retry needs a new showIdCardDialog call.
                dismiss();
                Map<String, String> resultMap = new HashMap<String, String>();
                // An empty or null body is reported as a server error asking the user to retry.
                if(TextUtils.isEmpty(result)){
                    if(mCallable != null){
                        resultMap.put("status", "0");
                        resultMap.put("message", "服务器异常，请重试~");
                        mCallable.call(JsonUtil.getInstance().toJson(resultMap));
                    }
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Server status "0" means success and becomes status "1" for the caller;
                        // "data" arrives as a string holding nested JSON, so it is parsed a second
                        // time.
                        if("0".equalsIgnoreCase(jsonObject.getString("status"))){
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            resultMap.put("status", "1");
                            resultMap.put("birthday",data.getString("birthday"));
                            resultMap.put("age",data.getString("age"));
                        }else{
                            String message = jsonObject.getString("message");
                            resultMap.put("status", "0");
                            resultMap.put("message", message);
                        }
                        if(mCallable != null){
                            mCallable.call(JsonUtil.getInstance().toJson(resultMap));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultMap.put("status", "0");
                        resultMap.put("message", e.getMessage());
                        if(mCallable != null){
                            mCallable.call(JsonUtil.getInstance().toJson(resultMap));
                        }
                    }
                }
            }
        });
    }


    /**
     *  生成签名
     */
    private String getSign(String realName, String idCard){
        // MD5 over idCard, realName, the current date string and KEY in that order, lowercased;
        // the server must build the same string, so the signature changes whenever the date string
        // does.
        String sign = MD5Util.getMd5(idCard + realName + DateUtil.getDateStrCompact(new Date()) + KEY).toLowerCase();
        return sign;
    }

    public  void dismiss() {
        if(mDialog != null){
            mDialog.dismissAllowingStateLoss();
        }
    }
}
