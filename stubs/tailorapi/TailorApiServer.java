/*
 * Stand-in for the tailor API, the app's back end, which can't be reached here. A small HTTP
 * server on 127.0.0.1 that answers the calls the app makes (api/v1/tailor/...), computing every
 * answer from a store seeded from tailor_api_data.json (a fresh copy per server) and changed by
 * the POSTs, and serving the images the data names as solid-colour PNGs.
 */
package tailorapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class TailorApiServer {

    static class Tailor { String contact_number, password, name, visit; int score; }
    static class Batch { String batch_id, batch_code, tailor, send_at, started_at, payout; boolean closed; }
    static class Img { boolean is_master; String path, colour; }
    static class Issue { String raised_at, issue_note, issue_response; }
    static class Product {
        int material_id, quantity;
        String product_id, order_number, material, tailor, batch_id, assigned_date, expected_date, stylist_name;
        boolean with_tailor;
        List<Img> images = new ArrayList<>();
        List<JsonElement> stitching_measurments = new ArrayList<>();
        List<Issue> tailoring_issues = new ArrayList<>();
    }
    static class Photo { int user_id; String path, colour; }
    static class Review { String tailor, review, order_id, design_id; }
    static class Store {
        List<Tailor> tailors = new ArrayList<>();
        List<Batch> batches = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Photo> user_photos = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
    }

    /** Thrown by a handler to answer with a status and an error message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private static final String API = "/api/v1/tailor/";
    private static final String[] SIZES = {"thumb", "small_m", "large", "original"};
    private static final int[] SIDES = {64, 160, 320, 480};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Store store;
    private final Map<String, String> colours = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;

    private TailorApiServer(int port) throws IOException {
        try (InputStream in = TailorApiServer.class.getResourceAsStream("tailor_api_data.json")) {
            if (in == null) throw new IOException("tailor_api_data.json not on the class path");
            store = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        }
        for (Product p : store.products) for (Img i : p.images) colours.put(i.path, i.colour);
        for (Photo p : store.user_photos) colours.put(p.path, p.colour);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts a server on the given port (0 picks a free one), with its own copy of the seed. */
    public static TailorApiServer start(int port) throws IOException {
        return new TailorApiServer(port);
    }

    public String baseUrl() { return baseUrl; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        TailorApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                serveImage(ex, path.substring(1));
                return;
            }
            if (!path.startsWith(API)) throw new Fail(404, "no such path");
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                params.putAll(parse(body));
            }
            if (params.get("app_version") == null) throw new Fail(400, "app_version missing");
            Object answer;
            synchronized (store) {
                answer = route(ex.getRequestMethod(), path.substring(API.length()), params);
            }
            if (answer == null) {
                ex.sendResponseHeaders(204, -1);
                ex.close();
            } else {
                send(ex, 200, answer);
            }
        } catch (Fail f) {
            Map<String, String> error = new LinkedHashMap<>();
            error.put("error", f.getMessage());
            send(ex, f.code, error);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Collections.singletonMap("error", String.valueOf(e)));
        }
    }

    private void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static Map<String, String> parse(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** GET /images/{key}/{size}.png: a square PNG of the key's colour, sized by the size name. */
    private void serveImage(HttpExchange ex, String path) throws IOException {
        int slash = path.lastIndexOf('/');
        String colour = slash < 0 ? null : colours.get(path.substring(0, slash));
        int side = 0;
        for (int i = 0; i < SIZES.length; i++) {
            if (path.substring(slash + 1).equals(SIZES[i] + ".png")) side = SIDES[i];
        }
        if (colour == null || side == 0 || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, Collections.singletonMap("error", "no such image"));
            return;
        }
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, side, side);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) { png.writeTo(out); }
    }

    // ---- the API ----

    private Object route(String method, String call, Map<String, String> p) {
        boolean get = "GET".equals(method), post = "POST".equals(method);
        if (!get && !post) throw new Fail(405, "method not allowed");
        if (call.equals("login")) {
            if (get) return login(p);
            throw new Fail(405, "method not allowed");
        }
        Tailor tailor = tailor(p.get("contact_no"));
        switch (call) {
            case "pending_products":
                if (get) return pendingProducts(tailor, p.get("batch_id"));
                break;
            case "delayed_products":
                if (get) return delayedProducts(tailor);
                break;
            case "tailoring_batch_index":
                if (get) return batchIndex(tailor, "true".equals(p.get("summary")));
                break;
            case "update_tailoring_batch":
                if (post) return updateBatch(tailor, p.get("event"), p.get("batch_id"));
                break;
            case "mark_not_with_me":
                if (post) return markNotWithMe(tailor, p.get("tailoring_info_id"));
                break;
            case "create_issue":
                if (post) return createIssue(tailor, p.get("tailoring_info_id"), p.get("issue_notes"));
                break;
            case "tailor_next_visit":
                return get ? visit(tailor) : setVisit(tailor, p.get("next_visit"));
            case "tailor_reviews":
                if (get) return reviews(tailor);
                break;
            default:
                throw new Fail(404, "no such call");
        }
        throw new Fail(405, "method not allowed");
    }

    private Object login(Map<String, String> p) {
        for (Tailor t : store.tailors) {
            if (t.contact_number.equals(p.get("contact_no")) && t.password.equals(p.get("password"))) {
                return tailorInfo(t);
            }
        }
        throw new Fail(401, "invalid contact number or password");
    }

    private Map<String, Object> tailorInfo(Tailor t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", t.name);
        m.put("contact_number", t.contact_number);
        return m;
    }

    private Object pendingProducts(Tailor t, String batchId) {
        if (batchId != null && !batchId.isEmpty()) batch(t, batchId);
        List<Product> list = new ArrayList<>();
        for (Product p : store.products) {
            if (p.tailor.equals(t.contact_number) && p.with_tailor
                    && (batchId == null || batchId.isEmpty() || batchId.equals(p.batch_id))) list.add(p);
        }
        return products(t, list);
    }

    private Object delayedProducts(Tailor t) {
        LocalDate today = LocalDate.now();
        List<Product> list = new ArrayList<>();
        for (Product p : store.products) {
            if (p.tailor.equals(t.contact_number) && p.with_tailor
                    && LocalDate.parse(p.expected_date, DATE).isBefore(today)) list.add(p);
        }
        return products(t, list);
    }

    /** A Pending_products body: the products, their count, the tailor's score and the photos of
     *  the users their measurements belong to. */
    private Map<String, Object> products(Tailor t, List<Product> list) {
        List<Object> materials = new ArrayList<>();
        Set<Integer> users = new LinkedHashSet<>();
        for (Product p : list) {
            materials.add(material(p));
            for (JsonElement m : p.stitching_measurments) {
                JsonElement measure = m.getAsJsonObject().get("stitching_measure");
                if (measure != null && measure.isJsonObject() && measure.getAsJsonObject().has("user_id")) {
                    users.add(measure.getAsJsonObject().get("user_id").getAsInt());
                }
            }
        }
        List<Object> photos = new ArrayList<>();
        for (Photo ph : store.user_photos) {
            if (users.contains(ph.user_id)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("photo_url", baseUrl + ph.path + "/original.png");
                m.put("user_id", ph.user_id);
                photos.add(m);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("results", materials.size());
        body.put("score", t.score);
        body.put("materials", materials);
        body.put("user_photos", photos);
        return body;
    }

    private Map<String, Object> material(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("material", p.material);
        m.put("quantity", p.quantity);
        m.put("product_id", p.product_id);
        m.put("order_number", p.order_number);
        m.put("assigned_date", p.assigned_date);
        m.put("expected_date", p.expected_date);
        m.put("material_id", p.material_id);
        m.put("stylist_name", p.stylist_name);
        String code = null;
        for (Batch b : store.batches) if (b.batch_id.equals(p.batch_id)) code = b.batch_code;
        m.put("batch_code", code);
        List<Object> images = new ArrayList<>();
        for (Img i : p.images) {
            Map<String, Object> sizes = new LinkedHashMap<>();
            for (String size : SIZES) sizes.put(size, baseUrl + i.path + "/" + size + ".png");
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("is_master", i.is_master);
            image.put("sizes", sizes);
            images.add(image);
        }
        m.put("images", images);
        m.put("stitching_measurments", p.stitching_measurments);
        m.put("tailoring_issues", p.tailoring_issues);
        return m;
    }

    /** The tailor's open batches; total_item counts every product sent in the batch, pending_item
     *  those still with the tailor. Only the summary carries the payout, and answers 204 when
     *  there is no batch. */
    private Object batchIndex(Tailor t, boolean summary) {
        List<Object> list = new ArrayList<>();
        for (Batch b : store.batches) {
            if (!b.tailor.equals(t.contact_number) || b.closed) continue;
            int total = 0, pending = 0;
            for (Product p : store.products) {
                if (b.batch_id.equals(p.batch_id)) {
                    total++;
                    if (p.with_tailor) pending++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("batch_id", b.batch_id);
            m.put("batch_code", b.batch_code);
            m.put("started_at", b.started_at);
            m.put("pending_item", String.valueOf(pending));
            m.put("total_item", String.valueOf(total));
            m.put("payout", summary ? b.payout : null);
            m.put("send_at", b.send_at);
            list.add(m);
        }
        if (summary && list.isEmpty()) return null;
        return Collections.singletonMap("tailoring_batches", list);
    }

    private Object updateBatch(Tailor t, String event, String batchId) {
        Batch b = batch(t, batchId);
        if ("start".equals(event)) {
            if (b.closed) throw new Fail(422, "batch already closed");
            if (b.started_at != null) throw new Fail(422, "batch already started");
            b.started_at = LocalDateTime.now().format(TIME);
        } else if ("close".equals(event)) {
            if (b.closed) throw new Fail(422, "batch already closed");
            if (b.started_at == null) throw new Fail(422, "batch not started");
            for (Product p : store.products) {
                if (b.batch_id.equals(p.batch_id) && p.with_tailor) {
                    throw new Fail(422, "all items are not marked received");
                }
            }
            b.closed = true;
        } else {
            throw new Fail(400, "event must be start or close");
        }
        return status("ok");
    }

    private Object markNotWithMe(Tailor t, String materialId) {
        Product p = product(t, materialId);
        if (!p.with_tailor) throw new Fail(404, "product is not with this tailor");
        p.with_tailor = false;
        return status("ok");
    }

    private Object createIssue(Tailor t, String materialId, String notes) {
        Product p = product(t, materialId);
        if (notes == null || notes.trim().isEmpty()) throw new Fail(422, "issue_notes missing");
        Issue issue = new Issue();
        issue.raised_at = LocalDateTime.now().format(TIME);
        issue.issue_note = notes;
        p.tailoring_issues.add(issue);
        return status("ok");
    }

    private Object visit(Tailor t) {
        return Collections.singletonMap("visit", t.visit);
    }

    private Object setVisit(Tailor t, String date) {
        SimpleDateFormat format = new SimpleDateFormat("d-MM-yyyy");
        format.setLenient(false);
        try {
            if (date == null || !date.matches("\\d{1,2}-\\d{2}-\\d{4}")) throw new ParseException(date, 0);
            format.parse(date);
        } catch (ParseException e) {
            throw new Fail(422, "next_visit must be a d-MM-yyyy date");
        }
        t.visit = date;
        return status("ok");
    }

    private Object reviews(Tailor t) {
        List<Object> list = new ArrayList<>();
        for (Review r : store.reviews) {
            if (!r.tailor.equals(t.contact_number)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("review", r.review);
            m.put("order_id", r.order_id);
            m.put("design_id", r.design_id);
            list.add(m);
        }
        return Collections.singletonMap("reviews", list);
    }

    // ---- look-ups ----

    private Tailor tailor(String contactNo) {
        for (Tailor t : store.tailors) if (t.contact_number.equals(contactNo)) return t;
        throw new Fail(404, "unknown tailor");
    }

    private Batch batch(Tailor t, String batchId) {
        for (Batch b : store.batches) {
            if (b.batch_id.equals(batchId) && b.tailor.equals(t.contact_number)) return b;
        }
        throw new Fail(404, "unknown batch");
    }

    private Product product(Tailor t, String materialId) {
        for (Product p : store.products) {
            if (String.valueOf(p.material_id).equals(materialId) && p.tailor.equals(t.contact_number)) return p;
        }
        throw new Fail(404, "unknown product");
    }

    private static Map<String, String> status(String s) {
        return Collections.singletonMap("status", s);
    }
}
