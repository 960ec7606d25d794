/*
 * Gives each resource a fixed Java name under a nested holder per kind: ViewIds reads the id
 * group, and array, bool, color, dimen, drawable, integer, layout, menu, string and style each
 * read the group of the same name. No field is computed from another and nothing holds state
 * beyond these static finals, and every class here, outer one included, has a private constructor.
 * Within each holder the fields are sorted by plain character code, capitals before lower case and
 * a capital before an underscore, and the holders follow that order too. The same name can sit in
 * two holders, and those are separate fields.
 */
package com.dorrono.ecsdk.ui;

/**
 * The SDK's resource ids by type, as its screens read them. Each field takes its value from the
 * SDK's R class (com.dorrono.ecsdk.ui.R), so the ids always match the compiled resources.
 */
public final class AppResources {

    /**
     * The outer class holds only nested holders, and the private constructor keeps other classes
     * from making an instance of it.
     */
    private AppResources() {
    }

    /**
     * Every entry of the id group used by this code lives here, under the name ViewIds rather than
     * the group's own lower-case name, unlike every other holder.
     */
    public static final class ViewIds {
        /**
         * action_settings exists both here and in string; ViewIds.action_settings and
         * string.action_settings are two fields reading two different groups, so the holder chosen
         * decides which value a caller gets.
         */
        public static final int action_settings = R.id.action_settings;
        public static final int action_share_email = R.id.action_share_email;
        public static final int action_share_other = R.id.action_share_other;
        public static final int action_share_sms = R.id.action_share_sms;
        /**
         * The add_org_ entries sort together by prefix; adding one means placing it by character
         * order among them, for example add_org_item_ entries after add_org_extra_fields_ll
         * because "i" follows "e".
         */
        public static final int add_org_btn = R.id.add_org_btn;
        public static final int add_org_extra_fields_ll = R.id.add_org_extra_fields_ll;
        public static final int add_org_item_footer_tv = R.id.add_org_item_footer_tv;
        public static final int add_org_item_header_tv = R.id.add_org_item_header_tv;
        public static final int add_org_item_name_tv = R.id.add_org_item_name_tv;
        public static final int all_tab = R.id.all_tab;
        public static final int app_settings_fields_container = R.id.app_settings_fields_container;
        /**
         * auto_remove_messages and auto_remove_my_messages each have a _container and a _switch
         * field; "messages" sorts before "my_messages" because "e" precedes "y".
         */
        public static final int auto_remove_messages_container = R.id.auto_remove_messages_container;
        public static final int auto_remove_messages_switch = R.id.auto_remove_messages_switch;
        public static final int auto_remove_my_messages_container = R.id.auto_remove_my_messages_container;
        public static final int auto_remove_my_messages_switch = R.id.auto_remove_my_messages_switch;
        public static final int blurView = R.id.blurView;
        public static final int btn_camera = R.id.btn_camera;
        public static final int camera = R.id.camera;
        public static final int cardView = R.id.cardView;
        public static final int cardView_title_ll = R.id.cardView_title_ll;
        public static final int chat_bar_fragment = R.id.chat_bar_fragment;
        public static final int checkBox = R.id.checkBox;
        /**
         * checkInHeader, checkInHelp and checkInOK come before the checkIn_ entries because an
         * upper-case letter sorts before an underscore, the rule every holder here keeps.
         */
        public static final int checkInHeader = R.id.checkInHeader;
        public static final int checkInHelp = R.id.checkInHelp;
        public static final int checkInOK = R.id.checkInOK;
        public static final int checkIn_button_container = R.id.checkIn_button_container;
        public static final int checkIn_container = R.id.checkIn_container;
        public static final int checkIn_location = R.id.checkIn_location;
        /**
         * clear_media is also a field of string; the two read different groups and are not
         * interchangeable.
         */
        public static final int clear_media = R.id.clear_media;
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int content_fragment = R.id.content_fragment;
        public static final int delete_org_btn = R.id.delete_org_btn;
        public static final int delete_private_org_btn = R.id.delete_private_org_btn;
        /**
         * The detail_ entries mostly come in container, icon and text triples, for accuracy, date,
         * expires, message, organization, report_location, report_type and sender, while
         * detail_image_container and detail_title_text stand alone.
         */
        public static final int detail_accuracy_container = R.id.detail_accuracy_container;
        public static final int detail_accuracy_icon = R.id.detail_accuracy_icon;
        public static final int detail_accuracy_text = R.id.detail_accuracy_text;
        public static final int detail_date_container = R.id.detail_date_container;
        public static final int detail_date_icon = R.id.detail_date_icon;
        public static final int detail_date_text = R.id.detail_date_text;
        public static final int detail_expires_container = R.id.detail_expires_container;
        public static final int detail_expires_icon = R.id.detail_expires_icon;
        public static final int detail_expires_text = R.id.detail_expires_text;
        public static final int detail_image_container = R.id.detail_image_container;
        public static final int detail_message_container = R.id.detail_message_container;
        public static final int detail_message_icon = R.id.detail_message_icon;
        public static final int detail_message_text = R.id.detail_message_text;
        public static final int detail_organization_container = R.id.detail_organization_container;
        public static final int detail_organization_icon = R.id.detail_organization_icon;
        public static final int detail_organization_text = R.id.detail_organization_text;
        public static final int detail_report_location_container = R.id.detail_report_location_container;
        public static final int detail_report_location_icon = R.id.detail_report_location_icon;
        public static final int detail_report_location_text = R.id.detail_report_location_text;
        public static final int detail_report_type_container = R.id.detail_report_type_container;
        public static final int detail_report_type_icon = R.id.detail_report_type_icon;
        public static final int detail_report_type_text = R.id.detail_report_type_text;
        public static final int detail_sender_container = R.id.detail_sender_container;
        public static final int detail_sender_icon = R.id.detail_sender_icon;
        public static final int detail_sender_text = R.id.detail_sender_text;
        public static final int detail_title_text = R.id.detail_title_text;
        public static final int dialog_search_box = R.id.dialog_search_box;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dividerView = R.id.dividerView;
        public static final int ecitem_detail_container = R.id.ecitem_detail_container;
        public static final int eulaDisclaimer = R.id.eulaDisclaimer;
        public static final int eulaScrollView = R.id.eulaScrollView;
        public static final int five_min_dev = R.id.five_min_dev;
        public static final int flash_view = R.id.flash_view;
        public static final int fragment = R.id.fragment;
        public static final int ic_org_select_chevron = R.id.ic_org_select_chevron;
        public static final int imageView = R.id.imageView;
        /**
         * The jump_ entries form one block; jump_call_ and jump_report_ each have _btn, _iv and
         * _tv fields, and jump_selected_org_ has a _container and a _tv.
         */
        public static final int jump_app_name_tv = R.id.jump_app_name_tv;
        public static final int jump_background_iv = R.id.jump_background_iv;
        public static final int jump_badge_iv = R.id.jump_badge_iv;
        public static final int jump_banner_bg_ll = R.id.jump_banner_bg_ll;
        public static final int jump_base_ll = R.id.jump_base_ll;
        public static final int jump_button_container_ll = R.id.jump_button_container_ll;
        public static final int jump_call_btn = R.id.jump_call_btn;
        public static final int jump_call_iv = R.id.jump_call_iv;
        public static final int jump_call_tv = R.id.jump_call_tv;
        public static final int jump_powered_bottom_container = R.id.jump_powered_bottom_container;
        public static final int jump_powered_container_rl = R.id.jump_powered_container_rl;
        public static final int jump_report_btn = R.id.jump_report_btn;
        public static final int jump_report_iv = R.id.jump_report_iv;
        public static final int jump_report_tv = R.id.jump_report_tv;
        public static final int jump_selected_org_container = R.id.jump_selected_org_container;
        public static final int jump_selected_org_tv = R.id.jump_selected_org_tv;
        public static final int linearLayout1 = R.id.linearLayout1;
        public static final int list = R.id.list;
        public static final int long_press_hint = R.id.long_press_hint;
        /**
         * map sorts before map_accuracy_tv and the other map_ entries because a shorter name that
         * is a prefix of a longer one always comes first.
         */
        public static final int map = R.id.map;
        public static final int map_accuracy_tv = R.id.map_accuracy_tv;
        public static final int map_container = R.id.map_container;
        public static final int map_outer_container = R.id.map_outer_container;
        public static final int map_tab_layout = R.id.map_tab_layout;
        public static final int mediaImageButton = R.id.mediaImageButton;
        public static final int media_btn = R.id.media_btn;
        public static final int media_map_container = R.id.media_map_container;
        public static final int media_retry_btn = R.id.media_retry_btn;
        public static final int media_status_icon = R.id.media_status_icon;
        public static final int media_type_icon = R.id.media_type_icon;
        public static final int menu_change_org = R.id.menu_change_org;
        public static final int menu_item_share = R.id.menu_item_share;
        public static final int messageDividerView = R.id.messageDividerView;
        public static final int messageText = R.id.messageText;
        public static final int message_details_container = R.id.message_details_container;
        public static final int message_info_container = R.id.message_info_container;
        public static final int message_message_container = R.id.message_message_container;
        /**
         * The message_thread_card block is ordered by suffix, so message_thread_card itself comes
         * first, then its _container, _footer, _footer_tv and so on, and the in_profile pair sorts
         * after image_container.
         */
        public static final int message_thread_card = R.id.message_thread_card;
        public static final int message_thread_card_container = R.id.message_thread_card_container;
        public static final int message_thread_card_footer = R.id.message_thread_card_footer;
        public static final int message_thread_card_footer_tv = R.id.message_thread_card_footer_tv;
        public static final int message_thread_card_header_tv = R.id.message_thread_card_header_tv;
        public static final int message_thread_card_image_container = R.id.message_thread_card_image_container;
        public static final int message_thread_card_in_profile_card = R.id.message_thread_card_in_profile_card;
        public static final int message_thread_card_in_profile_iv = R.id.message_thread_card_in_profile_iv;
        public static final int message_thread_card_ll = R.id.message_thread_card_ll;
        public static final int message_thread_card_timestamp = R.id.message_thread_card_timestamp;
        public static final int message_thread_card_tv = R.id.message_thread_card_tv;
        public static final int message_thread_custom_cl = R.id.message_thread_custom_cl;
        public static final int message_thread_image_card = R.id.message_thread_image_card;
        public static final int message_thread_recycler_view = R.id.message_thread_recycler_view;
        public static final int message_title_container = R.id.message_title_container;
        public static final int more_imageView = R.id.more_imageView;
        public static final int my_reports_tab = R.id.my_reports_tab;
        public static final int no_message_title = R.id.no_message_title;
        public static final int no_messages_message = R.id.no_messages_message;
        public static final int not_activated_title_tv = R.id.not_activated_title_tv;
        /**
         * one_day, one_month and one_week sit together here while five_min_dev and two_weeks sit
         * elsewhere, only because the holder is sorted by name.
         */
        public static final int one_day = R.id.one_day;
        public static final int one_month = R.id.one_month;
        public static final int one_week = R.id.one_week;
        public static final int open_map_button = R.id.open_map_button;
        public static final int org_checked_tv = R.id.org_checked_tv;
        public static final int org_info_field_label = R.id.org_info_field_label;
        public static final int org_info_field_tv = R.id.org_info_field_tv;
        public static final int org_iv = R.id.org_iv;
        public static final int org_picker_container = R.id.org_picker_container;
        public static final int org_picker_list = R.id.org_picker_list;
        public static final int org_searchView = R.id.org_searchView;
        public static final int other_tab = R.id.other_tab;
        public static final int partner_logo_imageView = R.id.partner_logo_imageView;
        /**
         * permission_ entries precede permissions_ entries since the underscore sorts before "s";
         * they are separate groups of names, not one.
         */
        public static final int permission_done_btn = R.id.permission_done_btn;
        public static final int permission_gcm_header_tv = R.id.permission_gcm_header_tv;
        public static final int permission_location_title_tv = R.id.permission_location_title_tv;
        public static final int permissions_btn = R.id.permissions_btn;
        public static final int permissions_header = R.id.permissions_header;
        public static final int permissions_location_message_tv = R.id.permissions_location_message_tv;
        public static final int permissions_location_toggle_btn = R.id.permissions_location_toggle_btn;
        public static final int permissions_push_toggle_btn = R.id.permissions_push_toggle_btn;
        public static final int powered_by_tv = R.id.powered_by_tv;
        public static final int private_org_options = R.id.private_org_options;
        public static final int private_org_refresh_btn = R.id.private_org_refresh_btn;
        public static final int private_org_resend_activation_btn = R.id.private_org_resend_activation_btn;
        /**
         * The profile_ entries mostly come as _container, _label and _tv triples (badge, email,
         * first_name, group_code, last_name, phone), while profile_employee has a _container and a
         * _switch instead of a label and text.
         */
        public static final int profile_badge_container = R.id.profile_badge_container;
        public static final int profile_badge_label = R.id.profile_badge_label;
        public static final int profile_badge_tv = R.id.profile_badge_tv;
        public static final int profile_email_container = R.id.profile_email_container;
        public static final int profile_email_label = R.id.profile_email_label;
        public static final int profile_email_tv = R.id.profile_email_tv;
        public static final int profile_employee_container = R.id.profile_employee_container;
        public static final int profile_employee_switch = R.id.profile_employee_switch;
        public static final int profile_fields_container = R.id.profile_fields_container;
        public static final int profile_first_name_container = R.id.profile_first_name_container;
        public static final int profile_first_name_label = R.id.profile_first_name_label;
        public static final int profile_first_name_tv = R.id.profile_first_name_tv;
        public static final int profile_footer_tv = R.id.profile_footer_tv;
        public static final int profile_group_code_container = R.id.profile_group_code_container;
        public static final int profile_group_code_label = R.id.profile_group_code_label;
        public static final int profile_group_code_tv = R.id.profile_group_code_tv;
        public static final int profile_last_name_container = R.id.profile_last_name_container;
        public static final int profile_last_name_label = R.id.profile_last_name_label;
        public static final int profile_last_name_tv = R.id.profile_last_name_tv;
        public static final int profile_phone_container = R.id.profile_phone_container;
        public static final int profile_phone_label = R.id.profile_phone_label;
        public static final int profile_phone_tv = R.id.profile_phone_tv;
        public static final int profile_privacy_btn = R.id.profile_privacy_btn;
        public static final int profile_scroll_container = R.id.profile_scroll_container;
        public static final int profile_scroll_view = R.id.profile_scroll_view;
        public static final int progressBar = R.id.progressBar;
        public static final int recyclerview = R.id.recyclerview;
        /**
         * Each remove_ block pairs a button with its container, and remove_messages_after also has
         * a _label.
         */
        public static final int remove_all_messages_btn = R.id.remove_all_messages_btn;
        public static final int remove_all_messages_btn_container = R.id.remove_all_messages_btn_container;
        public static final int remove_messages_after_btn = R.id.remove_messages_after_btn;
        public static final int remove_messages_after_container = R.id.remove_messages_after_container;
        public static final int remove_messages_after_label = R.id.remove_messages_after_label;
        public static final int report_camera_btn = R.id.report_camera_btn;
        public static final int report_details = R.id.report_details;
        public static final int report_image_rv = R.id.report_image_rv;
        /**
         * report_option_text and report_option_list_text each have an _error partner, and
         * report_options_container follows every report_option_ entry because the underscore sorts
         * before "s".
         */
        public static final int report_option_icon = R.id.report_option_icon;
        public static final int report_option_inner_container = R.id.report_option_inner_container;
        public static final int report_option_list_text = R.id.report_option_list_text;
        public static final int report_option_list_text_error = R.id.report_option_list_text_error;
        public static final int report_option_select_icon = R.id.report_option_select_icon;
        public static final int report_option_text = R.id.report_option_text;
        public static final int report_option_text_error = R.id.report_option_text_error;
        public static final int report_option_toggle = R.id.report_option_toggle;
        public static final int report_option_toggle_text = R.id.report_option_toggle_text;
        public static final int report_options_container = R.id.report_options_container;
        public static final int report_send = R.id.report_send;
        public static final int report_text_container = R.id.report_text_container;
        public static final int right_chevron_iv = R.id.right_chevron_iv;
        /**
         * The row_ entries cover one block of names; row_option_ delete, reply and share precede
         * row_options_container for the same underscore-before-letter rule.
         */
        public static final int row_author_icon_iv = R.id.row_author_icon_iv;
        public static final int row_container = R.id.row_container;
        public static final int row_date_icon_iv = R.id.row_date_icon_iv;
        public static final int row_date_tv = R.id.row_date_tv;
        public static final int row_detail_tv = R.id.row_detail_tv;
        public static final int row_icon_iv = R.id.row_icon_iv;
        public static final int row_icon_multi_iv = R.id.row_icon_multi_iv;
        public static final int row_inner_container = R.id.row_inner_container;
        public static final int row_location_tv = R.id.row_location_tv;
        public static final int row_option_delete = R.id.row_option_delete;
        public static final int row_option_reply = R.id.row_option_reply;
        public static final int row_option_share = R.id.row_option_share;
        public static final int row_options_container = R.id.row_options_container;
        public static final int row_org_tv = R.id.row_org_tv;
        public static final int row_sender_icon_iv = R.id.row_sender_icon_iv;
        public static final int row_sender_tv = R.id.row_sender_tv;
        public static final int row_thread_tv = R.id.row_thread_tv;
        public static final int row_title_tv = R.id.row_title_tv;
        public static final int row_type_tv = R.id.row_type_tv;
        public static final int saved_iv = R.id.saved_iv;
        public static final int search_close_btn = R.id.search_close_btn;
        public static final int sectionHeader = R.id.sectionHeader;
        public static final int selected_checkmark = R.id.selected_checkmark;
        public static final int selected_org_IB = R.id.selected_org_IB;
        public static final int send_btn = R.id.send_btn;
        /**
         * settings_app_info, settings_my_info and settings_org_management each have a _container
         * and a _fragment field, and settings_bottom_navigation stands alone between them in sort
         * order.
         */
        public static final int settings_app_info_container = R.id.settings_app_info_container;
        public static final int settings_app_info_fragment = R.id.settings_app_info_fragment;
        public static final int settings_bottom_navigation = R.id.settings_bottom_navigation;
        public static final int settings_my_info_container = R.id.settings_my_info_container;
        public static final int settings_my_info_fragment = R.id.settings_my_info_fragment;
        public static final int settings_org_management_container = R.id.settings_org_management_container;
        public static final int settings_org_management_fragment = R.id.settings_org_management_fragment;
        /**
         * sound_list_Img and sound_list_Img2 are two distinct fields each reading its own
         * same-named entry; neither is derived from the other.
         */
        public static final int sound_list_Img = R.id.sound_list_Img;
        public static final int sound_list_Img2 = R.id.sound_list_Img2;
        public static final int sound_list_tv = R.id.sound_list_tv;
        public static final int sounds_toolbar = R.id.sounds_toolbar;
        public static final int startUsingButton = R.id.startUsingButton;
        public static final int start_btn_bar = R.id.start_btn_bar;
        public static final int subscribed_alert_topics_btn = R.id.subscribed_alert_topics_btn;
        public static final int subscribed_topics = R.id.subscribed_topics;
        public static final int subscribed_topics_title = R.id.subscribed_topics_title;
        public static final int swipe_container = R.id.swipe_container;
        public static final int task_webView = R.id.task_webView;
        /**
         * textView, textView1, textView2 and textView4 are separate fields, each holding the value
         * of the id entry with the identical name.
         */
        public static final int textView = R.id.textView;
        public static final int textView1 = R.id.textView1;
        public static final int textView2 = R.id.textView2;
        public static final int textView4 = R.id.textView4;
        public static final int thread_arrow = R.id.thread_arrow;
        public static final int thread_list_tabview = R.id.thread_list_tabview;
        public static final int toolbar = R.id.toolbar;
        public static final int topics_fragment = R.id.topics_fragment;
        public static final int topics_header_tv = R.id.topics_header_tv;
        public static final int two_weeks = R.id.two_weeks;
        public static final int unread_iv = R.id.unread_iv;
        public static final int video_counter = R.id.video_counter;

