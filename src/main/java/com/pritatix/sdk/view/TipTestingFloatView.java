/*
 * Shows a draggable floating view inside the activity's window, or in a system-level window when
 * no activity is given. When the finger lifts, it animates the view toward the nearer side edge,
 * and it fades the view to half opacity after five idle seconds. A press held over 1.5 seconds
 * opens a tools popup. The constructor inflates the view, builds the fade timer and fills the
 * layout params in that order. After that, show() adds the view on the UI thread and dismiss()
 * removes it there. The touch listener routes each gesture through onFingerDown, onFingerMove and
 * onFingerUp, which share the touch coordinates, mParams and the mIsBeingDragged flag with the
 * snap animation and updateView.
 */
package com.pritatix.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.ResUtil;

public class TipTestingFloatView {

    /**
     * 上下文
     */
    private final Context mContext;
    /**
     * 当前所在页面
     */
    private final Activity mActivity;
    /**
     * Bound to the main looper so that snap-animation steps run on the UI thread, where the window
     * layout may be changed.
     */
    private final Handler mHandler;
    /**
     * Used by the snap animation, so the edge slide starts slowly and speeds up.
     */
    private final Interpolator mInterpolator;
    /**
     * 悬浮窗所在的WindowManager
     */
    private WindowManager mWindowManager;
    /**
     * 悬浮窗的布局参数
     */
    private WindowManager.LayoutParams mParams;
    private View mFloatView;
    /**
     * Display width in pixels, read once in initFloatWindow; it is both the left/right split point
     * and the x target of a right-edge snap.
     */
    private int mScreenWidth;

    private final int LEFT = 0;
    private final int RIGHT = 1;
    /**
     * Starts as RIGHT, so the first layout puts mParams.x at the screen width; onFingerUp rewrites
     * it after every touch.
     */
    private int mCurrentLocation = RIGHT;

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;

    /**
     * True while the finger moves or a snap step runs; the fade timer's onFinish reads it and
     * skips fading while the view is in motion.
     */
    private boolean mIsBeingDragged = false;
    /**
     * Volatile because show() and dismiss() may be called off the UI thread while their posted
     * runnables read it on the UI thread.
     */
    private volatile boolean mIsShowing = false;

    private CountDownTimer mHideTimer;

    /**
     * The offset of the finger inside the view; it is subtracted from the raw position so the
     * grabbed point stays under the finger while dragging.
     */
    private float mCurrentXInFloatView;
    private float mCurrentYInFloatView;
    private float mCurrentXInScreen;
    private float mCurrentYInScreen;
    private float mCurrentXDownInScreen;
    private float mCurrentYDownInScreen;
    /**
     * Snap progress from 0 to 1, set by each animator frame and read by updateViewLocation.
     */
    private float mResetLocationPercent;

    /**
     * Start point and down time used only to tell a tap (under 10 px of movement) from a drag, and
     * a long press (over 1500 ms) from a short one.
     */
    private float touchStartX;
    private float touchStartY;
    private boolean isClick;
    private long fingerDownTime = 0;

