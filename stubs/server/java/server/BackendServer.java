// Backend replacement for the app's REST server (which cannot be had): a small JDK HttpServer
// that stores what the app sends and answers in the shapes of the app's Pojo classes. Every call
// is at the path of its Apis method name; uploaded files are served back under image/ and
// chatMedia/, the help pages under farmer/, and the weather and place stand-ins under weather/
// and google/.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One call's handler: answers the request with an object that is sent back as JSON (a Refused with its status). */
    public interface Handler {
        /**
         * The returned object is serialized with GSON; a thrown exception becomes a 500 answer
         * carrying the exception's text.
         */
        Object handle(Request request) throws Exception;
    }

    /** What the app sent: its fields from the query, a form, a multipart body or a JSON body. */
    public static class Request {
        /**
         * Decoded path segments after the call name; e.g. /apiDeleteCows/abc gives ["abc"].
         */
        public final List<String> path = new ArrayList<>();
        /**
         * Query pairs are added first and body fields after, so a body field replaces a query
         * field of the same name.
         */
        public final JsonObject fields = new JsonObject();
        /** Multipart files by part name, each the stored file's name under image/ or chatMedia/. */
        public final Map<String, List<String>> files = new LinkedHashMap<>();

        /**
         * Gives null for a missing or JSON-null field, a primitive as its string, and an array or
         * object as JSON text (Animals.edit parses "values" from that text).
         */
        public String get(String name) {
            JsonElement value = fields.get(name);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }

    /** An answer sent with an HTTP status other than 200. */
    public static class Refused {
        final int status;
        final JsonObject answer;

        public Refused(int status, JsonObject answer) {
            this.status = status;
            this.answer = answer;
        }
    }

    /**
     * serializeNulls keeps null members in answers as explicit nulls instead of dropping them.
     */
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public final Store store = new Store();
    /**
     * Keyed by call name; a second on() with the same name replaces the first handler.
     */
    final Map<String, Handler> handlers = new HashMap<>();
    final Path uploads;
    private final HttpServer http;

    public BackendServer(int port) throws IOException {
        uploads = Files.createTempDirectory("farmersapp-uploads");
        // A backlog of 0 lets the system pick its default; the server binds to loopback only.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // Four threads accept requests, but the lock on store in serve still runs handlers one at
        // a time.
        http.setExecutor(Executors.newFixedThreadPool(4));
        // each part of the app registers its calls here
        Accounts.register(this);
        Poultry.register(this);
        Dashboard.register(this);
        Equipment.register(this);
        Animals.register(this);
        Employees.register(this);
        Records.register(this);
        Fields.register(this);
        Livestock.register(this);
        Chat.register(this);
        Gallery.register(this);
    }

    /**
     * The constructor only binds the socket; this starts serving. With port 0 the system picks a
     * free port, which port() then reports.
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still open.
        http.stop(0);
    }

    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 3001);
        System.out.println("Backend replacement on http://127.0.0.1:" + server.port() + "/");
    }

    /** The plain answer of PojoCommon. */
    public static JsonObject answer(int success, String msg) {
        JsonObject object = new JsonObject();
        object.addProperty("success", success);
        object.addProperty("msg", msg);
        return object;
    }

    /** The answer of PojoCommon with one more key: what the call answers. */
    public static JsonObject answer(int success, String msg, String key, JsonElement value) {
        JsonObject object = answer(success, msg);
        object.add(key, value);
        return object;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // Leading slashes are stripped before splitting: "/apiGetAllCows/x" gives
            // ["apiGetAllCows","x"], while "/" gives [""], which matches no handler and gets a
            // 404.
            String[] parts = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "").split("/");
            String name = parts[0];
            if ((name.equals("image") || name.equals("chatMedia")) && parts.length > 1) {
                Path file = uploads.resolve(URLDecoder.decode(parts[1], "UTF-8")).normalize();
                // The status is 200 only when the normalized path stays under uploads and exists.
                send(exchange, file.startsWith(uploads) && Files.exists(file) ? 200 : 404,
                        Files.exists(file) ? Files.readAllBytes(file) : new byte[0], "application/octet-stream");
                return;
            }
            if (name.equals("farmer") && parts.length > 1) {
                // Characters other than letters, digits, dot, underscore and dash are removed
                // before the page is looked up under /server/ on the classpath.
                InputStream page = BackendServer.class.getResourceAsStream("/server/" + parts[1].replaceAll("[^A-Za-z0-9._-]", ""));
                if (page == null) send(exchange, 404, new byte[0], "text/html");
                else send(exchange, 200, readAll(page), "text/html; charset=utf-8");
                return;
            }
            Request request = new Request();
            for (int i = 1; i < parts.length; i++)
                request.path.add(URLDecoder.decode(parts[i], "UTF-8"));
            // Fields are read before the handler lookup, so the body is consumed even for an
            // unknown call.
            readFields(exchange, request);
            Handler handler = handlers.get(name);
            if (handler == null) {
                send(exchange, 404, GSON.toJson(answer(0, "no call " + name)).getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            Object result;
            // Every handler shares the one Store, so locking on it keeps one call's reads and
            // writes from interleaving with another's.
            synchronized (store) {
                result = handler.handle(request);
            }
            if (result instanceof Refused)
                send(exchange, ((Refused) result).status, GSON.toJson(((Refused) result).answer).getBytes(StandardCharsets.UTF_8), "application/json");
            else send(exchange, 200, GSON.toJson(result).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            // A failing handler answers success 0, with the exception's toString as msg.
            send(exchange, 500, GSON.toJson(answer(0, String.valueOf(e))).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private void readFields(HttpExchange exchange, Request request) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) addForm(request, query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // Without a Content-Type or a body, only the query's fields are kept.
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/json")) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            // Only a top-level JSON object adds fields; an array or primitive body is ignored.
            if (json.isJsonObject())
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet())
                    request.fields.add(entry.getKey(), entry.getValue());
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            addForm(request, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            // The boundary may be quoted; the capture stops at a quote or semicolon.
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (boundary.find()) readMultipart(request, body, boundary.group(1));
        }
    }

    private static void addForm(Request request, String form) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // A pair without '=' gets an empty value, and a repeated key keeps its last value.
            request.fields.addProperty(key, value);
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private void readMultipart(Request request, byte[] body, String boundary) throws IOException {
        // ISO-8859-1 maps each char to one byte, so the delimiter compares byte for byte with the
        // raw body.
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            // Skips the delimiter and the CRLF after it.
            int headersStart = start + delimiter.length + 2;
            // "--" right after the delimiter marks the closing delimiter, which ends the parts.
            if (headersStart > body.length || body[start + delimiter.length] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            // If headersEnd is -1, indexOf clamps the search start to 0, and the next line still
            // stops the loop.
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            // The content runs from after the blank line (+4) to before the CRLF that precedes the
            // next delimiter (-2).
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = PART_NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    // getFileName drops any directory part, and unusual characters become
                    // underscores under a nanoTime prefix; e.g. "cow 1.jpg" is stored as
                    // "<nanos>_cow_1.jpg".
                    String stored = System.nanoTime() + "_" + Paths.get(fileName.group(1)).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
                    Files.write(uploads.resolve(stored), content);
                    // Several files under one part name are kept in upload order.
                    request.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(stored);
                } else {
                    // A part without a filename becomes a text field.
                    request.fields.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            // The delimiter that ended this part begins the next one.
            start = next;
        }
    }

    /**
     * Naive byte search that returns -1 when nothing is found; a negative start is treated as 0.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body; a length of 0 would mean a chunked
        // body of unknown length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        // Closing ends the exchange, including for answers with no body, where no stream was
        // opened.
        exchange.close();
    }
}
