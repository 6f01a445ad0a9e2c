package stubs;

import static stubs.Http.*;
import com.google.gson.*;
import java.math.*;
import java.net.*;
import java.nio.charset.*;
import java.time.*;
import java.util.*;
import stubs.Http.*;
import stubs.Store.*;

/**
 * Checkout and everything after it: delivery, prescriptions, promos, vouchers, points, payments
 * (including the card token endpoint and the verification page), orders and the points ledger.
 */
final class OrderApi {
    private final Store s;

    OrderApi(Store s) { this.s = s; }

    void register(BackendStub b) {
        b.route("POST", "v2/checkout", true, this::checkout);
        b.route("GET", "v2/delivery_address/get", true, r -> ok(addresses(r.user)));
        b.route("POST", "v2/delivery_address/save_delivery", true, this::saveDelivery);
        b.route("POST", "v2/delivery_address/save_pickup", true, this::savePickup);
        b.route("POST", "v2/delivery_address/remove", true, this::removeAddress);
        b.route("POST", "v2/address/save_delivery_to", true, this::deliverTo);
        b.route("POST", "v2/delivery_address/upload_prescription", true, this::uploadRx);
        b.route("POST", "v2/delivery_address/delete_prescription", true, this::deleteRx);
        b.route("POST", "v2/promo/check_promo", true, this::applyPromo);
        b.route("POST", "v2/promo/remove_promocode", true, this::removePromo);
        b.route("POST", "v2/promo/voucher", true, this::applyVoucher);
        b.route("POST", "v2/promo/remove_voucher", true, this::removeVoucher);
        b.route("POST", "v2/promo/ckpoints", true, this::applyPoints);
        b.route("POST", "v2/promo/remove_ckpoints", true, this::removePoints);
        b.route("POST", "v2/ckpoints", true, r -> ok(String.valueOf(r.user.points)));
        b.route("POST", "v2/points", true, this::ledger);
        b.route("POST", "v2/payment/get_pmethods", true, this::methods);
        b.route("POST", "v2/payment/get_pmethod_accounts", true, this::accounts);
        b.route("POST", "v2/payment/save", true, this::savePayment);
        b.route("POST", "v2/payment/upload", true, this::uploadPayment);
        b.route("POST", "v2/payment/view_image", true, this::viewProof);
        b.route("POST", "v2/payment/view_details", true, this::paymentDetails);
        b.route("POST", "v2/myorder/get", true, this::myOrders);
        // A guest (no token) has no active orders; a token that names no session is still refused.
        b.route("GET", "v2/myorder/counter", false, r -> r.auth != null && r.user == null ? Http.error(401, "Unauthenticated.")
                : ok(map("ctr", String.valueOf(activeCount(r.user)))));
        b.route("POST", "v2/myorder/view", true, this::viewOrder);
        b.route("POST", "v2/myorder/cancel", true, this::cancel);
        b.route("POST", "v2/myorder/reorder", true, this::reorder);
        b.route("POST", "v2/myorder/addmoreitems", true, this::addMore);
        b.route("GET", "v2/maya/apidetails", false, r -> ok(map("mayaAPIURL", r.base.substring(0, r.base.length() - 1),
                "mayaVaultAUTHKEY", s.vaultKey, "mayaWalletAUTHKEY", s.walletKey)));
        b.route("POST", "payments/v1/payment-tokens", false, this::paymentToken);
        b.route("POST", "v2/maya/vault_payment", true, r -> vault(r, false));
        b.route("POST", "v2/maya/vault_payment_save_card", true, r -> vault(r, true));
        b.route("POST", "v2/maya/vault_payment_from_saved_card", true, this::vaultSavedCard);
        b.route("POST", "v2/maya/wallet_payment", true, this::wallet);
        b.route("GET", "v2/maya/vault_get_cards", true, r -> ok(cards(r.user)));
        b.route("POST", "v2/maya/vault_remove_card", true, this::removeCard);
        b.route("GET", "pay/verify", false, this::verify);
        b.route("GET", "pay/success", false, r -> Http.html("<h1>Payment successful</h1><p>Order " + esc(r.p("soNo", "")) + "</p>"));
        b.route("GET", "pay/failure", false, r -> Http.html("<h1>Payment failed</h1><p>Order " + esc(r.p("soNo", "")) + "</p>"));
    }

    private static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---- lookups ----
    private Order own(Req r) {
        Integer id = Store.toInt(r.need("soID", "order"));
        Order o = id == null ? null : s.orders.get(id);
        if (o == null || o.user != r.user) throw invalid("The selected order is invalid.");
        return o;
    }

