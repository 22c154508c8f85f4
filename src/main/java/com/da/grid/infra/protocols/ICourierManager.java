/*
 * Retrofit description of the courier endpoints, all blocking except creation. Four form-encoded
 * PUTs share the courier URL, and each sends one field, so each call changes one attribute and
 * returns the courier. Two GETs read a courier and its deliveries, and a POST creates a courier
 * from a JSON body.
 */
package com.da.grid.infra.protocols;

import com.da.grid.infra.models.Courier;
import com.da.grid.infra.models.Mission;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface ICourierManager {

  @FormUrlEncoded
  @PUT("/api/couriers/{courierId}")
  Courier setArea(@Path("courierId") String courierId, @Field("area_id") String area_id);

  @FormUrlEncoded
  @PUT("/api/couriers/{courierId}")
  Courier setVehicle(@Path("courierId") String courierId, @Field("vehicle_id") String vehicle_id);

  /**
   * The shift flag is sent as an Integer form field, not as a boolean.
   */
  @FormUrlEncoded
  @PUT("/api/couriers/{courierId}")
  Courier setOnShift(@Path("courierId") String courierId, @Field("in_shift") Integer in_shift);

  @FormUrlEncoded
  @PUT("/api/couriers/{courierId}")
  Courier setCourierName(@Path("courierId") String courierId, @Field("name") String name);

  @GET("/api/couriers/{courierId}/deliveries")
  ArrayList<Mission> getAllMissionsForCourier(@Path("courierId") String courierId);

  @GET("/api/couriers/{courierId}")
  Courier courierWithId(@Path("courierId") String courierId);

  /**
   * Returns at once and hands the raw response to the callback, unlike the blocking calls above.
   */
  @POST("/api/couriers")
  void createNewCourier(@Body Courier courier, Callback<Response> callback);
}
