/*
 * Resource ids kept as int constants. ZaltevexSdk.initialize passes two of them to
 * Context.getString to build its validation toasts. Because each field is a static final int with
 * a constant initializer, Java copies the value into every class that uses it, so changing a value
 * takes effect only after those classes are recompiled. Context.getString throws
 * Resources.NotFoundException when the app's resources hold no string with the given id, so every
 * value must match the resource table of the app that uses it.
 */
package zaltevex.sdk.resources;

/**
 * String resource ids used by the SDK.
 */
final public class ResourceIds {

    /**
     * The values grow by one from here to abc_toolbar_collapse_description, 2131623936 through
     * 2131623974. Each value in the class is larger than the one above it.
     */
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    public static final int abc_menu_alt_shortcut_label = 2131623956;
    public static final int abc_menu_ctrl_shortcut_label = 2131623957;
    public static final int abc_menu_delete_shortcut_label = 2131623958;
    public static final int abc_menu_enter_shortcut_label = 2131623959;
    public static final int abc_menu_function_shortcut_label = 2131623960;
    public static final int abc_menu_meta_shortcut_label = 2131623961;
    public static final int abc_menu_shift_shortcut_label = 2131623962;
    public static final int abc_menu_space_shortcut_label = 2131623963;
    public static final int abc_menu_sym_shortcut_label = 2131623964;
    public static final int abc_prepend_shortcut_label = 2131623965;
    public static final int abc_search_hint = 2131623966;
    public static final int abc_searchview_description_clear = 2131623967;
    public static final int abc_searchview_description_query = 2131623968;
    public static final int abc_searchview_description_search = 2131623969;
    public static final int abc_searchview_description_submit = 2131623970;
    public static final int abc_searchview_description_voice = 2131623971;
    public static final int abc_shareactionprovider_share_with = 2131623972;
    public static final int abc_shareactionprovider_share_with_application = 2131623973;
    public static final int abc_toolbar_collapse_description = 2131623974;
    /**
     * The numbers jump from 2131623974 to 2131623980, so no constant here uses the ids in between.
     * A new constant should take its value from the resource table rather than from the next free
     * number.
     */
    public static final int add_your_card_title = 2131623980;
    public static final int address__validation_error_message = 2131623981;
    public static final int alert_loading_contents = 2131623982;
    public static final int app_bar_cancel_button = 2131623983;
    public static final int app_bar_close_button = 2131623984;
    public static final int appbar_scrolling_view_behavior = 2131623986;
    public static final int are_you_sure_you_want_to_exit = 2131623987;
    public static final int area_shipping = 2131623988;
    public static final int area_spinner_title = 2131623989;
    public static final int area_validation_error_message = 2131623990;
    public static final int bottom_sheet_behavior = 2131623991;
    public static final int cancel_button = 2131623992;
    public static final int card_details_card_view_header = 2131623993;
    public static final int card_number = 2131623994;
    public static final int character_counter_content_description = 2131623995;
    public static final int character_counter_pattern = 2131623996;
    public static final int city__validation_error_message = 2131623997;
    public static final int city_shipping = 2131623998;
    public static final int city_spinner_title = 2131623999;
    public static final int close_dilog_button = 2131624000;
    /**
     * Another gap, from 2131624000 to 2131624043. None of the numbers in between are named in this
     * class.
     */
    public static final int confirmation_address = 2131624043;
    public static final int confirmation_courier = 2131624044;
    public static final int confirmation_payment_method = 2131624045;
    public static final int confirmation_receiver = 2131624046;
    public static final int confirmation_screen_title = 2131624047;
    public static final int cost_cod = 2131624049;
    public static final int cost_fixed_fees = 2131624050;
    public static final int cost_order_amount = 2131624051;
    public static final int cost_shipping = 2131624052;
    public static final int courier_spinner = 2131624053;
    public static final int courier_spinner_title = 2131624054;
    public static final int courier_validation_error_message = 2131624055;
    public static final int customer_CIF_validation_error_message = 2131624056;
    public static final int customer_data_email = 2131624057;
    public static final int customer_data_mobile_number = 2131624058;
    public static final int customer_data_stepper_header = 2131624059;
    public static final int cvv_code = 2131624060;
    public static final int delivery_type_spinner = 2131624063;
    public static final int delivery_type_spinner_title = 2131624064;
    public static final int delivery_type_validation_error_message = 2131624065;
    public static final int exit_button = 2131624066;
    public static final int expiry_date = 2131624067;
    public static final int fab_transformation_scrim_behavior = 2131624068;
    public static final int fab_transformation_sheet_behavior = 2131624069;
    /**
     * Placed by value, 2131624074, between the fab_ and governorate_ entries, not by name. Keeping
     * the value order makes gaps and duplicates easy to see.
     */
    public static final int zaltevex_plugin_error_title = 2131624074;
    public static final int governorate_spinner_title = 2131624082;
    public static final int governorate_validation_error_message = 2131624083;
    public static final int hello_blank_fragment = 2131624084;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624085;
    public static final int invalid_value_card_cvc = 2131624086;
    public static final int invalid_value_card_exp_date = 2131624087;
    public static final int invalid_value_card_number = 2131624088;
    /**
     * ZaltevexSdk.initialize passes this id to getString for its toast when the email fails the
     * pattern.
     */
    public static final int mail_validation_error_message = 2131624089;
    /**
     * ZaltevexSdk.initialize passes this id to getString for its toast when InputUtils rejects the
     * mobile number.
     */
    public static final int mobile_number_validation_error_message = 2131624091;
    /**
     * Differs by one from mobile_number_validation_error_message above it. Passing this id instead
     * of that one to getString shows a different string without any error.
     */
    public static final int mobile_number_validation_message_hint = 2131624092;
    public static final int mtrl_chip_close_icon_content_description = 2131624093;
    /**
     * Ids 2131624094 to 2131624100 are not named here.
     */
    public static final int password_toggle_content_description = 2131624101;
    public static final int path_password_eye = 2131624102;
    public static final int path_password_eye_mask_strike_through = 2131624103;
    public static final int path_password_eye_mask_visible = 2131624104;
    public static final int path_password_strike_through = 2131624105;
    public static final int pay_at_delivery_hint = 2131624106;
    public static final int pay_at_delivery_receipt_message = 2131624107;
    public static final int pay_at_zaltevex_hint = 2131624108;
    public static final int pay_using_cc_receipt_message = 2131624109;
    public static final int pay_using_credit_card_hint = 2131624110;
    public static final int pay_with_zaltevex_receipt_message = 2131624111;
    public static final int payment_method_card_view_h = 2131624112;
    public static final int payment_method_spinner = 2131624113;
    public static final int payment_method_spinner_title = 2131624114;
    public static final int payment_stepper_title = 2131624115;
    public static final int popups_title = 2131624116;
    /**
     * Here as well the fields follow value order, not name order: receipt_zaltevex_order_number is
     * 2131624118 and receipt_fixed_fees is 2131624119.
     */
    public static final int receipt_zaltevex_order_number = 2131624118;
    public static final int receipt_fixed_fees = 2131624119;
    public static final int receipt_header = 2131624120;
    public static final int receipt_order_amount = 2131624121;
    public static final int receipt_pay_at_delivery = 2131624122;
    public static final int receipt_shipping_cost = 2131624123;
    public static final int receipt_total = 2131624124;
    public static final int receiver_address = 2131624125;
    public static final int receiver_edit_text_hint = 2131624126;
    public static final int receiver_name_validation_error_message = 2131624127;
    public static final int saving_card_button = 2131624135;
    public static final int sdk_name = 2131624136;
    public static final int search_menu_title = 2131624137;
    public static final int select_payment_method = 2131624138;
    public static final int shipping_governorate = 2131624139;
    public static final int shipping_info_card_view_header = 2131624140;
    public static final int shipping_stepper_header = 2131624141;
    public static final int shipping_type = 2131624142;
    public static final int status_bar_notification_info_overflow = 2131624143;
    public static final int str_confirm_button = 2131624144;
    public static final int str_continue_button = 2131624145;
    public static final int thank_you_for_choosing_zaltevex = 2131624146;
    public static final int this_phone_number_will_be_used_to_send_you_notifications = 2131624147;
    public static final int title_activity_base = 2131624148;
    public static final int total_cost = 2131624149;
    public static final int you_have_requested_to_make_a_payment_confirmation_header = 2131624150;
    /**
     * The largest value in the class. Ids above it have no constant here.
     */
    public static final int your_card_has_been_added_successfully = 2131624151;

}