    /** An order still at checkout, where delivery, promos, vouchers and points can change. */
    private Order draft(Req r) {
        Order o = own(r);
        if (!"draft".equals(o.status)) throw invalid("This order can no longer be changed.");
        return o;
    }

    /** An order that can still be paid: at checkout, or placed with nothing paid or uploaded yet. */
    private Order payable(Req r) {
        Order o = own(r);
        if (o.paid) throw invalid("This order has already been paid.");
        if (!"draft".equals(o.status) && !("placed".equals(o.status) && o.payments.isEmpty())) {
            throw invalid("This order is not awaiting payment.");
        }
        return o;
    }

    private Order draftOf(User u) {
        return s.orders.values().stream().filter(o -> o.user == u && "draft".equals(o.status)).findFirst().orElse(null);
    }

    int activeCount(User u) {
        return (int) s.orders.values().stream().filter(o -> o.user == u && "active".equals(Store.statusType(o))).count();
    }

    // ---- checkout ----
    private Resp checkout(Req r) {
        User u = r.user;
        if (u.cart.isEmpty()) throw invalid("Your cart is empty.");
        for (Map.Entry<String, Integer> e : u.cart.entrySet()) {
            if (s.stock(e.getKey()) < e.getValue()) throw invalid("Some items in your cart are no longer available. Please review your cart.");
        }
        Order o = draftOf(u);
        if (o == null) {
            o = new Order(s.nextOrder++, u);
            s.orders.put(o.soID, o);
        }
        o.dateOrdered = Store.now();
        o.lines = new ArrayList<>();
        for (Map.Entry<String, Integer> e : u.cart.entrySet()) {
            Product p = s.products.get(e.getKey());
            o.lines.add(new Line(p.prodID, e.getValue(), Store.unitPrice(p), p.price));
        }
        s.refreshDelivery(o);
        clampPoints(o);
        return ok("Checkout successful.", map("record_header", s.header(o), "record_details", lines(o, r.base)));
    }

    private List<Object> lines(Order o, String base) { return o.lines.stream().map(l -> (Object) s.lineView(o, l, base)).toList(); }

    /** Most points that can go on the order: what is left to pay after promos and vouchers, in whole pesos. */
    private int maxPoints(Order o) {
        int points = o.ckpRedeemed;
        o.ckpRedeemed = 0;
        int max = s.totals(o).amountDue.setScale(0, RoundingMode.FLOOR).intValue();
        o.ckpRedeemed = points;
        return max;
    }

    private void clampPoints(Order o) { o.ckpRedeemed = Math.min(o.ckpRedeemed, maxPoints(o)); }

    // ---- delivery ----
    private List<Object> addresses(User u) { return u.addresses.stream().map(a -> (Object) s.addressView(a)).toList(); }

    private int[] cityAndBarangay(String cityId, String barangayId) {
        JsonObject city = s.find("cities", "id", cityId);
        if (city == null) throw invalid("The selected city is invalid.");
        JsonObject brgy = s.find("barangays", "id", barangayId);
        if (brgy == null || !brgy.get("cityID").getAsString().equals(city.get("id").getAsString())) {
            throw invalid("The selected barangay is invalid.");
        }
        return new int[] {city.get("id").getAsInt(), brgy.get("id").getAsInt()};
    }

    private Resp saveDelivery(Req r) {
        Order o = draft(r);
        Address a = new Address();
        a.fname = r.need("fname", "first name");
        a.lname = r.need("lname", "last name");
        a.mobileNo = r.need("mobileNo", "mobile number").replaceAll("[\\s-]", "");
        if (!a.mobileNo.matches("\\+?[0-9]{10,13}")) throw invalid("The mobile number must be 10 to 13 digits.");
        int[] cb = cityAndBarangay(r.need("cityID", "city"), r.need("barangayID", "barangay"));
        a.cityID = cb[0]; a.barangayID = cb[1];
        a.streetNo = r.need("streetNo", "street");
        a.landmark = r.p("landmark", "").trim(); a.remarks = r.p("remarks", "").trim();
        a.communityID = r.p("communityID"); a.companyID = r.p("companyID");
        Address same = null;
        for (Address x : r.user.addresses) {
            if (x.streetNo.equalsIgnoreCase(a.streetNo) && x.cityID == a.cityID && x.barangayID == a.barangayID
                    && x.fname.equalsIgnoreCase(a.fname) && x.lname.equalsIgnoreCase(a.lname)) same = x;
        }
        if (same != null) a.id = same.id;
        if ("true".equalsIgnoreCase(r.p("addressSave")) || "1".equals(r.p("addressSave"))) {
            if (same != null) r.user.addresses.remove(same);
            if (a.id == 0) a.id = s.nextAddress++;
            r.user.addresses.add(a);
        }
        o.address = a;
        o.deliveryType = Store.DELIVERY;
        o.remarks = a.remarks;
        s.refreshDelivery(o);
        clampPoints(o);
        return ok("Delivery address saved.", s.orderAddressView(o));
    }

