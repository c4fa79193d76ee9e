/*
 * Robolectric tests that point the app's two HTTP clients at an HttpServer inside the test through
 * system properties, then check what the app sent and what it did with the reply. For the station
 * feed, startMapWithStationsFrom sets the endpoint, clears RestService.INSTANCE and starts the map
 * with the estaciones layer, and the test then reads the markers and the latest toast. For the
 * backend, RestService2.postLanes is called directly and its outcome is read from captured
 * standard output. serve records each request's path and body in received. tearDown restores both
 * properties and clears both INSTANCE fields, so that one test's endpoints do not carry into the
 * next.
 */
package com.fendador.enbici.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendador.enbici.R;
import com.fendador.enbici.TestSupport;
import com.fendador.enbici.app.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Stations from the station feed, lanes posted to the backend, each on a local server. */
@RunWith(RobolectricTestRunner.class)
public class RestServiceTest {

    /**
     * SOAP reply template: %s sits inside Bicicletas right after Fecha, so a test can put an
     * Estaciones element there, or leave it out to get a reply without one.
     */
    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
            + "<BicicletasWSResponse><BicicletasWSResult><Bicicletas><Fecha>hoy</Fecha>%s"
            + "</Bicicletas></BicicletasWSResult></BicicletasWSResponse></soap:Body></soap:Envelope>";
    /**
     * Three stations: Retiro has every field, En obra has no coordinates, and Congreso has
     * coordinates but no counts; the first test expects only En obra to be left off the map.
     */
    private static final String STATIONS = "<Estaciones>"
            + "<Estacion><EstacionNombre>Retiro</EstacionNombre><Lugar>Av. Ramos Mejía 1300</Lugar>"
            + "<Latitud>-34.5924</Latitud><Longitud>-58.3747</Longitud><BicicletaDisponibles>8</BicicletaDisponibles>"
            + "<AnclajesDisponibles>12</AnclajesDisponibles><AnclajesTotales>20</AnclajesTotales></Estacion>"
            + "<Estacion><EstacionNombre>En obra</EstacionNombre><Lugar>Corrientes 1200</Lugar></Estacion>"
            + "<Estacion><EstacionNombre>Congreso</EstacionNombre><Latitud>-34.6094</Latitud>"
            + "<Longitud>-58.3926</Longitud></Estacion></Estaciones>";

    /**
     * Read when JUnit builds the instance, which it does for each test, so tearDown can put back
     * the values the run started with.
     */
    private final String originalApi = System.getProperty("enbici.api.endpoint");
    private final String originalBackend = System.getProperty("enbici.backend.endpoint");
    private HttpServer server;
    /**
     * Written on the server's thread and read on the test thread, hence volatile; it holds the
     * request path, a ? and the request body.
     */
    private volatile String received;
    private ActivityController<MainActivity> controller;

    /** Serves the reply to every request on 127.0.0.1 and keeps the last request body. */
    private String serve(String reply) throws Exception {
        final byte[] bytes = reply.getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back below to build the base URL;
        // the URL ends in /, and the app's requests append their paths to it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes the whole body a single token; an empty body, as the feed
            // request sends, leaves hasNext false, so nothing follows the ?.
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            // The ? here only joins path and body: a form body of id=7&type=Ciclovias is recorded
            // as /create_product?id=7&type=Ciclovias.
            received = exchange.getRequestURI().getPath() + "?" + (body.hasNext() ? body.next() : "");
            // The fixed length matches the bytes written next, and try-with-resources closes the
            // response body, which ends the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private MainActivity startMapWithStationsFrom(String endpoint) throws Exception {
        // The endpoint is set and INSTANCE cleared before the map starts, so this test's feed
        // request reaches this endpoint, as the received checks confirm.
        System.setProperty("enbici.api.endpoint", endpoint);
        RestService.INSTANCE = null;
        controller = TestSupport.startMap("estaciones");
        return controller.get();
    }

    @After
    public void tearDown() {
        // controller stays null in the postLanes test, which never starts the activity, and server
        // stays null in the unreachable-feed test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop(0);
        }
        // Restores the properties read at construction, then clears both INSTANCE fields so the
        // next test starts with fresh clients.
        System.setProperty("enbici.api.endpoint", originalApi);
        System.setProperty("enbici.backend.endpoint", originalBackend);
        RestService.INSTANCE = null;
        RestService2.INSTANCE = null;
    }

    @Test
    public void stationsBecomeOneMarkerEachWhenTheyHaveCoordinates() throws Exception {
        GoogleMap map = TestSupport.map(startMapWithStationsFrom(serve(String.format(ENVELOPE, STATIONS))));

        // Nothing after the ? shows that the feed request carried no body.
        assertEquals("/estado-ecobici.xml?", received);
        // Three stations are sent but only two have coordinates, so En obra gets no marker.
        assertEquals(2, map.getMarkers().size());
        Marker retiro = map.getMarkers().get(0);
        assertEquals("Retiro", retiro.getTitle());
        assertEquals(-34.5924, retiro.getPosition().latitude, 1e-9);
        assertEquals(-58.3747, retiro.getPosition().longitude, 1e-9);
        // The snippet holds the tag estacion, then bikes, address, free docks and total docks,
        // each count with its label; for example, 8 bikes becomes Bicicletas: 8.
        assertEquals("estacion;Bicicletas: 8;Av. Ramos Mejía 1300;Anclajes disponibles: 12;Anclajes totales: 20",
                retiro.getSnippet());
        assertEquals(R.drawable.bike_marker, retiro.getIcon().resourceId);
        assertEquals("Congreso", map.getMarkers().get(1).getTitle());
        // A good reply shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableFeedShowsTheMapAndTheErrorToast() throws Exception {
        int port;
        // Binding port 0 and then closing the socket gives a port with nothing listening on it, so
        // the feed connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        MainActivity activity = startMapWithStationsFrom("http://127.0.0.1:" + port + "/");

        // The map still starts; the failure adds the error toast and no markers.
        assertEquals(activity.getString(R.string.map_service_error), ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.map(activity).getMarkers().isEmpty());
    }

    @Test
    public void replyWithoutEstacionesShowsTheMapAndTheErrorToast() throws Exception {
        // An envelope without any Estaciones element: the request is still made, and the reply is
        // handled as an error.
        MainActivity activity = startMapWithStationsFrom(serve(String.format(ENVELOPE, "")));

        assertEquals("/estado-ecobici.xml?", received);
        assertEquals(activity.getString(R.string.map_service_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postLanesSendsIdAndTypeAsFormFields() throws Exception {
        // The backend gets the same envelope as its reply; only the request it receives is
        // checked.
        System.setProperty("enbici.backend.endpoint", serve(String.format(ENVELOPE, "<Estaciones/>")));
        RestService2.INSTANCE = null;
        // postLanes reports only by printing, so standard output goes to an autoflushing buffer
        // until the print appears, and finally puts it back even if the wait fails.
        PrintStream stdout = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            RestService2.getInstance().postLanes("7", "Ciclovias");
            // Any POST LANES line ends the wait, including a failure line, so the assertion below
            // is what tells SUCCESS apart from other outcomes.
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return printed.toString().contains("POST LANES");
                }
            });
        } finally {
            System.setOut(stdout);
        }
        // The form fields arrive as the request body and are joined to the path by serve's ?.
        assertEquals("/create_product?id=7&type=Ciclovias", received);
        assertTrue(printed.toString().contains("POST LANES SUCCESS"));
    }
}
