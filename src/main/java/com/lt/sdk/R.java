package com.lt.sdk;

public final class R {

    public static final class attr {
        public static final int account_login_btn_icon = 2130903040;

        /**
         * 激活码输入框图标
         */
        public static final int active_dialog_input_code_icon = 2130903074;
        public static final int activity_bg_color = 2130903076;

        /**
         * 通用弹框协议按钮文字色
         */
        public static final int dialog_agreement_normal_text_color = 2130903143;

        /**
         * 通用弹框背景
         */
        public static final int dialog_bg_color = 2130903144;
        public static final int dialog_check_bg = 2130903145;
        public static final int dialog_hint_text_color = 2130903146;
        public static final int dialog_input_bg = 2130903147;
        public static final int dialog_input_text_color = 2130903148;
        public static final int dialog_location_icon = 2130903149;

        /**
         * 通用弹框普通按钮背景色
         */
        public static final int dialog_normal_btn_bg_color = 2130903150;

        /**
         * 通用弹框普通按钮字体色
         */
        public static final int dialog_normal_btn_text_color = 2130903151;
        public static final int dialog_pic = 2130903152;
        public static final int dialog_right_arrow = 2130903153;

        /**
         * 通用弹框描边按钮背景色
         */
        public static final int dialog_stroke_btn_bg_color = 2130903154;
        public static final int dialog_under_arrow = 2130903155;
        public static final int guest_login_btn_icon = 2130903184;
        public static final int inquire_real_name_dialog_id_card_icon = 2130903196;
        public static final int inquire_real_name_dialog_name_icon = 2130903197;
        public static final int lt_account_center_avatar_icon = 2130903223;

        /**
         * 更改密码图标
         */
        public static final int lt_account_center_change_password_icon = 2130903224;

        /**
         * 联系客服按钮图标
         */
        public static final int lt_account_center_contact_help_icon = 2130903225;
        public static final int lt_account_center_dialog_bg_color = 2130903226;
        public static final int lt_account_center_feature_list_go_icon = 2130903227;
        public static final int lt_account_center_mode_bg_color = 2130903228;

        /**
         * 切换账号按钮图标
         */
        public static final int lt_account_center_switch_account_btn_icon = 2130903229;
        public static final int lt_account_center_switch_account_icon = 2130903230;
        public static final int lt_account_input_edit_icon = 2130903231;
        public static final int lt_bg_text_top = 2130903232;
        public static final int lt_color_gray = 2130903233;
        public static final int lt_color_pink = 2130903234;
        public static final int lt_common_text_black = 2130903235;
        public static final int lt_common_text_disable = 2130903236;
        public static final int lt_common_text_enable = 2130903237;
        public static final int lt_common_text_enable_gray = 2130903238;
        public static final int lt_common_text_top_bottom = 2130903239;
        public static final int lt_delete_btn_icon = 2130903240;
        public static final int lt_dialog_back_btn_icon = 2130903241;
        public static final int lt_dialog_bg_back_btn_icon = 2130903242;
        public static final int lt_dialog_close_btn_icon = 2130903243;
        public static final int lt_dialog_logo_landscape = 2130903244;
        public static final int lt_dialog_logo_portrait = 2130903245;
        public static final int lt_image_nodata = 2130903246;
        public static final int lt_image_nointernet = 2130903247;
        public static final int lt_input_id_card_edit_bg = 2130903248;
        public static final int lt_input_more_icon = 2130903249;
        public static final int lt_light_gray_text = 2130903250;
        public static final int lt_login_device_manage_tip_text = 2130903251;
        public static final int lt_login_input_code_edit_bg = 2130903252;
        public static final int lt_login_manage_switch_on = 2130903253;
        public static final int lt_password_can_not_see = 2130903254;
        public static final int lt_password_input_edit_icon = 2130903255;
        public static final int lt_pay_btn_bg = 2130903256;
        public static final int lt_pay_common_gray_text = 2130903257;
        public static final int lt_pay_common_text_black = 2130903258;
        public static final int lt_pay_dialog_back_btn_icon = 2130903259;
        public static final int lt_pay_dialog_bg = 2130903260;
        public static final int lt_pay_dialog_close_btn_icon = 2130903261;
        public static final int lt_pay_light_blue_text = 2130903262;
        public static final int lt_pay_light_gray_text = 2130903263;

        /**
         * 列表分割颜色
         */
        public static final int lt_pay_list_divider_color = 2130903264;
        public static final int lt_pay_lt_pay_more_arrow = 2130903265;

        /**
         * 手机号输入框图标
         */
        public static final int lt_phone_input_edit_icon = 2130903266;
        public static final int lt_privacy_plicy_btn_icon = 2130903267;
        public static final int lt_strokeBackground = 2130903268;
        public static final int lt_strokeBackground1 = 2130903269;
        public static final int lt_strokeHeight = 2130903270;
        public static final int lt_strokeLength = 2130903271;
        public static final int lt_strokePadding = 2130903272;
        public static final int lt_strokeWidth = 2130903273;
        public static final int lt_user_agreement_btn_icon = 2130903274;

        /**
         * 验证码弹窗小图标
         */
        public static final int lt_verify_sms_dialog_icon = 2130903275;

        /**
         * 微信收藏图标
         */
        public static final int lt_wechat_collect_icon = 2130903276;

        /**
         * 微信分享朋友圈图标
         */
        public static final int lt_wechat_share_friend_club_icon = 2130903277;

        /**
         * 微信分享到好友图标
         */
        public static final int lt_wechat_share_friend_icon = 2130903278;

        /**
         * 微信分享保存到相册
         */
        public static final int lt_wechat_share_save_album_icon = 2130903279;
        public static final int tap_login_btn_icon = 2130903336;
        public static final int xml = 2130903389;

        private attr() {
        }
    }

    public static final class color {
        public static final int alpha_80_black = 2131034138;
        public static final int black = 2131034143;
        public static final int blue_008CE2 = 2131034144;
        public static final int blue_0968F7 = 2131034145;
        public static final int bt_text_cancle_color = 2131034152;
        public static final int login_link_text_color = 2131034168;
        public static final int lt_account_center_dialog_bg = 2131034169;
        public static final int lt_account_center_mode_bg_dark = 2131034170;
        public static final int lt_bg_text_top = 2131034171;
        public static final int lt_bg_text_top_dark = 2131034172;
        public static final int lt_cancel_button_background = 2131034173;
        public static final int lt_cc_content_color = 2131034174;
        public static final int lt_cc_gray_9c_color = 2131034175;
        public static final int lt_cc_orange_color = 2131034176;
        public static final int lt_cc_pay_text_color_dark = 2131034177;
        public static final int lt_cc_title_color = 2131034178;
        public static final int lt_cc_zone_role_scroll = 2131034179;
        public static final int lt_common_btn_bg = 2131034180;
        public static final int lt_common_btn_bg_dark = 2131034181;
        public static final int lt_common_btn_text = 2131034182;
        public static final int lt_common_btn_text_dark = 2131034183;
        public static final int lt_common_divider = 2131034184;
        public static final int lt_common_dividing_line_color = 2131034185;
        public static final int lt_common_edit_hint = 2131034186;
        public static final int lt_common_edit_hint_dark = 2131034187;
        public static final int lt_common_edit_red_shape = 2131034188;
        public static final int lt_common_edit_shape = 2131034189;
        public static final int lt_common_text_black = 2131034190;
        public static final int lt_common_text_black_dark = 2131034191;
        public static final int lt_common_text_disable = 2131034192;
        public static final int lt_common_text_disable_dark = 2131034193;
        public static final int lt_common_text_enable = 2131034194;
        public static final int lt_common_text_enable_dark = 2131034195;
        public static final int lt_common_text_enable_gray = 2131034196;
        public static final int lt_common_text_enable_gray_dark = 2131034197;
        public static final int lt_common_text_enable_green = 2131034198;
        public static final int lt_common_text_enable_green_dark = 2131034199;
        public static final int lt_common_text_gray = 2131034200;
        public static final int lt_common_text_gray_dark = 2131034201;
        public static final int lt_common_text_top_bottom = 2131034202;
        public static final int lt_common_text_top_bottom_dark = 2131034203;
        public static final int lt_dialog_agreement_normal_text_color = 2131034204;
        public static final int lt_dialog_agreement_normal_text_color_dark = 2131034205;
        public static final int lt_dialog_bg = 2131034206;
        public static final int lt_dialog_bg_dark = 2131034207;
        public static final int lt_diy_btn_text = 2131034208;
        public static final int lt_diy_edit_shape_color = 2131034209;
        public static final int lt_diy_edit_shape_color_dark = 2131034210;
        public static final int lt_diy_light_gray_color = 2131034211;
        public static final int lt_diy_light_gray_color_dark = 2131034212;
        public static final int lt_hint = 2131034213;
        public static final int lt_light_gray = 2131034214;
        public static final int lt_link_text = 2131034215;
        public static final int lt_login_device_manage_net_error_text = 2131034216;
        public static final int lt_login_device_manage_red_text = 2131034217;
        public static final int lt_login_device_manage_tip_text = 2131034218;
        public static final int lt_login_device_manage_tip_text_dark = 2131034219;
        public static final int lt_pay_common_text_black_dark = 2131034220;
        public static final int lt_real_name_authority_text_color = 2131034221;
        public static final int lt_sdk_theme_color = 2131034222;
        public static final int lt_sdk_theme_color_dark = 2131034223;
        public static final int lt_submit_button_background = 2131034224;
        public static final int lt_text_blue = 2131034225;
        public static final int lt_text_gray_8082 = 2131034226;
        public static final int lt_text_gray_dark = 2131034227;
        public static final int lt_text_pink = 2131034228;
        public static final int lt_text_pink_dark = 2131034229;
        public static final int lt_text_red = 2131034230;
        public static final int red = 2131034253;
        public static final int text_color = 2131034266;
        public static final int tip_info_bg = 2131034267;
        public static final int transparent = 2131034270;
        public static final int transparent_background = 2131034271;
        public static final int white = 2131034272;

