/*
 * Holds one int constant per named string, with a DIC_ prefix on most names and an rta_ prefix on
 * the last five, so code can refer to each string by name instead of by number. The class is
 * final, and every field is public static final, so it carries no per-instance state and nothing
 * can change a value once the class is loaded. Most fields get their value in their declaration.
 * Eight are declared without one and get their value in the static block at the end. Under the
 * Java language rules, that split decides which fields count as compile-time constants.
 */
package com.ellenia.grid.infra;

/**
 * Maps the dictionary names to their string resource IDs.
 */
public final class StringResourceIds {

    /**
     * This is the lowest DIC_ value. Within the DIC_ group, names run in ASCII order and each
     * value is one more than the field above it. DIC_BICYCLE is 2131034160 + 1 = 2131034161 and
     * DIC_CAMERA_ROLL is 2131034162, so a name's position in the list and its number agree.
     */
    public static final int DIC_ADD_UNDERLINE = 2131034160;

    /**
     * This field has a constant initializer, which makes it a constant variable in Java. Another
     * class that reads it has 2131034161 fixed into its own code when it is built, and the field
     * can label a switch case.
     */
    public static final int DIC_BICYCLE = 2131034161;

    public static final int DIC_CAMERA_ROLL = 2131034162;

    public static final int DIC_CANCEL = 2131034163;

    public static final int DIC_CAR = 2131034164;

    public static final int DIC_CONFIRM = 2131034165;

    public static final int DIC_CONFIRM_MESSAGE = 2131034166;

    public static final int DIC_CONTACT_CALL_US = 2131034167;

    public static final int DIC_CONTACT_COMMENTS = 2131034168;

    public static final int DIC_CONTACT_HELP = 2131034169;

    public static final int DIC_CONTACT_NOTE = 2131034170;

    /**
     * This field is a blank final and is assigned 2131034171 in the static block, the slot between
     * DIC_CONTACT_NOTE (2131034170) and DIC_DATA_LOST_BODY (2131034172). Because its initializer
     * is not in the declaration, it is not a constant variable. A switch cannot use it as a case
     * label, and each read fetches the value at run time after this class has been initialized.
     */
    public static final int DIC_CONTINUE;

    public static final int DIC_DATA_LOST_BODY = 2131034172;

    public static final int DIC_DATA_LOST_TITLE = 2131034173;

    public static final int DIC_DONE = 2131034174;

    public static final int DIC_EDIT = 2131034175;

    public static final int DIC_EDITA = 2131034176;

    /**
     * The DIC_ERROR_ names start here and run to DIC_ERROR_WHOOPS (2131034209). Their values stay
     * in step with the rest of the DIC_ sequence, so a name sorted between two others also gets
     * the number between theirs.
     */
    public static final int DIC_ERROR_ACTIVATION_PROBLEM = 2131034177;

    public static final int DIC_ERROR_ADD_CREDIT_CARD = 2131034178;

    /**
     * This is another blank final, set to 2131034179 in the static block, one above
     * DIC_ERROR_ADD_CREDIT_CARD. Like DIC_CONTINUE, it cannot serve as a switch case label.
     */
    public static final int DIC_ERROR_BAD_VERIFICATION_CODE;

    public static final int DIC_ERROR_BASE_POINTS = 2131034180;

    public static final int DIC_ERROR_EMPTY_MESSAGE = 2131034181;

    public static final int DIC_ERROR_EMPTY_PROFILE = 2131034182;

    /**
     * This blank final is assigned 2131034183 in the static block, filling the gap between
     * DIC_ERROR_EMPTY_PROFILE (2131034182) and DIC_ERROR_FILL_STREET_NUMBER (2131034184).
     */
    public static final int DIC_ERROR_FATAL_ERROR;

    public static final int DIC_ERROR_FILL_STREET_NUMBER = 2131034184;

    public static final int DIC_ERROR_FIRST_MUST_BE_PICKUP = 2131034185;

    /**
     * The _ANDROID and _IOS variants are separate fields with adjacent values, 2131034186 and
     * 2131034187, followed by the _IOS_ALWAYS field at 2131034188. Each platform variant therefore
     * has an ID of its own.
     */
    public static final int DIC_ERROR_GPS_ANDROID = 2131034186;

    public static final int DIC_ERROR_GPS_IOS = 2131034187;

    public static final int DIC_ERROR_GPS_IOS_ALWAYS = 2131034188;

