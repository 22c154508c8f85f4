// Part of the backend stand-in (see Backend): the card gateway at /cgi-bin/yaadpay/yaadpay.pl that
// YaadPayDialog and PaymentServiceImpl talk to. It is a billing stand-in: the pay page checks the
// card's form (number, expiry) and redirects with the transaction; getToken and a charge with a
// token decline (CCode 4) unless a test's own call sets `approve`, which Backend.reset() clears.
package backend;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Gateway implements Backend.Route {

    static final String PATH = "/cgi-bin/yaadpay/yaadpay.pl";
    /** Only a test sets this: while false, tokens and charges are declined. */
    public static volatile boolean approve;
    /** Card transactions of the pay page and tokens, by their id: {card, expiry (YYMM), userId, code}. */
    static final Map<String, JsonObject> transactions = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** The approved charges, oldest first: {token, amount, userId}. */
    public static final List<JsonObject> charges = Collections.synchronizedList(new ArrayList<JsonObject>());
    private static final AtomicLong ids = new AtomicLong(50000);

    static void reset() {
        approve = false;
        transactions.clear();
        tokens.clear();
        charges.clear();
    }

    @Override
    public Backend.Response handle(Backend.Request r) throws Exception {
        if (!r.path.equals(PATH)) return null;
        Map<String, String> p = r.method.equals("POST") ? r.form() : r.query;
        switch (String.valueOf(p.get("action"))) {
            case "pay":
                return r.method.equals("POST") ? payForm(p) : payPage(r.query);
            case "done":
                return html("<p>" + ("0".equals(p.get("CCode")) || "600".equals(p.get("CCode")) ? "Card received" : "Declined, code " + p.get("CCode")) + "</p>");
            case "getToken":
                return Backend.Response.text(200, getToken(p.get("TransId")));
            case "soft":
                return Backend.Response.text(200, charge(p));
            default:
                return Backend.Response.text(200, "CCode=902");
        }
    }

    /** The pay page: a form that carries the page's own parameters and asks for the card. */
    private Backend.Response payPage(Map<String, String> query) {
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"" + PATH + "\">\n");
        for (Map.Entry<String, String> e : query.entrySet())
            form.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value=\"").append(e.getValue()).append("\">\n");
        for (String field : new String[] {"CC", "Tmonth", "Tyear", "cvv", "UserId"})
            form.append("<input type=\"text\" name=\"").append(field).append("\" value=\"\">\n");
        return html(form.append("<input type=\"submit\" value=\"OK\">\n</form>").toString());
    }

    /** A card entered on the pay page: checks its form and redirects with the transaction's result. */
    private Backend.Response payForm(Map<String, String> p) throws Exception {
        String card = p.getOrDefault("CC", "").replaceAll("\\D", "");
        String expiry = expiry(p.get("Tmonth"), p.get("Tyear"));
        String code = !luhn(card) ? "33" : expiry == null ? "36" : "600";
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject transaction = new JsonObject();
        transaction.addProperty("card", card);
        transaction.addProperty("expiry", expiry);
        transaction.addProperty("userId", p.getOrDefault("UserId", ""));
        transaction.addProperty("code", code);
        transactions.put(id, transaction);
        String brand = card.startsWith("4") ? "2" : card.startsWith("5") || card.startsWith("2") ? "1" : card.startsWith("3") ? "0" : "5";
        String location = PATH + "?action=done&Id=" + id + "&CCode=" + code + "&Amount=" + p.getOrDefault("Amount", "")
                + "&L4digit=" + card.substring(Math.max(0, card.length() - 4)) + "&Brand=" + brand
                + "&UserId=" + URLEncoder.encode(p.getOrDefault("UserId", ""), "UTF-8");
        Backend.Response response = Backend.Response.text(302, "");
        response.headers.put("Location", location);
        return response;
    }

    /** A token for an accepted card transaction, with its expiry as YYMM. */
    private String getToken(String transactionId) {
        JsonObject t = transactionId == null ? null : transactions.get(transactionId);
        if (t == null) return "CCode=902";
        if (!t.get("code").getAsString().equals("600")) return "Id=" + transactionId + "&CCode=" + t.get("code").getAsString();
        if (!approve) return "Id=" + transactionId + "&CCode=4";
        String token = String.format("%019d", ids.incrementAndGet());
        tokens.put(token, t);
        return "Id=" + transactionId + "&CCode=0&Token=" + token + "&Tokef=" + t.get("expiry").getAsString();
    }

    /** A charge to a token: its expiry must match, and it is declined unless approved. */
    private String charge(Map<String, String> p) {
        JsonObject t = tokens.get(String.valueOf(p.get("CC")));
        String expiry = expiry(p.get("Tmonth"), p.get("Tyear"));
        if (t == null || !t.get("expiry").getAsString().equals(expiry)) return "CCode=33";
        if (!approve) return "CCode=4";
        JsonObject charge = new JsonObject();
        charge.addProperty("token", p.get("CC"));
        charge.addProperty("amount", p.get("Amount"));
        charge.addProperty("userId", p.get("UserId"));
        charges.add(charge);
        return "Id=" + ids.incrementAndGet() + "&CCode=0&Amount=" + p.get("Amount") + "&ACode=" + String.format("%07d", charges.size());
    }

    /** YYMM for a month and a two- or four-digit year not yet past, or null. */
    static String expiry(String month, String year) {
        try {
            int m = Integer.parseInt(month.trim()), y = Integer.parseInt(year.trim()) % 100;
            if (m < 1 || m > 12 || YearMonth.of(2000 + y, m).isBefore(YearMonth.now())) return null;
            return String.format("%02d%02d", y, m);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean luhn(String digits) {
        if (digits.length() < 8 || digits.length() > 19) return false;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    private static Backend.Response html(String body) {
        Backend.Response response = Backend.Response.text(200, "<html><body>" + body + "</body></html>");
        response.contentType = "text/html; charset=utf-8";
        return response;
    }
}
