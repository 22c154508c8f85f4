/*
 * Callback for a request to add a credit card.
 */
package com.da.grid.app.payment;

public interface CreditCardAddListener {

    void addCreditCard();

}
