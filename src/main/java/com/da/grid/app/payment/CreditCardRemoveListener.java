/*
 * Callback for a request to remove the saved card info.
 */
package com.da.grid.app.payment;

public interface CreditCardRemoveListener {

    void removeCardInfo();

}