        private color() {
        }
    }

    public static final class dimen {

        /**
         * 标题字体大小
         */
        public static final int gm_title_size = 2131099732;
        public static final int icon_size = 2131099740;
        public static final int icon_size_login = 2131099741;
        public static final int icon_size_login_bg = 2131099742;
        public static final int icon_size_login_bg_portrait = 2131099743;
        public static final int icon_size_login_portrait = 2131099744;
        public static final int icon_size_login_press = 2131099745;
        public static final int icon_size_login_small = 2131099746;
        public static final int icon_size_login_small_portrait = 2131099747;
        public static final int login_link_icon_size = 2131099748;
        public static final int login_link_text_size = 2131099749;
        public static final int login_link_text_size_portrait = 2131099750;

        /**
         * logo大小
         */
        public static final int logo_height = 2131099751;

        /**
         * logo大小
         */
        public static final int logo_width = 2131099752;
        public static final int lt_button_size = 2131099753;
        public static final int lt_common_item_height = 2131099754;
        public static final int lt_common_item_padding = 2131099755;
        public static final int lt_common_item_width = 2131099756;
        public static final int lt_common_landscape_btn_width = 2131099757;
        public static final int lt_common_landscape_dialog_width = 2131099758;
        public static final int lt_common_portrait_btn_width = 2131099759;
        public static final int lt_common_portrait_dialog_width = 2131099760;
        public static final int lt_content_size = 2131099761;
        public static final int lt_home_icon_size = 2131099762;
        public static final int lt_pay_produce_name_text_size = 2131099763;
        public static final int lt_pay_recharge_tip_text_size = 2131099764;
        public static final int lt_pay_zone_name_max_width_landscape = 2131099765;
        public static final int lt_pay_zone_name_max_width_portrait = 2131099766;
        public static final int lt_pay_zone_user_name_text_size = 2131099767;
        public static final int lt_real_name_authority_layout_padding = 2131099768;
        public static final int lt_real_name_authority_title_text_size = 2131099769;
        public static final int lt_tap_login_btn_height = 2131099770;
        public static final int lt_tap_login_btn_width = 2131099771;

        /**
         * 标题字体大小
         */
        public static final int lt_title_size = 2131099772;

        /**
         * 左部边距大小
         */
        public static final int margin_left_text = 2131099773;

        /**
         * 线条边距大小
         */
        public static final int margin_line = 2131099774;

        /**
         * 登陆文本顶部边距
         */
        public static final int margin_top_text_login = 2131099775;

        /**
         * 登录界面中的文字大小
         */
        public static final int text_size_login = 2131099791;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int jys_left_back = 2131165268;

        /**
         * jys商标logo
         */
        public static final int jys_logo_mini = 2131165269;
        public static final int jys_pay_expand = 2131165270;

        /**
         * 渠道Logo -OPPO
         **/
        public static final int lt_account_bind_icon_oppo = 2131165271;

        /**
         * 渠道Logo -realme
         **/
        public static final int lt_account_bind_icon_realme = 2131165272;

        /**
         * 渠道Logo -taptap
         **/
        public static final int lt_account_bind_icon_taptap = 2131165273;

        /**
         * 渠道Logo -微信
         */
        public static final int lt_account_bind_icon_wechat = 2131165274;
        public static final int lt_account_center_mode_bg = 2131165275;

        /**
         * 账号管理红点
         */
        public static final int lt_account_center_red_point_shape = 2131165276;
        public static final int lt_alipay_qr_img = 2131165277;
        public static final int lt_alipay_qr_logo = 2131165278;
        public static final int lt_aobi_welcome_icon = 2131165279;
        public static final int lt_bg_btn = 2131165280;
        public static final int lt_bg_btn_red = 2131165281;
        public static final int lt_bg_keyboard_btn = 2131165282;
        public static final int lt_bg_permission_switch = 2131165283;
        public static final int lt_bg_pop = 2131165284;
        public static final int lt_bg_white_8dp_corner = 2131165285;
        public static final int lt_bg_white_bottom_corner = 2131165286;
        public static final int lt_bg_white_right_corner = 2131165287;

        /**
         * button通用背景
         */
        public static final int lt_btn_bg = 2131165288;
        public static final int lt_btn_bg_blue_shape = 2131165289;
        public static final int lt_btn_bg_blue_shape_no_dark = 2131165290;
        public static final int lt_btn_bg_gray_shape = 2131165291;
        public static final int lt_btn_bg_gray_shape_c9c9c9 = 2131165292;
        public static final int lt_btn_bg_gray_solid = 2131165293;
        public static final int lt_btn_bg_gray_solid_dark = 2131165294;
        public static final int lt_btn_bg_green_shape = 2131165295;
        public static final int lt_btn_bg_red_shape = 2131165296;
        public static final int lt_btn_bg_solid_black_shape = 2131165297;
        public static final int lt_btn_bg_solid_yellow_shape = 2131165298;
        public static final int lt_btn_bg_white_shape = 2131165299;
        public static final int lt_btn_bg_white_shape_no_dark = 2131165300;
        public static final int lt_btn_bg_white_shape_stroke_gray = 2131165301;
        public static final int lt_btn_bg_yellow_shape = 2131165302;
        public static final int lt_btn_permission_switch_knob = 2131165303;
        public static final int lt_cc_charge_channel_bg = 2131165304;
        public static final int lt_cc_charge_channel_itme_blue_drak_selector = 2131165305;
        public static final int lt_cc_charge_channel_itme_blue_selector = 2131165306;
        public static final int lt_cc_charge_channel_selected_bg = 2131165307;
        public static final int lt_cc_charge_channel_selected_blue_bg = 2131165308;
        public static final int lt_cc_charge_channel_selected_gray_bg = 2131165309;
        public static final int lt_cc_charge_channel_unselected_blue_bg = 2131165310;
        public static final int lt_cc_confirm_bg = 2131165311;
        public static final int lt_cc_dialog_bg_20 = 2131165312;
        public static final int lt_cc_dialog_colse = 2131165313;
        public static final int lt_cc_pay_dialog_bg_night = 2131165314;
        public static final int lt_cc_pay_dialog_bg_normal = 2131165315;
        public static final int lt_cc_pay_result_fail = 2131165316;
        public static final int lt_cc_pay_result_success = 2131165317;
        public static final int lt_code_edit_bg = 2131165318;
        public static final int lt_code_edit_bg_dark = 2131165319;
        public static final int lt_common_bg_edit = 2131165320;
        public static final int lt_common_bg_edit_no_dark = 2131165321;
        public static final int lt_common_btn_bg_shape = 2131165322;
        public static final int lt_common_btn_bg_shape_no_dark = 2131165323;
        public static final int lt_common_btn_tap_bg_shape = 2131165324;
        public static final int lt_common_dialog_bg = 2131165325;
        public static final int lt_common_dialog_bg_no_dark = 2131165326;
        public static final int lt_common_diy_btn = 2131165327;
        public static final int lt_common_edit_red_shape = 2131165328;
        public static final int lt_common_edit_shape = 2131165329;
        public static final int lt_country_dialog_shape = 2131165330;
        public static final int lt_custom_progress_dialog_bg = 2131165331;
        public static final int lt_custom_scrollbar = 2131165332;
        public static final int lt_custom_scrollbar_track = 2131165333;
        public static final int lt_diy_personal_center_account_bind = 2131165334;
        public static final int lt_diy_personal_center_account_bind_dark = 2131165335;
        public static final int lt_diy_personal_center_agreement = 2131165336;
        public static final int lt_diy_personal_center_agreement_dark = 2131165337;
        public static final int lt_diy_personal_center_authorized = 2131165338;
        public static final int lt_diy_personal_center_authorized_dark = 2131165339;
        public static final int lt_diy_personal_center_bindingphone = 2131165340;
        public static final int lt_diy_personal_center_bindingphone_dark = 2131165341;

