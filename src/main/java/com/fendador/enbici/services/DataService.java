/*
 * Lets callers request station data without naming the REST service behind it.
 */
package com.fendador.enbici.services;

public interface DataService {
	void getStations();
}