    private Resp savePickup(Req r) {
        Order o = draft(r);
        o.address = null;
        o.deliveryType = Store.PICKUP;
        o.remarks = r.p("remarks", "").trim();
        s.refreshDelivery(o);
        clampPoints(o);
        return ok("Pick-up selected.", s.orderAddressView(o));
    }

    private Resp removeAddress(Req r) {
        Integer id = Store.toInt(r.need("id", "address"));
        if (id == null || !r.user.addresses.removeIf(a -> a.id == id)) throw invalid("The selected address is invalid.");
        return msg("Address removed.");
    }

    private Resp deliverTo(Req r) {
        int[] cb = cityAndBarangay(r.need("cityId", "city"), r.need("barangayId", "barangay"));
        r.user.delCityID = cb[0];
        r.user.delBarangayID = cb[1];
        return ok("Delivery location updated.", map("cityID", cb[0], "barangayID", cb[1], "city", s.cityName(cb[0]),
                "barangay", s.barangayName(cb[1])));
    }

    // ---- prescriptions ----
    private Resp uploadRx(Req r) {
        Order o = own(r);
        if ("cancelled".equals(o.status) || "completed".equals(o.status)) throw invalid("This order can no longer be changed.");
        int added = 0;
        for (Map.Entry<String, Part> e : r.files.entrySet()) {
            if (!e.getKey().startsWith("image") || e.getValue().data.length == 0) continue;
            Part part = e.getValue();
            String ext = part.filename != null && part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : ".jpg";
            Rx rx = new Rx("rx-" + o.soID + "-" + (s.nextFile++) + "-" + s.hex(4) + ext.toLowerCase(),
                    part.filename != null ? part.filename : "prescription" + ext,
                    part.contentType != null ? part.contentType : "image/jpeg", part.data);
            o.rx.add(rx);
            s.files.put(rx.fileName, rx);
            added++;
        }
        if (added == 0) throw invalid("Please attach at least one prescription image.");
        return ok("Prescription uploaded.", o.rx.stream().map(x -> s.rxView(x, r.base)).toList());
    }

    private Resp deleteRx(Req r) {
        Order o = own(r);
        String file = r.need("file", "file");
        Rx found = null;
        for (Rx rx : o.rx) if (rx.fileName.equals(file) || file.endsWith("/" + rx.fileName)) found = rx;
        if (found == null) throw invalid("The selected prescription is invalid.");
        o.rx.remove(found);
        s.files.remove(found.fileName);
        return ok("Prescription removed.", s.rxView(found, r.base));
    }

    // ---- promo code, gift vouchers, points ----
    private Map<String, Object> promoView(Order o) {
        Totals t = s.totals(o);
        return map("promoCode", o.promoCode, "discount", Store.fmt(t.promo), "amountDue", Store.fmt(t.amountDue),
                "totalSavings", Store.fmt(t.totalSavings), "ttlPromo", Store.fmt(t.ttlPromo), "delFeeType", o.delFeeType,
                "deliveryCharge", Store.fmt(t.deliveryFee), "ck_earned", String.valueOf(t.earn));
    }

    private Resp applyPromo(Req r) {
        Order o = draft(r);
        String code = r.need("promoCode", "promo code");
        JsonObject promo = s.find("promoCodes", "code", code);
        if (promo == null) throw invalid("The promo code is invalid or has expired.");
        if (o.promoCode != null) {
            throw invalid(o.promoCode.equalsIgnoreCase(code) ? "This promo code is already applied." : "Only one promo code can be used per order.");
        }
        BigDecimal min = Store.money(Store.str(promo, "minSpend"));
        if (s.totals(o).subtotal.compareTo(min) < 0) throw invalid("This promo code needs a minimum purchase of " + Store.fmt(min) + ".");
        o.promoCode = Store.str(promo, "code");
        o.promoAmount = Store.money(Store.str(promo, "amount"));
        o.promoFreeDelivery = promo.has("freeDelivery") && promo.get("freeDelivery").getAsBoolean();
        s.refreshDelivery(o);
        clampPoints(o);
        return ok("Promo code applied.", promoView(o));
    }

