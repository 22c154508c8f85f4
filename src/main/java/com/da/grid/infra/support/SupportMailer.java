/*
 * Wraps the cloud functions sendEmailToSupport and sendEmail. Each method packs its arguments into
 * a parameter map and passes it to the inherited callSecureFunction. The constructor only forwards
 * its two values to SecureCloudCall, and both methods pass that call's checked exceptions on to
 * the caller unhandled.
 */
package com.da.grid.infra.support;

import com.da.grid.infra.cloud.SecureCloudApi;
import com.da.grid.infra.cloud.SecureCloudCall;
import com.parse.ParseException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Sends emails through secure cloud functions.
 */
public class SupportMailer
		extends SecureCloudCall
		implements SecureCloudApi {
	
	public SupportMailer(double timeOffset, double clockBase) {
		super(timeOffset, clockBase);
	}

	@Override
	public void sendEmailToSupport(String emailSubject, String emailBody)
			throws ParseException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		
		// calls built-in cloud function via secure context
    	HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("emailBody", emailBody);
        params.put("emailSubject", emailSubject);
    	// Any result of the call is ignored, so a failure shows up only as a thrown exception.
    	callSecureFunction("sendEmailToSupport", params);
	}

    /**
     * Sends an email; the CC address is optional.
     */
    @Override
    public void sendEmail(String emailTo, String emailCc, String emailSubject, String emailBody)
            throws ParseException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        // calls built-in cloud function via secure context
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("emailTo", emailTo);
        // A null CC is left out of the map, so the function gets no emailCc key at all rather than
        // a null value.
        if (emailCc != null) {
            params.put("emailCc", emailCc);
        }
        params.put("emailBody", emailBody);
        params.put("emailSubject", emailSubject);

        // Runs only after all parameters are in the map; as above, a failure reaches the caller
        // only as an exception.
        callSecureFunction("sendEmail", params);
    }
}
