package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int upush_notification_content_color = 2131100028;
        public static final int upush_notification_title_color = 2131100029;

        private color() {
        }
    }

    public static final class id {
        public static final int upush_notification_app_name = 2131365859;
        public static final int upush_notification_banner = 2131365860;
        public static final int upush_notification_content = 2131365861;
        public static final int upush_notification_content_layout = 2131365862;
        public static final int upush_notification_date = 2131365863;
        public static final int upush_notification_large_iv = 2131365864;
        public static final int upush_notification_shade_iv = 2131365865;
        public static final int upush_notification_small_icon = 2131365866;
        public static final int upush_notification_title = 2131365867;
        public static final int upush_notification_top_layout = 2131365868;

        private id() {
        }
    }

    public static final class layout {
        public static final int upush_notification_banner_layout = 2131559832;
        public static final int upush_notification_shade_layout = 2131559833;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951790;

        private string() {
        }
    }
}
