/*
 * Keeps the signed-in user's profile as fields on the Parse current user, and runs queries for
 * that user's payment and rating requests. Each getter and setter goes through readField or
 * writeField, which work on the object returned by ParseUser.getCurrentUser(). Writes change only
 * that local object until save() pushes it to the server. The constructor fetches the user first,
 * so later reads see the server's values rather than stale cached ones.
 */
package com.da.grid.infra.h.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.cloud.UserProfile;
import com.da.grid.infra.protocols.IPaymentRequest;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ParseUserProfile implements UserProfile {

    /**
     * Blocks on a network fetch. A failure, including a NullPointerException when nobody is signed
     * in, is only printed, and the cached user stays in use.
     */
    public ParseUserProfile() {
        try {
            ParseUser.getCurrentUser().fetch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPhoneHash() {
        return readField("phoneHash");
    }

    /**
     * Writes the same "emailAddress" key as setEmail, so the two setters are interchangeable;
     * getEmail and getEmailAddress likewise read one value.
     */
    @Override
    public void setEmailAddress(String emailAddress) {
        writeField("emailAddress", emailAddress);
    }

    @Override
    public String getPaymentToken() {
        return readField("paymentToken");
    }

    @Override
    public void setPaymentToken(String paymentToken) {
        writeField("paymentToken", paymentToken);
    }

    @Override
    public void acceptOperatorTos() {
        writeField("operatorTosAccepted", "1");
    }

    /**
     * TextUtils.equals treats a missing field (null) as unequal to "1", so a user who never
     * accepted gets false rather than null.
     */
    @Override
        public Boolean isOperatorTosAccepted() {
        return TextUtils.equals(readField("operatorTosAccepted"), "1");
    }

    @Override
    public String getCardSuffix() {
        return readField("cardSuffix");
    }

    @Override
    public void setEmail(String email) {
        writeField("emailAddress", email);
    }

    @Override
    public String getFullName() {
        return readField("fullName");
    }

    @Override
    public void setPhone(String phone) {
        writeField("phoneNumber", phone);
    }

    @Override
    public String getEmail() {
        return readField("emailAddress");
    }

    @Override
    public void setCardSuffix(String cardSuffix) {
        writeField("cardSuffix", cardSuffix);
    }

    @Override
    public String getPhone() {
        return readField("phoneNumber");
    }

    @Override
    public void setFullName(String fullName) {
        writeField("fullName", fullName);
    }

    @Override
    public String getCardType() {
        return readField("cardType");
    }

    @Override
    public void setCouponCode(String couponCode) {
        writeField("couponCode", couponCode);
    }

    @Override
    public String getCouponCode() {
        return readField("couponCode");
    }

    @Override
    public void setCourierId(String courierId) {
        writeField("courierId", courierId);
    }

    @Override
    public String getCourierId() {
        return readField("courierId");
    }

    @Override
    public void setReferralId(String referralId) {
        writeField("referralId", referralId);
    }

    @Override
    public String getReferralId() {
        return readField("referralId");
    }

    @Override
    public void setCardType(String cardType) {
        writeField("cardType", cardType);
    }

    @Override
    public String getIdentificationNumber() {
        return readField("identificationNumber");
    }

    @Override
    public void setIdentificationNumber(String idNumber) {
        writeField("identificationNumber", idNumber);
    }

    @Override
    public String getPaymentTokenExpiry() {
        return readField("paymentTokenExpiry");
    }

    @Override
    public void setPaymentTokenExpiry(String paymentTokenExpiry) {
        writeField("paymentTokenExpiry", paymentTokenExpiry);
    }

    @Override
    public String getEmailAddress() {
        return readField("emailAddress");
    }

    @Override
    public Drawable getProfileDrawable() {
        // The picture is stored as a ParseFile reference that setProfilePicture puts on the user,
        // and the bytes are fetched separately below.
        ParseFile parseFile = ParseUser.getCurrentUser().getParseFile("profilePicture");
        Drawable retVal = null;
        if (null != parseFile) {
            byte[] data = null;
            try {
                // getData blocks while it downloads the file. On failure the method returns null,
                // the same result as when no picture is set.
                data = parseFile.getData();
            } catch (Exception e) {
                e.printStackTrace();
                return retVal;
            }
            // If the bytes cannot be decoded, decodeByteArray yields null, and the drawable is
            // built around a null bitmap instead of the method returning null.
            retVal = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length));
        }

        return retVal;
    }

    @Override
    public void setProfilePicture(Bitmap bitmap) {
        ParseUser user = ParseUser.getCurrentUser();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        String fileName = user.getUsername() + "_profile.png";

        ParseFile parseFile = new ParseFile(fileName,byteArray);
        try {
            // The file is uploaded before the user is pointed at it, so a failed upload returns
            // early and leaves the previous picture reference untouched.
            parseFile.save();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // This changes only the local user object; the caller must still call save() for the new
        // reference to reach the server.
        user.put("profilePicture",parseFile);
    }

    @Override
    public void save() {

        ParseUser parseUser = ParseUser.getCurrentUser();
        // Unlike readField and writeField, this checks for a signed-out state and then does
        // nothing. A failed save is only printed, so callers cannot tell whether it succeeded.
        if (null != parseUser) {
            Log.d("PARSE", "Saving to Parse.com...");
            try {
                parseUser.save();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    private String readField(String field) {
        ParseUser user = ParseUser.getCurrentUser();
        // A field that is absent returns null. A field holding a non-String value throws
        // ClassCastException.
        return (String) user.get(field);
    }

    // an empty value removes the field from the user
    private void writeField(String field, String value) {
        ParseUser user = ParseUser.getCurrentUser();
        // A null value throws NullPointerException here, so callers clear a field by passing ""
        // rather than null.
        if (value.isEmpty()) {
            user.remove(field);
        } else {
            user.put(field, value);
        }
    }

    @Override
    public List<ParseObject> getPaymentRequests() {
        List<ParseObject> ordersList = null;

        // The phone number comes from GridManager rather than from this profile's "phoneNumber"
        // field.
        String phone = GridManager.getInstance().getPhone();
        if (null != phone && !phone.isEmpty()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("PaymentRequest");
            query.whereEqualTo("phoneNumber", phone);
            try {
                ordersList = query.find();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Returns null both when no phone is known and when the query fails. A query that succeeds
        // but matches nothing returns a list, so null and empty mean different things.
        return ordersList;
    }

    @Override
    public List<ParseObject> getRatingRequests() {
        List<ParseObject> historyList = null;

        String phone = GridManager.getInstance().getPhone();
        if (null != phone && !phone.isEmpty()) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("RatingRequest");
            query.whereEqualTo("phoneNumber", phone);
            try {
                historyList = query.find();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return historyList;
    }


    @Override
    public Boolean deletePaymentRequest(IPaymentRequest orderRequest) {
        // Only ParseException is caught. An IPaymentRequest that is not a ParseObject throws
        // ClassCastException to the caller.
        try {
            ((ParseObject)orderRequest).delete();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

}
