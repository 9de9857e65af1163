/*
 * Stand-in for the voice engine's types (the engine is native and only offered as a download). An
 * interface, so that the engine context, and the legacy context that extends it, both carry the enums
 * as member types; the event enum also holds the legacy API's "EVNET" names, which the legacy
 * context uses for its voice-message events.
 */
package com.gme.TMG;

public interface ITMGType {

    enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
        ITMG_MAIN_EVENT_TYPE_EXIT_ROOM,
        ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT,
        ITMG_MAIN_EVENT_TYPE_SWITCH_ROOM,
        ITMG_MAIN_EVENT_TYPE_USER_UPDATE,
        ITMG_MAIN_EVENT_TYPE_NETWORK_QUALITY,
        ITMG_MAIN_EVENT_TYPE_PTT_RECORD_FIRST_FRAME,
        ITMG_MAIN_EVENT_TYPE_PTT_RECORD_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_UPLOAD_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_DOWNLOAD_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_PLAY_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_SPEECH2TEXT_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE,
        ITMG_MAIN_EVENT_TYPE_PTT_STREAMINGRECOGNITION_IS_RUNNING,
        ITMG_MAIN_EVENT_TYPE_ROOM_SHARING_START,
        ITMG_MAIN_EVENT_TYPE_ROOM_SHARING_STOP,
        ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE
    }

    /** The "event_id" of a USER_UPDATE event. */
    enum ITMG_EVENT_ID_USER_UPDATE {
        ITMG_EVENT_ID_USER_ENTER,
        ITMG_EVENT_ID_USER_EXIT,
        ITMG_EVENT_ID_USER_HAS_AUDIO,
        ITMG_EVENT_ID_USER_NO_AUDIO,
        ITMG_EVENT_ID_USER_MIC_OPENED,
        ITMG_EVENT_ID_USER_MIC_CLOSED;

        public int getNativeValue() {
            return ordinal() + 1;
        }
    }

    enum ITMG_ROOM_TYPE {
        ITMG_ROOM_TYPE_FLUENCY,
        ITMG_ROOM_TYPE_STANDARD,
        ITMG_ROOM_TYPE_HIGHQUALITY;

        public int getNativeValue() {
            return ordinal() + 1;
        }
    }

    /** Voice effects; the game picks one by its index. */
    enum ITMG_VOICE_TYPE {
        ITMG_VOICE_TYPE_ORIGINAL_SOUND,
        ITMG_VOICE_TYPE_LOLITA,
        ITMG_VOICE_TYPE_UNCLE,
        ITMG_VOICE_TYPE_INTANGIBLE,
        ITMG_VOICE_TYPE_DEAD_FATBOY,
        ITMG_VOICE_TYPE_HEAVY_MENTAL,
        ITMG_VOICE_TYPE_DIALECT,
        ITMG_VOICE_TYPE_INFLUENZA,
        ITMG_VOICE_TYPE_CAGED_ANIMAL,
        ITMG_VOICE_TYPE_HEAVY_MACHINE,
        ITMG_VOICE_TYPE_STRONG_CURRENT,
        ITMG_VOICE_TYPE_KINDER_GARTEN,
        ITMG_VOICE_TYPE_HUANG
    }

    /** The game is told ordinal() + 1. */
    enum ITMG_MIC_PERMISSION {
        ITMG_PERMISSION_GRANTED,
        ITMG_PERMISSION_Denied,
        ITMG_PERMISSION_NotDetermined,
        ITMG_PERMISSION_ERROR
    }

    enum ITMG_LOG_LEVEL {
        ITMG_LOG_LEVEL_INFO
    }
}
