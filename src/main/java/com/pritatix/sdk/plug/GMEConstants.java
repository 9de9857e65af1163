/*
 * Holds string constants: two microphone state values, and a nested holder of event names for
 * microphone, speaker, room, recording, speech and blacklist operations. Most of those names come
 * as start, success and fail triples, though a few, such as set_callback and user_update_callback,
 * stand alone. Alongside them sits one helper that turns an integer callback status into the
 * string code passed on. Neither class can be instantiated, so everything is reached through
 * static members.
 */
package com.pritatix.sdk.plug;

/**
 * 描述: 关于 GME 的常量
 */
public final class GMEConstants {

    /**
     * 麦克风状态为关闭
     */
    public static final String MIC_CLOSE_STATE = "0";
    /**
     * 麦克风状态为打开
     */
    public static final String MIC_OPEN_STATE = "1";

    /**
     * Private so that the class acts only as a namespace for its static members; being final, it
     * cannot be subclassed either.
     */
    private GMEConstants() {

    }

    /**
     * 描述: gme 打点事件名
     *
     */
    public static final class GMEEventName {

        /**
         * gme_init_success
         */
        public static final String GME_INIT_SUCCESS = "gme_init_success";
        /**
         * gme_init_start
         */
        public static final String GME_INIT_START = "gme_init_start";
        /**
         * gme_init_fail
         */
        public static final String GME_INIT_FAIL = "gme_init_fail";
        /**
         * gme_uninit_success
         */
        public static final String GME_UNINIT_SUCCESS = "gme_uninit_success";
        /**
         * gme_uninit_start
         */
        public static final String GME_UNINIT_START = "gme_uninit_start";
        /**
         * gme_uninit_fail
         */
        public static final String GME_UNINIT_FAIL = "gme_uninit_fail";
        /**
         * gme_enter_room_success
         */
        public static final String GME_ENTER_ROOM_SUCCESS = "gme_enter_room_success";
        /**
         * gme_enter_room_start
         */
        public static final String GME_ENTER_ROOM_START = "gme_enter_room_start";
        /**
         * gme_enter_room_fail
         */
        public static final String GME_ENTER_ROOM_FAIL = "gme_enter_room_fail";
        /**
         * gme_exit_room_success
         */
        public static final String GME_EXIT_ROOM_SUCCESS = "gme_exit_room_success";
        /**
         * gme_exit_room_start
         */
        public static final String GME_EXIT_ROOM_START = "gme_exit_room_start";
        /**
         * gme_exit_room_fail
         */
        public static final String GME_EXIT_ROOM_FAIL = "gme_exit_room_fail";
        /**
         * gme_set_voice_type_success
         */
        public static final String GME_SET_VOICE_TYPE_SUCCESS = "gme_set_voice_type_success";
        /**
         * gme_set_voice_type_start
         */
        public static final String GME_SET_VOICE_TYPE_START = "gme_set_voice_type_start";
        /**
         * gme_set_voice_type_fail
         */
        public static final String GME_SET_VOICE_TYPE_FAIL = "gme_set_voice_type_fail";

        /**
         * gme_deal_method_success
         */
        public static final String GME_DEAL_METHOD_SUCCESS = "gme_deal_method_success";
        /**
         * gme_deal_method_start
         */
        public static final String GME_DEAL_METHOD_START = "gme_deal_method_start";
        /**
         * gme_deal_method_fail
         */
        public static final String GME_DEAL_METHOD_FAIL = "gme_deal_method_fail";

