// Stands in for Trakt: the authorize page (auth.trakt.tv/oauth/authorize shows a code to paste),
// the token endpoint (authorization_code with PKCE verifier check, refresh_token), revoke, and
// the sync lists /sync/watched/{movies|shows} and /sync/watchlist/{movies|shows} with
// pagination headers. Data: data/trakt/user.json; codes and tokens live in memory.
package stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Trakt {
    private final Path data;
    /** authorization code -> PKCE challenge (may be empty). */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> access = new ConcurrentHashMap<>();
    private final Map<String, Boolean> refresh = new ConcurrentHashMap<>();

    Trakt(Path data) { this.data = data; }

    void auth(Http.Req r) throws Exception {
        if (!r.path.equals("/oauth/authorize")) { r.notFound(); return; }
        if (r.p("client_id").isEmpty() || !r.p("response_type").equals("code")) { r.text(400, "text/plain", "invalid_request"); return; }
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        codes.put(code, r.p("code_challenge"));
        String redirect = r.p("redirect_uri");
        if (redirect.startsWith("http")) {
            String loc = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + (r.p("state").isEmpty() ? "" : "&state=" + r.p("state"));
            r.send(302, "text/plain", null, Map.of("Location", loc));
        } else {
            r.text(200, "text/html; charset=utf-8", "<html><body><p>Paste this code into the app:</p><code id=\"code\">" + code + "</code></body></html>");
        }
    }

    void api(Http.Req r) throws Exception {
        if (r.path.equals("/oauth/token") && r.method.equals("POST")) { token(r); return; }
        if (r.path.equals("/oauth/revoke") && r.method.equals("POST")) {
            // No client credentials are checked, unlike Trakt's revoke, which requires them; only
            // the access token is dropped, so its refresh token still works here.
            access.remove(r.form().getOrDefault("token", ""));
            r.json(200, Map.of());
            return;
        }
        String auth = r.header("Authorization");
        // Only the bearer token is checked; the trakt-api-key header that Trakt requires is
        // ignored, and tokens here never expire despite expires_in.
        if (!auth.startsWith("Bearer ") || !access.containsKey(auth.substring(7).trim())) { r.json(401, Map.of("error", "invalid_token")); return; }
        Matcher m = Pattern.compile("^/sync/(watched|watchlist)/(movies|shows)$").matcher(r.path);
        if (!m.matches()) { r.notFound(); return; }
        List<Object> all = Json.arr(Json.obj(Http.data(data.resolve("trakt/user.json"), Map.of())).get(m.group(1) + "_" + m.group(2)));
        int page = (int) Math.max(1, Http.num(r.p("page"), 1)), limit = (int) Math.max(1, Http.num(r.p("limit"), 10));
        int pages = Math.max(1, (all.size() + limit - 1) / limit);
        int from = Math.min(all.size(), (page - 1) * limit);
        List<Object> slice = new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
        r.json(200, slice, Map.of("X-Pagination-Page", Integer.toString(page), "X-Pagination-Limit", Integer.toString(limit),
            "X-Pagination-Page-Count", Integer.toString(pages), "X-Pagination-Item-Count", Integer.toString(all.size())));
    }

    /**
     * This stub never checks client_id, client_secret or redirect_uri in the form, unlike Trakt,
     * which requires matching client credentials.
     */
    private void token(Http.Req r) throws Exception {
        Map<String, String> f = r.form();
        String grant = f.getOrDefault("grant_type", "");
        if (grant.equals("authorization_code")) {
            String challenge = codes.remove(f.getOrDefault("code", ""));
            if (challenge == null) { r.json(401, Map.of("error", "invalid_grant", "error_description", "The provided authorization grant is invalid")); return; }
            if (!challenge.isEmpty()) {
                byte[] d = MessageDigest.getInstance("SHA-256").digest(f.getOrDefault("code_verifier", "").getBytes(StandardCharsets.US_ASCII));
                if (!Base64.getUrlEncoder().withoutPadding().encodeToString(d).equals(challenge)) {
                    r.json(401, Map.of("error", "invalid_grant", "error_description", "code_verifier does not match"));
                    return;
                }
            }
        } else if (grant.equals("refresh_token")) {
            if (refresh.remove(f.getOrDefault("refresh_token", "")) == null) { r.json(401, Map.of("error", "invalid_grant")); return; }
        } else { r.json(400, Map.of("error", "unsupported_grant_type")); return; }
        String at = UUID.randomUUID().toString().replace("-", ""), rt = UUID.randomUUID().toString().replace("-", "");
        access.put(at, true);
        refresh.put(rt, true);
        r.json(200, Map.of("access_token", at, "token_type", "bearer", "expires_in", 7776000, "refresh_token", rt,
            "scope", "public", "created_at", System.currentTimeMillis() / 1000));
    }
}
