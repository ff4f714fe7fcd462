/*
 * Stand-in for the search server that the app's API asks (GET /search?q=<text>&sort=<key>),
 * which can't be had here. It serves the documents of catalogue.tsv (title, url, epoch, views,
 * tab-separated) whose title contains q, ignoring case, as a JSON array of {title, url},
 * ordered by relevance (more occurrences of q first, then catalogue order), epoch (newest
 * first) or views (most first). Run it from the project's root: java stubs/search/SearchServer.java
 */
package search;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SearchServer {

    public static final int PORT = 8765;

    public static HttpServer start() throws IOException {
        List<String[]> catalogue = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/search/catalogue.tsv"))) {
            catalogue.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/search", exchange -> answer(exchange, catalogue));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String[]> catalogue) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String q = params.getOrDefault("q", "").toLowerCase();
        List<String[]> hits = new ArrayList<>();
        for (String[] doc : catalogue) {
            if (doc[0].toLowerCase().contains(q)) {
                hits.add(doc);
            }
        }
        String sort = params.getOrDefault("sort", "relevance");
        if (sort.equals("epoch") || sort.equals("views")) {
            int column = sort.equals("epoch") ? 2 : 3;
            hits.sort(Comparator.comparingLong((String[] doc) -> Long.parseLong(doc[column])).reversed());
        } else {
            hits.sort(Comparator.comparingInt((String[] doc) -> occurrences(doc[0], q)).reversed());
        }
        StringBuilder json = new StringBuilder("[");
        for (String[] doc : hits) {
            json.append(json.length() == 1 ? "" : ",")
                    .append("{\"title\":").append(quote(doc[0]))
                    .append(",\"url\":").append(quote(doc[1])).append('}');
        }
        byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static int occurrences(String title, String q) {
        return q.isEmpty() ? 0 : title.toLowerCase().split(Pattern.quote(q), -1).length - 1;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Search stand-in on http://localhost:" + PORT + "/search");
    }
}
