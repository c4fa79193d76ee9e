/*
 * Connects the map screen to its data loaders. Each get method starts a background reader bound to
 * this controller. The reader later calls the matching response method, which passes the list to
 * the fragment's carga method. Station data take another path: they go through the REST service
 * and come out on the UI bus, not back here.
 */
package com.fendador.enbici.controllers;

import com.fendador.enbici.app.MapFragment;
import com.fendador.enbici.model.Bicicleteria;
import com.fendador.enbici.model.Bicicletero;
import com.fendador.enbici.model.Bicisenda;
import com.fendador.enbici.model.LocalAmigo;
import com.fendador.enbici.services.DataService;
import com.fendador.enbici.services.ReadBicicleteriasFile;
import com.fendador.enbici.services.ReadBicicleterosFile;
import com.fendador.enbici.services.ReadBicisendasFile;
import com.fendador.enbici.services.ReadLocalesAmigosFile;
import com.fendador.enbici.services.RestService;

import java.util.List;

public class MapController {
	
	/**
	 * This field is both the source of the readers' context and the target of every response. The
	 * fragment must be attached to an activity when a get method runs, because getActivity
	 * supplies that context.
	 */
	private MapFragment mapView;
	
	public MapController(MapFragment view) {
		mapView = view;
	}
	
	/**
	 * Fires the request and returns at once; the stations arrive later as a bus event, not through
	 * this class.
	 */
	public void getEstaciones() {
		DataService dataService = RestService.getInstance();
		dataService.getStations();
	}

	public void getLocalesAmigos() {
		ReadLocalesAmigosFile readLocales = new ReadLocalesAmigosFile(this, mapView.getActivity());
		readLocales.execute();
	}

	public void localesAmigosResponse(List<LocalAmigo> localesAmigos) {
		mapView.cargaLocalesAmigos(localesAmigos);
	}
	
	public void getBicicleterias() {
		ReadBicicleteriasFile readBicicleterias = new ReadBicicleteriasFile(this, mapView.getActivity());
		readBicicleterias.execute();
	}

	public void bicicleteriasResponse(List<Bicicleteria> bicicleterias) {
		mapView.cargaBicicleterias(bicicleterias);
	}
	
	public void getBicicleteros() {
		ReadBicicleterosFile readBicicleteros = new ReadBicicleterosFile(this, mapView.getActivity());
		readBicicleteros.execute();
	}
	
	public void bicicleterosResponse(List<Bicicletero> bicicleteros) {
		mapView.cargaBicicleteros(bicicleteros);
	}
	
	public void getBicisendas() {
		ReadBicisendasFile readBicisendas = new ReadBicisendasFile(this, mapView.getActivity());
		readBicisendas.execute();
	}

	public void bicisendasResponse(List<Bicisenda> bicisendas) {
		mapView.cargaBicisendas(bicisendas);
	}
}
