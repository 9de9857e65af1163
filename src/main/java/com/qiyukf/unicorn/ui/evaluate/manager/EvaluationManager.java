/*
 * Keeps one evaluation state for a session and applies it to every registered entry view. An
 * evaluate request must pass a 1000 ms throttle, configuration checks, the state and a session
 * liveness check. It is then routed to a host listener when the page type is custom, to the
 * evaluation service when an earlier evaluation is being changed, or to the SDK's own dialog.
 * Submissions from that dialog go through EvaluationResultCallback, which reads the
 * package-private dialog, fragment and callback fields. setEvaluationEnabled or
 * updateEvaluateState must run before evaluating, because the state starts at 0 and every request
 * is refused until it changes.
 */
package com.qiyukf.unicorn.ui.evaluate.manager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.config.SessionInfo;
import com.qiyukf.unicorn.protocol.attachment.evaluation.RobotEvaluation;
import com.qiyukf.unicorn.protocol.attachment.request.EvaluationAttachment;
import com.qiyukf.unicorn.session.EvaluationSettings;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.storage.SessionStorage;
import com.qiyukf.unicorn.ui.UIConfigManager;
import com.qiyukf.unicorn.ui.evaluate.EvaluateDialog;
import com.qiyukf.unicorn.util.KeyboardUtils;
import com.qiyukf.unicorn.util.ScreenUtils;
import com.qiyukf.unicorn.util.ToastUtils;
import com.qiyukf.unicorn.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于统一维护各个组件的评价状态
 */
public final class EvaluationManager {

    /**
     * 0       不显示评价入口
     * 1       显示评价入口，未评价
     * 2       显示评价入口，已评价
     */
    private int evaluateState = 0;

    /**
     * When false, updateEvaluateState forces the state to 0 whatever SessionStorage holds.
     */
    private boolean evaluationEnabled;

    /**
     * Time in ms of the last evaluateWithCallback attempt. Its start value of 0 lets the first
     * call pass the throttle.
     */
    private long lastClickTime = 0;

    /**
     * Created on first registration. While it is null, updateEvaluateViews does nothing.
     */
    private List<TextView> evaluateViews;

    /**
     * Package-private so EvaluationResultCallback can cancel it and clear it after a successful
     * submit.
     */
    EvaluateDialog dialog;

    /**
     * A null fragment makes every entry point return early.
     */
    Fragment fragment;

    private String sessionId;

    /**
     * Caller's callback for the current attempt. The dialog's close listener and
     * EvaluationResultCallback both report to it.
     */
    RequestCallbackWrapper callback;

    public EvaluationManager(Fragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
    }

    /**
     * Does not recompute the state, so call updateEvaluateState afterwards to refresh the views
     * for the new session.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * No duplicate check: the same view added twice is updated twice.
     */
    public void addEvaluateView(TextView v) {
        if (evaluateViews == null) {
            evaluateViews = new ArrayList<>();
        }
        evaluateViews.add(v);
    }

    /**
     * Read-only version of the checks in evaluateWithCallback. It does not update lastClickTime,
     * and it also refuses state 2 even when the session allows the evaluation to be changed.
     */
    public boolean canEvaluate() {
        if (System.currentTimeMillis() - lastClickTime < 1000) { //避免操作频繁
            return false;
        }
        if (fragment == null) {
            return false;
        }
        if (UnicornCore.getSessionManager() == null || UnicornCore.getSessionManager().getEvaluationService() == null) {
            return false;
        }
        UnicornCore.getSessionManager();
        RobotEvaluation itemEvaluation = EvaluationSettings.getRobotEvaluation(sessionId);
        if (itemEvaluation == null) {
            return false;
        }
        if (evaluateState == 0 || evaluateState == 2) { //未开启评价功能或已评价
            return false;
        }
        // Any one of the three conditions is enough: a closed session, an active session, or a
        // stored record that has not expired.
        return isSessionClosed() || isSessionActive(sessionId) || isSessionAvailable(sessionId);
    }

    /**
     * Passing null clears any callback kept from an earlier attempt once the checks pass.
     */
    public void evaluate() {
        evaluateWithCallback(null);
    }

