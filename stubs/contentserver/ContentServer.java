// Stand-in for the app's two content hosts, which can't be had here:
//   http://images-server.example/content/ (the API at api/api.php, the images under upload/)
//   http://wallpaper-server.example/guanlisa/Circuitboard/ (the thumbnails)
// The app reaches it as its http proxy (http.proxyHost and http.proxyPort), so the requests for both
// hosts arrive here in proxy form. It serves the files of content/ and the API from content/api.json;
// the counts that the API raises last while it runs.
// Start: java stubs/contentserver/ContentServer.java [port [content folder]]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {

    private static final String[] PREFIXES = {"/content/", "/guanlisa/Circuitboard/"};
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");

    private final Path root;
    private final List<String> categories = new ArrayList<>();
    private final List<String> wallpapers = new ArrayList<>();

    private ContentServer(Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        // api.json lists flat objects: those with an image_id are wallpapers, the others categories
        Matcher object = OBJECT.matcher(Files.readString(this.root.resolve("api.json")));
        while (object.find()) {
            (object.group().contains("\"image_id\"") ? wallpapers : categories).add(object.group());
        }
    }

    public static HttpServer start(int port, Path root) throws IOException {
        ContentServer content = new ContentServer(root);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", content::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/contentserver/content"));
        System.out.println("Content server stand-in listening on port " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix)) {
                String rest = path.substring(prefix.length());
                if (rest.equals("api/api.php")) {
                    send(exchange, 200, api(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Path file = root.resolve(rest).normalize();
                if (file.startsWith(root) && Files.isRegularFile(file)) {
                    send(exchange, 200, Files.readAllBytes(file));
                    return;
                }
            }
        }
        send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The listings, or one raised count; an unknown action or id answers an empty result. */
    private synchronized String api(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        String action = params.getOrDefault("action", "");
        List<String> result = new ArrayList<>();
        if (action.equals("get_categories")) {
            result = categories;
        } else if (action.equals("get_wallpapers")) {
            result = wallpapers;
        } else if (action.equals("view_count") || action.equals("download_count")) {
            String id = params.getOrDefault("id", "");
            Pattern idField = Pattern.compile("\"image_id\"\\s*:\\s*\"" + Pattern.quote(id) + "\"");
            Pattern countField = Pattern.compile("\"" + action + "\"\\s*:\\s*(\\d+)");
            for (int i = 0; i < wallpapers.size(); i++) {
                String wallpaper = wallpapers.get(i);
                Matcher count = countField.matcher(wallpaper);
                if (idField.matcher(wallpaper).find() && count.find()) {
                    long raised = Long.parseLong(count.group(1)) + 1;
                    wallpapers.set(i, wallpaper.substring(0, count.start(1)) + raised + wallpaper.substring(count.end(1)));
                    result.add("{\"image_id\": \"" + id + "\", \"" + action + "\": " + raised + "}");
                }
            }
        }
        return "{\"result\": [" + String.join(", ", result) + "]}";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
