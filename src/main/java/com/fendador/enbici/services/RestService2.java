/*
 * A lazily created singleton for posting lane data to a separate backend. It is set up like the
 * station client but with one-minute connect, write and read timeouts. The call is
 * fire-and-forget: success or failure only prints a line to standard output, and nothing is passed
 * back to callers.
 */
package com.fendador.enbici.services;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.SimpleXMLConverter;

public class RestService2 {

	private final EnBiciAPI enBiciAPI;
	public static RestService2 INSTANCE;

	private RestService2() {

		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setConnectTimeout(1, TimeUnit.MINUTES);
		okHttpClient.setWriteTimeout(1, TimeUnit.MINUTES);
		okHttpClient.setReadTimeout(1, TimeUnit.MINUTES);

		Serializer ser = new Persister(new AnnotationStrategy());

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setClient(new OkClient(okHttpClient))
				// The system property enbici.backend.endpoint points the backend at another server.
				.setEndpoint(System.getProperty("enbici.backend.endpoint",
						"http://192.168.1.109/~devuser/enbicibackend/"))
				.setConverter(new SimpleXMLConverter(ser))
				.setLogLevel(RestAdapter.LogLevel.FULL).build();
		enBiciAPI = restAdapter.create(EnBiciAPI.class);
	}

	public static RestService2 getInstance() {
		// The first call builds the client and its adapter; later calls share them.
		if (INSTANCE == null) {
			INSTANCE = new RestService2();
		}
		return INSTANCE;
	}

	/**
	 * Sends id and type as form fields to the create_product path. The reply is typed as a
	 * SoapEnvelope, but only whether the call succeeds is reported.
	 */
	public void postLanes(String id, String type) {
		enBiciAPI.postLanes(id, type, new Callback<SoapEnvelope>() {

			@Override
			public void success(SoapEnvelope soapEnvelope, Response response) {
				System.out.println("POST LANES SUCCESS");
			}

			@Override
			public void failure(RetrofitError error) {
				System.out.println("POST LANES ERROR");
			}
		});
	}
}
