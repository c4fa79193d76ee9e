/*
 * Root of the station XML; the inline list collects each Estacion child. It starts empty, so
 * callers can iterate without a null check.
 */
package com.fendador.enbici.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The Estaciones element of the station feed: one Estacion per station.
 */
@Root(name = "Estaciones", strict = false)
public class Estaciones {

	@ElementList(inline = true, entry = "Estacion", required = false)
	private List<Estacion> estaciones = new ArrayList<Estacion>();

	public List<Estacion> getEstaciones() {
		return estaciones;
	}
}
