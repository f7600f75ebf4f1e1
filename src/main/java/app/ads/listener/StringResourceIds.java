/*
 * Maps string resource names to fixed int ids, one public static final int per name, with no
 * methods and no mutable state. Every initializer is an int literal, so each member is a
 * compile-time constant that javac copies into any class that reads it. A changed value therefore
 * reaches a caller only after that caller is recompiled. Entries appear in ASCII order of their
 * names, and the values rise strictly along that order, so no two names share an id.
 */
package app.ads.listener;

/**
 * Numeric ids of string resources.
 */
public final class StringResourceIds {
    /**
     * The abc_ names from here through abc_toolbar_collapse_description form one gap-free run from
     * 2131886106 to 2131886132: 27 lines and 27 consecutive values. Because the values are
     * constant expressions, they can serve as switch case labels, and two equal values would then
     * be a compile error. Keeping each id unique within this list prevents that.
     */
    public static final int abc_action_bar_home_description = 2131886106;
    public static final int abc_action_bar_up_description = 2131886107;
    public static final int abc_action_menu_overflow_description = 2131886108;
    public static final int abc_action_mode_done = 2131886109;
    public static final int abc_activity_chooser_view_see_all = 2131886110;
    public static final int abc_activitychooserview_choose_application = 2131886111;
    public static final int abc_capital_off = 2131886112;
    public static final int abc_capital_on = 2131886113;
    public static final int abc_menu_alt_shortcut_label = 2131886114;
    public static final int abc_menu_ctrl_shortcut_label = 2131886115;
    public static final int abc_menu_delete_shortcut_label = 2131886116;
    public static final int abc_menu_enter_shortcut_label = 2131886117;
    public static final int abc_menu_function_shortcut_label = 2131886118;
    public static final int abc_menu_meta_shortcut_label = 2131886119;
    public static final int abc_menu_shift_shortcut_label = 2131886120;
    public static final int abc_menu_space_shortcut_label = 2131886121;
    public static final int abc_menu_sym_shortcut_label = 2131886122;
    public static final int abc_prepend_shortcut_label = 2131886123;
    public static final int abc_search_hint = 2131886124;
    public static final int abc_searchview_description_clear = 2131886125;
    public static final int abc_searchview_description_query = 2131886126;
    public static final int abc_searchview_description_search = 2131886127;
    public static final int abc_searchview_description_submit = 2131886128;
    public static final int abc_searchview_description_voice = 2131886129;
    public static final int abc_shareactionprovider_share_with = 2131886130;
    public static final int abc_shareactionprovider_share_with_application = 2131886131;
    public static final int abc_toolbar_collapse_description = 2131886132;
    /**
     * The values are not contiguous across the whole list. After 2131886132 the next id is
     * 2131886138, and the five values in between belong to no name here. Code must not step
     * through this class by adding one to an id.
     */
    public static final int appbar_scrolling_view_behavior = 2131886138;
    /**
     * The gap here is wider, from 2131886138 to 2131886169. This entry stands alone between the
     * appbar_ name and the gmts_ run.
     */
    public static final int common_google_play_services_unknown_issue = 2131886169;
    /**
     * The gmts_ names run without a gap from 2131886206 here to 2131886317 at
     * gmts_yield_partner_not_tested_message. That is 112 lines and 112 consecutive values. A new
     * name slotted into this run in sorted order would need renumbering of every later gmts_ id to
     * keep both orders aligned.
     */
    public static final int gmts_ad_format_load_success_title = 2131886206;
    public static final int gmts_ad_load = 2131886207;
    public static final int gmts_ad_load_in_progress_title = 2131886208;
    public static final int gmts_ad_source_custom_event_title_format = 2131886209;
    public static final int gmts_ad_unit_details_title = 2131886210;
    public static final int gmts_ad_unit_format_label_format = 2131886211;
    public static final int gmts_ad_unit_id = 2131886212;
    public static final int gmts_ad_units = 2131886213;
    public static final int gmts_adapter = 2131886214;
    public static final int gmts_adapter_initialization_status = 2131886215;
    public static final int gmts_button_agree = 2131886216;
    public static final int gmts_button_cancel = 2131886217;
    public static final int gmts_button_load_ad = 2131886218;
    public static final int gmts_button_load_ads = 2131886219;
    public static final int gmts_button_ok = 2131886220;
    public static final int gmts_button_show_ad = 2131886221;
    public static final int gmts_button_try_again = 2131886222;
    public static final int gmts_compatible_with_format_ads = 2131886223;
    public static final int gmts_custom_event = 2131886224;
    public static final int gmts_disclaimer_confirmation = 2131886225;
    public static final int gmts_disclaimer_link_text = 2131886226;
    public static final int gmts_disclaimer_text = 2131886227;
    public static final int gmts_disclaimer_title = 2131886228;
    public static final int gmts_error_internal_error = 2131886229;
    public static final int gmts_error_invalid_request = 2131886230;
    public static final int gmts_error_missing_components_message = 2131886231;
    public static final int gmts_error_missing_components_title = 2131886232;
    public static final int gmts_error_network_error = 2131886233;
    public static final int gmts_error_no_fill_message = 2131886234;
    public static final int gmts_error_no_fill_title = 2131886235;
    public static final int gmts_error_unsupported_ad_load_format = 2131886236;
    public static final int gmts_error_yield_partner_no_fill_message = 2131886237;
    public static final int gmts_error_yield_partner_no_fill_title = 2131886238;
    public static final int gmts_failing_ad_units = 2131886239;
    public static final int gmts_format = 2131886240;
    public static final int gmts_format_banner = 2131886241;
    public static final int gmts_format_banner_interstitial = 2131886242;
    public static final int gmts_format_interstitial = 2131886243;
    public static final int gmts_format_native = 2131886244;
    public static final int gmts_format_rewarded = 2131886245;
    public static final int gmts_found = 2131886246;
    public static final int gmts_info_label = 2131886247;
    public static final int gmts_link_text_learn_more = 2131886248;
    public static final int gmts_loading_ads_message = 2131886249;
    public static final int gmts_loading_ads_title = 2131886250;
    public static final int gmts_log_text_app_id_missing = 2131886251;
    public static final int gmts_log_text_device_not_registered = 2131886252;
    public static final int gmts_manifest = 2131886253;
    public static final int gmts_mapped_ad_unit_details_title = 2131886254;
    public static final int gmts_mapped_ad_units = 2131886255;
    public static final int gmts_native_advertiser = 2131886256;
    public static final int gmts_native_body = 2131886257;
    public static final int gmts_native_contains_video_false = 2131886258;
    public static final int gmts_native_contains_video_true = 2131886259;
    public static final int gmts_native_cta = 2131886260;
    public static final int gmts_native_headline = 2131886261;
    public static final int gmts_native_icon = 2131886262;
    public static final int gmts_native_image = 2131886263;
    public static final int gmts_native_price = 2131886264;
    public static final int gmts_native_star_rating = 2131886265;
    public static final int gmts_native_store = 2131886266;
    public static final int gmts_no_ad_units_found = 2131886267;
    public static final int gmts_no_yield_groups_found = 2131886268;
    public static final int gmts_no_yield_partners_found = 2131886269;
    public static final int gmts_not_found = 2131886270;
    public static final int gmts_not_tested_label = 2131886271;
    public static final int gmts_not_tested_message = 2131886272;
    public static final int gmts_not_tested_title = 2131886273;
    public static final int gmts_num_ads_selected = 2131886274;
    /**
     * The name is used exactly as written, including its spelling. A reference elsewhere must
     * match it character for character, or the code will not compile.
     */
    public static final int gmts_open_bidding_load_error_inititialization_format = 2131886275;
    public static final int gmts_open_bidding_load_error_test_device_format = 2131886276;
    public static final int gmts_open_bidding_partner = 2131886277;
    public static final int gmts_open_bidding_partner_format = 2131886278;
    public static final int gmts_open_bidding_partners = 2131886279;
    public static final int gmts_parameter_label = 2131886280;
    public static final int gmts_placeholder_search_ad_source = 2131886281;
    public static final int gmts_placeholder_search_ad_units = 2131886282;
    public static final int gmts_placeholder_search_yield_groups = 2131886283;
    public static final int gmts_placeholder_search_yield_partner = 2131886284;
    public static final int gmts_register_device_button = 2131886285;
    public static final int gmts_register_device_detail = 2131886286;
    public static final int gmts_register_device_dismiss = 2131886287;
    public static final int gmts_register_device_title = 2131886288;
    public static final int gmts_retrieved_assets = 2131886289;
    public static final int gmts_sdk = 2131886290;
    public static final int gmts_search_title = 2131886291;
    public static final int gmts_section_ad_load = 2131886292;
    public static final int gmts_section_ad_source_configuration = 2131886293;
    public static final int gmts_section_ad_unit_info = 2131886294;
    public static final int gmts_section_configuration_errors = 2131886295;
    public static final int gmts_section_implementation = 2131886296;
    public static final int gmts_section_mapped_ad_unit_info = 2131886297;
    public static final int gmts_section_missing_components = 2131886298;
    public static final int gmts_section_open_bidding_ad_sources = 2131886299;
    public static final int gmts_section_open_bidding_yield_partners = 2131886300;
    public static final int gmts_section_waterfall_ad_sources = 2131886301;
    public static final int gmts_section_waterfall_ad_yield_partners = 2131886302;
    public static final int gmts_section_working = 2131886303;
    public static final int gmts_section_yield_group_info = 2131886304;
    public static final int gmts_section_yield_partner_configuration = 2131886305;
    public static final int gmts_status_not_ready = 2131886306;
    public static final int gmts_status_ready = 2131886307;
    public static final int gmts_subtitle_open_bidding_ad_source = 2131886308;
    public static final int gmts_subtitle_waterfall_ad_source = 2131886309;
    public static final int gmts_used_by = 2131886310;
    public static final int gmts_version_string_format = 2131886311;
    public static final int gmts_working_ad_units = 2131886312;
    /**
     * Byte order, not case-insensitive order, places gmts_yield_groupID before
     * gmts_yield_group_details_title. Uppercase 'I' sorts below underscore in ASCII, which matches
     * the ids 2131886313 and 2131886314.
     */
    public static final int gmts_yield_groupID = 2131886313;
    public static final int gmts_yield_group_details_title = 2131886314;
    public static final int gmts_yield_group_format_label_format = 2131886315;
    public static final int gmts_yield_groups = 2131886316;
    public static final int gmts_yield_partner_not_tested_message = 2131886317;
    /**
     * After the gmts_ run ends at 2131886317, the ids jump to 2131886326. The values from
     * 2131886318 through 2131886325 are unassigned in this class.
     */
    public static final int item_view_role_description = 2131886326;
    /**
     * Among the three mtrl_ entries, 2131886379 is skipped. This entry has 2131886378, and the
     * next has 2131886380, so only the last two of the three are adjacent.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886378;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886380;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886381;
    /**
     * The offline_ names form a gap-free run of seven, from 2131886422 to 2131886428. They are
     * ordered by name, so offline_notification_text precedes offline_notification_title.
     */
    public static final int offline_notification_text = 2131886422;
    public static final int offline_notification_title = 2131886423;
    public static final int offline_opt_in_confirm = 2131886424;
    public static final int offline_opt_in_confirmation = 2131886425;
    public static final int offline_opt_in_decline = 2131886426;
    public static final int offline_opt_in_message = 2131886427;
    public static final int offline_opt_in_title = 2131886428;
    /**
     * From here the ids step by one from 2131886454 to 2131886460 across seven lines, following
     * numeric name order. That order holds only while the suffix stays a single digit; a tenth
     * name would sort between the first and second in ASCII.
     */
    public static final int s1 = 2131886454;
    public static final int s2 = 2131886455;
    public static final int s3 = 2131886456;
    public static final int s4 = 2131886457;
    public static final int s5 = 2131886458;
    public static final int s6 = 2131886459;
    public static final int s7 = 2131886460;
    /**
     * 2131886461 falls between the run above and this entry and belongs to no name here.
     */
    public static final int search_menu_title = 2131886462;
    /**
     * This is the largest value in the class. It stays below Integer.MAX_VALUE (2147483647) by
     * 15,597,177, so every id is a positive int.
     */
    public static final int status_bar_notification_info_overflow = 2131886470;

}
