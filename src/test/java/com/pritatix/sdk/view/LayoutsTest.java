package com.pritatix.sdk.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pritatix.sdk.util.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every layout the code names (ResId.layout, setContentView / setSubContentView / getLayoutId literals) inflates. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Loaded by name as they are. */
    private static final String[] PLAIN = {
            "lt_privacy_activity", "lt_activity_qrcode_scan", "lt_layout_wechat_pay", "lt_custom_webview",
            "lt_exit_dialog", "lt_account_bind_manage_item", "lt_login_device_manage_item", "lt_pay_channel_item",
            "lt_pop_user", "lt_pop_user_item", "lt_image_text", "lt_dialog_custom_progress", "lt_env_popup_layout",
            "lt_tip_testing_float_window", "lt_welcome_bar", "lt_privacy_permission_adapter",
            "lt_privacy_permission_adapter_landscape", "lt_item_type", "lt_keyboard_view", "lt_layout_real_name_authority",
            "lt_ali_verify_dialog", "lt_account_bind_manage_dialog", "lt_activate_dialog", "lt_agree_privacy_dialog",
            "lt_common_dialog", "lt_jys_pay_result_layout", "lt_kick_out_dialog", "lt_layout_wechath5_result_dialog",
            "lt_login_hold_dialog", "lt_login_only_tap_dialog", "lt_notice_dialog", "lt_oneclick_agree_privacy_dialog",
            "lt_pay_result", "lt_permission_confirm_dialog", "lt_permission_remind_dialog", "lt_policy_auth_dialog",
            "lt_query_idcard_dialog", "lt_set_pwd_tip_dialog", "lt_verify_sms_dialog", "lt_custom_alert_dialog",
            "jys_custom_alert_dialog", "lt_auth_login_dialog", "lt_bind_account_dialog", "lt_common_text_tip_dialog",
            "lt_destroy_tip_dialog", "lt_help_center_dialog", "lt_help_telephone_dialog",
            "lt_input_phone_code_login_dialog", "lt_parent_date_phone_dialog", "lt_parent_date_phone_dialog_dark",
            "lt_parent_guard_tip_dialog", "lt_phone_and_code_dialog", "lt_phone_code_verify_dialog",
            "lt_real_name_idcard_dialog", "lt_set_pwd_dialog"};

    /** Loaded as name + "_portrait" or name + "_landscape" by the orientation. */
    private static final String[] BY_ORIENTATION = {
            "lt_privacy_policy_tip_dialog", "jys_privacy_policy_tip_dialog", "lt_privacy_policy", "jys_privacy_policy",
            "lt_login_index_dialog", "lt_account_login_dialog", "lt_oppo_login_dialog", "lt_wechat_login_dialog",
            "lt_one_click_login_dialog", "lt_new_account_center_dialog", "lt_login_device_manage_dialog",
            "lt_layout_pay", "lt_jys_pay_type_layout", "lt_alipay_qr_dialog"};

    @Test
    public void everyNamedLayoutInflates() {
        Context app = RuntimeEnvironment.getApplication();
        Context context = new ContextThemeWrapper(app, ResUtil.getResId(app, "style", "LtDialogNormal"));
        List<String> names = new ArrayList<>(Arrays.asList(PLAIN));
        for (String name : BY_ORIENTATION) {
            names.add(name + "_portrait");
            names.add(name + "_landscape");
        }
        for (String name : names) {
            int id = ResUtil.getLayoutId(context, name);
            assertTrue("layout " + name, id > 0);
            assertNotNull(name, LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }
    }
}
