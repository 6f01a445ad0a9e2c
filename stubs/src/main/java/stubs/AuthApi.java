package stubs;

import static stubs.Http.*;
import com.google.gson.*;
import java.util.*;
import java.util.regex.*;
import stubs.Http.*;
import stubs.Store.*;

/** Accounts: register, login (e-mail or social id), profile, password, OTP, delete, locations. */
final class AuthApi {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{10,13}$");
    private final Store s;

    AuthApi(Store s) { this.s = s; }

    void register(BackendStub b) {
        b.route("POST", "v2/login", false, this::login);
        b.route("POST", "v2/register", false, this::signUp);
        b.route("POST", "v2/customer/forgot_password", false, this::forgot);
        b.route("GET", "v2/customer/details", true, r -> ok(s.customerView(r.user)));
        b.route("POST", "v2/customer/update", true, this::update);
        b.route("POST", "v2/customer/password/update", true, this::password);
        b.route("POST", "v2/customer/mobile/update/otp", false, this::sendOtp);
        b.route("POST", "v2/customer/mobile/validate/otp", false, this::validateOtp);
        b.route("POST", "v2/customer/delete/send-verification", true, this::sendDeleteCode);
        b.route("POST", "v2/customer/delete/verify", true, this::verifyDeleteCode);
        b.route("POST", "v2/customer/delete", true, this::delete);
        b.route("GET", "v2/provinces/all", false, r -> ok(s.arr("provinces")));
        b.route("GET", "v2/cities/all", false, r -> ok(filter(s.arr("cities"), "provinceID", r.p("provinceID"))));
        b.route("GET", "v2/barangays/all", false, r -> ok(filter(s.arr("barangays"), "cityID", r.need("cityID", "city"))));
    }