    public TipTestingFloatView(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper());
        mInterpolator = new AccelerateInterpolator();
        // 长按悬浮窗展示环境工具菜单
        onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showEnvPopupTools(v.getContext());
                // The returned value is ignored because onFingerUp calls this listener directly
                // rather than through the view's own long-click handling.
                return false;
            }
        };

        // The order matters: mTouchListener is a field initializer and is therefore already set
        // when initFloatView attaches it.
        initFloatView();
        initTimer();
        initFloatWindow();

    }

    /**
     * Null whenever no tools popup is open; showEnvPopupTools creates a new one each time and
     * closeEnvToolsPopupWindow clears it.
     */
    private PopupWindow mEnvToolsPopupWindow;

    private void initFloatView() {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
            int layoutResourceId = ResUtil.getLayoutId(mActivity, "lt_tip_testing_float_window");
            // If the layout is not found, mFloatView stays null, and show() then leaves mIsShowing
            // false and adds nothing.
            mFloatView = layoutInflater.inflate(mContext.getResources().getLayout(layoutResourceId), null);
            mFloatView.setOnTouchListener(mTouchListener);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initTimer() {
        try {
            // A 5000 ms countdown with an empty onTick; only onFinish matters. Finger-down cancels
            // it, and show() and the end of each snap restart it.
            mHideTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mIsBeingDragged || mFloatView == null) {
                        return;
                    }
                    mFloatView.setAlpha(0.5f);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initFloatWindow() {
        try {
            mParams = new WindowManager.LayoutParams();
            //添加到Activity的window中，而不是系统window
            if (mActivity != null) {
                // With an activity, the view is placed in that activity's own window as an
                // application-type window.
                mWindowManager = mActivity.getWindowManager();
                // 设置LayoutParams属性
                mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            } else {
                // Without an activity, the system window manager is used; on API 24 and above the
                // type is TYPE_PHONE, otherwise TYPE_TOAST.
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                //7.0以后窗口类型为2002,其他版本是2005
                if (Build.VERSION.SDK_INT > 23) {
                    // 设置LayoutParams属性
                    mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }
            Point point = new Point();
            // 获得屏幕分辩率
            mWindowManager.getDefaultDisplay().getSize(point);
            mScreenWidth = point.x;
            mParams.format = 1;
            // FLAG_NOT_FOCUSABLE默认设置让悬浮框可穿透,不然所有的触摸事件都被FloatView抢走了，Activity就不接受到触摸事件了
            mParams.gravity = Gravity.START | Gravity.TOP;
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;  // 不可聚焦
            //表示FloatView的位置，从左上角开始计算，point.y/2/3 表示屏幕高度的1/6处
            if (mCurrentLocation == LEFT) {
                mParams.x = 0;
            } else {
                mParams.x = mScreenWidth;
            }

            // For example, a 1920 px tall display gives 1920 / 2 / 3 = 320 px from the top.
            mParams.y = point.y / 2 / 3;
            // 设置悬浮窗口长宽数据
            mParams.alpha = 1.0f;
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every event is consumed, so the view's own click and long-click handling never runs; both
     * are synthesized in onFingerUp from the recorded touch data.
     */
    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.i(ConstantUtil.TAG, "TipTestingFloatView onTouch : " + event.getAction());
            final int action = event.getAction();
            // Actions other than down, up, cancel and move fall through and are ignored.
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    onFingerDown(event);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    onFingerUp();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    onFingerMove(event);
                    break;
                }
            }
            return true;
        }
    };

    /**
     * 手指触摸到View时
     */
    private void onFingerDown(MotionEvent event) {
        try {
            // A new gesture clears the drag flag, stops the pending fade and restores full
            // opacity, so a faded view lights up as soon as it is touched.
            mIsBeingDragged = false;

            mHideTimer.cancel();

            mCurrentXInFloatView = event.getX();
            mCurrentYInFloatView = event.getY();
            mCurrentXDownInScreen = event.getRawX();
            mCurrentYDownInScreen = event.getRawY();
            mCurrentXInScreen = event.getRawX();
            mCurrentYInScreen = event.getRawY();

            mFloatView.setTranslationX(0);
            mFloatView.setAlpha(1.0f);

            touchStartX = event.getRawX();
            touchStartY = event.getRawY();
            isClick = true;
            fingerDownTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手指在View上移动
     */
    private void onFingerMove(MotionEvent event) {
        try {
            mIsBeingDragged = true;
            mCurrentXInScreen = event.getRawX();
            mCurrentYInScreen = event.getRawY();
            // The window only starts following once the finger has moved more than a quarter of
            // the view width on either axis; with a 120 px wide view, that is 30 px.
            if (Math.abs(mCurrentXInScreen - mCurrentXDownInScreen) > mFloatView.getWidth() / 4f
                    || Math.abs(mCurrentYInScreen - mCurrentYDownInScreen) > mFloatView.getWidth() / 4f) {
                mParams.x = (int) (mCurrentXInScreen - mCurrentXInFloatView);
                // For example, with rawY 500, an offset inside the view of 40 and a view height of
                // 80, y = 500 - 40 - 40 = 420.
                mParams.y = (int) (mCurrentYInScreen - mCurrentYInFloatView) - mFloatView.getHeight() / 2;
                updateView();
            }

            float dx = event.getRawX() - touchStartX;
            float dy = event.getRawY() - touchStartY;
            // Once the finger strays more than 10 px from the start on either axis, this gesture
            // can no longer count as a tap or long press.
            if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                isClick = false;
            }

            // 滑动之后要关闭下拉popupWindow
            closeEnvToolsPopupWindow();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手指离开View时
     */
    private void onFingerUp() {
        try {
            // The side is chosen from the last finger position; on a 1080 px wide screen, x = 540
            // snaps left and x = 541 snaps right.
            if (mCurrentXInScreen <= mScreenWidth / 2f) {
                mCurrentLocation = LEFT;
            } else {
                mCurrentLocation = RIGHT;
            }

            // The snap animation starts on every release, taps included; updateViewLocation leaves
            // the view where it is if it already sits at an edge.
            addAnimator();

            if (Math.abs(mCurrentXInScreen - mCurrentXDownInScreen) > mFloatView.getWidth() / 5f
                    || Math.abs(mCurrentYInScreen - mCurrentYDownInScreen) > mFloatView.getHeight() / 5f) {
                mIsBeingDragged = false;
            }

            // A tap fires the click listener when it is set. If the same tap also lasted over 1500
            // ms, the long-click listener fires after it, so both can run for one release.
            if (isClick) {
                if (onClickListener != null) {
                    onClickListener.onClick(mFloatView);
                }

                if (onLongClickListener != null) {
                    if (System.currentTimeMillis() - fingerDownTime > 1500L) {
                        onLongClickListener.onLongClick(mFloatView);
                    }
                }

                isClick = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取状态栏的高度
     *
     * @return 状态栏的高度
     */
    private int getStatusBarHeight() {
        // Returns 0 when the system dimen is missing or the lookup throws; updateView then falls
        // back to 25 px.
        int height = 0;
        try {
            //dimen是内置定义好的资源类型,"android"指定系统资源
            int rid = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (rid > 0) {
                height = mContext.getResources().getDimensionPixelSize(rid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 添加当手指离开后的动画效果，紧贴在屏幕左边或者右边
     */
    private void addAnimator() {
        try {
            // A single target value makes the animator run from 0 up to 100 over 200 ms; each
            // frame divides it by 100 into mResetLocationPercent.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(100.0f);
            valueAnimator.setInterpolator(mInterpolator);
            valueAnimator.setDuration(200);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    try {
                        if (animation.getAnimatedValue() != null) {
                            float value = (float) animation.getAnimatedValue();
                            mResetLocationPercent = value / 100.0f;
                            // Each step is posted to the main handler. It sets the drag flag first
                            // so that the fade timer cannot dim the view in the middle of a snap.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIsBeingDragged = true;
                                    updateViewLocation();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end and cancel paths both clear the flag and restart the fade timer, so
                    // the fade comes five seconds after the snap stops.
                    mIsBeingDragged = false;
                    if (mHideTimer != null) {
                        mHideTimer.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsBeingDragged = false;
                    if (mHideTimer != null) {
                        mHideTimer.start();
                    }
                }
            });

            if (!valueAnimator.isRunning()) {
                valueAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateViewLocation() {
        try {
            // The view moves only while x lies strictly between 0 and the screen width. Each frame
            // interpolates from mCurrentXInScreen rather than from the current x, so progress does
            // not compound.
            if (mParams.x > 0 && mParams.x < mScreenWidth) {
                if (mCurrentLocation == LEFT) {
                    // For example, with the finger at 300 and progress 0.5, x = 300 - 0.5 * 300 =
                    // 150; at progress 1, x reaches 0.
                    mParams.x = (int) (mCurrentXInScreen - mResetLocationPercent * mCurrentXInScreen);
                } else {
                    // For example, on a 1080 px screen with the finger at 800 and progress 0.5, x
                    // = 800 + 0.5 * 280 = 940; at progress 1, x reaches 1080.
                    mParams.x = (int) (mCurrentXInScreen + mResetLocationPercent * (mScreenWidth - mCurrentXInScreen));
                }
                updateView();
            }
            mIsBeingDragged = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateView() {
        try {
            mIsBeingDragged = true;

            // This keeps the view below the status bar. For example, with an 80 px view and y =
            // 30, 30 - 40 is at most 0, so y becomes the status bar height or 25.
            if (mParams.y - mFloatView.getHeight() / 2 <= 0) {
                int statusBarHeight = getStatusBarHeight();
                if (statusBarHeight > 0) {
                    mParams.y = statusBarHeight;
                } else {
                    mParams.y = 25;
                }
                mIsBeingDragged = true;
            }

            // The window manager throws if the view is not currently attached; the catch below
            // absorbs this, for example for moves made after dismiss().
            mWindowManager.updateViewLayout(mFloatView, mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            Log.i(ConstantUtil.TAG, "TipTestingFloatView show");
            if (mIsShowing) {
                return;
            }
            // The flag is set on the calling thread before posting, so a second call returns
            // early. It becomes true only when the window manager, params and view all exist.
            mIsShowing = mWindowManager != null && mParams != null && mFloatView != null;

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The parent check keeps the view from being added twice, which addView would
                    // reject.
                    if (mIsShowing && mFloatView.getParent() == null) {
                        mWindowManager.addView(mFloatView, mParams);
                    }

                    if (mHideTimer == null) {
                        initTimer();
                    }
                    // The timer is started even when nothing was added, for example when the view
                    // failed to inflate.
                    mHideTimer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            if (!mIsShowing) {
                return;
            }
            // The flag is cleared at once so that repeated calls return early; the actual removal
            // happens later on the UI thread.
            mIsShowing = false;

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeEnvToolsPopupWindow();
                    mFloatView.clearAnimation();
                    mHideTimer.cancel();
                    if (mFloatView.getParent() != null) {
                        // Removal is synchronous, so the view is detached before this runnable
                        // ends and show() can add it again.
                        mWindowManager.removeViewImmediate(mFloatView);
                    }

                    mIsBeingDragged = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Reached only through the long-press path in onFingerUp. Any popup opened earlier is replaced
     * in the field by the new one.
     */
    private void showEnvPopupTools(Context context) {
        BaseUtil.logErrorMsg("TipTestingFloatView","展示悬浮下拉菜单");
        if (mFloatView == null || mActivity == null) {
            return;
        }
        //展示popupWindow
        int envLayoutId = ResUtil.getLayoutId(context,"lt_env_popup_layout");
        View toolsLayout = LayoutInflater.from(context).inflate(envLayoutId, null);
        // A focusable popup with a transparent background and outside touch enabled closes when
        // the user touches outside it.
        mEnvToolsPopupWindow = new PopupWindow(toolsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mEnvToolsPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent, null));
        mEnvToolsPopupWindow.setOutsideTouchable(true);
        TextView tvSwitchEnv = toolsLayout.findViewById(ResUtil.getId(context,"switch_sdk_domain"));
        // The popup closes only if the launch succeeded; on failure a toast is shown and the popup
        // stays open.
        tvSwitchEnv.setOnClickListener(v -> {
            boolean isSuccess = jumpToEnvironmentApp(context);
            if (isSuccess) {
                mEnvToolsPopupWindow.dismiss();
                mEnvToolsPopupWindow = null;
            }
        });

        TextView tvClose = toolsLayout.findViewById(ResUtil.getId(context,"btn_env_close"));
        if (tvClose != null) {
            // Closing from the popup also hides the whole floating view through dismiss().
            tvClose.setOnClickListener(v -> {
                mEnvToolsPopupWindow.dismiss();
                mEnvToolsPopupWindow = null;
                dismiss();
            });
        }

        // These are the params the view was added with, and they are null if it was never added.
        // The popup is then placed 20 px below the view; with y = 320 and an 80 px view, it
        // appears at 420.
        WindowManager.LayoutParams tipFloatViewParams = (WindowManager.LayoutParams) mFloatView.getLayoutParams();
        if (tipFloatViewParams != null) {
            int x = tipFloatViewParams.x; // floatView 在屏幕中的 x 坐标
            int y = tipFloatViewParams.y + mFloatView.getHeight() + 20; // floatView 在屏幕中的 y 坐标  popupWindow 距离 floatView 下方 20个像素
            mEnvToolsPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        } else {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "floatView params 为空，无法展示popouWindows!");
        }
    }

    private void closeEnvToolsPopupWindow() {
        if (mEnvToolsPopupWindow != null) {
            mEnvToolsPopupWindow.dismiss();
            mEnvToolsPopupWindow = null;
        }
    }

    /**
     * Returns true after launching the app found for a fixed package name, or false after showing
     * a toast when no launch intent exists.
     */
    private boolean jumpToEnvironmentApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.pellarix.check");
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
            return true;
        } else {
            Toast.makeText(context, "环境切换工具未安装，请检查设备", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

}
