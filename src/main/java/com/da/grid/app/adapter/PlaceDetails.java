/*
 * Mutable record of one place's address parts, name and coordinates, filled by
 * PlaceAutocompleteAdapter.
 */
package com.da.grid.app.adapter;

public class PlaceDetails
{
	public String placeId;
	public String name;
	public String streetNumber;
	public String formattedAddress;
	public Boolean pointOfInterest = false;
	public String route;

	public float longitude;
	public float latitude;

	PlaceDetails() {
	}
}
