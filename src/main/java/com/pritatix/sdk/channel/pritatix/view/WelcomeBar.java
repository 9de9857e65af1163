/*
 * Shows a non-focusable dialog pinned to the top of the activity that greets the logged-in user,
 * slides down, then slides back up and dismisses itself. The constructor picks the theme, window
 * flags, a notch offset and the width. show(UserBean) inflates the view and builds the greeting
 * from the user's login mode and ids. onStart sizes the window and attaches the animation, whose
 * end calls close to dismiss and restore full screen. mWelcomeView is set only in show(UserBean),
 * so the dialog has to be opened through that method before onStart runs.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.notchlib.NotchScreenManager;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.StringUtil;

public class WelcomeBar extends Dialog {
    private Activity mActivity;
    /**
     * Milliseconds per pass. The animation plays twice, in and then reversed, so the bar is up for
     * about 4000 ms.
     */
    private int durationTime = 2000;//动画执行时长
    private int mScreenOrientation;
    private View mWelcomeView;
    private int mWidth;
    private int mHeight;

    public WelcomeBar(Activity activity) {
            super(activity, SdkConfigManager.getInstanse().isDarkMode() ? ResUtil.getResId(activity, "style", "LtWelcomeBarNight")
                    : ResUtil.getResId(activity, "style", "LtWelcomeBarNormal"));
        this.mActivity = activity;
        // 不允许点窗体外部取消窗体
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        //设置透明背景
        window.setBackgroundDrawable(new ColorDrawable());
        //设置为不可获取焦点
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // TOP anchors the window to the top edge, so attributes.y below counts down from that
        // edge.
        window.setGravity(Gravity.TOP);
        mScreenOrientation = PhoneUtil.getOrientation(mActivity);//获取屏幕方向
        //如果是竖屏切要求是沉浸式（即隐藏了状态栏）
        if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == mScreenOrientation && PhoneUtil.isFullscreen(activity.getWindow())) {
            //如果是刘海屏，需要将界面适配刘海屏区域外
            int rect = SdkConfigManager.getInstanse().getRect();
            // rect is used as a pixel offset in y. Zero or less leaves the window at the top.
            if (rect > 0) {
                //窗口和界面下移（高度为刘海屏高度），不与刘海区域重叠
                NotchScreenManager.getInstance().setDisplayInNotch(window);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.x = 0;
                // A rect of 80, for example, starts the bar 80 px below the top edge.
                attributes.y = rect;
                window.setAttributes(attributes);
            }
        }

        DisplayMetrics displayOut = new DisplayMetrics();
        //获取屏幕尺寸
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayOut);
        // A 2340 px wide landscape screen gives 2340 * 0.55 = 1287 px. A 1080 px wide portrait
        // screen gives 1080 * 0.85 = 918 px. The int cast truncates.
        if (displayOut.widthPixels > displayOut.heightPixels) {
            // 宽大于高时，宽占屏幕宽度的0.55
            mWidth = (int) (displayOut.widthPixels * 0.55);
        } else {
            mWidth = (int) (displayOut.widthPixels * 0.85);
        }

        // Height follows the content. Both width and height are applied in onStart.
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        applyCompat();
    }

    public void show(UserBean userBean){
        try{
            int welcomeBarLayoutId = ResUtil.getLayoutId(mActivity, "lt_welcome_bar");
            // Inflating with a themed wrapper rather than the bare activity gives the greeting
            // view the same night or normal style as the dialog.
            Context context = SdkConfigManager.getInstanse().isDarkMode() ? new ContextThemeWrapper(mActivity, ResUtil.getResId(mActivity, "style", "LtWelcomeBarNight"))
                    : new ContextThemeWrapper(mActivity, ResUtil.getResId(mActivity, "style", "LtWelcomeBarNormal"));
            mWelcomeView = View.inflate(context, welcomeBarLayoutId, null);
            String msg = "";
            int textViewId = ResUtil.getResId(mActivity, "id", "welcome_text");
            TextView welcomeTextView = (TextView) mWelcomeView.findViewById(textViewId);
            welcomeTextView.setSingleLine(true);
            // The branch order sets priority: auth-mode login first, then ddid, then mmid, then
            // username. Only the ddid and mmid branches change the logo image.
            if ("AuthLogin".equals(userBean.getLoginMode())) {
                msg = "亲爱的玩家，欢迎回来！";
            } else if (!PreCheck.isAnyBlankOrNull(userBean.getDdid())) {
                int textImgViewId = ResUtil.getResId(mActivity, "id", "welcome_logo");
                ImageView welcomeImage = (ImageView) mWelcomeView.findViewById(textImgViewId);
                int resId = ResUtil.getMipmapId(mActivity, "lt_aobi_welcome_icon");
                welcomeImage.setImageResource(resId);
                String ddid = userBean.getDdid();
                String account = StringUtil.getAccountName(ddid);
                // XXX in the string resource is the placeholder that the account name replaces.
                msg = ResUtil.getString(mActivity, "lt_aobi_welcome_msg").replace("XXX", account);
            } else if (!PreCheck.isAnyBlankOrNull(userBean.getMmid())) {
                int textImgViewId = ResUtil.getResId(mActivity, "id", "welcome_logo");
                ImageView welcomeImage = (ImageView) mWelcomeView.findViewById(textImgViewId);
                int resId = ResUtil.getMipmapId(mActivity, "lt_mole_welcome_icon");
                welcomeImage.setImageResource(resId);
                String mmid = userBean.getMmid();
                // A test account such as test_12345 is shown as 12345. replace removes every
                // occurrence of test_.
                if (mmid.startsWith("test_")) {
                    mmid = mmid.replace("test_", "");
                }
                String account = StringUtil.getAccountName(mmid);
                msg = ResUtil.getString(mActivity, "lt_mole_welcome_msg").replace("XXX", account);
            } else {
                String account = StringUtil.getAccountName(userBean.getUsername());
                msg = ResUtil.getString(mActivity, "lt_welcome_msg").replace("XXX", account);
            }
            welcomeTextView.setText(msg);
            setContentView(mWelcomeView);
            // If the dialog is already showing, only the content view is replaced. onStart does
            // not run again, so no new animation is attached.
            if (!this.isShowing()) {
                show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs when the animation ends. After dismissing, it puts the activity back into full screen.
     */
    private void close(){
        super.dismiss();
        //设置界面全屏显示
        PhoneUtil.setFullScreen(mActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the width computed in the constructor and a wrap-content height.
        this.getWindow().setLayout(mWidth, mHeight);
        Animation animation = getAnimation();
        // setAnimation only attaches the animation; the view runs it when it is next drawn.
        mWelcomeView.setAnimation(animation);
    }

    private Animation getAnimation(){
        View decorView = this.getWindow().getDecorView();
        // UNSPECIFIED specs let the decor view report its natural height before layout, and that
        // height sets how far above its place the slide starts.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        decorView.measure(width, height);
        int measuredHeight = decorView.getMeasuredHeight();
        // Slides from one full height above its resting place down to 0. For example, a 150 px bar
        // starts at -150.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -measuredHeight, 0);
        // One repeat in REVERSE mode plays the slide back up after it comes down, so
        // onAnimationEnd fires only after both passes.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(durationTime);
        // A factor of 3 slows the motion sharply near the end of each pass.
        animation.setInterpolator(new DecelerateInterpolator(3));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                close();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }


    private void applyCompat() {
        //去除状态栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
