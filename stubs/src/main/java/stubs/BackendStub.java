/*
 * BackendStub: a stand-in for the shopping app's REST backend and for the payment provider's card
 * token endpoint (POST {mayaAPIURL}/payments/v1/payment-tokens), for runs and tests on this machine.
 * Everything is in memory and starts from stubs/catalog.json; nothing is persisted.
 *
 * JSON conventions, as the app's repositories read them:
 *  - success: {"status":true,"message":"...","data":...} (BaseResponse); paged lists add "hasNext" and
 *    "last_offset"; message-only answers are {"status":true,"message":"..."}.
 *  - validation errors: HTTP 422 {"status":false,"message":"..."}; missing/unknown token: HTTP 401 (only
 *    an unknown one on v2/myorder/counter, which counts no active orders for a guest).
 *  - the user is named by "Authorization: Bearer <access_token>" from login or register.
 *  - paths are matched after dropping leading slashes and any base-path prefix, so "/v2/x",
 *    "v2/x" and "/api/v2/x" are the same route; images (/img/*) and uploads (/files/*) are served
 *    from the host the request named.
 * Tests start it in-process with new BackendStub(0).start() and read its state through the public
 * methods at the bottom (lastOtp, lastCode, customer, cart, orders, addresses, cards, points, ...).
 * Start: mvn -q -f stubs/pom.xml compile exec:java -Dexec.args=8080
 */
package stubs;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.util.*;
import java.util.concurrent.*;
import stubs.Http.*;
import stubs.Store.*;

public final class BackendStub {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    interface Handler {
        Resp handle(Req r);
    }

    private static final class Route {
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String pattern, boolean auth, Handler handler) {
            this.segments = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** First path segments the stand-in serves; anything before one of them (a base path) is dropped. */
    private static final Set<String> ROOTS = Set.of("v2", "img", "files", "pay", "payments");

    /** pattern ("v2/cart/{}/update") -> method -> route. */
    private final Map<String, Map<String, Route>> routes = new LinkedHashMap<>();
    private final Store store = new Store();
    private final AuthApi auth = new AuthApi(store);
    private final OrderApi orderApi = new OrderApi(store);
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    public BackendStub(int port) {
        this.requestedPort = port;
        auth.register(this);
        new ShopApi(store).register(this);
        orderApi.register(this);
        route("GET", "img/{}", false, r -> Http.bytes("image/png", Http.png(r.param(0))));
        route("GET", "files/{}", false, this::file);
    }

    void route(String method, String pattern, boolean needsUser, Handler handler) {
        routes.computeIfAbsent(pattern, k -> new LinkedHashMap<>()).put(method, new Route(pattern, needsUser, handler));
    }

    public static void main(String[] args) {
        int port = args.length > 0 && !args[0].isBlank() ? Integer.parseInt(args[0].trim()) : 8080;
        BackendStub stub = new BackendStub(port);
        stub.start();
        System.out.println("Backend stub listening at " + stub.baseUrl());
    }

    public synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on port " + requestedPort, e);
        }
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public int port() { return server == null ? requestedPort : server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    // ---------------------------------------------------------------- HTTP plumbing
    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = read(ex);
            synchronized (store) {
                resp = dispatch(r);
            }
        } catch (ApiError e) {
            resp = Http.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Http.error(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head || resp.body.length == 0 ? -1 : resp.body.length);
        if (!head && resp.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    /** Strips leading slashes and any base-path prefix so "/v2/x", "v2/x" and "/api/v2/x" route alike. */
    static String normalise(String rawPath) {
        List<String> segs = new ArrayList<>();
        for (String seg : rawPath.split("/")) if (!seg.isEmpty()) segs.add(seg);
        for (int i = 0; i < segs.size(); i++) if (ROOTS.contains(segs.get(i))) return String.join("/", segs.subList(i, segs.size()));
        return String.join("/", segs);
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        URI uri = ex.getRequestURI();
        r.path = normalise(uri.getRawPath());
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host == null || host.isBlank() ? baseUrl() : "http://" + host + "/";
        r.fields.putAll(Http.parseUrlEncoded(uri.getRawQuery()));
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            r.fields.putAll(Http.parseUrlEncoded(new String(r.body, StandardCharsets.ISO_8859_1)));
        } else if (type.toLowerCase().startsWith("multipart/")) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) throw Http.invalid("The multipart boundary is missing.");
            for (Part part : Http.parseMultipart(r.body, boundary)) {
                if (part.filename != null) r.files.put(part.name, part);
                else r.fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        }
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        return r;
    }