        /**
         * gme_set_activate_mic_level_success
         */
        public static final String GME_SET_ACTIVATE_MIC_LEVEL_SUCCESS = "gme_set_activate_mic_level_success";
        /**
         * gme_set_activate_mic_level_start
         */
        public static final String GME_SET_ACTIVATE_MIC_LEVEL_START = "gme_set_activate_mic_level_start";
        /**
         * gme_set_activate_mic_level_fail
         */
        public static final String GME_SET_ACTIVATE_MIC_LEVEL_FAIL = "gme_set_activate_mic_level_fail";
        /**
         * gme_get_mic_level_success
         */
        public static final String GME_GET_MIC_LEVEL_SUCCESS = "gme_get_mic_level_success";
        /**
         * gme_get_mic_level_start
         */
        public static final String GME_GET_MIC_LEVEL_START = "gme_get_mic_level_start";
        /**
         * gme_get_mic_level_fail
         */
        public static final String GME_GET_MIC_LEVEL_FAIL = "gme_get_mic_level_fail";
        /**
         * gme_get_speaker_level_success
         */
        public static final String GME_GET_SPEAKER_LEVEL_SUCCESS = "gme_get_speaker_level_success";
        /**
         * gme_get_speaker_level_start
         */
        public static final String GME_GET_SPEAKER_LEVEL_START = "gme_get_speaker_level_start";
        /**
         * gme_get_speaker_level_fail
         */
        public static final String GME_GET_SPEAKER_LEVEL_FAIL = "gme_get_speaker_level_fail";
        /**
         * gme_get_mic_volume_success
         */
        public static final String GME_GET_MIC_VOLUME_SUCCESS = "gme_get_mic_volume_success";
        /**
         * gme_get_mic_volume_start
         */
        public static final String GME_GET_MIC_VOLUME_START = "gme_get_mic_volume_start";
        /**
         * gme_get_mic_volume_fail
         */
        public static final String GME_GET_MIC_VOLUME_FAIL = "gme_get_mic_volume_fail";
        /**
         * gme_get_speaker_volume_success
         */
        public static final String GME_GET_SPEAKER_VOLUME_SUCCESS = "gme_get_speaker_volume_success";
        /**
         * gme_get_speaker_volume_start
         */
        public static final String GME_GET_SPEAKER_VOLUME_START = "gme_get_speaker_volume_start";
        /**
         * gme_get_speaker_volume_fail
         */
        public static final String GME_GET_SPEAKER_VOLUME_FAIL = "gme_get_speaker_volume_fail";
        /**
         * gme_set_mic_volume_success
         */
        public static final String GME_SET_MIC_VOLUME_SUCCESS = "gme_set_mic_volume_success";
        /**
         * gme_set_mic_volume_start
         */
        public static final String GME_SET_MIC_VOLUME_START = "gme_set_mic_volume_start";
        /**
         * gme_set_mic_volume_fail
         */
        public static final String GME_SET_MIC_VOLUME_FAIL = "gme_set_mic_volume_fail";
        /**
         * gme_set_speaker_volume_success
         */
        public static final String GME_SET_SPEAKER_VOLUME_SUCCESS = "gme_set_speaker_volume_success";
        /**
         * gme_set_speaker_volume_start
         */
        public static final String GME_SET_SPEAKER_VOLUME_START = "gme_set_speaker_volume_start";
        /**
         * gme_set_speaker_volume_fail
         */
        public static final String GME_SET_SPEAKER_VOLUME_FAIL = "gme_set_speaker_volume_fail";
        /**
         * gme_get_mic_state_success
         */
        public static final String GME_GET_MIC_STATE_SUCCESS = "gme_get_mic_state_success";
        /**
         * gme_get_mic_state_start
         */
        public static final String GME_GET_MIC_STATE_START = "gme_get_mic_state_start";
        /**
         * gme_get_mic_state_fail
         */
        public static final String GME_GET_MIC_STATE_FAIL = "gme_get_mic_state_fail";
        /**
         * gme_get_speaker_state_success
         */
        public static final String GME_GET_SPEAKER_STATE_SUCCESS = "gme_get_speaker_state_success";
        /**
         * gme_get_speaker_state_start
         */
        public static final String GME_GET_SPEAKER_STATE_START = "gme_get_speaker_state_start";
        /**
         * gme_get_speaker_state_fail
         */
        public static final String GME_GET_SPEAKER_STATE_FAIL = "gme_get_speaker_state_fail";
        /**
         * gme_set_callback_success
         */
        public static final String GME_SET_CALLBACK_SUCCESS = "gme_set_callback_success";
        /**
         * gme_pause_audio_success
         */
        public static final String GME_PAUSE_AUDIO_SUCCESS = "gme_pause_audio_success";
        /**
         * gme_pause_audio_fail
         */
        public static final String GME_PAUSE_AUDIO_FAIL = "gme_pause_audio_fail";
        /**
         * gme_resume_audio_success
         */
        public static final String GME_RESUME_AUDIO_SUCCESS = "gme_resume_audio_success";
        /**
         * gme_resume_audio_fail
         */
        public static final String GME_RESUME_AUDIO_FAIL = "gme_resume_audio_fail";
        /**
         * gme_enable_mic_success
         */
        public static final String GME_ENABLE_MIC_SUCCESS = "gme_enable_mic_success";
        /**
         * gme_enable_mic_start
         */
        public static final String GME_ENABLE_MIC_START = "gme_enable_mic_start";
        /**
         * gme_enable_mic_fail
         */
        public static final String GME_ENABLE_MIC_FAIL = "gme_enable_mic_fail";
        /**
         * gme_enable_speaker_success
         */
        public static final String GME_ENABLE_SPEAKER_SUCCESS = "gme_enable_speaker_success";
        /**
         * gme_enable_speaker_start
         */
        public static final String GME_ENABLE_SPEAKER_START = "gme_enable_speaker_start";
        /**
         * gme_enable_speaker_fail
         */
        public static final String GME_ENABLE_SPEAKER_FAIL = "gme_enable_speaker_fail";
        /**
         * gme_start_test_microphone_success
         */
        public static final String GME_START_TEST_MICROPHONE_SUCCESS = "gme_start_test_microphone_success";
        /**
         * gme_start_test_microphone_start
         */
        public static final String GME_START_TEST_MICROPHONE_START = "gme_start_test_microphone_start";
        /**
         * gme_start_test_microphone_fail
         */
        public static final String GME_START_TEST_MICROPHONE_FAIL = "gme_start_test_microphone_fail";
        /**
         * gme_stop_test_microphone_success
         */
        public static final String GME_STOP_TEST_MICROPHONE_SUCCESS = "gme_stop_test_microphone_success";
        /**
         * gme_stop_test_microphone_start
         */
        public static final String GME_STOP_TEST_MICROPHONE_START = "gme_stop_test_microphone_start";
        /**
         * gme_stop_test_microphone_fail
         */
        public static final String GME_STOP_TEST_MICROPHONE_FAIL = "gme_stop_test_microphone_fail";
        /**
         * gme_change_roomtype_success
         */
        public static final String GME_CHANGE_ROOMTYPE_SUCCESS = "gme_change_roomtype_success";
        /**
         * gme_change_roomtype_start
         */
        public static final String GME_CHANGE_ROOMTYPE_START = "gme_change_roomtype_start";
        /**
         * gme_change_roomtype_fail
         */
        public static final String GME_CHANGE_ROOMTYPE_FAIL = "gme_change_roomtype_fail";
        /**
         * gme_check_mic_permission_success
         */
        public static final String GME_CHECK_MIC_PERMISSION_SUCCESS = "gme_check_mic_permission_success";
        /**
         * gme_check_mic_permission_start
         */
        public static final String GME_CHECK_MIC_PERMISSION_START = "gme_check_mic_permission_start";
        /**
         * gme_check_mic_permission_fail
         */
        public static final String GME_CHECK_MIC_PERMISSION_FAIL = "gme_check_mic_permission_fail";
        /**
         * gme_get_sendstream_level_success
         */
        public static final String GME_GET_SENDSTREAM_LEVEL_SUCCESS = "gme_get_sendstream_level_success";
        /**
         * gme_get_sendstream_level_start
         */
        public static final String GME_GET_SENDSTREAM_LEVEL_START = "gme_get_sendstream_level_start";
        /**
         * gme_get_sendstream_level_fail
         */
        public static final String GME_GET_SENDSTREAM_LEVEL_FAIL = "gme_get_sendstream_level_fail";
        /**
         * gme_enable_loopback_success
         */
        public static final String GME_ENABLE_LOOPBACK_SUCCESS = "gme_enable_loopback_success";
        /**
         * gme_enable_loopback_start
         */
        public static final String GME_ENABLE_LOOPBACK_START = "gme_enable_loopback_start";
        /**
         * gme_enable_loopback_fail
         */
        public static final String GME_ENABLE_LOOPBACK_FAIL = "gme_enable_loopback_fail";
        /**
         * gme_get_recv_level_success
         */
        public static final String GME_GET_RECV_LEVEL_SUCCESS = "gme_get_recv_level_success";
        /**
         * gme_get_recv_level_start
         */
        public static final String GME_GET_RECV_LEVEL_START = "gme_get_recv_level_start";
        /**
         * gme_get_recv_level_fail
         */
        public static final String GME_GET_RECV_LEVEL_FAIL = "gme_get_recv_level_fail";
        /**
         * gme_is_room_entered_success
         */
        public static final String GME_IS_ROOM_ENTERED_SUCCESS = "gme_is_room_entered_success";
        /**
         * gme_is_room_entered_start
         */
        public static final String GME_IS_ROOM_ENTERED_START = "gme_is_room_entered_start";
        /**
         * gme_is_room_entered_fail
         */
        public static final String GME_IS_ROOM_ENTERED_FAIL = "gme_is_room_entered_fail";
        /**
         * gme_start_recordtotext_success
         */
        public static final String GME_START_RECORDTOTEXT_SUCCESS = "gme_start_recordtotext_success";
        /**
         * gme_start_recordtotext_start
         */
        public static final String GME_START_RECORDTOTEXT_START = "gme_start_recordtotext_start";
        /**
         * gme_start_recordtotext_fail
         */
        public static final String GME_START_RECORDTOTEXT_FAIL = "gme_start_recordtotext_fail";
        /**
         * gme_get_record_duration_success
         */
        public static final String GME_GET_RECORD_DURATION_SUCCESS = "gme_get_record_duration_success";
        /**
         * gme_get_record_duration_start
         */
        public static final String GME_GET_RECORD_DURATION_START = "gme_get_record_duration_start";
        /**
         * gme_get_record_duration_fail
         */
        public static final String GME_GET_RECORD_DURATION_FAIL = "gme_get_record_duration_fail";
        /**
         * gme_upload_record_request_success
         */
        public static final String GME_UPLOAD_RECORD_REQUEST_SUCCESS = "gme_upload_record_request_success";
        /**
         * gme_upload_record_request_start
         */
        public static final String GME_UPLOAD_RECORD_REQUEST_START = "gme_upload_record_request_start";
        /**
         * gme_upload_record_request_fail
         */
        public static final String GME_UPLOAD_RECORD_REQUEST_FAIL = "gme_upload_record_request_fail";
        /**
         * gme_download_record_request_success
         */
        public static final String GME_DOWNLOAD_RECORD_REQUEST_SUCCESS = "gme_download_record_request_success";
        /**
         * gme_download_record_request_start
         */
        public static final String GME_DOWNLOAD_RECORD_REQUEST_START = "gme_download_record_request_start";
        /**
         * gme_download_record_request_fail
         */
        public static final String GME_DOWNLOAD_RECORD_REQUEST_FAIL = "gme_download_record_request_fail";
        /**
         * gme_play_record_success
         */
        public static final String GME_PLAY_RECORD_SUCCESS = "gme_play_record_success";
        /**
         * gme_play_record_start
         */
        public static final String GME_PLAY_RECORD_START = "gme_play_record_start";
        /**
         * gme_play_record_fail
         */
        public static final String GME_PLAY_RECORD_FAIL = "gme_play_record_fail";
        /**
         * gme_stop_play_record_success
         */
        public static final String GME_STOP_PLAY_RECORD_SUCCESS = "gme_stop_play_record_success";
        /**
         * gme_stop_play_record_start
         */
        public static final String GME_STOP_PLAY_RECORD_START = "gme_stop_play_record_start";
        /**
         * gme_stop_play_record_fail
         */
        public static final String GME_STOP_PLAY_RECORD_FAIL = "gme_stop_play_record_fail";
        /**
         * gme_cancel_record_success
         */
        public static final String GME_CANCEL_RECORD_SUCCESS = "gme_cancel_record_success";
        /**
         * gme_cancel_record_start
         */
        public static final String GME_CANCEL_RECORD_START = "gme_cancel_record_start";
        /**
         * gme_cancel_record_fail
         */
        public static final String GME_CANCEL_RECORD_FAIL = "gme_cancel_record_fail";
        /**
         * gme_download_record_success
         */
        public static final String GME_DOWNLOAD_RECORD_SUCCESS = "gme_download_record_success";
        /**
         * gme_download_record_start
         */
        public static final String GME_DOWNLOAD_RECORD_START = "gme_download_record_start";
        /**
         * gme_download_record_fail
         */
        public static final String GME_DOWNLOAD_RECORD_FAIL = "gme_download_record_fail";
        /**
         * gme_realtime_asr_success
         */
        public static final String GME_REALTIME_ASR_SUCCESS = "gme_realtime_asr_success";
        /**
         * gme_realtime_asr_start
         */
        public static final String GME_REALTIME_ASR_START = "gme_realtime_asr_start";
        /**
         * gme_realtime_asr_fail
         */
        public static final String GME_REALTIME_ASR_FAIL = "gme_realtime_asr_fail";
        /**
         * gme_stop_realtime_asr_success
         */
        public static final String GME_STOP_REALTIME_ASR_SUCCESS = "gme_stop_realtime_asr_success";
        /**
         * gme_stop_realtime_asr_start
         */
        public static final String GME_STOP_REALTIME_ASR_START = "gme_stop_realtime_asr_start";
        /**
         * gme_stop_realtime_asr_fail
         */
        public static final String GME_STOP_REALTIME_ASR_FAIL = "gme_stop_realtime_asr_fail";
        /**
         * gme_user_update_callback
         */
        public static final String GME_USER_UPDATE_CALLBACK = "gme_user_update_callback";
        /**
         * gme_stop_record_success
         */
        public static final String GME_STOP_RECORD_SUCCESS = "gme_stop_record_success";
        /**
         * gme_stop_record_start
         */
        public static final String GME_STOP_RECORD_START = "gme_stop_record_start";
        /**
         * gme_stop_record_fail
         */
        public static final String GME_STOP_RECORD_FAIL = "gme_stop_record_fail";
        /**
         * gme_start_room_share_success
         */
        public static final String GME_START_ROOM_SHARE_SUCCESS = "gme_start_room_share_success";
        /**
         * gme_start_room_share_start
         */
        public static final String GME_START_ROOM_SHARE_START = "gme_start_room_share_start";
        /**
         * gme_start_room_share_fail
         */
        public static final String GME_START_ROOM_SHARE_FAIL = "gme_start_room_share_fail";

