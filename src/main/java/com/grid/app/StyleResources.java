/*
 * Maps style and theme names to fixed integer identifiers held as compile-time constants, so other
 * code can refer to a style by name instead of by raw number. The class has no methods or state
 * beyond these values.
 */
package com.grid.app;

/**
 * Declared final so it cannot be subclassed; every field is static, so no instance is needed to
 * read the values.
 */
public final class StyleResources {
    /**
     * As static final int fields with literal values, these are inlined into calling code at
     * compile time, so changing a value needs callers recompiled.
     */
    public static final int Theme_Default = 2131165184;
    public static final int Theme_FullScreen = 2131165185;
    public static final int Theme_NoTitle = 2131165186;
    public static final int MessengerButton = 2131165187;
    public static final int MessengerButton_Blue = 2131165188;
    public static final int MessengerButton_Blue_Large = 2131165189;
    public static final int MessengerButton_Blue_Small = 2131165190;
    public static final int MessengerButton_White = 2131165191;
    public static final int MessengerButton_White_Large = 2131165192;
    public static final int MessengerButton_White_Small = 2131165193;
    public static final int MessengerButtonText = 2131165194;
    public static final int MessengerButtonText_Blue = 2131165195;
    public static final int MessengerButtonText_Blue_Large = 2131165196;
    public static final int MessengerButtonText_Blue_Small = 2131165197;
    public static final int MessengerButtonText_White = 2131165198;
    public static final int MessengerButtonText_White_Large = 2131165199;
    public static final int MessengerButtonText_White_Small = 2131165200;
    /**
     * Numbering stays consecutive here, continuing the sequence above, so no two names share an
     * identifier.
     */
    public static final int com_facebook_button = 2131165201;
    public static final int com_facebook_button_like = 2131165202;
    public static final int com_facebook_button_send = 2131165203;
    public static final int com_facebook_button_share = 2131165204;
    public static final int com_facebook_loginview_default_style = 2131165205;
    public static final int com_facebook_loginview_silver_style = 2131165206;
    public static final int gd = 2131165207;
    public static final int tooltip_bubble_text = 2131165208;
}
