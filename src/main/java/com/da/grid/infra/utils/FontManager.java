/*
 * Loads three font files from assets in init and returns the shared typefaces. Every getter
 * returns null until init has run, so init must be called first.
 */
package com.da.grid.infra.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontManager {
  
  public static void init(AssetManager mgr){
    assetManager = mgr;
    
    regularTypeface = Typeface.createFromAsset(assetManager, "fonts/OpenSansHebrew.ttf");
    lightTypeface = Typeface.createFromAsset(assetManager, "fonts/OpenSansHebrew-Light.ttf");
    boldTypeface = Typeface.createFromAsset(assetManager, "fonts/OpenSansHebrew-Bold.ttf");
  }
  
  public static Typeface getRegularTypeface(){
    return regularTypeface;
  }
  
  public static Typeface getLightTypeface(){
    return lightTypeface;
  }
  
  public static Typeface getBoldTypeface(){
    return boldTypeface;
  }
  
  /**
   * Set in init but not read again by this class.
   */
  private static AssetManager assetManager;
  private static Typeface regularTypeface;
  private static Typeface lightTypeface;
  private static Typeface boldTypeface;
}
