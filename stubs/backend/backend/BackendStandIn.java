// Stand-in for the app's backend, which can't be had here: a small working HTTP server on
// 127.0.0.1 that serves the paths of CategoryApi, QuestionApi, OrderApi and MemberApi under
// /api/v1/ from a catalog file (stubs/backend/catalog.json) and from its own state (login codes,
// tokens, orders per token), in the JSON field names the app's Gson reads.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * Start with {@link #start(String)}, point the app at {@link #baseUrl()}, end with {@link #stop()}.
 * The token header is {@value #TOKEN_HEADER}. Errors carry a JSON body {"message": "..."}.
 */
public final class BackendStandIn {

  public static final String API_PATH = "/api/v1/";
  public static final String TOKEN_HEADER = "x-access-token";

  // The catalog model; field names become the JSON names through LOWER_CASE_WITH_UNDERSCORES.
  static final class Catalog {
    boolean isEnable; boolean hasValidation; Intro intro = new Intro();
    List<Tab> tabs = new ArrayList<>(); Promotion promotion;
    List<Notification> notifications = new ArrayList<>(); List<Question> questions = new ArrayList<>();
  }
  static final class Tab { int id; String text = ""; Banner banner; List<Cat> cats = new ArrayList<>(); }
  static final class Banner { String image = ""; int serviceId; int catId; }
  static final class Cat {
    int id; boolean isVip; String icon = ""; String title = ""; String fullTitle = "";
    String pageTitle = ""; String subtitle = ""; boolean hasHeader; String headerText = ""; String color;
    List<Service> services = new ArrayList<>();
  }
  static final class Service { int id; String title = ""; String desc = ""; List<Pack> packages = new ArrayList<>(); }
  static final class Pack {
    int id; int orgId; int orgCat; int count; int price; int discount; boolean isVip; boolean isPost;
    String icon = ""; String title = ""; String titleDetails = ""; String inputHint = "";
    String inputLinkHelp = ""; String desc = ""; String hintButtonText = ""; String hintButtonLink = "";
  }
  static final class Promotion { int id; String title; String description; String link; }
  static final class Notification { int id; String title = ""; String description = ""; String link = ""; String buttonText = ""; }
  static final class Question { String question = ""; String answer = ""; }
  static final class Intro { boolean needToAuth; boolean forceToLogin; }

  // Request and reply bodies.
  static final class LoginBody { String phone; }
  static final class ConfirmBody { String phone; String code; }
  static final class OrderBody { int id; int catId; int serviceId; int packageId; String link; }

  /** One stored order, in the fields of the app's OrderItem. */
  public static final class Order {
    public String orderId; public String title; public String icon; public String buttonText;
    public String buttonLink; public int status; public String message; public String statusText; public int price;
    public transient int appId, catId, serviceId, packageId; public transient String link;
  }

  private final Gson gson = new GsonBuilder()
      .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
      .setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();
  private final Catalog catalog;
  private final HttpServer server;
  private final ExecutorService executor;
  private final SecureRandom random = new SecureRandom();
  private final AtomicInteger nextOrderId = new AtomicInteger(1000);
  private final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
  private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
  private final Map<String, String> tokenPhones = new ConcurrentHashMap<>();
  private final Map<String, List<Order>> ordersByToken = new ConcurrentHashMap<>();
  private final Map<String, Order> ordersById = new ConcurrentHashMap<>();
  private final Map<String, Map<String, String>> headersByPath = new ConcurrentHashMap<>();
  private volatile Map<String, String> lastHeaders = Collections.emptyMap();
  private volatile boolean needToAuth;
  private volatile boolean forceToLogin;

  private BackendStandIn(String catalogPath, int port) throws IOException {
    catalog = gson.fromJson(readCatalog(catalogPath), Catalog.class);
    if (catalog == null) throw new IOException("empty catalog: " + catalogPath);
    if (catalog.intro != null) {
      needToAuth = catalog.intro.needToAuth;
      forceToLogin = catalog.intro.forceToLogin;
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    executor = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "backend-stand-in");
      t.setDaemon(true);
      return t;
    });
    server.setExecutor(executor);
    server.createContext("/", this::handle);
  }

  /** Loads the catalog and serves it on a free port of 127.0.0.1. */
  public static BackendStandIn start(String catalogPath) throws IOException {
    return start(catalogPath, 0);
  }

  /** As {@link #start(String)} on the given port (0 picks a free one). */
  public static BackendStandIn start(String catalogPath, int port) throws IOException {
    BackendStandIn standIn = new BackendStandIn(catalogPath, port);
    standIn.server.start();
    return standIn;
  }

  /** Runs until killed: args are an optional catalog path and an optional port. */
  public static void main(String[] args) throws Exception {
    String path = args.length > 0 ? args[0] : "stubs/backend/catalog.json";
    BackendStandIn standIn = start(path, args.length > 1 ? Integer.parseInt(args[1]) : 0);
    System.out.println("Backend stand-in serving " + standIn.baseUrl());
    Thread.currentThread().join();
  }

  public int port() { return server.getAddress().getPort(); }

  /** http://127.0.0.1:PORT, where images and payment pages are served. */
  public String rootUrl() { return "http://127.0.0.1:" + port(); }

  /** http://127.0.0.1:PORT/api/v1/, the base URL for the app's Retrofit. */
  public String baseUrl() { return rootUrl() + API_PATH; }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  /** The last code sent to the phone by login, or null. */
  public String codeFor(String phone) { return lastCodes.get(phone); }

  /** Sets what intro answers. */
  public void setIntro(boolean needToAuth, boolean forceToLogin) {
    this.needToAuth = needToAuth;
    this.forceToLogin = forceToLogin;
  }

  public void setNeedToAuth(boolean value) { needToAuth = value; }

  public void setForceToLogin(boolean value) { forceToLogin = value; }

  /** Whether confirm or register gave out this token. */
  public boolean isIssued(String token) { return tokenPhones.containsKey(token); }

  /** The orders stored under the token, oldest first. */
  public List<Order> ordersFor(String token) {
    List<Order> orders = ordersByToken.get(token);
    if (orders == null) return new ArrayList<>();
    synchronized (orders) { return new ArrayList<>(orders); }
  }

  /** Headers of the last request under /api/v1/; names are lower case. */
  public Map<String, String> lastHeaders() { return lastHeaders; }

  /** Headers of the last request to the path, e.g. "list" or "/api/v1/order/list"; names lower case. */
  public Map<String, String> lastHeaders(String path) {
    Map<String, String> headers = headersByPath.get(relative(path));
    return headers == null ? Collections.<String, String>emptyMap() : headers;
  }

  private static String readCatalog(String catalogPath) throws IOException {
    Path file = Paths.get(catalogPath);
    if (Files.isRegularFile(file)) return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    String name = file.getFileName() == null ? catalogPath : file.getFileName().toString();
    for (String resource : new String[] {catalogPath, name}) {
      InputStream in = BackendStandIn.class.getClassLoader()
          .getResourceAsStream(resource.startsWith("/") ? resource.substring(1) : resource);
      if (in != null) {
        try { return new String(readAll(in), StandardCharsets.UTF_8); } finally { in.close(); }
      }
    }
    throw new IOException("catalog not found as file or class path resource: " + catalogPath);
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    return out.toByteArray();
  }

  private static String relative(String path) {
    String p = path.startsWith(API_PATH) ? path.substring(API_PATH.length()) : path;
    while (p.startsWith("/")) p = p.substring(1);
    return p;
  }

  private static final class HttpError extends Exception {
    private static final long serialVersionUID = 1L;
    final int status;
    HttpError(int status, String message) { super(message); this.status = status; }
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      Map<String, String> headers = new LinkedHashMap<>();
      for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
        headers.put(e.getKey().toLowerCase(Locale.ROOT), String.join(",", e.getValue()));
      }
      headers = Collections.unmodifiableMap(headers);
      headersByPath.put(relative(path), headers);
      if (path.startsWith(API_PATH)) lastHeaders = headers;
      try {
        if (path.startsWith(API_PATH)) {
          Object reply = api(exchange, relative(path), headers.get(TOKEN_HEADER));
          send(exchange, 200, "application/json; charset=utf-8", json(reply));
        } else if (path.startsWith("/img/")) {
          send(exchange, 200, "image/png", png(path));
        } else if (path.startsWith("/pay/")) {
          send(exchange, 200, "text/html; charset=utf-8", pay(path.substring("/pay/".length())));
        } else {
          throw new HttpError(404, "no such path: " + path);
        }
      } catch (HttpError e) {
        Map<String, Object> body = obj("message", e.getMessage());
        send(exchange, e.status, "application/json; charset=utf-8", json(body));
      } catch (JsonParseException | NumberFormatException e) {
        Map<String, Object> body = obj("message", "bad request: " + e.getMessage());
        send(exchange, 400, "application/json; charset=utf-8", json(body));
      } catch (RuntimeException e) {
        e.printStackTrace();
        Map<String, Object> body = obj("message", "stand-in failure: " + e);
        send(exchange, 500, "application/json; charset=utf-8", json(body));
      }
    } finally {
      exchange.close();
    }
  }

  private Object api(HttpExchange exchange, String path, String token) throws IOException, HttpError {
    String method = exchange.getRequestMethod();
    String[] parts = path.split("/");
    if (parts.length == 4 && parts[0].equals("product")) {
      requireMethod(method, "GET");
      return service(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
    }
    switch (path) {
      case "list": {
        requireMethod(method, "GET");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("is_enable", catalog.isEnable);
        reply.put("has_validation", catalog.hasValidation);
        reply.put("tabs", catalog.tabs);
        return reply;
      }
      case "promotion":
        requireMethod(method, "GET");
        if (catalog.promotion == null) throw new HttpError(404, "no promotion");
        return catalog.promotion;
      case "notifications":
        requireMethod(method, "GET");
        return obj("list", catalog.notifications);
      case "question/list":
        requireMethod(method, "GET");
        return obj("question_list", catalog.questions);
      case "order/list":
        requireMethod(method, "GET");
        return obj("order_list", ordersFor(requireToken(token)));
      case "request":
        requireMethod(method, "POST");
        return obj("url", placeOrder(requireToken(token), body(exchange, OrderBody.class)));
      case "login": {
        requireMethod(method, "POST");
        LoginBody login = body(exchange, LoginBody.class);
        if (login.phone == null || login.phone.trim().isEmpty()) throw new HttpError(400, "شماره تلفن وارد نشده است.");
        String code = String.format(Locale.ROOT, "%05d", random.nextInt(100000));
        pendingCodes.put(login.phone, code);
        lastCodes.put(login.phone, code);
        System.out.println("[backend stand-in] SMS to " + login.phone + ": code " + code);
        return new LinkedHashMap<String, Object>();
      }
      case "confirm": {
        requireMethod(method, "POST");
        ConfirmBody confirm = body(exchange, ConfirmBody.class);
        if (confirm.phone == null || confirm.code == null) throw new HttpError(400, "شماره یا کد وارد نشده است.");
        String expected = pendingCodes.get(confirm.phone);
        if (expected == null || !expected.equals(confirm.code.trim())) {
          throw new HttpError(401, "کد تایید اشتباه است.");
        }
        pendingCodes.remove(confirm.phone);
        return obj("token", newToken(confirm.phone));
      }
      case "register":
        requireMethod(method, "GET");
        return obj("token", newToken(""));
      case "intro": {
        requireMethod(method, "GET");
        Intro intro = new Intro();
        intro.needToAuth = needToAuth;
        intro.forceToLogin = forceToLogin;
        return intro;
      }
      default:
        throw new HttpError(404, "no such path: " + API_PATH + path);
    }
  }

  private static void requireMethod(String method, String expected) throws HttpError {
    if (!expected.equals(method)) throw new HttpError(405, "method " + method + " not allowed, use " + expected);
  }

  private static String requireToken(String token) throws HttpError {
    if (token == null || token.trim().isEmpty()) throw new HttpError(401, "ابتدا وارد حساب کاربری شوید.");
    return token;
  }

  private <T> T body(HttpExchange exchange, Class<T> type) throws IOException, HttpError {
    T value = gson.fromJson(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), type);
    if (value == null) throw new HttpError(400, "empty body");
    return value;
  }

  private String newToken(String phone) {
    String token = UUID.randomUUID().toString().replace("-", "");
    tokenPhones.put(token, phone);
    return token;
  }

  private Service service(int appId, int catId, int serviceId) throws HttpError {
    for (Tab tab : catalog.tabs) {
      if (tab.id != appId) continue;
      for (Cat cat : tab.cats) {
        if (cat.id != catId) continue;
        for (Service service : cat.services) if (service.id == serviceId) return service;
      }
    }
    throw new HttpError(404, "سرویس پیدا نشد.");
  }

  /** Checks the order against the catalog, stores it under the token and returns its payment url. */
  private String placeOrder(String token, OrderBody body) throws HttpError {
    Service service;
    try {
      service = service(body.id, body.catId, body.serviceId);
    } catch (HttpError e) {
      throw new HttpError(403, "این سرویس در دسترس نیست.");
    }
    Pack pack = null;
    for (Pack p : service.packages) if (p.id == body.packageId) pack = p;
    if (pack == null) throw new HttpError(403, "این بسته در دسترس نیست.");
    if (body.link == null || body.link.trim().isEmpty()) throw new HttpError(403, "لینک وارد نشده است.");
    Order order = new Order();
    order.orderId = String.valueOf(nextOrderId.incrementAndGet());
    order.title = service.title + " - " + pack.titleDetails;
    order.icon = expand(pack.icon);
    order.price = (100 - pack.discount) * pack.price / 100;
    order.buttonLink = rootUrl() + "/pay/" + order.orderId;
    setStatus(order, 0);
    order.appId = body.id; order.catId = body.catId; order.serviceId = body.serviceId;
    order.packageId = body.packageId; order.link = body.link;
    List<Order> orders = ordersByToken.computeIfAbsent(token, t -> new ArrayList<Order>());
    synchronized (orders) { orders.add(order); }
    ordersById.put(order.orderId, order);
    return order.buttonLink;
  }

  private static void setStatus(Order order, int status) {
    order.status = status;
    order.statusText = status == 0 ? "در انتظار پرداخت" : "پرداخت شده، در حال انجام";
    order.buttonText = status == 0 ? "پرداخت" : "پیگیری";
  }

  /** The payment page: opening it pays the order. */
  private String pay(String orderId) throws HttpError {
    Order order = ordersById.get(orderId);
    if (order == null) throw new HttpError(404, "سفارش پیدا نشد.");
    setStatus(order, 1);
    return "<!doctype html><meta charset=utf-8><title>پرداخت</title><p>سفارش " + order.orderId
        + " پرداخت شد: " + order.price + " تومان</p>";
  }

  private byte[] png(String path) throws IOException {
    BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
    Color color = new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
    for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, color.getRGB());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  /** A one-field JSON object, as a plain map (old Gson can't build JDK-private map classes). */
  private static Map<String, Object> obj(String name, Object value) {
    Map<String, Object> map = new LinkedHashMap<>();
    map.put(name, value);
    return map;
  }

  private String expand(String text) { return text == null ? null : text.replace("{base}", rootUrl()); }

  private String json(Object value) { return expand(gson.toJson(value)); }

  private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
    send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    Headers headers = exchange.getResponseHeaders();
    headers.set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
    }
  }
}