    public static final int DIC_ERROR_INFORMATION = 2131034189;

    public static final int DIC_ERROR_INVALID_ADDRESS = 2131034190;

    public static final int DIC_ERROR_LAST_CANT_BE_PICKUP = 2131034191;

    public static final int DIC_ERROR_LOCATION_EXISTS = 2131034192;

    public static final int DIC_ERROR_MANDATORY_CAR = 2131034193;

    public static final int DIC_ERROR_MATCHING_LOCATIONS = 2131034194;

    public static final int DIC_ERROR_MIN_VERSION = 2131034195;

    public static final int DIC_ERROR_MIN_VERSION_GOOGLE_PLAY = 2131034196;

    public static final int DIC_ERROR_MISSING_CARD = 2131034197;

    public static final int DIC_ERROR_MISSING_FULLNAME = 2131034198;

    /**
     * This blank final gets 2131034199 in the static block. It is distinct from
     * DIC_ITEMDETAILS_MISSING_INFO (2131034248), even though the name endings match.
     */
    public static final int DIC_ERROR_MISSING_INFO;

    public static final int DIC_ERROR_MISSING_PHONE_AND_ADDRESS = 2131034200;

    public static final int DIC_ERROR_NO_INTERNET = 2131034201;

    public static final int DIC_ERROR_NO_SUCH_LOCATION = 2131034202;

    public static final int DIC_ERROR_PENDING_MISSIONS = 2131034203;

    public static final int DIC_ERROR_PICK_LOCATION_DETAILS = 2131034204;

    public static final int DIC_ERROR_PRICE_MISSING = 2131034205;

    public static final int DIC_ERROR_ROUTING_FAILED = 2131034206;

    public static final int DIC_ERROR_SAY_SOMETHING = 2131034207;

    /**
     * This blank final is assigned 2131034208 in the static block, one below DIC_ERROR_WHOOPS,
     * which ends the DIC_ERROR_ run.
     */
    public static final int DIC_ERROR_TRY_AGAIN;

    public static final int DIC_ERROR_WHOOPS = 2131034209;

    public static final int DIC_FAVORITEPICKER_APPEAR = 2131034210;

    public static final int DIC_FAVORITEPICKER_EMPTY = 2131034211;

    public static final int DIC_FAVORITEPICKER_HEADER = 2131034212;

    public static final int DIC_FAVORITEWIDGET_FAVORITES = 2131034213;

    public static final int DIC_FAVORITEWIDGET_HEADER = 2131034214;

    public static final int DIC_FAVORITEWIDGET_HOME = 2131034215;

    public static final int DIC_FAVORITEWIDGET_SAVE = 2131034216;

    public static final int DIC_FAVORITEWIDGET_WORK = 2131034217;

    public static final int DIC_FEEDBACK_NEWORDER = 2131034218;

    public static final int DIC_FEEDBACK_OPT1 = 2131034219;

    public static final int DIC_FEEDBACK_OPT2 = 2131034220;

    public static final int DIC_FEEDBACK_OPT3 = 2131034221;

    public static final int DIC_FEEDBACK_OPT4 = 2131034222;

    public static final int DIC_FEEDBACK_OPT5 = 2131034223;

    public static final int DIC_FEEDBACK_SUBTITLE = 2131034224;

    public static final int DIC_FEEDBACK_TITLE = 2131034225;

    public static final int DIC_FLEXIBLE = 2131034226;

    public static final int DIC_FULLNAME = 2131034227;

    public static final int DIC_GOT_IT = 2131034228;

    /**
     * This blank final gets 2131034229 in the static block, between DIC_GOT_IT (2131034228) and
     * DIC_HOME_ADDRESS (2131034230).
     */
    public static final int DIC_HI;

    public static final int DIC_HOME_ADDRESS = 2131034230;

    public static final int DIC_HOME_PHONE_CALL = 2131034231;

    public static final int DIC_HOME_RESET_CONFIRM = 2131034232;

    public static final int DIC_HOME_SELECT_PICKUP = 2131034233;

    public static final int DIC_IMMEDIATE = 2131034234;

    /**
     * The numbered suffixes, ALPHA1 and ALPHA2 and then GUIDELINE1 through GUIDELINE6, map to
     * consecutive values 2131034235 through 2131034242. A name's digit therefore does not directly
     * give its offset.
     */
    public static final int DIC_INFO_TEXT_ALPHA1 = 2131034235;

