/*
 * Holds the API credentials that subclasses share. login posts the stored phone and phone hash as
 * JSON to /api/login on the primary server and keeps the returned api_key. logout posts those
 * credentials to /api/logout and clears them on a 200 reply. ensureLoggedIn tries a login on every
 * call and returns loggedIn; a failed attempt never resets that flag. When a subclass overrides
 * login, ensureLoggedIn runs the override.
 */
package com.da.grid.infra.session;

import android.util.Log;

import com.ellenia.grid.infra.GridManager;
import com.ellenia.grid.infra.ServerConfig;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Abstracts the concept of a session with the API server.
 */
public class SessionClient {

    /**
     * Subclasses copy it into request headers. login sets it from the server response, and a
     * successful logout empties it.
     */
    public String apiKey;
    protected String apiUser;
    /**
     * Boxed but starts false. Within this class only login sets it true, and only a successful
     * logout sets it false.
     */
    protected Boolean loggedIn = false;

    protected Boolean ensureLoggedIn() {
        login();
        return loggedIn;
    }
	/**
	 * Logs out the current user.
	 */
	protected void logout() {
		sendLogout();
	}
	
	/**
	 * Sends a request for logout, in order to terminate any active session.
	 */
	private void sendLogout() {
		
		// open a connection
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://" + ServerConfig.primaryServerHost + "/api/logout");
		// Sends the current credentials so the server can end that session. A non-200 status or an
		// exception leaves apiKey and loggedIn unchanged.
		post.addHeader("X-Auth-Api-User", apiUser);
		post.addHeader("X-Auth-Api-Key", apiKey);
		
		// send request
		HttpResponse response;
		try {
			response = httpclient.execute(post);
			
			if (response.getStatusLine().getStatusCode() != 200) {
				Log.d(getClass().getName(), "LOGOUT FAIL! Got response != 200");
			}
			else {
				apiKey = "";
				loggedIn = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(getClass().getName(), "LOGOUT FAIL!");
		} finally {
			// Shuts down this call's own client on every path, failures included.
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Login sequence, for exchanging user credentials for API key.
	 * @return True if successful.
	 */
	protected boolean login() {
		
		boolean loginSucceeded = false;
		// Only the phone is checked below; the hash is sent as GridManager returns it.
		String phone = GridManager.getInstance().getPhone();
		String hash = GridManager.getInstance().getPhoneHash();
				
		// validate input
		if (phone == null || phone.isEmpty()) {
			Log.d("", "FATAL ERROR: Can't login without phone");
		}
		else {
			// open a connection
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost post = new HttpPost("https://" + ServerConfig.primaryServerHost + "/api/login");
			
			try {
				JSONObject jsonLogin = new JSONObject();
				jsonLogin.put("phone", phone);
				jsonLogin.put("hash", hash);
				// The body is a JSON object with phone and hash keys, sent with a JSON content
				// type.
				StringEntity se = new StringEntity(jsonLogin.toString());
				se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
		        post.setEntity(se);
				
				// send request
				HttpResponse response = httpclient.execute(post);
				if (response.getStatusLine().getStatusCode() != 200) {
					Log.d(getClass().getName(), "LOGIN FAIL! Got response != 200");
				}
				else {
					String resString = EntityUtils.toString(response.getEntity());
					// getString throws if api_key is missing, and the catch below turns that into
					// a failed login.
					JSONObject jsonRes = new JSONObject(resString);
					// get key
					apiKey = jsonRes.getString("api_key");
					
					// apiKey has already been overwritten here, so an empty key replaces the
					// previous one even though this attempt fails.
					if (apiKey == null || apiKey.isEmpty()) {
						Log.d(getClass().getName(), "LOGIN FAIL: No API key!");
					}
					else {
						apiUser = phone;
						loginSucceeded = true;
						Log.d(getClass().getName(), "LOGIN SUCCESS");
					}
				}
			}
			catch (Exception e) {
				// Network, encoding and JSON errors are printed and leave loginSucceeded false.
				e.printStackTrace();
			}
			finally {
				httpclient.getConnectionManager().shutdown();
			}
		}
		// a failed attempt leaves the previous session state untouched
		if (loginSucceeded) {
			loggedIn = true;
		}
		
		return loginSucceeded;
	}
}
