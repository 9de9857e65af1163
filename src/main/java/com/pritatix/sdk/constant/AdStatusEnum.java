/*
 * Maps ad lifecycle events to integer status codes. The codes do not follow declaration order;
 * START is 9 and LOADSUCCESS is 1.
 */
package com.pritatix.sdk.constant;

import com.pritatix.sdk.constant.base.BaseEnum;

public enum AdStatusEnum implements BaseEnum{

    START(9),
    LOAD(8),
    LOADSUCCESS(1),
    SHOW(3),
    COMPLETE(2),
    CLICK(4),
    CLOSE(5),
    ERROR(6),
    PLAY_THIRD(7),
    GAMEREWARD(10),
    SDKREWARD(11),
    SHOWFAIL(12);
    AdStatusEnum(int status) {
        this.status = status;
    }

    int status;
    @Override
    public Integer getValue() {
        return this.status;
    }
    /**
     * Linear search over all values. A code with no match, such as 99, returns ERROR rather than
     * null.
     */
    public static AdStatusEnum getByStatus(Integer status) {
        for (AdStatusEnum adStatusEnum : AdStatusEnum.values()) {
            if (adStatusEnum.getValue() == status) {
                return adStatusEnum;
            }
        }
        return AdStatusEnum.ERROR;
    }

}