    public static final int DIC_INFO_TEXT_ALPHA2 = 2131034236;

    public static final int DIC_INFO_TEXT_GUIDELINE1 = 2131034237;

    public static final int DIC_INFO_TEXT_GUIDELINE2 = 2131034238;

    public static final int DIC_INFO_TEXT_GUIDELINE3 = 2131034239;

    public static final int DIC_INFO_TEXT_GUIDELINE4 = 2131034240;

    public static final int DIC_INFO_TEXT_GUIDELINE5 = 2131034241;

    public static final int DIC_INFO_TEXT_GUIDELINE6 = 2131034242;

    public static final int DIC_INFO_TEXT_MISSION = 2131034243;

    public static final int DIC_INFO_TEXT_SOME_GUIDELINES = 2131034244;

    public static final int DIC_ITEMDETAILS_CAR_MANDATORY = 2131034245;

    public static final int DIC_ITEMDETAILS_DESCRIBE_TIME = 2131034246;

    public static final int DIC_ITEMDETAILS_FLEXIBLE = 2131034247;

    public static final int DIC_ITEMDETAILS_MISSING_INFO = 2131034248;

    public static final int DIC_ITEMDETAILS_OVER_10KGS = 2131034249;

    public static final int DIC_ITEMDETAILS_PICKUPTIME = 2131034250;

    public static final int DIC_ITEMDETAILS_SIZE = 2131034251;

    public static final int DIC_ITEMDETAILS_TAKING_WHAT = 2131034252;

    public static final int DIC_KILOMETERS = 2131034253;

    /**
     * LOCATINGRESULT_ fields come before DIC_LOCATING_LOCATING_COURIER because in ASCII 'R' sorts
     * before '_'. The values follow that same order, ending at TITLE3 = 2131034264, with the
     * courier field at 2131034265.
     */
    public static final int DIC_LOCATINGRESULT_ANYTHINGELSE = 2131034254;

    public static final int DIC_LOCATINGRESULT_ANYTHINGELSE2 = 2131034255;

    public static final int DIC_LOCATINGRESULT_DELIVERED_BY = 2131034256;

    public static final int DIC_LOCATINGRESULT_EXPECT = 2131034257;

    public static final int DIC_LOCATINGRESULT_GOTIT = 2131034258;

    public static final int DIC_LOCATINGRESULT_INFO = 2131034259;

    public static final int DIC_LOCATINGRESULT_ONIT = 2131034260;

    public static final int DIC_LOCATINGRESULT_THEWOLF = 2131034261;

    public static final int DIC_LOCATINGRESULT_TITLE1 = 2131034262;

    public static final int DIC_LOCATINGRESULT_TITLE2 = 2131034263;

    public static final int DIC_LOCATINGRESULT_TITLE3 = 2131034264;

    public static final int DIC_LOCATING_LOCATING_COURIER = 2131034265;

    /**
     * The DIC_LOCATIONDETAILS_ names take the seventeen values 2131034266 to 2131034282. APARTMENT
     * comes before APT because 'A' sorts before 'T' at the fourth letter.
     */
    public static final int DIC_LOCATIONDETAILS_ADD_INSTRUCTIONS = 2131034266;

    public static final int DIC_LOCATIONDETAILS_ADD_LOCATION_X = 2131034267;

    public static final int DIC_LOCATIONDETAILS_ADD_POINT = 2131034268;

    public static final int DIC_LOCATIONDETAILS_APARTMENT = 2131034269;

    public static final int DIC_LOCATIONDETAILS_APT = 2131034270;

    public static final int DIC_LOCATIONDETAILS_CLEAR = 2131034271;

    public static final int DIC_LOCATIONDETAILS_CONTACT = 2131034272;

    public static final int DIC_LOCATIONDETAILS_CONTACT_DROPOFF = 2131034273;

    public static final int DIC_LOCATIONDETAILS_CONTACT_PICKUP = 2131034274;

    public static final int DIC_LOCATIONDETAILS_EDIT_POINT = 2131034275;

    public static final int DIC_LOCATIONDETAILS_ENTFLOORAPT = 2131034276;

    public static final int DIC_LOCATIONDETAILS_ENTRANCE = 2131034277;

    public static final int DIC_LOCATIONDETAILS_FLOOR = 2131034278;

    public static final int DIC_LOCATIONDETAILS_POINT_PHONE = 2131034279;

