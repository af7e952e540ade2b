/*
 * Holds integer identifiers for layout resources as static fields, so calling code can name a
 * layout by field instead of writing a raw number. The class has no behaviour of its own, and each
 * field is read directly through the class name. Every value shares the high half 0x7f0d, and the
 * values rise strictly in the order the fields are declared, so no two fields hold the same
 * number.
 */
package com.briretia.resources;

public final class R$layout {

  /**
   * The private constructor, together with final on the class, means no instance or subclass can
   * exist, so the fields are only ever reached statically.
   */
  private R$layout() {}

  /**
   * Fields are public static but not final, so they are not compile-time constants: they cannot
   * serve as switch case labels, and any code can reassign them at run time, changing what every
   * later reader sees. This run of 28 fields covers 0x7f0d0012 through 0x7f0d002d with no gaps,
   * one step per field.
   */
  public static int abc_action_bar_title_item = 0x7f0d0012;

  public static int abc_action_bar_up_container = 0x7f0d0013;

  public static int abc_action_menu_item_layout = 0x7f0d0014;

  public static int abc_action_menu_layout = 0x7f0d0015;

  public static int abc_action_mode_bar = 0x7f0d0016;

  public static int abc_action_mode_close_item_material = 0x7f0d0017;

  public static int abc_activity_chooser_view = 0x7f0d0018;

  public static int abc_activity_chooser_view_list_item = 0x7f0d0019;

  public static int abc_alert_dialog_button_bar_material = 0x7f0d001a;

  public static int abc_alert_dialog_material = 0x7f0d001b;

  public static int abc_alert_dialog_title_material = 0x7f0d001c;

  public static int abc_cascading_menu_item_layout = 0x7f0d001d;

  public static int abc_dialog_title_material = 0x7f0d001e;

  public static int abc_expanded_menu_layout = 0x7f0d001f;

  public static int abc_list_menu_item_checkbox = 0x7f0d0020;

  public static int abc_list_menu_item_icon = 0x7f0d0021;

  public static int abc_list_menu_item_layout = 0x7f0d0022;

  public static int abc_list_menu_item_radio = 0x7f0d0023;

  public static int abc_popup_menu_header_item_layout = 0x7f0d0024;

  public static int abc_popup_menu_item_layout = 0x7f0d0025;

  public static int abc_screen_content_include = 0x7f0d0026;

  public static int abc_screen_simple = 0x7f0d0027;

  public static int abc_screen_simple_overlay_action_mode = 0x7f0d0028;

  public static int abc_screen_toolbar = 0x7f0d0029;

  public static int abc_search_dropdown_item_icons_2line = 0x7f0d002a;

  public static int abc_search_view = 0x7f0d002b;

  public static int abc_select_dialog_material = 0x7f0d002c;

  public static int abc_tooltip = 0x7f0d002d;

  /**
   * Values jump here from 0x7f0d002d to 0x7f0d009f, so neighbouring fields need not differ by one,
   * and an identifier cannot be computed by adding an offset to another field.
   */
  public static int custom_dialog = 0x7f0d009f;

  /**
   * These 15 fields run consecutively from 0x7f0d00a0 to 0x7f0d00ae.
   */
  public static int design_bottom_navigation_item = 0x7f0d00a0;

  public static int design_bottom_sheet_dialog = 0x7f0d00a1;

  public static int design_layout_snackbar = 0x7f0d00a2;

  public static int design_layout_snackbar_include = 0x7f0d00a3;

  public static int design_layout_tab_icon = 0x7f0d00a4;

  public static int design_layout_tab_text = 0x7f0d00a5;

  public static int design_menu_item_action_area = 0x7f0d00a6;

  public static int design_navigation_item = 0x7f0d00a7;

  public static int design_navigation_item_header = 0x7f0d00a8;

  public static int design_navigation_item_separator = 0x7f0d00a9;

  public static int design_navigation_item_subheader = 0x7f0d00aa;

  public static int design_navigation_menu = 0x7f0d00ab;

  public static int design_navigation_menu_item = 0x7f0d00ac;

  public static int design_text_input_end_icon = 0x7f0d00ad;

  public static int design_text_input_start_icon = 0x7f0d00ae;

  /**
   * Two adjacent values, 0x7f0d0109 and 0x7f0d010a.
   */
  public static int ime_base_split_test_activity = 0x7f0d0109;

  public static int ime_secondary_split_test_activity = 0x7f0d010a;

  /**
   * The m3_ fields, 0x7f0d0200 to 0x7f0d0204, are followed directly by the material_ run starting
   * at 0x7f0d0205, so the two prefixes form one unbroken sequence of 19 values.
   */
  public static int m3_alert_dialog = 0x7f0d0200;

  public static int m3_alert_dialog_actions = 0x7f0d0201;

