/*
 * Holds a session's place profile plus name, email, phone, message and amount. It answers whether
 * two sessions match, whether every field is blank and whether enough is filled in to pay. The
 * copy constructor copies references, so the copy and its source share one profile object.
 */
package com.da.grid.app.session;

import android.text.TextUtils;

import com.da.grid.app.adapter.PlaceDetails;

import java.util.ArrayList;

public class SessionInfo {

    public PlaceDetails profile;
    public String name;
    public String email;
    public String phone;
    public String message;
    public String amount;

    public SessionInfo() {}

    public SessionInfo(SessionInfo sessionInfo) {
        profile = sessionInfo.profile;
        name = sessionInfo.name;
        email = sessionInfo.email;
        phone = sessionInfo.phone;
        message = sessionInfo.message;
        amount = sessionInfo.amount;
    }

    /**
     * Compares profile addresses only when both sides have a profile. If either profile is null,
     * profiles are ignored and the string fields decide.
     */
    public Boolean sameAs(SessionInfo si) {
        ArrayList<Boolean> compareFields = new ArrayList<Boolean>();

        if (this.profile != null && si.profile != null)
            compareFields.add(TextUtils.equals(this.profile.formattedAddress, si.profile.formattedAddress));
        compareFields.add(TextUtils.equals(this.name, si.name));
        compareFields.add(TextUtils.equals(this.email, si.email));
        compareFields.add(TextUtils.equals(this.phone, si.phone));
        compareFields.add(TextUtils.equals(this.message, si.message));
        compareFields.add(TextUtils.equals(this.amount, si.amount));

        for (Boolean c : compareFields)
            if (!c)
                return false;

        return true;
    }

    public Boolean allEmpty() {
        ArrayList<Boolean> emptyFields = new ArrayList<Boolean>();

        // A null profile counts as empty, and so does a profile with a blank address.
        if (this.profile != null)
            emptyFields.add(TextUtils.isEmpty(this.profile.formattedAddress));
        emptyFields.add(TextUtils.isEmpty(this.name));
        emptyFields.add(TextUtils.isEmpty(this.email));
        emptyFields.add(TextUtils.isEmpty(this.phone));
        emptyFields.add(TextUtils.isEmpty(this.message));
        emptyFields.add(TextUtils.isEmpty(this.amount));

        for (Boolean c : emptyFields)
            if (!c)
                return false;

        return true;
    }

    public Boolean isPayable() {
        // Requires a non-empty message and a profile with a non-empty formattedAddress. Amount,
        // name, email and phone are not checked.
        if (TextUtils.isEmpty(this.message) || this.profile == null || TextUtils.isEmpty(this.profile.formattedAddress)) {
            return false;
        }

        return true;
    }
}