    private Resp removePromo(Req r) {
        Order o = draft(r);
        String code = r.need("promoCode", "promo code");
        if (o.promoCode == null || !o.promoCode.equalsIgnoreCase(code)) throw invalid("This promo code is not applied to the order.");
        o.promoCode = null;
        o.promoAmount = BigDecimal.ZERO;
        o.promoFreeDelivery = false;
        s.refreshDelivery(o);
        return ok("Promo code removed.", promoView(o));
    }

    private Map<String, Object> voucherView(Order o) {
        Totals t = s.totals(o);
        return map("amountDue", Store.fmt(t.amountDue), "ck_earned", String.valueOf(t.earn), "gcRedeemed", Store.fmt(t.gc),
                "ttlPromo", Store.fmt(t.ttlPromo), "totalSavings", Store.fmt(t.totalSavings), "vouchers", new ArrayList<>(o.vouchers.keySet()));
    }

    private Resp applyVoucher(Req r) {
        Order o = draft(r);
        JsonObject v = s.find("giftVouchers", "code", r.need("voucher", "voucher"));
        if (v == null) throw invalid("The gift voucher is invalid.");
        String code = Store.str(v, "code");
        if (o.vouchers.containsKey(code)) throw invalid("This gift voucher is already applied.");
        if (s.usedVouchers.contains(code)) throw invalid("This gift voucher has already been used.");
        int max = s.settings.get("maxGiftVouchers").getAsInt();
        if (o.vouchers.size() >= max) throw invalid("You can use up to " + max + " gift vouchers per order.");
        if (s.totals(o).amountDue.signum() == 0) throw invalid("Nothing is left to pay on this order.");
        o.vouchers.put(code, Store.money(Store.str(v, "amount")));
        clampPoints(o);
        return ok("Gift voucher applied.", voucherView(o));
    }

    private Resp removeVoucher(Req r) {
        Order o = draft(r);
        String code = r.need("voucher", "voucher");
        if (!o.vouchers.keySet().removeIf(k -> k.equalsIgnoreCase(code))) throw invalid("This gift voucher is not applied to the order.");
        return ok("Gift voucher removed.", voucherView(o));
    }

    private Map<String, Object> pointsView(Order o) {
        Totals t = s.totals(o);
        return map("ck_endbal", String.valueOf(o.user.points - o.ckpRedeemed), "ck_earned", String.valueOf(t.earn),
                "ckpRedeemed", String.valueOf(o.ckpRedeemed), "amtDue", Store.fmt(t.amountDue), "totalSavings", Store.fmt(t.totalSavings));
    }

    private Resp applyPoints(Req r) {
        Order o = draft(r);
        String soNo = r.p("soNo");
        if (soNo != null && !soNo.isBlank() && !soNo.trim().equals(o.soNo)) throw invalid("The order number does not match.");
        Integer pts = Store.toInt(r.need("ckpRedeemed", "points"));
        if (pts == null || pts <= 0) throw invalid("The points to redeem must be a whole number greater than zero.");
        if (pts > o.user.points) throw invalid("You only have " + o.user.points + " points.");
        int max = maxPoints(o);
        if (pts > max) throw invalid("You can redeem at most " + max + " points on this order.");
        o.ckpRedeemed = pts;
        return ok("Points applied.", pointsView(o));
    }

    private Resp removePoints(Req r) {
        Order o = draft(r);
        if (o.ckpRedeemed == 0) throw invalid("No points are applied to this order.");
        o.ckpRedeemed = 0;
        return ok("Points removed.", pointsView(o));
    }

    /** type 1 = earned, 2 = redeemed, anything else = all. */
    private Resp ledger(Req r) {
        String type = r.p("type", "");
        List<Object> out = new ArrayList<>();
        for (int i = r.user.ledger.size() - 1; i >= 0; i--) {
            Store.Points p = r.user.ledger.get(i);
            if (type.equals("1") && p.earned == 0 || type.equals("2") && p.redeemed == 0) continue;
            out.add(map("date", p.date, "ymd", p.ymd, "gia", p.note, "earned", String.valueOf(p.earned),
                    "redeemed", String.valueOf(p.redeemed), "refNo", p.refNo, "payment", p.payment));
        }
        return ok(map("records", out, "ckpoints", String.valueOf(r.user.points), "count", String.valueOf(out.size())));
    }

