/*
 * Hides the soft keyboard through the static context, which has to be an Activity. A wrong context
 * type or a missing focused view throws, and the exception is caught and printed.
 */
package com.da.grid.infra.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
  public static Context context;
  
  public static void hideKeyboard() {   
    InputMethodManager imm = (InputMethodManager)context.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    try{
      if(imm.isAcceptingText()) {
          imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                                      0);
      }
    }catch(Exception e){
      e.printStackTrace();
    }
  }   
}