    public static final int DIC_LOCATIONDETAILS_SET_HOMEPAGE = 2131034280;

    public static final int DIC_LOCATIONDETAILS_THIS_DROPOFF = 2131034281;

    public static final int DIC_LOCATIONDETAILS_THIS_PICKUP = 2131034282;

    public static final int DIC_MAIN_ADD_ADDRESS = 2131034283;

    public static final int DIC_MAIN_DELIVERY_DESCRIPTION = 2131034284;

    public static final int DIC_MAIN_DROPOFF_ADDRESS = 2131034285;

    public static final int DIC_MAIN_LOCATE_COURIER = 2131034286;

    public static final int DIC_MAIN_PICKUP_ADDRESS = 2131034287;

    public static final int DIC_MAIN_UPPER_CONTAINER_TEXT = 2131034288;

    public static final int DIC_NEXT = 2131034289;

    public static final int DIC_NO = 2131034290;

    public static final int DIC_NO_INTERNET = 2131034291;

    public static final int DIC_NO_VALUE = 2131034292;

    public static final int DIC_OK = 2131034293;

    public static final int DIC_ONE_MOMENT = 2131034294;

    /**
     * The DIC_OP_ names start here with the five BOTTOMMENU labels at 2131034295 to 2131034299 and
     * run through DIC_OP_WATCH at 2131034391. This makes them the largest single-prefix run in the
     * class.
     */
    public static final int DIC_OP_BOTTOMMENU_LABEL_1 = 2131034295;

    public static final int DIC_OP_BOTTOMMENU_LABEL_2 = 2131034296;

    public static final int DIC_OP_BOTTOMMENU_LABEL_3 = 2131034297;

    public static final int DIC_OP_BOTTOMMENU_LABEL_4 = 2131034298;

    public static final int DIC_OP_BOTTOMMENU_LABEL_5 = 2131034299;

    public static final int DIC_OP_CALL = 2131034300;

    public static final int DIC_OP_CANCEL = 2131034301;

    public static final int DIC_OP_CAR_MISSION = 2131034302;

    public static final int DIC_OP_CHAT = 2131034303;

    public static final int DIC_OP_COMMENTS = 2131034304;

    public static final int DIC_OP_COMPLETE_MISSION = 2131034305;

    public static final int DIC_OP_CONFIRM_END_SHIFT = 2131034306;

    public static final int DIC_OP_CUSTOMER = 2131034307;

    public static final int DIC_OP_DROPOFF_TIME = 2131034308;

    public static final int DIC_OP_END_SHIFT = 2131034309;

    public static final int DIC_OP_FROM = 2131034310;

    public static final int DIC_OP_GALLERY = 2131034311;

    public static final int DIC_OP_HISTORY_CURRENT_MONTH = 2131034312;

    public static final int DIC_OP_HISTORY_ENDED = 2131034313;

    public static final int DIC_OP_HISTORY_LAST_MONTH = 2131034314;

    public static final int DIC_OP_HISTORY_LAST_SEVEN_DAYS = 2131034315;

    public static final int DIC_OP_HISTORY_LAST_SIXTY_DAYS = 2131034316;

    public static final int DIC_OP_HISTORY_MISSIONS = 2131034317;

    public static final int DIC_OP_HISTORY_NO_MISSIONS = 2131034318;

    public static final int DIC_OP_HOME_DROPOFF = 2131034319;

    public static final int DIC_OP_HOME_PICKUP = 2131034320;

    public static final int DIC_OP_HOME_SELECT_LOCATION = 2131034321;

    public static final int DIC_OP_IMMEDIATE = 2131034322;

    public static final int DIC_OP_INFO_GUIDELINES_1 = 2131034323;

    public static final int DIC_OP_INFO_GUIDELINES_2 = 2131034324;

    public static final int DIC_OP_INFO_GUIDELINES_3 = 2131034325;

    public static final int DIC_OP_INFO_GUIDELINES_4 = 2131034326;

    public static final int DIC_OP_INFO_GUIDELINES_ADDITIONAL = 2131034327;

    public static final int DIC_OP_INFO_GUIDELINES_APPROVE = 2131034328;

    public static final int DIC_OP_INFO_TOS_AGREE = 2131034329;

    public static final int DIC_OP_INPROGRESS_WAIT_1 = 2131034330;

    public static final int DIC_OP_INPROGRESS_WAIT_2 = 2131034331;

