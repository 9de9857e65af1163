package com.pritatix.sdk.pay.aliqrpayservice;

public final class R {

    private R() {
        /* do nothing */
    }

    public static final class id {
        public static int alipay_qr_cancel = 2131230760;
        public static int alipay_qr_code = 2131230761;
        public static int alipay_qr_img = 2131230762;
        public static int alipay_qr_money = 2131230764;
        public static int alipay_qr_title = 2131230767;
        public static int alipay_qr_message = 2131230763;
        public static int alipay_qr_text = 2131230766;
        public static int alipay_qr_rl = 2131230765;
        public static int qr_zone_value = 2131231025;
        public static int qr_zone_key = 2131231024;
        public static int qr_pay_zone_ly = 2131231023;
        public static int qr_account_value = 2131231021;
        public static int qr_account_key = 2131231020;
        public static int qr_pay_account_ly = 2131231022;
        private id() {
            /* do nothing */
        }
    }

    public static final class layout {

        public static int lt_alipay_qr_dialog_landscape = 2131361835;
        public static int lt_alipay_qr_dialog_portrait = 2131361836;

        private layout() {
            /* do nothing */
        }
    }

    public static final class string {
        public static int app_name = 2131492908;

        private string() {
            /* do nothing */
        }
    }

    public static final class drawable{
        public static int lt_alipay_qr_img = 2131165277;
        public static int lt_alipay_qr_logo = 2131165278;
        public static int lt_ic_qr_pay_bg = 2131165451;
        private drawable() {
            /* do nothing */
        }
    }

    public static final class style{
        public static int lt_payqr_dialog_custom = 2131558772;
        private style() {
            /* do nothing */
        }
    }

}
