package stubs;

import static stubs.Http.*;
import com.google.gson.*;
import java.math.*;
import java.util.*;
import stubs.Http.*;
import stubs.Store.*;

/** Catalogue, home content, search and the per-user cart. */
final class ShopApi {
    private final Store s;

    ShopApi(Store s) { this.s = s; }

    void register(BackendStub b) {
        b.route("GET", "v2/banners/all", false, this::banners);
        b.route("POST", "v2/announcements/all", false, this::announcements);
        b.route("GET", "v2/categories/all", false, r -> ok(categories(r.base)));
        b.route("GET", "v2/menu", false, this::menu);
        b.route("GET", "v2/subcategory/{}/products", false, r -> page(bySub(r.param(0)), r));
        b.route("GET", "v2/category/{}/products", false, this::byCategory);
        b.route("GET", "v2/containers/all", false, this::containers);
        b.route("GET", "v2/container/{}/products", false, r -> page(containerProducts(r.param(0)), r));
        b.route("GET", "v2/search/suggestions", false, this::suggestions);
        b.route("GET", "v2/search", false, this::search);
        b.route("GET", "v2/product/{}/view/suggestions", false, this::productSuggestions);
        b.route("GET", "v2/version", false, r -> ok(map("android_version", s.version, "red_banner_msg", s.redBanner)));
        b.route("GET", "v2/privacy", false, r -> ok(map("privacy", s.catalog.get("privacy").getAsString())));
        b.route("POST", "v2/cart/add", true, this::add);
        b.route("POST", "v2/cart/{}/update", true, this::update);
        b.route("POST", "v2/cart/{}/remove", true, this::remove);
        b.route("GET", "v2/cart/get", true, this::cart);
        b.route("POST", "v2/cart/notify_me", true, this::notifyMe);
        b.route("POST", "v2/cart/availability/check", true, r -> ok(unavailable(r.user, r.base)));
        b.route("POST", "v2/cart/availability/apply", true, this::applyAvailability);
    }

