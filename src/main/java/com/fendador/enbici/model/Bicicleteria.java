/*
 * Mutable holder for one bike shop: name, address, opening hours, phone, web address and a
 * latitude/longitude pair, all set through setters. Nothing is checked, so fields that are never
 * set stay null or 0.0.
 */
package com.fendador.enbici.model;

/**
 * A bike shop from the raw bike shop file.
 */
public class Bicicleteria {

	private String name;
	private String address;
	private String hours;
	private String phone;
	private String web;
	/**
	 * Coordinates are plain doubles here, unlike Estacion, which keeps them as text.
	 */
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
	public String getHours() {
		return hours;
	}
	public void setHours(String hours) {
		this.hours = hours;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getWeb() {
		return web;
	}
	public void setWeb(String web) {
		this.web = web;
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