        /**
         * 切换账号图标
         */
        public static final int lt_diy_personal_center_change = 2131165342;
        public static final int lt_diy_personal_center_change_dark = 2131165343;
        public static final int lt_diy_personal_center_customerservice = 2131165344;
        public static final int lt_diy_personal_center_customerservice_dark = 2131165345;
        public static final int lt_diy_personal_center_enter = 2131165346;
        public static final int lt_diy_personal_center_enter_dark = 2131165347;
        public static final int lt_diy_personal_center_gift = 2131165348;
        public static final int lt_diy_personal_center_gift_dark = 2131165349;
        public static final int lt_diy_personal_center_headportrait = 2131165350;
        public static final int lt_diy_personal_center_headportrait_dark = 2131165351;
        public static final int lt_diy_personal_center_informationlist = 2131165352;
        public static final int lt_diy_personal_center_informationlist_dark = 2131165353;
        public static final int lt_diy_personal_center_logout = 2131165354;
        public static final int lt_diy_personal_center_logout_dark = 2131165355;
        public static final int lt_diy_personal_center_manage = 2131165356;
        public static final int lt_diy_personal_center_manage_dark = 2131165357;
        public static final int lt_diy_personal_center_password = 2131165358;
        public static final int lt_diy_personal_center_password_dark = 2131165359;
        public static final int lt_diy_personal_center_policy = 2131165360;
        public static final int lt_diy_personal_center_policy_dark = 2131165361;
        public static final int lt_diy_personal_center_scan = 2131165362;
        public static final int lt_diy_personal_center_scan_dark = 2131165363;
        public static final int lt_diy_personal_center_sharedlist = 2131165364;
        public static final int lt_diy_personal_center_sharedlist_dark = 2131165365;
        public static final int lt_diy_personal_center_verified = 2131165366;
        public static final int lt_diy_personal_center_verified_dark = 2131165367;
        public static final int lt_emoji_fail = 2131165368;
        public static final int lt_emoji_fail_dark = 2131165369;
        public static final int lt_emoji_success = 2131165370;
        public static final int lt_emoji_success_dark = 2131165371;
        public static final int lt_env_black_solid_bg = 2131165372;
        public static final int lt_env_float_icon = 2131165373;
        public static final int lt_env_red_point_shape = 2131165374;
        public static final int lt_help_tel = 2131165375;
        public static final int lt_home_landscape_bg = 2131165376;
        public static final int lt_ic_account = 2131165377;
        public static final int lt_ic_account_dark = 2131165378;
        public static final int lt_ic_alipay = 2131165379;
        public static final int lt_ic_alipay_qr = 2131165380;
        public static final int lt_ic_back = 2131165381;
        public static final int lt_ic_cancel = 2131165382;
        public static final int lt_ic_cancel_dark = 2131165383;
        public static final int lt_ic_check_click = 2131165384;
        public static final int lt_ic_check_click_dark = 2131165385;
        public static final int lt_ic_check_click_green = 2131165386;
        public static final int lt_ic_check_normal = 2131165387;
        public static final int lt_ic_check_normal_dark = 2131165388;
        public static final int lt_ic_check_normal_green = 2131165389;
        public static final int lt_ic_close = 2131165390;
        public static final int lt_ic_close_dark = 2131165391;
        public static final int lt_ic_close_white_bg = 2131165392;
        public static final int lt_ic_code_black = 2131165393;
        public static final int lt_ic_code_black_dark = 2131165394;
        public static final int lt_ic_contact_help = 2131165395;
        public static final int lt_ic_contact_help_dark = 2131165396;
        public static final int lt_ic_copy = 2131165397;
        public static final int lt_ic_diy_back = 2131165398;
        public static final int lt_ic_diy_back_dark = 2131165399;
        public static final int lt_ic_diy_bg_back = 2131165400;
        public static final int lt_ic_diy_bg_back_dark = 2131165401;
        public static final int lt_ic_diy_customer = 2131165402;
        public static final int lt_ic_diy_customer_dark = 2131165403;
        public static final int lt_ic_diy_phone = 2131165404;
        public static final int lt_ic_diy_user = 2131165405;
        public static final int lt_ic_diy_user_dark = 2131165406;
        public static final int lt_ic_diy_welcome = 2131165407;
        public static final int lt_ic_gamegroup_black = 2131165408;
        public static final int lt_ic_huabei = 2131165409;
        public static final int lt_ic_id = 2131165410;
        public static final int lt_ic_id_black = 2131165411;
        public static final int lt_ic_id_black_dark = 2131165412;
        public static final int lt_ic_imgcode_black = 2131165413;
        public static final int lt_ic_iphone_white = 2131165414;
        public static final int lt_ic_key_black = 2131165415;
        public static final int lt_ic_location = 2131165416;
        public static final int lt_ic_location_dark = 2131165417;
        public static final int lt_ic_logon = 2131165418;
        public static final int lt_ic_ltlogo = 2131165419;
        public static final int lt_ic_money_black = 2131165420;
        public static final int lt_ic_no_real_name = 2131165421;
        public static final int lt_ic_password = 2131165422;
        public static final int lt_ic_password_dark = 2131165423;
        public static final int lt_ic_password_disable = 2131165424;
        public static final int lt_ic_password_disable_dark = 2131165425;
        public static final int lt_ic_password_enable = 2131165426;
        public static final int lt_ic_password_enable_dark = 2131165427;
        public static final int lt_ic_pay_dialog_back_dark = 2131165428;
        public static final int lt_ic_pay_dialog_close_dark = 2131165429;
        public static final int lt_ic_permission_album = 2131165430;
        public static final int lt_ic_permission_bluetooth = 2131165431;
        public static final int lt_ic_permission_calendar = 2131165432;
        public static final int lt_ic_permission_camera = 2131165433;
        public static final int lt_ic_permission_contacts = 2131165434;
        public static final int lt_ic_permission_gray_track = 2131165435;
        public static final int lt_ic_permission_location = 2131165436;
        public static final int lt_ic_permission_microphone = 2131165437;
        public static final int lt_ic_permission_notification = 2131165438;
        public static final int lt_ic_permission_phone = 2131165439;
        public static final int lt_ic_permission_photos = 2131165440;
        public static final int lt_ic_permission_purple_track = 2131165441;
        public static final int lt_ic_permission_push = 2131165442;
        public static final int lt_ic_permission_sensor = 2131165443;
        public static final int lt_ic_permission_sms = 2131165444;
        public static final int lt_ic_permission_storage = 2131165445;
        public static final int lt_ic_permission_switch_thumb = 2131165446;
        public static final int lt_ic_phone = 2131165447;
        public static final int lt_ic_phone_black = 2131165448;
        public static final int lt_ic_phone_dark = 2131165449;
        public static final int lt_ic_phoneid = 2131165450;
        public static final int lt_ic_qr_pay_bg = 2131165451;
        public static final int lt_ic_real_name = 2131165452;
        public static final int lt_ic_redeemcode = 2131165453;
        public static final int lt_ic_register = 2131165454;
        public static final int lt_ic_right_arrow = 2131165455;
        public static final int lt_ic_right_arrow_dark = 2131165456;
        public static final int lt_ic_send = 2131165457;
        public static final int lt_ic_send_dark = 2131165458;
        public static final int lt_ic_tips = 2131165459;
        public static final int lt_ic_title_ltlogo = 2131165460;
        public static final int lt_ic_under_arrow = 2131165461;
        public static final int lt_ic_under_arrow_dark = 2131165462;
        public static final int lt_ic_unionpay = 2131165463;
        public static final int lt_ic_up_arrow = 2131165464;
        public static final int lt_ic_up_arrow_dark = 2131165465;
        public static final int lt_ic_user_black = 2131165466;
        public static final int lt_ic_user_black_dark = 2131165467;
        public static final int lt_ic_user_more = 2131165468;
        public static final int lt_ic_user_more_dark = 2131165469;
        public static final int lt_ic_user_white = 2131165470;
        public static final int lt_ic_wechat = 2131165471;
        public static final int lt_ic_wechat_qr = 2131165472;
        public static final int lt_icon_circle_close = 2131165473;
        public static final int lt_icon_equipment = 2131165474;
        public static final int lt_icon_equipment_dark = 2131165475;
        public static final int lt_icon_storage = 2131165476;
        public static final int lt_icon_storage_dark = 2131165477;
        public static final int lt_image_nodata = 2131165478;
        public static final int lt_image_nodata_dark = 2131165479;
        public static final int lt_image_nointernet = 2131165480;
        public static final int lt_image_nointernet_dark = 2131165481;
        public static final int lt_img_bg_connerlogo = 2131165482;
        public static final int lt_img_connerlogo = 2131165483;
        public static final int lt_img_gamebg = 2131165484;
        public static final int lt_img_ltlogo = 2131165485;
        public static final int lt_img_lxbg_v = 2131165486;
        public static final int lt_img_redeem_banner = 2131165487;
        public static final int lt_keyboard_del = 2131165488;
        public static final int lt_layout_real_name_authority_background = 2131165489;
        public static final int lt_pritatix_account_login_btn_icon = 2131165490;
        public static final int lt_pritatix_account_login_btn_icon_dark = 2131165491;
        public static final int lt_loading_new = 2131165492;
        public static final int lt_login_diy_logo_landscape = 2131165493;
        public static final int lt_login_diy_logo_landscape_dark = 2131165494;
        public static final int lt_login_diy_logo_portrait = 2131165495;
        public static final int lt_login_diy_logo_portrait_dark = 2131165496;
        public static final int lt_login_manage_switch_off = 2131165497;
        public static final int lt_login_manage_switch_off_dark = 2131165498;

