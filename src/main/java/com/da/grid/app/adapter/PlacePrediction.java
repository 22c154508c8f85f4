/*
 * Pairs a place ID with its description from one autocomplete result. toString returns the
 * description, so ArrayAdapter rows display that text.
 */
package com.da.grid.app.adapter;

public class PlacePrediction {

	public CharSequence placeId;
	public CharSequence description;
	final PlaceAutocompleteAdapter owner;

	PlacePrediction(PlaceAutocompleteAdapter owner, CharSequence placeId, CharSequence description) {
		this.owner = owner;
		this.placeId = placeId;
		this.description = description;
	}

	@Override
	public String toString() {
		return description.toString();
	}
}
