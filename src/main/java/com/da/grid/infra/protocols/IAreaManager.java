/*
 * Retrofit endpoint that fetches every area with one blocking GET.
 */
package com.da.grid.infra.protocols;

import com.da.grid.infra.models.Area;

import java.util.ArrayList;

import retrofit.http.GET;

public interface IAreaManager {

  @GET("/api/areas")
  ArrayList<Area> getAreas();
}
