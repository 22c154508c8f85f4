/*
 * Retrofit description of the delivery endpoints, each a blocking call. The courier's answers to a
 * delivery (rejected, accepted, watched) are PUTs on a path that holds both ids, and each returns
 * a list of integers. Stops are read and updated under their delivery, and the delivery itself is
 * read, updated through form fields, or created from a JSON body.
 */
package com.da.grid.infra.protocols;

import com.da.grid.infra.models.Mission;
import com.da.grid.infra.models.MissionStatus;
import com.da.grid.infra.models.Stop;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface IMissionManager {
  /**
   * Sends the new status as the status_id form field and returns the updated stop.
   */
  @FormUrlEncoded 
  @PUT("/api/deliveries/{deliveryId}/locations/{addressId}")
  Stop updateAddress(@Path("deliveryId") String deliveryId, @Path("addressId") String addressId, @Field("status_id") MissionStatus status_id);

  @PUT("/api/deliveries/{deliveryId}/couriers/rejected/{courierId}")
  ArrayList<Integer> rejectMission(@Path("deliveryId") String deliveryId, @Path("courierId") String courierId);

  @PUT("/api/deliveries/{deliveryId}/couriers/accepted/{courierId}")
  ArrayList<Integer> acceptMission(@Path("deliveryId") String deliveryId, @Path("courierId") String courierId);

  @PUT("/api/deliveries/{deliveryId}/couriers/watched/{courierId}")
  ArrayList<Integer> didWatchMission(@Path("deliveryId") String deliveryId, @Path("courierId") String courierId);

  @GET("/api/deliveries/{deliveryId}/locations/{addressId}")
  Stop addressWithId(@Path("deliveryId") String deliveryId, @Path("addressId") String addressId);

  @GET("/api/deliveries/{deliveryId}")
  ArrayList<Mission> getMissionWithId(@Path("deliveryId") String deliveryId);

  @FormUrlEncoded 
  @PUT("/api/deliveries/{deliveryId}")
  Mission updateMission(@Path("deliveryId") String deliveryId, @Field("status_id") MissionStatus status_id);

  /**
   * Uses the same URL as updateMission, but only the courier_notes field goes in the body.
   */
  @FormUrlEncoded 
  @PUT("/api/deliveries/{deliveryId}")
  Mission updateNotes(@Path("deliveryId") String deliveryId, @Field("courier_notes") String notes);

  @POST("/api/deliveries")
  Mission createMission(@Body Mission mission);
}
