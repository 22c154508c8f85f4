package com.da.grid.infra.cloud;

public interface PaymentService {
    /**
     * Charges the amount to the stored card; implementations may throw any Exception.
     */
    public void charge(float amount) throws Exception;
}
