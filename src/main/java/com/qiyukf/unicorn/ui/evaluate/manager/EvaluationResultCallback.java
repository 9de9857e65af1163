/*
 * Relays the result of a dialog submission to both the dialog and the caller. It reads the
 * manager's shared fields instead of holding its own state, so it always acts on the dialog and
 * callback held when the result arrives.
 */
package com.qiyukf.unicorn.ui.evaluate.manager;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.util.ToastUtils;

final class EvaluationResultCallback extends RequestCallbackWrapper {

    final EvaluationManager manager;

    EvaluationResultCallback(EvaluationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, Object result, Throwable exception) {
        // Assumes the result is a String or null; any other type throws ClassCastException here.
        String content = (String) result;
        // On 200 the dialog is dismissed and the field cleared, so the next evaluation builds a
        // new dialog.
        if (code == 200 && manager.dialog != null) {
            manager.dialog.cancel();
            manager.dialog = null;
        } else if (code != 200 && manager.dialog != null && manager.dialog.isShowing()) {
            manager.dialog.setSubmitEnabled(true);
            manager.dialog.setSubmitting(false);
            ToastUtils.showToast(manager.fragment.getString(R.string.ysf_network_error));
        }
        if (manager.callback != null) {
            // The caller is told the code in every case, with the result passed on as the content
            // string.
            manager.callback.onResult(code, content, exception);
        }
    }
}
