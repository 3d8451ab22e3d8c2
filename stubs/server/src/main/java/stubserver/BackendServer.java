/*
 * A small stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that reads the app's requests (JSON, form or multipart bodies, query
 * strings, the "token" header), lets Backend do the work and answers with the app's envelope
 * {"status":Int,"message":String|null,"data":T|null}. Main class of `java stubserver.BackendServer`
 * (system properties stub.port, default 18093, and stub.seed, default stubs/server/seed.json).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
  /** What the app drops from a scanned QR text before reading "<loginUUID>&instrumentNumber=<no>": exactly 61 chars. */
  public static final String QR_PREFIX = "http://127.0.0.1/qr/instrument/login?app=urinetest&loginUUID=";
  private static final Pattern NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
  private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

  private final HttpServer http;
  private final ExecutorService pool;
  private final Backend backend;

  private BackendServer(HttpServer http, ExecutorService pool, Backend backend) {
    this.http = http;
    this.pool = pool;
    this.backend = backend;
  }

  public static void main(String[] args) throws IOException {
    BackendServer s = start(Integer.getInteger("stub.port", 18093));
    System.out.println("stub server listening on " + s.baseUrl());
  }

  /** Starts on 127.0.0.1:port (0 = any free port) with the seed named by stub.seed or stubs/server/seed.json. */
  public static BackendServer start(int port) throws IOException {
    return start(port, System.getProperty("stub.seed", "stubs/server/seed.json"));
  }

  public static BackendServer start(int port, String seedFile) throws IOException {
    if (!Files.isRegularFile(Paths.get(seedFile))) {
      throw new FileNotFoundException("seed file " + Paths.get(seedFile).toAbsolutePath() + " not found; set -Dstub.seed=<path>");
    }
    Backend backend = new Backend(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
    HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    ExecutorService pool = Executors.newCachedThreadPool();
    BackendServer s = new BackendServer(http, pool, backend);
    http.createContext("/", s::serve);
    http.setExecutor(pool);
    http.start();
    backend.baseUrl = s.baseUrl();
    return s;
  }

  public int port() {
    return http.getAddress().getPort();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + port() + "/";
  }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  /** The last verification code sent to this phone or email (as a user reads the SMS), or null. */
  public String lastCode(String accountName) {
    return backend.lastCode(accountName);
  }

  /** A QR text as an instrument shows it, for a driver to hand to the scanner. */
  public static String qrText(String instrumentNumber) {
    return QR_PREFIX + UUID.randomUUID().toString().replace("-", "") + "&instrumentNumber=" + instrumentNumber;
  }

  private void serve(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").replaceAll("/{2,}", "/");
      if (path.startsWith("img/")) {
        byte[] img = backend.image(path.substring(4));
        send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
        return;
      }
      JsonObject body = new JsonObject();
      form(ex.getRequestURI().getRawQuery(), body);
      byte[] raw = read(ex.getRequestBody());
      String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), type = ctype.toLowerCase();
      byte[][] file = new byte[1][];
      String[] fileName = new String[1];
      if (type.startsWith("multipart/")) multipart(raw, ctype, body, file, fileName);
      else if (type.contains("x-www-form-urlencoded")) form(new String(raw, StandardCharsets.UTF_8), body);
      else if (raw.length > 0) {
        JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        if (e.isJsonObject()) for (String k : e.getAsJsonObject().keySet()) body.add(k, e.getAsJsonObject().get(k));
      }
      int status = 200;
      String message = "操作成功";
      Object data;
      try {
        data = backend.handle(path, ex.getRequestHeaders().getFirst("token"), body, file[0], fileName[0]);
      } catch (Backend.Fail f) {
        status = f.status;
        message = f.getMessage();
        data = null;
      }
      System.out.println(ex.getRequestMethod() + " /" + path + " -> " + status + (status == 200 ? "" : " " + message));
      send(ex, status == 404 ? 404 : 200, "application/json; charset=utf-8", envelope(status, message, data));
    } catch (JsonParseException e) {
      send(ex, 200, "application/json; charset=utf-8", envelope(500, "请求格式有误", null));
    } catch (Exception e) {
      e.printStackTrace();
      send(ex, 200, "application/json; charset=utf-8", envelope(500, "服务器内部错误", null));
    }
  }

  private static byte[] envelope(int status, String message, Object data) {
    JsonObject env = new JsonObject();
    env.addProperty("status", status);
    env.addProperty("message", message);
    env.add("data", data == null ? JsonNull.INSTANCE : Backend.OUT.toJsonTree(data));
    return Backend.OUT.toJson(env).getBytes(StandardCharsets.UTF_8);
  }

  private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return out.toByteArray();
  }

  /** a=1&b=2 (query string or form body) into the body object. */
  private static void form(String text, JsonObject body) throws IOException {
    if (text == null || text.isEmpty()) return;
    for (String pair : text.split("&")) {
      int eq = pair.indexOf('=');
      String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
      body.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
    }
  }

  /** multipart/form-data: text parts into the body object (JSON-quoted values unquoted), the file part aside. */
  private static void multipart(byte[] raw, String type, JsonObject body, byte[][] file, String[] fileName) {
    Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
    if (!bm.find()) return;
    String all = new String(raw, StandardCharsets.ISO_8859_1);
    for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
      int h = part.indexOf("\r\n\r\n");
      if (h < 0) continue;
      String head = part.substring(0, h), content = part.substring(h + 4);
      if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
      Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
      if (!n.find()) continue;
      if (f.find()) {
        file[0] = content.getBytes(StandardCharsets.ISO_8859_1);
        fileName[0] = f.group(1);
      } else {
        String v = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
        body.addProperty(n.group(1), v.replaceAll("^\"|\"$", ""));
      }
    }
  }
}
