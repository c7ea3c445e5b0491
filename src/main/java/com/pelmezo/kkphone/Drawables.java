/*
 * Maps each of 165 names to a distinct int constant, with values rising by one from 0x7f020000 at
 * bg1 to 0x7f0200a4 at writecode_up in listed order. The names form families that share a prefix,
 * many with _down and _up siblings and some with _disabled, _thumbnail or _old ones, placed right
 * after their base name in most families. Because each member is a static final int set to a
 * literal, Java inlines the values into code that reads them, so changing a value here does not
 * reach already compiled callers until they are recompiled.
 */
package com.pelmezo.kkphone;

/**
 * Holds only constants, with no methods or instance state, so nothing here depends on call order
 * or shared mutable data.
 */
public final class Drawables {
    /**
     * Each bg entry pairs with a _thumbnail entry one higher, so bg2 is 0x7f020002 because
     * bg1_thumbnail takes 0x7f020001.
     */
    public static final int bg1 = 0x7f020000;
    public static final int bg1_thumbnail = 0x7f020001;
    public static final int bg2 = 0x7f020002;
    public static final int bg2_thumbnail = 0x7f020003;
    public static final int bg3 = 0x7f020004;
    public static final int bg3_thumbnail = 0x7f020005;
    /**
     * Within a bttm family the plain name comes first, then _disabled when present, then _down and
     * _up; bttm_call has no _disabled, so its three values run 0x7f02000e to 0x7f020010.
     */
    public static final int bttm_accompaniment = 0x7f020006;
    public static final int bttm_accompaniment_disabled = 0x7f020007;
    public static final int bttm_accompaniment_down = 0x7f020008;
    public static final int bttm_accompaniment_up = 0x7f020009;
    public static final int bttm_assistant = 0x7f02000a;
    public static final int bttm_assistant_disabled = 0x7f02000b;
    public static final int bttm_assistant_down = 0x7f02000c;
    public static final int bttm_assistant_up = 0x7f02000d;
    public static final int bttm_call = 0x7f02000e;
    public static final int bttm_call_down = 0x7f02000f;
    public static final int bttm_call_up = 0x7f020010;
    /**
     * bttm_handle stands alone with no siblings, which is why bttm_more starts just one step later
     * at 0x7f020012.
     */
    public static final int bttm_handle = 0x7f020011;
    public static final int bttm_more = 0x7f020012;
    public static final int bttm_more_down = 0x7f020013;
    public static final int bttm_more_up = 0x7f020014;
    public static final int bttm_next = 0x7f020015;
    public static final int bttm_next_down = 0x7f020016;
    public static final int bttm_next_up = 0x7f020017;
    public static final int bttm_origin = 0x7f020018;
    public static final int bttm_origin_disabled = 0x7f020019;
    public static final int bttm_origin_down = 0x7f02001a;
    public static final int bttm_origin_up = 0x7f02001b;
    public static final int bttm_playcontrol = 0x7f02001c;
    public static final int bttm_playcontrol_down = 0x7f02001d;
    public static final int bttm_playcontrol_up = 0x7f02001e;
    public static final int bttm_selected = 0x7f02001f;
    public static final int bttm_selected_down = 0x7f020020;
    public static final int bttm_selected_up = 0x7f020021;
    public static final int bttm_tunecontrol = 0x7f020022;
    public static final int bttm_tunecontrol_down = 0x7f020023;
    public static final int bttm_tunecontrol_up = 0x7f020024;
    /**
     * The bttmmenu entries follow every bttm_ entry because the underscore sorts before the letter
     * m, keeping names and values in the same ascending order.
     */
    public static final int bttmmenu_item_bg = 0x7f020025;
    public static final int bttmmenu_item_bg_down = 0x7f020026;
    public static final int bttmmenu_item_bg_up = 0x7f020027;
    /**
     * The tune_bttn_down and tune_bttn_up sets each carry four values, the base plus _disabled,
     * _down and _up, so together they span 0x7f020028 to 0x7f02002f.
     */
    public static final int bttmmenu_tune_bttn_down = 0x7f020028;
    public static final int bttmmenu_tune_bttn_down_disabled = 0x7f020029;
    public static final int bttmmenu_tune_bttn_down_down = 0x7f02002a;
    public static final int bttmmenu_tune_bttn_down_up = 0x7f02002b;
    public static final int bttmmenu_tune_bttn_up = 0x7f02002c;
    public static final int bttmmenu_tune_bttn_up_disabled = 0x7f02002d;
    public static final int bttmmenu_tune_bttn_up_down = 0x7f02002e;
    public static final int bttmmenu_tune_bttn_up_up = 0x7f02002f;
    /**
     * checkbox is followed by _checked and _unchecked rather than _down and _up, taking 0x7f020030
     * through 0x7f020032.
     */
    public static final int checkbox = 0x7f020030;
    public static final int checkbox_checked = 0x7f020031;
    public static final int checkbox_unchecked = 0x7f020032;
    public static final int dialog_ftc_bttn_isee = 0x7f020033;
    public static final int dialog_ftc_bttn_isee_down = 0x7f020034;
    public static final int dialog_ftc_bttn_isee_up = 0x7f020035;
    public static final int dialog_panel = 0x7f020036;
    public static final int dialog_quit_bttn_cancel = 0x7f020037;
    public static final int dialog_quit_bttn_cancel_down = 0x7f020038;
    public static final int dialog_quit_bttn_cancel_up = 0x7f020039;
    public static final int dialog_quit_bttn_quit = 0x7f02003a;
    public static final int dialog_quit_bttn_quit_down = 0x7f02003b;
    public static final int dialog_quit_bttn_quit_up = 0x7f02003c;
    /**
     * Each of the four filter_bttn names holds three consecutive values, base, _down and _up, so
     * the group covers twelve values from 0x7f02003d to 0x7f020048.
     */
    public static final int filter_bttn_all = 0x7f02003d;
    public static final int filter_bttn_all_down = 0x7f02003e;
    public static final int filter_bttn_all_up = 0x7f02003f;
    public static final int filter_bttn_count = 0x7f020040;
    public static final int filter_bttn_count_down = 0x7f020041;
    public static final int filter_bttn_count_up = 0x7f020042;
    public static final int filter_bttn_lang = 0x7f020043;
    public static final int filter_bttn_lang_down = 0x7f020044;
    public static final int filter_bttn_lang_up = 0x7f020045;
    public static final int filter_bttn_pinyin = 0x7f020046;
    public static final int filter_bttn_pinyin_down = 0x7f020047;
    public static final int filter_bttn_pinyin_up = 0x7f020048;
    /**
     * These two handle entries and filter_pinyin_key_backspace after them are single values
     * without state suffixes.
     */
    public static final int filter_handle_close = 0x7f020049;
    public static final int filter_handle_open = 0x7f02004a;
    public static final int filter_pinyin_key_backspace = 0x7f02004b;
    public static final int gotowindsor = 0x7f02004c;
    /**
     * The three home_arrow_back values sit between home_arrow at 0x7f02004d and home_arrow_down at
     * 0x7f020051, because sorting by name places them there.
     */
    public static final int home_arrow = 0x7f02004d;
    public static final int home_arrow_back = 0x7f02004e;
    public static final int home_arrow_back_down = 0x7f02004f;
    public static final int home_arrow_back_up = 0x7f020050;
    public static final int home_arrow_down = 0x7f020051;
    public static final int home_arrow_up = 0x7f020052;
    public static final int home_chooseversion_demo = 0x7f020053;
    public static final int home_chooseversion_stbnserver = 0x7f020054;
    public static final int home_chooseversion_stbstandalone = 0x7f020055;
    public static final int home_search = 0x7f020056;
    public static final int home_search_down = 0x7f020057;
    public static final int home_search_up = 0x7f020058;
    public static final int home_searchbox = 0x7f020059;
    /**
     * The home_tile names are single values; only home_tile_myfavorate has an _old entry, placed
     * directly after it.
     */
    public static final int home_tile_action = 0x7f02005a;
    public static final int home_tile_albums = 0x7f02005b;
    public static final int home_tile_bind = 0x7f02005c;
    public static final int home_tile_drink = 0x7f02005d;
    public static final int home_tile_films = 0x7f02005e;
    public static final int home_tile_myfavorate = 0x7f02005f;
    public static final int home_tile_myfavorate_old = 0x7f020060;
    public static final int home_tile_newsongs = 0x7f020061;
    public static final int home_tile_preference = 0x7f020062;
    public static final int home_tile_record_claim = 0x7f020063;
    public static final int home_tile_settings = 0x7f020064;
    public static final int home_tile_songs = 0x7f020065;
    public static final int home_tile_themes = 0x7f020066;
    public static final int home_tile_toplists = 0x7f020067;
    public static final int home_tile_vip = 0x7f020068;
    public static final int home_tile_wishes = 0x7f020069;
    public static final int icon = 0x7f02006a;
    public static final int interact_ball_selector = 0x7f02006b;
    public static final int interact_current_ball = 0x7f02006c;
    public static final int interact_defaultword = 0x7f02006d;
    /**
     * interact_defaultword_old is interact_defaultword plus one, the same _old placement used for
     * home_tile_myfavorate.
     */
    public static final int interact_defaultword_old = 0x7f02006e;
    public static final int interact_expression = 0x7f02006f;
    public static final int interact_uncurrent_ball = 0x7f020070;
    public static final int launch_bg = 0x7f020071;
    public static final int overscroll_edge = 0x7f020072;
    public static final int overscroll_glow = 0x7f020073;
    public static final int picsshow_source = 0x7f020074;
    public static final int red_check = 0x7f020075;
    public static final int selected_delete = 0x7f020076;
    public static final int selected_pause = 0x7f020077;
    public static final int selected_play = 0x7f020078;
    public static final int selected_top = 0x7f020079;
    /**
     * The smile numbers are zero-padded from 001 to 036, so smile_n equals 0x7f020079 plus n;
     * smile_036 is 0x7f020079 + 36 = 0x7f02009d.
     */
    public static final int smile_001 = 0x7f02007a;
    public static final int smile_002 = 0x7f02007b;
    public static final int smile_003 = 0x7f02007c;
    public static final int smile_004 = 0x7f02007d;
    public static final int smile_005 = 0x7f02007e;
    public static final int smile_006 = 0x7f02007f;
    public static final int smile_007 = 0x7f020080;
    public static final int smile_008 = 0x7f020081;
    public static final int smile_009 = 0x7f020082;
    public static final int smile_010 = 0x7f020083;
    public static final int smile_011 = 0x7f020084;
    public static final int smile_012 = 0x7f020085;
    public static final int smile_013 = 0x7f020086;
    public static final int smile_014 = 0x7f020087;
    public static final int smile_015 = 0x7f020088;
    public static final int smile_016 = 0x7f020089;
    public static final int smile_017 = 0x7f02008a;
    public static final int smile_018 = 0x7f02008b;
    public static final int smile_019 = 0x7f02008c;
    public static final int smile_020 = 0x7f02008d;
    public static final int smile_021 = 0x7f02008e;
    public static final int smile_022 = 0x7f02008f;
    public static final int smile_023 = 0x7f020090;
    public static final int smile_024 = 0x7f020091;
    public static final int smile_025 = 0x7f020092;
    public static final int smile_026 = 0x7f020093;
    public static final int smile_027 = 0x7f020094;
    public static final int smile_028 = 0x7f020095;
    public static final int smile_029 = 0x7f020096;
    public static final int smile_030 = 0x7f020097;
    public static final int smile_031 = 0x7f020098;
    public static final int smile_032 = 0x7f020099;
    public static final int smile_033 = 0x7f02009a;
    public static final int smile_034 = 0x7f02009b;
    public static final int smile_035 = 0x7f02009c;
    public static final int smile_036 = 0x7f02009d;
    /**
     * add_to_myfav sorts before add_to_myfavorate, which sorts before added_to_myfav, and their
     * values follow that same order.
     */
    public static final int songlist_bttn_add_to_myfav = 0x7f02009e;
    public static final int songlist_bttn_add_to_myfavorate = 0x7f02009f;
    public static final int songlist_bttn_added_to_myfav = 0x7f0200a0;
    public static final int songlist_bttn_append = 0x7f0200a1;
    public static final int songlist_bttn_delete_from_myfav = 0x7f0200a2;
    /**
     * writecode_up at 0x7f0200a4 closes the list and is the highest value in the class.
     */
    public static final int writecode_down = 0x7f0200a3;
    public static final int writecode_up = 0x7f0200a4;
}
