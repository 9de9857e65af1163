package com.pritatix.sdk.pay;

public final class R {
	private R() {}

	public static final class color {
		private color() {}

		public static int lt_cc_content_color=2131034174;
		public static int lt_cc_gray_9c_color=2131034175;
		public static int lt_cc_orange_color=2131034176;
		public static int lt_cc_pay_text_color_dark=2131034177;
		public static int lt_cc_title_color=2131034178;
		public static int lt_cc_zone_role_scroll=2131034179;
	}
	public static final class dimen {
		private dimen() {}

		public static int lt_pay_produce_name_text_size=2131099763;
		public static int lt_pay_recharge_tip_text_size=2131099764;
		public static int lt_pay_zone_name_max_width_landscape=2131099765;
		public static int lt_pay_zone_name_max_width_portrait=2131099766;
		public static int lt_pay_zone_user_name_text_size=2131099767;
	}

	public static final class drawable {
		private drawable() {}

		public static int jys_pay_expand=2131165270;
		public static int lt_cc_charge_channel_bg=2131165304;
		public static int lt_cc_charge_channel_itme_blue_drak_selector=2131165305;
		public static int lt_cc_charge_channel_itme_blue_selector=2131165306;
		public static int lt_cc_charge_channel_selected_bg=2131165307;
		public static int lt_cc_charge_channel_selected_blue_bg=2131165308;
		public static int lt_cc_charge_channel_selected_gray_bg=2131165309;
		public static int lt_cc_charge_channel_unselected_blue_bg=2131165310;
		public static int lt_cc_confirm_bg=2131165311;
		public static int lt_cc_dialog_bg_20=2131165312;
		public static int lt_cc_dialog_colse=2131165313;
		public static int lt_cc_pay_result_fail=2131165316;
		public static int lt_cc_pay_result_success=2131165317;
		public static int lt_emoji_fail=2131165368;
		public static int lt_emoji_fail_dark=2131165369;
		public static int lt_emoji_success=2131165370;
		public static int lt_emoji_success_dark=2131165371;
		public static int lt_ic_alipay=2131165379;
		public static int lt_ic_alipay_qr=2131165380;
		public static int lt_ic_huabei=2131165409;
		public static int lt_ic_unionpay=2131165463;
		public static int lt_ic_wechat=2131165471;
		public static int lt_ic_wechat_qr=2131165472;
		public static int lt_pay_channel_recommend=2131165505;
		public static int lt_recommend=2131165523;
	}

	public static final class id {
		private id() {}

		public static int alipay_welfare_link=2131230768;
		public static int btn_pay=2131230781;
		public static int iv_back=2131230862;
		public static int iv_close=2131230863;
		public static int iv_icon=2131230864;
		public static int iv_recommend=2131230869;
		public static int layout_zone=2131230873;
		public static int ll_more_pay=2131230879;
		public static int lt_cc_alipay_welfare_link=2131230905;
		public static int lt_cc_close_img=2131230906;
		public static int lt_cc_confirm_tv=2131230907;
		public static int lt_cc_iv_icon=2131230908;
		public static int lt_cc_iv_recommend=2131230909;
		public static int lt_cc_pay_channel_amount=2131230910;
		public static int lt_cc_pay_channel_content_ly=2131230911;
		public static int lt_cc_pay_channel_gv=2131230912;
		public static int lt_cc_pay_channel_item_ry=2131230913;
		public static int lt_cc_pay_channel_lv=2131230914;
		public static int lt_cc_pay_channel_title=2131230915;
		public static int lt_cc_pay_item_more_ly=2131230916;
		public static int lt_cc_tv_desc=2131230917;
		public static int lt_iv_more_pay_arrow=2131230935;
		public static int lt_pay_head_ly=2131230962;
		public static int lt_pay_ly=2131230963;
		public static int lv_type=2131230983;
		public static int pay_result_img=2131231010;
		public static int pay_result_txt=2131231011;
		public static int rl_pay_type_content=2131231043;
		public static int tv_amount=2131231094;
		public static int tv_desc=2131231098;
		public static int tv_discounts_info=2131231099;
		public static int tv_more_pay_type=2131231102;
		public static int tv_pay_title=2131231103;
		public static int tv_product_name=2131231108;
		public static int tv_username=2131231110;
		public static int tv_zone=2131231111;

	}

	public static final class layout {
		private layout() {}

		public static int lt_item_type=2131361865;
		public static int lt_jys_pay_result_layout=2131361866;
		public static int lt_jys_pay_type_layout_landscape=2131361867;
		public static int lt_jys_pay_type_layout_portrait=2131361868;
		public static int lt_layout_pay_landscape=2131361871;
		public static int lt_layout_pay_portrait=2131361872;
		public static int lt_pay_channel_item=2131361892;
		public static int lt_pay_channel_list_bottom_view=2131361893;
		public static int lt_pay_result=2131361894;
	}

	public static final class string {
		private string() {}

		public static int lt_confirm_pay_text=2131492967;
		public static int lt_pay_account_text=2131493050;
		public static int lt_pay_center_text=2131493052;
		public static int lt_pay_game_text=2131493056;
		public static int lt_pay_gamezone_text=2131493057;
		public static int lt_pay_result_text=2131493064;
		public static int lt_pay_success_text=2131493067;
		public static int lt_pay_time_out_msg=2131493069;
		public static int lt_payway_alipay=2131493070;
		public static int lt_payway_alipayqr=2131493071;
		public static int lt_payway_huabei=2131493073;
		public static int lt_payway_select_text=2131493074;
		public static int lt_payway_unionpay=2131493075;
		public static int lt_payway_wechatpay=2131493076;
	}

}
