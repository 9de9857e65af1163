/*
 * Keeps one process-wide stack of IDialog objects in which only the top entry is meant to be
 * visible. push hides the current top and shows the new dialog, while pop removes the top,
 * dismisses it and calls display() on the one beneath. onStart re-hides everything below the top,
 * and clear dismisses all. Stack changes run under the instance lock, and the UI-thread runnables
 * posted through the given Activity take the same lock before reading the list.
 */
package com.pritatix.sdk.dialog;

import android.app.Activity;

import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogStack {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DialogStack _instance = null;

    private DialogStack() {
    }

    public static DialogStack getInstance() {
        if (_instance == null) {
            synchronized (DialogStack.class) {
                if (_instance == null) {
                    _instance = new DialogStack();
                }
            }
        }
        return _instance;
    }

    /**
     * Ordered bottom to top; the last element is the visible dialog.
     */
    private List<IDialog> dialogStack = new ArrayList<IDialog>();

    /**
     * Checks run on the calling thread, but the hide, add and show run in the posted runnable, so
     * when called off the UI thread the dialog joins the stack only later; a dialog already on the
     * stack is rejected and the current top stays shown.
     */
    public synchronized void push(final IDialog dialog, Activity activity) {
        if (activity == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "DialogStack push传入的activity为空");
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (dialog == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (DialogStack.this) {
                    int size = dialogStack.size();
                    if (size > 0) {
                        if (!dialogStack.contains(dialog)) {
                            IDialog topDialog = dialogStack.get(size - 1);
                            topDialog.hide();
                        } else {
                            BaseUtil.logErrorMsg(ConstantUtil.TAG, "弹窗栈中已有相同的弹窗，无法添加");
                            return;
                        }

                    }
                    dialogStack.add(dialog);
                    dialog.show();
                }
            }
        });

    }

    /**
     * 可以一直pop，知道stack中没有数据为止
     */
    public synchronized IDialog pop(Activity activity) {
        if (activity == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "DialogStack pop传入的activity为空");
            return null;
        }
        if (activity.isDestroyed()) {
            return null;
        }
        int size = dialogStack.size();
        if (size < 1) {
            return null;
        }
        // The top is removed at once under this lock, so repeated pops each take a different
        // dialog; the dismiss and redisplay follow on the UI thread.
        final IDialog dialog = dialogStack.remove(size - 1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // The new top is read only when this runs, so it reflects any pushes or pops made
                // in the meantime.
                synchronized (DialogStack.this) {
                    int size = dialogStack.size();
                    if (size > 0) {
                        IDialog topDialog = dialogStack.get(size - 1);
                        topDialog.display();
                    }
                }
            }
        });
        return dialog;
    }

    public synchronized boolean isShow(IDialog dialog, Activity activity) {
        if (dialog == null) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        int size = dialogStack.size();
        if (size < 1) {
            return false;
        }
        IDialog topDialog = dialogStack.get(size - 1);
        // Compares by identity, so only the exact instance on top counts as shown.
        return topDialog == dialog;
    }

    /**
     * 清空栈并关闭所有的dialog
     */
    public synchronized void clear() {
        try {
            // Removes from the top down; an exception from any dismiss ends the loop and leaves
            // the remaining entries in the stack.
            while (dialogStack.size() > 0) {
                IDialog dialog = dialogStack.remove(dialogStack.size() - 1);
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 生命周期
     */
    public synchronized void onStart(Activity activity) {
        if (activity == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "DialogStack onStart传入的activity为空");
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        int size = dialogStack.size();
        // With one or no dialog there is nothing below the top to hide; the top itself is never
        // touched here.
        if (size > 1) {
            for (int i = 0; i < size - 1; i++) {
                final IDialog dialog = dialogStack.get(i);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.hide();
                    }
                });
            }
        }

    }

    public synchronized List<IDialog> getStack() {
        if (_instance == null || dialogStack == null) {
            return new ArrayList<IDialog>();
        }
        // Returns the live internal list, not a copy.
        return dialogStack;
    }

}