        /**
         * 设备管理开关on状态
         */
        public static final int lt_login_manage_switch_on = 2131165499;
        public static final int lt_login_manage_switch_on_dark = 2131165500;
        public static final int lt_mole_welcome_icon = 2131165501;
        public static final int lt_oppo_login_logo = 2131165502;
        public static final int lt_pay_btn_bg = 2131165503;
        public static final int lt_pay_btn_bg_dark = 2131165504;
        public static final int lt_pay_channel_recommend = 2131165505;
        public static final int lt_pay_more_arrow = 2131165506;
        public static final int lt_pay_more_arrow_dark = 2131165507;
        public static final int lt_personal_center_norealname = 2131165508;
        public static final int lt_personal_center_norealname_avatarbox = 2131165509;
        public static final int lt_personal_center_norealname_avatarbox_dark = 2131165510;
        public static final int lt_personal_center_norealname_dark = 2131165511;
        public static final int lt_personal_center_realname = 2131165512;
        public static final int lt_personal_center_realname_avatarbox = 2131165513;
        public static final int lt_personal_center_realname_avatarbox_dark = 2131165514;
        public static final int lt_personal_center_realname_dark = 2131165515;
        public static final int lt_privacy_permission_cancle = 2131165516;
        public static final int lt_privacy_permission_choose = 2131165517;
        public static final int lt_privacy_plicy = 2131165518;
        public static final int lt_privacy_plicy_dark = 2131165519;
        public static final int lt_progress_anim = 2131165520;
        public static final int lt_real_name_authority_edit_view_background = 2131165521;
        public static final int lt_realme_login_logo = 2131165522;
        public static final int lt_recommend = 2131165523;
        public static final int lt_red_btn_shape = 2131165524;
        public static final int lt_stoke_bg_white_border_blue_round_corner = 2131165525;
        public static final int lt_success_icon = 2131165526;
        public static final int lt_tap_login_btn_bg = 2131165527;
        public static final int lt_tap_login_btn_icon = 2131165528;
        public static final int lt_tap_login_btn_icon_dark = 2131165529;
        public static final int lt_test_env_float_bg = 2131165530;
        public static final int lt_user_agreement = 2131165531;
        public static final int lt_user_agreement_dark = 2131165532;
        public static final int lt_web_back = 2131165533;
        public static final int lt_web_close = 2131165534;
        public static final int lt_web_go = 2131165535;
        public static final int lt_web_refresh = 2131165536;
        public static final int lt_wechat_btn_bg_shape = 2131165537;
        public static final int lt_wechat_collect = 2131165538;
        public static final int lt_wechat_collect_dark = 2131165539;
        public static final int lt_wechat_login_logo = 2131165540;
        public static final int lt_wechat_qr_img = 2131165541;
        public static final int lt_wechat_qr_logo = 2131165542;
        public static final int lt_wechat_share_friend = 2131165543;
        public static final int lt_wechat_share_friend_club = 2131165544;
        public static final int lt_wechat_share_friend_club_dark = 2131165545;
        public static final int lt_wechat_share_friend_dark = 2131165546;
        public static final int lt_wechat_share_save_album = 2131165547;
        public static final int lt_wechat_share_save_album_dark = 2131165548;
        public static final int lt_welcome_dialog_bg = 2131165549;
        public static final int lt_welcome_dialog_bg_no_dark = 2131165550;

        private drawable() {
        }
    }

