/*
 * A single callback that receives the phone number once it is verified.
 */
package com.da.grid.infra.protocols;

public interface IPhoneVerificationDelegate{
  public void onPhoneVerified(String phoneNumber);
}
