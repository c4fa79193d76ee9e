/*
 * Maps one Estacion element of the station XML with Simple XML annotations, filled by field
 * reflection and read only through getters. Every element is optional and unknown ones are
 * skipped, so a missing string stays null and a missing count stays 0.
 */
package com.fendador.enbici.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One station of the station feed. Elements not named here are ignored; the coordinates may be
 * absent.
 */
@Root(name = "Estacion", strict = false)
public class Estacion {

	@Element(name = "EstacionNombre", required = false)
	private String nombre;
	@Element(name = "Lugar", required = false)
	private String direccion;
	/**
	 * Latitude and longitude are kept as the raw feed text; readers must parse them and handle
	 * null.
	 */
	@Element(name = "Latitud", required = false)
	private String latitud;
	@Element(name = "Longitud", required = false)
	private String longitud;
	/**
	 * The three counts are bikes available, free docks and total docks.
	 */
	@Element(name = "BicicletaDisponibles", required = false)
	private int disponibles;
	@Element(name = "AnclajesDisponibles", required = false)
	private int anclajesDisponibles;
	@Element(name = "AnclajesTotales", required = false)
	private int anclajesTotales;

	public String getNombre() {
		return nombre;
	}
	public String getDireccion() {
		return direccion;
	}
	public String getLatitud() {
		return latitud;
	}
	public String getLongitud() {
		return longitud;
	}
	public int getDisponibles() {
		return disponibles;
	}
	public int getAnclajesDisponibles() {
		return anclajesDisponibles;
	}
	public int getAnclajesTotales() {
		return anclajesTotales;
	}
}
