/*
 * Mutable holder for one bike rack, with name, address and coordinates and no checks; strings that
 * are never set stay null and coordinates stay 0.0.
 */
package com.fendador.enbici.model;

/**
 * A bike rack from the raw bike rack file.
 */
public class Bicicletero {

	private String name;
	private String address;
	private double lat;
	private double lon;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
}