    public static final int DIC_OP_INPROGRESS_WAIT_FOR_MISSIONS = 2131034332;

    public static final int DIC_OP_ITEM = 2131034333;

    public static final int DIC_OP_I_WANT = 2131034334;

    public static final int DIC_OP_MISSION = 2131034335;

    public static final int DIC_OP_MISSIONDETAILS_CALL = 2131034336;

    public static final int DIC_OP_MISSIONDETAILS_NAVIGATE = 2131034337;

    public static final int DIC_OP_MISSIONDETAILS_SIGNATURE = 2131034338;

    /**
     * MISSIONDETAILS_ (2131034336 to 2131034338), then MISSIONS_ (2131034339 and 2131034340), then
     * MISSION_ (2131034341 onward). This follows ASCII order, where 'D' < 'S' < '_', so names
     * sharing a stem are not grouped by how they read.
     */
    public static final int DIC_OP_MISSIONS_IN_PROGRESS = 2131034339;

    public static final int DIC_OP_MISSIONS_WAITING = 2131034340;

    public static final int DIC_OP_MISSION_COMPLETED = 2131034341;

    public static final int DIC_OP_MISSION_TAKEN = 2131034342;

    public static final int DIC_OP_MISSION_YOURS = 2131034343;

    public static final int DIC_OP_NAVIGATE = 2131034344;

    public static final int DIC_OP_NOT_IN_SHIFT = 2131034345;

    public static final int DIC_OP_ONE_MOMENT = 2131034346;

    public static final int DIC_OP_OOPS = 2131034347;

    public static final int DIC_OP_PENDING_ACCEPT_TOS = 2131034348;

    public static final int DIC_OP_PENDING_WAIT_1 = 2131034349;

    public static final int DIC_OP_PENDING_WAIT_2 = 2131034350;

    public static final int DIC_OP_PENDING_WAIT_FOR_MISSION = 2131034351;

    public static final int DIC_OP_PUSH_MISSION_STARTED = 2131034352;

    public static final int DIC_OP_SCOOTER_MISSION = 2131034353;

    public static final int DIC_OP_SELECT_LOCATION = 2131034354;

    public static final int DIC_OP_SELECT_VEHICLE = 2131034355;

    public static final int DIC_OP_SEND_DETAILS = 2131034356;

    /**
     * The share body and subject each come in _ANDROID and _IOS forms with distinct IDs:
     * 2131034357/2131034358 for the body and 2131034363/2131034364 for the subject. The
     * SHARE_FOOTER and SHARE_INFO_ fields sit between them in sorted order.
     */
    public static final int DIC_OP_SHARE_BODY_ANDROID = 2131034357;

    public static final int DIC_OP_SHARE_BODY_IOS = 2131034358;

    public static final int DIC_OP_SHARE_FOOTER = 2131034359;

    public static final int DIC_OP_SHARE_INFO_1 = 2131034360;

    public static final int DIC_OP_SHARE_INFO_2 = 2131034361;

    public static final int DIC_OP_SHARE_INFO_3 = 2131034362;

    public static final int DIC_OP_SHARE_SUBJECT_ANDROID = 2131034363;

    public static final int DIC_OP_SHARE_SUBJECT_IOS = 2131034364;

    public static final int DIC_OP_SIDEBAR_CASH = 2131034365;

    public static final int DIC_OP_SIDEBAR_CHAT_SUPPORT = 2131034366;

    public static final int DIC_OP_SIDEBAR_END_SHIFT = 2131034367;

    public static final int DIC_OP_SIDEBAR_HISTORY = 2131034368;

    public static final int DIC_OP_SIDEBAR_INFO = 2131034369;

    public static final int DIC_OP_SIDEBAR_PHONE_SUPPORT = 2131034370;

    public static final int DIC_OP_SIDEBAR_START_SHIFT = 2131034371;

    public static final int DIC_OP_SIGNATURE_CLEAN = 2131034372;

    public static final int DIC_OP_SIGNATURE_DROPOFF_ADDRESS = 2131034373;

    public static final int DIC_OP_SIGNATURE_RECP_NAME = 2131034374;

    public static final int DIC_OP_SIGNATURE_SUBTITLE = 2131034375;

    public static final int DIC_OP_SIGNATURE_TITLE = 2131034376;

    public static final int DIC_OP_START = 2131034377;

    public static final int DIC_OP_STATUS = 2131034378;