    // ---- placing, payments ----
    /** Checkout becomes an order: stock is taken, vouchers and points are spent, the cart is emptied of its items. */
    private void place(Order o) {
        if (!"draft".equals(o.status)) return;
        if (o.deliveryType == null) throw invalid("Please choose delivery or pick-up first.");
        if (s.hasRx(o) && o.rx.isEmpty()) throw invalid("Please upload a prescription for the prescription items.");
        for (Line l : o.lines) if (s.stock(l.prodID) < l.qty) throw invalid("Some items in your order are no longer available.");
        for (String v : o.vouchers.keySet()) if (s.usedVouchers.contains(v)) throw invalid("Gift voucher " + v + " has already been used.");
        if (o.ckpRedeemed > o.user.points) throw invalid("You only have " + o.user.points + " points.");
        for (Line l : o.lines) {
            s.inventory.merge(l.prodID, -l.qty, Integer::sum);
            ShopApi.putCart(s, o.user, l.prodID, 0);
        }
        s.usedVouchers.addAll(o.vouchers.keySet());
        if (o.ckpRedeemed > 0) s.addPoints(o.user, 0, o.ckpRedeemed, o.soNo, s.totals(o).amountDue, "Redeemed on " + o.soNo);
        o.status = "placed";
        o.dateOrdered = Store.now();
    }

    /** Undoes place(): stock back, vouchers released, redeemed points refunded. */
    private void unplace(Order o) {
        if (!"placed".equals(o.status) && !"paid".equals(o.status)) return;
        for (Line l : o.lines) s.inventory.merge(l.prodID, l.qty, Integer::sum);
        s.usedVouchers.removeAll(o.vouchers.keySet());
        if (o.ckpRedeemed > 0) s.addPoints(o.user, o.ckpRedeemed, 0, o.soNo, null, "Refund for " + o.soNo);
    }

