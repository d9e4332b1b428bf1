/*
 * Stand-in for the web translation services (Baidu's v2transapi and Google's translate_a/single),
 * which can't be reached from here. It is not a translator: its "translation" of a text is the
 * text marked with the target language, for example "[en]首页" for to=en or tl=en.
 * Start: java stubs/TranslateServer.java PORT   (listens on 127.0.0.1 only)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {
  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    // Baidu: form from, to, query, ... -> {"trans_result":{"data":[{"dst":"..."}]}}
    server.createContext("/v2transapi", exchange -> {
      Map<String, String> form = readForm(exchange);
      String dst = mark(form.get("to"), form.get("query"));
      answer(exchange, "{\"trans_result\":{\"data\":[{\"dst\":" + dst + "}]}}");
    });
    // Google: form client, sl, tl, dt, q -> [[["translated","original"]],null,"sl"]
    server.createContext("/translate_a/single", exchange -> {
      Map<String, String> form = readForm(exchange);
      String piece = "[" + mark(form.get("tl"), form.get("q")) + "," + quote(form.get("q")) + "]";
      answer(exchange, "[[" + piece + "],null," + quote(form.get("sl")) + "]");
    });
    server.start();
    System.out.println("TranslateServer listening on 127.0.0.1:" + port);
  }

  private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return form;
  }

  private static String mark(String language, String text) {
    return quote("[" + language + "]" + text);
  }

  private static String quote(String text) {
    return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  private static void answer(HttpExchange exchange, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
