package com.da.grid.infra.cloud;

public interface FloatCallback {
    /**
     * Receives a float; implementations may throw any Exception.
     */
    public void setValue(float value) throws Exception;
}