        /**
         * gme_stop_room_share_success
         */
        public static final String GME_STOP_ROOM_SHARE_SUCCESS = "gme_stop_room_share_success";
        /**
         * gme_stop_room_share_start
         */
        public static final String GME_STOP_ROOM_SHARE_START = "gme_stop_room_share_start";
        /**
         * gme_stop_room_share_fail
         */
        public static final String GME_STOP_ROOM_SHARE_FAIL = "gme_stop_room_share_fail";

        /**
         * gme_get_roomtype_success
         */
        public static final String GME_GET_ROOMTYPE_SUCCESS = "gme_get_roomtype_success";
        /**
         * gme_get_roomtype_start
         */
        public static final String GME_GET_ROOMTYPE_START = "gme_get_roomtype_start";
        /**
         * gme_get_roomtype_fail
         */
        public static final String GME_GET_ROOMTYPE_FAIL = "gme_get_roomtype_fail";
        /**
         * gme_switch_room_success
         */
        public static final String GME_SWITCH_ROOM_SUCCESS = "gme_switch_room_success";
        /**
         * gme_switch_room_start
         */
        public static final String GME_SWITCH_ROOM_START = "gme_switch_room_start";
        /**
         * gme_switch_room_fail
         */
        public static final String GME_SWITCH_ROOM_FAIL = "gme_switch_room_fail";

