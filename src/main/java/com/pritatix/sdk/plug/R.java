package com.pritatix.sdk.plug;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int lt_anim_activity_in = 2130771995; // 0x7f01001b
        public static int lt_anim_activity_out = 2130771996; // 0x7f01001c
        private anim() {
        }
    }

    public static final class color {
        public static int lt_camera_scan_navigation_bar_color = 2131034274; // 0x7f0500a2
        public static int lt_camera_scan_status_bar_color = 2131034275; // 0x7f0500a3
        public static int lt_viewfinder_corner = 2131034276; // 0x7f0500a4
        public static int lt_viewfinder_frame = 2131034277; // 0x7f0500a5
        public static int lt_viewfinder_label_text = 2131034278; // 0x7f0500a6
        public static int lt_viewfinder_laser = 2131034279; // 0x7f0500a7
        public static int lt_viewfinder_mask = 2131034280; // 0x7f0500a8
        public static int lt_viewfinder_point = 2131034281; // 0x7f0500a9
        public static int lt_viewfinder_point_stroke = 2131034282; // 0x7f0500aa
        private color() {
        }
    }

    public static final class dimen {
        public static int lt_camera_scan_flashlight_margin_top = 2131099800; // 0x7f060098
        private dimen() {
        }
    }

    public static final class drawable {
        public static int lt_camera_scan_flashlight_selector = 2131165592; // 0x7f070198
        public static int lt_ic_close_white = 2131165593; // 0x7f070199
        public static int lt_scan_flashlight = 2131165594; // 0x7f07019a
        public static int lt_scan_flashlight_open = 2131165595; // 0x7f07019b
        public static int lt_scan_photo = 2131165596; // 0x7f07019c
        private drawable() {
        }
    }

    public static final class id {
        public static int ivFlashlight = 2131231168; // 0x7f0801c0
        public static int ivPickPhoto = 2131231169; // 0x7f0801c1
        public static int lt_scan_close = 2131231170; // 0x7f0801c2
        public static int previewView = 2131231171; // 0x7f0801c3
        public static int scan_title_rl = 2131231172; // 0x7f0801c4
        public static int viewfinderView = 2131231173; // 0x7f0801c5
        private id() {
        }
    }

    public static final class layout {
        public static int lt_activity_qrcode_scan = 2131361941; // 0x7f0a0095
        public static int lt_camera_scan = 2131361942; // 0x7f0a0096
        public static int lt_zxl_camera_scan = 2131361944; // 0x7f0a0098
        private layout() {
        }
    }

    public static final class raw {
        public static int lt_camera_scan_beep = 2131820544; // 0x7f110000
        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131492908; // 0x7f0c002c
        private string() {
        }
    }

    public static final class style {
        public static int LT_CameraScanTheme = 2131558776; // 0x7f0d0178
        private style() {
        }
    }

    public static final class xml {
        public static int lt_share_file_paths = 2131689474; // 0x7f0f0002
        private xml() {
        }
    }
}
