/*
 * Maps 48 layout names to fixed int values that other code reads by name; the class holds only
 * constants and has no methods or state. Each field is a static final int set to a literal, so the
 * compiler copies its value into every class that uses it. A changed value here therefore reaches
 * those callers only when they are compiled again.
 */
package com.ellenia.grid.infra;

/**
 * The names run in alphabetical order, and their values rise in step, so declaration order and
 * value order agree.
 */
public final class LayoutRes {
    /**
     * The run starts here, and each later constant is one more than the one above it, so
     * fragment_home, the eighth name, is 2130903040 + 7 = 2130903047.
     */
    public static final int activity_main = 2130903040;
    public static final int bootview = 2130903041;
    public static final int com_facebook_activity_layout = 2130903042;
    public static final int com_facebook_login_fragment = 2130903043;
    public static final int com_facebook_tooltip_bubble = 2130903044;
    public static final int fragment_contact = 2130903045;
    public static final int fragment_feedback = 2130903046;
    public static final int fragment_home = 2130903047;
    public static final int fragment_info = 2130903048;
    public static final int fragment_itemdetails = 2130903049;
    public static final int fragment_locating = 2130903050;
    public static final int fragment_locatingresult = 2130903051;
    public static final int fragment_locationdetails = 2130903052;
    public static final int fragment_missiontracking = 2130903053;
    public static final int fragment_price = 2130903054;
    public static final int fragment_profile = 2130903055;
    public static final int fragment_rating = 2130903056;
    public static final int fragment_streetsearch = 2130903057;
    public static final int fragment_tracking = 2130903058;
    public static final int messenger_button_send_blue_large = 2130903059;
    public static final int messenger_button_send_blue_round = 2130903060;
    public static final int messenger_button_send_blue_small = 2130903061;
    public static final int messenger_button_send_white_large = 2130903062;
    public static final int messenger_button_send_white_round = 2130903063;
    public static final int messenger_button_send_white_small = 2130903064;
    /**
     * popup_firsttime is the 26th name, so its value is 2130903040 + 25 = 2130903065.
     */
    public static final int popup_firsttime = 2130903065;
    public static final int popup_image = 2130903066;
    public static final int popup_paymentrequest = 2130903067;
    public static final int popup_phoneverification = 2130903068;
    public static final int popup_streetnumber = 2130903069;
    public static final int popup_yaadpay = 2130903070;
    public static final int sidebar_menuitem = 2130903071;
    public static final int statusbar = 2130903072;
    public static final int widget_addpaymentmethod = 2130903073;
    public static final int widget_addressview = 2130903074;
    public static final int widget_checkbox = 2130903075;
    public static final int widget_creditcardinfo = 2130903076;
    public static final int widget_detailedswitch = 2130903077;
    public static final int widget_detailedtextview = 2130903078;
    public static final int widget_expandableview = 2130903079;
    public static final int widget_gridbutton = 2130903080;
    public static final int widget_locationselector = 2130903081;
    public static final int widget_locationswitcher = 2130903082;
    public static final int widget_missioncell = 2130903083;
    public static final int widget_price_details = 2130903084;
    public static final int widget_price_location = 2130903085;
    public static final int widget_stackviewmessage = 2130903086;
    /**
     * This is the last of the run, at 2130903040 + 47, so the 48 values are all distinct and leave
     * no gaps.
     */
    public static final int widget_trackingcell = 2130903087;
}
