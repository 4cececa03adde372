// Stand-in for the online routing service that AppUtil.requestOsmPathPoints calls
// (GET .../api/1/route?point=lat,lon&point=lat,lon&vehicle=...&key=...): a local HTTP server on
// 127.0.0.1 that answers a straight line from the first point to the second, its great-circle
// length and the time at the vehicle's speed, in the JSON that DirectionRespon reads.
package routing;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers each route request with a straight line of five evenly spaced points, a haversine
 * distance and a time at a fixed speed per vehicle; unlike the real service, it ignores every
 * other query parameter, always sends the points unencoded and accepts any non-empty key.
 */
public class RouteServer {
    private static final double EARTH_RADIUS_M = 6371000;
    // Points of the line, the two ends included.
    private static final int LINE_POINTS = 5;
    private static final Map<String, Double> SPEED_KMH = new HashMap<>();

    static {
        SPEED_KMH.put("foot", 5.0);
        SPEED_KMH.put("bike", 15.0);
        SPEED_KMH.put("car", 40.0);
    }

    private final HttpServer server;

    private RouteServer(HttpServer server) {
        this.server = server;
    }

    // Starts on 127.0.0.1 at the port given, 0 for a free one.
    public static RouteServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/1/route", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return new RouteServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // The value for the route.api setting: the route URL up to its query.
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/1/route?";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        List<double[]> points = new ArrayList<>();
        String vehicle = null;
        String key = null;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        try {
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim();
                if (name.equals("point")) {
                    String[] latLon = value.split(",");
                    if (latLon.length != 2) {
                        throw new IllegalArgumentException("point must be lat,lon: " + value);
                    }
                    points.add(new double[]{Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim())});
                } else if (name.equals("vehicle")) {
                    vehicle = value;
                } else if (name.equals("key")) {
                    key = value;
                }
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, error("bad parameter: " + e.getMessage()));
            return;
        }
        // Exactly two points are accepted, whereas the real service also routes through further
        // points in between.
        if (points.size() != 2) {
            send(exchange, 400, error("two points are needed, got " + points.size()));
        } else if (!SPEED_KMH.containsKey(vehicle)) {
            send(exchange, 400, error("unknown vehicle: " + vehicle));
        } else if (key == null || key.isEmpty()) {
            send(exchange, 400, error("no key"));
        } else {
            send(exchange, 200, route(points.get(0), points.get(1), SPEED_KMH.get(vehicle)));
        }
    }

    private static JsonObject route(double[] from, double[] to, double speedKmh) {
        double distance = haversine(from[0], from[1], to[0], to[1]);
        JsonArray coordinates = new JsonArray();
        for (int i = 0; i < LINE_POINTS; i++) {
            double t = (double) i / (LINE_POINTS - 1);
            JsonArray lonLat = new JsonArray();
            lonLat.add(from[1] + (to[1] - from[1]) * t);
            lonLat.add(from[0] + (to[0] - from[0]) * t);
            coordinates.add(lonLat);
        }
        JsonObject points = new JsonObject();
        points.addProperty("type", "LineString");
        points.add("coordinates", coordinates);

        JsonObject path = new JsonObject();
        path.addProperty("distance", distance);
        path.addProperty("time", Math.round(distance / (speedKmh / 3.6) * 1000));
        path.add("points", points);
        path.addProperty("points_encoded", false);
        JsonArray paths = new JsonArray();
        paths.add(path);

        JsonArray copyrights = new JsonArray();
        copyrights.add("local route server");
        JsonObject info = new JsonObject();
        info.add("copyrights", copyrights);
        info.addProperty("took", 0);

        JsonObject body = new JsonObject();
        body.add("paths", paths);
        body.add("info", info);
        return body;
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
