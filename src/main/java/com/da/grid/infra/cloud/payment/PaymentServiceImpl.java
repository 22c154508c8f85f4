package com.da.grid.infra.cloud.payment;

import android.text.TextUtils;
import android.util.Log;

import com.da.grid.infra.cloud.PaymentService;
import com.ellenia.grid.infra.GridManager;
import com.ellenia.grid.infra.ServerConfig;

import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Charges the card stored in the profile through the card gateway that YaadPayDialog gets the
 * token from. charge blocks on network I/O, so it must run off the main thread.
 */
public class PaymentServiceImpl implements PaymentService {

    /**
     * Charges value to the stored card: the token, its expiry (YYMM, as the gateway's Tokef gives
     * it) and the card holder's id number that ProfileStackView.yaadPaySuccess saved. Returns only
     * when the gateway approves (CCode 0); throws when no card is stored, on a network failure and
     * on a decline, with the gateway's answer as the message.
     */
    @Override
    public void charge(float value) throws Exception {
        String token = GridManager.getInstance().getPaymentToken();
        String expiry = GridManager.getInstance().getPaymentTokenExpiry();
        String idNumber = GridManager.getInstance().getIdentificationNumber();

        if (TextUtils.isEmpty(token)) {
            throw new Exception("No card is stored");
        }
        if (expiry == null || !expiry.matches("\\d{4}")) {
            throw new Exception("The stored card has no valid expiry");
        }

        String year = expiry.substring(0, 2);
        String month = expiry.substring(2, 4);
        String amount = String.format(Locale.US, "%.2f", value);

        String url = "https://" + ServerConfig.paymentHost + "/cgi-bin/yaadpay/yaadpay.pl"
                + "?action=soft"
                + "&Masof=" + URLEncoder.encode(ServerConfig.accountId, "UTF-8")
                + "&Amount=" + amount
                + "&CC=" + URLEncoder.encode(token, "UTF-8")
                + "&Tmonth=" + month
                + "&Tyear=" + year
                + "&UserId=" + URLEncoder.encode(idNumber == null ? "" : idNumber, "UTF-8")
                + "&Token=True&UTF8=True";

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = httpClient.execute(new HttpGet(url));
        String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");

        // The answer is key=value pairs joined by '&', as in YaadPayDialog.fetchToken.
        String code = null;
        for (String part : responseString.trim().split("&")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && pair[0].equals("CCode")) {
                code = pair[1];
            }
        }

        if (!"0".equals(code)) {
            Log.d(getClass().getName(), "Charge declined: " + responseString);
            throw new Exception("Payment declined by the gateway: " + responseString);
        }

        Log.d(getClass().getName(), "Charge approved: " + responseString);
    }
}
