/*
 * Process-wide facade that builds service objects for the requested GridFeature values and
 * forwards the profile, payment, crypto, SMS, email, pricing, operator and customer interfaces to
 * them. initialize must run before getInstance, and setupFeatures before the forwarding methods,
 * since each service field stays null until its feature is set up. setupFeatures builds the crypto
 * service first because its time offset feeds the email, SMS and pricing clients. It returns false
 * as soon as the time offset, a login or the Parse save fails. The paused flag, switched by
 * pauseOperator and resumeOperator from BaseActivity's worker thread, also silences
 * notifyPendingPayments, while retryDelay is shared by the two SMS code calls for backoff.
 */
package com.ellenia.grid.infra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.da.grid.infra.models.Area;
import com.da.grid.infra.models.Courier;
import com.da.grid.infra.models.LocalizedItem;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.models.MissionStatus;
import com.da.grid.infra.models.PaymentRequest;
import com.da.grid.infra.models.Stop;
import com.da.grid.infra.models.VehicleType;
import com.da.grid.infra.cloud.CloudRequests;
import com.da.grid.infra.cloud.CryptoService;
import com.da.grid.infra.cloud.PaymentService;
import com.da.grid.infra.cloud.RideApi;
import com.da.grid.infra.cloud.SecureCloudApi;
import com.da.grid.infra.cloud.UserProfile;
import com.da.grid.infra.customer.CustomerMissionManager;
import com.da.grid.infra.h.account.ParseUserProfile;
import com.da.grid.infra.h.crypto.AesCipher;
import com.da.grid.infra.cloud.payment.PaymentServiceImpl;
import com.da.grid.infra.h.messaging.SmsClient;
import com.da.grid.infra.h.pricing.PricingClient;
import com.da.grid.infra.operator.GridOperator;
import com.da.grid.infra.protocols.IConfigManager;
import com.da.grid.infra.protocols.ICustomerProvider;
import com.da.grid.infra.protocols.IOperatorProvider;
import com.da.grid.infra.protocols.IPaymentRequest;
import com.da.grid.infra.support.SupportMailer;
import com.da.grid.infra.utils.BroadcastHub;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GridManager implements SecureCloudApi,
        PaymentService,
        RideApi,
        CryptoService,
        UserProfile,
        ICustomerProvider,
        IOperatorProvider {

    public static final boolean IS_DEBUG = true;

    private static GridManager instance = null;

    // CloudApi instances
    UserProfile userStore;
    /**
     * These stay null until setupFeatures sees the matching feature: EMAIL, SMS, PAYMENT, PRICING,
     * SECURE, OPERATOR (with a non-empty identification number) and CUSTOMER (with a non-empty
     * full name); userStore, above, comes from USER.
     */
    SecureCloudApi emailService;
    CloudRequests smsService;
    PaymentService paymentService;
    RideApi pricingService;
    CryptoService securityService;
    IOperatorProvider operatorProvider;
    CustomerMissionManager customerProvider;

    /**
     * Seconds to sleep before the next SMS code request; 0 means no wait.
     */
    float retryDelay;
    /**
     * The list from the last setupFeatures call, which reinitialize runs again.
     */
    List<GridFeature> features;

    Boolean initialized = false;
    /**
     * Written by setupFeatures and by the pause and resume methods; while true,
     * notifyPendingPayments does nothing.
     */
    Boolean paused = false;

    /**
     * Static and assigned from outside this class; fetchMinVersion reads the cloud function name
     * from it.
     */
    public static IConfigManager configManager;

    private Context context;

    protected GridManager(Context context) {
        this.context = context;
        // initContext sets GridOperator's static context here, before setupFeatures builds any
        // operator.
        initContext();
    }

    public static void initialize(Context context) {
        assert context != null;
        // Each call builds a new instance and replaces the previous one, leaving its services
        // behind.
        instance = new GridManager(context);
    }

    public static GridManager getInstance() {
        assert instance != null;
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Casts operatorProvider to GridOperator, the only type setupFeatures and setupFeature assign
     * to it, and stops its location tracking.
     */
    public void refreshOperator() {
        ((GridOperator) operatorProvider).stopLocationTracking();
    }

    /**
     * Sets up features
     *
     * @param features - consumer request supported features
     * @return true if everything went fine
     */
    public Boolean setupFeatures(List<GridFeature> features) {
        // Kept for reinitialize; paused is cleared directly, without calling the operator's
        // resume.
        this.features = features;
        paused = false;

        long now;
        double diff = 0.0;

        // SECURE is handled first because diff, its time offset, is passed to the email, SMS and
        // pricing clients below. Without SECURE it stays 0.0, and a failure here returns before
        // any other service is built.
        if (features.contains(GridFeature.SECURE)) {
            securityService = new AesCipher();
            try {
                diff = securityService.getTimeOffset();
            } catch (Exception ex) {
                return false;
            }
        }

        // Seconds since the epoch, truncated: 1,234,567 ms becomes 1,234.
        now = System.currentTimeMillis() / 1000L;

        if (features.contains(GridFeature.USER)) {
            userStore = new ParseUserProfile();
        }

        // Must follow the USER step, as it reads the expiry and full name from userStore and calls
        // encrypt through securityService; an encryption failure is caught inside it and does not
        // stop setup.
        ensureEncryptionKey();

        if (features.contains(GridFeature.PAYMENT)) {
            paymentService = new PaymentServiceImpl();
        }
        if (features.contains(GridFeature.EMAIL)) {
            emailService = new SupportMailer(diff, now);
        }

        if (features.contains(GridFeature.SMS)) {
            smsService = new SmsClient(diff, now);
        }

        if (features.contains(GridFeature.PRICING)) {
            pricingService = new PricingClient(diff, now);
        }

        String identificationNumber = getIdentificationNumber();
        String fullName = getFullName();

        // Without a non-empty identification number, OPERATOR is skipped and setup goes on. A
        // failed login returns false, leaving the services built so far in place and initialized
        // unchanged.
        if (features.contains(GridFeature.OPERATOR) &&
                (identificationNumber != null && !identificationNumber.isEmpty())) {
            operatorProvider = new GridOperator(getIdentificationNumber());

            // Make sure the operator has the correct credentials
            if (!((GridOperator) operatorProvider).ensureLoggedIn()) {
                return false;
            }
        }

        // CUSTOMER likewise needs a non-empty full name; TextUtils.isEmpty treats null and ""
        // alike.
        if (features.contains(GridFeature.CUSTOMER) &&
                (!TextUtils.isEmpty(fullName))) {
            customerProvider = new CustomerMissionManager();

            // Make sure the customer has the correct credentials
            if (!customerProvider.ensureLoggedIn()) {
                return false;
            }
        }

        // Save the installation and the current user if the user has not been saved yet
        ParseUser user = ParseUser.getCurrentUser();
        // A null object id means the user has not been saved yet.
        if (user.getObjectId() == null) {
            try {
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                ArrayList<String> channels = (ArrayList<String>) installation.get("channels");

                if (channels == null) {
                    channels = new ArrayList<String>();
                }
                // Checked first so that repeated setups never add "user_android" to the channel
                // list twice.
                if (!channels.contains("user_android")) {
                    channels.add("user_android");
                }
                installation.put("channels", channels);
                // save() is Parse's blocking call, so this step waits on the network before the
                // user is saved.
                installation.save();

                user.save();
            } catch (ParseException ex) {
                ex.printStackTrace();
                return false;
            }
        }

        // Reached only when every requested step succeeded.
        initialized = true;
        return true;
    }

    /**
     * Sets up OPERATOR or CUSTOMER on its own and returns its login result, or false for any other
     * feature. Unlike setupFeatures, it builds the operator even with an empty identification
     * number, and it leaves features and initialized untouched.
     */
    public Boolean setupFeature(GridFeature feature) {
        Boolean success = false;

        if (feature == GridFeature.OPERATOR) {
            String identificationNumber = getIdentificationNumber();
            operatorProvider = new GridOperator(identificationNumber);
            success = ((GridOperator) operatorProvider).ensureLoggedIn();
        }
        else if (feature == GridFeature.CUSTOMER) {
            customerProvider = new CustomerMissionManager();
            success = customerProvider.ensureLoggedIn();
        }

        return success;
    }

    public Boolean reinitialize() {
        if (features != null) {
            return setupFeatures(features);
        }
        else {
            // When setup has never run, the seven default features are used; they leave out
            // OPERATOR, MESSAGING and CUSTOMER, and PUSH has no branch in setupFeatures.
            return setupFeatures(new ArrayList<>(Arrays.asList(new GridFeature[]
                            { GridFeature.EMAIL, GridFeature.PAYMENT, GridFeature.USER,
                                    GridFeature.PUSH, GridFeature.SECURE,
                                    GridFeature.PRICING, GridFeature.SMS }))
            );
        }
    }

    public void pauseOperator() {
        // The flag makes repeated pauses harmless: only the first one after a resume reaches the
        // operator.
        if (!paused) {
            paused = true;

            if (operatorProvider != null)
                ((GridOperator) operatorProvider).pause();
        }
    }

    public void resumeOperator() {
        // Acts only after a pause, so a second resume, or one after setupFeatures cleared the
        // flag, does not reach the operator.
        if (paused) {

            paused = false;

            if (operatorProvider != null)
                ((GridOperator) operatorProvider).resume();
        }
    }

    public Boolean isPaused() {
        return paused;
    }

    public Boolean isInitialized() {
        return initialized;
    }

    public String fetchMinVersion() throws ParseException, JSONException {
        // Calls the cloud function named by configManager with no parameters and expects a JSON
        // string whose "android" key holds the version; org.json's get throws JSONException if the
        // key is missing.
        String ret = ParseCloud.callFunction(configManager.getMinVersionFunctionName(), new HashMap<String, Object>());

        // Read the Android version from the JSON response
        if (ret != null)
            return (String) new JSONObject(ret).get("android");

        // A null response is read as version "0".
        return "0";
    }

    private void initContext() {
        retryDelay = 0;
        GridOperator.context = context;
    }

    //////////////////////////////////////////////////////
    // CloudRequests
    //////////////////////////////////////////////////////

    public void sendSmsCode(String phoneNumber, String message) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // sendSmsCode and verifySmsCode share one delay that grows with each call and starts over
        // after one that succeeds, while sendChatRequest never waits.
        backoff();
        // Example: when each send throws, the delay stays raised, so successive attempts wait 0,
        // 1, 2 and then 4 seconds. One success sets it back to 0, so the next call waits nothing.
        smsService.sendSmsCode(phoneNumber, message);
        retryDelay = 0;
    }

    public HashMap<String, Object> verifySmsCode(String phoneNumber, String code) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        backoff();
        HashMap<String, Object> pair = smsService.verifySmsCode(phoneNumber, code);
        retryDelay = 0;
        return pair;
    }

    public void sendChatRequest(String message) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        smsService.sendChatRequest(message);
    }

    // Sleeps for the current delay, then doubles it (starting at one second)
    private void backoff() {
        try {
            // Sleeps on the caller's thread, so the calling thread blocks for the full delay.
            Thread.sleep((long)(retryDelay * 1000));
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            // Restores the interrupt flag for the caller, then still raises the delay below.
            Thread.currentThread().interrupt();
        }

        if (retryDelay == 0) {
            retryDelay = 1.0f;
        } else {
            retryDelay *= 2;
        }
    }

    //////////////////////////////////////////////////////
    // CryptoService
    //////////////////////////////////////////////////////

    @Override
    public double getTimeOffset() {
        return securityService.getTimeOffset();
    }

    @Override
    public String encrypt(String input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return securityService.encrypt(input);
    }

    @Override
    public String decrypt(String input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return securityService.decrypt(input);
    }

    ////////////////////////////////////////////////////
    // Payments
    ////////////////////////////////////////////////////

    public void notifyPendingPayments() {
        // Does nothing while paused or without a payment service.
        if (!paused && paymentService != null) {
            // Reads through userStore, so it needs USER set up as well as PAYMENT.
            List<ParseObject> missions = getPaymentRequests();

            // Null and an empty list both count as nothing pending.
            if (missions == null || missions.size() == 0) {
                // Request a badge count update
                BroadcastHub.getInstance().notifyListeners(BroadcastActions.UPDATE_BADGE_COUNT_REQUEST,
                        null);
            } else {
                PaymentRequest request = null;
                try {
                    // Only the first request is broadcast; a cast failure is logged and the method
                    // returns without any broadcast.
                    request = (PaymentRequest) missions.get(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d(getClass().getName(), "FATAL ERROR: Can't read payment request");
                    return;
                }

                // Broadcast the first pending payment request
                Bundle args = new Bundle();
                args.putString("payload", request.toString());

                BroadcastHub.getInstance().notifyListeners(BroadcastActions.PENDING_PAYMENT_NOTIFICATION,
                        args);
            }
        }
    }

    ///////////////////////////////////////////////////////
    // UserProfile
    ///////////////////////////////////////////////////////

    @Override
    public Boolean deletePaymentRequest(IPaymentRequest obj) {
        // Pending payments are re-announced only when the delete succeeded.
        Boolean success = userStore.deletePaymentRequest(obj);
        // The follow-up broadcast announces the next pending request, or a badge update when none
        // are left.
        if (success)
            notifyPendingPayments();
        return success;
    }

    @Override
    public List<ParseObject> getPaymentRequests() {
        return userStore.getPaymentRequests();
    }

    @Override
    public List<ParseObject> getRatingRequests() {
        return userStore.getRatingRequests();
    }

    @Override
    public void charge(float amount) throws Exception {
        paymentService.charge(amount);
    }

    @Override
    public java.lang.String getPaymentToken() {
        return userStore.getPaymentToken();
    }

    @Override
    public void setPaymentToken(java.lang.String value) {
        userStore.setPaymentToken(value);
    }

    @Override
    public java.lang.String getCardSuffix() {
        return userStore.getCardSuffix();
    }

    @Override
    public void setEmail(java.lang.String value) {
        userStore.setEmail(value);
    }

    @Override
    public java.lang.String getFullName() {
        return userStore.getFullName();
    }

    @Override
    public void setPhone(java.lang.String value) {
        userStore.setPhone(value);
    }

    @Override
    public java.lang.String getEmail() {
        return userStore.getEmail();
    }

    @Override
    public void setCardSuffix(java.lang.String value) {
        userStore.setCardSuffix(value);
    }

    @Override
    public void sendEmailToSupport(String subject, String body) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        emailService.sendEmailToSupport(subject, body);
    }

    @Override
    public void sendEmail(String to, String cc, String subject, String body) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        emailService.sendEmail(to, cc, subject, body);
    }

    @Override
    public java.lang.String getPhone() {
        return userStore.getPhone();
    }

    @Override
    public void setFullName(java.lang.String value) {
        userStore.setFullName(value);
    }

    @Override
    public java.lang.String getCardType() {
        return userStore.getCardType();
    }

    @Override
    public void setCouponCode(java.lang.String value) {
        userStore.setCouponCode(value);
    }

    @Override
    public java.lang.String getCouponCode() {
        return userStore.getCouponCode();
    }

    @Override
    public void setCourierId(java.lang.String value) {
        userStore.setCourierId(value);
    }

    @Override
    public java.lang.String getCourierId() {
        return userStore.getCourierId();
    }

    @Override
    public void setReferralId(java.lang.String value) {
        userStore.setReferralId(value);
    }

    @Override
    public java.lang.String getReferralId() {
        return userStore.getReferralId();
    }

    @Override
    public void setCardType(java.lang.String value) {
        userStore.setCardType(value);
    }

    @Override
    public java.lang.String getPaymentTokenExpiry() {
        return userStore.getPaymentTokenExpiry();
    }

    @Override
    public void setPaymentTokenExpiry(java.lang.String value) {
        userStore.setPaymentTokenExpiry(value);
    }

    @Override
    public java.lang.String getIdentificationNumber() {
        return userStore.getIdentificationNumber();
    }

    @Override
    public void setIdentificationNumber(java.lang.String value) {
        userStore.setIdentificationNumber(value);
    }

    @Override
    public java.lang.String getEmailAddress() {
        return userStore.getEmailAddress();
    }

    @Override
    public void acceptOperatorTos() {
        userStore.acceptOperatorTos();
    }

    @Override
    public Boolean isOperatorTosAccepted() {
        return userStore.isOperatorTosAccepted();
    }

    @Override
    public Drawable getProfileDrawable() {
        return userStore.getProfileDrawable();
    }

    @Override
    public void setProfilePicture(Bitmap image) {
        userStore.setProfilePicture(image);
    }

    @Override
    public java.lang.String getPhoneHash() {
        return userStore.getPhoneHash();
    }

    @Override
    public void setEmailAddress(java.lang.String value) {
        userStore.setEmailAddress(value);
    }

    @Override
    public void save() {
        userStore.save();
    }

    /**
     * SHA-256 of the input as lowercase hex; the same input always gives the same value, as it is
     * the password at both sign-up and log-in.
     */
    public String hash(String input) throws NoSuchAlgorithmException {
        // Example: each byte becomes two hex digits, with %02x turning -1 into "ff" and 10 into
        // "0a", so the 32-byte digest always gives 64 characters.
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
                .digest(input.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Stores the operator's key as the user's phone hash, which the operator's login
     * (SessionClient.login through getPhoneHash) sends to exchange for its API key.
     */
    public void setOperatorKey(String key) {
        // Only puts the value on the current ParseUser; nothing is saved here.
        ParseUser.getCurrentUser().put(UserProfile.PHONE_HASH, key);
    }

    /**
     * When no payment token expiry is stored yet and a full name is present,
     * stores the encrypted full name combined with a random number.
     */
    private void ensureEncryptionKey() {
        String expiry = getPaymentTokenExpiry();
        String clientId = getFullName();

        if (TextUtils.isEmpty(expiry) && !TextUtils.isEmpty(clientId)) {
            // The salt is a signed int written in decimal, so it may carry a minus sign, as in
            // "-42".
            String salt = String.valueOf(new SecureRandom().nextInt());
            try {
                // If encryption throws, nothing is stored and save is skipped.
                String cipher = encrypt(clientId + salt);
                getInstance().setPaymentTokenExpiry(cipher);
                save();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /////////////////////////////////////////
    // Pricing
    ////////////////////////////////////////


    @Override
    public void sendReceipt(String total, String message) throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        pricingService.sendReceipt(total, message);
    }

    @Override
    public HashMap<java.lang.String, Object> getPriceEstimate(ArrayList<java.lang.String> warehouses,
                                                              Boolean cod,
                                                              int total,
                                                              com.da.grid.infra.cloud.VehicleType vehicleType)
            throws ParseException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return pricingService.getPriceEstimate(warehouses, cod, total, vehicleType);
    }

    ////////////////////////////////////
    // Operator
    ////////////////////////////////////

    @Override
    public ArrayList<Mission> getMissionsWithStates(ArrayList<MissionStatus> statuses) {
        // Like most operator methods, this forwards to operatorProvider, which only the OPERATOR
        // setup assigns.
        return operatorProvider.getMissionsWithStates(statuses);
    }

    @Override
    public Courier getCourier() {
        return operatorProvider.getCourier();
    }

    @Override
    public void createNewCourier(Courier courier) {
        operatorProvider.createNewCourier(courier);
    }

    @Override
    public Boolean isCourierActivated() {
        // Depends only on the stored identification number, not on whether an operator was built
        // or logged in.
        String identificationNumber = getIdentificationNumber();
        return (identificationNumber != null && !identificationNumber.isEmpty());
    }

    @Override
    public ArrayList<LocalizedItem> getAllVehicles() {
        return operatorProvider.getAllVehicles();
    }

    @Override
    public ArrayList<Area> getAllAreas() {
        return operatorProvider.getAllAreas();
    }

    @Override
    public Boolean updateArea(String areaName) {
        return operatorProvider.updateArea(areaName);
    }

    @Override
    public Boolean updateVehicle(String vehicle) {
        return operatorProvider.updateVehicle(vehicle);
    }

    @Override
    public Boolean isOnShift() {
        // Unlike the other operator methods, this one handles a missing provider and reports
        // false.
        return operatorProvider == null ? Boolean.valueOf(false) : operatorProvider.isOnShift();
    }

    @Override
    public String getVehicleNameByType(VehicleType vehicle) {
        return operatorProvider.getVehicleNameByType(vehicle);
    }

    @Override
    public String getAreanameById(String areaId) {
        return operatorProvider.getAreanameById(areaId);
    }

    @Override
    public Boolean setOnShift(boolean onShift) {
        Boolean success = operatorProvider.setOnShift(onShift);
        // GRID_SHIFT_CHANGED goes out only when the provider reports success.
        if (success) {
            BroadcastHub.getInstance().notifyListeners(BroadcastActions.GRID_SHIFT_CHANGED, null);
        }
        return success;
    }

    @Override
    public Boolean setCourierName(String courierName) {
        return operatorProvider.setCourierName(courierName);
    }

    @Override
    public Boolean updateMission(Mission mission, MissionStatus accepted) {
        return operatorProvider.updateMission(mission, accepted);
    }

    @Override
    public Boolean updateAddress(Stop delivery, Boolean addSignature) {
        return operatorProvider.updateAddress(delivery, addSignature);
    }

    @Override
    public ArrayList<Mission> getMissionsForClient() {
        // Customer missions come from customerProvider, which only the CUSTOMER setup assigns.
        return customerProvider.getMissionsForClient();
    }

    @Override
    public Boolean createMission(Mission payload) {
        return customerProvider.createMission(payload);
    }

    @Override
    public Boolean acceptMission(Mission mission) {
        return operatorProvider.acceptMission(mission);
    }

    @Override
    public Boolean rejectMission(Mission mission) {
        return operatorProvider.rejectMission(mission);
    }

    @Override
    public Boolean updateNotes(String noteId, Mission mission) {
        return operatorProvider.updateNotes(noteId, mission);
    }

    @Override
    public Boolean didWatchMission(Mission mission) {
        return operatorProvider.didWatchMission(mission);
    }

    @Override
    public Stop addressWithId(String missionId, String deliveryId) {
        return operatorProvider.addressWithId(missionId, deliveryId);
    }

    @Override
    public Mission getMissionWithId(String missionId) {
        return operatorProvider.getMissionWithId(missionId);
    }
}