    private Resp dispatch(Req r) {
        String[] segs = r.path.split("/");
        for (Map.Entry<String, Map<String, Route>> e : routes.entrySet()) {
            String[] pat = e.getValue().values().iterator().next().segments;
            if (pat.length != segs.length) continue;
            List<String> params = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < pat.length && match; i++) {
                if (pat[i].equals("{}")) params.add(URLDecoder.decode(segs[i], StandardCharsets.UTF_8));
                else match = pat[i].equals(segs[i]);
            }
            if (!match) continue;
            Route route = e.getValue().get(r.method.equals("HEAD") ? "GET" : r.method);
            if (route == null) return Http.error(405, "The " + r.method + " method is not supported for this route.");
            r.params = params;
            if (r.auth != null && r.auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                r.user = store.tokens.get(r.auth.substring(7).trim());
            }
            if (route.auth && r.user == null) return Http.error(401, "Unauthenticated.");
            return route.handler.handle(r);
        }
        return Http.error(404, "Not found: " + r.path);
    }

    private Resp file(Req r) {
        String name = r.param(0);
        if (name.startsWith("pay-")) {
            Store.Payment p = store.payments.get(Store.toInt(name.substring(4)));
            if (p != null && p.proof != null) return Http.bytes(p.proofType, p.proof);
        }
        Store.Rx rx = store.files.get(name);
        if (rx == null) return Http.error(404, "Not found: " + name);
        return Http.bytes(rx.type, rx.data);
    }

    // ---------------------------------------------------------------- read API for tests
    private <T> T locked(java.util.function.Supplier<T> f) {
        synchronized (store) {
            return f.get();
        }
    }

    private User user(String email) {
        User u = auth.byEmail(email);
        if (u == null) throw new IllegalArgumentException("No account for " + email);
        return u;
    }

    /** Last 6-digit OTP sent to this mobile number (spaces and dashes removed), or null. */
    public String lastOtp(String mobile) { return locked(() -> store.otps.get(mobile.replaceAll("[\\s-]", ""))); }

    /** Last code e-mailed to this address (account-deletion or password-reset code), or null. */
    public String lastCode(String email) { return locked(() -> store.codes.get(email.trim().toLowerCase())); }

    /** The customer record as GET v2/customer/details returns it, or null when there is no such account. */
    public Map<String, Object> customer(String email) {
        return locked(() -> auth.byEmail(email) == null ? null : store.customerView(auth.byEmail(email)));
    }

    /** A fresh bearer token for an existing account, as login would issue. */
    public String tokenFor(String email) { return locked(() -> auth.issueToken(user(email))); }

    /** The server cart: prodID -> quantity, in insertion order. */
    public Map<String, Integer> cart(String email) { return locked(() -> new LinkedHashMap<>(user(email).cart)); }

    /** The products the account asked to be notified of when back in stock. */
    public Set<String> notified(String email) { return locked(() -> new HashSet<>(user(email).notify)); }

    /** The account's orders, oldest first, drafts included: header fields plus state, paid, items (prodID -> qty). */
    public List<Map<String, Object>> orders(String email) {
        return locked(() -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : store.orders.values()) if (o.user == user(email)) out.add(orderView(o));
            return out;
        });
    }

    /** One order by soID (as orders() shows it), or null. */
    public Map<String, Object> order(String soID) {
        return locked(() -> store.orders.containsKey(Store.toInt(soID)) ? orderView(store.orders.get(Store.toInt(soID))) : null);
    }

    private Map<String, Object> orderView(Order o) {
        Map<String, Object> m = store.header(o);
        Map<String, Integer> items = new LinkedHashMap<>();
        for (Line l : o.lines) items.put(l.prodID, l.qty);
        m.putAll(Http.map("state", o.status, "paid", o.paid, "vouchers", new ArrayList<>(o.vouchers.keySet()),
                "prescriptions", o.rx.size(), "payments", o.payments.size(), "items", items));
        return m;
    }

    /** Saved delivery addresses, as GET v2/delivery_address/get lists them. */
    public List<Map<String, Object>> addresses(String email) {
        return locked(() -> user(email).addresses.stream().map(store::addressView).toList());
    }

    /** Saved cards, as GET v2/maya/vault_get_cards lists them. */
    public List<Map<String, Object>> cards(String email) { return locked(() -> user(email).cards.stream().map(store::cardView).toList()); }

    /** Current points balance. */
    public int points(String email) { return locked(() -> user(email).points); }

    /** Stock on hand of a product. */
    public int inventory(String prodID) { return locked(() -> store.stock(prodID)); }

    /** Sets the stock on hand of a product (e.g. to make a cart item unavailable). */
    public void setInventory(String prodID, int qty) { locked(() -> store.inventory.put(store.product(prodID).prodID, qty)); }

    /** Bytes of an uploaded prescription (its file_name from the upload answer), or null. */
    public byte[] uploadedFile(String fileName) { return locked(() -> store.files.containsKey(fileName) ? store.files.get(fileName).data.clone() : null); }

    /** Proof bytes of each payment of an order (null for a payment without proof), in the order they were made. */
    public List<byte[]> paymentProofs(String soID) {
        return locked(() -> store.orders.get(Store.toInt(soID)).payments.stream().map(p -> p.proof == null ? null : p.proof.clone()).toList());
    }

    /** Marks an active order delivered: it moves to completed_so and its points are earned. */
    public void completeOrder(String soID) {
        locked(() -> {
            Order o = store.orders.get(Store.toInt(soID));
            if (o == null) throw new IllegalArgumentException("No order " + soID);
            orderApi.complete(o);
            return null;
        });
    }

    /** Sets the android_version that GET v2/version serves (catalog.json default: "1.0"). */
    public void setVersion(String androidVersion) { store.version = androidVersion; }

    public void setRedBanner(String message) { store.redBanner = message; }

    public String version() { return store.version; }
}