        /**
         * As in every holder, the private constructor means ViewIds is only ever used through its
         * static fields.
         */
        private ViewIds() {
        }
    }

    /**
     * array has a single entry, SOUND_FILE_LIST, and keeps the lower-case name of the group it
     * reads, as every holder after ViewIds does.
     */
    public static final class array {
        public static final int SOUND_FILE_LIST = R.array.SOUND_FILE_LIST;

        private array() {
        }
    }

    /**
     * The two upper-case bool names sort before jump_powered_at_bottom because capitals precede
     * lower-case letters in character order.
     */
    public static final class bool {
        public static final int SHOW_ORG_CATEGORIES = R.bool.SHOW_ORG_CATEGORIES;
        public static final int USE_THREAD_ACTIVITIES = R.bool.USE_THREAD_ACTIVITIES;
        public static final int jump_powered_at_bottom = R.bool.jump_powered_at_bottom;

        private bool() {
        }
    }

    /**
     * Every color name but transparent, violet and white starts with ec_c_, and those three sort
     * after the prefixed block because "t", "v" and "w" follow "e".
     */
    public static final class color {
        public static final int ec_c_alert_accent = R.color.ec_c_alert_accent;
        public static final int ec_c_alert_list_selection_background = R.color.ec_c_alert_list_selection_background;
        /**
         * ec_c_alert_refresh_1 to ec_c_alert_refresh_4 are four independent fields; nothing here
         * combines or indexes them by their numbers.
         */
        public static final int ec_c_alert_refresh_1 = R.color.ec_c_alert_refresh_1;
        public static final int ec_c_alert_refresh_2 = R.color.ec_c_alert_refresh_2;
        public static final int ec_c_alert_refresh_3 = R.color.ec_c_alert_refresh_3;
        public static final int ec_c_alert_refresh_4 = R.color.ec_c_alert_refresh_4;
        public static final int ec_c_background = R.color.ec_c_background;
        public static final int ec_c_error = R.color.ec_c_error;
        public static final int ec_c_gps_accuracy = R.color.ec_c_gps_accuracy;
        public static final int ec_c_icon = R.color.ec_c_icon;
        public static final int ec_c_icon_selected = R.color.ec_c_icon_selected;
        public static final int ec_c_icon_unselected = R.color.ec_c_icon_unselected;
        public static final int ec_c_media_failed = R.color.ec_c_media_failed;
        public static final int ec_c_media_success = R.color.ec_c_media_success;
        public static final int ec_c_media_upload = R.color.ec_c_media_upload;
        public static final int ec_c_message_thread_chat_bubble_outgoing = R.color.ec_c_message_thread_chat_bubble_outgoing;
        public static final int ec_c_notification_led = R.color.ec_c_notification_led;
        public static final int ec_c_on_gps_accuracy = R.color.ec_c_on_gps_accuracy;
        public static final int ec_c_primary = R.color.ec_c_primary;
        public static final int ec_c_report_accent_text = R.color.ec_c_report_accent_text;
        public static final int ec_c_report_add_photo = R.color.ec_c_report_add_photo;
        public static final int ec_c_report_anonymous_accent = R.color.ec_c_report_anonymous_accent;
        public static final int ec_c_report_send_dialog_send = R.color.ec_c_report_send_dialog_send;
        public static final int ec_c_send_disabled = R.color.ec_c_send_disabled;
        public static final int ec_c_send_enabled = R.color.ec_c_send_enabled;
        public static final int ec_c_text_on_background = R.color.ec_c_text_on_background;
        /**
         * ec_c_text_on_background_60 is its own field, read from its own entry, not something
         * computed from ec_c_text_on_background.
         */
        public static final int ec_c_text_on_background_60 = R.color.ec_c_text_on_background_60;
        public static final int ec_c_toggle_selected = R.color.ec_c_toggle_selected;
        public static final int ec_c_toggle_thumb_selected = R.color.ec_c_toggle_thumb_selected;
        public static final int ec_c_toggle_thumb_unselected = R.color.ec_c_toggle_thumb_unselected;
        public static final int ec_c_toggle_unselected = R.color.ec_c_toggle_unselected;
        public static final int ec_c_trigger_accent = R.color.ec_c_trigger_accent;
        public static final int ec_c_trigger_accent_text = R.color.ec_c_trigger_accent_text;
        public static final int transparent = R.color.transparent;
        public static final int violet = R.color.violet;
        public static final int white = R.color.white;

