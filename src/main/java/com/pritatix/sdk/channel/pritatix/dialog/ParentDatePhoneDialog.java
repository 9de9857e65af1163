/*
 * Collects a guardian's birth date, phone number and SMS code, and hands them to the caller's
 * Callable as string maps. The send-code button passes action send with phoneNum, and the confirm
 * button passes action submit with phone, birthDate and code. Both buttons first check that a
 * birth date is set, that the age is at least 18 and that the phone number is valid. An inline
 * DatePicker and the phone/code block share the same space and are shown alternately, tracked by
 * showDatePick. After a send, setCodeBtnCountDown disables the code button for a 120 s countdown,
 * which dismiss cancels.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.HashMap;
import java.util.Map;

public class ParentDatePhoneDialog extends CommonScaleDialog {
    /**
     * Countdown length in ms: 1000 * 120 = 120000, that is 120 one-second ticks.
     */
    private long mTime = 1000 *120;
    private EditText mPhoneNumEdit;
    private EditText mBirthDateEdit;
    private EditText mCodeEdit;
    private TextView mTvSendCode;
    private CountDownTimer mTimer;
    /**
     * True while the DatePicker is visible and the phone/code layout is hidden.
     */
    private boolean showDatePick = false;

    public ParentDatePhoneDialog(Activity activity, Callable callable) {
        super(activity);
        final CommonScaleDialog mDialog = new CommonScaleDialog(activity);
        // The dark flag picks between the two layouts; both must contain every view id that
        // initView looks up.
        if(SdkConfigManager.getInstanse().isDarkMode()){
            setSubContentView("lt_parent_date_phone_dialog_dark", true,1);
        }else {
            setSubContentView("lt_parent_date_phone_dialog", true,1);
        }

        setIDialogName("ParentDatePhoneDialog");
        setLtTitle("监护人（家长）认证");
        setSubmitText("确认", null);
        setBackType(1);
        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View v, int contentType) {
                initView(activity,v,contentType,callable);
            }
        });
    }

    /**
     * The callable receives only input that has passed these checks, and it must act on the map
     * according to its action key.
     */
    private void  initView(Activity activity,View v,int contentType,Callable<Map<String,String>> callable){
        mBirthDateEdit = v.findViewById(ResUtil.getId(activity,"item_birth_date_et"));
        Context context;
        if(SdkConfigManager.getInstanse().isDarkMode()){
            context = new ContextThemeWrapper(activity, ResUtil.getResId(activity, "style", "LtDialogNight"));
        }else {
            context = new ContextThemeWrapper(activity,ResUtil.getResId(activity,"style","LtDialogNormal"));
        }

        DatePicker datePick = v.findViewById(ResUtil.getId(context,"date_picker"));
        // Only the spinner-style picker is shown, without the calendar view.
        datePick.setCalendarViewShown(false);

        mPhoneNumEdit = CommonViewUtil.setCommonEdit(activity,v,"请输入监护人（家长）电话","item_phone_num");
        View codeLayout = v.findViewById(ResUtil.getId(activity,"item_code"));
        mCodeEdit = codeLayout.findViewById(ResUtil.getId(activity,"et_content"));
        CommonViewUtil.setEditTextInputSpace(mCodeEdit);
        mTvSendCode = v.findViewById(ResUtil.getId(activity,"tv_code"));
        mTvSendCode.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShushuLogHelper.getInstance().clickReport(activity,"获取短信验证码");
                String birth = mBirthDateEdit.getText().toString().trim();
                if(PreCheck.isAnyBlankOrNull(birth)){
                    ToastUtils.show("请选择监护人（家长）出生年月");
                    return;
                }
                // Dashes are stripped before the age is computed, so a field value of 1985-03-07
                // reaches DateUtil.getAge as 19850307; an age under 18 stops the request.
                int age = DateUtil.getAge(birth.replace("-",""));
                if(age<18){
                    ToastUtils.show("请选择正确的家长生日");
                    return;
                }
                String phone = mPhoneNumEdit.getText().toString().trim();
                if (!PreCheck.isPhoneNum(phone)){
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                // The key here is phoneNum, while the submit map uses phone, so the callable must
                // read each action with its own key.
                Map<String,String> paraMap = new HashMap<>();
                paraMap.put("action","send");
                paraMap.put("phoneNum",phone);

                if(callable!= null){
                    callable.call(paraMap);
                }

            }
        }));
        RelativeLayout phoneCodeLayout = v.findViewById(ResUtil.getId(activity,"parent_date_phone_code_rl"));
        TextView mChooseBirth = v.findViewById(ResUtil.getId(activity,"item_choose_birth_date"));
        ImageView chooseImg = v.findViewById(ResUtil.getId(activity,"choose_arrow_img"));
        // One proxy serves both the label and the arrow, so either of them toggles the picker.
        ClickProxy clickProxy = new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the picker through this toggle is the only path that writes a date into
                // mBirthDateEdit.
                if(showDatePick){
                    showDatePick = false;
                    //隐藏
                    mChooseBirth.setText("请选择");
                    chooseImg.setImageResource(ResUtil.getMipmapIdWithDark(activity,"lt_ic_under_arrow"));
                    phoneCodeLayout.setVisibility(View.VISIBLE);
                    datePick.setVisibility(View.GONE);

                    String year = datePick.getYear()+"";
                    // DatePicker months are zero-based, so index 2 becomes 3 and is padded to 03;
                    // day 7 is padded to 07, giving for example 1985-03-07.
                    int month = datePick.getMonth()+1;
                    String moStr = month+"";
                    if(month <10){
                        moStr = "0"+month;
                    }
                    int day = datePick.getDayOfMonth();

                    String dayStr = String.valueOf(day);
                    if(day<10){
                        dayStr = "0"+day;
                    }
                    String content = year+"-"+moStr+"-"+dayStr;
                    mBirthDateEdit.setText(content);
                }else {
                    showDatePick = true;
                    //显示
                    mChooseBirth.setText("完成");
                    chooseImg.setImageResource(ResUtil.getMipmapIdWithDark(activity,"lt_ic_up_arrow"));
                    phoneCodeLayout.setVisibility(View.GONE);
                    datePick.setVisibility(View.VISIBLE);
                }
            }
        });
        mChooseBirth.setOnClickListener(clickProxy);
        chooseImg.setOnClickListener(clickProxy);

        // Tapping the date field only closes the picker and restores the phone/code layout; unlike
        // the done toggle, it does not copy the picker's value.
        mBirthDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShushuLogHelper.getInstance().clickReport(activity,"选择出生年月日");
                showDatePick = false;
                //隐藏
                mChooseBirth.setText("请选择");
                chooseImg.setImageResource(ResUtil.getMipmapIdWithDark(activity,"lt_ic_under_arrow"));
                phoneCodeLayout.setVisibility(View.VISIBLE);
                datePick.setVisibility(View.GONE);
            }
        });

        Button mBtnSubmit = v.findViewById(ResUtil.getId(activity,"lt_common_submit"));
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShushuLogHelper.getInstance().clickReport(activity,"确定");
                String birth = mBirthDateEdit.getText().toString().trim();
                if(PreCheck.isAnyBlankOrNull(birth)){
                    ToastUtils.show("请选择监护人（家长）出生年月");
                    return;
                }
                // The stripped form is what goes into the result map, so birthDate is sent as
                // yyyyMMdd, for example 19850307.
                birth = birth.replace("-","");
                int age = DateUtil.getAge(birth);
                if(age<18){
                    ToastUtils.show("请选择正确的家长生日");
                    return;
                }
                String phone = mPhoneNumEdit.getText().toString().trim();
                if (!PreCheck.isPhoneNum(phone)){
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                String code = mCodeEdit.getText().toString().trim();
                // The code is only checked for blankness; its length and digits are left to the
                // callable.
                if(PreCheck.isAnyBlankOrNull(code)){
                    ToastUtils.show("请输入短信验证码");
                    return;
                }
                Map<String,String> resultMap = new HashMap<>();
                resultMap.put("action","submit");
                resultMap.put("phone",phone);
                resultMap.put("birthDate",birth);
                resultMap.put("code",code);

                if(callable!=null){
                    callable.call(resultMap);
                }
            }
        });

    }

    /**
     * mTvSendCode is assigned in initView, so this needs the sub view to exist first. The timer's
     * onFinish later restores the enabled colour and the enabled state.
     */
    public void setCodeBtnCountDown(Activity activity) {
        mTvSendCode.setTextColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity,"color", "lt_common_text_disable")));
        mTvSendCode.setEnabled(false);
        mTimer = getCountDownTimer(activity,mTvSendCode);
        mTimer.start();
    }

    private CountDownTimer getCountDownTimer(Activity activity,TextView tvCode) {
        return new CountDownTimer(mTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 119400 ms shows as 119s.
                String content = String.valueOf((int) (millisUntilFinished / 1000));
                tvCode.setText(content+"s"+"重新获取");
            }

            @Override
            public void onFinish() {
                tvCode.setText("重新获取");
                tvCode.setTextColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity,"color", "lt_common_text_enable")));
                tvCode.setEnabled(true);
            }
        };
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the timer keeps it from changing the code button after the dialog closes;
        // otherwise onFinish would still re-enable that view.
        stopTimer();
    }
}
