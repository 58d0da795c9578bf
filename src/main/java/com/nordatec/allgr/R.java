package com.nordatec.allgr;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int roll_from_center = 2130772017;
        public static int roll_from_top_to_bottom = 2130772018;
        public static int slide_in_from_top = 2130772019;
        public static int slide_roll_in_calender_top = 2130772020;
    }

    public static final class array {
        private array() {}

        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static int preloaded_fonts = 2130903044;
    }

    public static final class color {
        private color() {}

        public static int activity_background = 2131099675;
        public static int amber_primary_dark = 2131099676;
        public static int app_blue_dark = 2131099679;
        public static int app_green_dark = 2131099680;
        public static int app_red = 2131099681;
        public static int backgroundcolor = 2131099691;
        public static int black = 2131099692;
        public static int blue = 2131099693;
        public static int colorAccent = 2131099712;
        public static int colorPrimary = 2131099713;
        public static int colorPrimaryDark = 2131099714;
        public static int colorText = 2131099715;
        public static int colorWhite = 2131099716;
        public static int custom_text_color = 2131099728;
        public static int exite_clr = 2131099773;
        public static int google_assistant_background = 2131099807;
        public static int google_red = 2131099808;
        public static int google_yellow = 2131099809;
        public static int ic_launcher_background = 2131099812;
        public static int main_color = 2131100248;
        public static int pink_primary_dark = 2131100478;
        public static int purple_200 = 2131100487;
        public static int purple_500 = 2131100488;
        public static int purple_700 = 2131100489;
        public static int teal_200 = 2131100502;
        public static int teal_700 = 2131100503;
        public static int theme_color = 2131100504;
        public static int white = 2131100509;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131166025;
        public static int activity_vertical_margin = 2131166026;
        public static int fab_margin = 2131166132;
        public static int nav_header_height = 2131166824;
        public static int nav_header_vertical_spacing = 2131166825;
    }

    public static final class drawable {
        private drawable() {}

        public static int agricrop500 = 2131230842;
        public static int arrow = 2131230843;
        public static int auboutus3d = 2131230844;
        public static int border_background = 2131230857;
        public static int button_background = 2131230866;
        public static int circleplay = 2131230867;
        public static int desclaimer = 2131230891;
        public static int facebok3d = 2131230990;
        public static int fb_icon = 2131230991;
        public static int ic_baseline_get_app_24 = 2131231028;
        public static int ic_baseline_phone_callback_24 = 2131231029;
        public static int ic_home = 2131231038;
        public static int ic_wave__4_ = 2131231052;
        public static int orientation = 2131231140;
        public static int policy = 2131231141;
        public static int ppolicy = 2131231142;
        public static int search_ic = 2131231143;
        public static int share = 2131231144;
        public static int sharebtn = 2131231145;
        public static int side_nav_bar = 2131231146;
        public static int termsandconditions = 2131231147;
        public static int update = 2131231151;
        public static int updatecl = 2131231152;
        public static int whatsapp = 2131231153;
        public static int whatsapp3d = 2131231154;
    }

    public static final class font {
        private font() {}

        public static int aldrich = 2131296256;
        public static int play_bold = 2131296257;
        public static int poppins_medium = 2131296258;
        public static int poppins_reg = 2131296259;
        public static int rubik_sembold = 2131296261;
    }

    public static final class id {
        private id() {}

        public static int adLabel = 2131361863;
        public static int ad_advertiser = 2131361864;
        public static int ad_app_icon = 2131361865;
        public static int ad_body = 2131361866;
        public static int ad_call_to_action = 2131361867;
        public static int ad_headline = 2131361868;
        public static int ad_media = 2131361869;
        public static int ad_price = 2131361870;
        public static int ad_stars = 2131361871;
        public static int ad_store = 2131361872;
        public static int app_link = 2131361886;
        public static int backText = 2131361894;
        public static int bannerLayout = 2131361895;
        public static int bannerView = 2131361896;
        public static int btnSubmit = 2131361913;
        public static int buttonContainer = 2131361914;
        public static int call = 2131361917;
        public static int constraintLayout = 2131361946;
        public static int dialog_title = 2131361978;
        public static int disclaimer = 2131361985;
        public static int disclaimerButton = 2131361986;
        public static int disclaimerCardView = 2131361987;
        public static int downloadText = 2131361989;
        public static int drawer_layout = 2131361998;
        public static int etAddress = 2131362017;
        public static int etFullName = 2131362018;
        public static int etMobileNumber = 2131362019;
        public static int exitText = 2131362020;
        public static int fb = 2131362075;
        public static int fullscreenContainer = 2131362096;
        public static int homeText = 2131362149;
        public static int imageView = 2131362159;
        public static int nativeLayout = 2131362265;
        public static int nav_home = 2131362267;
        public static int nav_view = 2131362268;
        public static int no_button = 2131362281;
        public static int pdfView = 2131362328;
        public static int pdfreplaceLayout = 2131362329;
        public static int privacyButton = 2131362338;
        public static int privacy_policy = 2131362339;
        public static int progressBar = 2131362341;
        public static int rate_us = 2131362345;
        public static int recyclerView = 2131362348;
        public static int reloadText = 2131362350;
        public static int replaceLayout = 2131362351;
        public static int rst_gdpr = 2131362362;
        public static int screenText = 2131362368;
        public static int scrollData = 2131362370;
        public static int search = 2131362375;
        public static int share = 2131362389;
        public static int shareText = 2131362390;
        public static int splashProgress = 2131362412;
        public static int status = 2131362429;
        public static int termsButton = 2131362451;
        public static int textView = 2131362459;
        public static int toolbar = 2131362475;
        public static int tvAppName = 2131362490;
        public static int update = 2131362495;
        public static int webView = 2131362509;
        public static int whatsapp = 2131362511;
        public static int yes_button = 2131362524;
    }

    public static final class layout {
        private layout() {}

        public static int activity_about = 2131558428;
        public static int activity_detail = 2131558429;
        public static int activity_main = 2131558430;
        public static int activity_splash_screen = 2131558431;
        public static int activity_webview = 2131558432;
        public static int app_bar_main = 2131558434;
        public static int card_item = 2131558441;
        public static int content_main = 2131558442;
        public static int custom_ad_large2 = 2131558443;
        public static int dialog_layout = 2131558460;
        public static int fragment_my_recycler_view = 2131558476;
        public static int fragment_pdf_view = 2131558477;
        public static int nav_header_main = 2131558558;
    }

    public static final class menu {
        private menu() {}

        public static int activity_main_drawer = 2131689472;
        public static int menu_main = 2131689475;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int agricrop500 = 2131755008;
    }

    public static final class string {
        private string() {}

        public static int Imp_apps = 2131951616;
        public static int Policy = 2131951617;
        public static int Search = 2131951618;
        public static int about = 2131951646;
        public static int action_settings = 2131951647;
        public static int action_update = 2131951648;
        public static int admob_id = 2131951649;
        public static int app_des = 2131951653;
        public static int app_name = 2131951654;
        public static int applink = 2131951656;
        public static int applovin_sdk_key = 2131951657;
        public static int average_label = 2131951658;
        public static int average_text = 2131951659;
        public static int calculate_button_label = 2131951673;
        public static int call = 2131951674;
        public static int card_text = 2131951682;
        public static int channel_description = 2131951683;
        public static int channel_id = 2131951684;
        public static int channel_name = 2131951685;
        public static int clear_button_label = 2131951689;
        public static int close = 2131951691;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951694;
        public static int communicate = 2131951713;
        public static int default_notification_channel_id = 2131951716;
        public static int default_notification_channel_name = 2131951717;
        public static int default_web_client_id = 2131951719;
        public static int developer_email = 2131951720;
        public static int developer_name = 2131951721;
        public static int disclaimer_and_description = 2131951722;
        public static int facebook = 2131951783;
        public static int firebase_database_url = 2131951788;
        public static int gcm_defaultSenderId = 2131951789;
        public static int google_api_key = 2131951902;
        public static int google_app_id = 2131951903;
        public static int google_crash_reporting_api_key = 2131951904;
        public static int google_storage_bucket = 2131951905;
        public static int hello_blank_fragment = 2131951906;
        public static int invalid_input_message = 2131951911;
        public static int load_appopen = 2131951913;
        public static int load_banner = 2131951914;
        public static int load_inter = 2131951915;
        public static int load_native = 2131951916;
        public static int menu_gallery = 2131952015;
        public static int menu_home = 2131952016;
        public static int menu_slideshow = 2131952017;
        public static int nav_header_desc = 2131952083;
        public static int nav_header_subtitle = 2131952084;
        public static int nav_header_title = 2131952085;
        public static int navigation_drawer_close = 2131952086;
        public static int navigation_drawer_open = 2131952087;
        public static int on_demand_inter = 2131952105;
        public static int open = 2131952106;
        public static int out_of_student_label = 2131952107;
        public static int out_of_student_text = 2131952108;
        public static int pdfView_page_no = 2131952114;
        public static int percentage_label = 2131952115;
        public static int percentage_text = 2131952116;
        public static int present_students_hint = 2131952120;
        public static int present_students_label = 2131952121;
        public static int presented_by_chanakya_technology = 2131952122;
        public static int project_id = 2131952123;
        public static int result_label = 2131952126;
        public static int rst_gdpr = 2131952127;
        public static int share = 2131952140;
        public static int shopping = 2131952141;
        public static int show_appopen = 2131952142;
        public static int show_inter = 2131952143;
        public static int status_1_s = 2131952146;
        public static int title_activity_compose = 2131952151;
        public static int title_line = 2131952152;
        public static int todo = 2131952153;
        public static int todo1 = 2131952154;
        public static int total_students_hint = 2131952157;
        public static int total_students_label = 2131952158;
        public static int update = 2131952159;
        public static int whatsapp = 2131952161;
        public static int wlcmsg = 2131952162;
        public static int working_days_hint = 2131952163;
        public static int working_days_label = 2131952164;
    }

    public static final class style {
        private style() {}

        public static int AppBaseTheme = 2132017163;
        public static int AppCompatAlertDialogStyle = 2132017164;
        public static int AppTheme = 2132017165;
        public static int AppTheme_AppBarOverlay = 2132017166;
        public static int AppTheme_NoActionBar = 2132017167;
        public static int AppTheme_PopupOverlay = 2132017168;
        public static int Base_Theme_MyApplication = 2132017278;
        public static int ButtonStyle = 2132017446;
        public static int CustomAlertDialogStyle = 2132017450;
        public static int NavigationDrawerStyle = 2132017520;
        public static int SplashTheme = 2132017614;
        public static int TextviewStyle = 2132017740;
        public static int ThemeAds = 2132017850;
        public static int ThemeOverlay_App_MaterialAlertDialog = 2132017851;
        public static int ThemeSplash = 2132017966;
        public static int Theme_AlertDialog = 2132017967;
        public static int Theme_MyApplication = 2132017848;
        public static int splashScreenTheme = 2132018394;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int file_paths = 2132148226;
        public static int network_security_config = 2132148230;
    }
}