        private color() {
        }
    }

    /**
     * The three media_column_ entries sort as height, spacing, width, and
     * message_list_report_column_width follows them by prefix order.
     */
    public static final class dimen {
        public static final int media_column_height = R.dimen.media_column_height;
        public static final int media_column_spacing = R.dimen.media_column_spacing;
        public static final int media_column_width = R.dimen.media_column_width;
        public static final int message_list_report_column_width = R.dimen.message_list_report_column_width;

        private dimen() {
        }
    }

    /**
     * The drawable holder keeps the same ordering rule, so ic_flash_off precedes ic_flash_on ("f"
     * before "n") and ic_star precedes ic_star_filled.
     */
    public static final class drawable {
        public static final int blank_spacer = R.drawable.blank_spacer;
        public static final int button_camera_video = R.drawable.button_camera_video;
        public static final int button_camera_video_stop = R.drawable.button_camera_video_stop;
        public static final int ic_add_photo = R.drawable.ic_add_photo;
        /**
         * The three ic_flash_ drawables use the same auto, off and on suffixes as the
         * camera_flash_btn_ strings, but each side is a separate field.
         */
        public static final int ic_flash_auto = R.drawable.ic_flash_auto;
        public static final int ic_flash_off = R.drawable.ic_flash_off;
        public static final int ic_flash_on = R.drawable.ic_flash_on;
        public static final int ic_has_video = R.drawable.ic_has_video;
        public static final int ic_image_placeholder = R.drawable.ic_image_placeholder;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_media_audio = R.drawable.ic_media_audio;
        public static final int ic_media_success = R.drawable.ic_media_success;
        public static final int ic_media_upload = R.drawable.ic_media_upload;
        public static final int ic_media_upload_failed = R.drawable.ic_media_upload_failed;
        public static final int ic_report_anonymous = R.drawable.ic_report_anonymous;
        public static final int ic_report_camera = R.drawable.ic_report_camera;
        public static final int ic_report_location = R.drawable.ic_report_location;
        public static final int ic_report_type = R.drawable.ic_report_type;
        public static final int ic_star = R.drawable.ic_star;
        public static final int ic_star_filled = R.drawable.ic_star_filled;
        public static final int image_placeholder = R.drawable.image_placeholder;

