/*
 * Reads the bike-shop list from a bundled semicolon-separated resource on a background thread.
 * Once done, it hands the parsed shops to the controller on the main thread.
 */
package com.fendador.enbici.services;

import android.content.Context;
import android.os.AsyncTask;

import com.fendador.enbici.R;
import com.fendador.enbici.controllers.MapController;
import com.fendador.enbici.model.Bicicleteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class ReadBicicleteriasFile extends AsyncTask {

	private List<Bicicleteria> bicicleterias;
	private MapController controller;
	private Context context;
	
	public ReadBicicleteriasFile(MapController controller, Context context) {
		this.controller = controller;
		bicicleterias = new ArrayList<Bicicleteria>();
		this.context = context;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// Each line is split on semicolons. Field 0 is skipped, and fields 1 to 5 give name,
		// address, hours, phone and web. Latitude comes from field 10 and longitude from field 9,
		// so fields 9 and 10 of "-58.4" and "-34.6" give lat -34.6 and lon -58.4.
		Scanner s = new Scanner(context.getResources().openRawResource(R.raw.bicicleteriasenbici));
		try {
			while (s.hasNext()) {
				Bicicleteria bicicleteria = new Bicicleteria();
				String palabras = s.nextLine();
				String[] palabra = palabras.split(";");
				bicicleteria.setName(palabra[1]);
				bicicleteria.setAddress(palabra[2]);
				bicicleteria.setHours(palabra[3]);
				bicicleteria.setPhone(palabra[4]);
				bicicleteria.setWeb(palabra[5]);
				bicicleteria.setLat(Double.parseDouble(palabra[10]));
				bicicleteria.setLon(Double.parseDouble(palabra[9]));
				bicicleterias.add(bicicleteria);
			}
		} finally {
			s.close();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		// Runs on the main thread after the loop ends, so the view gets the whole list in one
		// call.
		controller.bicicleteriasResponse(bicicleterias);
	}

}