    private Resp methods(Req r) {
        Order o = own(r);
        BigDecimal due = s.totals(o).amountDue;
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.arr("paymentMethods")) {
            JsonObject m = e.getAsJsonObject();
            if (!"1".equals(Store.str(m, "status"))) continue;
            if ("cod".equals(Store.str(m, "accountType")) && due.compareTo(s.setting("codLimit")) > 0) continue;
            out.add(m);
        }
        return ok(map("pmethods", out, "source", r.p("source")));
    }

    private List<JsonObject> accountsOf(String pmethodID) {
        return s.arr("paymentAccounts").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(a -> a.get("pmethod").getAsString().equals(pmethodID)).toList();
    }

    /** Accounts of a method, named by its id or its name; each account's "pmethod" is its method's id. */
    private Resp accounts(Req r) {
        String pm = r.need("pmethod", "payment method");
        JsonObject m = s.find("paymentMethods", "pmethodID", pm);
        if (m == null) m = s.find("paymentMethods", "pmethod", pm);
        if (m == null) throw invalid("The selected payment method is invalid.");
        return ok(map("pmethods", accountsOf(Store.str(m, "pmethodID"))));
    }

    /**
     * The method and account a payment names. pmethodID may be a method id or one of its accounts' ids;
     * subPayMethodID an account id.
     */
    private JsonObject[] methodAndAccount(String pmethodID, String sub) {
        JsonObject method = s.find("paymentMethods", "pmethodID", pmethodID);
        JsonObject account = s.find("paymentAccounts", "pmethodID", sub);
        JsonObject asAccount = s.find("paymentAccounts", "pmethodID", pmethodID);
        if (method == null && asAccount != null) {
            method = s.find("paymentMethods", "pmethodID", Store.str(asAccount, "pmethod"));
            if (account == null) account = asAccount;
        }
        if (method == null) throw invalid("The selected payment method is invalid.");
        List<JsonObject> accts = accountsOf(Store.str(method, "pmethodID"));
        if (!accts.isEmpty() && !accts.contains(account)) throw invalid("Please select an account for this payment method.");
        return new JsonObject[] {method, accts.isEmpty() ? null : account};
    }

    /** The proof uploaded for this order that no save has followed yet: the app uploads on picking the file, then saves. */
    private Payment unsavedProof(Order o) {
        Payment p = o.payments.size() == 1 ? o.payments.get(0) : null;
        return !o.paid && p != null && p.proof != null && !p.saved ? p : null;
    }

    private Resp savePayment(Req r) {
        Order o = own(r);
        Payment proof = unsavedProof(o);
        if (proof == null) payable(r);
        JsonObject[] ma = methodAndAccount(r.need("pmethodID", "payment method"), r.p("subPayMethodID", "").trim());
        BigDecimal due = s.totals(o).amountDue;
        String change = r.p("bringchange", "").trim();
        if (!change.isEmpty()) {
            BigDecimal c;
            try {
                c = new BigDecimal(change);
            } catch (NumberFormatException e) {
                throw invalid("The change amount must be a number.");
            }
            if (c.signum() > 0 && c.compareTo(due) < 0) throw invalid("The cash you will pay with must not be less than the amount due.");
        }
        place(o);
        o.pmethodID = Store.str(ma[0], "pmethodID");
        o.subPayMethodID = ma[1] == null ? "" : Store.str(ma[1], "pmethodID");
        o.bringChange = change;
        if (proof != null) proof.saved = true;
        return json(200, map("status", true, "message", "Order " + o.soNo + " placed.",
                "data", map("soID", String.valueOf(o.soID), "soNo", o.soNo, "amountDue", Store.fmt(due), "status", s.statusText(o))));
    }

    /** Proof of a transfer or deposit; an order still at checkout is placed first. */
    private Resp uploadPayment(Req r) {
        Order o = payable(r);
        JsonObject[] ma = methodAndAccount(r.need("pmethodID", "payment method"), r.p("subPayMethodID", "").trim());
        Part img = r.files.get("imgpayment");
        if (img == null || img.data.length == 0) throw invalid("The payment proof image is required.");
        place(o);
        o.pmethodID = Store.str(ma[0], "pmethodID");
        o.subPayMethodID = ma[1] == null ? "" : Store.str(ma[1], "pmethodID");
        Payment p = newPayment(o, o.pmethodID, o.subPayMethodID, "For Verification");
        p.proof = img.data;
        p.proofType = img.contentType != null ? img.contentType : "image/jpeg";
        return ok("Payment proof uploaded.", s.paymentView(p, r.base));
    }

    private Payment newPayment(Order o, String pmethodID, String sub, String status) {
        Payment p = new Payment();
        p.paymentID = s.nextPayment++;
        p.order = o; p.pmethodID = pmethodID; p.subPayMethodID = sub; p.status = status;
        p.date = Store.now(); p.amount = s.totals(o).amountDue;
        o.payments.add(p);
        s.payments.put(p.paymentID, p);
        return p;
    }

    private Resp viewProof(Req r) {
        Integer id = Store.toInt(r.need("paymentID", "payment"));
        Payment p = id == null ? null : s.payments.get(id);
        if (p == null || p.order.user != r.user) throw invalid("The selected payment is invalid.");
        return ok(s.paymentView(p, r.base));
    }

    private Resp paymentDetails(Req r) {
        Order o = own(r);
        List<Object> details = new ArrayList<>();
        for (Line l : o.lines) {
            details.add(map("prodID", l.prodID, "prodName", s.products.get(l.prodID).name, "sku", "SKU-" + l.prodID,
                    "qty", String.valueOf(l.qty), "price", Store.fmt(l.price), "amount", Store.fmt(l.price.multiply(BigDecimal.valueOf(l.qty)))));
        }
        long pending = s.orders.values().stream().filter(x -> x.user == r.user && s.awaitingPayment(x)).count();
        Map<String, Object> header = s.header(o);
        header.put("giftChecks", o.vouchers.entrySet().stream().map(e -> map("code", e.getKey(), "amount", Store.fmt(e.getValue()))).toList());
        return ok(map("header", header, "details", details, "creditdebitcard", "1", "creditdebitcardServiceFee1", "0.00",
                "creditdebitcardServiceFee2", "0.00", "voucherLimit", s.settings.get("maxGiftVouchers").getAsString(),
                "codLimit", Store.fmt(s.setting("codLimit")), "withPrescription", s.hasRx(o) ? "1" : "0", "ctrPending", String.valueOf(pending)));
    }

    // ---- card token endpoint (the payment provider's) and vault/wallet payments ----
    private Resp paymentToken(Req r) {
        String auth = r.auth == null ? "" : r.auth.trim();
        if (!auth.equals("Basic " + s.vaultKey) && !auth.equals("Basic " + s.walletKey)) {
            return json(401, map("code", "K003", "message", "Invalid authentication credentials."));
        }
        JsonObject body = r.jsonBody();
        JsonObject card = body.has("card") && body.get("card").isJsonObject() ? body.getAsJsonObject("card") : null;
        if (card == null) return cardError("Missing card details.");
        String number = Store.str(card, "number") == null ? "" : Store.str(card, "number").replaceAll("[\\s-]", "");
        String month = Store.str(card, "expMonth"), year = Store.str(card, "expYear"), cvc = Store.str(card, "cvc");
        if (!number.matches("[0-9]{13,19}") || !luhn(number)) return cardError("The card number is invalid.");
        Integer m = Store.toInt(month), y = Store.toInt(year);
        if (m == null || m < 1 || m > 12 || y == null) return cardError("The card expiry date is invalid.");
        if (y < 100) y += 2000;
        if (YearMonth.of(y, m).isBefore(YearMonth.now())) return cardError("The card has expired.");
        if (cvc == null || !cvc.matches("[0-9]{3,4}")) return cardError("The card security code is invalid.");
        PayToken t = new PayToken();
        t.id = "pt-" + s.hex(16);
        t.number = number; t.expMonth = String.format("%02d", m); t.expYear = String.valueOf(y); t.createdAt = Instant.now().toString();
        s.payTokens.put(t.id, t);
        return json(200, map("paymentTokenId", t.id, "state", "AVAILABLE", "createdAt", t.createdAt, "updatedAt", t.createdAt,
                "issuer", issuer(number)));
    }

    private static Resp cardError(String message) { return json(422, map("code", "PY0009", "message", message)); }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String issuer(String number) {
        if (number.startsWith("4")) return "Visa";
        if (number.matches("5[1-5].*|2[2-7].*")) return "Mastercard";
        if (number.matches("3[47].*")) return "American Express";
        if (number.startsWith("35")) return "JCB";
        return "Card";
    }

    private String methodId(String accountType) {
        for (JsonElement e : s.arr("paymentMethods")) {
            if (accountType.equals(Store.str(e.getAsJsonObject(), "accountType"))) return Store.str(e.getAsJsonObject(), "pmethodID");
        }
        throw new IllegalStateException("catalog.json has no payment method of type " + accountType);
    }

    /** Places the order (if still at checkout), records a pending transaction and hands back its verification URL. */
    private Resp startTxn(Req r, Order o, String kind, PayToken token, Card card, boolean saveCard, String fname, String lname) {
        place(o);
        o.pmethodID = methodId(kind);
        Txn t = new Txn("tx-" + s.hex(12), kind, o, token, card, saveCard, fname, lname);
        s.txns.put(t.id, t);
        return ok("Please verify your payment.", map("verificationUrl", r.base + "pay/verify?txn=" + t.id));
    }

    private Resp vault(Req r, boolean saveCard) {
        Order o = payable(r);
        String fname = r.need("cardHolderFname", "card holder first name"), lname = r.need("cardHolderLname", "card holder last name");
        PayToken t = s.payTokens.get(r.need("mayaPaymentToken", "payment token"));
        if (t == null) throw invalid("The payment token is invalid.");
        if (t.used) throw invalid("The payment token has already been used.");
        if (o.deliveryType == null) throw invalid("Please choose delivery or pick-up first.");
        Resp resp = startTxn(r, o, "card", t, null, saveCard, fname, lname);
        t.used = true;
        return resp;
    }

    private Resp vaultSavedCard(Req r) {
        Order o = payable(r);
        Integer id = Store.toInt(r.need("cardID", "card"));
        Card card = r.user.cards.stream().filter(c -> id != null && c.cardID == id).findFirst().orElse(null);
        if (card == null) throw invalid("The selected card is invalid.");
        return startTxn(r, o, "card", null, card, false, card.fname, card.lname);
    }

    private Resp wallet(Req r) {
        Order o = payable(r);
        return startTxn(r, o, "wallet", null, null, false, r.user.fname, r.user.lname);
    }

    /** The page behind verificationUrl: pays the order and redirects to pay/success (or pay/failure with outcome=fail). */
    private Resp verify(Req r) {
        Txn t = s.txns.get(r.p("txn", ""));
        String q = t == null ? "" : "?soID=" + t.order.soID + "&soNo=" + URLEncoder.encode(t.order.soNo, StandardCharsets.UTF_8);
        if (t == null || "cancelled".equals(t.order.status) || (!t.done && "fail".equals(r.p("outcome")))) {
            return Http.redirect(r.base + "pay/failure" + q);
        }
        if (!t.done) {
            t.done = true;
            Order o = t.order;
            Payment p = newPayment(o, o.pmethodID, "", "Confirmed");
            p.txn = t.id;
            o.paid = true;
            o.status = "paid";
            if (t.saveCard && t.token != null) saveCard(o.user, t);
        }
        return Http.redirect(r.base + "pay/success" + q);
    }

    private void saveCard(User u, Txn t) {
        String first6 = t.token.number.substring(0, 6), last4 = t.token.number.substring(t.token.number.length() - 4);
        for (Card c : u.cards) {
            if (c.first6.equals(first6) && c.last4.equals(last4) && c.expMonth.equals(t.token.expMonth) && c.expYear.equals(t.token.expYear)) return;
        }
        Card c = new Card();
        c.cardID = s.nextCard++;
        c.type = issuer(t.token.number);
        c.first6 = first6; c.last4 = last4; c.expMonth = t.token.expMonth; c.expYear = t.token.expYear;
        c.fname = t.fname; c.lname = t.lname; c.createdAt = Store.now(); c.dflt = u.cards.isEmpty();
        u.cards.add(c);
    }

    List<Object> cards(User u) { return u.cards.stream().map(c -> (Object) s.cardView(c)).toList(); }

    private Resp removeCard(Req r) {
        Integer id = Store.toInt(r.need("cardID", "card"));
        if (id == null || !r.user.cards.removeIf(c -> c.cardID == id)) throw invalid("The selected card is invalid.");
        if (!r.user.cards.isEmpty() && r.user.cards.stream().noneMatch(c -> c.dflt)) r.user.cards.get(0).dflt = true;
        return msg("Card removed.");
    }

    // ---- my orders ----
    private Resp myOrders(Req r) {
        List<Object> active = new ArrayList<>(), completed = new ArrayList<>(), cancelled = new ArrayList<>();
        List<Order> mine = new ArrayList<>();
        for (Order o : s.orders.values()) if (o.user == r.user && !"draft".equals(o.status)) mine.add(0, o);
        for (Order o : mine) {
            String type = Store.statusType(o);
            (type.equals("active") ? active : type.equals("completed") ? completed : cancelled).add(s.orderListView(o));
        }
        return ok(map("active_so", active, "completed_so", completed, "cancelled_so", cancelled, "pending_ctr", active.size(),
                "completed_ctr", completed.size(), "cancelled_ctr", cancelled.size(), "count", mine.size()));
    }

    private Resp viewOrder(Req r) {
        Order o = own(r);
        List<Object> rx = o.rx.stream().map(x -> (Object) s.rxView(x, r.base)).toList();
        return ok(map("record_header", s.header(o), "record_details", lines(o, r.base), "address_object", s.orderAddressView(o),
                "prescriptions", rx, "serial", String.valueOf(o.soID)));
    }

    private Resp cancel(Req r) {
        Order o = own(r);
        if ("completed".equals(o.status)) throw invalid("Delivered orders cannot be cancelled.");
        if ("cancelled".equals(o.status)) throw invalid("This order is already cancelled.");
        unplace(o);
        if (o.paid) for (Payment p : o.payments) p.status = "Refunded";
        o.status = "cancelled";
        o.dateCancelled = Store.now();
        return msg("Order " + o.soNo + " has been cancelled.");
    }

    private Resp reorder(Req r) {
        Order o = own(r);
        if ("draft".equals(o.status)) throw invalid("This order has not been placed yet.");
        String first = null;
        for (Line l : o.lines) {
            Product p = s.products.get(l.prodID);
            int qty = Math.min(r.user.cart.getOrDefault(l.prodID, 0) + l.qty, Math.min(s.stock(l.prodID), p.maxOrder));
            if (qty <= 0) continue;
            ShopApi.putCart(s, r.user, l.prodID, qty);
            if (first == null) first = l.prodID;
        }
        if (first == null) throw invalid("None of the items in this order are in stock.");
        return ok("The items were added to your cart.", s.cartView(r.user, first, r.base));
    }

    /** Reopens an unpaid order at checkout: its items go back in the cart and the next checkout reuses it. */
    private Resp addMore(Req r) {
        Order o = own(r);
        if (!"placed".equals(o.status) || o.paid || !o.payments.isEmpty()) throw invalid("Items can no longer be added to this order.");
        s.orders.values().removeIf(x -> x != o && x.user == r.user && "draft".equals(x.status));
        unplace(o);
        o.status = "draft";
        for (Line l : o.lines) ShopApi.putCart(s, r.user, l.prodID, r.user.cart.getOrDefault(l.prodID, 0) + l.qty);
        return ok("You can now add more items to " + o.soNo + ".", s.cartView(r.user, o.lines.get(0).prodID, r.base));
    }

    /** Test hook behind BackendStub.completeOrder: delivered, paid, points earned. */
    void complete(Order o) {
        if (!"placed".equals(o.status) && !"paid".equals(o.status)) throw invalid("Only active orders can be completed.");
        Totals t = s.totals(o);
        o.paid = true;
        o.status = "completed";
        if (t.earn > 0) s.addPoints(o.user, t.earn, 0, o.soNo, t.amountDue, "Earned on " + o.soNo);
    }
}
