/*
 * Maps drawable names to the int IDs that the Android resource system uses to look up each
 * drawable at runtime. Each field holds one ID, and callers pass it to resource-loading APIs in
 * place of the name. The fields are listed in alphabetical order of name, and their values rise
 * strictly down the list. Nothing here reads or changes the values, and no method needs to be
 * called first.
 */
package com.briretia.flutter.sg;

/**
 * The class is final and holds only static fields, so it serves as a namespace for IDs rather than
 * as something to build or extend.
 */
public final class R$drawable {
  /**
   * Each value follows the Android resource ID layout: top byte 0x7f is the package, next byte
   * 0x08 is the resource type, and the low 16 bits are the entry index. Here 0x7f08004e gives
   * entry 0x004e, which is 78. The fields are static but not final, so they are not compile-time
   * constants: Java reads them from the class at runtime, and they cannot serve as switch case
   * labels.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f08004e;

  public static int abc_action_bar_item_background_material = 0x7f08004f;

  public static int abc_btn_borderless_material = 0x7f080050;

  public static int abc_btn_check_material = 0x7f080051;

  /**
   * The plain and animated forms of a control are separate drawables, so each has its own ID, here
   * 0x7f080052 right after 0x7f080051.
   */
  public static int abc_btn_check_material_anim = 0x7f080052;

  public static int abc_btn_check_to_on_mtrl_000 = 0x7f080053;

  public static int abc_btn_check_to_on_mtrl_015 = 0x7f080054;

  public static int abc_btn_colored_material = 0x7f080055;

  public static int abc_btn_default_mtrl_shape = 0x7f080056;

  public static int abc_btn_radio_material = 0x7f080057;

  public static int abc_btn_radio_material_anim = 0x7f080058;

  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080059;

  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f08005a;

  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f08005b;

  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f08005c;

  /**
   * IDs stay in step with alphabetical name order, so a new entry placed by name must also get a
   * value between its neighbours to keep the list ascending.
   */
  public static int abc_cab_background_internal_bg = 0x7f08005d;

  public static int abc_cab_background_top_material = 0x7f08005e;

  public static int abc_cab_background_top_mtrl_alpha = 0x7f08005f;

  public static int abc_control_background_material = 0x7f080060;

  public static int abc_dialog_material_background = 0x7f080061;

  public static int abc_edit_text_material = 0x7f080062;

  public static int abc_ic_ab_back_material = 0x7f080063;

  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080064;

  public static int abc_ic_clear_material = 0x7f080065;

  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080066;

  public static int abc_ic_go_search_api_material = 0x7f080067;

  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080068;

  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080069;

  public static int abc_ic_menu_overflow_material = 0x7f08006a;

  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08006b;

  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f08006c;

  public static int abc_ic_menu_share_mtrl_alpha = 0x7f08006d;

  public static int abc_ic_search_api_material = 0x7f08006e;

  public static int abc_ic_voice_search_api_material = 0x7f08006f;

  public static int abc_item_background_holo_dark = 0x7f080070;

  public static int abc_item_background_holo_light = 0x7f080071;

  public static int abc_list_divider_material = 0x7f080072;

  public static int abc_list_divider_mtrl_alpha = 0x7f080073;

  public static int abc_list_focused_holo = 0x7f080074;

  public static int abc_list_longpressed_holo = 0x7f080075;

  public static int abc_list_pressed_holo_dark = 0x7f080076;

  public static int abc_list_pressed_holo_light = 0x7f080077;

  public static int abc_list_selector_background_transition_holo_dark = 0x7f080078;

  public static int abc_list_selector_background_transition_holo_light = 0x7f080079;

  public static int abc_list_selector_disabled_holo_dark = 0x7f08007a;

  public static int abc_list_selector_disabled_holo_light = 0x7f08007b;

  public static int abc_list_selector_holo_dark = 0x7f08007c;

  public static int abc_list_selector_holo_light = 0x7f08007d;

  /**
   * Entries 0x7e and 0x7f are adjacent, so no other drawable ID lies between these two names in
   * this class.
   */
  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08007e;

  public static int abc_popup_background_mtrl_mult = 0x7f08007f;

  public static int abc_ratingbar_indicator_material = 0x7f080080;

  public static int abc_ratingbar_material = 0x7f080081;

  public static int abc_ratingbar_small_material = 0x7f080082;

  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080083;

  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080084;

  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080085;

  public static int abc_scrubber_primary_mtrl_alpha = 0x7f080086;

