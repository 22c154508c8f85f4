package com.grid.app;

import android.app.Application;

import com.da.grid.infra.models.PaymentRequest;
import com.ellenia.grid.infra.ServerConfig;
import com.parse.Parse;
import com.parse.ParseObject;

/**
 * The application: connects Parse to the server that ServerConfig names before any screen starts.
 */
public class GridApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ParseObject.registerSubclass(PaymentRequest.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(ServerConfig.parseApplicationId)
                .clientKey(ServerConfig.parseClientKey)
                .server(ServerConfig.parseServerUrl)
                .build());
    }
}