    public void evaluateWithCallback(RequestCallbackWrapper callback) {
        if (System.currentTimeMillis() - lastClickTime < 1000) { //避免操作频繁
            return;
        }
        // Stamped before the other checks, so even a refused attempt starts a new 1000 ms window.
        // Taps at 0 ms and 400 ms let only the first one run.
        lastClickTime = System.currentTimeMillis();
        if (fragment == null) {
            return;
        }

        if (UnicornCore.getSessionManager() == null || UnicornCore.getSessionManager().getEvaluationService() == null) {
            ToastUtils.showToast(R.string.ysf_state_cannot_evaluation);
            return;
        }

        UnicornCore.getSessionManager();
        RobotEvaluation itemEvaluation = EvaluationSettings.getRobotEvaluation(sessionId);
        if (itemEvaluation == null) {
            ToastUtils.showToast(R.string.ysf_state_cannot_evaluation);
            return;
        }
        if (evaluateState == 0) { //0: 未开启评价功能
            ToastUtils.showToast(R.string.ysf_state_cannot_evaluation);
            return;
        }
        // State 2 continues only when the session's robot evaluation allows changes; otherwise it
        // is refused like state 0.
        if (evaluateState == 2 && !itemEvaluation.isModifyEnabled()) { //已评价
            ToastUtils.showToast(R.string.ysf_state_cannot_evaluation);
            return;
        }

        // The keyboard is hidden before the session check, so it closes even when the session
        // check below refuses.
        KeyboardUtils.hideKeyboard(fragment);

        if (!isSessionClosed() && !isSessionActive(sessionId) && !isSessionAvailable(sessionId)) {
            ToastUtils.showToast(R.string.ysf_session_close_cannot_evaluation);
            return;
        }

        // Set only after all refusals, so the dialog and the result callback report to the caller
        // of this attempt.
        this.callback = callback;

        if (evaluateState == 2) { //已评价
            // The earlier evaluation is looked up by the message UUID stored for this session.
            // Without that message and an EvaluationAttachment, nothing can be changed.
            IMMessage message = MsgDBHelper.queryMessageByUuid(SessionStorage.getEvaluationMessageUuid(sessionId));
            EvaluationAttachment evaluation = null;
            if (message != null && message.getAttachment() instanceof EvaluationAttachment) {
                evaluation = (EvaluationAttachment) message.getAttachment();
            }
            if (evaluation == null) {
                ToastUtils.showToast(R.string.ysf_state_cannot_evaluation);
                return;
            }
            if (itemEvaluation.getEvaluationPageType() == 2) { //自定义评价处理
                if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                    EvaluationOpenEntry entry = new EvaluationOpenEntry();
                    entry.setEvaluatorScenes(1);
                    // For a change, the exchange comes from the stored message while the session
                    // id comes from its attachment. The last remark and source let the host page
                    // show the earlier answer.
                    entry.setExchange(message.getSessionId());
                    entry.setLastRemark(evaluation.getRemark());
                    entry.setLastSource(evaluation.getSource());  // 评价来源
                    entry.setSessionId(evaluation.getSessionId());
                    entry.setEvaluationEntryList(itemEvaluation.getEvaluationEntryList());
                    entry.setTitle(itemEvaluation.getTitle());
                    entry.setType(itemEvaluation.getType());
                    entry.setResolvedEnabled(itemEvaluation.isResolvedEnabled());
                    entry.setResolvedRequired(itemEvaluation.isResolvedRequired());
                    EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry, fragment.getActivity());
                } else {
                    ToastUtils.showToast(R.string.ysf_custom_evaluation_page);
                }

            } else {
                // The built-in change flow receives the caller's callback directly instead of
                // going through EvaluationResultCallback.
                UnicornCore.getSessionManager().getEvaluationService().openEvaluation(fragment.getActivity(), message, callback);
            }
            return;
        }

        if (itemEvaluation.getEvaluationPageType() == 2) { //自定义评价处理
            if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                EvaluationOpenEntry entry = new EvaluationOpenEntry();
                entry.setEvaluatorScenes(1);
                entry.setEvaluationEntryList(itemEvaluation.getEvaluationEntryList());
                entry.setType(itemEvaluation.getType());
                entry.setTitle(itemEvaluation.getTitle());
                // For a new evaluation, the exchange is this manager's sessionId and the session
                // id is looked up from it in SessionStorage.
                entry.setExchange(sessionId);
                entry.setSessionId(SessionStorage.getSessionId(sessionId));
                entry.setResolvedEnabled(itemEvaluation.isResolvedEnabled());
                entry.setResolvedRequired(itemEvaluation.isResolvedRequired());
                EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(entry, fragment.getActivity());
            } else {
                ToastUtils.showToast(R.string.ysf_custom_evaluation_page);
            }

        } else {
            showEvaluateDialog(); //展示SDK默认的评价对话框
        }
    }

    /**
     * Builds a new dialog on each call and replaces the field, so the result callback always acts
     * on the latest dialog.
     */
    private void showEvaluateDialog() {
        if (fragment == null) {
            return;
        }
        int sessionType = 1;
        dialog = new EvaluateDialog(fragment.getContext(), sessionId, sessionType);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCloseListener(new EvaluateDialog.OnCloseListener() {
            @Override
            public void onClose() {
                if (callback != null) {
                    // Closing without submitting reports code 400, an empty string and no
                    // exception to the caller.
                    callback.onResult(400, "", null);
                }
            }
        });
        dialog.setOnSubmitListener(new EvaluateDialog.OnSubmitListener() {
            @Override
            public void onSubmit(int score, List<String> tags, String content,
                                 String resolvedState, int transferManual, long srvId) {
                if (fragment == null) {
                    return;
                }
                // Submit stays disabled and shows as submitting until EvaluationResultCallback
                // either closes the dialog or enables it again.
                dialog.setSubmitEnabled(false);
                dialog.setSubmitting(true);

                // Only score, content, tags and transferManual are sent. The result goes to
                // EvaluationResultCallback, which holds this manager.
                UnicornCore.getSessionManager().getEvaluationService().submitEvaluation(sessionId, score, content, tags, transferManual, new EvaluationResultCallback(EvaluationManager.this));
            }
        });
        dialog.show();
    }

    public void setEvaluationEnabled(boolean evaluationEnabled) {
        this.evaluationEnabled = evaluationEnabled;
        updateEvaluateState();
    }

    /**
     * 更新评价状态，并刷新评价入口(TextView)的显示
     */
    public void updateEvaluateState() {
         if (evaluationEnabled) {
             // Reads the stored state (0, 1 or 2) for the current sessionId. Switching sessions
             // without calling this keeps the old value.
             evaluateState = SessionStorage.getEvaluationState(sessionId);
         } else {
             evaluateState = 0;
         }

        updateEvaluateViews();
    }

    private void updateEvaluateViews() {
        if (evaluateViews == null) {
            return;
        }
        for (TextView view : evaluateViews) {
            // The entry is visible for state 1 and state 2.
            ViewUtils.setVisible(view, evaluateState != 0);
        }
        for (int i = 0; i < evaluateViews.size(); ++i) {
            updateEvaluateView(evaluateViews.get(i));
        }
    }

    private void updateEvaluateView(TextView view) {
        if (fragment == null) {
            return;
        }

        Drawable drawable;

        // State 2 shows the selected star with the already-evaluated text. States 0 and 1 both
        // show the plain evaluation text, each with its own star.
        if (evaluateState == 2) {
            drawable = fragment.getResources().getDrawable(R.drawable.ysf_ic_evaluator_star_select);
            view.setText(R.string.ysf_already_evaluation_str);

        } else if (evaluateState == 0) {
            drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_complete_dark);
            view.setText(R.string.ysf_evaluation);

        } else {
            drawable = fragment.getResources().getDrawable(R.drawable.ysf_evaluation_star_enabled_dark1);
            view.setText(R.string.ysf_evaluation);
        }

        if (UIConfigManager.getInstance().isCustomTheme()) {
            drawable.setColorFilter(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getThemeColors().getTextColor()), PorterDuff.Mode.SRC_IN);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so a 20 dp square must be set
        // first or the icon has no size.
        drawable.setBounds(0, 0, ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(20.0F));
        view.setCompoundDrawables(drawable, null, null, null);
    }

    private boolean isSessionClosed() {
        // True only when a session state record exists and its state field equals 1.
        return UnicornCore.getSessionManager().getSessionState(sessionId) != null && UnicornCore.getSessionManager().getSessionState(sessionId).state == 1;
    }

    private static boolean isSessionActive(String sessionId) {
        SessionInfo sessionInfo = UnicornCore.getSessionManager().getSessionInfo(sessionId);
        return sessionInfo != null && sessionInfo.active;
    }

    private static boolean isSessionAvailable(String sessionId) {
        UnicornCore.getSessionManager();
        if (SessionManager.getSessionRecord(sessionId) != null) {
            UnicornCore.getSessionManager();
            // A stored record counts only while it has not expired; with no record, the result is
            // false.
            return !SessionManager.isSessionRecordExpired(sessionId);
        }
        return false;
    }
}