    public static final int DIC_OP_THANKS = 2131034379;

    public static final int DIC_OP_TO = 2131034380;

    public static final int DIC_OP_TODAY = 2131034381;

    public static final int DIC_OP_UNREG_BECOME_AN_OPERATOR = 2131034382;

    public static final int DIC_OP_UNREG_CONTACT_YOU = 2131034383;

    public static final int DIC_OP_UNREG_CONTACT_YOU_2 = 2131034384;

    public static final int DIC_OP_UNREG_EXCELLENT = 2131034385;

    public static final int DIC_OP_UNREG_INFO = 2131034386;

    public static final int DIC_OP_UNREG_JOIN = 2131034387;

    public static final int DIC_OP_VEHICLE_AND_LOCATION = 2131034388;

    public static final int DIC_OP_WAITING_FOR_MISSION = 2131034389;

    public static final int DIC_OP_WAIT_BEFORE_GO = 2131034390;

    public static final int DIC_OP_WATCH = 2131034391;

    public static final int DIC_OTHER = 2131034392;

    /**
     * DIC_PAYMENTREQUEST_ fields (2131034393 to 2131034396) sort ahead of DIC_PAYMENT_ fields
     * because 'R' precedes '_'. The two groups still form one unbroken numeric run.
     */
    public static final int DIC_PAYMENTREQUEST_CONFIRM = 2131034393;

    public static final int DIC_PAYMENTREQUEST_CONFIRMATION = 2131034394;

    public static final int DIC_PAYMENTREQUEST_DENY = 2131034395;

    public static final int DIC_PAYMENTREQUEST_INFO = 2131034396;

    public static final int DIC_PAYMENT_ADD_CARD = 2131034397;

    public static final int DIC_PAYMENT_CARD_REMOVED = 2131034398;

    public static final int DIC_PAYMENT_CREDIT_CARD_CVC = 2131034399;

    public static final int DIC_PAYMENT_CREDIT_CARD_EXPIRY = 2131034400;

    public static final int DIC_PAYMENT_CREDIT_CARD_NUMBER = 2131034401;

    public static final int DIC_PAYMENT_CURRENT_CARD = 2131034402;

    public static final int DIC_PAYMENT_DENY_CALLBACK = 2131034403;

    public static final int DIC_PAYMENT_FILL_DETAILS = 2131034404;

    public static final int DIC_PAYMENT_NO_METHOD = 2131034405;

    public static final int DIC_PAYMENT_TITLE = 2131034406;

    public static final int DIC_PENDING_APPROVAL = 2131034407;

    /**
     * DIC_PHONEVER_ names sort before DIC_PHONE_ names because 'V' precedes '_'. This puts the two
     * blank finals below, at 2131034412 and 2131034413, just ahead of DIC_PHONE_AGREE at
     * 2131034414.
     */
    public static final int DIC_PHONEVER_CODE = 2131034408;

    public static final int DIC_PHONEVER_DEVICE_VERIFICATION = 2131034409;

    public static final int DIC_PHONEVER_DID_NOT_RECEIVE_CODE = 2131034410;

    public static final int DIC_PHONEVER_PLACEHOLDER = 2131034411;

    /**
     * This blank final gets 2131034412 in the static block. Unlike its neighbours at 2131034411
     * and 2131034414, it is not a compile-time constant.
     */
    public static final int DIC_PHONEVER_RESENT;

    /**
     * This blank final gets 2131034413 in the static block, which makes it the last of the eight
     * fields set there and the highest value among them.
     */
    public static final int DIC_PHONEVER_VERIFY_TEXT;

    public static final int DIC_PHONE_AGREE = 2131034414;

    public static final int DIC_PHONE_FIRST_TIME = 2131034415;

    public static final int DIC_PHONE_INVALID_EMAIL = 2131034416;

    public static final int DIC_PHONE_INVALID_PHONE = 2131034417;

    public static final int DIC_PHONE_MY_EMAIL = 2131034418;

    public static final int DIC_PHONE_MY_PHONE = 2131034419;

    public static final int DIC_PHONE_TYPE_IN = 2131034420;

    public static final int DIC_POINTS = 2131034421;

    public static final int DIC_PRICING_CAR = 2131034422;

    public static final int DIC_PRICING_DETAILS = 2131034423;

    public static final int DIC_PRICING_DROPOFF = 2131034424;

    public static final int DIC_PRICING_INSTRUCTIONS = 2131034425;

