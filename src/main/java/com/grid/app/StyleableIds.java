/*
 * Each int array holds the attribute ids one custom view reads. Each constant named after that
 * array gives one attribute's position in it, and so its position in a TypedArray built from that
 * array. The index constants are ordered by name, not by position, so go by their values and not
 * by their declaration order. The same id can sit at different positions in different arrays, so
 * use each index only with the array its prefix names.
 */
package com.grid.app;

/**
 * Styleable attribute arrays of the custom views and the index of each attribute in them.
 */
public final class StyleableIds {
	/**
	 * Three entries. The shared title id is at position 2 here, at 0 in DetailedSwitch, and at 1
	 * in DetailedTextView and GridExpandableView.
	 */
	public static final int[] CheckboxWidget = { 2130771969,
		2130771970, 2130771971 };
	public static final int CheckboxWidget_textColor = 0;
	public static final int CheckboxWidget_textSize = 1;
	public static final int CheckboxWidget_title = 2;
	/**
	 * border_width is position 0 even though it is declared last of the three indexes.
	 */
	public static final int[] CircleImageView = { 2130771972,
		2130771973, 2130771974 };
	public static final int CircleImageView_border_color = 1;
	public static final int CircleImageView_border_overlay = 2;
	public static final int CircleImageView_border_width = 0;
	/**
	 * onText at 1 and offText at 2 follow the shared title id at 0.
	 */
	public static final int[] DetailedSwitch = { 2130771971, 2130771975,
		2130771976 };
	public static final int DetailedSwitch_offText = 2;
	public static final int DetailedSwitch_onText = 1;
	public static final int DetailedSwitch_title = 0;
	/**
	 * Ten entries, indexes 0 to 9. textSize is position 0 here but position 1 in CheckboxWidget
	 * and 2 in ProgressWheel, for the same id.
	 */
	public static final int[] DetailedTextView = { 2130771970,
		2130771971, 2130771977, 2130771978,
		2130771979, 2130771980,
		2130771981, 2130771982,
		2130771983, 2130771984 };
	public static final int DetailedTextView_drawable = 2;
	public static final int DetailedTextView_editTextColor = 4;
	public static final int DetailedTextView_editTextImeOptions = 9;
	public static final int DetailedTextView_editTextNextFocusDown = 8;
	public static final int DetailedTextView_editTextType = 7;
	public static final int DetailedTextView_textAlignment = 3;
	public static final int DetailedTextView_textSize = 0;
	public static final int DetailedTextView_title = 1;
	public static final int DetailedTextView_underline = 6;
	public static final int DetailedTextView_underlineColor = 5;
	/**
	 * Two entries. text at 0 has the same id as ProgressWheel_text, which is also 0.
	 */
	public static final int[] GridExpandableView = { 2130771968, 2130771971 };
	public static final int GridExpandableView_text = 0;
	public static final int GridExpandableView_title = 1;
	/**
	 * imageAspectRatioAdjust is position 0 and circleCrop is position 2, the reverse of their
	 * declaration order below.
	 */
	public static final int[] LoadingImageView = {
		2130771985,
		2130771986, 2130771987
	};
	public static final int LoadingImageView_circleCrop = 2;
	public static final int LoadingImageView_imageAspectRatio = 1;
	public static final int LoadingImageView_imageAspectRatioAdjust = 0;
	/**
	 * Seventeen entries, indexes 0 to 16. mapType is 0, and ambientEnabled, the highest, is 16.
	 */
	public static final int[] MapAttrs = { 2130771988,
		2130771989, 2130771990,
		2130771991, 2130771992, 2130771993,
		2130771994, 2130771995,
		2130771996, 2130771997,
		2130771998, 2130771999,
		2130772000, 2130772001,
		2130772002, 2130772003,
	2130772004 };
	public static final int MapAttrs_ambientEnabled = 16;
	public static final int MapAttrs_cameraBearing = 1;
	public static final int MapAttrs_cameraTargetLat = 2;
	public static final int MapAttrs_cameraTargetLng = 3;
	public static final int MapAttrs_cameraTilt = 4;
	public static final int MapAttrs_cameraZoom = 5;
	public static final int MapAttrs_liteMode = 6;
	public static final int MapAttrs_mapType = 0;
	public static final int MapAttrs_uiCompass = 7;
	public static final int MapAttrs_uiMapToolbar = 15;
	public static final int MapAttrs_uiRotateGestures = 8;
	public static final int MapAttrs_uiScrollGestures = 9;
	public static final int MapAttrs_uiTiltGestures = 10;
	public static final int MapAttrs_uiZoomControls = 11;
	public static final int MapAttrs_uiZoomGestures = 12;
	public static final int MapAttrs_useViewLifecycle = 13;
	public static final int MapAttrs_zOrderOnTop = 14;
	/**
	 * Fourteen entries. The first three are the text, textColor and textSize ids shared with other
	 * views, and contourSize at 13 is the last.
	 */
	public static final int[] ProgressWheel = { 2130771968,
		2130771969, 2130771970,
		2130772005, 2130772006,
		2130772007, 2130772008,
		2130772009,
		2130772010, 2130772011, 2130772012,
		2130772013, 2130772014,
	2130772015 };
	public static final int ProgressWheel_barColor = 3;
	public static final int ProgressWheel_barLength = 10;
	public static final int ProgressWheel_barWidth = 9;
	public static final int ProgressWheel_circleColor = 7;
	public static final int ProgressWheel_contourColor = 12;
	public static final int ProgressWheel_contourSize = 13;
	public static final int ProgressWheel_delayMillis = 11;
	public static final int ProgressWheel_radius = 8;
	public static final int ProgressWheel_rimColor = 4;
	public static final int ProgressWheel_rimWidth = 5;
	public static final int ProgressWheel_spinSpeed = 6;
	public static final int ProgressWheel_text = 0;
	public static final int ProgressWheel_textColor = 1;
	public static final int ProgressWheel_textSize = 2;
	/**
	 * Position 0 holds the only id here that is not in the run shared by the other arrays. Its
	 * constant is RecyclerView_android_orientation.
	 */
	public static final int[] RecyclerView = { 16842948, 2130772016,
		2130772017,
		2130772018, 2130772019 };
	public static final int RecyclerView_android_orientation = 0;
	public static final int RecyclerView_layoutManager = 1;
	public static final int RecyclerView_reverseLayout = 3;
	public static final int RecyclerView_spanCount = 2;
	public static final int RecyclerView_stackFromEnd = 4;
	/**
	 * Three entries in index order: buttonSize 0, colorScheme 1, scopeUris 2.
	 */
	public static final int[] SignInButton = { 2130772020,
		2130772021, 2130772022 };
	public static final int SignInButton_buttonSize = 0;
	public static final int SignInButton_colorScheme = 1;
	public static final int SignInButton_scopeUris = 2;
	/**
	 * Seven entries. drag_edge is 0, the four edge offsets are 1 to 4, then show_mode is 5 and
	 * clickToClose is 6.
	 */
	public static final int[] SwipeLayout = { 2130772023,
		2130772024,
		2130772025,
		2130772026,
		2130772027, 2130772028,
	2130772029 };
	public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
	public static final int SwipeLayout_clickToClose = 6;
	public static final int SwipeLayout_drag_edge = 0;
	public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
	public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
	public static final int SwipeLayout_show_mode = 5;
	public static final int SwipeLayout_topEdgeSwipeOffset = 3;
	/**
	 * Six entries. foreground_color is 0, and horizontal_alignment, the last, is 5.
	 */
	public static final int[] com_facebook_like_view = {
		2130772030,
		2130772031, 2130772032,
		2130772033, 2130772034,
	2130772035 };
	public static final int com_facebook_like_view_auxiliary_view_position = 4;
	public static final int com_facebook_like_view_foreground_color = 0;
	public static final int com_facebook_like_view_horizontal_alignment = 5;
	public static final int com_facebook_like_view_object_id = 1;
	public static final int com_facebook_like_view_object_type = 2;
	public static final int com_facebook_like_view_style = 3;
	/**
	 * Three entries: confirm_logout 0, login_text 1, logout_text 2.
	 */
	public static final int[] com_facebook_login_view = {
		2130772036,
		2130772037, 2130772038
	};
	public static final int com_facebook_login_view_confirm_logout = 0;
	public static final int com_facebook_login_view_login_text = 1;
	public static final int com_facebook_login_view_logout_text = 2;
	/**
	 * Two entries. preset_size is 0 and is_cropped is 1, the opposite of their declaration order.
	 */
	public static final int[] com_facebook_profile_picture_view = {
		2130772039,
	2130772040 };
	public static final int com_facebook_profile_picture_view_is_cropped = 1;
	public static final int com_facebook_profile_picture_view_preset_size = 0;
}
