/*
 * Converts between dp and px with the static context's density, rounding half up: 3 dp at density
 * 1.5 gives 5 px.
 */
package com.da.grid.infra.utils;

import android.content.Context;

public class DensityUtils {
  
  public static Context context;
  
  public static int dpToPx(int dp){
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
  }
  
  public static int pxToDp(int px){
    return (int) (px / context.getResources().getDisplayMetrics().density + 0.5);
  }
}
