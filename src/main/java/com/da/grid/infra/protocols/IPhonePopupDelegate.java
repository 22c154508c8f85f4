/*
 * Callbacks from a phone-entry popup: number and country code filled, or terms tapped.
 */
package com.da.grid.infra.protocols;

public interface IPhonePopupDelegate{
  public void onPhoneNumberFilled(String phoneNumber, String countryCode);

  public void onTosTapped();
}
