/*
 * Loads bike racks from a bundled semicolon-separated resource off the main thread, then passes
 * the list to the controller's rack callback.
 */
package com.fendador.enbici.services;

import android.content.Context;
import android.os.AsyncTask;

import com.fendador.enbici.R;
import com.fendador.enbici.controllers.MapController;
import com.fendador.enbici.model.Bicicletero;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class ReadBicicleterosFile extends AsyncTask {

	private List<Bicicletero> bicicleteros;
	private MapController controller;
	private Context context;
	
	public ReadBicicleterosFile(MapController controller, Context context) {
		this.controller = controller;
		bicicleteros = new ArrayList<Bicicletero>();
		this.context = context;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		Scanner s = new Scanner(context.getResources().openRawResource(R.raw.bicicleterosenbici));
		try {
			while (s.hasNext()) {
				Bicicletero bicicletero = new Bicicletero();
				String palabras = s.nextLine();
				// Blank lines are skipped. A filled line gives name from field 1, address from
				// field 3, longitude from field 4 and latitude from field 5, so "-58.4;-34.6" in
				// fields 4 and 5 becomes lat -34.6, lon -58.4.
				if (palabras != null && !palabras.isEmpty()) {
					String[] palabra = palabras.split(";");
					bicicletero.setName(palabra[1]);
					bicicletero.setLat(Double.parseDouble(palabra[5]));
					bicicletero.setLon(Double.parseDouble(palabra[4]));
					bicicletero.setAddress(palabra[3]);
					bicicleteros.add(bicicletero);
				}
			}
		} finally {
			s.close();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		// Called on the main thread and delivers every rack that was read.
		controller.bicicleterosResponse(bicicleteros);
	}

}
