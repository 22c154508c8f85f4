package com.ellenia.grid.infra;

/**
 * The one place for the servers the app talks to. Each value is read from a system property
 * (named in its comment) with a default, so that a run can point the app at another machine.
 * Hosts are given as host[:port]; the callers add the scheme.
 */
public final class ServerConfig {

    /** REST API host: grid.primaryHost */
    public static String primaryServerHost = System.getProperty("grid.primaryHost", "localhost");
    /** live updates (socket) host: grid.secondaryHost */
    public static String secondaryServerHost = System.getProperty("grid.secondaryHost", "localhost");
    /** delivery API host (courier ratings): grid.tertiaryHost */
    public static String tertiaryServerHost = System.getProperty("grid.tertiaryHost", "localhost");
    /** card gateway terminal number: grid.accountId */
    public static String accountId = System.getProperty("grid.accountId", "0010000000");
    /** verbose REST logging: grid.useTestServer */
    public static boolean useTestServer = Boolean.parseBoolean(System.getProperty("grid.useTestServer", "false"));

    /** card gateway host: grid.paymentHost */
    public static String paymentHost = System.getProperty("grid.paymentHost", "icom.yaad.net");
    /** map web services host (places, geocode, directions): grid.mapsHost */
    public static String mapsHost = System.getProperty("grid.mapsHost", "maps.googleapis.com");
    /** image upload host: grid.imageHost */
    public static String imageHost = System.getProperty("grid.imageHost", "api.imgur.com");
    /** tracking info host: grid.trackingInfoHost */
    public static String trackingInfoHost = System.getProperty("grid.trackingInfoHost", "tracking.courier.example");
    /** tracking service host (location and shift reports): grid.trackingServiceHost */
    public static String trackingServiceHost = System.getProperty("grid.trackingServiceHost", "tracking.service.example");

    /** Parse server URL: grid.parseServer */
    public static String parseServerUrl = System.getProperty("grid.parseServer", "http://localhost:1337/parse/");
    /** Parse application id: grid.parseAppId */
    public static String parseApplicationId = System.getProperty("grid.parseAppId", "grid");
    /** Parse client key: grid.parseClientKey */
    public static String parseClientKey = System.getProperty("grid.parseClientKey", "");

    private ServerConfig() {
    }
}