  public static int m3_alert_dialog_title = 0x7f0d0202;

  public static int m3_auto_complete_simple_item = 0x7f0d0203;

  public static int m3_side_sheet_dialog = 0x7f0d0204;

  public static int material_chip_input_combo = 0x7f0d0205;

  public static int material_clock_display = 0x7f0d0206;

  public static int material_clock_display_divider = 0x7f0d0207;

  public static int material_clock_period_toggle = 0x7f0d0208;

  public static int material_clock_period_toggle_land = 0x7f0d0209;

  public static int material_clockface_textview = 0x7f0d020a;

  public static int material_clockface_view = 0x7f0d020b;

  public static int material_radial_view_group = 0x7f0d020c;

  public static int material_textinput_timepicker = 0x7f0d020d;

  public static int material_time_chip = 0x7f0d020e;

  public static int material_time_input = 0x7f0d020f;

  public static int material_timepicker = 0x7f0d0210;

  public static int material_timepicker_dialog = 0x7f0d0211;

  public static int material_timepicker_textinput_display = 0x7f0d0212;

  /**
   * These 32 fields run consecutively from 0x7f0d026b to 0x7f0d028a. Several share a suffix with
   * m3_ fields, for example mtrl_alert_dialog and m3_alert_dialog, yet each holds its own distinct
   * value, so one cannot stand in for the other.
   */
  public static int mtrl_alert_dialog = 0x7f0d026b;

  public static int mtrl_alert_dialog_actions = 0x7f0d026c;

  public static int mtrl_alert_dialog_title = 0x7f0d026d;

  public static int mtrl_alert_select_dialog_item = 0x7f0d026e;

  public static int mtrl_alert_select_dialog_multichoice = 0x7f0d026f;

  public static int mtrl_alert_select_dialog_singlechoice = 0x7f0d0270;

  public static int mtrl_auto_complete_simple_item = 0x7f0d0271;

  public static int mtrl_calendar_day = 0x7f0d0272;

  public static int mtrl_calendar_day_of_week = 0x7f0d0273;

  public static int mtrl_calendar_days_of_week = 0x7f0d0274;

  public static int mtrl_calendar_horizontal = 0x7f0d0275;

  public static int mtrl_calendar_month = 0x7f0d0276;

  public static int mtrl_calendar_month_labeled = 0x7f0d0277;

  public static int mtrl_calendar_month_navigation = 0x7f0d0278;

  public static int mtrl_calendar_months = 0x7f0d0279;

  public static int mtrl_calendar_vertical = 0x7f0d027a;

  public static int mtrl_calendar_year = 0x7f0d027b;

  public static int mtrl_layout_snackbar = 0x7f0d027c;

  public static int mtrl_layout_snackbar_include = 0x7f0d027d;

  public static int mtrl_navigation_rail_item = 0x7f0d027e;

  public static int mtrl_picker_actions = 0x7f0d027f;

  public static int mtrl_picker_dialog = 0x7f0d0280;

  public static int mtrl_picker_fullscreen = 0x7f0d0281;

  public static int mtrl_picker_header_dialog = 0x7f0d0282;

  public static int mtrl_picker_header_fullscreen = 0x7f0d0283;

  public static int mtrl_picker_header_selection_text = 0x7f0d0284;

  public static int mtrl_picker_header_title_text = 0x7f0d0285;

  public static int mtrl_picker_header_toggle = 0x7f0d0286;

  public static int mtrl_picker_text_input_date = 0x7f0d0287;

  public static int mtrl_picker_text_input_date_range = 0x7f0d0288;

  public static int mtrl_search_bar = 0x7f0d0289;

  public static int mtrl_search_view = 0x7f0d028a;

  /**
   * Notification fields come in pairs with gaps between them: 0x7f0d029d and 0x7f0d029e, then
   * 0x7f0d02a5 and 0x7f0d02a6, then 0x7f0d02aa and 0x7f0d02ab.
   */
  public static int notification_action = 0x7f0d029d;

  public static int notification_action_tombstone = 0x7f0d029e;

  public static int notification_template_custom_big = 0x7f0d02a5;

  public static int notification_template_icon_group = 0x7f0d02a6;

  public static int notification_template_part_chronometer = 0x7f0d02aa;

  public static int notification_template_part_time = 0x7f0d02ab;

  /**
   * Three consecutive values, 0x7f0d02c4 to 0x7f0d02c6.
   */
  public static int select_dialog_item_material = 0x7f0d02c4;

  public static int select_dialog_multichoice_material = 0x7f0d02c5;

  public static int select_dialog_singlechoice_material = 0x7f0d02c6;

  /**
   * The highest value held here is 0x7f0d02f6. Because every value is unique, a reverse lookup
   * from a number to a field name finds at most one match.
   */
  public static int support_simple_spinner_dropdown_item = 0x7f0d02f6;
}
