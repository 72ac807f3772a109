/*
 * Serves forecasts on loopback computed from coordinates and time by formulas, not from observed
 * weather. The same LAT,LNG,TIME always gets the same body, and any path it cannot parse gets a
 * 400 JSON error. The daily entries cover seven days from the request's UTC day, each with the
 * minimum and maximum of hourly values.
 */
package weatherapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the weather API: a small HTTP server on loopback. GET /forecast/LAT,LNG[,TIME]
 * (TIME in Unix seconds, now when left out) answers the current conditions and seven daily entries,
 * each computed from the coordinates and the time: temperatures in °F from latitude, season and
 * local solar hour, sky from a wetness that varies with place and day.
 */
public final class WeatherApiServer implements HttpHandler {
    private static final long DAY = 86400L;
    private final HttpServer server;

    public WeatherApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/forecast/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            String[] parts = exchange.getRequestURI().getPath().substring("/forecast/".length()).split(",");
            long time = parts.length > 2 ? Long.parseLong(parts[2]) : System.currentTimeMillis() / 1000;
            body = forecast(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), time);
        } catch (RuntimeException e) {
            status = 400;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 400);
            error.put("error", "poorly formatted request");
            body = error;
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, Object> forecast(double lat, double lng, long time) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("latitude", lat);
        answer.put("longitude", lng);
        double temperature = temperature(lat, lng, time);
        double hour = localHour(lng, time);
        answer.put("currently", entry(time, lat, lng, temperature, hour >= 6 && hour < 18));
        List<Map<String, Object>> daily = new ArrayList<>();
        for (long day = Math.floorDiv(time, DAY); daily.size() < 7; day++) {
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (int h = 0; h < 24; h++) {
                double t = temperature(lat, lng, day * DAY + h * 3600L);
                min = Math.min(min, t);
                max = Math.max(max, t);
            }
            Map<String, Object> entry = entry(day * DAY + DAY / 2, lat, lng, (min + max) / 2, true);
            entry.put("temperatureMin", round(min));
            entry.put("temperatureMax", round(max));
            daily.add(entry);
        }
        answer.put("daily", daily);
        return answer;
    }

    /** Time, summary and icon, plus the temperature. */
    private static Map<String, Object> entry(long time, double lat, double lng, double temperature, boolean daytime) {
        long day = Math.floorDiv(time, DAY);
        double wetness = Math.sin(lat * 0.7 + day * 1.3) * Math.cos(lng * 0.4 - day * 0.9);
        String summary, icon;
        if (wetness > 0.45) {
            summary = temperature <= 32 ? "Snow" : "Rain";
            icon = summary.toLowerCase();
        } else if (wetness > 0.1) {
            summary = "Cloudy";
            icon = "cloudy";
        } else if (wetness > -0.3) {
            summary = "Partly Cloudy";
            icon = daytime ? "partly-cloudy-day" : "partly-cloudy-night";
        } else {
            summary = "Clear";
            icon = daytime ? "clear-day" : "clear-night";
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("time", time);
        entry.put("summary", summary);
        entry.put("icon", icon);
        entry.put("temperature", round(temperature));
        return entry;
    }

    /** °F: warmer near the equator, a season that is opposite in the two hemispheres, warmest at 15:00 solar time. */
    static double temperature(double lat, double lng, long time) {
        double dayOfYear = (time / (double) DAY) % 365.25;
        double season = Math.cos(2 * Math.PI * (dayOfYear - 172) / 365.25) * Math.signum(lat)
                * Math.min(1, Math.abs(lat) / 45) * 20;
        double diurnal = 9 * Math.cos(2 * Math.PI * (localHour(lng, time) - 15) / 24);
        return 86 - 0.7 * Math.abs(lat) + season + diurnal;
    }

    private static double localHour(double lng, long time) {
        return ((time / 3600.0 + lng / 15) % 24 + 24) % 24;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