    public static final class id {
        public static final int account_bind_device_lv = 2131230726;
        public static final int account_bind_net_error_ly = 2131230727;
        public static final int account_bind_no_data_ly = 2131230728;
        public static final int account_bind_refresh_tv = 2131230729;
        public static final int account_tip_content = 2131230730;
        public static final int activate_edit = 2131230749;
        public static final int activate_edit_ly = 2131230750;
        public static final int agreement_btn = 2131230753;
        public static final int agreement_text = 2131230754;
        public static final int alertdialog_message = 2131230756;
        public static final int alertdialog_title = 2131230757;
        public static final int alertdialog_title_text = 2131230758;
        public static final int ali_verify_webview = 2131230759;
        public static final int alipay_qr_cancel = 2131230760;
        public static final int alipay_qr_code = 2131230761;
        public static final int alipay_qr_img = 2131230762;
        public static final int alipay_qr_message = 2131230763;
        public static final int alipay_qr_money = 2131230764;
        public static final int alipay_qr_rl = 2131230765;
        public static final int alipay_qr_text = 2131230766;
        public static final int alipay_qr_title = 2131230767;
        public static final int alipay_welfare_link = 2131230768;
        public static final int back_image = 2131230772;
        public static final int bind_idcard_tip_tv = 2131230774;
        public static final int btn_cancle = 2131230777;
        public static final int btn_env_close = 2131230778;
        public static final int btn_negative = 2131230779;
        public static final int btn_next = 2131230780;
        public static final int btn_pay = 2131230781;
        public static final int btn_positive = 2131230782;
        public static final int btn_single = 2131230783;
        public static final int btn_submit = 2131230784;
        public static final int btn_sure = 2131230785;
        public static final int btn_two = 2131230786;
        public static final int button_panel = 2131230788;
        public static final int call_helper = 2131230789;
        public static final int choose_arrow_img = 2131230794;
        public static final int choose_country_item = 2131230795;
        public static final int codeEditText = 2131230799;
        public static final int common_close = 2131230801;
        public static final int common_content = 2131230802;
        public static final int common_content1 = 2131230803;
        public static final int common_content2 = 2131230804;
        public static final int common_content3 = 2131230805;
        public static final int common_submit = 2131230806;
        public static final int common_title = 2131230807;
        public static final int custom_web_back_img = 2131230812;
        public static final int custom_web_bottom_bar = 2131230813;
        public static final int custom_web_close_img = 2131230814;
        public static final int custom_web_go_img = 2131230815;
        public static final int custom_web_refresh_img = 2131230816;
        public static final int custom_webview_rl = 2131230817;
        public static final int date_picker = 2131230818;
        public static final int destroy_dialog_message = 2131230821;
        public static final int env_icon = 2131230825;
        public static final int et_content = 2131230826;
        public static final int grid_view = 2131230834;
        public static final int id_card = 2131230840;
        public static final int id_card_content = 2131230841;
        public static final int id_card_number_input_tip_view = 2131230842;
        public static final int id_card_number_input_view = 2131230843;
        public static final int item_agreement = 2131230848;
        public static final int item_area_phone_num = 2131230849;
        public static final int item_birth_date = 2131230850;
        public static final int item_birth_date_et = 2131230851;
        public static final int item_choose_birth_date = 2131230852;
        public static final int item_code = 2131230853;
        public static final int item_icon = 2131230854;
        public static final int item_idCard = 2131230855;
        public static final int item_name = 2131230856;
        public static final int item_password = 2131230857;
        public static final int item_password2 = 2131230858;
        public static final int item_phone_num = 2131230859;
        public static final int item_reaName = 2131230860;
        public static final int item_username = 2131230861;
        public static final int iv_back = 2131230862;
        public static final int iv_close = 2131230863;
        public static final int iv_icon = 2131230864;
        public static final int iv_option = 2131230865;
        public static final int iv_option1 = 2131230866;
        public static final int iv_option2 = 2131230867;
        public static final int iv_per = 2131230868;
        public static final int iv_recommend = 2131230869;
        public static final int kick_out_cd_tip = 2131230870;
        public static final int kick_out_content = 2131230871;
        public static final int kick_out_title = 2131230872;
        public static final int layout_zone = 2131230873;
        public static final int ll_more_pay = 2131230879;
        public static final int ll_p = 2131230880;
        public static final int local_device_tv = 2131230881;
        public static final int login_device_location_tv = 2131230882;
        public static final int login_device_name_tv = 2131230883;
        public static final int login_device_net_error_ly = 2131230884;
        public static final int login_device_no_data_ly = 2131230885;
        public static final int login_device_refresh_tv = 2131230886;
        public static final int login_device_time_ly = 2131230887;
        public static final int login_index_btn_ly = 2131230888;
        public static final int login_time_tv = 2131230889;
        public static final int login_verify_tip = 2131230890;
        public static final int lt_account_bind_iv_go = 2131230891;
        public static final int lt_account_bind_third_ly = 2131230892;
        public static final int lt_account_bind_title_ry = 2131230893;
        public static final int lt_account_center_content_ly = 2131230894;
        public static final int lt_account_center_title_ry = 2131230895;
        public static final int lt_account_icon_fl = 2131230896;
        public static final int lt_account_login = 2131230897;
        public static final int lt_account_login_iv = 2131230898;
        public static final int lt_account_login_tv = 2131230899;
        public static final int lt_bind_state_tv = 2131230900;
        public static final int lt_btn_cancel = 2131230901;
        public static final int lt_btn_common_submit = 2131230902;
        public static final int lt_btn_submit = 2131230903;
        public static final int lt_btn_switch_account = 2131230904;
        public static final int lt_cc_alipay_welfare_link = 2131230905;
        public static final int lt_cc_close_img = 2131230906;
        public static final int lt_cc_confirm_tv = 2131230907;
        public static final int lt_cc_iv_icon = 2131230908;
        public static final int lt_cc_iv_recommend = 2131230909;
        public static final int lt_cc_pay_channel_amount = 2131230910;
        public static final int lt_cc_pay_channel_content_ly = 2131230911;
        public static final int lt_cc_pay_channel_gv = 2131230912;
        public static final int lt_cc_pay_channel_item_ry = 2131230913;
        public static final int lt_cc_pay_channel_lv = 2131230914;
        public static final int lt_cc_pay_channel_title = 2131230915;
        public static final int lt_cc_pay_item_more_ly = 2131230916;
        public static final int lt_cc_tv_desc = 2131230917;
        public static final int lt_common_bottom_ly = 2131230918;
        public static final int lt_common_bottom_tv = 2131230919;
        public static final int lt_common_submit = 2131230920;
        public static final int lt_common_title = 2131230921;
        public static final int lt_dialog_close_img = 2131230922;
        public static final int lt_et_input_auth_code = 2131230923;
        public static final int lt_exit_cancel = 2131230924;
        public static final int lt_exit_content = 2131230925;
        public static final int lt_exit_submit = 2131230926;
        public static final int lt_iv_account_center_avatar = 2131230927;
        public static final int lt_iv_avatar = 2131230928;
        public static final int lt_iv_avatar_bg_real_name = 2131230929;
        public static final int lt_iv_dialog_back = 2131230930;
        public static final int lt_iv_dialog_close = 2131230931;
        public static final int lt_iv_dialog_logo = 2131230932;
        public static final int lt_iv_go = 2131230933;
        public static final int lt_iv_icon = 2131230934;
        public static final int lt_iv_more_pay_arrow = 2131230935;
        public static final int lt_iv_real_name_tag = 2131230936;
        public static final int lt_ll_account_bind = 2131230937;
        public static final int lt_ll_auth_login = 2131230938;
        public static final int lt_ll_bind_id_card = 2131230939;
        public static final int lt_ll_bind_phone = 2131230940;
        public static final int lt_ll_change_password = 2131230941;
        public static final int lt_ll_contact_helper = 2131230942;
        public static final int lt_ll_delete_account = 2131230943;
        public static final int lt_ll_dialog_top_area = 2131230944;
        public static final int lt_ll_login_manage = 2131230945;
        public static final int lt_ll_privacy_collection = 2131230946;
        public static final int lt_ll_privacy_policy = 2131230947;
        public static final int lt_ll_qr_scan = 2131230948;
        public static final int lt_ll_third_party_collection = 2131230949;
        public static final int lt_ll_user_agreement = 2131230950;
        public static final int lt_ll_welfare_center = 2131230951;
        public static final int lt_login_device_cancel_btn = 2131230952;
        public static final int lt_login_device_ly = 2131230953;
        public static final int lt_login_logo_img = 2131230954;
        public static final int lt_login_manage_device_lv = 2131230955;
        public static final int lt_login_manage_tip = 2131230956;
        public static final int lt_login_manage_title_ry = 2131230957;
        public static final int lt_login_tv = 2131230958;
        public static final int lt_micro_wv = 2131230959;
        public static final int lt_next_step = 2131230960;
        public static final int lt_oppo_login_ly = 2131230961;
        public static final int lt_pay_head_ly = 2131230962;
        public static final int lt_pay_ly = 2131230963;
        public static final int lt_red_point = 2131230964;
        public static final int lt_sv_feature_list = 2131230965;
        public static final int lt_tap_login_btn = 2131230966;
        public static final int lt_tap_login_iv = 2131230967;
        public static final int lt_tap_login_title_tv = 2131230968;
        public static final int lt_third_account_iv = 2131230969;
        public static final int lt_third_account_tv = 2131230970;
        public static final int lt_title_ly = 2131230971;
        public static final int lt_tv_bind_phone = 2131230972;
        public static final int lt_tv_dialog_title = 2131230973;
        public static final int lt_tv_text = 2131230974;
        public static final int lt_tv_top_content = 2131230975;

