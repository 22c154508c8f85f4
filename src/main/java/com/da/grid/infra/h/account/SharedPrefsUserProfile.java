/*
 * Keeps a small subset of the profile in Android SharedPreferences, namely the payment token,
 * phone, full name, email and card suffix. Every other UserProfile method is a no-op or returns
 * null. Each setter commits at once, so nothing is left for save() to do.
 */
package com.da.grid.infra.h.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.da.grid.infra.cloud.UserProfile;
import com.da.grid.infra.protocols.IPaymentRequest;
import com.parse.ParseObject;

import java.util.List;

public class SharedPrefsUserProfile implements UserProfile {

    /**
     * All five stored values share one private preferences file opened in the constructor. Every
     * getter returns null when its key was never written.
     */
    private SharedPreferences prefs;

    public SharedPrefsUserProfile(Context context) {
        prefs = context.getSharedPreferences("TheGridPrefences", Context.MODE_PRIVATE);
    }

    @Override
    public String getPaymentToken() {
        return prefs.getString("paymentToken", null);
    }

    @Override
    public void setPaymentToken(String paymentToken) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("paymentToken", paymentToken);
        // commit() writes to disk synchronously and its success flag is ignored. Passing null
        // removes the key, so a later get returns null.
        edit.commit();
    }

    /**
     * No phone hash is stored here, so this is always null even after setPhone.
     */
    @Override
    public String getPhoneHash() {
        return null;
    }

    @Override
    public String getPhone() {
        return prefs.getString("phoneNumber", null);
    }

    @Override
    public void setPhone(String phone) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("phoneNumber", phone);
        edit.commit();
    }

    @Override
    public void setFullName(String fullName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("fullName", fullName);
        edit.commit();
    }

    @Override
    public String getFullName() {
        return prefs.getString("fullName", null);
    }

    @Override
    public void setEmail(String email) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("emailAddress", email);
        edit.commit();
    }

    @Override
    public String getEmail() {
        return prefs.getString("emailAddress", null);
    }

    @Override
    public void setCardSuffix(String cardSuffix) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("cardSuffix", cardSuffix);
        edit.commit();
    }

    @Override
    public String getCardSuffix() {
        return prefs.getString("cardSuffix", null);
    }

    /**
     * This and the following setters discard their argument, and the matching getters always
     * return null.
     */
    @Override
    public void setCouponCode(String couponCode) {

    }

    @Override
    public String getCouponCode() {
        return null;
    }

    @Override
    public void setCourierId(String courierId) {

    }

    @Override
    public String getCourierId() {
        return null;
    }

    @Override
    public void setReferralId(String referralId) {

    }

    @Override
    public String getReferralId() {
        return null;
    }

    @Override
    public void setCardType(String cardType) {

    }

    @Override
    public String getCardType() {
        return null;
    }

    @Override
    public void setIdentificationNumber(String idNumber) {

    }

    @Override
    public String getIdentificationNumber() {
        return null;
    }

    @Override
    public String getPaymentTokenExpiry() {
        return null;
    }

    @Override
    public void setPaymentTokenExpiry(String paymentTokenExpiry) {

    }

    /**
     * Returns null even after setEmail, because only getEmail reads the stored "emailAddress" key.
     */
    @Override
    public String getEmailAddress() {
        return null;
    }

    @Override
    public void setEmailAddress(String email) {

    }

    @Override
    public void acceptOperatorTos() {

    }

    /**
     * Returns a null Boolean, so a caller that unboxes it to boolean gets a NullPointerException.
     */
    @Override
    public Boolean isOperatorTosAccepted() {
        return null;
    }

    @Override
    public List<ParseObject> getPaymentRequests() {
        return null;
    }

    @Override
    public List<ParseObject> getRatingRequests() {
        return null;
    }

    @Override
    public Drawable getProfileDrawable() {
        return null;
    }

    @Override
    public void setProfilePicture(Bitmap bitmap) {

    }

    /**
     * Empty because each setter above has already committed its own change.
     */
    @Override
    public void save() {

    }

    @Override
    public Boolean deletePaymentRequest(IPaymentRequest orderRequest) {
        return null;
    }

}
