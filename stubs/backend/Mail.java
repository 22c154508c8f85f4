// Part of the backend stand-in (see Backend): the cloud functions of the app's shell, the minimum
// app version (getMinVersionForGridApp, from the setting grid.minVersion or minVersion below) and the
// mail functions, which put each message in Backend.mailOutbox instead of sending it.
package backend;

import com.google.gson.JsonObject;

public final class Mail {

    /** Support's address, where mail without an addressee goes. */
    public static final String SUPPORT = "support@localhost";
    /** The lowest app version code the server accepts. */
    public static volatile int minVersion = Integer.getInteger("grid.minVersion", 1);

    private Mail() {
    }

    static void reset() {
        minVersion = Integer.getInteger("grid.minVersion", 1);
    }

    static void register() {
        ParseServer.functions.put("getMinVersionForGridApp", (params, user) -> {
            JsonObject versions = new JsonObject();
            versions.addProperty("android", String.valueOf(minVersion));
            return versions.toString();
        });
        ParseServer.functions.put("sendEmailToSupport", (p, user) -> send(SUPPORT, null, p.get("emailSubject").getAsString(), p.get("emailBody").getAsString()));
        ParseServer.functions.put("sendEmail", (p, user) -> send(p.get("emailTo").getAsString(),
                p.has("emailCc") ? p.get("emailCc").getAsString() : null, p.get("emailSubject").getAsString(), p.get("emailBody").getAsString()));
        ParseServer.functions.put("sendReceipt", (p, user) -> {
            StringBuilder body = new StringBuilder();
            for (String key : new String[] {"name", "total", "message", "lastFourDigits", "cardtype"})
                if (p.has(key)) body.append(key).append(": ").append(p.get(key).getAsString()).append('\n');
            return send(p.has("email") ? p.get("email").getAsString() : SUPPORT, null, "receipt", body.toString());
        });
    }

    /** Puts one message in the outbox and answers as the mail service does. */
    public static String send(String to, String cc, String subject, String body) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        if (cc != null) mail.addProperty("cc", cc);
        mail.addProperty("subject", subject);
        mail.addProperty("body", body);
        Backend.mailOutbox.add(mail);
        return "sent";
    }
}
