/*
 * Reads partner venues from a bundled semicolon-separated resource in the background and sends the
 * list to the controller when finished.
 */
package com.fendador.enbici.services;

import android.content.Context;
import android.os.AsyncTask;

import com.fendador.enbici.R;
import com.fendador.enbici.controllers.MapController;
import com.fendador.enbici.model.LocalAmigo;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class ReadLocalesAmigosFile extends AsyncTask {
	
	private List<LocalAmigo> localesAmigos;
	private MapController controller;
	private Context context;
	
	public ReadLocalesAmigosFile(MapController controller, Context context) {
		this.controller = controller;
		localesAmigos = new ArrayList<LocalAmigo>();
		this.context = context;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		Scanner sl = new Scanner(context.getResources().openRawResource(R.raw.localesamigos));
		try {
			while (sl.hasNext()) {
				LocalAmigo local = new LocalAmigo();
				String palabras = sl.nextLine();
				// Field 0 is skipped, and fields 1 to 5 give name, address, parking, discount and
				// web. Latitude is field 11 and longitude is field 10, so "-58.4;-34.6" in fields
				// 10 and 11 gives lat -34.6, lon -58.4.
				String[] palabra = palabras.split(";");
				local.setName(palabra[1]);
				local.setAddress(palabra[2]);
				local.setParking(palabra[3]);
				local.setDiscount(palabra[4]);
				local.setWeb(palabra[5]);
				local.setLat(Double.parseDouble(palabra[11]));
				local.setLon(Double.parseDouble(palabra[10]));
				localesAmigos.add(local);
			}
		} finally {
			sl.close();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		// Runs on the main thread, so the fragment can update its view directly.
		controller.localesAmigosResponse(localesAmigos);
	}

}
