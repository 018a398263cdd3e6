package net.briteren.sdk;

public final class R {
    private R() {}

    public static final class attr {
        public static int adHeight = 0x7f040028;
        public static int adWidth = 0x7f04002d;
        public static int auto_refresh_interval = 0x7f040053;
        public static int expands_to_fit_screen_width = 0x7f0401f8;
        public static int load_landing_page_in_background = 0x7f040303;
        public static int opens_native_browser = 0x7f040398;
        public static int placement_id = 0x7f0403bd;
        public static int resize_ad_to_fit_container = 0x7f0403ee;
        public static int should_reload_on_resume = 0x7f04041c;
        public static int show_loading_indicator = 0x7f040429;
        public static int template = 0x7f0404ab;
        public static int test = 0x7f0404ac;
        public static int transition_direction = 0x7f04052e;
        public static int transition_duration = 0x7f04052f;
        public static int transition_type = 0x7f040530;

        private attr() {}
    }

    public static final class color {
        public static int am_black = 0x7f06001b;
        public static int am_black_25 = 0x7f06001c;
        public static int am_blue = 0x7f06001d;
        public static int am_dk_blue = 0x7f06001e;
        public static int am_lt_gray = 0x7f06001f;
        public static int am_lt_lt_gray = 0x7f060020;
        public static int am_red = 0x7f060021;
        public static int am_text = 0x7f060022;
        public static int am_transparent = 0x7f060023;
        public static int am_white = 0x7f060024;

        private color() {}
    }

    public static final class dimen {
        public static int am_medium_template_content_weight = 0x7f070051;
        public static int am_medium_template_cta_height = 0x7f070052;
        public static int am_medium_template_icon_weight = 0x7f070053;
        public static int am_medium_template_text_top_margin = 0x7f070054;
        public static int am_medium_template_weight_sum = 0x7f070055;
        public static int am_small_template_content_weight = 0x7f070056;
        public static int am_small_template_cta_height = 0x7f070057;
        public static int am_small_template_cta_weight = 0x7f070058;
        public static int am_small_template_icon_weight = 0x7f070059;
        public static int am_small_template_text_top_margin = 0x7f07005a;
        public static int am_small_template_weight_sum = 0x7f07005b;
        public static int am_template_margin_default = 0x7f07005c;
        public static int am_template_text_large = 0x7f07005d;
        public static int am_template_text_small = 0x7f07005e;

        private dimen() {}
    }

    public static final class drawable {
        public static int am_btn_rewarded = 0x7f080084;
        public static int am_btn_rewarded_plain = 0x7f080085;
        public static int am_btn_rewarded_press = 0x7f080086;
        public static int am_progress = 0x7f080087;
        public static int am_rewarded_dialog = 0x7f080088;

        private drawable() {}
    }

    public static final class id {
        public static int am_template_cta = 0x7f0a0056;
        public static int am_template_desc = 0x7f0a0057;
        public static int am_template_icon = 0x7f0a0058;
        public static int am_template_main_image = 0x7f0a0059;
        public static int am_template_native_ad_view = 0x7f0a005a;
        public static int am_template_sponsored = 0x7f0a005b;
        public static int am_template_title = 0x7f0a005c;
        public static int bar = 0x7f0a0084;
        public static int browser_back = 0x7f0a00d0;
        public static int browser_forward = 0x7f0a00d1;
        public static int browser_refresh = 0x7f0a00d2;
        public static int down = 0x7f0a012d;
        public static int fade = 0x7f0a017a;
        public static int left = 0x7f0a02ce;
        public static int ll = 0x7f0a02d9;
        public static int medium = 0x7f0a03b6;
        public static int movein = 0x7f0a03c2;
        public static int none = 0x7f0a03f0;
        public static int open_browser = 0x7f0a03fb;
        public static int progress_bar = 0x7f0a042a;
        public static int push = 0x7f0a042d;
        public static int random = 0x7f0a042f;
        public static int reveal = 0x7f0a0436;
        public static int rewarded_message = 0x7f0a043a;
        public static int rewarded_negative_btn = 0x7f0a043b;
        public static int rewarded_positive_btn = 0x7f0a043c;
        public static int rewarded_title = 0x7f0a043d;
        public static int right = 0x7f0a043e;
        public static int small = 0x7f0a047b;
        public static int up = 0x7f0a04e1;
        public static int web_view = 0x7f0a04ef;

        private id() {}
    }

