// A small working replacement for the dealer portal, the server behind dealer-portal.example,
// cars.example and www.cars.example, for the tests and the start. It answers the app's endpoints
// by path, whatever the host, from its data file portal.json, and serves the pictures beside it.
// The app reaches it through the JVM's proxy setting (http.proxyHost, http.proxyPort).
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerPortal {

    /** The quotes kept, each with the fields the form sent. */
    public final List<Map<String, String>> quotes = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Path dir;
    private final JSONArray dealers;
    private final JSONArray cars;
    private final HttpServer server;

    /** Starts on a free port of this machine, with the data file and pictures of dir. */
    public DealerPortal(Path dir) throws IOException, JSONException {
        this.dir = dir.toAbsolutePath().normalize();
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dir.resolve("portal.json")), StandardCharsets.UTF_8));
        dealers = data.getJSONArray("dealers");
        cars = data.getJSONArray("cars");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String id = form.get("id");
        JSONArray posts = new JSONArray();
        String none;
        switch (exchange.getRequestURI().getPath()) {
            case "/mobile_index.php":
                for (JSONObject dealer : select(dealers, null, null)) {
                    posts.put(copy(dealer, "ID_Member", "Alias", "Latitude", "Longitude")
                            .put("Ads", select(cars, "ID_Member", dealer.getString("ID_Member")).size()));
                }
                none = "No hay agencias";
                break;
            case "/mobile_used_cars.php":
                for (JSONObject car : select(cars, "ID_Member", id)) {
                    posts.put(copy(car, "_id", "Brand", "Model", "Year", "Price", "Currency", "Mileage", "Metric", "Transmission")
                            .put("Telephone", dealerOf(car).getString("Telephone"))
                            .put("Path", car.getJSONArray("Pictures").getString(0)));
                }
                none = "La agencia no tiene anuncios";
                break;
            case "/mobile_used_cars_detail.php":
                for (JSONObject car : select(cars, "_id", id)) {
                    JSONObject post = new JSONObject(dealerOf(car).toString());
                    for (Iterator<String> keys = car.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (!key.equals("Pictures")) {
                            post.put(key, car.get(key));
                        }
                    }
                    posts.put(post);
                }
                none = "Anuncio no encontrado";
                break;
            case "/mobile_used_cars_detail_pictures.php":
                for (JSONObject car : select(cars, "_id", id)) {
                    JSONArray pictures = car.getJSONArray("Pictures");
                    for (int i = 0; i < pictures.length(); i++) {
                        posts.put(new JSONObject().put("Path", pictures.getString(i)));
                    }
                }
                none = "Anuncio sin fotos";
                break;
            case "/mobile_quote.php":
                if (!select(cars, "_id", form.get("IDAd")).isEmpty()) {
                    Map<String, String> quote = new HashMap<>();
                    for (String field : new String[]{"IDAd", "Name", "Tel", "Email", "Msg", "Method"}) {
                        quote.put(field, form.get(field));
                    }
                    quotes.add(quote);
                    System.out.println("Cotizacion recibida: " + quote);
                    posts.put(new JSONObject(quote));
                }
                none = "Anuncio no encontrado";
                break;
            default:
                sendPicture(exchange);
                return;
        }
        JSONObject reply = posts.length() > 0
                ? new JSONObject().put("success", 1).put("posts", posts)
                : new JSONObject().put("success", 0).put("message", none);
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendPicture(HttpExchange exchange) throws IOException {
        Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (file.startsWith(dir.resolve("pictures")) && Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "No encontrado".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    /** The entries of array whose key holds value; all of them when key is null. */
    private static List<JSONObject> select(JSONArray array, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            if (key == null || entry.getString(key).equals(value)) {
                found.add(entry);
            }
        }
        return found;
    }

    private JSONObject dealerOf(JSONObject car) throws JSONException {
        return select(dealers, "ID_Member", car.getString("ID_Member")).get(0);
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }
}