  public static int abc_scrubber_track_mtrl_alpha = 0x7f080087;

  public static int abc_seekbar_thumb_material = 0x7f080088;

  public static int abc_seekbar_tick_mark_material = 0x7f080089;

  public static int abc_seekbar_track_material = 0x7f08008a;

  public static int abc_spinner_mtrl_am_alpha = 0x7f08008b;

  public static int abc_spinner_textfield_background_material = 0x7f08008c;

  public static int abc_star_black_48dp = 0x7f08008d;

  public static int abc_star_half_black_48dp = 0x7f08008e;

  public static int abc_switch_thumb_material = 0x7f08008f;

  public static int abc_switch_track_mtrl_alpha = 0x7f080090;

  public static int abc_tab_indicator_material = 0x7f080091;

  public static int abc_tab_indicator_mtrl_alpha = 0x7f080092;

  public static int abc_text_cursor_material = 0x7f080093;

  public static int abc_text_select_handle_left_mtrl = 0x7f080094;

  public static int abc_text_select_handle_middle_mtrl = 0x7f080095;

  public static int abc_text_select_handle_right_mtrl = 0x7f080096;

  public static int abc_textfield_activated_mtrl_alpha = 0x7f080097;

  public static int abc_textfield_default_mtrl_alpha = 0x7f080098;

  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080099;

  public static int abc_textfield_search_default_mtrl_alpha = 0x7f08009a;

  public static int abc_textfield_search_material = 0x7f08009b;

  /**
   * This ID, 0x7f08009c, is followed by 0x7f08009f, so entries 0x9d and 0x9e have no field here.
   * Code must never find an ID by adding an offset to another one; it must read the named field.
   */
  public static int abc_vector_test = 0x7f08009c;

  public static int avd_hide_password = 0x7f08009f;

  public static int avd_show_password = 0x7f0800a0;

  /**
   * The jump from 0x7f0800a0 to 0x7f0800d6 skips 54 entry indexes, another sign that the numbering
   * is sparse.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f0800d6;

  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800d7;

  public static int btn_checkbox_unchecked_mtrl = 0x7f0800d8;

  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800d9;

  public static int btn_radio_off_mtrl = 0x7f0800da;

  public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800db;

  public static int btn_radio_on_mtrl = 0x7f0800dc;

  public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800dd;

  /**
   * The sign-in icon and text variants below each take one consecutive entry, running from
   * 0x7f0800f2 to 0x7f080103, which is 18 IDs.
   */
  public static int common_full_open_on_phone = 0x7f0800f1;

  public static int common_google_signin_btn_icon_dark = 0x7f0800f2;

  public static int common_google_signin_btn_icon_dark_focused = 0x7f0800f3;

  public static int common_google_signin_btn_icon_dark_normal = 0x7f0800f4;

  public static int common_google_signin_btn_icon_dark_normal_background = 0x7f0800f5;

  public static int common_google_signin_btn_icon_disabled = 0x7f0800f6;

  public static int common_google_signin_btn_icon_light = 0x7f0800f7;

  public static int common_google_signin_btn_icon_light_focused = 0x7f0800f8;

  public static int common_google_signin_btn_icon_light_normal = 0x7f0800f9;

  public static int common_google_signin_btn_icon_light_normal_background = 0x7f0800fa;

  public static int common_google_signin_btn_text_dark = 0x7f0800fb;

  public static int common_google_signin_btn_text_dark_focused = 0x7f0800fc;

  public static int common_google_signin_btn_text_dark_normal = 0x7f0800fd;

  public static int common_google_signin_btn_text_dark_normal_background = 0x7f0800fe;

  public static int common_google_signin_btn_text_disabled = 0x7f0800ff;

  public static int common_google_signin_btn_text_light = 0x7f080100;

  public static int common_google_signin_btn_text_light_focused = 0x7f080101;

  public static int common_google_signin_btn_text_light_normal = 0x7f080102;

  public static int common_google_signin_btn_text_light_normal_background = 0x7f080103;

  /**
   * From 0x7f080103 this resumes at 0x7f080105, so entry 0x104 is absent.
   */
  public static int design_fab_background = 0x7f080105;

  public static int design_ic_visibility = 0x7f080106;

  public static int design_ic_visibility_off = 0x7f080107;

  public static int design_password_eye = 0x7f080108;

  public static int design_snackbar_background = 0x7f080109;

  /**
   * Entry index here is 0x112, which is 274 in decimal.
   */
  public static int googleg_disabled_color_18 = 0x7f080112;

