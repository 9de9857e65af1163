/*
 * Guide progress states, each with a string code from 1 to 3.
 */
package com.pritatix.sdk.constant;

public enum GuideType {
    NON_EXECUTE("1"),//未执行
    GUIDE("2"),//执行中
    DONE("3");//已完成

    String type;

    GuideType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
