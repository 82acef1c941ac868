package com.sylano.events;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: puts data on the local parse-server through its REST API with the master key (as
 * an organiser would), reads the mails the mail stand-in writes, and waits for the app's
 * asynchronous work while running the main looper.
 */
public final class Backend {
    /**
     * Holds PARSE_SERVER_URL, PARSE_APP_ID, PARSE_MASTER_KEY and MAIL_DIR, read from a path
     * relative to the working directory.
     */
    private static final Properties ENV = new Properties();

    static {
        try (FileReader reader = new FileReader("scripts/backend.env")) {
            ENV.load(reader);
        } catch (Exception e) {
            // A missing or unreadable file fails class initialisation, so every test that touches
            // Backend fails.
            throw new IllegalStateException(e);
        }
    }

    private Backend() {
    }

    /**
     * Sends one REST call and returns the response parsed as a JSON object. A status of 400 or
     * above reads the error stream and throws with the method, the path and the server's text. A
     * success body that is not a JSON object throws JSONException.
     */
    public static JSONObject request(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ENV.getProperty("PARSE_SERVER_URL") + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", ENV.getProperty("PARSE_APP_ID"));
        connection.setRequestProperty("X-Parse-Master-Key", ENV.getProperty("PARSE_MASTER_KEY"));
        connection.setRequestProperty("Content-Type", "application/json");
        // The request body is written only when one is given; GET and DELETE calls pass null.
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        if (connection.getResponseCode() >= 400) throw new IllegalStateException(method + " " + path + ": " + text);
        return new JSONObject(text);
    }

    /** Creates an object of the class; returns its objectId. */
    public static String create(String className, JSONObject fields) throws Exception {
        return request("POST", "/classes/" + className, fields).getString("objectId");
    }

    public static JSONArray find(String className, JSONObject where) throws Exception {
        // The where object is URL-encoded as Parse's query parameter, so {"actividad_id":"x"}
        // matches by that field; a null where lists the class unfiltered.
        String query = where == null ? "" : "?where=" + java.net.URLEncoder.encode(where.toString(), "UTF-8");
        return request("GET", "/classes/" + className + query, null).getJSONArray("results");
    }

    /** Deletes every object of the given classes (users and sessions too, by "_User", "_Session"). */
    public static void clear(String... classNames) throws Exception {
        for (String className : classNames) {
            // Users are deleted through /users/ rather than /classes/_User/; each objectId is
            // appended to this path.
            String path = className.equals("_User") ? "/users/" : "/classes/" + className + "/";
            // limit=1000 caps one call at a thousand objects per class; any beyond that stay.
            JSONArray results = request("GET", className.equals("_User") ? "/users?limit=1000" : "/classes/" + className + "?limit=1000", null).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                request("DELETE", path + results.getJSONObject(i).getString("objectId"), null);
            }
        }
    }

    /** Creates a user (username = email) with these fields, verified or not; returns its objectId. */
    public static String user(String email, String password, boolean verified, JSONObject fields) throws Exception {
        // JSONObject.put returns the same object, so the caller's fields gain username, email and
        // password.
        String id = request("POST", "/users", fields.put("username", email).put("email", email).put("password", password)).getString("objectId");
        // A second, master-key PUT marks the email verified, because the signup call itself sets
        // no such flag.
        if (verified) request("PUT", "/users/" + id, new JSONObject().put("emailVerified", true));
        return id;
    }

    /** The class-level permissions an organiser sets: everyone may do everything, but the denied operation (null: none). */
    public static void permit(String className, String denied) throws Exception {
        // An empty "*" list under protectedFields hides no field from anyone.
        JSONObject permissions = new JSONObject().put("protectedFields", new JSONObject().put("*", new JSONArray()));
        for (String operation : new String[]{"find", "count", "get", "create", "update", "delete", "addField"}) {
            // The denied operation gets an empty object, which grants it to no one; every other
            // operation is public. Example: permit("CheckIn", "create") blocks only creation.
            permissions.put(operation, operation.equals(denied) ? new JSONObject() : new JSONObject().put("*", true));
        }
        // The PUT sets all listed operations each time, so a later permit with null reopens what
        // an earlier call closed.
        request("PUT", "/schemas/" + className, new JSONObject().put("classLevelPermissions", permissions));
    }

    public static JSONObject pointer(String className, String objectId) throws Exception {
        // Parse's pointer encoding, used for fields such as a CheckIn's user.
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }

    public static JSONObject date(long millis) throws Exception {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The time is always written in UTC with milliseconds and a literal Z, as Parse's Date
        // type expects: date(0) gives "1970-01-01T00:00:00.000Z".
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("__type", "Date").put("iso", format.format(new java.util.Date(millis)));
    }

    /** The link of the newest mail sent to the address, or null. */
    public static String mailLink(String to) throws Exception {
        File[] mails = new File(ENV.getProperty("MAIL_DIR")).listFiles((dir, name) -> name.endsWith(".json"));
        // listFiles returns null when MAIL_DIR does not exist, which is treated as no mail.
        if (mails == null) return null;
        // Files are sorted by path and scanned from the end, so the mail taken as newest is the
        // one whose name sorts last.
        Arrays.sort(mails);
        for (int i = mails.length - 1; i >= 0; i--) {
            JSONObject mail = new JSONObject(new String(Files.readAllBytes(mails[i].toPath()), StandardCharsets.UTF_8));
            // The first match from the end wins even if it has no link, which then returns null.
            if (to.equals(mail.optString("to"))) return mail.optString("link", null);
        }
        return null;
    }

    /** Opens a link (e.g. the verification link) as a browser would. */
    public static int open(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the returned status is the link's own response, such as a
        // redirect code.
        connection.setInstanceFollowRedirects(false);
        return connection.getResponseCode();
    }

    /** Runs the main looper until the condition holds, a count is above zero or a text is set (20 s at most); returns the last result. */
    public static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        T result = null;
        while (System.currentTimeMillis() < end) {
            // Advances the paused main looper by 50 ms and runs the tasks due in that time,
            // including callbacks posted by the app.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            result = condition.call();
            // Null, FALSE, "" and Integer 0 mean not yet; any other value ends the wait. Example:
            // a child count of 0 loops, while 2 returns 2.
            if (result != null && !Boolean.FALSE.equals(result) && !"".equals(result) && !Integer.valueOf(0).equals(result)) return result;
            // A real sleep lets network threads progress between looper runs.
            Thread.sleep(50);
        }
        // On timeout the last value is returned, possibly null, false, "" or 0, so the caller's
        // assertion fails instead of await throwing.
        return result;
    }
}