    // ---- catalogue ----
    private Resp banners(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.arr("banners")) {
            JsonObject o = e.getAsJsonObject();
            String img = r.base + "img/b" + o.get("id").getAsInt() + ".png";
            out.add(map("id", o.get("id").getAsInt(), "title", Store.str(o, "title"), "link", Store.str(o, "link"),
                    "image", img, "image_url", img, "imageUrl", img, "mobile_img", img, "ads_img", img, "ads_mobile_img", img,
                    "image_variants", map("desktop", img, "mobile", img)));
        }
        return ok(out);
    }

    private Resp announcements(Req r) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : s.arr("announcements")) {
            JsonObject o = e.getAsJsonObject();
            String img = r.base + "img/a" + o.get("id").getAsInt() + ".png";
            rows.add(map("id", o.get("id").getAsInt(), "title", Store.str(o, "title"), "description", Store.str(o, "description"),
                    "imageUrl", img, "image", img));
        }
        return ok(map("show", !rows.isEmpty(), "rows", rows));
    }

    List<Object> categories(String base) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.arr("categories")) {
            JsonObject c = e.getAsJsonObject();
            int catID = c.get("catID").getAsInt();
            String name = Store.str(c, "category");
            List<Object> subs = new ArrayList<>();
            for (JsonElement se : c.getAsJsonArray("subcategories")) {
                int subId = se.getAsJsonObject().get("subId").getAsInt();
                String sub = Store.str(se.getAsJsonObject(), "subcategory");
                subs.add(map("id", subId, "subId", subId, "subcategory", sub, "slug", slug(sub), "link", "subcategory/" + subId,
                        "parentCategoryId", catID));
            }
            out.add(map("catID", catID, "id", catID, "category", name, "category_url", "category/" + catID,
                    "category_img_url", base + "img/c" + catID + ".png", "category_img_label", name, "is_image", true,
                    "display", "1", "displayOrder", String.valueOf(catID), "status", "1", "labelExt", "png", "picExt", "png",
                    "subcategories", subs));
        }
        return out;
    }

    private static String slug(String name) { return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"); }

    private Resp menu(Req r) {
        JsonObject m = s.catalog.getAsJsonObject("menu");
        List<Object> home = new ArrayList<>();
        for (JsonElement e : s.arr("containers")) {
            JsonObject c = e.getAsJsonObject();
            home.add(map("hcID", c.get("id").getAsString(), "label", Store.str(c, "name"), "type", "container"));
        }
        return ok(map("category_menu", categories(r.base), "free_menu", m.get("free_menu"), "cert_menu", m.get("cert_menu"),
                "home_menu", home, "pharmacy_menu", m.get("pharmacy_menu"), "userData", r.user == null ? null : s.customerView(r.user)));
    }

    private List<Product> bySub(String id) {
        Integer subId = Store.toInt(id);
        if (subId == null || !s.subs.containsKey(subId)) throw invalid("The selected subcategory is invalid.");
        List<Product> out = new ArrayList<>();
        for (Product p : s.products.values()) if (p.subId == subId) out.add(p);
        return out;
    }

    private Resp byCategory(Req r) {
        Integer catID = Store.toInt(r.param(0));
        List<Product> out = new ArrayList<>();
        for (Product p : s.products.values()) if (catID != null && s.subs.get(p.subId).catID == catID) out.add(p);
        if (out.isEmpty()) throw invalid("The selected category is invalid.");
        return page(out, r);
    }

    private JsonObject container(String id) {
        JsonObject c = s.find("containers", "id", id);
        if (c == null) throw invalid("The selected container is invalid.");
        return c;
    }

    private List<Product> containerProducts(String id) {
        List<Product> out = new ArrayList<>();
        for (JsonElement e : container(id).getAsJsonArray("products")) out.add(s.products.get(e.getAsString()));
        return out;
    }

    private Resp containers(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.arr("containers")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("id").getAsInt();
            String img = r.base + "img/h" + id + ".png";
            List<Object> prods = new ArrayList<>();
            for (Product p : containerProducts(String.valueOf(id))) {
                Map<String, Object> v = s.productView(p, r.base);
                v.put("homeContainerId", id);
                if (prods.size() < s.pageSize()) prods.add(v);
            }
            out.add(map("id", id, "name", Store.str(c, "name"), "slug", slug(Store.str(c, "name")), "link", "container/" + id,
                    "ads_id", String.valueOf(id), "ads_img", img, "ads_mobile_img", img, "ads_description", Store.str(c, "name"),
                    "ads_position", String.valueOf(id), "image_variants", map("desktop", img, "mobile", img), "productsData", prods));
        }
        return ok(out);
    }

    /** PagingBaseResponse: offset from the query (the app's only paging parameter), optional limit, page size from the catalogue. */
    private Resp page(List<Product> all, Req r) {
        Integer offset = Store.toInt(r.p("offset", "0"));
        Integer limit = Store.toInt(r.p("limit", String.valueOf(s.pageSize())));
        if (offset == null || offset < 0) throw invalid("The offset must be a whole number of 0 or more.");
        if (limit == null || limit < 1) throw invalid("The limit must be a whole number of 1 or more.");
        limit = Math.min(limit, 100);
        List<Object> data = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) data.add(s.productView(all.get(i), r.base));
        return json(200, map("status", true, "message", "Success", "data", data, "hasNext", offset + limit < all.size(),
                "last_offset", offset + data.size(), "total", all.size()));
    }

    // ---- search ----
    private boolean matches(Product p, String query) {
        Store.Sub sub = s.subs.get(p.subId);
        String hay = (p.name + " " + sub.name + " " + sub.catName + " SKU-" + p.prodID).toLowerCase(Locale.ROOT);
        for (String w : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    private Resp suggestions(Req r) {
        String q = r.p("quickSearch", "").trim();
        Set<String> out = new LinkedHashSet<>();
        if (q.length() >= 3) {
            for (Product p : s.products.values()) if (out.size() < 10 && matches(p, q)) out.add(p.name);
            for (Store.Sub sub : s.subs.values()) {
                if (out.size() < 10 && sub.name.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) out.add(sub.name);
            }
        }
        return json(200, map("status", true, "message", "Success", "data", out, "product_suggestion_count", out.size()));
    }

    /** Results as SearchProductItem, plus the matching subcategories; inStock=1 (or in_stock) keeps only items in stock. */
    private Resp search(Req r) {
        String q = r.need("quickSearch", "quick search");
        String inStock = r.p("inStock", r.p("in_stock", "0"));
        boolean onlyInStock = inStock.equals("1") || inStock.equalsIgnoreCase("true");
        List<Object> data = new ArrayList<>();
        Map<Integer, Integer> subCounts = new LinkedHashMap<>();
        for (Product p : s.products.values()) {
            if (!matches(p, q) || (onlyInStock && s.stock(p.prodID) <= 0)) continue;
            Map<String, Object> v = s.productView(p, r.base);
            data.add(map("displayName", p.name, "price", v.get("price"), "prodID", p.prodID,
                    "qty", String.valueOf(r.user == null ? 0 : r.user.cart.getOrDefault(p.prodID, 0)), "sku", v.get("sku"),
                    "slug", v.get("slug"), "subcategory", v.get("subcategory"), "category", v.get("category"),
                    "inventory", String.valueOf(s.stock(p.prodID)), "image_path", v.get("image_path")));
            subCounts.merge(p.subId, 1, Integer::sum);
        }
        List<Object> subs = new ArrayList<>();
        subCounts.forEach((id, n) -> subs.add(map("subId", id, "subcategory", s.subs.get(id).name, "count", n)));
        return json(200, map("status", true, "message", "Success", "data", data, "product_result_count", data.size(), "subcategories", subs));
    }

    private Resp productSuggestions(Req r) {
        Product p = s.product(r.param(0));
        List<Object> interested = new ArrayList<>(), recent = new ArrayList<>(), others = new ArrayList<>(), last = new ArrayList<>();
        for (Product o : s.products.values()) {
            if (o != p && o.subId == p.subId && interested.size() < 6) interested.add(s.productView(o, r.base));
        }
        Set<String> bought = new LinkedHashSet<>();
        Order lastOrder = null;
        for (Order o : s.orders.values()) {
            if ("draft".equals(o.status) || o.lines.stream().noneMatch(l -> l.prodID.equals(p.prodID))) continue;
            if (o.user != r.user) o.lines.forEach(l -> bought.add(l.prodID));
            else lastOrder = o;
        }
        bought.remove(p.prodID);
        for (String id : bought) if (others.size() < 6) others.add(s.productView(s.products.get(id), r.base));
        if (lastOrder != null) {
            for (Store.Line l : lastOrder.lines) if (!l.prodID.equals(p.prodID)) last.add(s.productView(s.products.get(l.prodID), r.base));
        }
        if (r.user != null) {
            for (String id : r.user.viewed) if (!id.equals(p.prodID) && recent.size() < 6) recent.add(s.productView(s.products.get(id), r.base));
            r.user.viewed.remove(p.prodID);
            r.user.viewed.add(0, p.prodID);
            if (r.user.viewed.size() > 20) r.user.viewed.remove(20);
        }
        return ok(map("Last time you bought this item, you also bought", last, "People who bought this item also bought", others,
                "Recently viewed products", recent, "You might also be interested in these items", interested));
    }

    // ---- cart ----
    static void putCart(Store s, User u, String prodID, int qty) {
        if (qty <= 0) {
            u.cart.remove(prodID);
            u.cartIds.remove(prodID);
            return;
        }
        u.cart.put(prodID, qty);
        u.cartIds.computeIfAbsent(prodID, k -> s.nextCartId++);
    }

    private void checkQty(Product p, int qty) {
        int stock = s.stock(p.prodID);
        if (stock <= 0) throw invalid(p.name + " is out of stock.");
        if (qty > stock) throw invalid("Only " + stock + " left in stock for " + p.name + ".");
        if (qty > p.maxOrder) throw invalid("You can order at most " + p.maxOrder + " of " + p.name + ".");
    }

    private Resp add(Req r) {
        Product p = s.product(r.need("prodId", "product"));
        int qty = r.user.cart.getOrDefault(p.prodID, 0) + 1;
        checkQty(p, qty);
        putCart(s, r.user, p.prodID, qty);
        return ok("Item added to cart.", s.cartView(r.user, p.prodID, r.base));
    }

    private Resp update(Req r) {
        Product p = s.product(r.param(0));
        Integer qty = Store.toInt(r.need("qty", "quantity"));
        if (qty == null || qty < 0) throw invalid("The quantity must be a whole number of 0 or more.");
        if (qty > 0) checkQty(p, qty);
        putCart(s, r.user, p.prodID, qty);
        Map<String, Object> v = s.productView(p, r.base);
        if (qty > 0) v = s.cartView(r.user, p.prodID, r.base);
        else v.put("qty", 0);
        return ok(qty > 0 ? "Cart updated." : "Item removed from cart.", v);
    }

    private Resp remove(Req r) {
        Product p = s.product(r.param(0));
        if (!r.user.cart.containsKey(p.prodID)) throw invalid("This item is not in your cart.");
        putCart(s, r.user, p.prodID, 0);
        return msg("Item removed from cart.");
    }

    List<Object> cartItems(User u, String base) {
        List<Object> out = new ArrayList<>();
        for (String id : u.cart.keySet()) out.add(s.cartView(u, id, base));
        return out;
    }

    private Resp cart(Req r) {
        BigDecimal total = BigDecimal.ZERO, original = BigDecimal.ZERO;
        int count = 0;
        for (Map.Entry<String, Integer> e : r.user.cart.entrySet()) {
            Product p = s.products.get(e.getKey());
            total = total.add(Store.unitPrice(p).multiply(BigDecimal.valueOf(e.getValue())));
            original = original.add(p.price.multiply(BigDecimal.valueOf(e.getValue())));
            count += e.getValue();
        }
        return ok(map("products", cartItems(r.user, r.base), "ckpoints", String.valueOf(s.pointsFor(total)),
                "subtotal", Store.fmt(total), "totalAmount", Store.fmt(total), "totalSavings", Store.fmt(original.subtract(total)),
                "itemCount", count));
    }

    private Resp notifyMe(Req r) {
        Product p = s.product(r.need("prodId", "product"));
        r.user.notify.add(p.prodID);
        return ok("We will let you know when " + p.name + " is back in stock.", s.productView(p, r.base));
    }

    /** Cart rows whose stock is below the quantity in the cart. */
    List<Object> unavailable(User u, String base) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : u.cart.entrySet()) {
            int stock = s.stock(e.getKey());
            if (stock >= e.getValue()) continue;
            Map<String, Object> v = s.cartView(u, e.getKey(), base);
            v.put("qtyOnHand", stock);
            v.put("orderQty", e.getValue());
            v.put("qtySuggested", Math.min(stock, s.products.get(e.getKey()).maxOrder));
            out.add(v);
        }
        return out;
    }

    /** Clamps each short row to the stock on hand, removing rows with none, and returns the cart. */
    private Resp applyAvailability(Req r) {
        for (String id : new ArrayList<>(r.user.cart.keySet())) {
            int stock = Math.min(s.stock(id), s.products.get(id).maxOrder);
            if (stock < r.user.cart.get(id)) putCart(s, r.user, id, stock);
        }
        return ok("Your cart was updated to the stock on hand.", cartItems(r.user, r.base));
    }
}
