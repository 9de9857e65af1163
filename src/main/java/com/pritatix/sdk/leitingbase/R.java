package com.pritatix.sdk.leitingbase;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static int lt_strokeBackground = 0x7f0300e4;

        public static int lt_strokeBackground1 = 0x7f0300e5;

        public static int lt_strokeHeight = 0x7f0300e6;

        public static int lt_strokeLength = 0x7f0300e7;

        public static int lt_strokePadding = 0x7f0300e8;

        public static int lt_strokeWidth = 0x7f0300e9;

        public static int xml = 0x7f03015d;
    }

    public static final class color {

        private color() {
        }

        public static int black = 0x7f05001f;

        public static int login_link_text_color = 0x7f050038;

        public static int lt_hint = 0x7f050065;

        public static int lt_link_text = 0x7f050067;

        public static int lt_text_blue = 0x7f050071;

        public static int lt_text_red = 0x7f050076;

        public static int red = 0x7f05008d;

        public static int text_color = 0x7f05009a;

        public static int tip_info_bg = 0x7f05009b;

        public static int transparent = 0x7f05009e;

        public static int transparent_background = 0x7f05009f;

        public static int white = 0x7f0500a0;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int gm_title_size = 0x7f060054;

        public static int icon_size = 0x7f06005c;

        public static int icon_size_login = 0x7f06005d;

        public static int icon_size_login_bg = 0x7f06005e;

        public static int icon_size_login_bg_portrait = 0x7f06005f;

        public static int icon_size_login_portrait = 0x7f060060;

        public static int icon_size_login_press = 0x7f060061;

        public static int icon_size_login_small = 0x7f060062;

        public static int icon_size_login_small_portrait = 0x7f060063;

        public static int login_link_icon_size = 0x7f060064;

        public static int login_link_text_size = 0x7f060065;

        public static int login_link_text_size_portrait = 0x7f060066;

        public static int logo_height = 0x7f060067;

        public static int logo_width = 0x7f060068;

        public static int lt_home_icon_size = 0x7f060072;

        public static int margin_left_text = 0x7f06007d;

        public static int margin_line = 0x7f06007e;

        public static int margin_top_text_login = 0x7f06007f;

        public static int text_size_login = 0x7f06008f;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int lt_account_bind_icon_oppo = 0x7f070057;

        public static int lt_account_bind_icon_realme = 0x7f070058;

        public static int lt_account_bind_icon_taptap = 0x7f070059;

        public static int lt_account_bind_icon_wechat = 0x7f07005a;

        public static int lt_account_center_red_point_shape = 0x7f07005c;

        public static int lt_aobi_welcome_icon = 0x7f07005f;

        public static int lt_bg_keyboard_btn = 0x7f070062;

        public static int lt_bg_pop = 0x7f070064;

        public static int lt_bg_white_8dp_corner = 0x7f070065;

        public static int lt_bg_white_bottom_corner = 0x7f070066;

        public static int lt_bg_white_right_corner = 0x7f070067;

        public static int lt_btn_bg = 0x7f070068;

        public static int lt_btn_bg_blue_shape = 0x7f070069;

        public static int lt_btn_bg_gray_shape = 0x7f07006b;

        public static int lt_btn_bg_solid_black_shape = 0x7f070071;

        public static int lt_btn_bg_solid_yellow_shape = 0x7f070072;

        public static int lt_btn_bg_yellow_shape = 0x7f070076;

        public static int lt_code_edit_bg = 0x7f070086;

        public static int lt_code_edit_bg_dark = 0x7f070087;

        public static int lt_country_dialog_shape = 0x7f070092;

        public static int lt_custom_scrollbar = 0x7f070094;

        public static int lt_custom_scrollbar_track = 0x7f070095;

        public static int lt_diy_personal_center_account_bind = 0x7f070096;

        public static int lt_diy_personal_center_account_bind_dark = 0x7f070097;

        public static int lt_diy_personal_center_agreement = 0x7f070098;

        public static int lt_diy_personal_center_agreement_dark = 0x7f070099;

        public static int lt_diy_personal_center_authorized = 0x7f07009a;

        public static int lt_diy_personal_center_authorized_dark = 0x7f07009b;

        public static int lt_diy_personal_center_bindingphone = 0x7f07009c;

        public static int lt_diy_personal_center_bindingphone_dark = 0x7f07009d;

        public static int lt_diy_personal_center_customerservice = 0x7f0700a0;

        public static int lt_diy_personal_center_customerservice_dark = 0x7f0700a1;

        public static int lt_diy_personal_center_gift = 0x7f0700a4;

        public static int lt_diy_personal_center_gift_dark = 0x7f0700a5;

        public static int lt_diy_personal_center_informationlist = 0x7f0700a8;

        public static int lt_diy_personal_center_informationlist_dark = 0x7f0700a9;

        public static int lt_diy_personal_center_logout = 0x7f0700aa;

        public static int lt_diy_personal_center_logout_dark = 0x7f0700ab;

        public static int lt_diy_personal_center_manage = 0x7f0700ac;

        public static int lt_diy_personal_center_manage_dark = 0x7f0700ad;

        public static int lt_diy_personal_center_password = 0x7f0700ae;

        public static int lt_diy_personal_center_password_dark = 0x7f0700af;

        public static int lt_diy_personal_center_policy = 0x7f0700b0;

        public static int lt_diy_personal_center_policy_dark = 0x7f0700b1;

        public static int lt_diy_personal_center_scan = 0x7f0700b2;

        public static int lt_diy_personal_center_scan_dark = 0x7f0700b3;

        public static int lt_diy_personal_center_sharedlist = 0x7f0700b4;

        public static int lt_diy_personal_center_sharedlist_dark = 0x7f0700b5;

        public static int lt_diy_personal_center_verified = 0x7f0700b6;

        public static int lt_diy_personal_center_verified_dark = 0x7f0700b7;

        public static int lt_home_landscape_bg = 0x7f0700c0;

        public static int lt_ic_copy = 0x7f0700d5;

        public static int lt_ic_diy_phone = 0x7f0700dc;

        public static int lt_ic_diy_welcome = 0x7f0700df;

        public static int lt_ic_gamegroup_black = 0x7f0700e0;

        public static int lt_ic_id = 0x7f0700e2;

        public static int lt_ic_id_black = 0x7f0700e3;

        public static int lt_ic_id_black_dark = 0x7f0700e4;

        public static int lt_ic_imgcode_black = 0x7f0700e5;

        public static int lt_ic_iphone_white = 0x7f0700e6;

        public static int lt_ic_key_black = 0x7f0700e7;

        public static int lt_ic_logon = 0x7f0700ea;

        public static int lt_ic_money_black = 0x7f0700ec;

        public static int lt_ic_no_real_name = 0x7f0700ed;

        public static int lt_ic_password_disable = 0x7f0700f0;

        public static int lt_ic_password_disable_dark = 0x7f0700f1;

        public static int lt_ic_password_enable = 0x7f0700f2;

        public static int lt_ic_password_enable_dark = 0x7f0700f3;

        public static int lt_ic_phone = 0x7f070107;

        public static int lt_ic_phone_black = 0x7f070108;

        public static int lt_ic_phone_dark = 0x7f070109;

        public static int lt_ic_phoneid = 0x7f07010a;

        public static int lt_ic_real_name = 0x7f07010c;

        public static int lt_ic_redeemcode = 0x7f07010d;

        public static int lt_ic_register = 0x7f07010e;

        public static int lt_ic_tips = 0x7f070113;

        public static int lt_ic_title_ltlogo = 0x7f070114;

        public static int lt_ic_up_arrow = 0x7f070118;

        public static int lt_ic_up_arrow_dark = 0x7f070119;

        public static int lt_ic_user_black = 0x7f07011a;

        public static int lt_ic_user_black_dark = 0x7f07011b;

        public static int lt_ic_user_more = 0x7f07011c;

        public static int lt_ic_user_more_dark = 0x7f07011d;

        public static int lt_ic_user_white = 0x7f07011e;

        public static int lt_icon_circle_close = 0x7f070121;

        public static int lt_img_bg_connerlogo = 0x7f07012a;

        public static int lt_img_connerlogo = 0x7f07012b;

        public static int lt_img_gamebg = 0x7f07012c;

        public static int lt_img_ltlogo = 0x7f07012d;

        public static int lt_img_lxbg_v = 0x7f07012e;

        public static int lt_img_redeem_banner = 0x7f07012f;

        public static int lt_keyboard_del = 0x7f070130;

        public static int lt_mole_welcome_icon = 0x7f07013d;

        public static int lt_oppo_login_logo = 0x7f07013e;

        public static int lt_personal_center_norealname = 0x7f070144;

        public static int lt_personal_center_norealname_avatarbox = 0x7f070145;

        public static int lt_personal_center_norealname_avatarbox_dark = 0x7f070146;

        public static int lt_personal_center_norealname_dark = 0x7f070147;

        public static int lt_personal_center_realname = 0x7f070148;

        public static int lt_personal_center_realname_avatarbox = 0x7f070149;

        public static int lt_personal_center_realname_avatarbox_dark = 0x7f07014a;

        public static int lt_personal_center_realname_dark = 0x7f07014b;

        public static int lt_privacy_plicy = 0x7f07014e;

        public static int lt_privacy_plicy_dark = 0x7f07014f;

        public static int lt_realme_login_logo = 0x7f070152;

        public static int lt_red_btn_shape = 0x7f070154;

        public static int lt_stoke_bg_white_border_blue_round_corner = 0x7f070155;

        public static int lt_user_agreement = 0x7f07015b;

        public static int lt_user_agreement_dark = 0x7f07015c;

        public static int lt_wechat_btn_bg_shape = 0x7f070161;

        public static int lt_wechat_login_logo = 0x7f070164;

    }

    public static final class id {

        private id() {
        }

        public static int account_bind_device_lv = 0x7f080006;

        public static int account_bind_net_error_ly = 0x7f080007;

        public static int account_bind_no_data_ly = 0x7f080008;

        public static int account_bind_refresh_tv = 0x7f080009;

        public static int account_tip_content = 0x7f08000a;

        public static int agreement_btn = 0x7f080021;

        public static int agreement_text = 0x7f080022;

        public static int ali_verify_webview = 0x7f080027;

        public static int bind_idcard_tip_tv = 0x7f080036;

        public static int btn_negative = 0x7f08003b;

        public static int btn_positive = 0x7f08003e;

        public static int btn_two = 0x7f080042;

        public static int call_helper = 0x7f080045;

        public static int choose_arrow_img = 0x7f08004a;

        public static int choose_country_item = 0x7f08004b;

        public static int codeEditText = 0x7f08004f;

        public static int common_content = 0x7f080052;

        public static int common_content1 = 0x7f080053;

        public static int common_content2 = 0x7f080054;

        public static int common_content3 = 0x7f080055;

        public static int common_title = 0x7f080057;

        public static int date_picker = 0x7f080062;

        public static int destroy_dialog_message = 0x7f080065;

        public static int et_content = 0x7f08006a;

        public static int item_agreement = 0x7f080080;

        public static int item_area_phone_num = 0x7f080081;

        public static int item_birth_date = 0x7f080082;

        public static int item_birth_date_et = 0x7f080083;

        public static int item_choose_birth_date = 0x7f080084;

        public static int item_code = 0x7f080085;

        public static int item_idCard = 0x7f080087;

        public static int item_password = 0x7f080089;

        public static int item_password2 = 0x7f08008a;

        public static int item_phone_num = 0x7f08008b;

        public static int item_reaName = 0x7f08008c;

        public static int item_username = 0x7f08008d;

        public static int iv_icon = 0x7f080090;

        public static int iv_option = 0x7f080091;

        public static int iv_option1 = 0x7f080092;

        public static int iv_option2 = 0x7f080093;

        public static int local_device_tv = 0x7f0800a1;

        public static int login_device_location_tv = 0x7f0800a2;

        public static int login_device_name_tv = 0x7f0800a3;

        public static int login_device_net_error_ly = 0x7f0800a4;

        public static int login_device_no_data_ly = 0x7f0800a5;

        public static int login_device_refresh_tv = 0x7f0800a6;

        public static int login_device_time_ly = 0x7f0800a7;

        public static int login_index_btn_ly = 0x7f0800a8;

        public static int login_time_tv = 0x7f0800a9;

        public static int login_verify_tip = 0x7f0800aa;

        public static int lt_account_bind_iv_go = 0x7f0800ab;

        public static int lt_account_bind_third_ly = 0x7f0800ac;

        public static int lt_account_bind_title_ry = 0x7f0800ad;

        public static int lt_account_center_content_ly = 0x7f0800ae;

        public static int lt_account_center_title_ry = 0x7f0800af;

        public static int lt_account_icon_fl = 0x7f0800b0;

        public static int lt_account_login = 0x7f0800b1;

        public static int lt_account_login_iv = 0x7f0800b2;

        public static int lt_account_login_tv = 0x7f0800b3;

        public static int lt_bind_state_tv = 0x7f0800b4;

        public static int lt_btn_cancel = 0x7f0800b5;

        public static int lt_btn_common_submit = 0x7f0800b6;

        public static int lt_btn_submit = 0x7f0800b7;

        public static int lt_btn_switch_account = 0x7f0800b8;

        public static int lt_common_bottom_ly = 0x7f0800c6;

        public static int lt_common_bottom_tv = 0x7f0800c7;

        public static int lt_common_submit = 0x7f0800c8;

        public static int lt_common_title = 0x7f0800c9;

        public static int lt_dialog_close_img = 0x7f0800ca;

        public static int lt_et_input_auth_code = 0x7f0800cb;

        public static int lt_iv_account_center_avatar = 0x7f0800cf;

        public static int lt_iv_avatar = 0x7f0800d0;

        public static int lt_iv_avatar_bg_real_name = 0x7f0800d1;

        public static int lt_iv_dialog_back = 0x7f0800d2;

        public static int lt_iv_dialog_logo = 0x7f0800d4;

        public static int lt_iv_go = 0x7f0800d5;

        public static int lt_iv_icon = 0x7f0800d6;

        public static int lt_iv_real_name_tag = 0x7f0800d8;

        public static int lt_ll_account_bind = 0x7f0800d9;

        public static int lt_ll_auth_login = 0x7f0800da;

        public static int lt_ll_bind_id_card = 0x7f0800db;

        public static int lt_ll_bind_phone = 0x7f0800dc;

        public static int lt_ll_change_password = 0x7f0800dd;

        public static int lt_ll_contact_helper = 0x7f0800de;

        public static int lt_ll_delete_account = 0x7f0800df;

        public static int lt_ll_dialog_top_area = 0x7f0800e0;

        public static int lt_ll_login_manage = 0x7f0800e1;

        public static int lt_ll_privacy_collection = 0x7f0800e2;

        public static int lt_ll_privacy_policy = 0x7f0800e3;

        public static int lt_ll_qr_scan = 0x7f0800e4;

        public static int lt_ll_third_party_collection = 0x7f0800e5;

        public static int lt_ll_user_agreement = 0x7f0800e6;

        public static int lt_ll_welfare_center = 0x7f0800e7;

        public static int lt_login_device_cancel_btn = 0x7f0800e8;

        public static int lt_login_device_ly = 0x7f0800e9;

        public static int lt_login_logo_img = 0x7f0800ea;

        public static int lt_login_manage_device_lv = 0x7f0800eb;

        public static int lt_login_manage_tip = 0x7f0800ec;

        public static int lt_login_manage_title_ry = 0x7f0800ed;

        public static int lt_login_tv = 0x7f0800ee;

        public static int lt_next_step = 0x7f0800f0;

        public static int lt_oppo_login_iv = 0x7f08021c;

        public static int lt_oppo_login_ly = 0x7f0800f1;

        public static int lt_red_point = 0x7f0800f4;

        public static int lt_sv_feature_list = 0x7f0800f5;

        public static int lt_tap_login_btn = 0x7f0800f6;

        public static int lt_tap_login_iv = 0x7f0800f7;

        public static int lt_tap_login_title_tv = 0x7f0800f8;

        public static int lt_third_account_iv = 0x7f0800f9;

        public static int lt_third_account_tv = 0x7f0800fa;

        public static int lt_title_ly = 0x7f0800fb;

        public static int lt_tv_bind_phone = 0x7f0800fc;

        public static int lt_tv_dialog_title = 0x7f0800fd;

        public static int lt_tv_text = 0x7f0800fe;

        public static int lt_tv_top_content = 0x7f0800ff;

        public static int lt_tv_top_tip = 0x7f080100;

        public static int lt_tv_username = 0x7f080101;

        public static int lt_tv_version = 0x7f080102;

        public static int lt_view_dialog_content = 0x7f080103;

        public static int lt_wechat_login_iv = 0x7f080105;

        public static int lt_wechat_login_ly = 0x7f080106;

        public static int lv_user = 0x7f080108;

        public static int notice_btn = 0x7f080110;

        public static int notice_content = 0x7f080111;

        public static int notice_know_btn = 0x7f080112;

        public static int notice_more_btn = 0x7f080113;

        public static int notice_title = 0x7f080114;

        public static int other_way_login_ly = 0x7f080118;

        public static int parent_agreement_btn = 0x7f08011a;

        public static int parent_btn_negative = 0x7f08011b;

        public static int parent_btn_positive = 0x7f08011c;

        public static int parent_date_phone_code_rl = 0x7f08011d;

        public static int parent_tip_content = 0x7f08011e;

        public static int parent_tip_privacy_content = 0x7f08011f;

        public static int parent_tip_privacy_ly = 0x7f080120;

        public static int password_tips = 0x7f080121;

        public static int phone_num_ly = 0x7f080124;

        public static int policy_content = 0x7f080125;

        public static int policy_title = 0x7f080126;

        public static int privacy_policy = 0x7f080128;

        public static int real_name_tip = 0x7f08013b;

        public static int tel_num_text = 0x7f080166;

        public static int text_tip1 = 0x7f08016b;

        public static int text_tip2 = 0x7f08016c;

        public static int tv_code = 0x7f080178;

        public static int tv_desc = 0x7f08017a;

        public static int tv_phone_num = 0x7f080183;

        public static int tv_send_code = 0x7f080185;

        public static int tv_username = 0x7f080186;

        public static int user_agreement = 0x7f08018c;

        public static int user_del = 0x7f08018d;

        public static int verify_sms_content = 0x7f08018e;

        public static int verify_sms_content_ly = 0x7f08018f;

        public static int verify_sms_phone = 0x7f080190;

        public static int verify_sms_send = 0x7f080191;

        public static int verify_sms_text = 0x7f080192;

        public static int verify_sms_text2 = 0x7f080193;

        public static int verify_sms_tip = 0x7f080194;

        public static int welcome_logo = 0x7f08019f;

        public static int welcome_text = 0x7f0801a0;

        public static int welcome_user = 0x7f0801a1;
    }

    public static final class layout {

        private layout() {
        }

        public static int lt_account_bind_manage_dialog = 0x7f0a0021;

        public static int lt_account_bind_manage_item = 0x7f0a0022;

        public static int lt_account_center_account_bind_item = 0x7f0a0023;

        public static int lt_account_center_feature_list = 0x7f0a0024;

        public static int lt_account_center_feature_list_item = 0x7f0a0025;

        public static int lt_account_login_dialog_landscape = 0x7f0a0026;

        public static int lt_account_login_dialog_portrait = 0x7f0a0027;

        public static int lt_ali_verify_dialog = 0x7f0a002a;

        public static int lt_auth_login_dialog = 0x7f0a002d;

        public static int lt_bind_account_dialog = 0x7f0a002e;

        public static int lt_bind_account_tip_dialog = 0x7f0a002f;

        public static int lt_bind_id_card_new = 0x7f0a0030;

        public static int lt_common_text_tip_dialog = 0x7f0a0032;

        public static int lt_destroy_tip_dialog = 0x7f0a0035;

        public static int lt_forget_password_username = 0x7f0a0039;

        public static int lt_help_center_dialog = 0x7f0a003a;

        public static int lt_help_telephone_dialog = 0x7f0a003b;

        public static int lt_include_agreement_view = 0x7f0a003d;

        public static int lt_include_code_edit = 0x7f0a003e;

        public static int lt_include_common_dialog_logo_landscape = 0x7f0a003f;

        public static int lt_include_common_dialog_logo_portrait = 0x7f0a0040;

        public static int lt_include_common_scale_dialog_bottom_area = 0x7f0a0041;

        public static int lt_include_common_scale_dialog_top_area = 0x7f0a0042;

        public static int lt_include_edit = 0x7f0a0043;

        public static int lt_include_login_index = 0x7f0a0044;

        public static int lt_include_phone_code_edit = 0x7f0a0045;

        public static int lt_input_account_dialog = 0x7f0a0046;

        public static int lt_input_phone_code_login_dialog = 0x7f0a0047;

        public static int lt_item_img_txt = 0x7f0a0048;

        public static int lt_keyboard_view = 0x7f0a004d;

        public static int lt_login_device_manage_dialog_landscape = 0x7f0a0054;

        public static int lt_login_device_manage_dialog_portrait = 0x7f0a0055;

        public static int lt_login_device_manage_item = 0x7f0a0056;

        public static int lt_login_hold_dialog = 0x7f0a0057;

        public static int lt_login_index_dialog_landscape = 0x7f0a0058;

        public static int lt_login_index_dialog_portrait = 0x7f0a0059;

        public static int lt_login_only_tap_dialog = 0x7f0a005a;

        public static int lt_new_account_center_dialog_landscape = 0x7f0a005c;

        public static int lt_new_account_center_dialog_portrait = 0x7f0a005d;

        public static int lt_notice_dialog = 0x7f0a005e;

        public static int lt_oppo_login_dialog_landscape = 0x7f0a005f;

        public static int lt_oppo_login_dialog_portrait = 0x7f0a0060;

        public static int lt_parent_date_phone_dialog = 0x7f0a0061;

        public static int lt_parent_date_phone_dialog_dark = 0x7f0a0062;

        public static int lt_parent_guard_tip_dialog = 0x7f0a0063;

        public static int lt_phone_and_code_dialog = 0x7f0a0069;

        public static int lt_phone_code_verify_dialog = 0x7f0a006a;

        public static int lt_phone_edit = 0x7f0a006b;

        public static int lt_policy_auth_dialog = 0x7f0a006c;

        public static int lt_pop_user = 0x7f0a006d;

        public static int lt_pop_user_item = 0x7f0a006e;

        public static int lt_real_name_idcard_dialog = 0x7f0a0078;

        public static int lt_set_pwd_dialog = 0x7f0a0079;

        public static int lt_set_pwd_tip_dialog = 0x7f0a007a;

        public static int lt_verify_sms_dialog = 0x7f0a007d;

        public static int lt_wechat_login_dialog_landscape = 0x7f0a007e;

        public static int lt_wechat_login_dialog_portrait = 0x7f0a007f;

        public static int lt_welcome_bar = 0x7f0a0082;
    }

    public static final class string {

        private string() {
        }

        public static int app_name = 0x7f0c002c;

        public static int lt_account_bind_text_oppo = 0x7f0c004b;

        public static int lt_account_bind_text_realme = 0x7f0c004c;

        public static int lt_account_bind_text_taptap = 0x7f0c004d;

        public static int lt_account_bind_text_wechat = 0x7f0c004e;

        public static int lt_aobi_welcome_msg = 0x7f0c0053;

        public static int lt_bind_account_tip_content = 0x7f0c0058;

        public static int lt_cancel_activate_tip = 0x7f0c005c;

        public static int lt_cancel_delete_tip = 0x7f0c005d;

        public static int lt_cancel_login_verify_tip = 0x7f0c005e;

        public static int lt_cancel_parent_tip = 0x7f0c005f;

        public static int lt_cancel_realName_tip = 0x7f0c0062;

        public static int lt_destroy_account_dialog_tip = 0x7f0c006f;

        public static int lt_destroy_userid_dialog_tip = 0x7f0c0070;

        public static int lt_fast_login_button1_text = 0x7f0c0075;

        public static int lt_fast_login_button2_text = 0x7f0c0076;

        public static int lt_fast_login_pay_toast_msg = 0x7f0c0077;

        public static int lt_fast_login_title = 0x7f0c0078;

        public static int lt_fast_login_toast_msg1 = 0x7f0c0079;

        public static int lt_fast_login_toast_msg2 = 0x7f0c007a;

        public static int lt_first_login_tip_msg1 = 0x7f0c007b;

        public static int lt_first_login_tip_msg2 = 0x7f0c007c;

        public static int lt_get_code = 0x7f0c007f;

        public static int lt_go_realname_auth_text = 0x7f0c0080;

        public static int lt_guest_bind_account_title = 0x7f0c0081;

        public static int lt_guest_pay_login = 0x7f0c0082;

        public static int lt_guest_pay_login_tip = 0x7f0c0083;

        public static int lt_home_choice_text = 0x7f0c0085;

        public static int lt_home_forget_password_text = 0x7f0c0086;

        public static int lt_home_guest_login_text = 0x7f0c0087;

        public static int lt_home_login_text = 0x7f0c0088;

        public static int lt_home_register_text = 0x7f0c0089;

        public static int lt_input_code = 0x7f0c0090;

        public static int lt_input_password_msg = 0x7f0c0091;

        public static int lt_input_phone_number = 0x7f0c0092;

        public static int lt_input_username_msg = 0x7f0c0093;

        public static int lt_login_device_manage_tip = 0x7f0c0097;

        public static int lt_login_fail_unnamed = 0x7f0c009b;

        public static int lt_login_forget_password_text = 0x7f0c009c;

        public static int lt_login_help_text = 0x7f0c009d;

        public static int lt_login_hidden_text = 0x7f0c009e;

        public static int lt_login_login_text = 0x7f0c009f;

        public static int lt_login_register_text = 0x7f0c00a0;

        public static int lt_login_show_text = 0x7f0c00a1;

        public static int lt_mole_welcome_msg = 0x7f0c00a9;

        public static int lt_next_step = 0x7f0c00ad;

        public static int lt_parent_tip_content = 0x7f0c00b8;

        public static int lt_password_leak_toast_msg = 0x7f0c00b9;

        public static int lt_pay_login = 0x7f0c00c3;

        public static int lt_pay_login_fail = 0x7f0c00c4;

        public static int lt_pay_login_tip = 0x7f0c00c5;

        public static int lt_phone_code_hint_username = 0x7f0c00d5;

        public static int lt_policy_auth_window_tip_content = 0x7f0c00da;

        public static int lt_policy_auth_window_title_text = 0x7f0c00db;

        public static int lt_realname_account_tip = 0x7f0c00ec;

        public static int lt_realname_account_toast = 0x7f0c00ed;

        public static int lt_realname_auth = 0x7f0c00ee;

        public static int lt_realname_auth_toast_msg1 = 0x7f0c00ef;

        public static int lt_realname_auth_toast_msg2 = 0x7f0c00f0;

        public static int lt_realname_guest_tip = 0x7f0c00f1;

        public static int lt_register_and_auth = 0x7f0c00f4;

        public static int lt_sms_login_phone_num = 0x7f0c0101;

        public static int lt_talk_next_time = 0x7f0c0107;

        public static int lt_third_account_bind_account_tip_content = 0x7f0c0109;

        public static int lt_third_account_unable_bind_account_tip = 0x7f0c0130;

        public static int lt_upgrade_account_text = 0x7f0c010a;

        public static int lt_use_phone_bind = 0x7f0c010b;

        public static int lt_welcome_msg = 0x7f0c0119;
    }

    public static final class styleable {

        private styleable() {
        }

        public static int Keyboard_xml = 0;

        public static int lt_codeEditText_lt_strokeBackground = 0;

        public static int lt_codeEditText_lt_strokeBackground1 = 1;

        public static int lt_codeEditText_lt_strokeHeight = 2;

        public static int lt_codeEditText_lt_strokeLength = 3;

        public static int lt_codeEditText_lt_strokePadding = 4;

        public static int lt_codeEditText_lt_strokeWidth = 5;

        public static int[] Keyboard = {
                0x7f03015d
        };

        public static int[] lt_codeEditText = {
                0x7f0300e4, 0x7f0300e5, 0x7f0300e6, 0x7f0300e7,
                0x7f0300e8, 0x7f0300e9
        };
    }

    public static final class xml {

        private xml() {
        }

        public static int idcard_keyboard = 0x7f0f0000;
    }
}
