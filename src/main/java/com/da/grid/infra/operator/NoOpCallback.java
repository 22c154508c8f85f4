/*
 * Retrofit callback that accepts either outcome of an asynchronous call and discards the result.
 */
package com.da.grid.infra.operator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NoOpCallback implements Callback {

    final GridOperator operator;

    NoOpCallback(GridOperator operator) {
        this.operator = operator;
    }

    @Override
    public void success(Object o, Response response) {
        // The body is cast to Response, so this callback only suits calls whose declared result
        // type is Response.
        onResponse((Response) o, response);
    }

    public void onResponse(Response o, Response response) {
        // Ignore
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Ignore
    }
}