        /**
         * gme_check_sensitive_success
         */
        public static final String GME_CHECK_SENSITIVE_SUCCESS = "gme_check_sensitive_success";
        /**
         * gme_check_sensitive_start
         */
        public static final String GME_CHECK_SENSITIVE_START = "gme_check_sensitive_start";
        /**
         * gme_check_sensitive_fail
         */
        public static final String GME_CHECK_SENSITIVE_FAIL = "gme_check_sensitive_fail";

        /**
         * gme_check_sensitive_request_success
         */
        public static final String GME_CHECK_SENSITIVE_REQUEST_SUCCESS = "gme_check_sensitive_request_success";
        /**
         * gme_check_sensitive_request_start
         */
        public static final String GME_CHECK_SENSITIVE_REQUEST_START = "gme_check_sensitive_request_start";
        /**
         * gme_check_sensitive_request_fail
         */
        public static final String GME_CHECK_SENSITIVE_REQUEST_FAIL = "gme_check_sensitive_request_fail";

        /**
         * gme_isin_blacklist_success
         */
        public static final String GME_ISIN_BLACKLIST_SUCCESS = "gme_isin_blacklist_success";
        /**
         * gme_isin_blacklist_start
         */
        public static final String GME_ISIN_BLACKLIST_START = "gme_isin_blacklist_start";
        /**
         * gme_isin_blacklist_fail
         */
        public static final String GME_ISIN_BLACKLIST_FAIL = "gme_isin_blacklist_fail";