        /**
         * 顶部提示栏
         */
        public static final int lt_tv_top_tip = 2131230976;
        public static final int lt_tv_username = 2131230977;
        public static final int lt_tv_version = 2131230978;
        public static final int lt_view_dialog_content = 2131230979;
        public static final int lt_web_fl_video = 2131230980;
        public static final int lt_wechat_login_iv = 2131230981;
        public static final int lt_wechat_login_ly = 2131230982;
        public static final int lv_type = 2131230983;
        public static final int lv_user = 2131230984;
        public static final int manage_run_tips = 2131230985;
        public static final int notice_btn = 2131230992;
        public static final int notice_content = 2131230993;
        public static final int notice_know_btn = 2131230994;
        public static final int notice_more_btn = 2131230995;
        public static final int notice_title = 2131230996;
        public static final int other_way_login_ly = 2131231000;
        public static final int parent_agreement_btn = 2131231002;
        public static final int parent_btn_negative = 2131231003;
        public static final int parent_btn_positive = 2131231004;
        public static final int parent_date_phone_code_rl = 2131231005;
        public static final int parent_tip_content = 2131231006;
        public static final int parent_tip_privacy_content = 2131231007;
        public static final int parent_tip_privacy_ly = 2131231008;
        public static final int password_tips = 2131231009;
        public static final int pay_result_img = 2131231010;
        public static final int pay_result_txt = 2131231011;
        public static final int phone_num_ly = 2131231012;
        public static final int policy_content = 2131231013;
        public static final int policy_title = 2131231014;
        public static final int popup_text = 2131231015;
        public static final int privacy_policy = 2131231016;
        public static final int protocol_txt = 2131231019;
        public static final int qr_account_key = 2131231020;
        public static final int qr_account_value = 2131231021;
        public static final int qr_pay_account_ly = 2131231022;
        public static final int qr_pay_zone_ly = 2131231023;
        public static final int qr_zone_key = 2131231024;
        public static final int qr_zone_value = 2131231025;
        public static final int real_name = 2131231027;
        public static final int real_name_authority_cancel_button = 2131231028;
        public static final int real_name_authority_reason_view = 2131231029;
        public static final int real_name_authority_submit_button = 2131231030;
        public static final int real_name_authority_title_view = 2131231031;
        public static final int real_name_content = 2131231032;
        public static final int real_name_input_tip_view = 2131231033;
        public static final int real_name_input_view = 2131231034;
        public static final int real_name_tip = 2131231035;
        public static final int remind_msg = 2131231036;
        public static final int revoke_privacy = 2131231037;
        public static final int rl_button = 2131231041;
        public static final int rl_layout = 2131231042;
        public static final int rl_pay_type_content = 2131231043;
        public static final int shape = 2131231059;
        public static final int switch_choose = 2131231072;
        public static final int switch_sdk_domain = 2131231073;
        public static final int tel_num_text = 2131231078;
        public static final int text_tip1 = 2131231083;
        public static final int text_tip2 = 2131231084;
        public static final int title_img = 2131231088;
        public static final int title_panel = 2131231089;
        public static final int title_view_divide_line_view = 2131231091;
        public static final int tv_amount = 2131231094;
        public static final int tv_cancel = 2131231095;
        public static final int tv_code = 2131231096;
        public static final int tv_content = 2131231097;
        public static final int tv_desc = 2131231098;
        public static final int tv_discounts_info = 2131231099;
        public static final int tv_html = 2131231100;
        public static final int tv_message = 2131231101;
        public static final int tv_more_pay_type = 2131231102;
        public static final int tv_pay_title = 2131231103;
        public static final int tv_per_desc = 2131231104;
        public static final int tv_per_flag = 2131231105;
        public static final int tv_per_name = 2131231106;
        public static final int tv_phone_num = 2131231107;
        public static final int tv_product_name = 2131231108;
        public static final int tv_send_code = 2131231109;
        public static final int tv_username = 2131231110;
        public static final int tv_zone = 2131231111;
        public static final int user_agreement = 2131231116;
        public static final int user_del = 2131231117;
        public static final int verify_sms_content = 2131231118;
        public static final int verify_sms_content_ly = 2131231119;
        public static final int verify_sms_phone = 2131231120;
        public static final int verify_sms_send = 2131231121;
        public static final int verify_sms_text = 2131231122;
        public static final int verify_sms_text2 = 2131231123;
        public static final int verify_sms_tip = 2131231124;
        public static final int view_line = 2131231125;
        public static final int webview = 2131231126;
        public static final int wechat_qr_cancel = 2131231127;
        public static final int wechat_qr_code = 2131231128;
        public static final int wechat_qr_img = 2131231129;
        public static final int wechat_qr_message = 2131231130;
        public static final int wechat_qr_money = 2131231131;
        public static final int wechat_qr_rl = 2131231132;
        public static final int wechat_qr_text = 2131231133;
        public static final int wechat_qr_title = 2131231134;
        public static final int welcome_logo = 2131231135;
        public static final int welcome_text = 2131231136;
        public static final int welcome_user = 2131231137;
        public static final int wv_pay = 2131231140;

        private id() {
        }
    }

    public static final class layout {
        public static final int jys_custom_alert_dialog = 2131361820;
        public static final int jys_privacy_policy_landscape = 2131361821;
        public static final int jys_privacy_policy_portrait = 2131361822;
        public static final int jys_privacy_policy_tip_dialog_landscape = 2131361823;
        public static final int jys_privacy_policy_tip_dialog_portrait = 2131361824;
        public static final int lt_account_bind_manage_dialog = 2131361825;
        public static final int lt_account_bind_manage_item = 2131361826;
        public static final int lt_account_center_account_bind_item = 2131361827;
        public static final int lt_account_center_feature_list = 2131361828;
        public static final int lt_account_center_feature_list_item = 2131361829;
        public static final int lt_account_login_dialog_landscape = 2131361830;
        public static final int lt_account_login_dialog_portrait = 2131361831;
        public static final int lt_activate_dialog = 2131361832;
        public static final int lt_agree_privacy_dialog = 2131361833;
        public static final int lt_ali_verify_dialog = 2131361834;
        public static final int lt_alipay_qr_dialog_landscape = 2131361835;
        public static final int lt_alipay_qr_dialog_portrait = 2131361836;
        public static final int lt_auth_login_dialog = 2131361837;
        public static final int lt_bind_account_dialog = 2131361838;
        public static final int lt_bind_account_tip_dialog = 2131361839;
        public static final int lt_bind_id_card_new = 2131361840;
        public static final int lt_common_dialog = 2131361841;
        public static final int lt_common_text_tip_dialog = 2131361842;
        public static final int lt_custom_alert_dialog = 2131361843;
        public static final int lt_custom_webview = 2131361844;
        public static final int lt_destroy_tip_dialog = 2131361845;
        public static final int lt_dialog_custom_progress = 2131361846;
        public static final int lt_env_popup_layout = 2131361847;
        public static final int lt_exit_dialog = 2131361848;
        public static final int lt_forget_password_username = 2131361849;
        public static final int lt_help_center_dialog = 2131361850;
        public static final int lt_help_telephone_dialog = 2131361851;
        public static final int lt_image_text = 2131361852;
        public static final int lt_include_agreement_view = 2131361853;
        public static final int lt_include_code_edit = 2131361854;
        public static final int lt_include_common_dialog_logo_landscape = 2131361855;
        public static final int lt_include_common_dialog_logo_portrait = 2131361856;
        public static final int lt_include_common_scale_dialog_bottom_area = 2131361857;
        public static final int lt_include_common_scale_dialog_top_area = 2131361858;
        public static final int lt_include_edit = 2131361859;
        public static final int lt_include_login_index = 2131361860;
        public static final int lt_include_phone_code_edit = 2131361861;
        public static final int lt_input_account_dialog = 2131361862;
        public static final int lt_input_phone_code_login_dialog = 2131361863;
        public static final int lt_item_img_txt = 2131361864;
        public static final int lt_item_type = 2131361865;
        public static final int lt_jys_pay_result_layout = 2131361866;
        public static final int lt_jys_pay_type_layout_landscape = 2131361867;
        public static final int lt_jys_pay_type_layout_portrait = 2131361868;
        public static final int lt_keyboard_view = 2131361869;
        public static final int lt_kick_out_dialog = 2131361870;
        public static final int lt_layout_pay_landscape = 2131361871;
        public static final int lt_layout_pay_portrait = 2131361872;
        public static final int lt_layout_real_name_authority = 2131361873;
        public static final int lt_layout_wechat_pay = 2131361874;
        public static final int lt_layout_wechath5_result_dialog = 2131361875;
        public static final int lt_login_device_manage_dialog_landscape = 2131361876;
        public static final int lt_login_device_manage_dialog_portrait = 2131361877;
        public static final int lt_login_device_manage_item = 2131361878;
        public static final int lt_login_hold_dialog = 2131361879;
        public static final int lt_login_index_dialog_landscape = 2131361880;
        public static final int lt_login_index_dialog_portrait = 2131361881;
        public static final int lt_login_only_tap_dialog = 2131361882;
        public static final int lt_micro_web_layout = 2131361883;
        public static final int lt_new_account_center_dialog_landscape = 2131361884;
        public static final int lt_new_account_center_dialog_portrait = 2131361885;
        public static final int lt_notice_dialog = 2131361886;
        public static final int lt_oppo_login_dialog_landscape = 2131361887;
        public static final int lt_oppo_login_dialog_portrait = 2131361888;
        public static final int lt_parent_date_phone_dialog = 2131361889;
        public static final int lt_parent_date_phone_dialog_dark = 2131361890;
        public static final int lt_parent_guard_tip_dialog = 2131361891;
        public static final int lt_pay_channel_item = 2131361892;
        public static final int lt_pay_channel_list_bottom_view = 2131361893;
        public static final int lt_pay_result = 2131361894;
        public static final int lt_permission_confirm_dialog = 2131361895;
        public static final int lt_permission_remind_dialog = 2131361896;
        public static final int lt_phone_and_code_dialog = 2131361897;
        public static final int lt_phone_code_verify_dialog = 2131361898;
        public static final int lt_phone_edit = 2131361899;
        public static final int lt_policy_auth_dialog = 2131361900;
        public static final int lt_pop_user = 2131361901;
        public static final int lt_pop_user_item = 2131361902;
        public static final int lt_privacy_activity = 2131361903;
        public static final int lt_privacy_permission_adapter = 2131361904;
        public static final int lt_privacy_permission_adapter_landscape = 2131361905;
        public static final int lt_privacy_policy_landscape = 2131361906;
        public static final int lt_privacy_policy_portrait = 2131361907;
        public static final int lt_privacy_policy_tip_dialog_landscape = 2131361908;
        public static final int lt_privacy_policy_tip_dialog_portrait = 2131361909;
        public static final int lt_protocol_txt_layout = 2131361910;
        public static final int lt_query_idcard_dialog = 2131361911;
        public static final int lt_real_name_idcard_dialog = 2131361912;
        public static final int lt_set_pwd_dialog = 2131361913;
        public static final int lt_set_pwd_tip_dialog = 2131361914;
        public static final int lt_tap_bind_account_dialog = 2131361915;
        public static final int lt_tip_testing_float_window = 2131361916;
        public static final int lt_verify_sms_dialog = 2131361917;
        public static final int lt_wechat_login_dialog_landscape = 2131361918;
        public static final int lt_wechat_login_dialog_portrait = 2131361919;
        public static final int lt_wechat_qr_dialog_landscape = 2131361920;
        public static final int lt_wechat_qr_dialog_portrait = 2131361921;
        public static final int lt_welcome_bar = 2131361922;