    public static final class layout {
        public static int am_activity_in_app_browser = 0x7f0d001e;
        public static int am_dialog_rawarded = 0x7f0d001f;
        public static int am_medium_template_view = 0x7f0d0020;
        public static int am_small_template_view = 0x7f0d0021;

        private layout() {}
    }

    public static final class string {
        public static int am_License = 0x7f13001c;
        public static int am_action_cant_be_completed = 0x7f13001d;
        public static int am_adactivity_missing = 0x7f13001e;
        public static int am_adactivity_no_type = 0x7f13001f;
        public static int am_adsize_too_big = 0x7f130020;
        public static int am_allow = 0x7f130021;
        public static int am_already_expanded = 0x7f130022;
        public static int am_apn_webview_failed_to_destroy = 0x7f130023;
        public static int am_app_name = 0x7f130024;
        public static int am_appid = 0x7f130025;
        public static int am_back = 0x7f130026;
        public static int am_blank_ad = 0x7f130027;
        public static int am_cancel_request = 0x7f130028;
        public static int am_console_message = 0x7f130029;
        public static int am_conversion_pixel = 0x7f13002a;
        public static int am_conversion_pixel_delay = 0x7f13002b;
        public static int am_conversion_pixel_fail = 0x7f13002c;
        public static int am_conversion_pixel_success = 0x7f13002d;
        public static int am_create_calendar_event = 0x7f13002e;
        public static int am_deny = 0x7f13002f;
        public static int am_destroy_int = 0x7f130030;
        public static int am_destroy_rewarded = 0x7f130031;
        public static int am_empty_queue = 0x7f130032;
        public static int am_fetch_url = 0x7f130033;
        public static int am_fetcher_start_auto = 0x7f130034;
        public static int am_fetcher_start_single = 0x7f130035;
        public static int am_fire_cb_requester_null = 0x7f130036;
        public static int am_fire_responseurl_null = 0x7f130037;
        public static int am_fire_tracker_succesfully_message = 0x7f130038;
        public static int am_first_opensdk_launch = 0x7f130039;
        public static int am_forward = 0x7f13003a;
        public static int am_found_n_in_xml = 0x7f13003b;
        public static int am_fullscreen_video_hide_error = 0x7f13003c;
        public static int am_fullscreen_video_show_error = 0x7f13003d;
        public static int am_get_ad_listener = 0x7f13003e;
        public static int am_get_ad_sizes = 0x7f13003f;
        public static int am_get_allowed_sizes = 0x7f130040;
        public static int am_get_auto_refresh = 0x7f130041;
        public static int am_get_bg = 0x7f130042;
        public static int am_get_bg_rewarded = 0x7f130043;
        public static int am_get_gender = 0x7f130044;
        public static int am_get_height = 0x7f130045;
        public static int am_get_max_height = 0x7f130046;
        public static int am_get_max_width = 0x7f130047;
        public static int am_get_opens_native_browser = 0x7f130048;
        public static int am_get_override_max_size = 0x7f130049;
        public static int am_get_period = 0x7f13004a;
        public static int am_get_placement_id = 0x7f13004b;
        public static int am_get_should_resume = 0x7f13004c;
        public static int am_get_width = 0x7f13004d;
        public static int am_handler_message_pass = 0x7f13004e;
        public static int am_hidden = 0x7f13004f;
        public static int am_html5_geo_permission_prompt = 0x7f130050;
        public static int am_html5_geo_permission_prompt_title = 0x7f130051;
        public static int am_http_bad_status = 0x7f130052;
        public static int am_http_get_io = 0x7f130053;
        public static int am_http_get_unknown_exception = 0x7f130054;
        public static int am_http_get_url_malformed = 0x7f130055;
        public static int am_http_io = 0x7f130056;
        public static int am_http_ooo = 0x7f130057;
        public static int am_http_timeout = 0x7f130058;
        public static int am_http_unknown = 0x7f130059;
        public static int am_http_unreachable = 0x7f13005a;
        public static int am_http_url_malformed = 0x7f13005b;
        public static int am_ignoring_url = 0x7f13005c;
        public static int am_init = 0x7f13005d;
        public static int am_instance_exception = 0x7f13005e;
        public static int am_instantiating_class = 0x7f13005f;
        public static int am_js_alert = 0x7f130060;
        public static int am_load_ad_int = 0x7f130061;
        public static int am_load_ad_rewarded = 0x7f130062;
        public static int am_loading = 0x7f130063;
        public static int am_making_adman = 0x7f130064;
        public static int am_max_size_not_set = 0x7f130065;
        public static int am_mediated_no_ads = 0x7f130066;
        public static int am_mediated_request = 0x7f130067;
        public static int am_mediated_request_error = 0x7f130068;
        public static int am_mediated_request_exception = 0x7f130069;
        public static int am_mediated_request_null_activity = 0x7f13006a;
        public static int am_mediated_view_null = 0x7f13006b;
        public static int am_mediation_adding_invalid = 0x7f13006c;
        public static int am_mediation_finish = 0x7f13006d;
        public static int am_mediation_instantiation_failure = 0x7f13006e;
        public static int am_mediation_timeout = 0x7f13006f;
        public static int am_moot_restart = 0x7f130070;
        public static int am_native_tag = 0x7f130071;
        public static int am_new_ad_since = 0x7f130072;
        public static int am_new_adview = 0x7f130073;
        public static int am_no_ad_url = 0x7f130074;
        public static int am_no_connectivity = 0x7f130075;
        public static int am_no_identification = 0x7f130076;
        public static int am_no_response = 0x7f130077;
        public static int am_no_size_info = 0x7f130078;
        public static int am_no_user_interaction = 0x7f130079;
        public static int am_not_first_opensdk_launch = 0x7f13007a;
        public static int am_notify_url = 0x7f13007b;
        public static int am_number_format = 0x7f13007c;
        public static int am_open_browser = 0x7f13007d;
        public static int am_opening_app_store = 0x7f13007e;
        public static int am_opening_inapp = 0x7f13007f;
        public static int am_opening_native = 0x7f130080;
        public static int am_opening_native_current = 0x7f130081;
        public static int am_opening_url = 0x7f130082;
        public static int am_opening_url_failed = 0x7f130083;
        public static int am_passed_context_error = 0x7f130084;
        public static int am_permissions_internet = 0x7f130085;
        public static int am_permissions_missing_location = 0x7f130086;
        public static int am_permissions_missing_network_state = 0x7f130087;
        public static int am_placement_id = 0x7f130088;
        public static int am_play_vide_no_uri = 0x7f130089;
        public static int am_refresh = 0x7f13008a;
        public static int am_request_delayed_by_x_ms = 0x7f13008b;
        public static int am_request_manager_owner_error = 0x7f13008c;
        public static int am_request_parameter_override_attempt = 0x7f13008d;
        public static int am_resize = 0x7f13008e;
        public static int am_response_blank = 0x7f13008f;
        public static int am_response_body = 0x7f130090;
        public static int am_response_error = 0x7f130091;
        public static int am_response_header = 0x7f130092;
        public static int am_response_json_error = 0x7f130093;
        public static int am_response_no_ads = 0x7f130094;
        public static int am_result_cb_bad_response = 0x7f130095;
        public static int am_result_cb_ignored = 0x7f130096;
        public static int am_resume = 0x7f130097;
        public static int am_screen_off_stop = 0x7f130098;
        public static int am_screen_on_start = 0x7f130099;
        public static int am_set_ad_listener = 0x7f13009a;
        public static int am_set_ad_sizes = 0x7f13009b;
        public static int am_set_ad_sizes_no_elements = 0x7f13009c;
        public static int am_set_ad_sizes_null = 0x7f13009d;
        public static int am_set_allow_native = 0x7f13009e;
        public static int am_set_allow_video = 0x7f13009f;
        public static int am_set_allowed_sizes = 0x7f1300a0;
        public static int am_set_auto_refresh = 0x7f1300a1;
        public static int am_set_bg = 0x7f1300a2;
        public static int am_set_bg_rewarded = 0x7f1300a3;
        public static int am_set_gender = 0x7f1300a4;
        public static int am_set_height = 0x7f1300a5;
        public static int am_set_max_size = 0x7f1300a6;
        public static int am_set_opens_native_browser = 0x7f1300a7;
        public static int am_set_orientation_properties = 0x7f1300a8;
        public static int am_set_override_max_size = 0x7f1300a9;
        public static int am_set_period = 0x7f1300aa;
        public static int am_set_placement_id = 0x7f1300ab;
        public static int am_set_should_resume = 0x7f1300ac;
        public static int am_set_size = 0x7f1300ad;
        public static int am_set_width = 0x7f1300ae;
        public static int am_show_int = 0x7f1300af;
        public static int am_show_loading_indicator_xml = 0x7f1300b0;
        public static int am_show_rewarded = 0x7f1300b1;
        public static int am_skip = 0x7f1300b2;
        public static int am_skip_video = 0x7f1300b3;
        public static int am_start = 0x7f1300b4;
        public static int am_stop = 0x7f1300b5;
        public static int am_store_picture_accept = 0x7f1300b6;
        public static int am_store_picture_decline = 0x7f1300b7;
        public static int am_store_picture_error = 0x7f1300b8;
        public static int am_store_picture_message = 0x7f1300b9;
        public static int am_store_picture_title = 0x7f1300ba;
        public static int am_time_unit_format_error = 0x7f1300bb;
        public static int am_too_old = 0x7f1300bc;
        public static int am_transition_direction = 0x7f1300bd;
        public static int am_transition_duration = 0x7f1300be;
        public static int am_transition_type = 0x7f1300bf;
        public static int am_ua = 0x7f1300c0;
        public static int am_unhidden = 0x7f1300c1;
        public static int am_unknown_exception = 0x7f1300c2;
        public static int am_unsupported_encoding = 0x7f1300c3;
        public static int am_unsupported_mraid = 0x7f1300c4;
        public static int am_webclient_error = 0x7f1300c5;
        public static int am_webview_loading = 0x7f1300c6;
        public static int am_webview_received_error = 0x7f1300c7;
        public static int am_xml_ad_height = 0x7f1300c8;
        public static int am_xml_ad_width = 0x7f1300c9;
        public static int am_xml_load_landing_page_in_background = 0x7f1300ca;
        public static int am_xml_resize_ad_to_fit_container = 0x7f1300cb;
        public static int am_xml_set_auto_refresh = 0x7f1300cc;
        public static int am_xml_set_expands_to_full_screen_width = 0x7f1300cd;
        public static int am_xml_set_opens_native_browser = 0x7f1300ce;
        public static int am_xml_set_period = 0x7f1300cf;
        public static int am_xml_set_should_reload = 0x7f1300d0;
        public static int am_xml_set_test = 0x7f1300d1;
        public static int am_you_should_set_placement_id = 0x7f1300d2;
        public static int am_you_will_lose_your_reward = 0x7f1300d3;
        public static int define_all_views_in_your_custom_template = 0x7f130161;

