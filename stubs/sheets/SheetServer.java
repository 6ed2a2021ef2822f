/*
 * Stand-in for the app's web service: the Google Apps Script web app that reads each synagogue's Google
 * Sheet, which can't be reached here. It answers the same five queries from sheet tabs kept as
 * tab-separated files in a data folder (stubs/data): list.tsv is the synagogue list, and each
 * synagogue's folder holds its news, report, owe and personal tabs. A tab's first row gives the keys, as a
 * sheet's header does. A synagogue's googlesheet_url is its folder on this server, ending in "?".
 * On its own: java stubs/sheets/SheetServer.java [port]
 */
package sheets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SheetServer {

    private static final Map<String, String> JSON_TABS =
            Map.of("GetNewsJson", "news", "GetReportJson", "report", "GetOweJson", "owe");

    private final Path data;
    private final HttpServer server;

    public SheetServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The synagogue list's URL: the root that the app's neder_url setting takes. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/?";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String[] pair = query == null ? new String[0] : query.split("=", 2);
        String key = pair.length == 2 ? pair[0] : "";
        Path sheet = data.resolve(exchange.getRequestURI().getPath().substring(1));
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        int status = 200;
        String type = "application/json";
        String body;
        if (key.equals("GetSynagListJson")) {
            body = json(read(data.resolve("list.tsv")), host);
        } else if (JSON_TABS.containsKey(key) && Files.isDirectory(sheet)) {
            body = json(read(sheet.resolve(JSON_TABS.get(key) + ".tsv")), null);
        } else if (key.equals("GetUserReportByNumber") && Files.isDirectory(sheet)) {
            type = "text/plain";
            body = personal(read(sheet.resolve("personal.tsv")), pair[1]);
        } else {
            status = 404;
            type = "text/plain";
            body = "no such sheet or query";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<String[]> read(Path tab) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(tab, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    /** Rows after the header as a JSON array of objects; with a host, googlesheet_url cells become URLs on it. */
    private static String json(List<String[]> rows, String host) {
        String[] keys = rows.get(0);
        StringBuilder out = new StringBuilder("[");
        for (int r = 1; r < rows.size(); r++) {
            out.append(r > 1 ? ",{" : "{");
            for (int c = 0; c < keys.length; c++) {
                String value = rows.get(r)[c];
                if (host != null && keys[c].equals("googlesheet_url")) {
                    value = host + value + "?";
                }
                out.append(c > 0 ? "," : "").append(quote(keys[c])).append(':').append(quote(value));
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < ' ') {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    /** The header and the member's rows (first column = code), fields joined by "," and rows by "#". */
    private static String personal(List<String[]> rows, String code) {
        StringBuilder out = new StringBuilder(String.join(",", rows.get(0)));
        for (String[] row : rows.subList(1, rows.size())) {
            if (row[0].equals(code)) {
                out.append('#').append(String.join(",", row));
            }
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        SheetServer server = new SheetServer(Paths.get("stubs/data"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Sheet stand-in serving stubs/data; synagogue list at " + server.url());
    }
}
