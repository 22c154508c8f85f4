/*
 * Gives each drawable image name a fixed int id, one public static final int per name. The class
 * is final and holds nothing but fields, so there is no instance, no state to set up and no call
 * order; a value is read by naming its field.
 */
package com.ellenia.grid.infra;

// Drawable resource ids.
public final class DrawableRes {
	/**
	 * The values are compile-time constants. Each is a static final int set from a literal, so
	 * javac copies the number into every class that reads it. Editing a number here does not reach
	 * callers that are already compiled until they are rebuilt too. The ids start at 2130837504
	 * and rise by exactly one per entry, in the sorted order of the names, so every value in this
	 * class is unique.
	 */
	public static final int about_car = 2130837504;
	/**
	 * about_cash is about_car plus one. The six about_ names take 2130837504 to 2130837509, and
	 * about_wallet comes last because w sorts after t.
	 */
	public static final int about_cash = 2130837505;
	public static final int about_diamond = 2130837506;
	public static final int about_hebrew = 2130837507;
	public static final int about_timer = 2130837508;
	public static final int about_wallet = 2130837509;
	/**
	 * As a worked example of the sequence, amex is the seventh entry, so its id is 2130837504 + 6
	 * = 2130837510. A name's offset from about_car equals its position in the sorted list. If the
	 * list is renumbered, adding or removing a name anywhere above another entry changes that
	 * entry's number.
	 */
	public static final int amex = 2130837510;
	/**
	 * arrow_direction at 2130837511 is the base of a three-entry family, with its _x2 and _x3
	 * forms right after it at 2130837512 and 2130837513.
	 */
	public static final int arrow_direction = 2130837511;
	/**
	 * Size-suffixed names are separate constants with their own ids. Here arrow_direction_x2 is
	 * one above arrow_direction and arrow_direction_x3 is two above it. Nothing in this class ties
	 * a variant to its base name, so code that wants a particular variant must name it directly.
	 * Both the _x2/_x3 and the _2x/_3x spellings occur, and some variants have no plain base entry
	 * at all: phone1_2x has no phone1 beside it.
	 */
	public static final int arrow_direction_x2 = 2130837512;
	public static final int arrow_direction_x3 = 2130837513;
	/**
	 * arrow_down_2x follows arrow_direction_x3 because o sorts after i. The arrow_down and
	 * arrow_up names each appear only in a _2x form, with no plain or _3x entry beside them.
	 */
	public static final int arrow_down_2x = 2130837514;
	public static final int arrow_up_2x = 2130837515;
	/**
	 * back_arrow and back_arrow_2x are adjacent at 2130837516 and 2130837517.
	 * bottommenu_ongoing_3x, which has only a _3x form, comes next at 2130837518 because bo sorts
	 * after ba.
	 */
	public static final int back_arrow = 2130837516;
	public static final int back_arrow_2x = 2130837517;
	public static final int bottommenu_ongoing_3x = 2130837518;
	public static final int btn_arrow_left = 2130837519;
	public static final int btn_arrow_right = 2130837520;
	/**
	 * camera, camera_x2 and camera_x3 show the full three-entry pattern: the base at 2130837521,
	 * then plus one and plus two.
	 */
	public static final int camera = 2130837521;
	public static final int camera_x2 = 2130837522;
	public static final int camera_x3 = 2130837523;
	public static final int cancel_yellow_2x = 2130837524;
	public static final int cancel_yellow_3x = 2130837525;
	/**
	 * centerroute has only the base form, and checkmark_2x after it has only the _2x form. Code
	 * that names either must use exactly the form declared here.
	 */
	public static final int centerroute = 2130837526;
	public static final int checkmark_2x = 2130837527;
	/**
	 * close (2130837528), close_2x (2130837529) and closeicon_2x (2130837530) are three separate
	 * ids. closeicon_2x sorts after close_2x because the underscore comes before lowercase i.
	 */
	public static final int close = 2130837528;
	public static final int close_2x = 2130837529;
	public static final int closeicon_2x = 2130837530;
	/**
	 * Entries with the com_facebook_, common_ and messenger_ prefixes are numbered in the same run
	 * as the other images. They are interleaved with them purely by name and get no separate block
	 * of ids.
	 */
	public static final int com_facebook_button_background = 2130837531;
	/**
	 * The com_facebook_ names take 18 ids, 2130837531 through 2130837548. The blue tooltip set
	 * follows the black one because bla sorts before blu.
	 */
	public static final int com_facebook_button_icon = 2130837532;
	public static final int com_facebook_button_like_background = 2130837533;
	public static final int com_facebook_button_like_icon_selected = 2130837534;
	public static final int com_facebook_button_login_silver_background = 2130837535;
	public static final int com_facebook_button_send_background = 2130837536;
	public static final int com_facebook_button_send_icon = 2130837537;
	public static final int com_facebook_close = 2130837538;
	public static final int com_facebook_profile_picture_blank_portrait = 2130837539;
	public static final int com_facebook_profile_picture_blank_square = 2130837540;
	public static final int com_facebook_tooltip_black_background = 2130837541;
	public static final int com_facebook_tooltip_black_bottomnub = 2130837542;
	public static final int com_facebook_tooltip_black_topnub = 2130837543;
	public static final int com_facebook_tooltip_black_xout = 2130837544;
	public static final int com_facebook_tooltip_blue_background = 2130837545;
	public static final int com_facebook_tooltip_blue_bottomnub = 2130837546;
	public static final int com_facebook_tooltip_blue_topnub = 2130837547;
	public static final int com_facebook_tooltip_blue_xout = 2130837548;
	/**
	 * common_full_open_on_phone opens the common_ run at 2130837549, ahead of the signin entries
	 * because f sorts before g.
	 */
	public static final int common_full_open_on_phone = 2130837549;
	/**
	 * Each common_google_signin_btn_ group is a base name followed by _disabled, _focused, _normal
	 * and _pressed, five ids per group. The four groups icon_dark, icon_light, text_dark and
	 * text_light fill 2130837550 to 2130837569. For example, text_light_pressed is group 3 and
	 * state 4, so its offset is 3 * 5 + 4 = 19, giving 2130837569.
	 */
	public static final int common_google_signin_btn_icon_dark = 2130837550;
	public static final int common_google_signin_btn_icon_dark_disabled = 2130837551;
	public static final int common_google_signin_btn_icon_dark_focused = 2130837552;
	public static final int common_google_signin_btn_icon_dark_normal = 2130837553;
	public static final int common_google_signin_btn_icon_dark_pressed = 2130837554;
	public static final int common_google_signin_btn_icon_light = 2130837555;
	public static final int common_google_signin_btn_icon_light_disabled = 2130837556;
	public static final int common_google_signin_btn_icon_light_focused = 2130837557;
	public static final int common_google_signin_btn_icon_light_normal = 2130837558;
	public static final int common_google_signin_btn_icon_light_pressed = 2130837559;
	public static final int common_google_signin_btn_text_dark = 2130837560;
	public static final int common_google_signin_btn_text_dark_disabled = 2130837561;
	public static final int common_google_signin_btn_text_dark_focused = 2130837562;
	public static final int common_google_signin_btn_text_dark_normal = 2130837563;
	public static final int common_google_signin_btn_text_dark_pressed = 2130837564;
	public static final int common_google_signin_btn_text_light = 2130837565;
	public static final int common_google_signin_btn_text_light_disabled = 2130837566;
	public static final int common_google_signin_btn_text_light_focused = 2130837567;
	public static final int common_google_signin_btn_text_light_normal = 2130837568;
	public static final int common_google_signin_btn_text_light_pressed = 2130837569;
	/**
	 * common_ic_googleplayservices at 2130837570 separates the google signin block from the plus
	 * signin block, because ic sorts between google and plus.
	 */
	public static final int common_ic_googleplayservices = 2130837570;
	/**
	 * The common_plus_signin_btn_ entries use the same layout of four groups with five ids each
	 * and span 2130837571 to 2130837590. Each sits exactly 21 above its counterpart in the google
	 * block: icon_dark is 2130837571 here against 2130837550 there.
	 */
	public static final int common_plus_signin_btn_icon_dark = 2130837571;
	public static final int common_plus_signin_btn_icon_dark_disabled = 2130837572;
	public static final int common_plus_signin_btn_icon_dark_focused = 2130837573;
	public static final int common_plus_signin_btn_icon_dark_normal = 2130837574;
	public static final int common_plus_signin_btn_icon_dark_pressed = 2130837575;
	public static final int common_plus_signin_btn_icon_light = 2130837576;
	public static final int common_plus_signin_btn_icon_light_disabled = 2130837577;
	public static final int common_plus_signin_btn_icon_light_focused = 2130837578;
	public static final int common_plus_signin_btn_icon_light_normal = 2130837579;
	public static final int common_plus_signin_btn_icon_light_pressed = 2130837580;
	public static final int common_plus_signin_btn_text_dark = 2130837581;
	public static final int common_plus_signin_btn_text_dark_disabled = 2130837582;
	public static final int common_plus_signin_btn_text_dark_focused = 2130837583;
	public static final int common_plus_signin_btn_text_dark_normal = 2130837584;
	public static final int common_plus_signin_btn_text_dark_pressed = 2130837585;
	public static final int common_plus_signin_btn_text_light = 2130837586;
	public static final int common_plus_signin_btn_text_light_disabled = 2130837587;
	public static final int common_plus_signin_btn_text_light_focused = 2130837588;
	public static final int common_plus_signin_btn_text_light_normal = 2130837589;
	public static final int common_plus_signin_btn_text_light_pressed = 2130837590;
	public static final int courier_pic = 2130837591;
	/**
	 * couriersearch_ comes as three pairs, each a base and a _2x form: bicycle, car and motobike.
	 * They fill 2130837592 to 2130837597, with no _3x entries.
	 */
	public static final int couriersearch_bicycle = 2130837592;
	public static final int couriersearch_bicycle_2x = 2130837593;
	public static final int couriersearch_car = 2130837594;
	public static final int couriersearch_car_2x = 2130837595;
	public static final int couriersearch_motobike = 2130837596;
	public static final int couriersearch_motobike_2x = 2130837597;
	public static final int delete_2x = 2130837598;
	public static final int edit_pencil = 2130837599;
	public static final int edit_pencil_2x = 2130837600;
	public static final int edittextborder = 2130837601;
	public static final int flag_2x = 2130837602;
	public static final int google_powered = 2130837603;
	public static final int grid_logo_big = 2130837604;
	public static final int grid_logo_small = 2130837605;
	/**
	 * The sort is by character value: digits come before the underscore, and the underscore comes
	 * before lowercase letters. So grid_logo_small (2130837605) precedes gridicon_120
	 * (2130837606), which precedes gridwhite (2130837607). Likewise phone1_2x and phone2_3x both
	 * sort ahead of phone_call_black.
	 */
	public static final int gridicon_120 = 2130837606;
	public static final int gridwhite = 2130837607;
	public static final int help_2x = 2130837608;
	public static final int home_2x = 2130837609;
	/**
	 * homespot_off and homespot_on each come in base, _2x and _3x forms. That gives six ids from
	 * 2130837610 to 2130837615, with off before on.
	 */
	public static final int homespot_off = 2130837610;
	public static final int homespot_off_2x = 2130837611;
	public static final int homespot_off_3x = 2130837612;
	public static final int homespot_on = 2130837613;
	public static final int homespot_on_2x = 2130837614;
	public static final int homespot_on_3x = 2130837615;
	public static final int ic_launcher = 2130837616;
	public static final int info_2x = 2130837617;
	public static final int isracard = 2130837618;
	public static final int launch_3x = 2130837619;
	public static final int like_2x = 2130837620;
	/**
	 * The location family is uneven. Plain location has a _2x form but no _3x, while location_off
	 * and location_on each have all three forms, giving eight ids from 2130837621 to 2130837628.
	 */
	public static final int location = 2130837621;
	public static final int location_2x = 2130837622;
	public static final int location_off = 2130837623;
	public static final int location_off_2x = 2130837624;
	public static final int location_off_3x = 2130837625;
	public static final int location_on = 2130837626;
	public static final int location_on_2x = 2130837627;
	public static final int location_on_3x = 2130837628;
	public static final int mastercard = 2130837629;
	/**
	 * menu (2130837630) and menu_x2 (2130837639) are nine apart because eight menu_profile,
	 * menu_support_ and menu_task_ names sort between them. The _x2 and _x3 forms land after every
	 * other menu_ name because x sorts after p, s and t.
	 */
	public static final int menu = 2130837630;
	public static final int menu_profile = 2130837631;
	public static final int menu_profile_2x = 2130837632;
	public static final int menu_support_about = 2130837633;
	public static final int menu_support_about_2x = 2130837634;
	public static final int menu_support_icon = 2130837635;
	public static final int menu_support_icon_2x = 2130837636;
	public static final int menu_task_icon = 2130837637;
	public static final int menu_task_icon_2x = 2130837638;
	public static final int menu_x2 = 2130837639;
	public static final int menu_x3 = 2130837640;
	/**
	 * The nine messenger_ names occupy 2130837641 to 2130837649 with no gap, just before
	 * phone1_2x.
	 */
	public static final int messenger_bubble_large_blue = 2130837641;
	public static final int messenger_bubble_large_white = 2130837642;
	public static final int messenger_bubble_small_blue = 2130837643;
	public static final int messenger_bubble_small_white = 2130837644;
	public static final int messenger_button_blue_bg_round = 2130837645;
	public static final int messenger_button_blue_bg_selector = 2130837646;
	public static final int messenger_button_send_round_shadow = 2130837647;
	public static final int messenger_button_white_bg_round = 2130837648;
	public static final int messenger_button_white_bg_selector = 2130837649;
	public static final int phone1_2x = 2130837650;
	/**
	 * phone2 is the one phone entry with all three forms, at 2130837651 to 2130837653, directly
	 * above phone1_2x.
	 */
	public static final int phone2 = 2130837651;
	public static final int phone2_2x = 2130837652;
	public static final int phone2_3x = 2130837653;
	public static final int phone_call_black = 2130837654;
	public static final int phone_call_white = 2130837655;
	/**
	 * phonlist is used exactly as spelled. Its _x2 and _x3 forms follow at 2130837657 and
	 * 2130837658.
	 */
	public static final int phonlist = 2130837656;
	public static final int phonlist_x2 = 2130837657;
	public static final int phonlist_x3 = 2130837658;
	public static final int plus = 2130837659;
	public static final int point_2x = 2130837660;
	public static final int powered_by_google_dark = 2130837661;
	public static final int powered_by_google_light = 2130837662;
	public static final int price_details_2x = 2130837663;
	public static final int profile_2x = 2130837664;
	public static final int profile_default = 2130837665;
	public static final int progress_bar = 2130837666;
	public static final int ratingbar = 2130837667;
	/**
	 * replace_directions uses the _x2/_x3 spelling, at 2130837668 to 2130837670.
	 */
	public static final int replace_directions = 2130837668;
	public static final int replace_directions_x2 = 2130837669;
	public static final int replace_directions_x3 = 2130837670;
	public static final int sand_clock_3x = 2130837671;
	public static final int scoot_2x = 2130837672;
	public static final int scroll_arrow = 2130837673;
	public static final int search_loop = 2130837674;
	public static final int search_loop_2x = 2130837675;
	public static final int selected_2x = 2130837676;
	/**
	 * The sizes_ block holds five items (ball, carriage, drums, mixer, mobile), each with off and
	 * on in base, _2x and _3x forms, 30 ids in all from 2130837677 to 2130837706. Within this
	 * block an id is 2130837677 + 6 * item index + 3 * (0 for off, 1 for on) + form index. For
	 * sizes_drums_on_2x that gives 2130837677 + 12 + 3 + 1 = 2130837693, which matches its field.
	 */
	public static final int sizes_ball_off = 2130837677;
	public static final int sizes_ball_off_2x = 2130837678;
	public static final int sizes_ball_off_3x = 2130837679;
	public static final int sizes_ball_on = 2130837680;
	public static final int sizes_ball_on_2x = 2130837681;
	public static final int sizes_ball_on_3x = 2130837682;
	public static final int sizes_carriage_off = 2130837683;
	public static final int sizes_carriage_off_2x = 2130837684;
	public static final int sizes_carriage_off_3x = 2130837685;
	public static final int sizes_carriage_on = 2130837686;
	public static final int sizes_carriage_on_2x = 2130837687;
	public static final int sizes_carriage_on_3x = 2130837688;
	public static final int sizes_drums_off = 2130837689;
	public static final int sizes_drums_off_2x = 2130837690;
	public static final int sizes_drums_off_3x = 2130837691;
	public static final int sizes_drums_on = 2130837692;
	public static final int sizes_drums_on_2x = 2130837693;
	public static final int sizes_drums_on_3x = 2130837694;
	public static final int sizes_mixer_off = 2130837695;
	public static final int sizes_mixer_off_2x = 2130837696;
	public static final int sizes_mixer_off_3x = 2130837697;
	public static final int sizes_mixer_on = 2130837698;
	public static final int sizes_mixer_on_2x = 2130837699;
	public static final int sizes_mixer_on_3x = 2130837700;
	public static final int sizes_mobile_off = 2130837701;
	public static final int sizes_mobile_off_2x = 2130837702;
	public static final int sizes_mobile_off_3x = 2130837703;
	public static final int sizes_mobile_on = 2130837704;
	public static final int sizes_mobile_on_2x = 2130837705;
	public static final int sizes_mobile_on_3x = 2130837706;
	/**
	 * star_off_2x and star_on_2x are the only star entries, one apart at 2130837707 and
	 * 2130837708.
	 */
	public static final int star_off_2x = 2130837707;
	public static final int star_on_2x = 2130837708;
	public static final int statusbar_logo = 2130837709;
	public static final int statusbar_logo_2x = 2130837710;
	public static final int switch_background = 2130837711;
	public static final int tgcircle = 2130837712;
	public static final int thewolf = 2130837713;
	/**
	 * track, track_2x and track_3x use the _2x/_3x spelling and fill 2130837714 to 2130837716.
	 */
	public static final int track = 2130837714;
	public static final int track_2x = 2130837715;
	public static final int track_3x = 2130837716;
	public static final int unselected_2x = 2130837717;
	/**
	 * upload_homespot (2130837718) sits 108 ids above homespot_off because the sort goes by
	 * leading characters and u comes late. Its variants use the _x2/_x3 spelling, unlike the
	 * _2x/_3x spelling of homespot_.
	 */
	public static final int upload_homespot = 2130837718;
	public static final int upload_homespot_x2 = 2130837719;
	public static final int upload_homespot_x3 = 2130837720;
	public static final int visa = 2130837721;
	/**
	 * waiting_clock_3x closes the range at 2130837722. That is 218 above the first id, so the
	 * class holds 219 drawable ids in one unbroken run.
	 */
	public static final int waiting_clock_3x = 2130837722;
}