        private drawable() {
        }
    }

    /**
     * integer holds one entry, MAX_VIDEO_LENGTH, copied the same way as every other field.
     */
    public static final class integer {
        public static final int MAX_VIDEO_LENGTH = R.integer.MAX_VIDEO_LENGTH;

        private integer() {
        }
    }

    /**
     * Layout names group by prefix (activity_, adapter_, content_, fragment_, view_), with
     * action_bar, multiline_spinner_dropdown_item, row_sound_settings and soundprefs falling
     * between those blocks only by character order.
     */
    public static final class layout {
        public static final int action_bar = R.layout.action_bar;
        public static final int activity_ecadd_org = R.layout.activity_ecadd_org;
        public static final int activity_eccamera = R.layout.activity_eccamera;
        public static final int activity_eccheck_in = R.layout.activity_eccheck_in;
        public static final int activity_ecjump = R.layout.activity_ecjump;
        public static final int activity_ecmessage_detail = R.layout.activity_ecmessage_detail;
        public static final int activity_ecmessage_detail_maps = R.layout.activity_ecmessage_detail_maps;
        public static final int activity_ecmessage_list = R.layout.activity_ecmessage_list;
        /**
         * activity_ecmessage_thread, activity_ecmessage_thread_list and activity_ecthread_list are
         * three distinct fields with three distinct source entries.
         */
        public static final int activity_ecmessage_thread = R.layout.activity_ecmessage_thread;
        public static final int activity_ecmessage_thread_list = R.layout.activity_ecmessage_thread_list;
        public static final int activity_ecorganization_picker = R.layout.activity_ecorganization_picker;
        public static final int activity_ecorganization_select = R.layout.activity_ecorganization_select;
        public static final int activity_ecpermissions = R.layout.activity_ecpermissions;
        public static final int activity_ecprofile = R.layout.activity_ecprofile;
        public static final int activity_ecreport = R.layout.activity_ecreport;
        public static final int activity_ecsettings = R.layout.activity_ecsettings;
        public static final int activity_ectasks = R.layout.activity_ectasks;
        public static final int activity_ecthread_list = R.layout.activity_ecthread_list;
        public static final int activity_ecwelcome = R.layout.activity_ecwelcome;
        public static final int activity_eula = R.layout.activity_eula;
        public static final int activity_topic_select = R.layout.activity_topic_select;
        public static final int adapter_ecreport_media = R.layout.adapter_ecreport_media;
        public static final int adapter_ecthread_media = R.layout.adapter_ecthread_media;
        public static final int content_ecorganization_picker = R.layout.content_ecorganization_picker;
        public static final int content_ecwelcome = R.layout.content_ecwelcome;
        public static final int fragment_ecadd_organization = R.layout.fragment_ecadd_organization;
        public static final int fragment_ecappsettings = R.layout.fragment_ecappsettings;
        public static final int fragment_ecchat_bar = R.layout.fragment_ecchat_bar;
        public static final int fragment_ecjump = R.layout.fragment_ecjump;
        public static final int fragment_ecmessage_detail = R.layout.fragment_ecmessage_detail;
        /**
         * Several fragment layouts have a _list partner, for example fragment_ecorganizationpicker
         * and fragment_ecorganizationpicker_list, and each of the pair is read separately.
         */
        public static final int fragment_ecorganizationpicker = R.layout.fragment_ecorganizationpicker;
        public static final int fragment_ecorganizationpicker_list = R.layout.fragment_ecorganizationpicker_list;
        public static final int fragment_ecprofile = R.layout.fragment_ecprofile;
        public static final int fragment_ecreport = R.layout.fragment_ecreport;
        public static final int fragment_organization = R.layout.fragment_organization;
        public static final int fragment_organization_list = R.layout.fragment_organization_list;
        public static final int fragment_organization_not_activated = R.layout.fragment_organization_not_activated;
        public static final int fragment_organization_not_activated_list = R.layout.fragment_organization_not_activated_list;
        public static final int fragment_topic_item = R.layout.fragment_topic_item;
        public static final int fragment_topic_item_list = R.layout.fragment_topic_item_list;
        public static final int multiline_spinner_dropdown_item = R.layout.multiline_spinner_dropdown_item;
        public static final int row_sound_settings = R.layout.row_sound_settings;
        public static final int soundprefs = R.layout.soundprefs;
        public static final int view_ecmessage_list_empty = R.layout.view_ecmessage_list_empty;
        public static final int view_list_alert = R.layout.view_list_alert;
        public static final int view_list_options = R.layout.view_list_options;
        public static final int view_message_thread_base_item = R.layout.view_message_thread_base_item;
        public static final int view_option_select = R.layout.view_option_select;
        public static final int view_organization_registration_field = R.layout.view_organization_registration_field;
        public static final int view_progress_dialog = R.layout.view_progress_dialog;
        public static final int view_report_option_list = R.layout.view_report_option_list;
        public static final int view_report_option_text = R.layout.view_report_option_text;
        public static final int view_report_option_toggle = R.layout.view_report_option_toggle;
        public static final int view_thread_list_item = R.layout.view_thread_list_item;