        private string() {}
    }

    public static final class style {
        public static int RewardedDialogTheme = 0x7f1401a0;

        private style() {}
    }

    public static final class styleable {
        public static int[] BannerAdView = {
            0x7f040028, 0x7f04002d, 0x7f040053, 0x7f0401f8, 0x7f040303, 0x7f040398, 0x7f0403bd, 0x7f0403ee,
            0x7f04041c, 0x7f040429, 0x7f0404ac, 0x7f04052e, 0x7f04052f, 0x7f040530
        };
        public static int BannerAdView_adHeight = 0;
        public static int BannerAdView_adWidth = 1;
        public static int BannerAdView_auto_refresh_interval = 2;
        public static int BannerAdView_expands_to_fit_screen_width = 3;
        public static int BannerAdView_load_landing_page_in_background = 4;
        public static int BannerAdView_opens_native_browser = 5;
        public static int BannerAdView_placement_id = 6;
        public static int BannerAdView_resize_ad_to_fit_container = 7;
        public static int BannerAdView_should_reload_on_resume = 8;
        public static int BannerAdView_show_loading_indicator = 9;
        public static int BannerAdView_test = 10;
        public static int BannerAdView_transition_direction = 11;
        public static int BannerAdView_transition_duration = 12;
        public static int BannerAdView_transition_type = 13;
        public static int[] InterstitialAdView = { 0x7f040303, 0x7f040398, 0x7f0403bd, 0x7f040429, 0x7f0404ac };
        public static int InterstitialAdView_load_landing_page_in_background = 0;
        public static int InterstitialAdView_opens_native_browser = 1;
        public static int InterstitialAdView_placement_id = 2;
        public static int InterstitialAdView_show_loading_indicator = 3;
        public static int InterstitialAdView_test = 4;
        public static int[] NativeAdView = { 0x7f0403bd, 0x7f0404ab };
        public static int NativeAdView_placement_id = 0;
        public static int NativeAdView_template = 1;
        public static int[] RewardedAdView = { 0x7f040303, 0x7f040398, 0x7f0403bd, 0x7f040429, 0x7f0404ac };
        public static int RewardedAdView_load_landing_page_in_background = 0;
        public static int RewardedAdView_opens_native_browser = 1;
        public static int RewardedAdView_placement_id = 2;
        public static int RewardedAdView_show_loading_indicator = 3;
        public static int RewardedAdView_test = 4;

        private styleable() {}
    }
}
