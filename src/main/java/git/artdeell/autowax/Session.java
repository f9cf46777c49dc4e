/*
 * Wraps the app's single kind of network call together with the signed-in state. call posts a JSON
 * body to the configured server, adds the current token when signed in, and treats any status
 * other than 200 as an IOException. An answer that carries an account also updates the session's
 * copy, so the status line follows every action.
 */
package git.artdeell.autowax;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import json.JsonReader;

// The signed-in account: its id, the session token and the account as the server last sent it.
public final class Session {
    public final String user;
    public final String token;
    public volatile JsonReader account;

    // POSTs a flat JSON body, with the session token when signed in; a refusal throws.
    public static JsonReader call(String path, Map<String, ?> fields) throws IOException {
        // Read once, so the token sent and the account updated belong to the same session.
        Session session = MainActivity.session;
        // Copied into a mutable map, since callers pass Map.of, which rejects put.
        Map<String, Object> body = new HashMap<>(fields);
        if (session != null) {
            body.put("session", session.token);
        }
        HttpURLConnection con = (HttpURLConnection) new URL(GlobalState.server + path).openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", GlobalState.userAgent);
        con.setRequestProperty("Content-Type", "application/json");
        con.setUseCaches(false);
        con.setDoOutput(true);
        try (OutputStream os = con.getOutputStream()) {
            os.write(new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8));
        }
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(path + " refused: " + con.getResponseCode());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream is = con.getInputStream()) {
            // Reads until read returns -1, at most 1024 bytes each time; a 2500-byte answer takes
            // at least three reads.
            byte[] data = new byte[1024];
            int size;
            while ((size = is.read(data)) != -1)
                out.write(data, 0, size);
        }
        // A body that is not a JSON object throws IOException from JsonReader, so the callers'
        // single catch covers it too.
        JsonReader answer = new JsonReader(out.toString("UTF-8"));
        if (session != null && answer.object.has("account")) {
            session.account = answer.getObject("account");
        }
        return answer;
    }

    public Session(JsonReader login) {
        this.account = login.getObject("account");
        this.user = this.account.getString("user");
        this.token = login.getString("session");
    }
}