        private layout() {
        }
    }

    /**
     * menu holds six entries in character order, so eccheck_in and eula come before the menu_
     * block.
     */
    public static final class menu {
        public static final int eccheck_in = R.menu.eccheck_in;
        public static final int eula = R.menu.eula;
        public static final int menu_app_settings_after = R.menu.menu_app_settings_after;
        public static final int menu_ecadd_org = R.menu.menu_ecadd_org;
        public static final int menu_ecdetail = R.menu.menu_ecdetail;
        public static final int menu_ecdetail_map = R.menu.menu_ecdetail_map;

        private menu() {
        }
    }

    /**
     * The upper-case string names come first and the lower-case ones after, by the same
     * character-order rule.
     */
    public static final class string {
        public static final int EMERGENCY_CALL_NUMBER = R.string.EMERGENCY_CALL_NUMBER;
        public static final int GPS_ACCURACY_BAD = R.string.GPS_ACCURACY_BAD;
        public static final int GPS_ACCURACY_EXCELLENT = R.string.GPS_ACCURACY_EXCELLENT;
        public static final int GPS_ACCURACY_GOOD = R.string.GPS_ACCURACY_GOOD;
        public static final int GPS_ACCURACY_NONE = R.string.GPS_ACCURACY_NONE;
        public static final int GPS_ACCURACY_POOR = R.string.GPS_ACCURACY_POOR;
        public static final int GPS_NONE = R.string.GPS_NONE;
        /**
         * REMOVE_AFTER_WEEK and REMOVE_AFTER_WEEKS are separate fields; WEEKS sorts after WEEK
         * because the shorter name is its prefix.
         */
        public static final int REMOVE_AFTER_DAY = R.string.REMOVE_AFTER_DAY;
        public static final int REMOVE_AFTER_MONTH = R.string.REMOVE_AFTER_MONTH;
        public static final int REMOVE_AFTER_WEEK = R.string.REMOVE_AFTER_WEEK;
        public static final int REMOVE_AFTER_WEEKS = R.string.REMOVE_AFTER_WEEKS;
        public static final int REMOVE_ALL_MESSAGES_PROMPT = R.string.REMOVE_ALL_MESSAGES_PROMPT;
        public static final int SUBSCRIBED_ALERT_TOPICS = R.string.SUBSCRIBED_ALERT_TOPICS;
        /**
         * TEST_THIS_IS_ONLY_A_TEST and TEST__THIS_IS_ONLY_A_TEST differ only by the doubled
         * underscore and read two separate entries, so renaming one leaves the other untouched.
         */
        public static final int TEST_THIS_IS_ONLY_A_TEST = R.string.TEST_THIS_IS_ONLY_A_TEST;
        public static final int TEST__THIS_IS_ONLY_A_TEST = R.string.TEST__THIS_IS_ONLY_A_TEST;
        public static final int action_settings = R.string.action_settings;
        public static final int active_organization = R.string.active_organization;
        public static final int add_audio = R.string.add_audio;
        public static final int add_photo = R.string.add_photo;
        public static final int add_video = R.string.add_video;
        public static final int app_name = R.string.app_name;
        /**
         * The camera_flash_btn_ strings end in auto, off and on, the same suffixes as the
         * ic_flash_ drawables.
         */
        public static final int camera_flash_btn_auto = R.string.camera_flash_btn_auto;
        public static final int camera_flash_btn_off = R.string.camera_flash_btn_off;
        public static final int camera_flash_btn_on = R.string.camera_flash_btn_on;
        public static final int clear_media = R.string.clear_media;
        public static final int delete_messages_message = R.string.delete_messages_message;
        public static final int discard_message_message = R.string.discard_message_message;
        public static final int eula_footer = R.string.eula_footer;
        public static final int eula_header = R.string.eula_header;
        public static final int eula_text = R.string.eula_text;
        public static final int event_incoming_message = R.string.event_incoming_message;
        public static final int event_incoming_report = R.string.event_incoming_report;
        public static final int event_my_report_title = R.string.event_my_report_title;
        public static final int from_library = R.string.from_library;
        public static final int media_error_generic_message = R.string.media_error_generic_message;
        public static final int media_options = R.string.media_options;
        public static final int not_available = R.string.not_available;
        public static final int other = R.string.other;
        public static final int permissions_camera_denied_description = R.string.permissions_camera_denied_description;
        public static final int permissions_location_description = R.string.permissions_location_description;
        public static final int permissions_storage_description = R.string.permissions_storage_description;
        public static final int privacy = R.string.privacy;
        public static final int privacy_url_display = R.string.privacy_url_display;
        public static final int profile_employee = R.string.profile_employee;
        public static final int profile_group_code = R.string.profile_group_code;
        /**
         * The report_ strings sort as one block; report_error_media_or_message_message and
         * report_error_media_or_message_title are two fields that differ only in their last word.
         */
        public static final int report_anonymous = R.string.report_anonymous;
        public static final int report_anonymous_message = R.string.report_anonymous_message;
        public static final int report_default_message = R.string.report_default_message;
        public static final int report_default_message_airport = R.string.report_default_message_airport;
        public static final int report_default_message_transit = R.string.report_default_message_transit;
        public static final int report_discard_title = R.string.report_discard_title;
        public static final int report_error_generic_message = R.string.report_error_generic_message;
        public static final int report_error_media_or_message_message = R.string.report_error_media_or_message_message;
        public static final int report_error_media_or_message_title = R.string.report_error_media_or_message_title;
        public static final int report_initialize_no_data = R.string.report_initialize_no_data;
        public static final int report_media_limit_message = R.string.report_media_limit_message;
        public static final int report_required_generic_field = R.string.report_required_generic_field;
        public static final int report_select = R.string.report_select;
        public static final int report_send_title = R.string.report_send_title;
        public static final int report_warning_message = R.string.report_warning_message;
        public static final int report_warning_message_no_location = R.string.report_warning_message_no_location;
        public static final int retry_upload = R.string.retry_upload;
        public static final int retry_upload_message = R.string.retry_upload_message;
        public static final int search = R.string.search;
        public static final int set_active_organization = R.string.set_active_organization;
        public static final int sw_emergency_message = R.string.sw_emergency_message;
        public static final int sw_help_message = R.string.sw_help_message;
        public static final int sw_no_location = R.string.sw_no_location;
        public static final int sw_ok_message = R.string.sw_ok_message;
        public static final int test_report_warning_message = R.string.test_report_warning_message;
        /**
         * The text_ strings sort in plain character order, so text_send precedes text_sending
         * because the shorter name is its prefix.
         */
        public static final int text_cancel = R.string.text_cancel;
        public static final int text_close = R.string.text_close;
        public static final int text_delete = R.string.text_delete;
        public static final int text_discard = R.string.text_discard;
        public static final int text_done = R.string.text_done;
        public static final int text_edit = R.string.text_edit;
        public static final int text_lat = R.string.text_lat;
        public static final int text_lon = R.string.text_lon;
        public static final int text_ok = R.string.text_ok;
        public static final int text_remove = R.string.text_remove;
        public static final int text_send = R.string.text_send;
        public static final int text_sending = R.string.text_sending;
        public static final int title_activity_ecorganization_picker = R.string.title_activity_ecorganization_picker;
        public static final int title_activity_ecsky_writer = R.string.title_activity_ecsky_writer;
        public static final int trim_video_description = R.string.trim_video_description;
        public static final int view_media = R.string.view_media;

        private string() {
        }
    }

    /**
     * style holds two entries, DorronoTheme and SpinnerDialog, ordered by their first letters.
     */
    public static final class style {
        public static final int DorronoTheme = R.style.DorronoTheme;
        public static final int SpinnerDialog = R.style.SpinnerDialog;

        /**
         * The private constructor on this last holder, like the others, keeps style to its static
         * fields.
         */
        private style() {
        }
    }
}
