/*
 * Holds one bike lane: a type label and the ordered points of its path, as filled in by the lane
 * reader from GeoJSON.
 */
package com.fendador.enbici.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Bicisenda {

	private String tipoSenda;
	/**
	 * Points in drawing order, each with latitude first, as the lane reader builds them.
	 */
	private List<LatLng> latLng;
	
	public Bicisenda() {}
	
	public Bicisenda(String tipoSenda, List<LatLng> latLng) {
		this.tipoSenda = tipoSenda;
		this.latLng = latLng;
	}
		
	public String getTipoSenda() {
		return tipoSenda;
	}
	public void setTipoSenda(String tipoSenda) {
		this.tipoSenda = tipoSenda;
	}
	public List<LatLng> getLatLng() {
		return latLng;
	}
	public void setLatLng(List<LatLng> latLng) {
		this.latLng = latLng;
	}
}
