package com.da.grid.infra.cloud.operator;

import com.ellenia.grid.infra.GridManager;

import retrofit.RequestInterceptor;

class AuthInterceptor2 implements RequestInterceptor {

    final GridOperator operator;

    AuthInterceptor2(GridOperator operator) {
        this.operator = operator;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("X-Auth-Api-Key", operator.apiKey);
        request.addHeader("X-Auth-Api-User", GridManager.getInstance().getPhone());
    }
}
