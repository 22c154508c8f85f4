/*
 * Gives each of 296 names a distinct int, one public static final int per name, with no methods or
 * state. Checked across every field, the values cover each integer from 2131296256 to 2131296551
 * exactly once, so the 296 fields and the 296 numbers in that span match one to one. Many prefix
 * groups, such as contact_, price_ and locationdetails_, hold one unbroken run of values. That
 * makes the prefix the quickest guide to a name's neighbours by number.
 */
package com.ellenia.grid.infra;

/**
 * Integer identifiers, one public static final int per name. Each field is a compile-time
 * constant, so javac copies the number into every class that reads it. Changing a value here
 * without recompiling those classes leaves them holding the old number. Fields are declared in
 * name order, with uppercase before lowercase, which is why ImageView01 comes before actionNext.
 * Their values do not follow that order. No two names should share a value, or a lookup by number
 * would match more than one name.
 */
public final class IdRes {
    /**
     * ImageView01 to ImageView04 take the odd values 2131296339, 341, 343 and 345. info_bulletin1
     * to info_bulletin4 take the even values 2131296338, 340, 342 and 344 in between. Adjacent
     * numbers therefore need not belong to related names, and a name cannot be found from a value
     * by its position in this listing.
     */
    public static final int ImageView01 = 2131296339;
    public static final int ImageView02 = 2131296341;
    public static final int ImageView03 = 2131296343;
    public static final int ImageView04 = 2131296345;
    /**
     * The low band from 2131296256 to 2131296289 holds 34 names, among them actionNext, none,
     * hybrid, bottom, small and container. They are scattered through this listing by name but
     * packed together by value.
     */
    public static final int actionNext = 2131296257;
    public static final int adjust_height = 2131296258;
    public static final int adjust_width = 2131296259;
    public static final int auto = 2131296268;
    /**
     * backButton (2131296476) lies next to drawerButton (2131296474) and logo (2131296475) by
     * value, though they are far apart in this listing. Grouping by value and grouping by name
     * give different neighbours.
     */
    public static final int backButton = 2131296476;
    /**
     * bootView and bootView_image use an uppercase V, while bootview_message uses a lowercase one.
     * Java names are case-sensitive, so each must be written exactly as declared. The three values
     * run from 2131296290 to 2131296292.
     */
    public static final int bootView = 2131296290;
    public static final int bootView_image = 2131296291;
    public static final int bootview_message = 2131296292;
    /**
     * bottom, left, right and top take 2131296271 to 2131296274 in alphabetical order, with no
     * other name between them by value.
     */
    public static final int bottom = 2131296271;
    public static final int box_count = 2131296280;
    public static final int button = 2131296281;
    public static final int center = 2131296283;
    /**
     * The seven com_facebook_ names occupy 2131296293 to 2131296299 in a different order than
     * listed: fragment_container is lowest at 2131296293 and the tooltip bottom_pointer is highest
     * at 2131296299.
     */
    public static final int com_facebook_body_frame = 2131296295;
    public static final int com_facebook_button_xout = 2131296297;
    public static final int com_facebook_fragment_container = 2131296293;
    public static final int com_facebook_login_activity_progress_bar = 2131296294;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296299;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296298;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296296;
    /**
     * The eight contact_ names fill 2131296300 to 2131296307 with no gap. contact_header is lowest
     * and contact_sendBtn highest, so their order by value differs from their order by name.
     */
    public static final int contact_callus = 2131296301;
    public static final int contact_comments = 2131296304;
    public static final int contact_header = 2131296300;
    public static final int contact_note = 2131296305;
    public static final int contact_noteField = 2131296306;
    public static final int contact_phone = 2131296302;
    public static final int contact_phone_image = 2131296303;
    public static final int contact_sendBtn = 2131296307;
    /**
     * container (2131296289) is the top of the low band. The next value, 2131296290, belongs to
     * bootView.
     */
    public static final int container = 2131296289;
    public static final int dark = 2131296269;
    public static final int drawerButton = 2131296474;
    /**
     * The feedback_ names run from 2131296308 to 2131296316: header, subtitle, the six options,
     * then newDeliveryBtn, which is last by value though second by name.
     */
    public static final int feedback_header = 2131296308;
    public static final int feedback_newDeliveryBtn = 2131296316;
    /**
     * feedback_opt1 to feedback_opt6 run from 2131296310 to 2131296315 in steps of one. Other
     * numbered sets do not: ImageView01 to ImageView04 step by two. Refer to each option by its
     * own name rather than by adding an offset to the first one.
     */
    public static final int feedback_opt1 = 2131296310;
    public static final int feedback_opt2 = 2131296311;
    public static final int feedback_opt3 = 2131296312;
    public static final int feedback_opt4 = 2131296313;
    public static final int feedback_opt5 = 2131296314;
    public static final int feedback_opt6 = 2131296315;
    public static final int feedback_subtitle = 2131296309;
    /**
     * fragment_missiontracking_ names take 2131296394 to 2131296400. uppercontainer has the lowest
     * value and listview the highest, the reverse of where they stand in this listing.
     */
    public static final int fragment_missiontracking_listview = 2131296400;
    public static final int fragment_missiontracking_overlay = 2131296396;
    public static final int fragment_missiontracking_overlay_image = 2131296397;
    public static final int fragment_missiontracking_overlay_title1 = 2131296398;
    public static final int fragment_missiontracking_overlay_title2 = 2131296399;
    public static final int fragment_missiontracking_title = 2131296395;
    public static final int fragment_missiontracking_uppercontainer = 2131296394;
    /**
     * fragment_rating_ spans 2131296424 to 2131296430. streetsearch_edittext at 2131296431
     * separates it from fragment_tracking_, which starts at 2131296432.
     */
    public static final int fragment_rating_heading = 2131296424;
    public static final int fragment_rating_howas = 2131296427;
    public static final int fragment_rating_image = 2131296425;
    public static final int fragment_rating_name = 2131296426;
    public static final int fragment_rating_saveBtn = 2131296430;
    public static final int fragment_rating_stars = 2131296428;
    public static final int fragment_rating_text = 2131296429;
    /**
     * The ten fragment_tracking_ names fill 2131296432 to 2131296441.
     * fragment_tracking_centerRouteBtn and home_centerRouteBtn (2131296322) are unrelated numbers
     * despite the shared suffix.
     */
    public static final int fragment_tracking_centerRouteBtn = 2131296440;
    public static final int fragment_tracking_courierlabel = 2131296434;
    public static final int fragment_tracking_eta_heading = 2131296437;
    public static final int fragment_tracking_eta_label = 2131296438;
    public static final int fragment_tracking_etacontainer = 2131296436;
    public static final int fragment_tracking_listview = 2131296441;
    public static final int fragment_tracking_mapview = 2131296439;
    public static final int fragment_tracking_phone = 2131296435;
    public static final int fragment_tracking_profileimage = 2131296433;
    public static final int fragment_tracking_uppercontainer = 2131296432;
    /**
     * The ten home_ names occupy 2131296317 to 2131296327, except for 2131296321, which belongs to
     * mapview. So mapview sits inside the home_ run by value though it has no home_ prefix.
     */
    public static final int home_centerRouteBtn = 2131296322;
    public static final int home_continueBtn = 2131296327;
    public static final int home_phoneBtn = 2131296325;
    public static final int home_phoneBtn_container = 2131296323;
    public static final int home_phoneBtn_iv = 2131296324;
    public static final int home_phoneBtn_label = 2131296326;
    public static final int home_stubUpperContainer = 2131296319;
    public static final int home_upperContainer = 2131296317;
    public static final int home_upperContainerContent = 2131296320;
    public static final int home_upperContainer_vr = 2131296318;
    /**
     * hybrid, normal, satellite and terrain take 2131296261 to 2131296264, with none just below
     * them at 2131296260.
     */
    public static final int hybrid = 2131296261;
    public static final int icon_only = 2131296265;
    /**
     * The info_ names and ImageView01 to ImageView04 together fill 2131296328 to 2131296346.
     * info_bulletin5 (2131296346) closes that run, and this class has no ImageView05 to follow it.
     */
    public static final int info_bottomContent = 2131296334;
    public static final int info_bulletin1 = 2131296338;
    public static final int info_bulletin2 = 2131296340;
    public static final int info_bulletin3 = 2131296342;
    public static final int info_bulletin4 = 2131296344;
    public static final int info_bulletin5 = 2131296346;
    public static final int info_bulletins_carImage = 2131296337;
    public static final int info_labelBottom = 2131296333;
    public static final int info_labelMiddle = 2131296332;
    public static final int info_labelTop = 2131296331;
    public static final int info_scrollContent = 2131296330;
    public static final int info_scrollImage = 2131296335;
    public static final int info_scrollLabel = 2131296336;
    public static final int info_scrollView = 2131296328;
    public static final int info_test = 2131296329;
    public static final int inline = 2131296282;
    /**
     * At 2131296256 this is the lowest value in the class. The highest is
     * widget_trackingcell_eta_label at 2131296551, and every other value falls between those two.
     */
    public static final int item_touch_helper_previous_elevation = 2131296256;
    /**
     * itemdetails_ fills 2131296347 to 2131296362. Within it, itemdetails_size1 to
     * itemdetails_size5 form a run with a step of one at 2131296350 to 2131296354, right after
     * itemdetails_label1 at 2131296349.
     */
    public static final int itemdetails_bottomContainer = 2131296355;
    public static final int itemdetails_carCheckbox = 2131296357;
    public static final int itemdetails_continueBtn = 2131296362;
    public static final int itemdetails_describetimelabel = 2131296360;
    public static final int itemdetails_describetimetext = 2131296361;
    public static final int itemdetails_itemDescriptionText = 2131296348;
    public static final int itemdetails_label1 = 2131296349;
    public static final int itemdetails_overweightCheckbox = 2131296356;
    public static final int itemdetails_pickuptimesview = 2131296359;
    public static final int itemdetails_pickuptimeswitch = 2131296358;
    public static final int itemdetails_size1 = 2131296350;
    public static final int itemdetails_size2 = 2131296351;
    public static final int itemdetails_size3 = 2131296352;
    public static final int itemdetails_size4 = 2131296353;
    public static final int itemdetails_size5 = 2131296354;
    public static final int itemdetails_upperContainer = 2131296347;
    /**
     * large and small are 2131296284 and 2131296285, one apart by value but far apart in this
     * listing.
     */
    public static final int large = 2131296284;
    public static final int lay_down = 2131296275;
    public static final int left = 2131296272;
    public static final int light = 2131296270;
    /**
     * locating_ takes 2131296363 to 2131296365, and locatingresult_ continues at once with
     * 2131296366 to 2131296371. They are separate groups even though the names start the same way.
     */
    public static final int locating_cancelBtn = 2131296364;
    public static final int locating_image = 2131296363;
    public static final int locating_text = 2131296365;
    public static final int locatingresult_header = 2131296366;
    public static final int locatingresult_image = 2131296367;
    public static final int locatingresult_newDeliveryBtn = 2131296371;
    public static final int locatingresult_note = 2131296370;
    public static final int locatingresult_phone = 2131296369;
    public static final int locatingresult_subtitle = 2131296368;
    /**
     * The 22 locationdetails_ names fill 2131296372 to 2131296393 with no gap. upperContainer is
     * at the bottom and continueBtn at the top, in an order unrelated to the listing.
     */
    public static final int locationdetails_addressTextView = 2131296381;
    public static final int locationdetails_continueBtn = 2131296393;
    public static final int locationdetails_dropoffContainer = 2131296375;
    public static final int locationdetails_dropoffContainer_dropoffLabel = 2131296376;
    public static final int locationdetails_dropoffContainer_navicon = 2131296377;
    public static final int locationdetails_favoritecontainer = 2131296390;
    public static final int locationdetails_favoritecontainer_icon = 2131296391;
    public static final int locationdetails_favoritecontainer_label = 2131296392;
    public static final int locationdetails_hr = 2131296383;
    public static final int locationdetails_locationPicker = 2131296374;
    public static final int locationdetails_lowerContainer = 2131296385;
    public static final int locationdetails_lowerContainer_apttext = 2131296389;
    public static final int locationdetails_lowerContainer_contacttext = 2131296387;
    public static final int locationdetails_lowerContainer_extraDetailsContainer = 2131296386;
    public static final int locationdetails_lowerContainer_floortext = 2131296384;
    public static final int locationdetails_lowerContainer_instructionstext = 2131296388;
    public static final int locationdetails_phoneTextView = 2131296382;
    public static final int locationdetails_pickupContainer = 2131296378;
    public static final int locationdetails_pickupContainer_navicon = 2131296380;
    public static final int locationdetails_pickupContainer_pickupLabel = 2131296379;
    public static final int locationdetails_upperContainer = 2131296372;
    public static final int locationdetails_upperContainer_vr = 2131296373;
    public static final int logo = 2131296475;
    /**
     * mapview (2131296321) and fragment_tracking_mapview (2131296439) are separate identifiers,
     * and one cannot stand in for the other.
     */
    public static final int mapview = 2131296321;
    /**
     * messenger_send_button (2131296442) falls between fragment_tracking_listview (2131296441) and
     * popup_firsttime (2131296443).
     */
    public static final int messenger_send_button = 2131296442;
    /**
     * navList, statusbarContainer and container hold 2131296287 to 2131296289, just above
     * rootcontainer at 2131296286.
     */
    public static final int navList = 2131296287;
    public static final int none = 2131296260;
    public static final int normal = 2131296262;
    public static final int open_graph = 2131296277;
    public static final int page = 2131296278;
    /**
     * popup_firsttime here is 2131296443, while LayoutRes.popup_firsttime is 2130903065. The
     * same name holds different numbers in the two classes, so the class qualifier decides which
     * one is meant. widget_checkbox, widget_creditcardinfo, widget_locationselector,
     * widget_locationswitcher and popup_phoneverification repeat across the classes in the same
     * way.
     */
    public static final int popup_firsttime = 2131296443;
    public static final int popup_firsttime_emailText = 2131296448;
    public static final int popup_firsttime_header = 2131296444;
    public static final int popup_firsttime_phoneText = 2131296446;
    public static final int popup_firsttime_saveBtn = 2131296447;
    public static final int popup_firsttime_subtitle = 2131296445;
    public static final int popup_firsttime_tosLabel = 2131296449;
    /**
     * popup_image_ names take 2131296450 to 2131296452, with imageView lowest.
     * popup_paymentrequest_ follows at 2131296453 to 2131296458, and its closeBtn is first by
     * value.
     */
    public static final int popup_image_closeBtn = 2131296452;
    public static final int popup_image_deleteBtn = 2131296451;
    public static final int popup_image_imageView = 2131296450;
    public static final int popup_paymentrequest_amountLabel = 2131296455;
    public static final int popup_paymentrequest_closeBtn = 2131296453;
    public static final int popup_paymentrequest_denyBtn = 2131296458;
    public static final int popup_paymentrequest_infoLabel = 2131296456;
    public static final int popup_paymentrequest_sendBtn = 2131296457;
    public static final int popup_paymentrequest_upperLabel = 2131296454;
    /**
     * popup_phoneverification (2131296459) is just below the popup_phonever_ names at 2131296460
     * to 2131296464, even though it is listed after them.
     */
    public static final int popup_phonever_codeField = 2131296462;
    public static final int popup_phonever_mainTitle = 2131296461;
    public static final int popup_phonever_retryBtn = 2131296463;
    public static final int popup_phonever_saveBtn = 2131296464;
    public static final int popup_phonever_subTitle = 2131296460;
    public static final int popup_phoneverification = 2131296459;
    /**
     * popup_streetnumber_ holds 2131296466 to 2131296468, and view1 takes 2131296465 just below
     * it, far from view1's place in the listing.
     */
    public static final int popup_streetnumber_continueBtn = 2131296468;
    public static final int popup_streetnumber_label = 2131296466;
    public static final int popup_streetnumber_text = 2131296467;
    public static final int popup_yaadpay_closeButton = 2131296470;
    public static final int popup_yaadpay_webview = 2131296469;
    /**
     * price_ fills 2131296401 to 2131296415 with fifteen names. price_continueBtn at 2131296410
     * sits between lowerContainer (2131296409) and lowerContainer_label (2131296411).
     */
    public static final int price_continueBtn = 2131296410;
    public static final int price_descriptionContainer = 2131296404;
    public static final int price_descriptionContainer_image = 2131296405;
    public static final int price_descriptionContainer_label = 2131296406;
    public static final int price_lowerContainer = 2131296409;
    public static final int price_lowerContainer_currencyLabel = 2131296413;
    public static final int price_lowerContainer_detailsLabel = 2131296414;
    public static final int price_lowerContainer_imageView = 2131296415;
    public static final int price_lowerContainer_label = 2131296411;
    public static final int price_lowerContainer_priceLabel = 2131296412;
    public static final int price_middleContainer = 2131296408;
    public static final int price_stubMiddleContainer = 2131296407;
    public static final int price_upperContainer = 2131296401;
    public static final int price_upperContainer_subtitle = 2131296403;
    public static final int price_upperContainer_title = 2131296402;
    /**
     * profile_ holds 2131296416 to 2131296423, from upperLabel at the bottom to saveBtn at the
     * top.
     */
    public static final int profile_emailText = 2131296419;
    public static final int profile_fullnameText = 2131296417;
    public static final int profile_paymentContainer = 2131296421;
    public static final int profile_phoneText = 2131296418;
    public static final int profile_receiptLabel = 2131296422;
    public static final int profile_saveBtn = 2131296423;
    public static final int profile_stubPaymentContainer = 2131296420;
    public static final int profile_upperLabel = 2131296416;
    public static final int pull_out = 2131296276;
    public static final int right = 2131296273;
    public static final int rootcontainer = 2131296286;
    public static final int satellite = 2131296263;
    /**
     * sidebar_menuitem_img and sidebar_menuitem_text take 2131296471 and 2131296472.
     * statusbar_drawerButtonContainer, drawerButton, logo and backButton continue that run up to
     * 2131296476.
     */
    public static final int sidebar_menuitem_img = 2131296471;
    public static final int sidebar_menuitem_text = 2131296472;
    public static final int small = 2131296285;
    public static final int standard = 2131296266;
    public static final int statusbarContainer = 2131296288;
    public static final int statusbar_drawerButtonContainer = 2131296473;
    public static final int streetsearch_edittext = 2131296431;
    public static final int terrain = 2131296264;
    public static final int top = 2131296274;
    public static final int unknown = 2131296279;
    /**
     * view1 and view5 are the only view-numbered names here, at 2131296465 and 2131296491, 26
     * apart.
     */
    public static final int view1 = 2131296465;
    public static final int view5 = 2131296491;
    public static final int wide = 2131296267;
    /**
     * The widget_ names lie in 2131296477 to 2131296551, but view5 (2131296491) falls inside that
     * range, between widget_creditcardinfo_closeButton (2131296490) and
     * widget_detailedswitch_switchcontainer (2131296492).
     */
    public static final int widget_addpayment = 2131296477;
    public static final int widget_addpayment_image = 2131296479;
    public static final int widget_addpayment_pciLabel = 2131296480;
    public static final int widget_addpayment_text = 2131296478;
    public static final int widget_addressview_addressLabel = 2131296481;
    /**
     * widget_checkbox and its _btn and _text children are 2131296482 to 2131296484, parent first.
     * widget_creditcardinfo follows the same parent-first pattern, starting at 2131296485.
     */
    public static final int widget_checkbox = 2131296482;
    public static final int widget_checkbox_btn = 2131296483;
    public static final int widget_checkbox_text = 2131296484;
    public static final int widget_creditcardinfo = 2131296485;
    public static final int widget_creditcardinfo_cardsuffix = 2131296488;
    public static final int widget_creditcardinfo_closeButton = 2131296490;
    public static final int widget_creditcardinfo_closeLabel = 2131296489;
    public static final int widget_creditcardinfo_container = 2131296486;
    public static final int widget_creditcardinfo_image = 2131296487;
    /**
     * In widget_detailedswitch_ the listing starts with offcheckmark, but the lowest value,
     * 2131296492, belongs to switchcontainer.
     */
    public static final int widget_detailedswitch_offcheckmark = 2131296494;
    public static final int widget_detailedswitch_oncheckmark = 2131296495;
    public static final int widget_detailedswitch_switchText = 2131296497;
    public static final int widget_detailedswitch_switchcontainer = 2131296492;
    public static final int widget_detailedswitch_title = 2131296496;
    public static final int widget_detailedswitch_toggle = 2131296493;
    public static final int widget_detailedtextview_drawable = 2131296498;
    public static final int widget_detailedtextview_edittext = 2131296500;
    public static final int widget_detailedtextview_title = 2131296499;
    public static final int widget_detailedtextview_underline = 2131296501;
    public static final int widget_expandableview_arrow = 2131296503;
    public static final int widget_expandableview_textview = 2131296502;
    public static final int widget_gridbutton_arrow = 2131296505;
    public static final int widget_gridbutton_container = 2131296504;
    public static final int widget_gridbutton_text = 2131296506;
    /**
     * widget_locationselector (2131296507) is the group's own id. Its dropoff block takes
     * 2131296508 to 2131296511 and its pickup block 2131296512 to 2131296515. In each block the
     * value order is container, selectLocation, label, then arrow.
     */
    public static final int widget_locationselector = 2131296507;
    public static final int widget_locationselector_dropoffContainer = 2131296508;
    /**
     * Within this group, name order and value order differ: the arrow sorts first by name but
     * holds 2131296511, above selectLocation at 2131296509.
     */
    public static final int widget_locationselector_dropoffContainer_arrow = 2131296511;
    public static final int widget_locationselector_dropoffContainer_dropoffLabel = 2131296510;
    public static final int widget_locationselector_dropoffContainer_selectLocation = 2131296509;
    public static final int widget_locationselector_pickupContainer = 2131296512;
    public static final int widget_locationselector_pickupContainer_arrow = 2131296515;
    public static final int widget_locationselector_pickupContainer_pickupLabel = 2131296514;
    public static final int widget_locationselector_pickupContainer_selectLocation = 2131296513;
    /**
     * In widget_locationswitcher_ the switchBtn (2131296520) lies between the dropoff block
     * (2131296517 to 2131296519) and the pickup block (2131296521 to 2131296523), though it is
     * listed last.
     */
    public static final int widget_locationswitcher = 2131296516;
    public static final int widget_locationswitcher_dropoffContainer = 2131296517;
    public static final int widget_locationswitcher_dropoffContainer_dropoffLabel = 2131296518;
    public static final int widget_locationswitcher_dropoffContainer_selectLocation = 2131296519;
    public static final int widget_locationswitcher_pickupContainer = 2131296521;
    public static final int widget_locationswitcher_pickupContainer_pickupLabel = 2131296522;
    public static final int widget_locationswitcher_pickupContainer_selectLocation = 2131296523;
    public static final int widget_locationswitcher_switchBtn = 2131296520;
    /**
     * widget_missioncell_ spans 2131296524 to 2131296530. The four endcontainer names come first
     * by value, then actionBtn, startcontainer and title.
     */
    public static final int widget_missioncell_actionBtn = 2131296528;
    public static final int widget_missioncell_endcontainer = 2131296524;
    public static final int widget_missioncell_endcontainer_image = 2131296526;
    public static final int widget_missioncell_endcontainer_profileimage = 2131296525;
    public static final int widget_missioncell_endcontainer_text = 2131296527;
    public static final int widget_missioncell_startcontainer = 2131296529;
    public static final int widget_missioncell_title = 2131296530;
    /**
     * widget_pricedetails (2131296531 to 2131296533) and widget_pricelocation (2131296534 to
     * 2131296540) are separate groups. In pricelocation the dropoff names come before the pickup
     * names by value.
     */
    public static final int widget_pricedetails = 2131296531;
    public static final int widget_pricedetails_note = 2131296533;
    public static final int widget_pricedetails_title = 2131296532;
    public static final int widget_pricelocation = 2131296534;
    public static final int widget_pricelocation_dropoffInstructions = 2131296537;
    public static final int widget_pricelocation_dropoffLabel = 2131296535;
    public static final int widget_pricelocation_dropoffText = 2131296536;
    public static final int widget_pricelocation_pickupInstructions = 2131296540;
    public static final int widget_pricelocation_pickupLabel = 2131296538;
    public static final int widget_pricelocation_pickupText = 2131296539;
    /**
     * widget_stackviewmessage_closeBtn and widget_stackviewmessage_text are 2131296541 and
     * 2131296542, just below the trackingcell group.
     */
    public static final int widget_stackviewmessage_closeBtn = 2131296541;
    public static final int widget_stackviewmessage_text = 2131296542;
    /**
     * widget_trackingcell_ fills 2131296543 to 2131296551. incomplete_container, listed last, has
     * the lowest value, and eta_label has the highest.
     */
    public static final int widget_trackingcell_address = 2131296545;
    public static final int widget_trackingcell_checkmark = 2131296547;
    public static final int widget_trackingcell_complete_container = 2131296546;
    public static final int widget_trackingcell_completed_address = 2131296548;
    public static final int widget_trackingcell_eta_heading = 2131296550;
    public static final int widget_trackingcell_eta_label = 2131296551;
    public static final int widget_trackingcell_etacontainer = 2131296549;
    public static final int widget_trackingcell_heading = 2131296544;
    public static final int widget_trackingcell_incomplete_container = 2131296543;
}
