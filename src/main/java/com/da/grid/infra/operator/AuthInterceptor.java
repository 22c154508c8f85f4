/*
 * Retrofit interceptor that adds auth headers to each request: the API key from the operator and
 * the phone from GridManager.
 */
package com.da.grid.infra.operator;

import com.ellenia.grid.infra.GridManager;

import retrofit.RequestInterceptor;

class AuthInterceptor implements RequestInterceptor {

    final GridOperator operator;

    AuthInterceptor(GridOperator operator) {
        this.operator = operator;
    }

    @Override
    public void intercept(RequestFacade request) {
        // Both values are read when each request is built, so a key set after the adapter was
        // created still applies.
        request.addHeader("X-Auth-Api-Key", operator.apiKey);
        request.addHeader("X-Auth-Api-User", GridManager.getInstance().getPhone());
    }
}
