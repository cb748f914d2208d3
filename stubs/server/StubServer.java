/*
 * Stand-in for the app's backend and for Google's Places and Directions web services, which can't
 * be had here. JDK only, no build:  java stubs/server/StubServer.java [port] [outbox folder]
 * (port 8089 and target/outbox by default; loopback only). Seed data comes from users.txt,
 * carousel.txt and places.txt beside this file; everything else lives in memory. Contract:
 * ../shared/SERVER.md. Answers are JSON with status "0" on success and "1" otherwise.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /** Riding speed the directions' durations are worked out with, in m/s (15 km/h). */
    private static final double RIDING_SPEED = 15 / 3.6;

    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();   // uid -> user
    private final List<String[]> carousel = new ArrayList<>();                       // {type, image path}
    private final List<Place> places = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();                      // token -> uid
    private final Map<String, String> gearPasswords = new HashMap<>();               // mac -> password
    private final Map<String, Map<String, Map<String, String>>> vehicles = new HashMap<>(); // uid -> mac -> vehicle
    private final Map<String, List<Map<String, Object>>> rides = new HashMap<>();    // uid -> rides
    private final Path outbox;
    private int nextRideId = 1;
    private int nextMail = 1;

    record Place(String id, String name, String address, double lat, double lng) {
    }

    StubServer(Path dataDir, Path outbox) throws IOException {
        this.outbox = outbox;
        for (String[] f : rows(dataDir.resolve("users.txt"))) {
            Map<String, String> user = new LinkedHashMap<>();
            user.put("uid", f[0]);
            user.put("email", f[1]);
            user.put("password", f[2]);
            user.put("username", f[3]);
            user.put("profile", f[4]);
            user.put("portrait", f[5]);
            users.put(f[0], user);
        }
        carousel.addAll(rows(dataDir.resolve("carousel.txt")));
        for (String[] f : rows(dataDir.resolve("places.txt"))) {
            places.add(new Place(f[0], f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path outbox = Paths.get(args.length > 1 ? args[1] : "target/outbox");
        Path dataDir = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        StubServer stub = new StubServer(dataDir, outbox);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stub server on http://localhost:" + port + "/, outbox " + outbox.toAbsolutePath());
    }

    private static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            System.out.println(exchange.getRequestMethod() + " " + path + " " + params.getOrDefault("method", ""));
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", placeholder(path));
                return;
            }
            Object answer;
            synchronized (this) {
                switch (path) {
                    case "/app/user" -> answer = userCall(params, exchange.getRequestHeaders().getFirst("Host"));
                    case "/app/route" -> answer = routeCall(params);
                    // No key parameter is read on any Google path, where Google's web services
                    // refuse requests without a valid API key.
                    case "/maps/api/place/autocomplete/json" -> answer = autocomplete(params.getOrDefault("input", ""));
                    case "/maps/api/directions/json" -> answer = directions(params);
                    case "/maps/api/place/nearbysearch/json" -> answer = nearby(params);
                    default -> {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 400, "application/json", json(fail("bad request: " + e.getMessage())).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- the app's calls

    private Object userCall(Map<String, String> p, String host) throws IOException {
        String method = p.getOrDefault("method", "");
        if (method.equals("login")) {
            for (Map<String, String> user : users.values()) {
                if (user.get("email").equalsIgnoreCase(p.getOrDefault("email", ""))
                        && user.get("password").equals(p.get("password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, user.get("uid"));
                    Map<String, String> result = new LinkedHashMap<>(user);
                    result.remove("password");
                    result.put("token", token);
                    return ok(result);
                }
            }
            return fail("wrong email or password");
        }
        if (method.equals("getCarousel")) {   // the app asks for it without a token
            List<String> urls = new ArrayList<>();
            for (String[] row : carousel) {
                if (row[0].equals(p.get("type"))) {
                    urls.add("http://" + host + "/" + row[1]);
                }
            }
            return ok(urls);
        }
        String uid = tokens.get(p.getOrDefault("token", ""));
        if (uid == null) {
            return fail("not signed in");
        }
        String mac = p.getOrDefault("mac", "");
        switch (method) {
            case "updateGearPswd": {
                String pswd = p.getOrDefault("pswd", "");
                if (mac.isEmpty() || pswd.isEmpty()) {
                    return fail("mac and pswd are needed");
                }
                gearPasswords.put(mac, pswd);
                return ok(null);
            }
            case "saveGearPswd":
                if (mac.isEmpty()) {
                    return fail("mac is needed");
                }
                return ok(gearPasswords.computeIfAbsent(mac, m -> "1111"));
            case "GearPswdSendEmail": {
                String email = p.getOrDefault("email", "");
                if (!gearPasswords.containsKey(mac) || !EMAIL.matcher(email).matches()) {
                    return fail("no gear password for that vehicle, or a malformed email");
                }
                Files.createDirectories(outbox);
                String mail = "To: " + email + "\nSubject: Your gear password\n\nThe gear password of your vehicle "
                        + mac + " is " + gearPasswords.get(mac) + ".\n";
                Files.writeString(outbox.resolve("mail-" + (nextMail++) + ".txt"), mail);
                return ok(null);
            }
            case "changeEmail": {
                String email = p.getOrDefault("email", "");
                if (!EMAIL.matcher(email).matches()) {
                    return fail("malformed email");
                }
                users.get(uid).put("email", email);
                return ok(null);
            }
            case "saveconnected": {
                if (mac.isEmpty()) {
                    return fail("mac is needed");
                }
                Map<String, String> vehicle = vehicles.computeIfAbsent(uid, u -> new LinkedHashMap<>())
                        .computeIfAbsent(mac, m -> new LinkedHashMap<>());
                vehicle.put("mac", mac);
                for (String field : new String[]{"version", "model", "bluetooth", "bleuuid", "mileage", "timelog", "maxSpeed"}) {
                    if (p.containsKey(field)) {
                        vehicle.put(field, p.get(field));
                    }
                }
                return ok(mac);
            }
            case "getinfo":
                return ok(new ArrayList<>(vehicles.getOrDefault(p.getOrDefault("uid", uid), Map.of()).values()));
            default:
                return fail("unknown method " + method);
        }
    }

    private Object routeCall(Map<String, String> p) {
        String uid = tokens.get(p.getOrDefault("token", ""));
        if (uid == null) {
            return fail("not signed in");
        }
        List<Map<String, Object>> userRides = rides.computeIfAbsent(uid, u -> new ArrayList<>());
        switch (p.getOrDefault("method", "")) {
            case "save": {
                Map<String, Object> ride = new LinkedHashMap<>();
                ride.put("id", String.valueOf(nextRideId++));
                ride.put("time", Long.parseLong(p.get("time")));
                ride.put("distance", Double.parseDouble(p.get("distance")));
                ride.put("timeLong", Long.parseLong(p.get("timeLong")));
                ride.put("topSpeed", Double.parseDouble(p.get("topSpeed")));
                ride.put("rideType", p.getOrDefault("rideType", ""));
                ride.put("start", p.getOrDefault("start", ""));
                ride.put("end", p.getOrDefault("end", ""));
                ride.put("location", p.getOrDefault("location", ""));
                ride.put("suspendArr", p.getOrDefault("suspendArr", ""));
                userRides.add(ride);
                return ok(ride.get("id"));
            }
            case "list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> ride : userRides) {
                    Map<String, Object> row = new LinkedHashMap<>(ride);
                    row.remove("location");
                    row.remove("suspendArr");
                    list.add(0, row);
                }
                list.sort(Comparator.comparing((Map<String, Object> r) -> (Long) r.get("time")).reversed());
                return ok(list);
            }
            default:
                return fail("unknown method");
        }
    }

    // ---------------------------------------------------------------- Google's web services

    private Object autocomplete(String input) {
        List<Object> predictions = new ArrayList<>();
        String needle = input.toLowerCase(Locale.ROOT);
        for (Place place : places) {
            // Matching is a case-insensitive substring test on name or address, and each
            // prediction holds only description and place_id; an empty input yields ZERO_RESULTS,
            // where Google answers INVALID_REQUEST.
            if (!needle.isEmpty() && (place.name().toLowerCase(Locale.ROOT).contains(needle)
                    || place.address().toLowerCase(Locale.ROOT).contains(needle))) {
                predictions.add(Map.of("description", place.name() + ", " + place.address(), "place_id", place.id()));
            }
        }
        return Map.of("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    /** One route cut into straight steps: half the way north or south, all the way east or west, the rest. */
    private Object directions(Map<String, String> p) {
        // Origin must be "lat,lng" text, and the destination "lat,lng" or "place_id:" plus a
        // seeded id; an address, which Google accepts, throws here, so handle answers HTTP 400
        // with status "1" instead of a Directions status.
        double[] origin = latLng(p.getOrDefault("origin", ""));
        String destination = p.getOrDefault("destination", "");
        double[] dest = null;
        if (destination.startsWith("place_id:")) {
            for (Place place : places) {
                if (place.id().equals(destination.substring("place_id:".length()))) {
                    dest = new double[]{place.lat(), place.lng()};
                }
            }
        } else {
            dest = latLng(destination);
        }
        if (dest == null) {
            return Map.of("status", "NOT_FOUND", "routes", List.of());
        }
        // Google follows real roads; this builds a dog-leg through the midpoint latitude, e.g.
        // origin 10,20 to destination 12,24 gives corners 10,20 then 11,20 then 11,24 then 12,24,
        // and legs under 1 m are skipped, so a due-east route has one step.
        double midLat = (origin[0] + dest[0]) / 2;
        double[][] corners = {origin, {midLat, origin[1]}, {midLat, dest[1]}, dest};
        List<Object> steps = new ArrayList<>();
        double total = 0;
        double previousBearing = Double.NaN;
        for (int i = 1; i < corners.length; i++) {
            double length = distance(corners[i - 1], corners[i]);
            if (length < 1) {
                continue;
            }
            double bearing = bearing(corners[i - 1], corners[i]);
            // Steps lack the polyline, html_instructions and travel_mode of real Directions steps,
            // and the leg has no start_address or end_address.
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("start_location", Map.of("lat", corners[i - 1][0], "lng", corners[i - 1][1]));
            step.put("end_location", Map.of("lat", corners[i][0], "lng", corners[i][1]));
            step.put("distance", Map.of("value", Math.round(length), "text", distanceText(length)));
            // Durations come only from the fixed RIDING_SPEED, with no traffic or travel mode:
            // 1500 m over 15/3.6 m/s is 360 s, shown as "6 mins".
            step.put("duration", Map.of("value", Math.round(length / RIDING_SPEED), "text", durationText(length / RIDING_SPEED)));
            if (!Double.isNaN(previousBearing)) {
                step.put("maneuver", maneuver(bearing - previousBearing));
            }
            steps.add(step);
            previousBearing = bearing;
            total += length;
        }
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("distance", Map.of("value", Math.round(total), "text", distanceText(total)));
        leg.put("duration", Map.of("value", Math.round(total / RIDING_SPEED), "text", durationText(total / RIDING_SPEED)));
        leg.put("start_location", Map.of("lat", origin[0], "lng", origin[1]));
        leg.put("end_location", Map.of("lat", dest[0], "lng", dest[1]));
        leg.put("steps", steps);
        // Only one route with one leg; Google can return alternatives, and its routes also carry
        // overview_polyline and bounds.
        return Map.of("status", "OK", "routes", List.of(Map.of("legs", List.of(leg))));
    }

    private Object nearby(Map<String, String> p) {
        double[] here = latLng(p.getOrDefault("location", ""));
        // A missing radius falls back to 500 m here; Google requires radius unless rankby=distance
        // is given.
        double radius = Double.parseDouble(p.getOrDefault("radius", "500"));
        List<Place> near = new ArrayList<>();
        for (Place place : places) {
            if (distance(here, new double[]{place.lat(), place.lng()}) <= radius) {
                near.add(place);
            }
        }
        // Results come nearest first, like rankby=distance, where Google ranks by prominence by
        // default; they also lack the geometry Google includes.
        near.sort(Comparator.comparingDouble(place -> distance(here, new double[]{place.lat(), place.lng()})));
        List<Object> results = new ArrayList<>();
        for (Place place : near) {
            results.add(Map.of("name", place.name(), "vicinity", place.address(), "place_id", place.id()));
        }
        return Map.of("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
    }

    private static String maneuver(double change) {
        double turn = ((change % 360) + 540) % 360 - 180;   // -180..180, positive to the right
        String side = turn > 0 ? "right" : "left";
        double size = Math.abs(turn);
        if (size < 20) {
            return "straight";
        }
        // Only four sizes: under 20° straight, under 60° slight, under 150° a turn, else a U-turn;
        // Google also names sharp turns such as turn-sharp-left, which this never sends. E.g.
        // bearing 90 after 0 gives turn 90, so turn-right.
        return size < 60 ? "turn-slight-" + side : size < 150 ? "turn-" + side : "uturn-" + side;
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double bearing(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return Math.toDegrees(Math.atan2(y, x));
    }

    private static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000);
    }

    private static String durationText(double seconds) {
        // Always "mins", so one minute reads "1 mins" where Google writes "1 min"; anything under
        // 90 s rounds to at most 1 and shows as "1 mins".
        return Math.max(1, Math.round(seconds / 60)) + " mins";
    }

    // ---------------------------------------------------------------- plumbing

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "0");
        if (result != null) {
            answer.put("result", result);
        }
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "1");
        answer.put("msg", message);
        return answer;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) {
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** A placeholder picture: one solid colour, from the image's name. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(path.contains("avatar") ? 96 : 320, path.contains("avatar") ? 96 : 160,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof Map<?, ?> map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey().toString())).append(':')
                        .append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List<?> list) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : list) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            switch (c) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '\n' -> out.append("\\n");
                default -> out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return out.append('"').toString();
    }
}
