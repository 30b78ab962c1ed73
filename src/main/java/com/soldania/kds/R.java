package com.soldania.kds;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int no_anim = 2130772004;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034219;
        public static int purple_200 = 2131034717;
        public static int purple_500 = 2131034718;
        public static int purple_700 = 2131034719;
        public static int teal_200 = 2131034732;
        public static int teal_700 = 2131034733;
        public static int white = 2131034738;

        private color() {
        }
    }

    public static final class drawable {
        public static int common_toast_bg = 2131165327;
        public static int filter_arrow_down = 2131165333;
        public static int filter_arrow_up = 2131165334;
        public static int ic_back = 2131165337;
        public static int ic_combo_arrow = 2131165345;
        public static int ic_common_dialog_close = 2131165346;
        public static int ic_common_failure = 2131165347;
        public static int ic_common_input_clear = 2131165348;
        public static int ic_common_success = 2131165349;
        public static int ic_dish_cancel = 2131165350;
        public static int ic_dish_completed = 2131165351;
        public static int ic_dish_takeaway = 2131165352;
        public static int ic_dish_takeaway_grey = 2131165353;
        public static int ic_header_order_action = 2131165354;
        public static int ic_header_recall = 2131165355;
        public static int ic_launcher_background = 2131165357;
        public static int ic_launcher_foreground = 2131165358;
        public static int ic_main_urge = 2131165362;
        public static int ic_main_urge_select = 2131165363;
        public static int ic_order_canceled = 2131165368;
        public static int ic_order_completed = 2131165369;
        public static int ic_order_status_add_pro = 2131165370;
        public static int ic_order_status_delivery = 2131165371;
        public static int ic_order_status_other = 2131165372;
        public static int ic_order_status_urge = 2131165373;
        public static int ic_order_time = 2131165374;
        public static int ic_order_time_black = 2131165375;
        public static int ic_order_type_bar_tab_black = 2131165376;
        public static int ic_order_type_bar_tab_white = 2131165377;
        public static int ic_order_type_delivery_black = 2131165378;
        public static int ic_order_type_delivery_white = 2131165379;
        public static int ic_order_type_dine_in_black = 2131165380;
        public static int ic_order_type_dine_in_white = 2131165381;
        public static int ic_order_type_self_pick_up_black = 2131165382;
        public static int ic_order_type_self_pick_up_white = 2131165383;
        public static int ic_order_type_takeaway_black = 2131165384;
        public static int ic_order_type_takeaway_white = 2131165385;
        public static int ic_pay_gift_card = 2131165386;
        public static int ic_pending_empty = 2131165387;
        public static int ic_portion_select_bottom_half = 2131165388;
        public static int ic_portion_select_bottom_left_small = 2131165389;
        public static int ic_portion_select_bottom_left_top_right = 2131165390;
        public static int ic_portion_select_bottom_left_top_right_bottom_right = 2131165391;
        public static int ic_portion_select_bottom_right_small = 2131165392;
        public static int ic_portion_select_left_half_small = 2131165393;
        public static int ic_portion_select_right_half_small = 2131165394;
        public static int ic_portion_select_top_half = 2131165395;
        public static int ic_portion_select_top_left_bottom_left_bottom_right = 2131165396;
        public static int ic_portion_select_top_left_bottom_left_top_right = 2131165397;
        public static int ic_portion_select_top_left_bottom_right = 2131165398;
        public static int ic_portion_select_top_left_small = 2131165399;
        public static int ic_portion_select_top_left_top_right_bottom_right = 2131165400;
        public static int ic_portion_select_top_right_small = 2131165401;
        public static int ic_portion_select_whole_small = 2131165402;
        public static int ic_search = 2131165403;
        public static int ic_setting = 2131165404;
        public static int ic_setting_delete = 2131165405;
        public static int ic_waiter = 2131165406;
        public static int icon_chow_now = 2131165407;
        public static int icon_door_dash = 2131165408;
        public static int icon_grub_hub = 2131165409;
        public static int icon_uber_eats = 2131165410;
        public static int icon_wix = 2131165411;
        public static int loading = 2131165412;

        private drawable() {
        }
    }

    public static final class id {
        public static int tv_msg = 2131231201;
        public static int utvBottomIconView = 2131231207;
        public static int utvLeftIconView = 2131231208;
        public static int utvRightIconView = 2131231209;
        public static int utvTopIconView = 2131231210;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int common_toast_view = 2131427357;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int am = 2131755038;
        public static int app_name = 2131755040;
        public static int app_version = 2131755041;
        public static int bar_tab = 2131755055;
        public static int canceled = 2131755069;
        public static int change_order_status_tip = 2131755071;
        public static int change_time = 2131755073;
        public static int clear_all = 2131755078;
        public static int clear_all_tip = 2131755079;
        public static int collapse = 2131755083;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131755084;
        public static int common_cancel = 2131755087;
        public static int common_confirm = 2131755089;
        public static int common_fail = 2131755094;
        public static int common_network_error_tips = 2131755112;
        public static int common_save = 2131755118;
        public static int common_success = 2131755124;
        public static int completed = 2131755132;
        public static int completed_empty = 2131755133;
        public static int device_id_reported_successfully = 2131755142;
        public static int display_option_title = 2131755143;
        public static int display_style = 2131755144;
        public static int expand_all_items = 2131755150;
        public static int filter_all = 2131755154;
        public static int filter_delivery = 2131755155;
        public static int filter_dine_in = 2131755156;
        public static int filter_self_pick_up = 2131755157;
        public static int filter_takeaway = 2131755158;
        public static int follow_system = 2131755159;
        public static int gcm_defaultSenderId = 2131755160;
        public static int google_api_key = 2131755161;
        public static int google_app_id = 2131755162;
        public static int google_crash_reporting_api_key = 2131755163;
        public static int google_storage_bucket = 2131755164;
        public static int got_it = 2131755165;
        public static int layout_classic = 2131755171;
        public static int layout_mode = 2131755172;
        public static int layout_split = 2131755173;
        public static int layout_tiled = 2131755174;
        public static int login_device_lock = 2131755177;
        public static int login_device_lock_tip = 2131755178;
        public static int login_status_has_expired = 2131755181;
        public static int min = 2131755219;
        public static int more_products = 2131755220;
        public static int more_seats = 2131755221;
        public static int network_disconnect = 2131755279;
        public static int new_products_added = 2131755330;
        public static int new_type = 2131755331;
        public static int not_completed = 2131755332;
        public static int notice = 2131755334;
        public static int notice_cancel_tip = 2131755335;
        public static int notice_order_changes = 2131755336;
        public static int notification = 2131755337;
        public static int ok = 2131755338;
        public static int operator = 2131755341;
        public static int option_title_specification = 2131755342;
        public static int order_continuation = 2131755345;
        public static int order_delivery = 2131755347;
        public static int order_delivery_eta = 2131755348;
        public static int order_new = 2131755353;
        public static int order_new_products = 2131755354;
        public static int order_pick_up = 2131755356;
        public static int order_urge = 2131755364;
        public static int orders_completed = 2131755366;
        public static int orders_pending = 2131755367;
        public static int original_type = 2131755368;
        public static int pending = 2131755411;
        public static int pending_empty = 2131755412;
        public static int pick_up_need_cutlery = 2131755413;
        public static int pick_up_no_need_cutlery = 2131755414;
        public static int pm = 2131755418;
        public static int print_need_cutlery = 2131755464;
        public static int print_not_need_cutlery = 2131755466;
        public static int products_cancelled = 2131755585;
        public static int project_id = 2131755586;
        public static int recall_ticket = 2131755589;
        public static int search_hint = 2131755591;
        public static int seat_x = 2131755593;
        public static int setting = 2131755595;
        public static int setting_activate_time = 2131755596;
        public static int setting_alerts_section = 2131755597;
        public static int setting_basic_info = 2131755598;
        public static int setting_device_name = 2131755599;
        public static int setting_device_section = 2131755600;
        public static int setting_language = 2131755601;
        public static int setting_layout_section = 2131755602;
        public static int setting_new_orders_arrive = 2131755603;
        public static int setting_other_settings = 2131755604;
        public static int setting_play_sound = 2131755605;
        public static int setting_red_time = 2131755606;
        public static int setting_save_tip = 2131755607;
        public static int setting_store = 2131755608;
        public static int setting_system_section = 2131755609;
        public static int setting_ticket_content_section = 2131755610;
        public static int setting_time_alert = 2131755611;
        public static int setting_yellow_time = 2131755612;
        public static int sign_in = 2131755613;
        public static int sign_in_tip = 2131755614;
        public static int sign_in_title = 2131755615;
        public static int sign_out = 2131755616;
        public static int sign_out_message = 2131755617;
        public static int split_top_order_types = 2131755618;
        public static int split_top_order_types_hint = 2131755619;
        public static int ticket_add_keyword = 2131755638;
        public static int ticket_add_style = 2131755639;
        public static int ticket_contains = 2131755640;
        public static int ticket_default_style_name = 2131755641;
        public static int ticket_dish_name = 2131755642;
        public static int ticket_exact = 2131755643;
        public static int ticket_highlight_background = 2131755644;
        public static int ticket_highlight_styles = 2131755645;
        public static int ticket_keyword = 2131755646;
        public static int ticket_keyword_highlight_settings = 2131755647;
        public static int ticket_modifier_addon = 2131755648;
        public static int ticket_preview = 2131755649;
        public static int ticket_preview_option = 2131755650;
        public static int ticket_preview_option_title = 2131755651;
        public static int ticket_preview_product_name = 2131755652;
        public static int ticket_quantity = 2131755653;
        public static int ticket_style_name = 2131755654;
        public static int ticket_typography = 2131755655;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_KDS = 2131821066;

        private style() {
        }
    }

    public static final class xml {
        public static int app_debug_network_config = 2131951616;
        public static int file_paths = 2131951617;

        private xml() {
        }
    }
}
