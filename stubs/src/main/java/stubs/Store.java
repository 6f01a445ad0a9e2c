/*
 * Holds the in-memory state behind these endpoints. The constructor reads catalog.json from the
 * classpath, or else from the stubs.catalog property path or from folders up to four levels above
 * the working directory, and fills the products, subcategories and stock counts. Users, orders,
 * payments, card tokens and codes live in maps, with ids taken from the next* counters. The view
 * methods turn these records into key-value maps in the shapes the app's models read, and most of
 * them call totals(o) again instead of storing amounts. totals deducts in a fixed order: the promo
 * is capped at the line subtotal, vouchers at what is left after the delivery fee is added, and
 * redeemed points at the remainder, and earned points are floored from the final amount due.
 * refreshDelivery reads that subtotal, so the stored fee matches only if it runs again after the
 * lines or the promo change.
 */
package stubs;

import static stubs.Http.*;
import com.google.gson.*;
import java.io.*;
import java.math.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;

/** All in-memory state: the catalogue from catalog.json, accounts, carts, orders and payments. */
final class Store {
    /** The app's delivery type values (AppConstants.DELIVERY / PICKUP). */
    static final String DELIVERY = "DELIVERY", PICKUP = "PICKUP";

    // ---- catalogue ----
    static final class Product {
        int id, subId, discount, maxOrder;
        String prodID, name;
        BigDecimal price;
        boolean rx;
    }

    static final class Sub {
        int subId, catID;
        String name, catName;
    }

    // ---- state ----
    static final class User {
        int id, points;
        String email, password, fname, mname = "", lname, bday = "", gender = "", mobileNo = "", streetNo = "", news = "1";
        Integer provinceID, cityID, barangayID, delCityID, delBarangayID;
        String fbId, gmailId, appleId, deleteCode;
        boolean mobileVerified, deleteVerified;
        final Map<String, Integer> cart = new LinkedHashMap<>();
        final Map<String, Integer> cartIds = new HashMap<>();
        final List<Address> addresses = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        final List<Points> ledger = new ArrayList<>();
        final Set<String> notify = new HashSet<>();
        final List<String> viewed = new ArrayList<>();
    }

    static final class Address {
        int id, cityID, barangayID;
        String fname, lname, mobileNo, streetNo, landmark = "", remarks = "", communityID, companyID;
    }

    static final class Line {
        final String prodID;
        final int qty;
        final BigDecimal price, original;

        Line(String prodID, int qty, BigDecimal price, BigDecimal original) {
            this.prodID = prodID; this.qty = qty; this.price = price; this.original = original;
        }
    }

    static final class Order {
        int soID, ckpRedeemed;
        String soNo, status = "draft", deliveryType, remarks = "", promoCode, pmethodID, subPayMethodID, bringChange;
        String dateOrdered, dateCancelled, delFeeType = "";
        User user;
        List<Line> lines = new ArrayList<>();
        Address address;
        BigDecimal deliveryFee = BigDecimal.ZERO, promoAmount = BigDecimal.ZERO;
        boolean promoFreeDelivery, paid;
        final Map<String, BigDecimal> vouchers = new LinkedHashMap<>();
        final List<Rx> rx = new ArrayList<>();
        final List<Payment> payments = new ArrayList<>();

        Order(int soID, User user) {
            this.soID = soID; this.soNo = String.format("SO-%06d", soID); this.user = user;
        }
    }

    static final class Rx {
        final String fileName, displayName, type;
        final byte[] data;

        Rx(String fileName, String displayName, String type, byte[] data) {
            this.fileName = fileName; this.displayName = displayName; this.type = type; this.data = data;
        }
    }

    static final class Payment {
        int paymentID;
        Order order;
        String pmethodID, subPayMethodID, status, date, txn, proofType;
        BigDecimal amount;
        byte[] proof;
        boolean saved;
    }

    static final class Card {
        int cardID;
        String type, first6, last4, fname, lname, expMonth, expYear, createdAt;
        boolean dflt;
    }

    static final class Points {
        String date, ymd, refNo, payment = "0.00", note;
        int earned, redeemed;
    }

    /** A card token issued by the payment provider's token endpoint. */
    static final class PayToken {
        String id, number, expMonth, expYear, createdAt;
        boolean used;
    }