  public static int googleg_standard_color_18 = 0x7f080113;

  /**
   * The normal and low variants of each call icon sit in neighbouring entries, 0x153 through
   * 0x158, so the six IDs are consecutive.
   */
  public static int ic_call_answer = 0x7f080153;

  public static int ic_call_answer_low = 0x7f080154;

  public static int ic_call_answer_video = 0x7f080155;

  public static int ic_call_answer_video_low = 0x7f080156;

  public static int ic_call_decline = 0x7f080157;

  public static int ic_call_decline_low = 0x7f080158;

  /**
   * Entry 0x16c is followed by 0x1b9 on the next field, a gap of 77 indexes.
   */
  public static int ic_clock_black_24dp = 0x7f08016c;

  public static int ic_keyboard_black_24dp = 0x7f0801b9;

  /**
   * These four IDs run 0x1e9 to 0x1ec without gaps.
   */
  public static int ic_mtrl_checked_circle = 0x7f0801e9;

  public static int ic_mtrl_chip_checked_black = 0x7f0801ea;

  public static int ic_mtrl_chip_checked_circle = 0x7f0801eb;

  public static int ic_mtrl_chip_close_circle = 0x7f0801ec;

  /**
   * Entry 0x29d starts a block that runs to 0x2a6 with no gaps between the names listed.
   */
  public static int material_cursor_drawable = 0x7f08029d;

  public static int material_ic_calendar_black_24dp = 0x7f08029e;

  public static int material_ic_clear_black_24dp = 0x7f08029f;

  public static int material_ic_edit_black_24dp = 0x7f0802a0;

  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802a1;

  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802a2;

  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802a3;

  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802a4;

  public static int material_ic_menu_arrow_down_black_24dp = 0x7f0802a5;

  public static int material_ic_menu_arrow_up_black_24dp = 0x7f0802a6;

  /**
   * After 0x2a6 the values jump to 0x2c7, and later gaps inside this block appear as 0x2cb to
   * 0x2cf and 0x2d2 to 0x2e0.
   */
  public static int mtrl_dialog_background = 0x7f0802c7;

  public static int mtrl_dropdown_arrow = 0x7f0802c8;

  public static int mtrl_ic_arrow_drop_down = 0x7f0802c9;

  public static int mtrl_ic_arrow_drop_up = 0x7f0802ca;

  public static int mtrl_ic_cancel = 0x7f0802cb;

  /**
   * 0x7f0802cf follows 0x7f0802cb, so three entry indexes are skipped here.
   */
  public static int mtrl_ic_error = 0x7f0802cf;

  public static int mtrl_navigation_bar_item_background = 0x7f0802d1;

  public static int mtrl_popupmenu_background = 0x7f0802d2;

  public static int mtrl_tabs_default_indicator = 0x7f0802e0;

  /**
   * Entry 0x2e2 is 738 in decimal.
   */
  public static int navigation_empty_icon = 0x7f0802e2;

  /**
   * The notification drawables take consecutive entries from 0x2e4 to 0x2f0 inclusive, 13 IDs in
   * all.
   */
  public static int notification_action_background = 0x7f0802e4;

  public static int notification_bg = 0x7f0802e5;

  public static int notification_bg_low = 0x7f0802e6;

  public static int notification_bg_low_normal = 0x7f0802e7;

  public static int notification_bg_low_pressed = 0x7f0802e8;

  public static int notification_bg_normal = 0x7f0802e9;

  public static int notification_bg_normal_pressed = 0x7f0802ea;

  public static int notification_icon_background = 0x7f0802eb;

  public static int notification_oversize_large_icon_bg = 0x7f0802ec;

  public static int notification_template_icon_bg = 0x7f0802ed;

  public static int notification_template_icon_low_bg = 0x7f0802ee;

  public static int notification_tile_bg = 0x7f0802ef;

  public static int notify_panel_notification_icon_bg = 0x7f0802f0;

  /**
   * Entry 0x046f is 1135, the largest jump in the file, up from 0x2f0.
   */
  public static int test_level_drawable = 0x7f08046f;

  /**
   * The last two IDs, 0x7f080470 and 0x7f080471, follow straight on from the one above, so the
   * three final entries are contiguous.
   */
  public static int tooltip_frame_dark = 0x7f080470;

  public static int tooltip_frame_light = 0x7f080471;

  /**
   * The private constructor blocks instantiation from outside the class, since the fields are
   * reached only through the class itself.
   */
  private R$drawable() {}
}
