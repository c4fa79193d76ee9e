/*
 * A lazily built singleton that makes the station request through Retrofit over OkHttp and decodes
 * the XML reply with Simple XML. Results are not returned to the caller. Instead, a parsed
 * envelope or the Retrofit error is posted on the UI event bus for subscribers to pick up.
 */
package com.fendador.enbici.services;

import com.fendador.enbici.utils.BusProvider;
import com.fendador.enbici.utils.Constants;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Subscribe;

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

public class RestService implements DataService {

	private final EnBiciAPI enBiciAPI;
	public static RestService INSTANCE;

	private RestService() {

		OkHttpClient okHttpClient = new OkHttpClient();
		okHttpClient.setConnectTimeout(Constants.API_CONNECT_TIMEOUT, TimeUnit.SECONDS);
		okHttpClient.setWriteTimeout(Constants.API_WRITE_TIMEOUT, TimeUnit.SECONDS);
		okHttpClient.setReadTimeout(Constants.API_READ_TIMEOUT, TimeUnit.SECONDS);

		// AnnotationStrategy lets the @Convert on SoapEnvelope take effect, so its own converter
		// pulls the station list out of the SOAP body.
		Serializer ser = new Persister(new AnnotationStrategy());

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setClient(new OkClient(okHttpClient))
				// The system property enbici.api.endpoint points the feed at another server.
				.setEndpoint(System.getProperty("enbici.api.endpoint", Constants.API_BASE_ENDPOINT))
				.setConverter(new SimpleXMLConverter(ser))
				.setLogLevel(RestAdapter.LogLevel.FULL).build();
		enBiciAPI = restAdapter.create(EnBiciAPI.class);
	}

	public static RestService getInstance() {
		// Created on first use; later calls return the same instance with the same adapter and
		// timeouts.
		if (INSTANCE == null) {
			INSTANCE = new RestService();
		}
		return INSTANCE;
	}

	@Override
	public void getStations() {
		enBiciAPI.getStations(new Callback<SoapEnvelope>() {

			@Override
			@Subscribe
			public void success(SoapEnvelope soapEnvelope, Response response) {
				// Subscribers tell success from failure by type, listening for SoapEnvelope or
				// RetrofitError.
				BusProvider.getUIBusInstance().post(soapEnvelope);
			}

			@Override
			@Subscribe
			public void failure(RetrofitError error) {
				BusProvider.getUIBusInstance().post(error);
			}
		});
	}

}
