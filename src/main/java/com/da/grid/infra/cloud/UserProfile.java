/*
 * Declares a user's profile: setters and getters for name, e-mail, phone, identification, payment
 * card and token details, referral, courier and coupon ids, and a profile picture set as a Bitmap
 * but read back as a Drawable. Payment and rating requests come back as Parse objects, and a
 * payment request can be deleted with a Boolean result. Acceptance of the operator terms can be
 * set and queried.
 */
package com.da.grid.infra.cloud;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.da.grid.infra.protocols.IPaymentRequest;
import com.parse.ParseObject;

import java.util.List;

public interface UserProfile {
    /**
     * These are key strings named after the profile's fields. API_KEY holds "apiKey", the key
     * CloudRequests.verifySmsCode returns on a match.
     */
    public final static String CARD_SUFFIX = "cardSuffix";
    public final static String COURIER_ID = "courierId";
    public final static String OPERATOR_TOS_ACCEPTED = "operatorTosAccepted";
    public final static String REFERRAL_ID = "referralId";
    public final static String IDENTIFICATION_NUMBER = "identificationNumber";
    public final static String PROFILE_PICTURE = "profilePicture";
    public final static String CARD_TYPE = "cardType";
    public final static String PAYMENT_TOKEN_EXPIRY = "paymentTokenExpiry";
    public final static String FULL_NAME = "fullName";
    public final static String EMAIL_ADDRESS = "emailAddress";
    public final static String PHONE_NUMBER = "phoneNumber";
    public final static String PAYMENT_TOKEN = "paymentToken";
    public final static String COUPON_CODE = "couponCode";
    public final static String PHONE_HASH = "phoneHash";
    public final static String API_KEY = "apiKey";

    void setProfilePicture(Bitmap profilePicture);
    void setPaymentToken(String token);
    void setReferralId(String id);
    void setCourierId(String id);
    void setCouponCode(String code);
    void setCardType(String type);
    void setEmail(String email);
    void setEmailAddress(String emailAddress);
    void setCardSuffix(String suffix);
    public void setIdentificationNumber(String identificationNumber);
    public void setFullName(String fullName);

    void setPhone(String phone);

    /**
     * Sends the profile's changes to the server.
     */
    void save();

    Drawable getProfileDrawable();

    String getPaymentToken();
    String getReferralId();
    String getEmail();
    String getEmailAddress();
    String getIdentificationNumber();
    String getPaymentTokenExpiry();
    public String getPhone();
    String getFullName();
    String getCardType();
    public String getCardSuffix();
    public String getCouponCode();
    public String getCourierId();

    /**
     * No setter is declared for the phone hash.
     */
    public String getPhoneHash();

    public Boolean deletePaymentRequest(IPaymentRequest req);

    public Boolean isOperatorTosAccepted();

    public List<ParseObject> getPaymentRequests();
    public List<ParseObject> getRatingRequests();

    public void setPaymentTokenExpiry(String paymentTokenExpiry);

    public void acceptOperatorTos();
}
