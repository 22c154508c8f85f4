package com.da.grid.infra.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

public class TextViewUtils {


    /**
     * In an RTL locale the drawable goes on the left, otherwise on the right; 0 leaves the other
     * three sides empty.
     */
    public static void setDrawableForDirection(TextView view,int drawableRes){
        if (isRtl() ){
            view.setCompoundDrawablesWithIntrinsicBounds(drawableRes,0,0,0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0,0,drawableRes,0);

        }
    }

    /**
     * @see #isRtl(Locale)
     */
    public static boolean isRtl() {
        return isRtl(Locale.getDefault());
    }

    /**
     * Detects if the language of the given locale is RTL, by the directionality
     * of the first character of its display name.
     *
     * @param locale
     * @return True if the language of the locale is RTL, false otherwise.
     */
    public static boolean isRtl(Locale locale) {
        // A locale whose display name is empty throws StringIndexOutOfBoundsException here.
        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }


    /**
     * Height is line count times (height of "Py" bounds + 52) px. For example, 3 lines with bounds
     * 20 px high give (20 + 52) * 3 = 216.
     */
    public static int estimateTextHeight(TextView textView, int width){
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        textPaint.setTextSize(textView.getTextSize());
        textPaint.setTypeface(textView.getTypeface());
        int lineCount = 0;
        int textLength = textView.getText().length();
        int consumed = 0;
        int breakSize;
        // count the lines the text breaks into at the given width
        while (consumed<textLength){
            breakSize = textPaint.breakText(textView.getText(),consumed,textLength,true, width,null);
            // A character wider than the width still takes a line of its own.
            consumed += Math.max(breakSize, 1);
            lineCount++;
        }
        Rect bounds = new Rect();
        // "Py" spans both an ascender and a descender, so its bounds approximate one line's height
        // for this typeface and size.
        textPaint.getTextBounds("Py", 0, 2, bounds);
        return (bounds.height()+52) * lineCount;
    }



    /**
     * The view with this id must exist under parent and be a TextView.
     */
    public static void setTypefaceById(ViewGroup parent,int id,Typeface typeface) {
        TextView textView = (TextView) parent.findViewById(id);
        textView.setTypeface(typeface);
    }
}
