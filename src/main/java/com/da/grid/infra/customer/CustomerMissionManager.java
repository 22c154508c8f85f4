/*
 * Keeps the customer's mission list in memory, loads it from a Parse cloud function, and
 * broadcasts GRID_CUSTOMER_MISSIONS_UPDATED after each load that succeeds. Call ensureLoggedIn
 * first. When it succeeds, it registers for GRID_CUSTOMER_MISSION_REFRESH_REQUESTED, builds the
 * Retrofit mission API that createMission needs, and fetches once on the calling thread. Each
 * later refresh broadcast starts a fetch on a new thread. The updating flag drops any request that
 * arrives while a fetch is still running, and results are sorted so the highest numeric mission ID
 * comes first.
 */
package com.da.grid.infra.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ellenia.grid.infra.GridManager;
import com.ellenia.grid.infra.ServerConfig;
import com.da.grid.infra.session.SessionClient;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.protocols.ICustomerProvider;
import com.da.grid.infra.protocols.IMissionManager;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.BroadcastListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.parse.ParseCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Implements the ICustomerProvider interface.
 * Fetches information required by consumers from the configured sources,
 * and provides them with updates when the data changes locally or remotely.
 */

public class CustomerMissionManager extends SessionClient implements ICustomerProvider, BroadcastListener {

    private IMissionManager missionApi;
    private ArrayList<Mission> missions;
    /**
     * Boxed flag with no initial value, and fetchMissions unboxes it, so it must be set before the
     * first fetch. volatile makes the resets done outside the lock visible to threads that check
     * it inside the synchronized block.
     */
    private volatile Boolean updating;

	@Override
	public void onBroadcastReceived(String notificationType, Bundle info) {

        if (notificationType.equals("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED")) {

            // async update
            requestRefresh();
        }
	}
	
	@Override
	public Boolean ensureLoggedIn() {
		super.ensureLoggedIn();
		
		// Gives the guard a value before the initial fetch below, so that fetch is neither skipped
		// nor run against a null flag.
		updating = false;
		
		// set up the mission API and fetch missions
		if (loggedIn) {
			setupMissionApi();
		}
		
		return loggedIn;
	}

    /**
     * Replaces the server login. A non-empty stored phone becomes apiUser and marks the session
     * logged in with no network request, so apiKey keeps whatever value it already had. An empty
     * phone returns false and leaves loggedIn unchanged.
     */
    @Override
    protected boolean login() {

        boolean loginSucceeded = true;
        String phone = GridManager.getInstance().getPhone();

        // validate input
        if (TextUtils.isEmpty(phone)) {
            Log.d("", "FATAL ERROR: Can't login without phone");
            loginSucceeded = false;
        }
        else {
            apiUser = phone;
            loggedIn = true;
        }

        return loginSucceeded;
    }
	
	private void setupMissionApi() {
		
        // listen to broadcasts
        BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", this);
		
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		RestAdapter restAdapter = new RestAdapter.Builder()
        .setEndpoint("https://" + ServerConfig.primaryServerHost)
        .setClient(new OkClient())
        .setConverter(new GsonConverter(gson))
        .setRequestInterceptor(new RequestInterceptor() {
        	
            // Runs for every request, so the phone header carries the current GridManager value,
            // not the value at setup.
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("X-Auth-Api-Key", apiKey);
                request.addHeader("X-Auth-Api-User", GridManager.getInstance().getPhone());
                request.addHeader("X-Auth-Api-User-Type", "Client");
            }
        })
        .build();
		if (ServerConfig.useTestServer) {
			restAdapter.setLogLevel(RestAdapter.LogLevel.FULL);
		}

		// createMission calls through this field, so it needs a successful ensureLoggedIn first.
		missionApi = restAdapter.create(IMissionManager.class);
		
		// initial fetch
        fetchMissions();
	}

    /**
     * Returns the missions fetched for the client.
     */
    @Override
    public ArrayList<Mission> getMissionsForClient() {

        // Returns the field itself, not a copy. A later fetch swaps in a new list instead of
        // changing this one, and the field stays null until a fetch has run.
        return missions;
    }

    /**
     * Creates and registers a new mission instance.
     */
    @Override
    public Boolean createMission(Mission mission) {

        // Blocks on the network call and returns true when the server sent back a body; Retrofit
        // errors reach the caller as exceptions.
        return missionApi.createMission(mission) != null;
    }
	
	/**
	 * Takes the blocking fetch off the broadcasting thread. Each request gets a new thread, and
	 * one that overlaps a running fetch returns early in fetchMissions.
	 */
	private void requestRefresh() {
		
		Runnable r = new Runnable() {			
			public void run() {
				fetchMissions();
			}
		};
		new Thread(r).start();
	}

    final void fetchMissions() {
		
		// Checks and sets the flag under the lock so only one fetch runs at a time. A caller that
		// arrives mid-fetch returns at once instead of waiting, and its request is lost.
		synchronized (this) {
			if (updating) {
				return;
			}
			
	    	Log.d(this.getClass().getName(), "updateMissions()");
			updating = true;
		}
		
    	try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			Map<String, Object> params = new HashMap<String, Object>();
			// Synchronous cloud call with no parameters; the result arrives as a list of maps, one
			// per mission.
			ArrayList<HashMap<String, Object>> response  = ParseCloud.callFunction("getDeliveriesForClient", params);
	        // Turns the maps back into JSON text so Gson can fill Mission fields, parsing dates
	        // with the pattern above.
	        JSONArray jsonArr = new JSONArray(response);
	        TypeToken<ArrayList<Mission>> arrType = new TypeToken<ArrayList<Mission>>() {};
	        missions = gson.fromJson(jsonArr.toString(), arrType.getType());        			
			// Sorts in descending numeric order, so IDs "7", "12" and "9" become 12, 9, 7. A
			// non-numeric ID throws here, which leaves the unsorted list in missions and skips the
			// broadcast.
			Collections.sort(missions, new MissionComparator(this));
			Log.d(this.getClass().getName(), "Got " + missions.size() + " pending missions");
			// The flag is cleared before the broadcast, so a listener that asks for another
			// refresh is not turned away.
			updating = false;
			
    		// notify
            BroadcastHub.getInstance().notifyListeners("GRID_CUSTOMER_MISSIONS_UPDATED", null);
    	}
    	catch (Exception e) {
    		// Failures from the cloud call, the parsing or the sort all land here. The guard
    		// reopens and no listeners are notified.
    		e.printStackTrace();
    		updating = false;
    	}
    	
    	// Gives readers an empty list instead of null when a fetch fails before missions was ever
    	// assigned.
    	if (missions == null) {
    		missions = new ArrayList<Mission>();
    	}
    }
}
