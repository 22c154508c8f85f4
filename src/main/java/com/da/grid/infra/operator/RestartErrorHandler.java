/*
 * Retrofit error handler that turns every failed call into a RuntimeException and broadcasts
 * GRID_RESTART_REQUIRED first when the server answered 401.
 */
package com.da.grid.infra.operator;

import com.da.grid.infra.utils.BroadcastHub;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RestartErrorHandler implements ErrorHandler {

    final GridOperator operator;

    RestartErrorHandler(GridOperator operator) {
        this.operator = operator;
    }

    @Override
    public Throwable handleError(RetrofitError retrofitError) {

        Response response = retrofitError.getResponse();
        // A failure with no HTTP response, such as a network error, maps to 0 and takes the
        // default branch, which wraps the original error.
        switch (response == null ? 0 : response.getStatus()) {
            case 401:
                BroadcastHub.getInstance().notifyListeners("GRID_RESTART_REQUIRED", null);
                throw new RuntimeException("Unauthorized");
            default:
                throw new RuntimeException("", retrofitError);
        }
    }
}
