/*
 * Holds one recorded click as a plain mutable value: an action string, the x and y where the press
 * went down and where it came up, and a long interval. Each field has a getter and a setter, and
 * nothing is checked or derived.
 */
package com.pritatix.sdk.moudle.Infocollect.bean;

public class ClickInfoBean {
    private String action;
    private float click_down_x;
    private float click_down_y;
    private float click_up_x;
    private float click_up_y;
    /**
     * Stored exactly as the caller passes it; no unit is fixed here.
     */
    private long intervalsTime;

    /**
     * Takes all six values at once, in the same order as the fields, so a whole record can be
     * built in one call.
     */
    public ClickInfoBean(String action, float click_down_x, float click_down_y, float click_up_x, float click_up_y, long intervalsTime) {
        this.action = action;
        this.click_down_x = click_down_x;
        this.click_down_y = click_down_y;
        this.click_up_x = click_up_x;
        this.click_up_y = click_up_y;
        this.intervalsTime = intervalsTime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public float getClick_down_x() {
        return click_down_x;
    }

    public void setClick_down_x(float click_down_x) {
        this.click_down_x = click_down_x;
    }

    public float getClick_down_y() {
        return click_down_y;
    }

    public void setClick_down_y(float click_down_y) {
        this.click_down_y = click_down_y;
    }

    public float getClick_up_x() {
        return click_up_x;
    }

    public void setClick_up_x(float click_up_x) {
        this.click_up_x = click_up_x;
    }

    public float getClick_up_y() {
        return click_up_y;
    }

    public void setClick_up_y(float click_up_y) {
        this.click_up_y = click_up_y;
    }

    public long getIntervalsTime() {
        return intervalsTime;
    }

    public void setIntervalsTime(long intervalsTime) {
        this.intervalsTime = intervalsTime;
    }
}
