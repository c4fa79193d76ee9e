/*
 * Builds bike-lane polylines from a bundled resource in which each line pairs a lane type with a
 * GeoJSON geometry, then delivers them to the controller. Parsing runs in the background, and the
 * list reaches the map on the main thread.
 */
package com.fendador.enbici.services;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.fendador.enbici.R;
import com.fendador.enbici.controllers.MapController;
import com.fendador.enbici.model.Bicisenda;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadBicisendasFile extends AsyncTask {
	private List<Bicisenda> bicisendas;
	private MapController controller;
	private Context context;

	public ReadBicisendasFile(MapController controller, Context context) {
		this.controller = controller;
		bicisendas = new ArrayList<Bicisenda>();
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		InputStream fis = context.getResources().openRawResource(
				R.raw.bicicendasgeo2);
		BufferedReader bfr = new BufferedReader(new InputStreamReader(fis));

		String linea;
		try {
			// Each line has the form "type;geometry". Only the first element of the geometry's
			// coordinates array is read, as the list of points.
			while ((linea = bfr.readLine()) != null) {
				Bicisenda bicisenda = new Bicisenda();
				String[] palabra = linea.split(";");
				bicisenda.setTipoSenda(palabra[0]);
				
				String geoJson = palabra[1];
				JSONObject jsonObj = new JSONObject(geoJson);
				JSONArray jsona = jsonObj.getJSONArray("coordinates");
				JSONArray coordenadas = jsona.getJSONArray(0);
				
				List<LatLng> latLngList = new ArrayList<LatLng>();
				for(int i=0; i<coordenadas.length();i++){
				 JSONArray punto = coordenadas.getJSONArray(i);
				 // GeoJSON puts longitude first, so a point [-58.38, -34.60] becomes
				 // LatLng(-34.60, -58.38).
				 LatLng latLng = new LatLng(punto.getDouble(1),
						 	punto.getDouble(0));
				 latLngList.add(latLng);
				}
				bicisenda.setLatLng(latLngList);
				
				this.bicisendas.add(bicisenda);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				bfr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		controller.bicisendasResponse(bicisendas);
	}
}
