/*
 * Shows live tracking for one delivery: a map with the courier's moving marker, the route through
 * the delivery stops, a list of stops and an estimated arrival time. preload() fetches the stop
 * statuses, the courier position and the courier details in parallel from the tracking service,
 * keyed by the code given to setDeliveryCode(), and onCreateView() builds the screen from that
 * data. After that, three repeating timers poll the route, the courier position and the stops.
 * Routing results arrive in onRoutingSuccess(), which draws the line, updates the arrival time and
 * places the stop markers once. The timers stop when the screen leaves the top of the stack and
 * restart when it returns, and fields such as mPlaces and mCourierLocation are written by timer
 * threads and read on the UI thread.
 */
package com.da.grid.app.screens;

import com.ellenia.grid.infra.ServerConfig;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.routing.directions.RouteAvoidance;
import com.routing.directions.RouteSegment;
import com.routing.directions.Route;
import com.routing.directions.RoutingBuilder;
import com.routing.directions.RoutingListener;
import com.routing.directions.TravelMode;
import com.grid.app.R;
import com.da.grid.app.adapter.PlacesAdapter;
import com.da.grid.app.model.SearchQuery;
import com.da.grid.app.model.Option;
import com.da.grid.infra.stack.StackFragment;
import com.da.grid.infra.utils.FontManager;
import com.da.grid.infra.utils.HttpFetcher;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.parse.ParseCloud;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingStackView extends StackFragment implements View.OnClickListener, RoutingListener {


		/**
		 * Seconds between courier-position polls. This and the two intervals below are only read
		 * by scheduleTimers.
		 */
		private static final int COURIER_UPDATE_INTERVAL = 2;
		private static final int ROUTE_UPDATE_INTERVAL = 20;
		private static final int POINTS_UPDATE_INTERVAL = 5;
		
		/**
		 * Each request appends an endpoint name and the delivery code to this base, for example
		 * SERVICE_URL + "pointstatus/" + mDeliveryCode.
		 */
		private static final String SERVICE_URL = "https://" + ServerConfig.trackingInfoHost + "/api/v1/trackinginfo/";

		/**
		 * Must be set before preload() runs, because every request URL ends with it.
		 */
		String mDeliveryCode;
		
		/**
		 * Last known courier position. drawCourierMarker compares each new fix against it to
		 * decide whether to animate.
		 */
		SearchQuery mCourierLocation;
		
		/**
		 * Created on the first non-null fix and then only moved and rotated.
		 */
		Marker mCourierMarker;
		/**
		 * Replaced on every successful routing so only one route line is shown.
		 */
		Polyline mCurrentLine;
		
		/**
		 * Stops in service order, where selected means the stop is completed. drawRoute, updateEta
		 * and setupMarkers all rely on this order.
		 */
		ArrayList<Option> mPlaces;
		JSONObject mCourierInfo;
		
		PlacesAdapter mAdapter;
		String mCourierPhone;
 		
		TextView mEtaLabel;
		TextView mCourierName;
		
		CircleImageView mCourierImage;
		ImageView mCallBtn;
		ImageView mCenterRouteBtn;
		
		MapView mMapView;
		/**
		 * Created lazily and kept, so each new animation can cancel the frames still queued by the
		 * previous one.
		 */
		Handler mMarkerAnimationHandler;
		
		RecyclerView mRecyclerView;
		
		/**
		 * Latest route from onRoutingSuccess. Its segments line up with the waypoint list built in
		 * drawRoute.
		 */
		Route mRoute;
		
		ScheduledExecutorService mScheduler;
		/**
		 * Bounds of the latest route line, used by the centre button. It stays null until the
		 * first route arrives.
		 */
		LatLngBounds mMapPath;
		
		/**
		 * Routes are redrawn every 20 seconds, but this flag limits stop markers to the first
		 * successful route.
		 */
		Boolean mDidAddMarkers = false;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View root = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_tracking);
			
			TextView etaHeader = (TextView) root.findViewById(R.id.fragment_tracking_eta_heading);
			etaHeader.setTypeface(FontManager.getRegularTypeface());
			
			mEtaLabel = (TextView) root.findViewById(R.id.fragment_tracking_eta_label);
			mEtaLabel.setTypeface(FontManager.getRegularTypeface());
			
			mCourierName = (TextView) root.findViewById(R.id.fragment_tracking_courierlabel);
			mCourierName.setTypeface(FontManager.getRegularTypeface());
			
			mCourierImage = (CircleImageView) root.findViewById(R.id.fragment_tracking_profileimage);
			
			mCenterRouteBtn = (ImageView) root.findViewById(R.id.fragment_tracking_centerRouteBtn);
			mCenterRouteBtn.setClickable(true);
			mCenterRouteBtn.setOnClickListener(this);
			
			mRecyclerView = (RecyclerView) root.findViewById(R.id.fragment_tracking_listview);
		    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		    mMapView = (MapView) root.findViewById(R.id.fragment_tracking_mapview);
		    // MapView needs the host lifecycle forwarded to it: onCreate here, and the pause,
		    // resume, destroy and low-memory calls at the end.
		    mMapView.onCreate(savedInstanceState);
		    
		    GoogleMap map = mMapView.getMap();
		    
		    map.getUiSettings().setMyLocationButtonEnabled(true);
		    map.setMyLocationEnabled(true);
		    
		    // Readies the map factories, such as BitmapDescriptorFactory used for marker icons. A
		    // failure is only printed.
		    try {
		    	MapsInitializer.initialize(getActivity());
		    	
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		    
		    
		    mCallBtn = (ImageView) root.findViewById(R.id.fragment_tracking_phone);
		    mCallBtn.setClickable(true);
		    mCallBtn.setOnClickListener(this);
		    
			// Relies on preload() having filled mPlaces. updateAddresses later hands the adapter
			// fresh lists.
			mAdapter = new PlacesAdapter(mPlaces);
		    mRecyclerView.setAdapter(mAdapter);
		    
		    // Reads mCourierInfo from preload(). If it is null, the resulting exception is caught
		    // inside, so no name, phone or photo is shown.
		    updateCourierInfo();
		    // The route task fires at once on a scheduler thread, in addition to the direct
		    // drawRoute() call that follows.
		    scheduleTimers();
		    drawRoute();
		    
		    drawCourierMarker(mCourierLocation);
		    
			return root;
		}
		
		/**
		 * Blocks the calling thread for up to 15 seconds while three one-shot fetches run on three
		 * threads. Returns false when the stop list or the courier position is missing. Missing
		 * courier details alone still return true.
		 */
		public Boolean preload() {
			
			ExecutorService pool = Executors.newFixedThreadPool(3);
			
			pool.execute(new Runnable() {
				@Override
				public void run() {
					mPlaces = getPointStatus();
				}
			});
			
			pool.execute(new Runnable() {
				@Override
				public void run() {
					mCourierLocation = getCourierLocation();
				}
			});
			
			pool.execute(new Runnable() {
				@Override
				public void run() {
					fetchCourierInfo();
				}
			});
			
			// shutdown() accepts no new tasks but lets the three submitted ones finish. If the
			// 15-second wait runs out first, the checks below see whatever has been written so
			// far.
			pool.shutdown();
			
			try {
				pool.awaitTermination(15, TimeUnit.SECONDS);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (mPlaces == null || mCourierLocation == null) {
				return false;
			}
			
			return true;
		}
		
		public void setDeliveryCode(String code)
		{
			mDeliveryCode = code;
		}
		
		/**
		 * Builds the waypoints in stop order, inserting the courier position just before the first
		 * stop that is not completed. For example, A done, B open and C open give A, courier, B,
		 * C. Stops are sent as address text and the courier as coordinates. The result arrives
		 * asynchronously in onRoutingSuccess.
		 */
		final void drawRoute() {
		    
			Log.d(getClass().getName(), "drawRoute()");
			
			Boolean didAddCourier = false;
	    	
	    	ArrayList<SearchQuery> points = new ArrayList<SearchQuery>();

	    	for (Option place : mPlaces) {
	    		if (!place.selected) {
	    			
	    			if (!didAddCourier) {
	    				points.add(mCourierLocation);
	    				didAddCourier = true;
	    			}
	    			
	    			SearchQuery query = new SearchQuery();
	    			query.text = place.label;
	    			
	    			points.add(query);
	    		}  
	    		else {
	    			SearchQuery query = new SearchQuery();
	    			query.text = place.label;
	    			
	    			points.add(query);
	    		}
	    	}
	    	
	    	// When every stop is completed, or the list is empty, the courier is appended last.
	    	// For example, A and B done give A, B, courier.
	    	if (!didAddCourier) {
				points.add(mCourierLocation);
			}
	    	
		    new RoutingBuilder()
		            .travelMode(TravelMode.DRIVING)
		            .avoid(new RouteAvoidance[] { RouteAvoidance.TOLLS })
		            .waypoints(points)
		            .withListener(this)
		            .build()
		            .execute();
		}
		
		/**
		 * A null fix, such as a failed poll, leaves the marker unchanged. The first fix creates
		 * the marker and zooms to level 14 on it. Because mCourierLocation is then set to that
		 * same fix, no animation follows on creation.
		 */
		final void drawCourierMarker(SearchQuery location) {
			
			if (location == null)
				return;
			
			GoogleMap map = mMapView.getMap();
			
			if (mCourierMarker == null) {
				mCourierLocation = location;
				
				Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.scoot_2x);
				// The icon is scaled to 67×45 pixels and anchored at its centre, so rotation
				// pivots on the courier position.
				icon = Bitmap.createScaledBitmap(icon, 67, 45, false);
				
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(mCourierLocation.latitude, mCourierLocation.longitude));
				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
				markerOptions.anchor(0.5f, 0.5f);

				mCourierMarker = map.addMarker(markerOptions);
				
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(mCourierMarker.getPosition(), 14);
				map.animateCamera(update);
			}

			// The coordinates are compared with equals, so only a changed value triggers a move.
			// An identical poll result does nothing.
			if (!mCourierLocation.latitude.equals(location.latitude) ||
			    !mCourierLocation.longitude.equals(location.longitude)) {
				
				LatLng oldLocation = new LatLng(mCourierLocation.latitude, mCourierLocation.longitude);
				LatLng newLocation = new LatLng(location.latitude, location.longitude);
				
				mCourierLocation = location;
				
				double heading = getHeading(oldLocation, newLocation);
				mCourierMarker.setRotation((float) heading);
				// A duration of 600 becomes 6000 ms inside animateMarker, which is longer than the
				// 2-second poll. A new fix usually cancels the glide and restarts it from wherever
				// the marker has reached.
				animateMarker(mCourierMarker, newLocation, false, 600);	
				
				Log.d(getClass().getName(), "drawCourierMarker()" + location.latitude + " " + location.longitude + " " + heading);
			}
		}
		
		private void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker, double duration) {
			
			GoogleMap map = mMapView.getMap();
		    final float MAX_AN_DURATION = (float) duration;
	        
	        if (mMarkerAnimationHandler == null) {
	        	mMarkerAnimationHandler = new Handler();
	        }
	        else {
	        	// Passing null removes every pending frame on this handler, so only one animation
	        	// moves the marker at a time.
	        	mMarkerAnimationHandler.removeCallbacksAndMessages(null);
	        }
	        
	    	final long start = SystemClock.uptimeMillis();
	        Projection proj = map.getProjection();
	        
	        Point startPoint = proj.toScreenLocation(marker.getPosition());
	        // The start is the marker's current position after a round trip through screen
	        // coordinates, which is where an interrupted animation left it.
	        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
	        final LinearInterpolator interpolator = new LinearInterpolator();

	        mMarkerAnimationHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                long elapsed = SystemClock.uptimeMillis() - start;
	                // t is elapsed / (duration × 10). With 600, 3000 ms elapsed gives t = 0.5. The
	                // linear interpolator returns its input unchanged.
	                float t = interpolator.getInterpolation((float) elapsed / (MAX_AN_DURATION * 10));
	                // Blends the longitude and latitude degrees straight from start (t = 0) to
	                // target (t = 1).
	                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
	                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
	                marker.setPosition(new LatLng(lat, lng));
	        	    
	                if (t < 1.0) {
	                	// Schedules the next frame about 16 ms later, roughly 60 frames per
	                	// second, until t reaches 1.
	                	mMarkerAnimationHandler.postDelayed(this, 16);
	                } 
	                else {
	                    if (hideMarker) {
	                        marker.setVisible(false);
	                        
	                    } 
	                    else {
	                        marker.setVisible(true);
	                    }
	                }
	            }
	        });
		}
		
		/**
		 * Computes the initial great-circle bearing in degrees clockwise from north via atan2,
		 * which gives (-180, 180], then subtracts 90. The result falls in [-90, 270). For example,
		 * due east (bearing 90) gives 0, due north gives -90, and a bearing of -135 gives 135.
		 */
		private double getHeading(LatLng from, LatLng to) {
			
			double fLat = Math.PI * from.latitude / 180;
			double fLng = Math.PI * from.longitude / 180;
			double tLat = Math.PI * to.latitude / 180;
			double tLng = Math.PI * to.longitude / 180;
			
			double degree = Math.atan2(Math.sin(tLng-fLng)*Math.cos(tLat), Math.cos(fLat)*Math.sin(tLat)-Math.sin(fLat)*Math.cos(tLat)*Math.cos(tLng-fLng)) * 180 / Math.PI;
			
			if (degree >= 0) {
		        return degree - 90;
		        
		    } 
			else {
		        return degree + 360 - 90;
		    }
		}
		
		final void fetchCourierInfo() {
			// A null or unparsable response throws inside the try, and mCourierInfo keeps its
			// previous value.
			String result = HttpFetcher.fetch(SERVICE_URL + "courier/" + mDeliveryCode);
			
			try {
				JSONObject data = new JSONObject(result);
				mCourierInfo = data.getJSONObject("courierinfo");
			}
			catch (Exception e) {
				Log.d(this.getClass().getName(), "FATAL ERROR: can't parse response");
			}
		}
		
		/**
		 * A null mCourierInfo or a missing "name" or "phone" key throws before the thread starts,
		 * so then no photo is loaded either.
		 */
		private void updateCourierInfo() {
			try {
				mCourierName.setText(mCourierInfo.getString("name"));
				mCourierPhone = mCourierInfo.getString("phone");
				// A final copy so the background thread reads a fixed object even if mCourierInfo
				// is replaced later.
				final JSONObject courierInfo = mCourierInfo;
				
				Runnable runnable = new Runnable() {
				  public void run() {
					  
					  try {
						  loadCourierPhoto(courierInfo.getString("id"));
						  
					  } catch (Exception e) {
						  e.printStackTrace();
					  }
				 }
		    };
		    
				// The photo download runs on its own thread once the screen exists, so it can
				// post the picture to it.
				new Thread(runnable).start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Runs on a background thread. It asks the Parse cloud function for the picture URL,
		 * downloads and decodes it, then posts the bitmap to the UI thread. Any failure, including
		 * a detached fragment with no activity, is printed and leaves the image unchanged.
		 */
		final void loadCourierPhoto(String courierId) {
			
			Bitmap profilePhoto = null;
			HashMap<String, String> params = new HashMap<String, String>(); 
		    params.put("courier_id", courierId);
		    
			try {
				String url = ParseCloud.callFunction("getCourierPicture", params);
				
				URL fetchUrl = new URL(url);
		        URLConnection connection = fetchUrl.openConnection();
		        // try-with-resources closes the download stream even when decoding throws.
		        try (InputStream input = connection.getInputStream()) {
		        	profilePhoto = BitmapFactory.decodeStream(input);
		        }
		        
		        final Bitmap bitmapImage = profilePhoto;
		        
		        getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCourierImage.setImageBitmap(bitmapImage);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Runs on a scheduler thread, so the network fetch happens there and only the marker
		 * update is posted to the UI thread.
		 */
		final void updateCourierLocation() {
			
			Log.d(getClass().getName(), "updateCourierLocation()");
			
			final SearchQuery courierLocation = getCourierLocation();
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					drawCourierMarker(courierLocation);
				}
			});
		}
		
		final void updateAddresses() {
			// A failed poll keeps the places already shown.
			ArrayList<Option> places = getPointStatus();
			if (places == null)
				return;
			mPlaces = places;
					
		    getActivity().runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
					  mAdapter.setPlaces(mPlaces);
				  }
			  });
		}
		
		/**
		 * Returns null when the fetch fails or the body contains "fail" anywhere, even inside an
		 * address. A parse error partway through returns the stops read before it. The completion
		 * date string is stored in id and the stop type in value.
		 */
		final ArrayList<Option> getPointStatus() {
			ArrayList<Option> result = new ArrayList<Option>();
			
			String response = HttpFetcher.fetch(SERVICE_URL + "pointstatus/" + mDeliveryCode);
			
		    if (response != null && !response.contains("fail")) {
		    	try {
		    		JSONArray data = new JSONArray(response);
		    		
		    		for (int i = 0; i < data.length(); i++) {
		    			JSONObject point = data.getJSONObject(i);

		    			Option place = new Option();
		    			place.id = point.getString("complete_date");
		    			place.label = point.getString("address");
		    			place.selected = point.getBoolean("completed");
		    			place.value = point.getString("type");
		    			
		    			result.add(place);
		    		}
		    	}
		    	catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    } 
		    else {
		    	result = null;
		    }
		    
			return result;
		}
		
		/**
		 * Returns null when the fetch fails, the body contains "fail", or "lat" or "lon" is
		 * missing.
		 */
		final SearchQuery getCourierLocation() {
			SearchQuery courierLocation = null;
			
			String result = HttpFetcher.fetch(SERVICE_URL + "courierlocation/" + mDeliveryCode);
		    
		    if (result != null && !result.contains("fail")) {
		    	try {
		    		JSONObject data = new JSONObject(result);
		    		
		    		courierLocation = new SearchQuery();
		    		courierLocation.longitude = data.getDouble("lon");
		    		courierLocation.latitude = data.getDouble("lat");
		    	}
		    	catch (Exception e) {
		    		Log.d(this.getClass().getName(), "FATAL ERROR: can't parse response");
		    		courierLocation = null;
		    	}
		    }
		    
			return courierLocation;
		}
		
		/**
		 * Finds k, the index of the first open stop, sums the segment durations from k onward,
		 * adds them to now and shows the result as HH:mm. With stops A done, B open and C open,
		 * the waypoints are A, courier, B, C, so k = 1 sums courier→B and B→C. For example, 900 +
		 * 600 seconds at 14:00 shows 14:25.
		 */
		private void updateEta() {
			
			int lastPointIndex;
			long etaSec = 0;
			
			for (lastPointIndex = 0; lastPointIndex < mPlaces.size(); lastPointIndex++) {
				if (!mPlaces.get(lastPointIndex).selected)
					break;
			}
			
			// If every stop is done, k becomes -1, so the condition i >= k below counts every
			// segment.
			if (lastPointIndex >= mPlaces.size())
				lastPointIndex = -1;
			
			List<RouteSegment> routeSegments = mRoute.getSegments();
			
			for (int i = 0; i < routeSegments.size(); i++) {
				if (i >= lastPointIndex) {
					etaSec += routeSegments.get(i).getDuration();
				}
			}
			
			Calendar eta = Calendar.getInstance();
			eta.add(Calendar.SECOND, (int) etaSec);
			
			Date etaDate = eta.getTime();
			// 24-hour clock in the device's default time zone.
			SimpleDateFormat etaLabelFormat = new SimpleDateFormat("HH:mm");
			
			mEtaLabel.setText(etaLabelFormat.format(etaDate));
		}
		
		/**
		 * Adds stop markers once, walking the route segments against k, the first open stop. The
		 * segment at k only gets a marker when it is the last one, a flag at its end. Other
		 * non-last segments get a pin at their start. A last segment not at k gets a flag at its
		 * start when k is -1, otherwise at its end. For example, A and B both done give waypoints
		 * A, B, courier: a pin at A and a flag at B.
		 */
		private void setupMarkers() {
			
			if (!mDidAddMarkers) {
				
				GoogleMap map = mMapView.getMap();
				// The flag is set before any marker work, so this pass runs at most once per
				// screen.
				mDidAddMarkers = true;
				
				int lastPointIndex;
				
				for (lastPointIndex = 0; lastPointIndex < mPlaces.size(); lastPointIndex++) {
					if (!mPlaces.get(lastPointIndex).selected)
						break;
				}
				
				if (lastPointIndex >= mPlaces.size())
					lastPointIndex = -1;
				
				List<RouteSegment> routeSegments = mRoute.getSegments();
				
				Bitmap flag = BitmapFactory.decodeResource(getResources(), R.drawable.flag_2x);
				// Both icons are scaled to 92×60 pixels.
				flag = Bitmap.createScaledBitmap(flag, 92, 60, false);
				
				Bitmap pointPin = BitmapFactory.decodeResource(getResources(), R.drawable.point_2x);
				pointPin = Bitmap.createScaledBitmap(pointPin, 92, 60, false);
				
				for (int i = 0; i < routeSegments.size(); i++) {
					RouteSegment segment = routeSegments.get(i);
					
					if (i == lastPointIndex) {
						
						if (i == routeSegments.size()-1) {
							MarkerOptions markerOptions = new MarkerOptions();
							markerOptions.position(segment.getEndPoint());
							// This branch already requires the last segment, so the flag is always
							// chosen here.
							markerOptions.icon(BitmapDescriptorFactory.fromBitmap( (i == routeSegments.size() - 1) ? flag : pointPin));
			
							map.addMarker(markerOptions);
							
							Log.d(getClass().getName(), "setupMarkers() added flag marker at " + markerOptions.getPosition());
						}			
					}
					else {
						if (i == routeSegments.size()-1) {
							MarkerOptions markerOptions = new MarkerOptions();
							// With every stop done, the last segment ends at the courier, so the
							// flag goes at its start, which is the final stop.
							markerOptions.position((lastPointIndex == -1) ? segment.getStartPoint() : segment.getEndPoint());
							markerOptions.icon(BitmapDescriptorFactory.fromBitmap(flag));
			
							map.addMarker(markerOptions);		
							
							Log.d(getClass().getName(), "setupMarkers() added flag marker at " + markerOptions.getPosition());
						}
						else {
							MarkerOptions markerOptions = new MarkerOptions();
							markerOptions.position(segment.getStartPoint());
							markerOptions.icon(BitmapDescriptorFactory.fromBitmap(pointPin));
			
							map.addMarker(markerOptions);
							
							Log.d(getClass().getName(), "setupMarkers() added pin marker at " + markerOptions.getPosition());
						}
					}
				}
			}
		}
		
		@Override
		public void onRoutingFailure() {
			//stub
		}

		@Override
		public void onRoutingStart() {
			//stub
		}

		@Override
		public void onRoutingSuccess(PolylineOptions lineOptions, Route route) {
			
			Log.d(getClass().getName(), "onRoutingSuccess()");
			
			mRoute = route;
			GoogleMap map = mMapView.getMap();
			
			// Without this removal, each 20-second reroute would stack another line on the map.
			if (mCurrentLine != null) {
				mCurrentLine.remove();
			}
			
			PolylineOptions routeLine = new PolylineOptions();
            routeLine.color(Color.parseColor("#44C8FF"));
            routeLine.width(16);
            routeLine.addAll(lineOptions.getPoints());
			
			mCurrentLine = map.addPolyline(routeLine);

			LatLngBounds.Builder builder = new LatLngBounds.Builder();
		    // The bounds include every point of the route line, so the centre button frames the
		    // whole route.
		    for (LatLng point : lineOptions.getPoints()) {
		        builder.include(point);
		    }

			mMapPath = builder.build();
			
			updateEta();
			setupMarkers();
		}

		@Override
		public void onRoutingCancelled() {
			//stub
		}
		
		private void onCenterRouteTapped() {
			// Before the first route there are no bounds to fit.
			if (mMapPath == null)
				return;
			// Fits the route with 200 pixels of padding.
			mMapView.getMap().animateCamera( CameraUpdateFactory.newLatLngBounds(mMapPath, 200) );
		}
		
		private void onCallTapped() {
			// ACTION_DIAL only opens the dialer with the number filled in. It does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + mCourierPhone));
			startActivity(intent);
		}
		
		
		//
		// TIMERS
		//
		
		private void scheduleTimers() {
			// All three tasks start immediately and repeat at fixed rates, in seconds: route every
			// 20, courier every 2, points every 5. A stopped executor can't be reused, so each
			// start gets a new one with three threads, one for each task.
			mScheduler = Executors.newScheduledThreadPool(3);
			// With scheduleAtFixedRate, a run that throws cancels all later runs of that task. A
			// run that overruns its period delays the next run rather than overlapping it.
			mScheduler.scheduleAtFixedRate(new Runnable() {
			  public void run() {
				  drawRoute();
			 }
	      }, 0, ROUTE_UPDATE_INTERVAL, TimeUnit.SECONDS);
			
			mScheduler.scheduleAtFixedRate(new Runnable() {
				  public void run() {
					  updateCourierLocation();
				 }
		      }, 0, COURIER_UPDATE_INTERVAL, TimeUnit.SECONDS);
			
			mScheduler.scheduleAtFixedRate(new Runnable() {
				  public void run() {
					  updateAddresses();
				 }
		      }, 0, POINTS_UPDATE_INTERVAL, TimeUnit.SECONDS);
		}
		
		private void stopTimers() {
			// Interrupts running tasks and cancels future runs. Work already posted to the UI
			// thread still runs.
			mScheduler.shutdownNow();
		}
		
		@Override
		public void willStopBeingTopOfStack() {
			// Polling pauses while another screen covers this one and resumes on a new executor
			// when it returns.
			super.willStopBeingTopOfStack();
			stopTimers();
		}
		
		@Override
		public void willBecomeTopOfStack() {
			super.willBecomeTopOfStack();
			scheduleTimers();
		}
		
		@Override
		public void onClick(View v) {
			
			// Both buttons share this listener, so the view id selects the action.
			switch (v.getId()) {
			case R.id.fragment_tracking_centerRouteBtn:
				onCenterRouteTapped();
				break;
			case R.id.fragment_tracking_phone:
				onCallTapped();
				break;
			default:
				break;
			}
		}
		
		//
		// ACTIVITY LIFECYCLE
		//
		
		@Override
		public void onPause() {
			// The map is paused before the fragment and destroyed after it, matching the lifecycle
			// order the MapView expects.
			mMapView.onPause();
			super.onPause();
		}
		
		@Override
		public void onResume() {
			mMapView.onResume();
			super.onResume();
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			mMapView.onDestroy();
		}
		
		@Override
		public void onLowMemory() {
			super.onLowMemory();
			mMapView.onLowMemory();
		}
}