    /** A pending card or wallet payment, finished by loading its verification URL. */
    static final class Txn {
        final String id, kind, fname, lname;
        final Order order;
        final PayToken token;
        final Card card;
        final boolean saveCard;
        boolean done;

        Txn(String id, String kind, Order order, PayToken token, Card card, boolean saveCard, String fname, String lname) {
            this.id = id; this.kind = kind; this.order = order; this.token = token; this.card = card;
            this.saveCard = saveCard; this.fname = fname; this.lname = lname;
        }
    }

    static final class Totals {
        BigDecimal subtotal, original, productSavings, deliveryFee, promo, gc, points, amountDue, totalSavings, ttlPromo;
        int earn;
    }

    final JsonObject catalog;
    final JsonObject settings;
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Integer> inventory = new HashMap<>();
    final Map<Integer, Sub> subs = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Payment> payments = new HashMap<>();
    final Map<String, PayToken> payTokens = new HashMap<>();
    final Map<String, Txn> txns = new HashMap<>();
    final Map<String, Rx> files = new HashMap<>();
    final Set<String> usedVouchers = new HashSet<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, String> verifiedMobiles = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextUser = 1, nextOrder = 1, nextPayment = 1, nextCard = 1, nextAddress = 1, nextCartId = 1, nextFile = 1;
    volatile String version, redBanner;
    final String vaultKey = java.util.Base64.getEncoder().encodeToString("pk-stub-vault:".getBytes(StandardCharsets.UTF_8));
    final String walletKey = java.util.Base64.getEncoder().encodeToString("pk-stub-wallet:".getBytes(StandardCharsets.UTF_8));

    Store() {
        catalog = loadCatalog();
        settings = catalog.getAsJsonObject("settings");
        version = catalog.getAsJsonObject("version").get("android_version").getAsString();
        redBanner = catalog.getAsJsonObject("version").get("red_banner_msg").getAsString();
        for (JsonElement ce : catalog.getAsJsonArray("categories")) {
            JsonObject c = ce.getAsJsonObject();
            for (JsonElement se : c.getAsJsonArray("subcategories")) {
                Sub s = new Sub();
                s.subId = se.getAsJsonObject().get("subId").getAsInt();
                s.name = str(se.getAsJsonObject(), "subcategory");
                s.catID = c.get("catID").getAsInt();
                s.catName = str(c, "category");
                subs.put(s.subId, s);
            }
        }
        for (JsonElement pe : catalog.getAsJsonArray("products")) {
            JsonObject o = pe.getAsJsonObject();
            Product p = new Product();
            p.id = o.get("id").getAsInt();
            p.prodID = str(o, "prodID");
            p.name = str(o, "displayName");
            p.subId = o.get("subId").getAsInt();
            p.price = money(str(o, "price"));
            p.discount = o.get("discount").getAsInt();
            p.rx = o.get("rx").getAsBoolean();
            p.maxOrder = o.get("maxOrder").getAsInt();
            products.put(p.prodID, p);
            inventory.put(p.prodID, o.get("inventory").getAsInt());
        }
    }

