// Stand-in for the two servers the app talks to, which can't be reached from here: the Ecobici station
// feed (GET .../estado-ecobici.xml) and the app's backend (POST .../create_product). One small HTTP
// server on 127.0.0.1, run as: java stubs/server/EnBiciServer.java PORT STATIONS_FILE
// The stations file holds a station a line: name;address;latitude;longitude;bikes;free docks;docks
// (latitude and longitude may be left empty). It is read again at each request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class EnBiciServer {

    private static final String[] ELEMENTS = {"EstacionNombre", "Lugar", "Latitud", "Longitud",
            "BicicletaDisponibles", "AnclajesDisponibles", "AnclajesTotales"};

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String stationsFile = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.endsWith("/estado-ecobici.xml")) {
                reply(exchange, 200, envelope(stations(stationsFile)));
            } else if (method.equals("POST") && path.endsWith("/create_product")) {
                System.out.println("create_product " + form(exchange.getRequestBody()));
                reply(exchange, 200, envelope(""));
            } else {
                reply(exchange, 404, "");
            }
        });
        server.start();
        System.out.println("Listening on 127.0.0.1:" + port);
    }

    private static String stations(String file) throws IOException {
        StringBuilder xml = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] fields = line.split(";", -1);
            xml.append("<Estacion>");
            for (int i = 0; i < ELEMENTS.length && i < fields.length; i++) {
                if (!fields[i].isEmpty()) {
                    xml.append('<').append(ELEMENTS[i]).append('>').append(escape(fields[i]))
                            .append("</").append(ELEMENTS[i]).append('>');
                }
            }
            xml.append("</Estacion>");
        }
        return xml.toString();
    }

    private static String envelope(String estaciones) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                + "<BicicletasWSResponse><BicicletasWSResult><Bicicletas>"
                + "<Fecha>" + java.time.LocalDateTime.now() + "</Fecha>"
                + "<Estaciones>" + estaciones + "</Estaciones>"
                + "</Bicicletas></BicicletasWSResult></BicicletasWSResponse></soap:Body></soap:Envelope>";
    }

    private static String form(InputStream body) throws IOException {
        StringBuilder fields = new StringBuilder();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.append(fields.length() == 0 ? "" : " ")
                    .append(URLDecoder.decode(nameValue[0], "UTF-8")).append('=')
                    .append(nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        return fields.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
