/*
 * Holds drawable resource identifiers as public static int fields, one per name, in a final class
 * that cannot be instantiated. Each value follows the standard Android resource ID layout: the
 * high byte is the package, the next byte is the resource type, and the low 16 bits are the entry
 * index. Every value here begins with 0x7f08, so fields differ only in their entry. No method
 * runs; readers take a field by name, and the values are set when the class initializes. Names are
 * listed alphabetically and the values rise strictly with them, so no two fields share an ID.
 */
package com.google.android.material;

/**
 * Being final, the class cannot be subclassed. With the private constructor at its end, it only
 * ever serves as a namespace for static reads.
 */
public final class R$drawable {
      /**
       * The first entry, 0x7f08004e, splits into package 0x7f, type 0x08 and entry 0x004e, which
       * is 78 in decimal. The field is not final, so it is not a compile-time constant. A switch
       * statement cannot use it as a case label, and each reader fetches its current value at run
       * time instead of having it inlined.
       */
      public static int abc_ab_share_pack_mtrl_alpha = 0x7f08004e;
      /**
       * These fields are public and not final, so assigning to one replaces the value that every
       * later reader sees in the same process. Each name is a single static slot shared through
       * the class, not a per-object copy.
       */
      public static int abc_action_bar_item_background_material = 0x7f08004f;
      public static int abc_btn_borderless_material = 0x7f080050;
      public static int abc_btn_check_material = 0x7f080051;
      public static int abc_btn_check_material_anim = 0x7f080052;
      /**
       * Adjacent fields often take adjacent entries: 0x7f080053 follows 0x7f080052 on the line
       * above, a step of exactly one in the low 16 bits.
       */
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
      public static int abc_cab_background_internal_bg = 0x7f08005d;
      public static int abc_cab_background_top_material = 0x7f08005e;
      public static int abc_cab_background_top_mtrl_alpha = 0x7f08005f;
      public static int abc_control_background_material = 0x7f080060;
      public static int abc_dialog_material_background = 0x7f080061;
      public static int abc_edit_text_material = 0x7f080062;
      /**
       * Entry 0x0063 is 99 in decimal, and each later line in this run adds one. The list keeps
       * alphabetical order by name, and the numbering follows it.
       */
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
      public static int abc_vector_test = 0x7f08009c;
      /**
       * The values jump here from entry 0x009c (156) to 0x009f (159). The IDs are therefore not a
       * dense sequence, so never compute one field's ID by adding an offset to another's.
       */
      public static int avd_hide_password = 0x7f08009f;
      public static int avd_show_password = 0x7f0800a0;
      /**
       * This is another jump, from entry 0x00a0 (160) to 0x00d6 (214). Only the type byte 0x08 and
       * package byte 0x7f stay fixed across every field.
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
       * Entry 0x0105 is 261, the first value here whose entry index needs more than eight bits. It
       * still fits easily in the 16-bit entry field, which tops out at 65535.
       */
      public static int design_fab_background = 0x7f080105;
      public static int design_ic_visibility = 0x7f080106;
      public static int design_ic_visibility_off = 0x7f080107;
      public static int design_password_eye = 0x7f080108;
      public static int design_snackbar_background = 0x7f080109;
      /**
       * Entry 0x011d is 285. The next line jumps to 0x0153 (339), so a run of consecutive names
       * does not imply consecutive IDs.
       */
      public static int ic_arrow_back_black_24 = 0x7f08011d;
      public static int ic_call_answer = 0x7f080153;
      public static int ic_call_answer_low = 0x7f080154;
      public static int ic_call_answer_video = 0x7f080155;
      public static int ic_call_answer_video_low = 0x7f080156;
      public static int ic_call_decline = 0x7f080157;
      public static int ic_call_decline_low = 0x7f080158;
      public static int ic_clear_black_24 = 0x7f08016b;
      public static int ic_clock_black_24dp = 0x7f08016c;
      public static int ic_keyboard_black_24dp = 0x7f0801b9;
      /**
       * Entries 0x01d1 to 0x01d3 (465 to 467) are consecutive. The following group starts at
       * 0x01e9 (489).
       */
      public static int ic_m3_chip_check = 0x7f0801d1;
      public static int ic_m3_chip_checked_circle = 0x7f0801d2;
      public static int ic_m3_chip_close = 0x7f0801d3;
      public static int ic_mtrl_checked_circle = 0x7f0801e9;
      public static int ic_mtrl_chip_checked_black = 0x7f0801ea;
      public static int ic_mtrl_chip_checked_circle = 0x7f0801eb;
      public static int ic_mtrl_chip_close_circle = 0x7f0801ec;
      public static int ic_search_black_24 = 0x7f08023c;
      /**
       * Entry 0x0289 is 649. The next field is 0x0292 (658), a gap of nine.
       */
      public static int indeterminate_static = 0x7f080289;
      /**
       * From here through 0x02a6, entries run without a gap. The names beginning m3_ take 0x0292
       * to 0x029c, and those beginning material_ continue at 0x029d.
       */
      public static int m3_avd_hide_password = 0x7f080292;
      public static int m3_avd_show_password = 0x7f080293;
      public static int m3_bottom_sheet_drag_handle = 0x7f080294;
      public static int m3_password_eye = 0x7f080295;
      public static int m3_popupmenu_background_overlay = 0x7f080296;
      public static int m3_radiobutton_ripple = 0x7f080297;
      public static int m3_selection_control_ripple = 0x7f080298;
      public static int m3_tabs_background = 0x7f080299;
      public static int m3_tabs_line_indicator = 0x7f08029a;
      public static int m3_tabs_rounded_line_indicator = 0x7f08029b;
      public static int m3_tabs_transparent_background = 0x7f08029c;
      /**
       * 0x029d (669) directly follows 0x029c (668) on the line above. In this stretch, a change of
       * name prefix does not break the numbering.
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
       * Entry 0x02bc is 700. The run from here to 0x02e0 (736) is unbroken, one step per line.
       */
      public static int mtrl_bottomsheet_drag_handle = 0x7f0802bc;
      public static int mtrl_checkbox_button = 0x7f0802bd;
      public static int mtrl_checkbox_button_checked_unchecked = 0x7f0802be;
      public static int mtrl_checkbox_button_icon = 0x7f0802bf;
      public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0802c0;
      public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0802c1;
      public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0802c2;
      public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0802c3;
      public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0802c4;
      public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0802c5;
      public static int mtrl_checkbox_button_unchecked_checked = 0x7f0802c6;
      public static int mtrl_dialog_background = 0x7f0802c7;
      public static int mtrl_dropdown_arrow = 0x7f0802c8;
      public static int mtrl_ic_arrow_drop_down = 0x7f0802c9;
      public static int mtrl_ic_arrow_drop_up = 0x7f0802ca;
      public static int mtrl_ic_cancel = 0x7f0802cb;
      public static int mtrl_ic_check_mark = 0x7f0802cc;
      public static int mtrl_ic_checkbox_checked = 0x7f0802cd;
      public static int mtrl_ic_checkbox_unchecked = 0x7f0802ce;
      public static int mtrl_ic_error = 0x7f0802cf;
      public static int mtrl_ic_indeterminate = 0x7f0802d0;
      public static int mtrl_navigation_bar_item_background = 0x7f0802d1;
      public static int mtrl_popupmenu_background = 0x7f0802d2;
      public static int mtrl_popupmenu_background_overlay = 0x7f0802d3;
      /**
       * Entry 0x02d4 is 724. The ten thumb fields that follow take 0x02d4 through 0x02dd in
       * alphabetical order of their suffixes.
       */
      public static int mtrl_switch_thumb = 0x7f0802d4;
      public static int mtrl_switch_thumb_checked = 0x7f0802d5;
      public static int mtrl_switch_thumb_checked_pressed = 0x7f0802d6;
      public static int mtrl_switch_thumb_checked_unchecked = 0x7f0802d7;
      public static int mtrl_switch_thumb_pressed = 0x7f0802d8;
      public static int mtrl_switch_thumb_pressed_checked = 0x7f0802d9;
      public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0802da;
      public static int mtrl_switch_thumb_unchecked = 0x7f0802db;
      public static int mtrl_switch_thumb_unchecked_checked = 0x7f0802dc;
      public static int mtrl_switch_thumb_unchecked_pressed = 0x7f0802dd;
      public static int mtrl_switch_track = 0x7f0802de;
      public static int mtrl_switch_track_decoration = 0x7f0802df;
      public static int mtrl_tabs_default_indicator = 0x7f0802e0;
      /**
       * Entry 0x02e2 (738) skips 0x02e1, and the next line skips 0x02e3. The ordering of values
       * stays strictly ascending regardless.
       */
      public static int navigation_empty_icon = 0x7f0802e2;
      /**
       * Entries 0x02e4 to 0x02f0 (740 to 752) are consecutive across thirteen fields, one per
       * line.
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
       * The value jumps from entry 0x02f0 (752) to 0x046f (1135), a gap of 383. This is the widest
       * step between neighbouring fields in the listing.
       */
      public static int test_level_drawable = 0x7f08046f;
      public static int tooltip_frame_dark = 0x7f080470;
      /**
       * The last and highest value is 0x7f080471, entry 1137. Every field shares the top sixteen
       * bits 0x7f08, so comparing two IDs as plain ints orders them exactly by entry.
       */
      public static int tooltip_frame_light = 0x7f080471;

      /**
       * The constructor is private and empty, so no code outside the class can create an instance.
       * Every use goes through the static fields, and there is no per-object state.
       */
      private R$drawable() {
      }
    }