        private layout() {
        }
    }

    public static final class string {
        public static final int lt_10001 = 2131492910;
        public static final int lt_10002 = 2131492911;
        public static final int lt_10003 = 2131492912;
        public static final int lt_10004 = 2131492913;
        public static final int lt_10005 = 2131492914;
        public static final int lt_10006 = 2131492915;
        public static final int lt_10009 = 2131492916;
        public static final int lt_10010 = 2131492917;
        public static final int lt_10011 = 2131492918;
        public static final int lt_10012 = 2131492919;
        public static final int lt_10016 = 2131492920;
        public static final int lt_30001 = 2131492921;
        public static final int lt_30002 = 2131492922;
        public static final int lt_30003 = 2131492923;
        public static final int lt_30004 = 2131492924;
        public static final int lt_30005 = 2131492925;
        public static final int lt_30006 = 2131492926;
        public static final int lt_30007 = 2131492927;
        public static final int lt_30008 = 2131492928;
        public static final int lt_50001 = 2131492929;
        public static final int lt_50002 = 2131492930;
        public static final int lt_50003 = 2131492931;
        public static final int lt_70001 = 2131492932;
        public static final int lt_70002 = 2131492933;
        public static final int lt_70003 = 2131492934;
        public static final int lt_70004 = 2131492935;
        public static final int lt_70005 = 2131492936;
        public static final int lt_70006 = 2131492937;
        public static final int lt_70007 = 2131492938;
        public static final int lt_account_bind_text_oppo = 2131492939;
        public static final int lt_account_bind_text_realme = 2131492940;
        public static final int lt_account_bind_text_taptap = 2131492941;
        public static final int lt_account_bind_text_wechat = 2131492942;

        /**
         * 切换账号的提示信息
         */
        public static final int lt_account_switch_msg = 2131492943;
        public static final int lt_agree_privacy_policy_text = 2131492944;
        public static final int lt_agree_text = 2131492945;
        public static final int lt_analyze_page_fail_msg = 2131492946;
        public static final int lt_aobi_welcome_msg = 2131492947;
        public static final int lt_ask_help_fail_msg = 2131492948;
        public static final int lt_ask_pay_try_again_msg = 2131492949;
        public static final int lt_ask_pay_try_again_msg2 = 2131492950;
        public static final int lt_back_text = 2131492951;
        public static final int lt_bind_account_tip_content = 2131492952;
        public static final int lt_bind_remind_msg = 2131492953;
        public static final int lt_bind_success_msg = 2131492954;
        public static final int lt_bind_text = 2131492955;
        public static final int lt_cancel_activate_tip = 2131492956;
        public static final int lt_cancel_delete_tip = 2131492957;
        public static final int lt_cancel_login_verify_tip = 2131492958;
        public static final int lt_cancel_parent_tip = 2131492959;
        public static final int lt_cancel_privacy_policy_msg = 2131492960;
        public static final int lt_cancel_privacy_policy_text = 2131492961;
        public static final int lt_cancel_realName_tip = 2131492962;

        /**
         * 取消文本
         */
        public static final int lt_cancel_text = 2131492963;
        public static final int lt_cancel_user_license_msg = 2131492964;
        public static final int lt_channel_cancel_account_tip = 2131492965;
        public static final int lt_close_text = 2131492966;
        public static final int lt_confirm_pay_text = 2131492967;
        public static final int lt_confirm_text = 2131492968;
        public static final int lt_continue_switch_text = 2131492969;
        public static final int lt_continue_text = 2131492970;

        /**
         * 数据格式异常的Text
         */
        public static final int lt_data_format_msg = 2131492971;
        public static final int lt_decrypt_fail_msg = 2131492972;
        public static final int lt_delete_msg = 2131492973;
        public static final int lt_delete_text = 2131492974;
        public static final int lt_destroy_account_dialog_tip = 2131492975;
        public static final int lt_destroy_userid_dialog_tip = 2131492976;
        public static final int lt_encrypt_fail_msg = 2131492977;
        public static final int lt_exit_content = 2131492978;
        public static final int lt_faceauth_tip_content = 2131492979;
        public static final int lt_fail_text = 2131492980;
        public static final int lt_fast_login_button1_text = 2131492981;
        public static final int lt_fast_login_button2_text = 2131492982;
        public static final int lt_fast_login_pay_toast_msg = 2131492983;
        public static final int lt_fast_login_title = 2131492984;
        public static final int lt_fast_login_toast_msg1 = 2131492985;
        public static final int lt_fast_login_toast_msg2 = 2131492986;
        public static final int lt_first_login_tip_msg1 = 2131492987;
        public static final int lt_first_login_tip_msg2 = 2131492988;
        public static final int lt_game_activity = 2131492989;
        public static final int lt_get_code = 2131492991;
        public static final int lt_go_realname_auth_text = 2131492992;
        public static final int lt_guest_bind_account_title = 2131492993;
        public static final int lt_guest_pay_login = 2131492994;
        public static final int lt_guest_pay_login_tip = 2131492995;
        public static final int lt_hint_text = 2131492996;
        public static final int lt_home_choice_text = 2131492997;

        /**
         * 忘记密码Text
         */
        public static final int lt_home_forget_password_text = 2131492998;

        /**
         * Guest登录
         */
        public static final int lt_home_guest_login_text = 2131492999;

        /**
         * 登录Text
         */
        public static final int lt_home_login_text = 2131493000;

        /**
         * 注册账号的Text
         */
        public static final int lt_home_register_text = 2131493001;
        public static final int lt_id_card_number_hint_text = 2131493002;

