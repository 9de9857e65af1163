/*
 * Resource names grouped by resource type in nested classes, kept as plain strings rather than
 * numeric ids.
 */
package com.pritatix.sdk.pay.constant;

public final class ResId {
    /**
     * These fields are public static but not final, so any caller can reassign a view name. The
     * layout and mipmap fields are final.
     */
    public final static class id {
        public static String tv_username = "tv_username";
        public static String tv_product_name = "tv_product_name";
        public static String tv_amount = "tv_amount";
        public static String tv_zone = "tv_zone";
        public static String btn_pay = "btn_pay";
        public static String iv_close = "iv_close";

        public static String rl_pay_type_content = "rl_pay_type_content";
        public static String lv_type = "lv_type";
        public static String layout_zone = "layout_zone";

        public static String iv_icon = "iv_icon";
        public static String iv_check = "iv_check";
        public static String iv_recommend = "iv_recommend";
        public static String tv_desc = "tv_desc";


        public static String iv_back = "iv_back";
        public static String ll_more_pay = "ll_more_pay";
        public static String view_line = "view_line";

		/**
		 * These two fields carry an lt_ prefix in the field name but not in the value.
		 */
		public static String lt_pay_result_img = "pay_result_img";
		public static String lt_pay_result_txt = "pay_result_txt";
    }

    /**
     * Empty groups keep the same shape as the other resource types but add no names.
     */
    public final static class string{

    }

    public final static class layout{
        public final static String lt_layout_pay = "lt_layout_pay";
        public final static String lt_item_type = "lt_item_type";
		public final static String lt_pay_result = "lt_pay_result";
    }

    public final static class clazz {

    }

    public final static class mipmap {
    	// 支付方式
		public final static String lt_ic_check_normal = "lt_ic_check_normal";
		public final static String lt_ic_check_click = "lt_ic_check_click";
		/**
		 * The field names say icon, but the values use the shorter ic form. That form matches the
		 * icon names the dialog gives its TypeResBean rows, for example lt_ic_alipay.
		 */
		public final static String lt_icon_alipay = "lt_ic_alipay";
		public final static String lt_icon_unionpay = "lt_ic_unionpay";
		public final static String lt_icon_wechat = "lt_ic_wechat";
		public final static String lt_icon_alipay_qr = "lt_ic_alipay_qr";
		public final static String lt_icon_wechat_qr = "lt_ic_wechat_qr";
		public final static String lt_icon_huabei = "lt_ic_huabei";

		// 充值结果
		public final static String lt_pay_fail = "lt_emoji_fail";
		public final static String lt_pay_success = "lt_emoji_success";
    }

    public final static class dimen {

    }

    public final static class color {

    }
}
