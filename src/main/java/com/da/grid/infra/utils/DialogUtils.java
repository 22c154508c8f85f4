/*
 * Shows dialogs from static settings. Context, positiveButtonText and title must be set before
 * use, and the positive button only dismisses the dialog.
 */
package com.da.grid.infra.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class DialogUtils {
  
  public static Context context;
  public static String positiveButtonText;
  public static String title;
  
  public static void showInfoDialog(String title, String message){
    AlertDialog dialog = new AlertDialog.Builder(context)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(positiveButtonText, null)
    .setIcon(android.R.drawable.ic_dialog_info)
    .show();
    
    // Must run after show(), which creates the message view; the text is then centred and made 8
    // px smaller, so 42 px becomes 34 px.
    TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
    messageText.setGravity(Gravity.CENTER);
    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageText.getTextSize()-8);
  }
  
  public static void showAlertDialog(String message) {
    new AlertDialog.Builder(context)
    .setTitle(title)
    .setMessage(message)
    .setPositiveButton(positiveButtonText, null)
    .setIcon(android.R.drawable.ic_dialog_alert)
    .show();
  }

}
