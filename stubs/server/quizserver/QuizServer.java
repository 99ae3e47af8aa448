// Stand-in for the quiz server (not the real one): a small HTTP server on this machine's loopback
// that answers the app's form POSTs from the data files in stubs/server/data. Questions and
// chapters come as {"ResponseCode":..,"Response":[..]} from questions_<sub_id>.json and
// chapters_<sub_id>.json; a topic's PDF comes from pdf/<topic_id>.pdf.
package quizserver;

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
import java.util.HashMap;
import java.util.Map;

public class QuizServer {

    private final HttpServer server;
    private final Path data;

    /** Starts serving the given data folder on a free loopback port. */
    public QuizServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/webservices/rest.php", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/webservices/rest.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        String method = form.getOrDefault("method", "");
        if (!"POST".equals(exchange.getRequestMethod()) || form.getOrDefault("api_key", "").isEmpty()) {
            respond(exchange, 200, "application/json", listing(401, "[]"));
        } else if (method.equals("getTopicPdf")) {
            Path pdf = dataFile("pdf/", form.get("topic_id"), ".pdf");
            if (pdf == null) {
                respond(exchange, 404, "text/plain", "no such topic".getBytes(StandardCharsets.UTF_8));
            } else {
                respond(exchange, 200, "application/pdf", Files.readAllBytes(pdf));
            }
        } else if (method.equals("getQuizQuestions") || method.equals("getChapters")) {
            String prefix = method.equals("getChapters") ? "chapters_" : "questions_";
            Path listing = dataFile(prefix, form.get("sub_id"), ".json");
            respond(exchange, 200, "application/json", listing == null ? listing(404, "[]")
                    : listing(200, new String(Files.readAllBytes(listing), StandardCharsets.UTF_8)));
        } else {
            respond(exchange, 200, "application/json", listing(400, "[]"));
        }
    }

    /** The data file for a numeric id, or null when the id is not a number or has no file. */
    private Path dataFile(String prefix, String id, String suffix) {
        if (id == null || !id.matches("\\d+")) {
            return null;
        }
        Path file = data.resolve(prefix + id + suffix);
        return Files.isRegularFile(file) ? file : null;
    }

    private static byte[] listing(int code, String response) {
        return ("{\"ResponseCode\":" + code + ",\"Response\":" + response + "}")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