    public static final int DIC_PRICING_ORDER = 2131034426;

    /**
     * The four PRICING_PARTS_ charge and note names sit inside the PRICING_ run, from 2131034427
     * to 2131034432. DIC_PRICING_PICKUP and DIC_PRICING_TOTAL continue after them at 2131034433
     * and 2131034434 because 'P' and 'T' sort after "PARTS".
     */
    public static final int DIC_PRICING_PARTS_FRIDAY_CHARGES = 2131034427;

    public static final int DIC_PRICING_PARTS_HEAVY_ITEM = 2131034428;

    public static final int DIC_PRICING_PARTS_NIGHT_CHARGES = 2131034429;

    public static final int DIC_PRICING_PARTS_NOTE = 2131034430;

    public static final int DIC_PRICING_PARTS_TITLE = 2131034431;

    public static final int DIC_PRICING_PARTS_TRAFFIC_CHARGES = 2131034432;

    public static final int DIC_PRICING_PICKUP = 2131034433;

    public static final int DIC_PRICING_TOTAL = 2131034434;

    public static final int DIC_PROFILE_ADD_PROFILE = 2131034435;

    public static final int DIC_PROFILE_BUSINESS_COMPANY_ID = 2131034436;

    public static final int DIC_PROFILE_BUSINESS_LANDLINE = 2131034437;

    public static final int DIC_PROFILE_BUSINESS_NAME_ON_RECEIPT = 2131034438;

    public static final int DIC_PROFILE_BUSINESS_NOTE = 2131034439;

    public static final int DIC_PROFILE_BUSINESS_QUESTION = 2131034440;

    public static final int DIC_PROFILE_COUPON_CODE = 2131034441;

    public static final int DIC_PROFILE_FIRST_NAME = 2131034442;

    public static final int DIC_PROFILE_FULL_NAME = 2131034443;

    public static final int DIC_PROFILE_LAST_NAME = 2131034444;

    public static final int DIC_PROFILE_MY_PROFILE = 2131034445;

    public static final int DIC_PROFILE_PCI = 2131034446;

    public static final int DIC_PROFILE_RECEIPT_NOTE = 2131034447;

    public static final int DIC_PROFILE_SAVED = 2131034448;

    public static final int DIC_PROFILE_UPDATE_INFORMATION = 2131034449;

    public static final int DIC_RATE_BODY = 2131034450;

    public static final int DIC_RATE_TITLE = 2131034451;

    public static final int DIC_RATING_FEEDBACK = 2131034452;

    public static final int DIC_RATING_HOW_WAS_I = 2131034453;

    public static final int DIC_RATING_MISSION_COMPLETE = 2131034454;

    public static final int DIC_REMOVE = 2131034455;

    public static final int DIC_REMOVE_UNDERLINE = 2131034456;

    public static final int DIC_SAVE = 2131034457;

    public static final int DIC_SAVEFAVORITE_HEADER = 2131034458;

    public static final int DIC_SAVEFAVORITE_MISSING_DETAILS = 2131034459;

    public static final int DIC_SAVEFAVORITE_NEW_LOCATION = 2131034460;

    public static final int DIC_SAVEFAVORITE_STATIC_LOCATIONS = 2131034461;

    public static final int DIC_SCOOTER = 2131034462;

    public static final int DIC_SEARCH = 2131034463;

    public static final int DIC_SEND = 2131034464;

    public static final int DIC_SHARE = 2131034465;

    public static final int DIC_SHARE1 = 2131034466;

    public static final int DIC_SHARE2 = 2131034467;

    public static final int DIC_SHARE_BODY = 2131034468;

    public static final int DIC_SHARE_SUBJECT = 2131034469;

    public static final int DIC_SHARE_USING = 2131034470;

    public static final int DIC_SIDEBAR_HELP = 2131034471;

    public static final int DIC_SIDEBAR_HOME = 2131034472;

    public static final int DIC_SIDEBAR_INFO = 2131034473;

    public static final int DIC_SIDEBAR_INPROGRESS = 2131034474;

    public static final int DIC_SIDEBAR_ORDERMISSION = 2131034475;

    public static final int DIC_SIDEBAR_PROFILE = 2131034476;

    public static final int DIC_STREETNUMBER_HOUSE_NUMBER = 2131034477;

    public static final int DIC_STREETNUMBER_SKIP = 2131034478;

