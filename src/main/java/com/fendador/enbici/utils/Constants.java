package com.fendador.enbici.utils;

/**
 * Constants.java
 *
 * Clase general que contiene las constantes de la app para mantenerlas mejor definidas.
 */
public class Constants {

    public static final String API_BASE_ENDPOINT = "https://recursos-data.buenosaires.gob.ar/ckan2/ecobici/";

    // Tiempos de espera de la API
    public static final long API_CONNECT_TIMEOUT = 6;
    public static final long API_WRITE_TIMEOUT = 7;
    public static final long API_READ_TIMEOUT = 9;

    /**
     * Not final, unlike the other values here, so any class can reassign it at run time and every
     * reader sees the change.
     */
    public static String stationNumber = "08003332424";

    // Constantes acerca links
    public static final String INFO_REGISTER_LINK = "http://www.buenosaires.gob.ar/ecobici/sistema-ecobici/como-registrarse";
    public static final String INFO_TOURISTS_LINK = "http://www.buenosaires.gob.ar/ecobici/sistema-ecobici/turistas";
    public static final String INFO_USE_SERVICE_LINK = "http://www.buenosaires.gob.ar/ecobici/sistema-ecobici/como-utilizar-el-servicio";
    public static final String INFO_FAQ_LINK = "http://www.buenosaires.gob.ar/ecobici/sistema-ecobici/preguntas-frecuentes";

    // Listas de ítems y estados
    public static final String[] items = {"Estación ecobici", "Bicisenda", "Bicilatería", "Bicicletero", "Local Amigo", "Otro"};
    /**
     * Both lists end with the catch-all entry "Otro".
     */
    public static final String[] states = {"Erróneo", "Faltante", "Otro"};

    // Nombre de preferencias
    public static final String PREFERENCES_NAME = "enbicipreferences";

    // Preferencias claves del menú
    public static final String PREFERENCES_COUNTDOWN_HOURS = "countdown_hours";
    /**
     * Keys of stored preferences; renaming either string loses values already saved under the old
     * key.
     */
    public static final String PREFERENCES_COUNTDOWN_SEND_NOTIFICATION = "countdown_send_notification_preferences";
}
