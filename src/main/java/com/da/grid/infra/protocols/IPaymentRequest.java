/*
 * Payment request with a read-only id and an editable amount and message, all strings.
 */
package com.da.grid.infra.protocols;

public interface IPaymentRequest {
  public String getPaymentId();
  public String getAmount();
  public void setAmount(String amount);
  public String getMessage();
  public void setMessage(String message);
}
