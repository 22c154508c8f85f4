/*
 * Retrofit endpoint that fetches the vehicle list as localized items with one blocking GET.
 */
package com.da.grid.infra.protocols;

import com.da.grid.infra.models.LocalizedItem;

import java.util.ArrayList;

import retrofit.http.GET;

public interface IVehicleManager {

  @GET("/api/vehicles")
  ArrayList<LocalizedItem> getVehicles();

}
