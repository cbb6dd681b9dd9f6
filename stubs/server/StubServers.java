package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-ins for the settings and translation servers, which can't be had here, on loopback. The
 * settings server answers GET /settings/{package} with stubs/settings.json for the package it
 * names, on that file's domain port; the translation server answers POST /translate
 * (text, lang = es-en or en-es) word by word from stubs/words.txt, keeping unknown words.
 */
public final class StubServers {
    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        String settings = read("stubs/settings.json");
        JsonObject held = new Gson().fromJson(settings, JsonObject.class);
        String path = "/settings/" + held.get("package_id").getAsString();
        serve(URI.create(held.get("domain").getAsString()).getPort(), "/settings/", ex -> {
            boolean known = ex.getRequestURI().getPath().equals(path);
            send(ex, known ? 200 : 404, known ? settings : "unknown package");
        });
        Map<String, Map<String, String>> words = Map.of("es-en", new HashMap<>(), "en-es", new HashMap<>());
        for (String line : read("stubs/words.txt").split("\n")) {
            String[] pair = line.split("=");
            words.get("es-en").put(pair[0], pair[1]);
            words.get("en-es").put(pair[1], pair[0]);
        }
        serve(8092, "/translate", ex -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = field.split("=", 2);
                form.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
            }
            Map<String, String> dictionary = words.get(form.get("lang"));
            String text = form.getOrDefault("text", "");
            if (dictionary == null || text.trim().isEmpty()) {
                send(ex, 400, "no text or direction");
                return;
            }
            StringBuilder out = new StringBuilder();
            for (String word : text.split("\\b")) {
                out.append(dictionary.getOrDefault(word.toLowerCase(), word));
            }
            JsonObject answer = new JsonObject();
            answer.add("text", new Gson().toJsonTree(out.toString().split("\n")));
            send(ex, 200, answer.toString());
        });
        started = true;
    }

    private static void serve(int port, String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, handler);
        server.start();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), UTF_8);
    }
}
