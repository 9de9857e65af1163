package com.pritatix.sdk.util;

import java.util.regex.Pattern;

/**
 * 参数校验工具
 */
public final class PreCheck {

    // 大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private PreCheck() {
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static boolean isBlankOrNull(String s) {
        return isBlank(s) || "null".equalsIgnoreCase(s.trim());
    }

    /** 任意一个为空（null、空串或空白） */
    public static boolean isAnyBlank(String... strs) {
        if (strs == null) {
            return true;
        }
        for (String s : strs) {
            if (isBlank(s)) {
                return true;
            }
        }
        return false;
    }

    /** 任意一个为空，字符串"null"也视为空 */
    public static boolean isAnyBlankOrNull(String... strs) {
        if (strs == null) {
            return true;
        }
        for (String s : strs) {
            if (isBlankOrNull(s)) {
                return true;
            }
        }
        return false;
    }

    /** 全部为空，字符串"null"也视为空 */
    public static boolean isAllBlankOrNull(String... strs) {
        if (strs == null) {
            return true;
        }
        for (String s : strs) {
            if (!isBlankOrNull(s)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNoneBlankOrNull(String... strs) {
        return !isAnyBlankOrNull(strs);
    }

    /** 纯数字 */
    public static boolean isNum(String str) {
        return str != null && str.matches("\\d+");
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** 18位身份证号，校验出生日期格式与末位校验码 */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard.trim()).matches()) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
        }
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }

    /** 密码至少包含数字、字母及标点符号中的2种 */
    public static boolean checkPwd(String pwd) {
        if (pwd == null) {
            return false;
        }
        int kinds = 0;
        if (pwd.matches(".*\\d.*")) {
            kinds++;
        }
        if (pwd.matches(".*[A-Za-z].*")) {
            kinds++;
        }
        if (pwd.matches(".*\\p{Punct}.*")) {
            kinds++;
        }
        return kinds >= 2;
    }

    /** 密码只能由数字、字母及英文标点符号组成，不能包含其他特殊字符 */
    public static boolean checkPwd_1(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9\\p{Punct}]*");
    }
}