        /**
         * ID格式不正确的tip
         */
        public static final int lt_id_card_number_illegal_tip = 2131493003;
        public static final int lt_id_card_number_input_tip_text = 2131493004;
        public static final int lt_input_activate_msg = 2131493005;
        public static final int lt_input_activate_title = 2131493006;
        public static final int lt_input_auth_code_msg = 2131493007;
        public static final int lt_input_code = 2131493008;
        public static final int lt_input_password_msg = 2131493009;
        public static final int lt_input_phone_number = 2131493010;
        public static final int lt_input_username_msg = 2131493011;
        public static final int lt_load_page_fail_msg = 2131493012;
        public static final int lt_login_activate_text = 2131493013;
        public static final int lt_login_auth_fail_msg = 2131493014;
        public static final int lt_login_device_manage_tip = 2131493015;
        public static final int lt_login_error_msg = 2131493016;
        public static final int lt_login_exception_msg = 2131493017;
        public static final int lt_login_fail_msg = 2131493018;
        public static final int lt_login_fail_unnamed = 2131493019;
        public static final int lt_login_forget_password_text = 2131493020;
        public static final int lt_login_help_text = 2131493021;
        public static final int lt_login_hidden_text = 2131493022;
        public static final int lt_login_login_text = 2131493023;
        public static final int lt_login_register_text = 2131493024;
        public static final int lt_login_show_text = 2131493025;
        public static final int lt_login_success_msg = 2131493026;
        public static final int lt_login_text = 2131493027;
        public static final int lt_login_verify_text = 2131493028;
        public static final int lt_logout_msg = 2131493029;
        public static final int lt_logout_success_msg = 2131493030;
        public static final int lt_logout_text = 2131493031;
        public static final int lt_microphone_permission_msg = 2131493032;
        public static final int lt_mole_welcome_msg = 2131493033;
        public static final int lt_need_activate_msg = 2131493034;
        public static final int lt_network_abnormal_msg = 2131493035;
        public static final int lt_never_remind_text = 2131493036;
        public static final int lt_next_step = 2131493037;
        public static final int lt_next_time_text = 2131493038;
        public static final int lt_no_helper_msg = 2131493039;
        public static final int lt_no_install_app_msg = 2131493040;
        public static final int lt_no_login_msg = 2131493041;
        public static final int lt_no_space_msg = 2131493042;
        public static final int lt_order_fail_msg = 2131493043;
        public static final int lt_order_info_null_msg = 2131493044;
        public static final int lt_package_abnormal_msg = 2131493045;
        public static final int lt_package_abnormal_text = 2131493046;
        public static final int lt_param_is_empty = 2131493047;
        public static final int lt_parent_tip_content = 2131493048;
        public static final int lt_password_leak_toast_msg = 2131493049;
        public static final int lt_pay_account_text = 2131493050;
        public static final int lt_pay_cancel_msg = 2131493051;
        public static final int lt_pay_center_text = 2131493052;
        public static final int lt_pay_check_msg = 2131493053;
        public static final int lt_pay_error_msg = 2131493054;
        public static final int lt_pay_fail_msg = 2131493055;
        public static final int lt_pay_game_text = 2131493056;
        public static final int lt_pay_gamezone_text = 2131493057;
        public static final int lt_pay_inavailable_msg = 2131493058;
        public static final int lt_pay_login = 2131493059;
        public static final int lt_pay_login_fail = 2131493060;
        public static final int lt_pay_login_tip = 2131493061;
        public static final int lt_pay_order_text = 2131493062;
        public static final int lt_pay_query_fail_msg = 2131493063;
        public static final int lt_pay_result_text = 2131493064;
        public static final int lt_pay_service_abnormal_msg = 2131493065;
        public static final int lt_pay_success_msg = 2131493066;
        public static final int lt_pay_success_text = 2131493067;
        public static final int lt_pay_text = 2131493068;
        public static final int lt_pay_time_out_msg = 2131493069;
        public static final int lt_payway_alipay = 2131493070;
        public static final int lt_payway_alipayqr = 2131493071;
        public static final int lt_payway_error_msg = 2131493072;
        public static final int lt_payway_huabei = 2131493073;
        public static final int lt_payway_select_text = 2131493074;
        public static final int lt_payway_unionpay = 2131493075;
        public static final int lt_payway_wechatpay = 2131493076;
        public static final int lt_phone_code_hint_username = 2131493077;
        public static final int lt_phone_state_permission_msg = 2131493078;
        public static final int lt_platform_jys = 2131493079;
        public static final int lt_platform_pritatix = 2131493080;
        public static final int lt_platform_ltoversea = 2131493081;
        public static final int lt_policy_auth_window_tip_content = 2131493082;
        public static final int lt_policy_auth_window_title_text = 2131493083;
        public static final int lt_policy_tip_content = 2131493084;
        public static final int lt_privacy_policy_negative = 2131493085;
        public static final int lt_privacy_policy_positive = 2131493086;
        public static final int lt_privacy_policy_text = 2131493087;

        /**
         * 隐私弹窗标题
         */
        public static final int lt_privacy_policy_title = 2131493088;
        public static final int lt_privacy_update_title = 2131493089;
        public static final int lt_quit_msg = 2131493090;
        public static final int lt_quit_success_msg = 2131493091;
        public static final int lt_quit_text = 2131493092;
        public static final int lt_real_name_authority_cancel_button_text = 2131493093;
        public static final int lt_real_name_authority_submit_button_text = 2131493094;
        public static final int lt_real_name_authority_tip_text = 2131493095;
        public static final int lt_real_name_authority_title_text = 2131493096;
        public static final int lt_real_name_can_not_be_empty_tip = 2131493097;
        public static final int lt_real_name_hint_text = 2131493098;
        public static final int lt_real_name_input_tip_text = 2131493099;
        public static final int lt_realname_account_tip = 2131493100;
        public static final int lt_realname_account_toast = 2131493101;
        public static final int lt_realname_auth = 2131493102;
        public static final int lt_realname_auth_toast_msg1 = 2131493103;
        public static final int lt_realname_auth_toast_msg2 = 2131493104;
        public static final int lt_realname_guest_tip = 2131493105;
        public static final int lt_refuse_privacy_policy_text = 2131493106;
        public static final int lt_refuse_text = 2131493107;
        public static final int lt_register_and_auth = 2131493108;
        public static final int lt_register_bind_msg = 2131493109;
        public static final int lt_remind_text = 2131493110;
        public static final int lt_request_permission_msg = 2131493111;

        /**
         * 请求权限描述Msg1
         */
        public static final int lt_request_permission_msg1 = 2131493112;

        /**
         * 请求权限描述Msg2
         */
        public static final int lt_request_permission_msg2 = 2131493113;
        public static final int lt_request_permission_remind_msg = 2131493114;
        public static final int lt_request_permission_title = 2131493115;
        public static final int lt_revoke_privacy_msg = 2131493116;
        public static final int lt_set_permission_msg = 2131493117;
        public static final int lt_setting_text = 2131493118;
        public static final int lt_share_way_invalid_msg = 2131493119;
        public static final int lt_skip_text = 2131493120;
        public static final int lt_sms_login_phone_num = 2131493121;
        public static final int lt_state_permission_name = 2131493122;
        public static final int lt_storage_permission_name = 2131493123;
        public static final int lt_success_text = 2131493124;
        public static final int lt_switch_account_text = 2131493125;
        public static final int lt_switch_remind_msg = 2131493126;
        public static final int lt_talk_next_time = 2131493127;
        public static final int lt_tap_bind_account_tip_content = 2131493128;
        public static final int lt_third_account_bind_account_tip_content = 2131493129;
        public static final int lt_upgrade_account_text = 2131493130;
        public static final int lt_use_phone_bind = 2131493131;
        public static final int lt_user_cancel_login_msg = 2131493132;
        public static final int lt_user_cancel_real_name_msg = 2131493133;
        public static final int lt_wait_consume_product_msg = 2131493134;
        public static final int lt_wait_data_load_msg = 2131493135;

        /**
         * 正在等待玩家登录的Msg信息
         */
        public static final int lt_wait_login_msg = 2131493136;
        public static final int lt_wait_no_finish_order_msg = 2131493137;

        /**
         * 订单等待的Msg
         */
        public static final int lt_wait_order_msg = 2131493138;
        public static final int lt_wait_page_load_msg = 2131493139;
        public static final int lt_wait_pay_result_msg = 2131493140;
        public static final int lt_wait_query_balance_msg = 2131493141;
        public static final int lt_wait_start_pay_service_msg = 2131493142;
        public static final int lt_wait_verify_msg = 2131493143;
        public static final int lt_warn_text = 2131493144;
        public static final int lt_welcome_msg = 2131493145;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBasePritatix = 2131558405;
        public static final int CommonCloseBtn = 2131558562;
        public static final int CommonDivideView = 2131558563;
        public static final int CommonGoBackBtn = 2131558564;
        public static final int CustomDialog = 2131558565;
        public static final int CustomProgressDialog = 2131558566;
        public static final int LtCommonDialog = 2131558569;
        public static final int LtCountryListDialog = 2131558570;
        public static final int LtDatePickerNight = 2131558571;
        public static final int LtDatePickerNormal = 2131558572;
        public static final int LtDialogNight = 2131558573;
        public static final int LtDialogNormal = 2131558574;
        public static final int LtNotTransparent = 2131558575;
        public static final int LtPayStyleNight = 2131558576;
        public static final int LtPayStyleNormal = 2131558577;
        public static final int LtTransparent = 2131558578;
        public static final int LtWelcomeBarNight = 2131558579;
        public static final int LtWelcomeBarNormal = 2131558580;
        public static final int LtWhiteTheme = 2131558581;
        public static final int NotFullPritatix = 2131558582;
        public static final int TransparentPritatix = 2131558694;
        public static final int lt_payqr_dialog_custom = 2131558772;

        private style() {
        }
    }

    public static final class styleable {
        public static final int Keyboard_xml = 0;
        public static final int lt_codeEditText_lt_strokeBackground = 0;
        public static final int lt_codeEditText_lt_strokeBackground1 = 1;
        public static final int lt_codeEditText_lt_strokeHeight = 2;
        public static final int lt_codeEditText_lt_strokeLength = 3;
        public static final int lt_codeEditText_lt_strokePadding = 4;
        public static final int lt_codeEditText_lt_strokeWidth = 5;
        public static final int[] Keyboard = {
                R.attr.xml
        };
        public static final int[] lt_codeEditText = {
                R.attr.lt_strokeBackground, R.attr.lt_strokeBackground1, R.attr.lt_strokeHeight,
                R.attr.lt_strokeLength, R.attr.lt_strokePadding, R.attr.lt_strokeWidth
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static final int idcard_keyboard = 2131689472;
        public static final int lt_network_security_config = 2131689473;

        private xml() {
        }
    }

    private R() {
    }
}
