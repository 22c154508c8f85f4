package com.da.grid.app.adapter;

import com.ellenia.grid.infra.ServerConfig;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Adapter that handles Auto Complete requests from the Places Geo Data API.
 * Results are stored as {@link PlacePrediction} objects.
 * <p>
 * Note that this adapter requires a valid {@link GoogleApiClient}.
 * The API client must be maintained in the encapsulating Activity, including all lifecycle and
 * connection states. The API client must be connected with the {@link Places#GEO_DATA_API} API.
 */
public class PlaceAutocompleteAdapter
	extends ArrayAdapter<PlacePrediction> implements Filterable {

	/**
	 * Cut to 23 characters, the Android log tag length limit.
	 */
	private static final String TAG = "PlaceAutocompleteAdapte";

	private GoogleApiClient googleApiClient;

	private LatLngBounds bounds;
	private AutocompleteFilter filter;

	/**
	 * Null until a filter pass with a non-null constraint succeeds. getCount and getItem read it
	 * with no check. It is written and read on the UI thread only.
	 */
	ArrayList<PlacePrediction>predictions;

	/**
	 * Constructor
	 *
	 * @param context             Context
	 * @param resource            Layout resource
	 * @param googleApiClient              GoogleApiClient with AutocompleteAPI enabled
	 */
	public PlaceAutocompleteAdapter(Context context, int resource,
									GoogleApiClient googleApiClient, LatLngBounds bounds,
									AutocompleteFilter filter) {
		super(context, resource);
		this.googleApiClient = googleApiClient;
		this.bounds = bounds;
		this.filter = filter;
	}

	/**
	 * Sets the bounds for all subsequent queries.
	 */
	public void setBounds(LatLngBounds bounds) {
		this.bounds = bounds;
	}

	/**
	 * Returns the number of results received in the last autocomplete query.
	 */
	@Override
	public int getCount() {
		return predictions.size();
	}

	/**
	 * Returns an item from the last autocomplete query.
	 */
	@Override
	public PlacePrediction getItem(int position) {
		return predictions.get(position);
	}

	/**
	 * Returns the filter for the current set of autocomplete results.
	 */
	@Override
	public Filter getFilter() {
		// A new Filter is made on every call. performFiltering runs on a worker thread, which is
		// why the blocking fetch is allowed here.
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null constraint leaves predictions unchanged and reports a count of 0.
				if (constraint != null) {
					// Query the autocomplete API for the entered constraint
					ArrayList<PlacePrediction> fetched = fetchPredictions(constraint);
					if (fetched != null) {
						// Results
						results.values = fetched;
						results.count = fetched.size();
					}
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, final FilterResults results) {
				// Update the data
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed query keeps the last list. An empty, non-null result is also
						// treated as invalidated.
						if (results != null && results.values != null) {
							predictions = (ArrayList<PlacePrediction>) results.values;
						}
						if (results != null && results.count > 0) {
							notifyDataSetChanged();
						} else {
							notifyDataSetInvalidated();
						}
					}
				});
			}
		};
	}

	/**
	 * Submits an autocomplete query to the Places Geo Data Autocomplete API.
	 * Results are returned as PlacePrediction objects that store the Place ID and description
	 * that the API returns.
	 * Returns an empty list if no results were found.
	 * Returns null if the API client is not available or the query did not complete
	 * successfully.
	 * This method MUST be called off the main UI thread, as it will block until data is returned
	 * from the API, which may include a network request.
	 *
	 * @param constraint Autocomplete query string
	 * @return Results from the autocomplete API or null if the query was not successful.
	 */
	private ArrayList<PlacePrediction> fetchPredictions(CharSequence constraint) {
		ArrayList<PlacePrediction> resultList;

		if (googleApiClient.isConnected()) {
			Log.i(TAG, "Starting autocomplete query for: " + constraint);

			// Submit the query to the autocomplete API and retrieve a PendingResult that will
			// contain the results when the query completes.
			PendingResult<AutocompletePredictionBuffer> results =
				Places.GeoDataApi
					.getAutocompletePredictions(googleApiClient, constraint.toString(),
						bounds, filter);

			// This method should have been called off the main UI thread. Block and wait for at most 60s
			// for a result from the API.
			AutocompletePredictionBuffer autocompletePredictions = results
				.await(60, TimeUnit.SECONDS);

			// Confirm that the query completed successfully, otherwise return null
			final Status status = autocompletePredictions.getStatus();
			if (!status.isSuccess()) {
				Log.d(TAG, "Error getting autocomplete prediction API call: " + status.toString());
				autocompletePredictions.release();
				return null;
			}

			Log.d(TAG, "Query completed. Received " + autocompletePredictions.getCount()
				+ " predictions.");

			// Copy the results into our own data structure, because we can't hold onto the buffer.
			// AutocompletePrediction objects encapsulate the API response (place ID and description).

			Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
			// The capacity is the count before the type filter, so the list may end up smaller
			// than this.
			resultList = new ArrayList<>(autocompletePredictions.getCount());
			while (iterator.hasNext()) {
				AutocompletePrediction prediction = iterator.next();
				// Skip predictions of the excluded place types
				if (!prediction.getPlaceTypes().contains(1012) &&
					!prediction.getPlaceTypes().contains(1009) &&
					!prediction.getPlaceTypes().contains(92))
					// Get the details of this prediction and copy it into a new PlacePrediction object.
					resultList.add(new PlacePrediction(this, prediction.getPlaceId(),
						prediction.getDescription()));
			}

			// Release the buffer now that all data has been copied.
			autocompletePredictions.release();
		} else {
			Log.e(TAG, "Google API client is not connected for autocomplete query.");
			resultList = null;
		}

		return resultList;
	}

	/**
	 * Blocks on network I/O in the calling thread, so it must run off the main thread. It never
	 * returns null. On a connection failure it returns an empty PlaceDetails. On a parse failure
	 * it returns the fields set before the error. placeId is set last, so a null placeId marks an
	 * incomplete result.
	 */
	public static PlaceDetails fetchPlaceDetails(String placeId)
	{
		PlaceDetails place = new PlaceDetails();

		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try {

			// Uri.encode keeps reserved characters in the id from splitting the query.
			String urlString = "https://" + ServerConfig.mapsHost + "/maps/api/place/details/json?sensor=true&key=YOUR_API_KEY" +
				"&placeid=" +	Uri.encode(placeId) +
				"&language=iw";
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			// A non-2xx response makes getInputStream throw IOException, which leads to the empty
			// result.
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			Log.e("LOG_TAG", "Error processing Places API URL", e);
			return place;
		} catch (IOException e) {
			Log.e("LOG_TAG", "Error connecting to Places API", e);
			return place;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}


		place.pointOfInterest = false;
		try {
			// Create a JSON object hierarchy from the results
			ObjectMapper objectMapper = new ObjectMapper();
			JsonNode root = objectMapper.readTree(jsonResults.toString());
			JsonNode components = root.findValue("address_components");
			// findValue searches the whole tree depth-first. A missing address_components gives
			// null, and the loop's exception falls through to the catch.
			for(JsonNode component : components)
			{
				JsonNode types = component.findValue("types");
				for(JsonNode type : types){
					// If several components carry the same type, the last one wins.
					if (type.asText().equals("street_number"))
						place.streetNumber = component.findValue("short_name").textValue();
					if (type.asText().equals("route"))
						place.route = component.findValue("short_name").textValue();
					if (type.asText().equals("point_of_interest"))
						place.pointOfInterest = true;
				}
			}
			// A place without a route is treated as a point of interest
			if (TextUtils.isEmpty(place.route))
				place.pointOfInterest = true;
			place.name = root.findValue("name").asText();
			place.formattedAddress = root.findValue("formatted_address").asText();
			// Narrowing to float keeps about 7 significant digits. For example, near a longitude
			// of 100 the spacing is 2^-17, about 7.6e-6 degrees, roughly 0.85 m at the equator.
			place.longitude = root.findValue("geometry").get("location").get("lng").floatValue();
			place.latitude = root.findValue("geometry").get("location").get("lat").floatValue();
			place.placeId = placeId;
			return place;

		} catch (Exception e) {
			Log.e("LOG_TAG", "Cannot process JSON results", e);
		}
		return place;

	}

	/**
	 * The query is address followed by oldPlace.formattedAddress. Any network or parse failure
	 * returns oldPlace unchanged, not a partial result. name stays null and pointOfInterest stays
	 * false on success.
	 */
	public static PlaceDetails fetchGeocodedDetails(PlaceDetails oldPlace, String address)
	{

		PlaceDetails place = new PlaceDetails();

		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try {

			String urlString = "https://" + ServerConfig.mapsHost + "/maps/api/geocode/json?sensor=true&key=YOUR_API_KEY" + "&address=" + Uri.encode(address + " " + oldPlace.formattedAddress) + "&language=iw";
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			Log.e("LOG_TAG", "Error processing Places API URL", e);
			return oldPlace;
		} catch (IOException e) {
			Log.e("LOG_TAG", "Error connecting to Places API", e);
			return oldPlace;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}


		try {
			// Create a JSON object hierarchy from the results
			ObjectMapper objectMapper = new ObjectMapper();
			JsonNode root = objectMapper.readTree(jsonResults.toString());
			JsonNode components = root.findValue("address_components");
			for(JsonNode component : components)
			{
				JsonNode types = component.findValue("types");
				for(JsonNode type : types){
					if (type.asText().equals("street_number"))
						place.streetNumber = component.findValue("short_name").textValue();
					if (type.asText().equals("route"))
						place.route = component.findValue("short_name").textValue();
				}
			}
			place.formattedAddress = root.findValue("formatted_address").asText();
			// The first result's geometry.location, as fetchPlaceDetails reads it, not the corners
			// of its bounds or viewport.
			place.longitude = root.findValue("geometry").get("location").get("lng").floatValue();
			place.latitude = root.findValue("geometry").get("location").get("lat").floatValue();
			// A missing place_id throws and returns oldPlace.
			place.placeId = root.findValue("place_id").asText();
			return place;

		} catch (Exception e) {
			Log.e("LOG_TAG", "Cannot process JSON results", e);
		}
		return oldPlace;

	}
}
