/*
 * Contract DialogStack drives: show on push, hide when covered, display when uncovered again,
 * dismiss on pop or clear, plus a name.
 */
package com.pritatix.sdk.dialog;

public interface IDialog {

    /**
     * 显示弹窗
     */
    public void show();

    /**
     * 关闭弹窗
     */
    public void dismiss();

    /**
     * 隐藏弹窗
     */
    public void hide();

    /**
     * 再次显示弹窗，弹出可见的最后一个dialog时用到
     */
    public void display();

    /**
     * 弹框标识，同一activity下应不重复
     *
     * @param iDialogName
     */
    public void setIDialogName(String iDialogName);

    public String getIDialogName();
}