        /**
         * gme_add_blacklist_success
         */
        public static final String GME_ADD_BLACKLIST_SUCCESS = "gme_add_blacklist_success";
        /**
         * gme_add_blacklist_start
         */
        public static final String GME_ADD_BLACKLIST_START = "gme_add_blacklist_start";
        /**
         * gme_add_blacklist_fail
         */
        public static final String GME_ADD_BLACKLIST_FAIL = "gme_add_blacklist_fail";

        /**
         * gme_remove_blacklist_success
         */
        public static final String GME_REMOVE_BLACKLIST_SUCCESS = "gme_remove_blacklist_success";
        /**
         * gme_remove_blacklist_start
         */
        public static final String GME_REMOVE_BLACKLIST_START = "gme_remove_blacklist_start";
        /**
         * gme_remove_blacklist_fail
         */
        public static final String GME_REMOVE_BLACKLIST_FAIL = "gme_remove_blacklist_fail";

        /**
         * Private for the same reason as the outer constructor: GMEEventName only groups static
         * event-name strings.
         */
        private GMEEventName() {
        }
    }

    /**
     * Maps a raw integer status to its string code: 0 becomes "1", 1 becomes "-101", and any other
     * value is kept as its decimal text. For example, 5 gives "5" and -3 gives "-3". The result is
     * never null or empty.
     */
    public static String getCallbackStatus(int status) {
        // Assigned in every branch of the switch, which the compiler requires before the return
        // reads it.
        String returnStatus;
        switch (status) {
            // Input 0 is rewritten to "1" rather than passed through. Because 1 is handled by its
            // own case, a result of "1" can come only from input 0.
            case 0:
                returnStatus = "1";
                break;
            // Input 1 is rewritten to "-101". An input of -101 also yields "-101" through the
            // default branch, so the two cannot be told apart from the result alone.
            case 1:
                returnStatus = "-101";
                break;
            // Every other value, negatives included, is turned into text by string concatenation,
            // which gives the same text as String.valueOf(status). For example, 2 gives "2" and
            // Integer.MIN_VALUE gives "-2147483648".
            default:
                returnStatus = status + "";
                break;
        }
        // Each case assigns returnStatus and ends with break, so exactly one branch's value
        // reaches this single return.
        return returnStatus;
    }
}
