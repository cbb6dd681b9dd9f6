package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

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
        final String settings = read("stubs/settings.json");
        JsonObject held = new Gson().fromJson(settings, JsonObject.class);
        final String prefix = "/settings/" + held.get("package_id").getAsString();
        serve(URI.create(held.get("domain").getAsString()).getPort(), "/settings/", ex -> {
            boolean known = ex.getRequestURI().getPath().equals(prefix);
            send(ex, known ? 200 : 404, known ? settings : "unknown package");
        });
        final Map<String, String> esEn = new HashMap<>();
        final Map<String, String> enEs = new HashMap<>();
        for (String line : read("stubs/words.txt").split("\n")) {
            String[] pair = line.split("=");
            esEn.put(pair[0], pair[1]);
            enEs.put(pair[1], pair[0]);
        }
        serve(8092, "/translate", ex -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = field.split("=", 2);
                form.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            String text = form.getOrDefault("text", "");
            Map<String, String> words = "en-es".equals(form.get("lang")) ? enEs : esEn;
            if (text.trim().isEmpty()) {
                send(ex, 400, "no text");
                return;
            }
            String[] lines = text.split("\n");
            for (int i = 0; i < lines.length; i++) {
                StringBuilder out = new StringBuilder();
                for (String word : lines[i].split(" ")) {
                    out.append(out.length() == 0 ? "" : " ").append(words.getOrDefault(word.toLowerCase(), word));
                }
                lines[i] = out.toString();
            }
            JsonObject answer = new JsonObject();
            answer.add("text", new Gson().toJsonTree(lines));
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
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }
}
