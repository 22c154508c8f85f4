/*
 * Holds regular expressions for phone numbers and email addresses and tests input against them
 * with String.matches. That call succeeds only when the entire string matches.
 */
package com.da.grid.infra.utils;

public class Validators {


   public static final String PHONE_PATTERN = "^(\\+)?(972)?0?(5[025467381])(\\-)?\\d{7}$";



    public static final String PHONE_EXTENDED_PATTERN = "^(\\+)?(972)?0?((7\\d\\-?\\d{7})|([1-9])\\-?\\d{7})|((1800|1599|1700|1705|1801|1809|190[012])\\d{6})|(\\*\\d{4})$";

    public static final String EMAIL_PATTERN = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}";

    public static Boolean isPhoneNumber(String input){

        return input.matches(PHONE_PATTERN);
    }

    /**
     * Accepts input that matches either phone pattern. A null input throws NullPointerException.
     */
    public static Boolean isValidPhone(String input){
        Boolean phone = input.matches(PHONE_PATTERN);
        Boolean phoneExtended = input.matches(PHONE_EXTENDED_PATTERN);
        return phone || phoneExtended;
    }


    public static Boolean isValidEmail(String input){

        return input.matches(EMAIL_PATTERN);
    }

}
