package com.galmemex.tendown;

/**
 * Definitions of resource identifiers in this Android package application.
 */
public final class R {

    private R() {
    }

    /**
 * array resources
 */
    public static final class array {

        private array() {
        }

        public static int bundled_libs = 2130903040;

        public static int load_local_libs = 2130903042;

        public static int qt_libs = 2130903043;
    }

    /**
 * drawable resources
 */
    public static final class drawable {

        private drawable() {
        }

        public static int icon = 2131231282;
    }

    /**
 * integer resources
 */
    public static final class integer {

        private integer() {
        }

        public static int hs__issue_description_min_chars = 2131427340;
    }

    /**
 * mipmap resources
 */
    public static final class mipmap {

        private mipmap() {
        }

        public static int ic_launcher = 2131755008;

        public static int ic_launcher_background = 2131755009;

        public static int ic_launcher_foreground = 2131755010;

        public static int ic_launcher_monochrome = 2131755011;
    }

    /**
 * string resources
 */
    public static final class string {

        private string() {
        }

        public static int bundle_local_qt_libs = 2131951906;

        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951922;

        public static int default_web_client_id = 2131951967;

        public static int facebook_app_id = 2131952050;

        public static int facebook_client_token = 2131952051;

        public static int fatal_error_msg = 2131952055;

        public static int fb_login_protocol_scheme = 2131952056;

        public static int firebase_database_url = 2131952061;

        public static int gcm_defaultSenderId = 2131952062;

        public static int google_api_key = 2131952063;

        public static int google_app_id = 2131952064;

        public static int google_crash_reporting_api_key = 2131952065;

        public static int google_storage_bucket = 2131952066;

        public static int project_id = 2131952274;

        public static int system_libs_prefix = 2131952310;

        public static int use_local_qt_libs = 2131952313;
    }

    /**
 * xml resources
 */
    public static final class xml {

        private xml() {
        }

        public static int qtprovider_paths = 2132148229;
    }
}