    /** Classpath resource stubs/catalog.json, else the file under stubs/ (for test trees without the resource root). */
    private static JsonObject loadCatalog() {
        try (InputStream in = Store.class.getResourceAsStream("/stubs/catalog.json")) {
            if (in != null) {
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String prop = System.getProperty("stubs.catalog");
        List<Path> candidates = new ArrayList<>();
        if (prop != null) candidates.add(Path.of(prop));
        Path dir = Path.of("").toAbsolutePath();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParent()) {
            candidates.add(dir.resolve("stubs/src/main/resources/stubs/catalog.json"));
            candidates.add(dir.resolve("src/main/resources/stubs/catalog.json"));
        }
        for (Path p : candidates) {
            if (Files.isRegularFile(p)) {
                try {
                    return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("catalog.json not found on the classpath (/stubs/catalog.json) or under stubs/src/main/resources");
    }

    // ---- small helpers ----
    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static BigDecimal money(String s) { return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP); }

    static String fmt(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    String code6() { return String.format("%06d", random.nextInt(1_000_000)); }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    JsonArray arr(String key) { return catalog.getAsJsonArray(key); }

    BigDecimal setting(String key) { return money(settings.get(key).getAsString()); }

    int pageSize() { return settings.get("pageSize").getAsInt(); }

    JsonObject find(String arrayKey, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : arr(arrayKey)) {
            JsonObject o = e.getAsJsonObject();
            if (value.trim().equalsIgnoreCase(str(o, field))) return o;
        }
        return null;
    }

    Product product(String prodID) {
        Product p = prodID == null ? null : products.get(prodID.trim());
        if (p == null) throw invalid("The selected product is invalid.");
        return p;
    }

    int stock(String prodID) { return inventory.getOrDefault(prodID, 0); }

    static BigDecimal unitPrice(Product p) {
        return p.price.multiply(BigDecimal.valueOf(100 - p.discount)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    int pointsFor(BigDecimal amount) {
        return amount.multiply(new BigDecimal(settings.get("pointsPerPeso").getAsString())).setScale(0, RoundingMode.FLOOR).intValue();
    }

    String cityName(Integer id) { JsonObject o = id == null ? null : find("cities", "id", id.toString()); return o == null ? "" : str(o, "city"); }

    String barangayName(Integer id) { JsonObject o = id == null ? null : find("barangays", "id", id.toString()); return o == null ? "" : str(o, "barangay"); }

    Integer provinceOfCity(Integer id) { JsonObject o = id == null ? null : find("cities", "id", id.toString()); return o == null ? null : o.get("provinceID").getAsInt(); }

    String provinceName(Integer id) { JsonObject o = id == null ? null : find("provinces", "id", id.toString()); return o == null ? "" : str(o, "name"); }

    // ---- JSON views in the app's model shapes ----
    Map<String, Object> productView(Product p, String base) {
        Sub s = subs.get(p.subId);
        BigDecimal unit = unitPrice(p);
        String img = base + "img/p" + p.id + ".png";
        return map("id", p.id, "displayID", p.id, "prodID", p.prodID, "displayName", p.name,
                "slug", p.name.toLowerCase().replaceAll("[^a-z0-9]+", "-"), "sku", "SKU-" + p.prodID,
                "prodCode", p.prodID, "barcode", "480" + p.prodID, "catId", s.catID, "category", s.catName,
                "subId", p.subId, "subcategory", s.name, "subcategory_link", "subcategory/" + p.subId,
                "price", fmt(unit), "original_price", fmt(p.price), "discounted_price", fmt(unit),
                "is_discount", p.discount > 0, "discount_text", p.discount > 0 ? p.discount + "% OFF" : "",
                "price_text", "\u20b1" + fmt(unit), "is_markdown", false, "markdown_text", "", "is_charity", false,
                "temporary", false, "type", 1, "inventory", stock(p.prodID), "maxOrder", p.maxOrder,
                "withPrescription", p.rx ? "1" : "0", "ckpoints", String.valueOf(pointsFor(unit)),
                "image_url", img, "image_path", map("fullsize", img, "smallsize", img, "thumbnail", img));
    }

    /** A cart row: the product plus the user's quantity, its cart id and line amount. */
    Map<String, Object> cartView(User u, String prodID, String base) {
        Product p = products.get(prodID);
        Map<String, Object> m = productView(p, base);
        int qty = u.cart.getOrDefault(prodID, 0);
        m.put("qty", qty);
        m.put("cartID", u.cartIds.get(prodID));
        m.put("amount", fmt(unitPrice(p).multiply(BigDecimal.valueOf(qty))));
        return m;
    }

    Map<String, Object> customerView(User u) {
        String pts = String.valueOf(u.points);
        return map("id", u.id, "custID", String.valueOf(u.id), "fname", u.fname, "mname", u.mname, "lname", u.lname,
                "email", u.email, "bday", u.bday, "gender", u.gender, "mobileNo", u.mobileNo, "streetNo", u.streetNo,
                "provinceID", u.provinceID, "cityID", u.cityID, "barangayID", u.barangayID,
                "province", provinceName(u.provinceID), "city", cityName(u.cityID), "barangay", barangayName(u.barangayID),
                "news_and_updates_notification", u.news, "newsAndUpdatesNotification", u.news,
                "fbID", u.fbId, "gmailID", u.gmailId, "appleID", u.appleId, "points", pts, "currentCkPoints", pts,
                "mobileVerified", u.mobileVerified, "deliveryCityID", u.delCityID, "deliveryBarangayID", u.delBarangayID);
    }

    String completeAddress(Address a) {
        return a.streetNo + ", " + barangayName(a.barangayID) + ", " + cityName(a.cityID) + ", " + provinceName(provinceOfCity(a.cityID));
    }

    Map<String, Object> addressView(Address a) {
        Integer prov = provinceOfCity(a.cityID);
        return map("serial", String.valueOf(a.id), "addr_id", String.valueOf(a.id),
                "communityID", a.communityID == null ? null : toInt(a.communityID), "companyID", a.companyID,
                "fname", a.fname, "lname", a.lname, "mobileNo", a.mobileNo, "streetNo", a.streetNo,
                "barangay", barangayName(a.barangayID), "city", cityName(a.cityID), "province", provinceName(prov),
                "provinceID", String.valueOf(prov), "cityID", String.valueOf(a.cityID), "barangayID", String.valueOf(a.barangayID),
                "landmark", a.landmark, "is_company_address", 0, "complete_address", completeAddress(a), "remember_address", true);
    }

    /** The order's address (or pickup store) joined with its current totals, as the Address model. */
    Map<String, Object> orderAddressView(Order o) {
        Totals t = totals(o);
        Map<String, Object> m = o.address != null ? addressView(o.address)
                : map("complete_address", settings.get("pickupStore").getAsString(), "remember_address", false,
                        "fname", o.user.fname, "lname", o.user.lname, "mobileNo", o.user.mobileNo);
        m.put("soID", String.valueOf(o.soID));
        m.put("deliveryType", o.deliveryType);
        m.put("amountDue", fmt(t.amountDue));
        m.put("delFeeType", o.delFeeType);
        m.put("discount", fmt(t.productSavings));
        m.put("totalSavings", fmt(t.totalSavings));
        m.put("withPrescription", hasRx(o) ? "1" : "0");
        m.put("tooltip_msg", "Free delivery for orders of " + fmt(setting("freeDeliveryMinimum")) + " and up.");
        return m;
    }

    static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- order arithmetic ----
    boolean hasRx(Order o) {
        for (Line l : o.lines) if (products.get(l.prodID).rx) return true;
        return false;
    }

    /** Delivery fee of the order's city, free over the minimum or with a free-delivery promo. */
    void refreshDelivery(Order o) {
        if (!DELIVERY.equals(o.deliveryType) || o.address == null) {
            o.deliveryFee = BigDecimal.ZERO;
            o.delFeeType = PICKUP.equals(o.deliveryType) ? "Pick-up" : "";
            return;
        }
        JsonObject city = find("cities", "id", String.valueOf(o.address.cityID));
        BigDecimal fee = city != null && city.has("deliveryFee") ? money(str(city, "deliveryFee")) : setting("deliveryFee");
        BigDecimal sub = totals(o).subtotal;
        boolean free = o.promoFreeDelivery || sub.compareTo(setting("freeDeliveryMinimum")) >= 0;
        o.deliveryFee = free ? BigDecimal.ZERO : fee;
        o.delFeeType = free ? "Free" : "Standard";
    }

    Totals totals(Order o) {
        Totals t = new Totals();
        t.subtotal = BigDecimal.ZERO;
        t.original = BigDecimal.ZERO;
        for (Line l : o.lines) {
            t.subtotal = t.subtotal.add(l.price.multiply(BigDecimal.valueOf(l.qty)));
            t.original = t.original.add(l.original.multiply(BigDecimal.valueOf(l.qty)));
        }
        t.productSavings = t.original.subtract(t.subtotal);
        t.deliveryFee = o.deliveryFee;
        t.promo = o.promoAmount.min(t.subtotal);
        BigDecimal left = t.subtotal.add(t.deliveryFee).subtract(t.promo);
        BigDecimal gc = BigDecimal.ZERO;
        for (BigDecimal v : o.vouchers.values()) gc = gc.add(v);
        t.gc = gc.min(left);
        left = left.subtract(t.gc);
        t.points = BigDecimal.valueOf(o.ckpRedeemed).min(left);
        t.amountDue = left.subtract(t.points).max(BigDecimal.ZERO);
        t.totalSavings = t.productSavings.add(t.promo);
        t.ttlPromo = t.promo.add(t.gc);
        t.earn = pointsFor(t.amountDue);
        return t;
    }

    /**
     * Header fields shared by RecordHeader, ViewDetailsHeader and SoDetailsHeader. As the app reads
     * them: status is one of its ORDER_CONSTANTS texts, status_type2 is PAID / COD / UNPAID,
     * giftChecks is the applied voucher codes joined by commas, and paymentID carries the payment
     * method code (the app hides "add more items" when it is "12", cash on delivery).
     */
    Map<String, Object> header(Order o) {
        Totals t = totals(o);
        User u = o.user;
        String addr = o.address != null ? completeAddress(o.address) : PICKUP.equals(o.deliveryType) ? settings.get("pickupStore").getAsString() : "";
        JsonObject pm = find("paymentMethods", "pmethodID", o.pmethodID);
        return map("soID", String.valueOf(o.soID), "soNo", o.soNo, "name", o.soNo,
                "custName", u.fname + " " + u.lname, "mobileNo", o.address != null ? o.address.mobileNo : u.mobileNo,
                "delAddrs", addr, "deliveryType", o.deliveryType, "deliveryMode", o.deliveryType,
                "delType", o.deliveryType == null ? null : DELIVERY.equals(o.deliveryType) ? "Delivery" : "Pick-up",
                "delFeeType", o.delFeeType, "deliveryCharge", fmt(t.deliveryFee), "isDeliveryFree", t.deliveryFee.signum() == 0 ? "1" : "0",
                "brgyID", o.address != null ? String.valueOf(o.address.barangayID) : null, "remarks", o.remarks,
                "landmark", o.address != null ? o.address.landmark : "", "discount", fmt(t.productSavings),
                "lessPromotion", fmt(t.promo), "promoCode", o.promoCode, "gcRedeemed", fmt(t.gc),
                "giftChecks", o.vouchers.isEmpty() ? null : String.join(",", o.vouchers.keySet()), "totalSavings", fmt(t.totalSavings),
                "ckpRedeemed", String.valueOf(o.ckpRedeemed), "ckpEarned", String.valueOf(t.earn), "ckpoints", String.valueOf(u.points),
                "ckpLbl", t.earn + " points", "ttlAmount", fmt(t.subtotal), "grand_total", fmt(t.amountDue), "amountDue", fmt(t.amountDue),
                "ttlSavings", fmt(t.totalSavings), "ttlPromos", fmt(t.ttlPromo), "withPrescription", hasRx(o) ? "1" : "0",
                "status", statusText(o), "status_type", statusText(o), "status_type2", payState(o), "delivery_status", statusText(o),
                "pmethodID", o.pmethodID, "pmethod", pm == null ? null : str(pm, "pmethod"),
                "paymentID", o.pmethodID, "dateInserted", o.dateOrdered, "dateOrdered", o.dateOrdered,
                "transaction_date", o.dateOrdered, "dateCancelled", o.dateCancelled, "soctr", String.valueOf(o.soID));
    }

    /** draft / active / completed / cancelled: the tab an order falls in. */
    static String statusType(Order o) {
        switch (o.status) {
            case "placed": case "paid": return "active";
            default: return o.status;
        }
    }

    /** The app's order status texts (AppConstants.ORDER_CONSTANTS). */
    String statusText(Order o) {
        switch (o.status) {
            case "draft": return "WAITING FOR PAYMENT";
            case "cancelled": return "CANCELLED";
            case "completed": return "ORDER COMPLETED";
            case "paid": return "ORDER CONFIRMED";
            default:
                if (isCod(o) || totals(o).amountDue.signum() == 0) return "ORDER CONFIRMED";
                return o.payments.isEmpty() ? "WAITING FOR PAYMENT" : "ORDER FOR VERIFICATION";
        }
    }

    String payState(Order o) { return o.paid ? "PAID" : isCod(o) ? "COD" : "UNPAID"; }

    boolean isCod(Order o) {
        JsonObject pm = find("paymentMethods", "pmethodID", o.pmethodID);
        return pm != null && "cod".equals(str(pm, "accountType"));
    }

    boolean awaitingPayment(Order o) {
        return "placed".equals(o.status) && !o.paid && !isCod(o) && o.payments.isEmpty() && totals(o).amountDue.signum() > 0;
    }

    Map<String, Object> orderListView(Order o) {
        Map<String, Object> h = header(o);
        boolean active = "active".equals(statusType(o));
        boolean closed = "completed".equals(o.status) || "cancelled".equals(o.status);
        Payment last = o.payments.isEmpty() ? null : o.payments.get(o.payments.size() - 1);
        return map("soID", h.get("soID"), "soNo", o.soNo, "amountDue", h.get("amountDue"), "dateOrdered", o.dateOrdered,
                "deliveryDate", null, "delAddrs", h.get("delAddrs"), "delLabel", h.get("delType"),
                "delStat", statusText(o), "deliveryMode", o.deliveryType, "paymentID", last == null ? 0 : last.paymentID,
                "pmethodID", o.pmethodID, "prescExt", o.rx.size(), "status_type", statusText(o), "status_type2", payState(o),
                "dateCancelled", o.dateCancelled,
                "btn_pay", awaitingPayment(o) ? "1" : "0", "btn_cancel", active ? "1" : "0",
                "btn_addmore", active && !o.paid && o.payments.isEmpty() ? "1" : "0", "btn_reorder", closed ? "1" : "0",
                "btn_shopagain", "completed".equals(o.status) ? "1" : "0", "btn_viewpayment", last != null ? "1" : "0",
                "btn_reupload", "0", "btn_review", "0");
    }

    Map<String, Object> lineView(Order o, Line l, String base) {
        Map<String, Object> m = productView(products.get(l.prodID), base);
        m.put("price", fmt(l.price));
        m.put("original_price", fmt(l.original));
        m.put("qty", l.qty);
        m.put("orderQty", l.qty);
        m.put("amount", fmt(l.price.multiply(BigDecimal.valueOf(l.qty))));
        m.putAll(map("prodName", products.get(l.prodID).name, "item_name", products.get(l.prodID).name,
                "item_group", m.get("subcategory"), "description", products.get(l.prodID).name, "rate", fmt(l.price)));
        return m;
    }

    Map<String, Object> rxView(Rx r, String base) {
        return map("display_name", r.displayName, "file_name", r.fileName, "image", base + "files/" + r.fileName,
                "is_pdf", r.type != null && r.type.contains("pdf"));
    }

    Map<String, Object> paymentView(Payment p, String base) {
        JsonObject pm = find("paymentMethods", "pmethodID", p.pmethodID);
        JsonObject acc = find("paymentAccounts", "pmethodID", p.subPayMethodID);
        return map("paymentID", String.valueOf(p.paymentID), "paymentNo", "PAY-" + String.format("%06d", p.paymentID),
                "soID", String.valueOf(p.order.soID), "pmethodID", p.pmethodID, "pmethod", pm == null ? null : str(pm, "pmethod"),
                "paymentMethod", pm == null ? null : str(pm, "pmethod"), "accountType", acc == null ? null : str(acc, "accountType"),
                "transNo", p.txn, "paymayaPaymentID", p.txn, "paymentDate", p.date, "dateInserted", p.date,
                "payee", p.order.user.fname + " " + p.order.user.lname, "amount", fmt(p.amount), "changed", "0.00",
                "isMobile", "1", "picExt", p.proof == null ? null : "png", "status", p.status,
                "proof", p.proof == null ? null : base + "files/pay-" + p.paymentID);
    }

    Map<String, Object> cardView(Card c) {
        return map("cardID", c.cardID, "cardType", c.type, "createdAt", c.createdAt, "default", c.dflt, "first6", c.first6,
                "last4", c.last4, "fname", c.fname, "lname", c.lname, "state", "VERIFIED", "expMonth", c.expMonth, "expYear", c.expYear);
    }

    void addPoints(User u, int earned, int redeemed, String ref, BigDecimal payment, String note) {
        Points p = new Points();
        LocalDateTime t = LocalDateTime.now();
        p.date = t.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", java.util.Locale.ENGLISH));
        p.ymd = t.format(DateTimeFormatter.ISO_LOCAL_DATE);
        p.earned = earned;
        p.redeemed = redeemed;
        p.refNo = ref;
        p.payment = payment == null ? "0.00" : fmt(payment);
        p.note = note;
        u.points += earned - redeemed;
        u.ledger.add(p);
    }
}
