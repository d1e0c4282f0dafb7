/*
 * Users live in the server's users table. Sign-up stores a six-digit code on the new row and sends
 * no mail, although its answer says one was sent, so PostVerificationLink succeeds only with the
 * code stored there.
 */
package stubserver;

import org.json.JSONObject;

import java.util.Random;

/** Sign-in, sign-up and the e-mail verification code, over the users table. */
class AuthApi {

    private static final Random RANDOM = new Random();

    static void register(final StubServer s) {
        s.route("UserLogin", r -> {
            JSONObject user = byEmail(s, r.param("email"));
            if (user == null || !user.optString("password").equals(r.param("password"))) {
                return StubServer.json("msg", "error", "data", "Invalid email or password");
            }
            if (!user.optString("verified").equals("1")) {
                return StubServer.json("msg", "not verified", "data", "Please verify your email to sign in");
            }
            return StubServer.json("msg", "success", "data", StubServer.json(
                    "userID", user.getString("userID"), "profileSlug", user.getString("profileSlug"),
                    "firstName", user.getString("firstName"), "lastName", user.getString("lastName"),
                    "email", user.getString("email"), "profilePic", user.optString("profilePic"),
                    "userType", user.optString("userType")));
        });

        s.route("UserRegistration", r -> {
            String firstName = r.param("firstName").trim(), lastName = r.param("lastName").trim();
            String email = r.param("email").trim();
            if (firstName.isEmpty() || email.isEmpty() || r.param("password").isEmpty()) {
                return StubServer.json("msg", "error", "data", "Please fill in all the fields");
            }
            if (byEmail(s, email) != null) {
                return StubServer.json("msg", "error", "data", "This email is already registered");
            }
            String id = s.nextId("users", "userID");
            String slug = (firstName + "-" + lastName).toLowerCase().replaceAll("[^a-z0-9]+", "-")
                    .replaceAll("^-|-$", "");
            if (s.find("users", "profileSlug", slug) != null) slug = slug + "-" + id;
            s.table("users").put(StubServer.json("userID", id, "email", email, "password", r.param("password"),
                    "firstName", firstName, "lastName", lastName, "profileSlug", slug, "profilePic", "",
                    "userType", "parent", "verified", "0", "blocked", "0", "postLimit", "5",
                    "verificationCode", newCode()));
            return StubServer.json("msg", "success", "data", "verification mail sent");
        });

        s.route("PostVerificationLink", r -> {
            JSONObject user = r.param("code").trim().isEmpty() ? null
                    : s.find("users", "verificationCode", r.param("code").trim());
            if (user == null) {
                return StubServer.json("msg", "incorrect code");
            }
            user.put("verified", "1");
            user.remove("verificationCode");
            return StubServer.json("msg", "email verified");
        });

        s.route("ResendVerificationCode", r -> {
            JSONObject user = byEmail(s, r.param("email"));
            if (user == null || user.optString("verified").equals("1")) {
                return StubServer.json("msg", "error", "data", "No account waits for verification with this email");
            }
            user.put("verificationCode", newCode());
            return StubServer.json("msg", "success", "data", "verification mail sent");
        });
    }

    private static JSONObject byEmail(StubServer s, String email) {
        for (int i = 0; i < s.table("users").length(); i++) {
            JSONObject user = s.table("users").optJSONObject(i);
            if (user != null && user.optString("email").equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    /** The six-digit code the verification mail carries. */
    private static String newCode() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }
}
