// Part of the backend stand-in (see Backend): the phone verification cloud functions. sendSmsCode
// makes a code for the number, puts it in the message at <CODE> and "sends" it to Backend.smsOutbox;
// verifySmsCode2 checks a code and, on success, stores a new apiKey on the calling user and answers
// it, which the app compares with the user it fetches.
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts implements Backend.Route {

    /** The last code sent, by number (without a country prefix or leading zeros). */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    Accounts() {
        ParseServer.functions.put("sendSmsCode", (p, user) -> {
            String number = local(p.get("number").getAsString());
            String old = codes.get(number), code;
            do {
                code = String.valueOf(1000 + random.nextInt(9000));
            } while (code.equals(old));
            codes.put(number, code);
            JsonObject sms = new JsonObject();
            sms.addProperty("to", number);
            sms.addProperty("text", p.get("message").getAsString().replace("<CODE>", code));
            Backend.smsOutbox.add(sms);
            return "sent";
        });
        ParseServer.functions.put("verifySmsCode2", (p, user) -> {
            String number = local(p.get("number").getAsString());
            JsonObject answer = new JsonObject();
            boolean right = p.get("code").getAsString().trim().equals(codes.get(number));
            answer.addProperty("result", right);
            if (right) {
                codes.remove(number);
                String apiKey = UUID.randomUUID().toString();
                if (user != null) user.addProperty("apiKey", apiKey);
                answer.addProperty("apiKey", apiKey);
            }
            return answer;
        });
    }

    @Override
    public Backend.Response handle(Backend.Request request) {
        return null; // cloud functions only, served by ParseServer
    }

    /** The number as SmsClient sends it: a '+' with the country code and any leading zeros dropped. */
    static String local(String number) {
        if (number.startsWith("+")) number = number.substring(4);
        return number.replaceFirst("^0+", "");
    }
}
