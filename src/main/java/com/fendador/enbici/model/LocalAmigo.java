/*
 * Mutable holder for one partner shop: name, address, parking and discount text, web address and
 * coordinates. Nothing is checked, so fields that are never set stay null or 0.0.
 */
package com.fendador.enbici.model;

/**
 * A partner shop from the raw partner shop file.
 */
public class LocalAmigo {

	private String name;
	private String address;
	/**
	 * Parking and discount are free text, not flags or amounts.
	 */
	private String parking;
	private String discount;
	private String web;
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
	public String getParking() {
		return parking;
	}
	public void setParking(String parking) {
		this.parking = parking;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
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
