package com.da.grid.infra.models;

import com.da.grid.infra.protocols.IPaymentRequest;
import com.parse.ParseClassName;
import com.parse.ParseObject;

import org.json.JSONObject;

@ParseClassName("PaymentRequest")
public class PaymentRequest extends ParseObject implements IPaymentRequest {

    /**
     * These equal the Parse keys used by the accessors below.
     */
    public static final String MESSAGE = "message";
    public static final String AMOUNT = "amount";

    @Override
    public String getMessage() {
        return getString("message");
    }

    @Override
    public void setMessage(String message) {
        put("message", message);
    }

    @Override
    public String getAmount() {
        return getString("amount");
    }

    @Override
    public void setAmount(String amount) {
        put("amount", amount);
    }

    @Override
    public String getPaymentId() {
        return getObjectId();
    }

    @Override
    public String toString() {
        // Uses keys b, c and d rather than the Parse field names. Values are quoted as JSON
        // strings, and a missing one prints as null.
        return "{\"b\":" + JSONObject.quote(String.valueOf(getAmount())) + "," +
                "\"c\":" + JSONObject.quote(String.valueOf(getMessage())) + ", " +
                "\"d\":" + JSONObject.quote(String.valueOf(getPaymentId())) + "}";
    }
}
