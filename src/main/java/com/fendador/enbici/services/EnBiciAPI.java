/*
 * Declares the Retrofit endpoints: an XML station feed fetched by GET and a form-encoded POST for
 * lanes. Both are asynchronous and return their result through the callback.
 */
package com.fendador.enbici.services;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface EnBiciAPI {
	
	@Headers({"Content-type: application/soap+xml"})
	@GET("/estado-ecobici.xml")
	void getStations(Callback<SoapEnvelope> response);
	
	@FormUrlEncoded
	@POST("/create_product")
	void postLanes(@Field("id") String id, @Field("type") String type, Callback<SoapEnvelope> response);

}