    public static final int DIC_STREET_NOT_FOUND = 2131034479;

    public static final int DIC_STREET_TAP_TO_SEARCH = 2131034480;

    public static final int DIC_TAKE_PHOTO = 2131034481;

    /**
     * DIC_TRACKINGHISTORY_ names (2131034482 to 2131034488) come before DIC_TRACKING_ names
     * (2131034489 to 2131034493) because 'H' precedes '_' in ASCII.
     */
    public static final int DIC_TRACKINGHISTORY_CANCEL = 2131034482;

    public static final int DIC_TRACKINGHISTORY_CANCEL_APPROVE = 2131034483;

    public static final int DIC_TRACKINGHISTORY_OPERATED_BY = 2131034484;

    public static final int DIC_TRACKINGHISTORY_TRACK = 2131034485;

    public static final int DIC_TRACKINGHISTORY_WAITING_APPROVAL = 2131034486;

    public static final int DIC_TRACKINGHISTORY_WAITING_CANCELATION = 2131034487;

    public static final int DIC_TRACKINGHISTORY_WAITING_COURIER = 2131034488;

    public static final int DIC_TRACKING_DROPOFF = 2131034489;

    public static final int DIC_TRACKING_DROPPEDOFF = 2131034490;

    public static final int DIC_TRACKING_ETA = 2131034491;

    public static final int DIC_TRACKING_PICKEDUP = 2131034492;

    public static final int DIC_TRACKING_PICKUP = 2131034493;

    public static final int DIC_TRUCK = 2131034494;

    /**
     * The six numbered DIC_YAAD_ERROR_ fields map directly onto consecutive values.
     * DIC_YAAD_ERROR_n equals 2131034494 + n, so DIC_YAAD_ERROR_3 = 2131034497. DIC_YAAD_GENERAL
     * follows at 2131034501.
     */
    public static final int DIC_YAAD_ERROR_1 = 2131034495;

    public static final int DIC_YAAD_ERROR_2 = 2131034496;

    public static final int DIC_YAAD_ERROR_3 = 2131034497;

    public static final int DIC_YAAD_ERROR_4 = 2131034498;

    public static final int DIC_YAAD_ERROR_5 = 2131034499;

    public static final int DIC_YAAD_ERROR_6 = 2131034500;

    public static final int DIC_YAAD_GENERAL = 2131034501;

    /**
     * This is the highest value in the class and closes the DIC_ run. It is 342 steps above
     * DIC_ADD_UNDERLINE (2131034502 − 2131034160).
     */
    public static final int DIC_YES = 2131034502;

    /**
     * The lowercase rta_ names come after every DIC_ name in ASCII order, but their values,
     * 2131034145 to 2131034149, are below the lowest DIC_ value. Numeric order and declaration
     * order therefore differ here.
     */
    public static final int rta_dialog_cancel = 2131034145;

    public static final int rta_dialog_message = 2131034146;

    public static final int rta_dialog_no = 2131034147;

    public static final int rta_dialog_ok = 2131034148;

    /**
     * This is the highest rta_ value, still eleven below DIC_ADD_UNDERLINE (2131034160 −
     * 2131034149).
     */
    public static final int rta_dialog_title = 2131034149;

    static {
        // A static final field without an initializer must be assigned exactly once before class
        // initialization completes, or the class will not compile. Each of these eight assignments
        // satisfies that rule for one blank final declared above. The block runs once, the first
        // time the class is initialized.
        DIC_CONTINUE = 2131034171;
        // Each value set here still fits the one-step sequence. 2131034179 lies between
        // DIC_ERROR_ADD_CREDIT_CARD (2131034178) and DIC_ERROR_BASE_POINTS (2131034180), so no two
        // fields share an ID.
        DIC_ERROR_BAD_VERIFICATION_CODE = 2131034179;
        DIC_ERROR_FATAL_ERROR = 2131034183;
        DIC_ERROR_MISSING_INFO = 2131034199;
        // Assignment order within the block does not matter, because no field here reads another.
        // Each line stores a literal.
        DIC_ERROR_TRY_AGAIN = 2131034208;
        DIC_HI = 2131034229;
        // These last two assignments give the adjacent PHONEVER_ fields consecutive values,
        // 2131034412 and 2131034413, matching their declaration order.
        DIC_PHONEVER_RESENT = 2131034412;
        DIC_PHONEVER_VERIFY_TEXT = 2131034413;
    }

}