    private static List<JsonElement> filter(JsonArray items, String key, String value) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : items) {
            if (value == null || value.isBlank() || value.trim().equals(e.getAsJsonObject().get(key).getAsString())) out.add(e);
        }
        return out;
    }

    User byEmail(String email) {
        for (User u : s.users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    String issueToken(User u) {
        String token = s.hex(24);
        s.tokens.put(token, u);
        return token;
    }

    private static void checkPassword(String pw, String confirm) {
        if (pw.length() < 6 || !pw.matches(".*[A-Z].*") || !pw.matches(".*[a-z].*") || !pw.matches(".*[0-9].*")) {
            throw invalid("The password must be at least 6 characters and contain an uppercase letter, a lowercase letter and a digit.");
        }
        if (!pw.equals(confirm)) throw invalid("The password confirmation does not match.");
    }

    private static String checkMobile(String mobile) {
        String m = mobile.replaceAll("[\\s-]", "");
        if (!MOBILE.matcher(m).matches()) throw invalid("The mobile number must be 10 to 13 digits.");
        return m;
    }

    private Resp login(Req r) {
        boolean fb = "1".equals(r.p("social_fb")), gmail = "1".equals(r.p("social_gmail")), apple = "1".equals(r.p("social_apple"));
        User user = null;
        if (fb || gmail || apple) {
            String field = fb ? "fb_id" : gmail ? "gmail_id" : "apple_id";
            String id = r.need(field, field.replace('_', ' '));
            for (User u : s.users.values()) if (id.equals(fb ? u.fbId : gmail ? u.gmailId : u.appleId)) user = u;
            if (user == null) {
                throw invalid("No account is linked to this " + (fb ? "Facebook" : gmail ? "Google" : "Apple") + " login. Please sign up first.");
            }
        } else {
            String email = r.need("username", "email");
            String password = r.need("password", "password");
            user = byEmail(email);
            if (user == null || user.password == null || !user.password.equals(password)) throw invalid("Invalid email or password.");
        }
        mergeLocalCart(user, r.p("local_cart"));
        return ok("Login successful.", map("access_token", issueToken(user), "token_type", "Bearer", "customer", s.customerView(user)));
    }

    /** The app's local cart, a JSON list of {prodID, qty, ...}; unknown or out-of-stock items are skipped. */
    private void mergeLocalCart(User u, String json) {
        if (json == null || json.isBlank()) return;
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            throw invalid("The local cart must be a JSON list.");
        }
        if (!parsed.isJsonArray()) throw invalid("The local cart must be a JSON list.");
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String id = Store.str(o, "prodID");
            Store.Product p = id == null ? null : s.products.get(id);
            if (p == null || !o.has("qty") || o.get("qty").isJsonNull()) continue;
            int want = u.cart.getOrDefault(id, 0) + (int) o.get("qty").getAsDouble();
            int qty = Math.min(want, Math.min(s.stock(id), p.maxOrder));
            if (qty > 0) ShopApi.putCart(s, u, id, qty);
        }
    }

    private Resp signUp(Req r) {
        String fname = r.need("firstname", "first name"), lname = r.need("lastname", "last name"), email = r.need("email", "email");
        if (!EMAIL.matcher(email).matches()) throw invalid("The email must be a valid email address.");
        if (r.p("email2") != null && !email.equalsIgnoreCase(r.p("email2").trim())) throw invalid("The email confirmation does not match.");
        boolean fb = "1".equals(r.p("by_fb")), gmail = "1".equals(r.p("by_gmail")), apple = "1".equals(r.p("by_apple"));
        String socialId = fb ? r.need("fb_id", "fb id") : gmail ? r.need("gmail_id", "gmail id") : apple ? r.need("apple_id", "apple id") : null;
        String password = r.p("password");
        if (socialId == null || (password != null && !password.isEmpty())) {
            password = r.need("password", "password");
            checkPassword(password, r.p("confirm_password", ""));
        } else {
            password = null;
        }
        if (byEmail(email) != null) throw invalid("The email has already been taken.");
        for (User u : s.users.values()) {
            if (socialId != null && socialId.equals(fb ? u.fbId : gmail ? u.gmailId : u.appleId)) {
                throw invalid("This social account is already registered.");
            }
        }
        String mobile = r.p("mobileNo", "").trim();
        if (!mobile.isEmpty()) {
            mobile = checkMobile(mobile);
            if (r.p("mobileNo2") != null && !mobile.equals(r.p("mobileNo2").replaceAll("[\\s-]", ""))) {
                throw invalid("The mobile number confirmation does not match.");
            }
        }
        User u = new User();
        u.id = s.nextUser++;
        u.email = email; u.password = password; u.fname = fname; u.lname = lname;
        u.bday = r.p("bday", ""); u.gender = r.p("gender", "").toLowerCase(); u.mobileNo = mobile;
        u.mobileVerified = !mobile.isEmpty() && s.verifiedMobiles.containsKey(mobile);
        if (fb) u.fbId = socialId;
        if (gmail) u.gmailId = socialId;
        if (apple) u.appleId = socialId;
        s.users.put(u.id, u);
        int welcome = s.settings.get("welcomePoints").getAsInt();
        if (welcome > 0) s.addPoints(u, welcome, 0, "WELCOME", null, "Welcome bonus");
        return ok("Registration successful.", map("access_token", issueToken(u), "token_type", "Bearer", "customer", s.customerView(u)));
    }

    private Resp update(Req r) {
        User u = r.user;
        String v;
        if ((v = r.p("fname")) != null) u.fname = required(v, "first name");
        if ((v = r.p("lname")) != null) u.lname = required(v, "last name");
        if ((v = r.p("mname")) != null) u.mname = v.trim();
        if ((v = r.p("bday")) != null) u.bday = v.trim();
        if ((v = r.p("gender")) != null) u.gender = required(v, "gender").toLowerCase();
        if ((v = r.p("streetNo")) != null) u.streetNo = v.trim();
        if ((v = r.p("news_and_updates_notification")) != null) {
            if (!v.equals("0") && !v.equals("1")) throw invalid("The news and updates notification field must be 0 or 1.");
            u.news = v;
        }
        Integer prov = idOf(r, "provinceID", "provinces", "province");
        Integer city = idOf(r, "cityID", "cities", "city");
        Integer brgy = idOf(r, "barangayID", "barangays", "barangay");
        Integer c = city != null ? city : u.cityID;
        if (city != null && prov != null && !prov.equals(s.provinceOfCity(city))) throw invalid("The selected city is not in the selected province.");
        if (brgy != null && c != null && !c.toString().equals(s.find("barangays", "id", brgy.toString()).get("cityID").getAsString())) {
            throw invalid("The selected barangay is not in the selected city.");
        }
        if (prov != null) u.provinceID = prov;
        if (city != null) u.cityID = city;
        if (brgy != null) u.barangayID = brgy;
        if ((v = r.p("mobileNo")) != null && !v.isBlank()) {
            String m = checkMobile(v);
            if (!m.equals(u.mobileNo)) {
                u.mobileNo = m;
                u.mobileVerified = s.verifiedMobiles.containsKey(m);
            }
        }
        return msg("Profile updated successfully.");
    }

    private static String required(String v, String label) {
        if (v.isBlank()) throw invalid("The " + label + " field is required.");
        return v.trim();
    }

    private Integer idOf(Req r, String field, String table, String label) {
        String v = r.p(field);
        if (v == null || v.isBlank()) return null;
        if (s.find(table, "id", v) == null) throw invalid("The selected " + label + " is invalid.");
        return Integer.valueOf(v.trim());
    }

    private Resp password(Req r) {
        String current = r.need("current_password", "current password");
        String pw = r.need("password", "password");
        if (r.user.password != null && !r.user.password.equals(current)) throw invalid("The current password is incorrect.");
        checkPassword(pw, r.p("confirm_password", ""));
        r.user.password = pw;
        return msg("Password updated successfully.");
    }

    private Resp forgot(Req r) {
        String email = r.need("email", "email");
        if (!EMAIL.matcher(email).matches()) throw invalid("The email must be a valid email address.");
        User u = byEmail(email);
        if (u == null) throw invalid("We can't find a user with that email address.");
        String code = s.code6();
        s.codes.put(u.email.toLowerCase(), code);
        System.out.println("[stub] password reset code for " + u.email + ": " + code);
        return msg("We have emailed your password reset link.");
    }

    private Resp sendOtp(Req r) {
        String mobile = checkMobile(r.need("mobileNo", "mobile number"));
        String code = s.code6();
        s.otps.put(mobile, code);
        System.out.println("[stub] OTP for " + mobile + ": " + code);
        return msg("We sent a 6-digit code to " + mobile + ".");
    }

    private Resp validateOtp(Req r) {
        String mobile = checkMobile(r.need("mobileNo", "mobile number"));
        String otp = r.need("otp", "OTP");
        if (!otp.equals(s.otps.get(mobile))) throw invalid("The OTP you entered is invalid.");
        s.otps.remove(mobile);
        s.verifiedMobiles.put(mobile, otp);
        if (r.user != null) {
            r.user.mobileNo = mobile;
            r.user.mobileVerified = true;
        }
        return msg("Mobile number verified.");
    }

    private Resp sendDeleteCode(Req r) {
        String code = s.code6();
        r.user.deleteCode = code;
        r.user.deleteVerified = false;
        s.codes.put(r.user.email.toLowerCase(), code);
        System.out.println("[stub] account deletion code for " + r.user.email + ": " + code);
        return msg("We sent a verification code to " + r.user.email + ".");
    }

    private Resp verifyDeleteCode(Req r) {
        String code = r.need("code", "code");
        if (r.user.deleteCode == null || !r.user.deleteCode.equals(code)) throw invalid("The verification code is invalid.");
        r.user.deleteVerified = true;
        return msg("Code verified.");
    }

    private Resp delete(Req r) {
        User u = r.user;
        String pw = r.need("password", "password");
        if (!u.deleteVerified) throw invalid("Please verify the code sent to your email first.");
        if (u.password != null && !u.password.equals(pw)) throw invalid("The password is incorrect.");
        s.users.remove(u.id);
        s.tokens.values().removeIf(x -> x == u);
        s.orders.values().removeIf(o -> o.user == u && "draft".equals(o.status));
        return msg("Your account has been deleted.");
    }
}
