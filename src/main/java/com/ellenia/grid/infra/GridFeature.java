package com.ellenia.grid.infra;

/**
 * Features that can be set up through GridManager.
 */
public enum GridFeature {

    /**
     * Email service.
     */
    EMAIL,

    /**
     * Payment service.
     */
    PAYMENT,

    /**
     * The user's profile.
     */
    USER,

    /**
     * reinitialize's default list includes this, but setupFeatures creates nothing for it.
     */
    PUSH,

    /**
     * Encryption service.
     */
    SECURE,

    /**
     * Pricing service.
     */
    PRICING,

    /**
     * SMS service.
     */
    SMS,

    /**
     * Operator provider.
     */
    OPERATOR,

    /**
     * setupFeatures creates nothing for this feature.
     */
    MESSAGING,

    /**
     * Customer provider.
     */
    CUSTOMER
}
