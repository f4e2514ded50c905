/*
 * Stand-in for the game server, written for this project.
 * A plain HTTPS server on 127.0.0.1 that answers the paths the app calls, computing each answer
 * from the request and the in-memory state in World.
 *
 *   java -jar game-server-stub.jar --port 0 --dir <stateDir> [--exit-on-stdin-eof]
 *
 * At start it writes into <stateDir>: server.p12 (its key, self-signed for CN=localhost with
 * SAN DNS:localhost, IP:127.0.0.1, made by the JDK's keytool), truststore.p12 (PKCS12 trust store
 * for a client JVM's javax.net.ssl.trustStore, password in truststore.password, "changeit"),
 * port (the port it listens on) and endpoints.json (the /v1/endpoints answer).
 * There is no mail: the last sign-in code sent to an e-mail address is written to
 * <stateDir>/mail/<email>.txt, so a test on this machine can read it.
 */
package ru.lanbeto.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public final class GameServerStub {
    static final String PASSWORD = "changeit";
    static final long STARTED = System.currentTimeMillis();
    static final long CODE_TTL_MS = 600_000, RESEND_MS = 30_000, TG_TTL_MS = 300_000;
    static final int CODE_TRIES = 5;

    static final class EmailCode { String code; long sentAt, expiresAt; int triesLeft; }
    static final class TgLogin { String id; long expiresAt; String status = "pending"; Integer player; Integer linkTo; }

    final World world = new World();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Integer> streamTokens = new HashMap<>();
    /** The minimap token of each player (player id -> token), sent in /v1/sync's client.minimap. */
    final Map<Integer, String> minimapTokens = new HashMap<>();
    /** /v1/feedback messages of each player (player id -> messages, oldest first). */
    final Map<Integer, List<JSONObject>> feedback = new HashMap<>();
    int nextFeedback = 1;
    final Map<String, EmailCode> codes = new HashMap<>();
    final Map<String, TgLogin> tgLogins = new LinkedHashMap<>();
    /** /v1/telegram/code codes by code: the player (in "player") who links Telegram with it. */
    final Map<String, TgLogin> tgCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    JSONObject medalCatalog;
    final Map<String, byte[]> medalIcons = new HashMap<>();
    final File dir;
    String base;
    int rev = 1;

    GameServerStub(File dir) { this.dir = dir; }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = 0;
        File dir = new File("server-state");
        boolean stdinExit = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--dir")) dir = new File(args[++i]);
            else if (args[i].equals("--exit-on-stdin-eof")) stdinExit = true;
        }
        dir.mkdirs();
        new File(dir, "mail").mkdirs();
        GameServerStub stub = new GameServerStub(dir);
        File keyStore = stub.makeCertificate();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        int bound = server.getAddress().getPort();
        stub.base = "https://localhost:" + bound;
        stub.world.base = stub.base;
        Files.writeString(new File(dir, "port").toPath(), bound + "\n");
        Files.writeString(new File(dir, "endpoints.json").toPath(), stub.endpoints().toString());
        System.out.println("trust store " + new File(dir, "truststore.p12").getAbsolutePath() + " password " + PASSWORD);
        System.out.println("game-server-stub listening on " + stub.base);
        System.out.flush();
        if (stdinExit) {
            Thread t = new Thread(() -> {
                try { while (System.in.read() >= 0) { } } catch (IOException ignored) { }
                System.exit(0);
            });
            t.setDaemon(true);
            t.start();
        }
    }

    /** Makes the server key and the client trust store with the JDK's keytool, once per state dir. */
    File makeCertificate() throws Exception {
        File ks = new File(dir, "server.p12"), crt = new File(dir, "server.crt"), ts = new File(dir, "truststore.p12");
        if (!ks.exists() || !ts.exists()) {
            ks.delete(); crt.delete(); ts.delete();
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
            run(keytool, "-exportcert", "-rfc", "-alias", "server", "-keystore", ks.getPath(), "-storepass", PASSWORD, "-file", crt.getPath());
            run(keytool, "-importcert", "-noprompt", "-alias", "localhost", "-file", crt.getPath(),
                "-keystore", ts.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        }
        Files.writeString(new File(dir, "truststore.password").toPath(), PASSWORD + "\n");
        return ks;
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + ": " + out);
    }

    // ---- plumbing ----

    /** One answer: status, JSON (or raw bytes with a content type) and extra headers. */
    static final class Reply {
        int status = 200; Object json; byte[] bytes; String type = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();
        static Reply ok(JSONObject o) { Reply r = new Reply(); r.json = o; return r; }
        static Reply error(int status, String code) { Reply r = new Reply(); r.status = status; r.json = new JSONObject().put("error", code); return r; }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/v1/stream")) { stream(ex); return; }
            byte[] in = ex.getRequestBody().readAllBytes();
            Reply r;
            try {
                synchronized (world) { r = route(ex, path, in); }
            } catch (Exception e) {
                e.printStackTrace();
                r = Reply.error(500, "internal");
            }
            send(ex, r);
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, Reply r) throws IOException {
        byte[] out = r.bytes != null ? r.bytes : r.json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        r.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    String hex(int bytes) { byte[] b = new byte[bytes]; random.nextBytes(b); return HexFormat.of().formatHex(b); }

    /**
     * The session token comes back in the "token" field of every /v1/auth/* answer (and as the
     * cookie "session"); the app sends it back as "Authorization: Bearer <token>", or in the
     * "X-Session-Token" header, or as that cookie.
     */
    String token(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        if (a != null && a.regionMatches(true, 0, "Bearer ", 0, 7)) return a.substring(7).trim();
        String x = ex.getRequestHeaders().getFirst("X-Session-Token");
        if (x != null && !x.isBlank()) return x.trim();
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) for (String line : cookies) for (String c : line.split(";")) {
            String t = c.trim();
            if (t.startsWith("session=")) return t.substring(8);
        }
        return null;
    }

    World.Player player(HttpExchange ex) {
        String t = token(ex);
        Integer id = t == null ? null : sessions.get(t);
        return id == null ? null : world.players.get(id);
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    JSONObject endpoints() {
        String tiles = base + "/tiles";
        // The version is the start time in seconds, so a restarted stand-in's list is always newer.
        return new JSONObject().put("ver", (int) (STARTED / 1000))
            .put("api", new JSONArray().put(new JSONObject().put("url", base).put("prio", 0)))
            .put("tiles", new JSONArray().put(new JSONObject().put("url", tiles).put("prio", 0)))
            .put("canon", new JSONObject().put("api", new JSONArray().put(base)).put("tiles", new JSONArray().put(tiles)));
    }

    Reply route(HttpExchange ex, String path, byte[] in) throws Exception {
        // Uploads carry raw bytes; any body that is not a JSON object reads as {}.
        JSONObject body;
        try { body = in.length == 0 ? new JSONObject() : new JSONObject(new String(in, StandardCharsets.UTF_8)); }
        catch (org.json.JSONException e) { body = new JSONObject(); }
        switch (path) {
            case "/health":
                return Reply.ok(new JSONObject().put("ok", true).put("min_app_version", "0.8.0")
                    .put("server_version", "stub-1.0").put("server_time", System.currentTimeMillis() / 1000.0));
            case "/v1/endpoints":
                return Reply.ok(endpoints());
            case "/catalog": case "/tiles/catalog":
                return Reply.ok(new JSONObject().put("ver", 1).put("raster", base + "/tiles/raster/{z}/{x}/{y}.png")
                    .put("min_zoom", 0).put("max_zoom", 19));
            case "/v1/telemetry": {
                // A batch ("tele": {id, events}) is taken whole and acknowledged by its id.
                JSONObject tele = body.optJSONObject("tele");
                JSONObject r = new JSONObject().put("ok", true);
                if (tele != null) r.put("tele_ack", tele.optString("id"));
                return Reply.ok(r);
            }
            case "/v1/play/integrity":
                // There is no verdict service behind the stand-in: the token is not checked, so the
                // check is never passed; the answer is a refusal (the code of the client's error, if it sent one).
                // The app asks it before a sign-in, so it is answered with or without a session.
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", false).put("status", "unverified")
                    .put("code", body.optString("error", "no_verifier")));
            case "/v1/auth/email/start": return emailStart(body);
            case "/v1/auth/email/verify": return emailVerify(body);
            case "/v1/auth/telegram/start": return tgStart(body, player(ex));
            case "/v1/auth/telegram/poll": return tgPoll(body);
            case "/tg/login": return tgConfirm(query(ex));
            case "/tg/link": return tgLink(query(ex));
            case "/v1/medals": return medals(ex);
            case "/apk/index.json": return apkIndex();
            case "/v1/assets/manifest": {
                // The stand-in has no sound files: the app falls back to its own synthesised sounds.
                // The ETag follows the content; a matching If-None-Match gets 304.
                JSONObject m = new JSONObject().put("items", new JSONArray()).put("credits", new JSONArray());
                String etag = "\"" + sha256(m.toString().getBytes(StandardCharsets.UTF_8)).substring(0, 16) + "\"";
                Reply r = Reply.ok(m);
                if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) { r.status = 304; r.bytes = new byte[0]; }
                r.headers.put("ETag", etag);
                return r;
            }
            case "/v1/auth/google": case "/v1/auth/yandex":
                return providerAuth(ex, path.substring("/v1/auth/".length()), body);
            case "/v1/glyphs/check": {
                // The one pack served (basePack) is known and current; the app keeps the glyphs it has.
                String sha = body.optString("sha256", "").trim().toLowerCase();
                if (!sha.matches("[0-9a-f]{64}")) return Reply.error(400, "bad_sha256");
                boolean known = sha.equals(sha256(basePack()));
                return Reply.ok(new JSONObject().put("ok", true).put("sha256", sha).put("known", known).put("current", known)
                    .put("packs", new JSONArray()));
            }
            case "/v1/glyphs/manifest": {
                // One pack, the nodes and glyphs of the world's glyph hack (basePack, at /v1/glyphs/base.json).
                byte[] pack = basePack();
                return Reply.ok(new JSONObject().put("format", 1).put("base", base + "/v1/glyphs/").put("active", "base").put("packs", new JSONArray()
                    .put(new JSONObject().put("id", "base").put("name", "Base").put("version", "1").put("glyphs", World.GLYPHS.length)
                        .put("phrases", 0).put("sha256", sha256(pack)).put("size", pack.length).put("choosable", true))));
            }
            case "/v1/glyphs/base.json": { Reply r = new Reply(); r.bytes = basePack(); return r; }
            default:
        }
        if (path.startsWith("/tiles/") || path.startsWith("/raster/")) return tile(path);
        if (path.equals("/v1/minimap")) return minimap(query(ex));
        if (path.startsWith("/v1/medals/icon/")) {
            byte[] icon = medalIcons.get(path.substring("/v1/medals/icon/".length()).replace(".json", ""));
            if (icon == null) return Reply.error(404, "not_found");
            Reply r = new Reply(); r.bytes = icon; return r;
        }
        if (path.startsWith("/apk/")) return apkFile(ex, path.substring(5));
        if (path.matches("/v1/auth/(google|yandex)/token")) {
            // There is no provider to trade the code with: the code itself is the provider's token
            // (so it names the account at /v1/auth/google|yandex). A PKCE verifier must come with it.
            String code = body.optString("code", "").trim();
            if (code.isEmpty() || body.optString("code_verifier", "").isEmpty()) return Reply.error(400, "no_code");
            return Reply.ok(new JSONObject().put("nonce", hex(8)).put("access_token", code).put("token_type", "Bearer"));
        }
        if (path.equals("/v1/auth/key")) {
            // The key kept from the last session is that session's token: a live one signs in again.
            Integer id = sessions.get(body.optString("key", ""));
            if (id == null) return Reply.error(401, "bad_key");
            return authReply(world.players.get(id), body.getString("key"), null);
        }
        World.Player p = player(ex);
        if (path.startsWith("/map/portal/")) return mapPortal(path, p);
        if (p == null) return Reply.error(401, "unauthorized");
        p.mod = isMod(p);
        JSONObject o;
        switch (path) {
            case "/v1/auth/session":
                return authReply(p, token(ex), null);
            case "/v1/auth/logout":
                sessions.remove(token(ex));
                streamTokens.values().removeIf(id -> id == p.id && !sessions.containsValue(p.id));
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true));
            case "/v1/sync":
                o = world.sync(p, body);
                o.put("client", new JSONObject().put("map_zoom_min", 3).put("map_zoom_max", 19).put("map_pitch_max", 75).put("map_source", "raster")
                    .put("map_raster_url", base + "/tiles/raster/{z}/{x}/{y}.png")
                    .put("minimap", new JSONObject().put("enabled", true).put("url", "/v1/minimap")
                        .put("token", minimapTokens.computeIfAbsent(p.id, id -> hex(16)))
                        .put("max_width", MINIMAP_MAX_PX).put("max_height", MINIMAP_MAX_PX).put("max_zoom", 19)));
                // The map keys kept in the player's settings (/v1/me/settings) stand for the stand-in's own.
                for (String k : new String[] {"map_source", "map_style_url", "map_raster_url"})
                    if (p.settings.has(k)) o.getJSONObject("client").put(k, p.settings.get(k));
                return Reply.ok(o.put("nonce", hex(8)).put("me", world.me(p, null)));
            case "/v1/action": return action(p, body);
            case "/v1/me/faction": return faction(p, body);
            case "/v1/me/faction/change": return factionChange(p, body);
            case "/v1/me/faction/cancel":
                if (p.pendingFaction == null) return Reply.error(409, "no_pending");
                p.pendingFaction = null;
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("me", world.me(p, null)));
            case "/v1/stream/token": {
                String t = hex(16);
                streamTokens.put(t, p.id);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("token", t).put("expires_in", 600)
                    .put("path", "/v1/stream").put("rev", rev));
            }
            case "/v1/board":
                return Reply.ok(world.board(p).put("nonce", hex(8)));
            case "/v1/recursion/preview":
                return Reply.ok(world.recursionPreview(p).put("nonce", hex(8)));
            case "/v1/recursion":
                if (World.level(p) < 8) return Reply.error(409, "level");
                if (!body.optBoolean("confirm")) return Reply.error(400, "confirm");
                p.rounds++; p.ap = 0; p.xm = Math.min(p.xm, World.xmMax(p));
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("me", world.me(p, null)));
            case "/v1/missions/near":
                World.readPosition(p, body);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("active_max", 3).put("missions", world.missionsNear(p)));
            case "/v1/missions/submit": {
                Object id = world.submitMission(p, body);
                if (id instanceof String) return Reply.error(400, (String) id);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("id", id));
            }
            case "/v1/missions/abandon":
                if (!world.missions.containsKey(body.optInt("id", -1))) return Reply.error(404, "no_mission");
                p.missionDone.remove(body.optInt("id"));
                p.missionsStarted.remove(body.optInt("id"));
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true));
            case "/v1/portal/rename": {
                World.Portal q = world.portals.get(body.optInt("portal_id", -1));
                if (q == null) return Reply.error(404, "no_portal");
                String name = body.optString("name", "").trim();
                // The codes the app's rename form knows: name_required, too_long, no_changes, rename_pending.
                if (name.isEmpty()) return Reply.error(400, "name_required");
                if (name.length() > 80) return Reply.error(400, "too_long");
                if (name.length() < 3) return Reply.error(400, "bad_name");
                if (name.equals(q.name)) return Reply.error(409, "no_changes");
                // A player's suggestion for a spot waits for review ("<player id>:<name>"); one at a time.
                List<String> waiting = world.renames.computeIfAbsent(q.id, k -> new java.util.ArrayList<>());
                for (String w : waiting) if (w.startsWith(p.id + ":")) return Reply.error(409, "rename_pending");
                waiting.add(p.id + ":" + name);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true));
            }
            case "/v1/upload/ticket": {
                String id = hex(12);
                uploads.put(id, null);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("id", id).put("upload_id", id)
                    .put("url", base + "/v1/upload/" + id).put("max_bytes", MAX_UPLOAD));
            }
            case "/v1/portal/submit": return portalSubmit(p, body);
            case "/v1/portal/photo": return portalPhoto(p, body);
            case "/v1/link_check":
                return Reply.ok(world.linkCheck(p, body).put("nonce", hex(8)));
            case "/v1/me/settings":
                // Each key of the body is kept in me.settings.
                // The notification keys are kept in me.settings.notify, where the app reads them.
                for (String k : body.keySet())
                    if (k.matches("push|attack|links_fields|quiet_from|quiet_to|tz")) {
                        if (!p.settings.has("notify")) p.settings.put("notify", new JSONObject());
                        p.settings.getJSONObject("notify").put(k, body.get(k));
                    } else p.settings.put(k, body.get(k));
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("settings", p.settings).put("me", world.me(p, null)));
            case "/v1/missions/start": {
                World.Mission m = world.missions.get(body.optInt("mission_id", body.optInt("id", -1)));
                if (m == null) return Reply.error(404, "no_mission");
                int active = 0;
                for (World.Mission x : world.missions.values())
                    if ("active".equals(world.mission(x, p).getString("state"))) active++;
                String state = world.mission(m, p).getString("state");
                if (state.equals("new") && active >= 3) return Reply.error(409, "active_max");
                p.missionsStarted.add(m.id);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("id", m.id).put("title", m.title)
                    .put("mission", world.mission(m, p)));
            }
            case "/v1/missions/answer": return missionAnswer(p, body);
            case "/v1/glyphs/mine": return glyphsMine(p, body);
            case "/v1/glyphs/mine/get": {
                // A set the player does not own gives info null.
                JSONObject set = p.glyphSets.get(body.optString("sha256", "").toLowerCase());
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("info", set == null ? JSONObject.NULL : glyphSetRow(p, set)));
            }
            case "/v1/inserts": {
                JSONArray cards = new JSONArray();
                for (int id : p.inserts.keySet()) cards.put(world.insert(id, p));
                return Reply.ok(world.insertsSummary(p).put("nonce", hex(8)).put("inserts", cards));
            }
            case "/v1/inserts/read": {
                JSONArray ids = body.optJSONArray("ids");
                if (ids == null || ids.isEmpty()) return Reply.error(400, "no_ids");
                for (int i = 0; i < ids.length(); i++) if (p.inserts.containsKey(ids.optInt(i))) p.insertsRead.add(ids.optInt(i));
                return Reply.ok(world.insertsSummary(p).put("nonce", hex(8)).put("ok", true));
            }
            case "/v1/notices/read": {
                // Marks the player's notices up to "up_to" (by id) read; the reply gives how many stay unread.
                int upTo = body.optInt("up_to", -1);
                if (upTo < 0) return Reply.error(400, "no_up_to");
                for (JSONObject n : p.notices) if (n.getInt("id") <= upTo) n.put("read", true);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("unread", world.notices(p).getInt("unread")));
            }
            case "/v1/photo/report": case "/v1/portal/report": {
                // A report of a photo or a spot: it counts in the moderation summary's reasons of its kind.
                String kind = path.startsWith("/v1/photo/") ? "photo" : "portal";
                int id = body.optInt("id", -1);
                boolean found = kind.equals("portal") && world.portals.containsKey(id);
                for (World.Portal q : world.portals.values()) for (JSONObject ph : q.photos) found |= kind.equals("photo") && ph.getInt("id") == id;
                if (!found) return Reply.error(404, "no_" + kind);
                String reason = body.optString("kind", "").trim(), text = body.optString("text", "").trim();
                if (reason.isEmpty()) return Reply.error(400, "bad_kind");
                if (text.length() > 500) return Reply.error(400, "too_long");
                World.Report r = new World.Report();
                r.id = world.nextReport++; r.from = p.id; r.about = id; r.kind = kind; r.reason = reason; r.note = text;
                r.ts = System.currentTimeMillis() / 1000.0;
                world.reports.add(r);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("id", r.id));
            }
            case "/v1/portal/limits":
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("limits", subLimits(p)));
            case "/v1/portal/mine": {
                // The player's own submissions (My submissions).
                JSONArray items = new JSONArray();
                // A rejected one carries why: the first reason the council gave against it.
                for (World.Sub s : world.subs.values()) if (s.author == p.id) {
                    JSONObject row = world.sub(s, p); JSONArray why = row.getJSONArray("down_reasons");
                    items.put(row.put("reason", !s.status.equals("rejected") ? JSONObject.NULL : why.length() > 0 ? why.getJSONObject(0).getString("label") : "The council voted against it."));
                }
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("items", items));
            }
            case "/v1/portal/nearby": {
                // The spots and pending submissions within NEAR_M of lat/lon (else of the player).
                double lat = body.optDouble("lat", p.lat), lon = body.optDouble("lon", p.lon);
                JSONArray ps = new JSONArray(), ss = new JSONArray();
                for (World.Portal q : world.portals.values()) if (World.dist(lat, lon, q.lat, q.lon) <= NEAR_M)
                    ps.put(new JSONObject().put("id", q.id).put("name", q.name).put("lat", q.lat).put("lon", q.lon));
                for (World.Sub s : world.subs.values()) if (s.status.equals("pending") && World.dist(lat, lon, s.lat, s.lon) <= NEAR_M)
                    ss.put(new JSONObject().put("id", s.id).put("name", s.name).put("lat", s.lat).put("lon", s.lon));
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("portals", ps).put("subs", ss).put("min_dist_m", SUB_MIN_DIST_M).put("radius_m", NEAR_M));
            }
            case "/v1/portal/links": {
                World.Portal q = world.portals.get(body.optInt("id", -1));
                if (q == null) return Reply.error(404, "no_portal");
                JSONArray links = new JSONArray();
                for (World.Link l : world.links.values()) if (l.a == q.id || l.b == q.id) links.put(world.link(l));
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("links", links).put("total", links.length()).put("max", World.LINKS_MAX));
            }
            case "/v1/auth/take_over": {
                // This device takes the session over: the player's other sessions end.
                String t = token(ex);
                sessions.entrySet().removeIf(e -> e.getValue() == p.id && !e.getKey().equals(t));
                streamTokens.values().removeIf(id -> id == p.id);
                return authReply(p, t, null);
            }
            case "/v1/nonces": {
                JSONArray nonces = new JSONArray();
                for (int i = Math.max(1, Math.min(body.optInt("count", 1), 20)); i > 0; i--) nonces.put(hex(8));
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("nonces", nonces));
            }
            case "/v1/photo/delete": {
                // Only the author deletes a spot photo.
                for (World.Portal q : world.portals.values()) for (JSONObject ph : q.photos) if (ph.getInt("id") == body.optInt("id", -1)) {
                    if (ph.getInt("author") != p.id) return Reply.error(403, "not_author");
                    q.photos.remove(ph);
                    JSONArray all = new JSONArray();
                    for (JSONObject x : q.photos) all.put(world.photo(x, p));
                    return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("portal_id", q.id).put("photos", all));
                }
                return Reply.error(404, "no_photo");
            }
            case "/v1/missions/route": {
                // The mission's spots in step order and the length of the walk; with "steps" also its steps.
                World.Mission m;
                try { m = world.missions.get(Integer.parseInt(body.optString("mission_id", ""))); } catch (NumberFormatException e) { m = null; }
                if (m == null) return Reply.error(404, "no_mission");
                JSONArray points = new JSONArray();
                double len = 0;
                for (int i = 0; i < m.steps.size(); i++) {
                    points.put(world.point(m.steps.get(i)));
                    if (i > 0) {
                        World.Portal a = world.portals.get(m.steps.get(i - 1)), b = world.portals.get(m.steps.get(i));
                        len += World.dist(a.lat, a.lon, b.lat, b.lon);
                    }
                }
                o = new JSONObject().put("nonce", hex(8)).put("mission_id", m.id).put("points", points).put("length_m", Math.round(len));
                if (body.optBoolean("steps")) o.put("steps", world.mission(m, p).getJSONArray("steps"));
                return Reply.ok(o);
            }
            case "/v1/feedback": {
                // A message to the team {req_id, kind, text, images (Base64)}; the same req_id is one message.
                List<JSONObject> mine = feedback.computeIfAbsent(p.id, k -> new java.util.ArrayList<>());
                String req = body.optString("req_id", "");
                for (JSONObject f : mine) if (!req.isEmpty() && req.equals(f.optString("req_id"))) return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("id", f.getInt("id")));
                String text = body.optString("text", "").trim();
                if (text.isEmpty()) return Reply.error(400, "empty");
                if (text.length() > 4000) return Reply.error(400, "too_long");
                JSONArray images = body.optJSONArray("images");
                JSONObject f = new JSONObject().put("id", nextFeedback++).put("req_id", req).put("ts", System.currentTimeMillis() / 1000.0)
                    .put("source", "app").put("kind", body.optString("kind", "other")).put("text", text).put("status", "open")
                    .put("reply", JSONObject.NULL).put("reply_ts", JSONObject.NULL).put("reply_by", JSONObject.NULL).put("reply_seen", false)
                    .put("files", images == null ? 0 : images.length());
                mine.add(f);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("id", f.getInt("id")));
            }
            case "/v1/feedback/list": {
                JSONArray items = new JSONArray();
                List<JSONObject> mine = feedback.getOrDefault(p.id, List.of());
                for (int i = mine.size() - 1; i >= 0; i--) items.put(mine.get(i));
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("items", items));
            }
            case "/v1/card": {
                // The player's own card: call sign, level, AP and faction, with the avatar.
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("title", p.nick != null ? p.nick : p.name)
                    .put("body", "Level " + World.level(p) + " · " + p.ap + " AP · " + p.faction)
                    .put("image_url", p.avatar == null ? JSONObject.NULL : base + "/v1/upload/" + p.avatar));
            }
            case "/v1/content/pack":
                // No content packs are served (as with glyph packs).
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("id", JSONObject.NULL).put("version", 0).put("urls", new JSONArray()));
            case "/v1/status":
                // The notice for the player: only a pending account deletion has one.
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("message", p.deleteAt == 0 ? JSONObject.NULL
                    : "Your account will be deleted on " + java.time.Instant.ofEpochSecond((long) p.deleteAt).toString().substring(0, 10) + "."));
            case "/v1/photos/random": {
                // Any one spot photo, with its spot.
                List<JSONObject> all = new java.util.ArrayList<>();
                Map<JSONObject, Integer> at = new HashMap<>();
                for (World.Portal q : world.portals.values()) for (JSONObject ph : q.photos) { all.add(ph); at.put(ph, q.id); }
                if (all.isEmpty()) return Reply.error(404, "no_photos");
                JSONObject ph = all.get(random.nextInt(all.size()));
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("id", ph.getInt("id")).put("url", ph.getString("url")).put("portal_id", at.get(ph))
                    .put("token", body.optString("token", "")));
            }
            case "/v1/sovet/next": {
                World.Sub s = world.nextForCouncil(p);
                JSONObject sovet = world.sovet(p);
                boolean can = sovet.getBoolean("available");
                JSONObject next = new JSONObject().put("nonce", hex(8)).put("sovet", sovet).put("empty", s == null || !can);
                if (s != null && can) next.put("sub", world.sub(s, p));
                return Reply.ok(next);
            }
            default:
        }
        if (path.startsWith("/v1/upload/")) return upload(ex, path.substring("/v1/upload/".length()), in);
        if (path.matches("/v1/photos/\\d+")) {
            // One spot photo by id, with its spot.
            int id = Integer.parseInt(path.substring("/v1/photos/".length()));
            for (World.Portal q : world.portals.values()) for (JSONObject ph : q.photos)
                if (ph.getInt("id") == id) return Reply.ok(world.photo(ph, p).put("portal_id", q.id).put("nonce", hex(8)));
            return Reply.error(404, "no_photo");
        }
        if (path.startsWith("/v1/portal/submit/")) return portalSubmitEdit(ex, p, path.substring("/v1/portal/submit/".length()), body);
        if (path.startsWith("/v1/sovet/")) {
            // /v1/sovet/vote and /v1/sovet/skip name the submission in "sub_id"; /v1/sovet/{id} in the path.
            String action = path.substring("/v1/sovet/".length());
            World.Sub s;
            try { s = world.subs.get(action.equals("vote") || action.equals("skip") ? body.optInt("sub_id", -1) : Integer.parseInt(action)); } catch (NumberFormatException e) { s = null; }
            if (s == null) return Reply.error(404, "no_sub");
            if (World.level(p) < COUNCIL_LEVEL) return Reply.error(403, "level");
            if (s.author == p.id) return Reply.error(409, "own_sub");
            if (!s.status.equals("pending")) return Reply.error(409, "decided");
            String message;
            if (action.equals("skip")) {
                s.skipped.add(p.id);
                message = "Skipped: " + s.name + ".";
            } else {
                String vote = body.optString("vote", body.optString("decision", ""));
                if (vote.isEmpty()) return Reply.error(400, "no_vote");
                if (world.sovet(p).getInt("left_today") <= 0 && !s.votes.containsKey(p.id)) return Reply.error(429, "limit");
                world.vote(p, s, vote);
                message = "Your vote on " + s.name + " is counted (" + s.votes.size() + " so far).";
            }
            return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("result", s.status).put("sub", world.sub(s, p))
                .put("message", message).put("sovet", world.sovet(p)));
        }
        if (path.startsWith("/v1/mod/")) return moderation(p, path.substring("/v1/mod/".length()), body);
        Reply account = account(p, path, body, ex);
        if (account != null) return account;
        return Reply.error(404, "not_found");
    }

    static final int MAX_UPLOAD = 8 << 20, COUNCIL_LEVEL = World.COUNCIL_LEVEL;
    static final int NEAR_M = 200, SUB_MIN_DIST_M = 20, SUBS_PER_DAY = 10, GLYPH_SETS_MAX = 10, GLYPH_FILE_MAX = 131072;

    /** The submit limits: SUBS_PER_DAY submissions in any 24 h (enforced by /v1/portal/submit). */
    JSONObject subLimits(World.Player p) {
        double now = System.currentTimeMillis() / 1000.0, oldest = now;
        int used = 0;
        for (World.Sub x : world.subs.values()) if (x.author == p.id && x.createdAt > now - 86400) { used++; oldest = Math.min(oldest, x.createdAt); }
        int left = Math.max(0, SUBS_PER_DAY - used);
        JSONObject reasons = new JSONObject();
        for (String[] r : World.REASONS) reasons.put(r[0], r[1]);
        JSONObject o = new JSONObject().put("min_level", 1).put("per_day", SUBS_PER_DAY).put("used_today", used).put("left_today", left)
            .put("min_dist_m", SUB_MIN_DIST_M).put("photo_max_mb", MAX_UPLOAD >> 20).put("photo_px", 2048).put("can_submit", left > 0)
            .put("name_max", 80).put("descr_max", 500).put("app_radius_m", World.ACTION_RANGE_M).put("app_gallery", true).put("report_reasons", reasons);
        if (left == 0) o.put("refusal", "limit").put("wait_s", oldest + 86400 - now);
        return o;
    }

    /** DELETE withdraws the player's own pending submission [idText]; POST edits its name, descr or photo. */
    Reply portalSubmitEdit(HttpExchange ex, World.Player p, String idText, JSONObject body) {
        World.Sub s;
        try { s = world.subs.get(Integer.parseInt(idText)); } catch (NumberFormatException e) { s = null; }
        if (s == null || s.author != p.id) return Reply.error(404, "no_sub");
        if (!s.status.equals("pending")) return Reply.error(409, "not_editable");
        if (!ex.getRequestMethod().equals("DELETE")) {
            String name = body.optString("name", s.name).trim();
            if (name.length() < 3 || name.length() > 80) return Reply.error(400, "bad_name");
            // "photo_upload" is an upload id (or its URL); "photo" the photo itself in base64.
            String upload = body.optString("photo_upload", "");
            upload = upload.substring(upload.lastIndexOf('/') + 1);
            if (!upload.isEmpty() && uploads.get(upload) == null) return Reply.error(400, "no_upload");
            // "photo_sha": the SHA-256 of a photo already uploaded (the app's edit sends it after the upload).
            String sha = body.optString("photo_sha", "");
            if (!sha.isEmpty()) {
                for (Map.Entry<String, byte[]> u : uploads.entrySet()) if (u.getValue() != null && sha256(u.getValue()).equals(sha)) upload = u.getKey();
                if (upload.isEmpty()) return Reply.error(400, "no_upload");
            }
            if (body.has("photo")) {
                try { byte[] b = java.util.Base64.getDecoder().decode(body.optString("photo")); upload = hex(12); uploads.put(upload, b); }
                catch (IllegalArgumentException e) { return Reply.error(400, "bad_photo"); }
            }
            s.name = name; s.descr = body.optString("descr", s.descr);
            if (!upload.isEmpty()) s.upload = upload;
        } else s.status = "withdrawn";
        return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("sub", world.sub(s, p)).put("sub_id", s.id));
    }

    /** A stored own glyph set as the app lists it (its JSON stays out of the row). */
    JSONObject glyphSetRow(World.Player p, JSONObject set) {
        JSONObject row = new JSONObject();
        for (String k : set.keySet()) if (!k.equals("set")) row.put(k, set.get(k));
        return row.put("selected", set.getString("sha256").equals(p.glyphSet));
    }

    /**
     * The player's own glyph sets. "action": "" lists, "upload" {text} keeps a JSON set file (no YAML here),
     * "review" {sha256} decides at once (approved when it has a glyph with id, name and path), "select"
     * {sha256} uses an approved own set (null, or {set} naming a server set, goes back to the server's sets),
     * "delete" {sha256}. Errors name glyph_pack, so the app does not take them for a server without own sets.
     */
    Reply glyphsMine(World.Player p, JSONObject body) {
        String action = body.optString("action", ""), sha = body.optString("sha256", "").toLowerCase();
        JSONObject set = p.glyphSets.get(sha), uploaded = null;
        switch (action) {
            case "": break;
            case "upload": {
                byte[] b = body.optString("text", "").getBytes(StandardCharsets.UTF_8);
                if (b.length == 0) return Reply.error(400, "glyph_pack_empty");
                if (b.length > GLYPH_FILE_MAX) return Reply.error(413, "glyph_pack_too_large");
                JSONObject file;
                try { file = new JSONObject(new String(b, StandardCharsets.UTF_8)); } catch (org.json.JSONException e) { return Reply.error(400, "glyph_pack_bad_format"); }
                sha = sha256(b);
                boolean owned = p.glyphSets.containsKey(sha);
                if (!owned && p.glyphSets.size() >= GLYPH_SETS_MAX) return Reply.error(409, "glyph_pack_limit");
                JSONArray warnings = new JSONArray(), glyphs = file.optJSONArray("glyphs");
                int n = 0;
                if (glyphs != null) for (int i = 0; i < glyphs.length(); i++) {
                    JSONObject g = glyphs.optJSONObject(i);
                    if (g != null && g.has("id") && g.has("name") && g.has("path")) n++; else warnings.put("glyph " + (i + 1) + ": no id, name or path");
                }
                if (!file.has("id")) warnings.put("no id");
                if (!owned) p.glyphSets.put(sha, new JSONObject().put("sha256", sha).put("name", file.optString("name", "Set " + (p.glyphSets.size() + 1)))
                    .put("version", file.optString("version", "1")).put("author", p.nick != null ? p.nick : p.name).put("glyphs", n)
                    .put("phrases", file.optJSONArray("phrases") == null ? 0 : file.getJSONArray("phrases").length()).put("size", b.length)
                    .put("format", "json").put("allowed", false).put("status", "uploaded").put("uploaded_ts", System.currentTimeMillis() / 1000.0)
                    .put("warnings", warnings).put("set", file));
                uploaded = new JSONObject().put("already_owned", owned).put("approved", p.glyphSets.get(sha).getBoolean("allowed")).put("warnings", warnings);
                break;
            }
            case "review":
                if (set == null) return Reply.error(404, "glyph_pack_not_found");
                boolean ok = set.getInt("glyphs") > 0 && set.getJSONObject("set").has("id");
                set.put("status", ok ? "approved" : "rejected").put("allowed", ok).put("reason", ok ? JSONObject.NULL : "no_glyphs");
                break;
            case "select":
                if (sha.isEmpty() || sha.equals("null")) { p.glyphSet = null; break; }
                if (set == null) return Reply.error(404, "glyph_pack_not_found");
                if (!set.getBoolean("allowed")) return Reply.error(409, "glyph_pack_not_approved");
                p.glyphSet = sha;
                break;
            case "delete":
                if (p.glyphSets.remove(sha) == null) return Reply.error(404, "glyph_pack_not_found");
                if (sha.equals(p.glyphSet)) p.glyphSet = null;
                break;
            default:
                return Reply.error(400, "glyph_pack_bad_action");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject x : p.glyphSets.values()) rows.put(glyphSetRow(p, x));
        JSONObject o = new JSONObject().put("nonce", hex(8)).put("ok", true).put("sets", rows).put("can_select", true)
            .put("current_set", p.glyphSet == null ? JSONObject.NULL : p.glyphSet);
        if (p.glyphSet != null) {
            JSONObject file = p.glyphSets.get(p.glyphSet).getJSONObject("set");
            o.put("active_set", new JSONObject().put("sha256", p.glyphSet).put("id", p.glyphSet).put("user", true)
                .put("nodes", file.optJSONArray("nodes")).put("snap_r", file.opt("snap_r")).put("commands", file.optJSONArray("commands")));
            // The set's own JSON comes with the select that picked it, so the app can keep it.
            if (action.equals("select")) o.put("glyphs", new JSONObject(file.toString()).put("sha256", p.glyphSet));
        }
        if (uploaded != null) o.put("uploaded", uploaded);
        return Reply.ok(o);
    }

    /** A moderator is a player whose e-mail (account display) or name is a line of <stateDir>/mods.txt. */
    boolean isMod(World.Player p) {
        try {
            for (String line : Files.readAllLines(new File(dir, "mods.txt").toPath())) {
                String m = line.trim();
                if (!m.isEmpty() && (m.equalsIgnoreCase(p.display) || m.equalsIgnoreCase(p.name) || p.links.containsValue(m))) return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * Sign-in with a provider's token (Google, Yandex). There is no provider: a JWT's payload gives
     * "email" (else "sub"), any other token is itself the account name. With a valid session the
     * account is linked to that player.
     */
    Reply providerAuth(HttpExchange ex, String via, JSONObject body) {
        String token = body.optString("token", "").trim();
        if (token.isEmpty()) return Reply.error(400, "no_token");
        String display = token;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
                display = claims.optString("email", claims.optString("sub", token));
            } catch (RuntimeException e) {
                return Reply.error(401, "bad_token");
            }
        }
        World.Player owner = null;
        for (World.Player x : world.players.values())
            if ((via.equals(x.provider) && display.equals(x.display)) || display.equals(x.links.get(via))) owner = x;
        World.Player me = player(ex);
        if (me != null) {
            if (owner != null && owner != me) return Reply.error(409, "linked_elsewhere");
            if (owner == null) me.links.put(via, display);
            return authReply(me, token(ex), via);
        }
        if (owner == null) owner = world.newPlayer(display, via, "agent" + world.nextPlayer);
        return authReply(owner, newSession(owner), via);
    }

    static boolean validNick(String n) { return n.matches("[A-Za-z0-9_]{3,16}"); }

    boolean nickTaken(String n, World.Player self) {
        for (World.Player x : world.players.values()) if (x != self && n.equalsIgnoreCase(x.nick)) return true;
        return false;
    }

    /** The account paths (/v1/auth/unlink, /v1/me/..., /v1/player...); null for any other path. */
    Reply account(World.Player p, String path, JSONObject body, HttpExchange ex) {
        double now = System.currentTimeMillis() / 1000.0;
        String nick = body.optString("nick", "").trim();
        switch (path) {
            case "/v1/auth/unlink": {
                String provider = body.optString("provider", "");
                if (p.links.remove(provider) == null) {
                    if (!provider.equals(p.provider)) return Reply.error(404, "not_linked");
                    if (p.links.isEmpty()) return Reply.error(409, "last_account");
                    // The first linked account becomes the main one.
                    Map.Entry<String, String> e = p.links.entrySet().iterator().next();
                    p.provider = e.getKey(); p.display = e.getValue();
                    p.links.remove(e.getKey());
                }
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("me", world.me(p, null)));
            }
            case "/v1/me/nick/check": {
                String reason = !validNick(nick) ? "bad_format" : nickTaken(nick, p) ? "taken" : null;
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("nick", nick).put("ok", reason == null)
                    .put("reason", reason == null ? JSONObject.NULL : reason));
            }
            case "/v1/me/nick":
                if (ex.getRequestMethod().equals("DELETE")) {
                    // Clears the call sign; the next /v1/me/nick sets a new one.
                    if (p.nick == null) return Reply.error(409, "no_nick");
                    p.nick = null;
                    return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("nick", JSONObject.NULL).put("me", world.me(p, null)));
                }
                if (p.nick != null) return Reply.error(409, "nick_set");
                if (!validNick(nick)) return Reply.error(400, "bad_nick");
                if (nickTaken(nick, p)) return Reply.error(409, "nick_taken");
                p.nick = nick;
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("nick", nick).put("me", world.me(p, null)));
            case "/v1/me/nick/request":
                if (!validNick(nick)) return Reply.error(400, "bad_nick");
                if (nickTaken(nick, p)) return Reply.error(409, "nick_taken");
                if (nick.equals(p.nick)) return Reply.error(409, "same_nick");
                if (p.nickRequest != null && "pending".equals(p.nickRequest.getString("status"))) return Reply.error(409, "request_pending");
                p.nickRequest = new JSONObject().put("id", world.nextNickRequest++).put("new_nick", nick).put("status", "pending").put("created_ts", now);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("nick_request", p.nickRequest).put("me", world.me(p, null)));
            case "/v1/me/consent": {
                String version = body.optString("version", "");
                if (!version.equals(World.LEGAL_VERSION)) return Reply.error(409, "stale_version");
                p.legalAccepted = version;
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("me", world.me(p, null)));
            }
            case "/v1/me/delete":
                if (p.deleteAt == 0) p.deleteAt = now + World.DELETE_GRACE_DAYS * 86400.0;
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("delete_at", p.deleteAt).put("me", world.me(p, null)));
            case "/v1/me/delete/cancel":
                if (p.deleteAt == 0) return Reply.error(409, "no_delete");
                p.deleteAt = 0;
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("me", world.me(p, null)));
            case "/v1/me/export": {
                JSONArray subsOut = new JSONArray(), missionsOut = new JSONArray(), reportsOut = new JSONArray();
                for (World.Sub x : world.subs.values()) if (x.author == p.id) subsOut.put(world.sub(x, p));
                for (World.Mission m : world.missions.values()) if (m.author == p.id) missionsOut.put(world.mission(m, p));
                for (World.Report r : world.reports) if (r.from == p.id)
                    reportsOut.put(new JSONObject().put("about", r.about).put("kind", r.kind).put("note", r.note).put("ts", r.ts));
                return Reply.ok(new JSONObject().put("exported_at", now).put("me", world.me(p, null)).put("stats", world.stats(p))
                    .put("capsules", world.capsules(p)).put("submissions", subsOut).put("missions", missionsOut).put("reports", reportsOut));
            }
            case "/v1/me/avatar": {
                if (ex.getRequestMethod().equals("DELETE")) {
                    if (p.avatar == null) return Reply.error(409, "no_avatar");
                    p.avatar = null;
                    return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("avatar_url", JSONObject.NULL).put("me", world.me(p, null)));
                }
                String upload = body.optString("upload", body.optString("upload_id", ""));
                if (uploads.get(upload) == null) return Reply.error(400, "upload_missing");
                p.avatar = upload;
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("avatar_url", base + "/v1/upload/" + upload).put("me", world.me(p, null)));
            }
            case "/v1/me/stats": {
                JSONObject o = new JSONObject().put("nonce", hex(8)).put("stats", world.stats(p)).put("medals", medals(p));
                JSONObject next = World.nextLevel(p);
                if (next != null) o.put("next_level", next);
                return Reply.ok(o);
            }
            case "/v1/player": {
                World.Player x = world.players.get(body.optInt("id", -1));
                if (x == null) return Reply.error(404, "no_player");
                JSONArray titles = new JSONArray();
                for (World.Mission m : world.missions.values()) if (m.author == x.id && !"rejected".equals(m.status)) titles.put(m.title);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("player", new JSONObject().put("id", x.id).put("name", x.name)
                    .put("nick", x.nick == null ? JSONObject.NULL : x.nick).put("avatar_url", x.avatar == null ? JSONObject.NULL : base + "/v1/upload/" + x.avatar)
                    .put("faction", x.faction).put("level", World.level(x)).put("ap", x.ap).put("bot", "system".equals(x.provider)).put("since", x.since)
                    .put("stats", world.stats(x)).put("medals", new JSONArray()).put("missions", titles).put("hidden", p.hidden.contains(x.id))
                    .put("faction_changed", false).put("prev_nicks", new JSONArray()).put("rounds", x.rounds)));
            }
            case "/v1/player/hidden": {
                JSONArray list = new JSONArray();
                for (int id : p.hidden) {
                    World.Player x = world.players.get(id);
                    if (x != null) list.put(new JSONObject().put("id", x.id).put("name", x.nick != null ? x.nick : x.name)
                        .put("ts", p.hiddenAt.getOrDefault(id, 0.0)));
                }
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("players", list));
            }
            case "/v1/me/keys":
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("keys", world.keys(p)));
            case "/v1/telegram/code": {
                // There is no Telegram: opening the deeplink (a page of this server) links the account;
                // &user=<name> names the Telegram user.
                TgLogin c = new TgLogin();
                c.id = hex(4).toUpperCase();
                c.expiresAt = System.currentTimeMillis() + TG_TTL_MS;
                c.player = p.id;
                tgCodes.put(c.id, c);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("code", c.id).put("expires_at", c.expiresAt / 1000.0)
                    .put("deeplink", base + "/tg/link?code=" + c.id));
            }
            case "/v1/telegram/unlink":
                // The counterpart of /v1/telegram/code: /v1/auth/unlink for provider "telegram".
                return account(p, "/v1/auth/unlink", new JSONObject().put("provider", "telegram"), ex);
            case "/v1/me/flag": {
                // The player's flag: {value} (or {enabled}), kept in me.settings.flag.
                Object v = body.has("value") ? body.get("value") : body.opt("enabled");
                if (!(v instanceof Boolean)) return Reply.error(400, "bad_value");
                p.settings.put("flag", v);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("value", v).put("me", world.me(p, null)));
            }
            case "/v1/player/hide": {
                World.Player x = world.players.get(body.optInt("id", -1));
                if (x == null) return Reply.error(404, "no_player");
                if (x == p) return Reply.error(409, "self");
                if (body.optBoolean("hidden", true)) { if (p.hidden.add(x.id)) p.hiddenAt.put(x.id, now); } else p.hidden.remove(x.id);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("id", x.id).put("hidden", p.hidden.contains(x.id)));
            }
            case "/v1/player/report": {
                World.Player x = world.players.get(body.optInt("id", -1));
                if (x == null) return Reply.error(404, "no_player");
                if (x == p) return Reply.error(409, "self");
                String kind = body.optString("kind", "");
                if (!List.of("nick", "avatar", "cheat").contains(kind)) return Reply.error(400, "bad_kind");
                String text = body.optString("text", "").trim();
                if (text.length() > 500) return Reply.error(400, "too_long");
                World.Report r = new World.Report();
                r.id = world.nextReport++; r.from = p.id; r.about = x.id; r.kind = kind; r.note = text; r.ts = now;
                r.reason = kind.equals("cheat") ? "other" : "offensive";
                world.reports.add(r);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("id", r.id));
            }
            default:
                return null;
        }
    }

    /** /v1/mod/summary and the tabs; a body with "action" decides on an item of the tab. Only moderators. */
    Reply moderation(World.Player p, String tab, JSONObject body) {
        if (!p.mod) return Reply.error(403, "forbidden");
        if (tab.equals("summary")) {
            JSONObject reasons = new JSONObject();
            for (String k : new String[] {"photo", "nick", "portal", "report"}) reasons.put(k, world.modReasons(k));
            return Reply.ok(new JSONObject().put("nonce", hex(8)).put("counts", new JSONObject(world.modCounts(p))).put("reasons", reasons));
        }
        if (!List.of("media", "nicks", "cheats", "subs", "photos", "missions").contains(tab)) return Reply.error(404, "not_found");
        String action = body.optString("action", "");
        if (!action.isEmpty()) {
            String err = world.modDecide(p, tab, action, body);
            if (err != null) return Reply.error(err.equals("bad_action") ? 400 : err.equals("own_item") ? 409 : 404, err);
        }
        JSONArray items = world.modItems(p, tab);
        return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("items", items).put("count", items.length()));
    }

    /** PUT stores the photo of a ticket, GET returns it, DELETE drops it. */
    Reply upload(HttpExchange ex, String id, byte[] in) {
        if (!uploads.containsKey(id)) return Reply.error(404, "no_upload");
        switch (ex.getRequestMethod()) {
            case "PUT":
                if (in.length > MAX_UPLOAD) return Reply.error(413, "too_large");
                if (in.length == 0) return Reply.error(400, "empty");
                uploads.put(id, in);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("id", id).put("bytes", in.length).put("sha256", sha256(in)));
            case "DELETE":
                uploads.remove(id);
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true));
            default:
                if (uploads.get(id) == null) return Reply.error(404, "no_upload");
                Reply r = new Reply(); r.bytes = uploads.get(id); r.type = "image/jpeg"; return r;
        }
    }

    /** A photo of a portal from an upload; the first one becomes the main photo. */
    Reply portalPhoto(World.Player p, JSONObject body) {
        World.Portal q = world.portals.get(body.optInt("portal_id", -1));
        if (q == null) return Reply.error(404, "no_portal");
        String upload = body.optString("upload_id", "");
        if (uploads.get(upload) == null) return Reply.error(400, "upload_missing");
        for (JSONObject ph : q.photos)
            if (upload.equals(ph.getString("upload"))) return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("result", "ok").put("photo", world.photo(ph, p)));
        JSONObject ph = new JSONObject().put("id", world.nextPhoto++).put("upload", upload).put("url", base + "/v1/upload/" + upload)
            .put("author", p.id).put("created_ts", System.currentTimeMillis() / 1000.0)
            .put("captured_at", body.optDouble("captured_at", System.currentTimeMillis() / 1000.0));
        try {
            java.awt.image.BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(uploads.get(upload)));
            if (img != null) ph.put("w", img.getWidth()).put("h", img.getHeight());
        } catch (IOException ignored) {
            // Not an image the JDK reads: the photo has no size.
        }
        q.photos.add(ph);
        JSONArray all = new JSONArray();
        for (JSONObject x : q.photos) all.put(world.photo(x, p));
        return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("result", "ok").put("photo", world.photo(ph, p)).put("photos", all));
    }

    /**
     * A step of a mission answered at portal "portal_id" (step index "step"): the step counts as done when the player is
     * within reach of that portal and the portal is a step of the mission ("mission_id", or any
     * started one). A step with an answer (mission steps may carry one) needs it, case aside.
     */
    Reply missionAnswer(World.Player p, JSONObject body) {
        World.Portal q = world.portals.get(body.optInt("portal_id", -1));
        if (q == null) return Reply.error(404, "no_portal");
        int d = (int) Math.round(World.dist(p.lat, p.lon, q.lat, q.lon));
        if (d > World.ACTION_RANGE_M) return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", false).put("result", "too_far").put("dist_m", d).put("range_m", (int) World.ACTION_RANGE_M));
        World.Mission m = world.missions.get(body.optInt("mission_id", -1));
        if (m == null) for (World.Mission x : world.missions.values()) if (m == null && x.steps.contains(q.id) && p.missionsStarted.contains(x.id)) m = x;
        int i = m == null ? -1 : body.optInt("step", m.steps.indexOf(q.id));
        if (i < 0 || i >= m.steps.size() || m.steps.get(i) != q.id) return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", false).put("result", "not_step"));
        String want = m.answers.get(i);
        if (want != null && !want.equalsIgnoreCase(body.optString("answer", "").trim()))
            return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", false).put("result", "wrong"));
        World.Outcome o = new World.Outcome();
        world.stepDone(p, m, i, o);
        int done = p.missionDone.get(m.id).size();
        return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("result", "ok").put("mission_id", m.id)
            .put("idx", i).put("done_n", done).put("steps_n", m.steps.size()).put("completed", done >= m.steps.size())
            .put("missions", o.missions));
    }

    Reply portalSubmit(World.Player p, JSONObject body) {
        String name = body.optString("name", "").trim();
        if (name.length() < 3 || name.length() > 80) return Reply.error(400, "bad_name");
        double lat = body.optDouble("lat", Double.NaN), lon = body.optDouble("lon", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) return Reply.error(400, "bad_location");
        String upload = body.optString("upload_id", body.optString("upload", body.optString("photo", null)));
        if (upload != null && uploads.get(upload) == null) return Reply.error(400, "no_upload");
        String clientId = body.optString("client_id", "");
        // A retried send with the same client_id gets the submission made the first time.
        for (World.Sub x : world.subs.values())
            if (x.author == p.id && !clientId.isEmpty() && clientId.equals(x.clientId))
                return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("sub", world.sub(x, p)).put("sub_id", x.id));
        if (subLimits(p).getInt("left_today") == 0) return Reply.error(429, "limit");
        if (!body.optBoolean("confirm")) {
            JSONArray similar = new JSONArray();
            for (World.Portal q : world.portals.values())
                if (World.dist(lat, lon, q.lat, q.lon) < 100 && q.name.equalsIgnoreCase(name)) similar.put(q.name);
            if (similar.length() > 0) {
                Reply r = Reply.error(409, "similar_names");
                ((JSONObject) r.json).put("names", similar);
                return r;
            }
        }
        World.Sub s = new World.Sub();
        s.id = world.nextSub++; s.author = p.id; s.name = name; s.lat = lat; s.lon = lon;
        s.descr = body.optString("descr", ""); s.upload = upload; s.clientId = clientId; s.createdAt = System.currentTimeMillis() / 1000.0;
        world.subs.put(s.id, s);
        return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("sub", world.sub(s, p)).put("sub_id", s.id));
    }

    /** The glyph pack of the world's glyph hack: its nodes and glyphs (World.NODES, World.GLYPHS). */
    static byte[] basePack() {
        JSONArray nodes = new JSONArray(), glyphs = new JSONArray();
        for (double[] xy : World.NODES) nodes.put(new JSONArray().put(xy[0]).put(xy[1]));
        for (World.Glyph g : World.GLYPHS) glyphs.put(new JSONObject().put("id", g.id).put("name", g.name).put("path", World.path(g.path)));
        return new JSONObject().put("id", "base").put("name", "Base").put("version", "1").put("nodes", nodes).put("glyphs", glyphs)
            .toString().getBytes(StandardCharsets.UTF_8);
    }

    static String sha256(byte[] b) {
        try { return HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-256").digest(b)); }
        catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    /** The medal list with a small path icon for each; the ETag follows the catalog's content. */
    Reply medals(HttpExchange ex) {
        String etag = "\"" + medalCatalog().getString("version") + "\"";
        Reply r = Reply.ok(medalCatalog);
        if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) { r.status = 304; r.bytes = new byte[0]; }
        r.headers.put("ETag", etag);
        return r;
    }

    /** The medal catalog, made once. */
    JSONObject medalCatalog() {
        if (medalCatalog == null) {
            String[][] defs = {{"hacker", "Hacker", "hacks", "Hack spots"}, {"builder", "Builder", "res_deployed", "Put lamps on spots"},
                {"connector", "Connector", "links_created", "Make links"}, {"mind", "Mind", "fields_created", "Close fields"},
                {"purifier", "Purifier", "resonators_destroyed", "Put out lamps"}, {"explorer", "Explorer", "unique_portals", "Visit different spots"}};
            JSONArray list = new JSONArray();
            for (int i = 0; i < defs.length; i++) {
                StringBuilder d = new StringBuilder();
                int sides = 3 + i;
                for (int k = 0; k < sides; k++) {
                    double a = 2 * Math.PI * k / sides;
                    d.append(k == 0 ? "M" : " L").append(String.format(java.util.Locale.ROOT, "%.2f %.2f", 12 + 10 * Math.sin(a), 12 - 10 * Math.cos(a)));
                }
                byte[] icon = new JSONObject().put("v", 1).put("paths", new JSONArray().put(new JSONObject().put("d", d + " Z"))).toString()
                    .getBytes(StandardCharsets.UTF_8);
                String sha = sha256(icon);
                medalIcons.put(sha, icon);
                list.put(new JSONObject().put("key", defs[i][0]).put("label", defs[i][1]).put("stat", defs[i][2]).put("about", defs[i][3])
                    .put("how", defs[i][3]).put("order", i).put("tiers", new JSONArray().put(10).put(100).put(1000).put(5000).put(20000))
                    .put("icon", new JSONObject().put("kind", "paths").put("sha256", sha).put("url", base + "/v1/medals/icon/" + sha + ".json")));
            }
            medalCatalog = new JSONObject().put("medals", list);
            medalCatalog.put("version", sha256(list.toString().getBytes(StandardCharsets.UTF_8)).substring(0, 12));
        }
        return medalCatalog;
    }

    static final String[] TIER_NAMES = {"Bronze", "Silver", "Gold", "Platinum", "Onyx"};

    /** The player's medals by the catalog: each one's value is its stat in the player's stats, its tier the thresholds reached. */
    JSONArray medals(World.Player p) {
        JSONArray list = medalCatalog().getJSONArray("medals"), out = new JSONArray();
        JSONObject stats = world.stats(p);
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.getJSONObject(i);
            JSONArray tiers = m.getJSONArray("tiers");
            double value = stats.optDouble(m.getString("stat"), 0);
            int tier = 0;
            while (tier < tiers.length() && value >= tiers.getDouble(tier)) tier++;
            JSONObject o = new JSONObject().put("key", m.getString("key")).put("label", m.getString("label")).put("stat", m.getString("stat"))
                .put("value", value).put("tier", tier).put("tiers", tiers).put("progress", tier < tiers.length() ? value / tiers.getDouble(tier) : 1.0);
            if (tier > 0) o.put("tier_name", TIER_NAMES[tier - 1]);
            if (tier < tiers.length()) o.put("next", tiers.getDouble(tier));
            out.put(o);
        }
        return out;
    }

    /** The newest <stateDir>/apk/<name>-<version>-<code>.apk is the latest release; none gives no "latest". */
    Reply apkIndex() throws IOException {
        File[] files = new File(dir, "apk").listFiles((d, n) -> n.matches("[A-Za-z0-9._]+-[0-9][A-Za-z0-9.]*-[0-9]+\\.apk"));
        JSONObject o = new JSONObject();
        File best = null;
        if (files != null) for (File f : files) if (best == null || code(f) > code(best)) best = f;
        if (best != null) {
            byte[] b = Files.readAllBytes(best.toPath());
            String[] parts = best.getName().replace(".apk", "").split("-");
            o.put("latest", new JSONObject().put("version", parts[parts.length - 2]).put("code", code(best)).put("file", best.getName())
                .put("sha256", sha256(b)).put("size", b.length).put("notes", new JSONArray()));
        }
        return Reply.ok(o);
    }

    static int code(File f) { String n = f.getName().replace(".apk", ""); return Integer.parseInt(n.substring(n.lastIndexOf('-') + 1)); }

    /** Serves an APK of the state dir, honouring "Range: bytes=N-" for resumed downloads. */
    Reply apkFile(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dir, "apk"), name);
        if (!name.matches("[A-Za-z0-9._-]+\\.apk") || !f.isFile()) return Reply.error(404, "not_found");
        byte[] b = Files.readAllBytes(f.toPath());
        Reply r = new Reply();
        r.type = "application/vnd.android.package-archive";
        r.bytes = b;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= b.length) { r.status = 416; r.bytes = new byte[0]; return r; }
            r.status = 206;
            r.bytes = java.util.Arrays.copyOfRange(b, from, b.length);
            r.headers.put("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        }
        r.headers.put("Accept-Ranges", "bytes");
        return r;
    }

    // ---- sign-in ----

    Reply authReply(World.Player p, String token, String via) {
        JSONObject o = new JSONObject().put("nonce", hex(8)).put("me", world.me(p, endpoints())).put("token", token);
        if (via != null) o.put("via", via).put("merged", false);
        if (p.nick == null) o.put("nick_suggest", "agent" + p.id);
        Reply r = Reply.ok(o);
        r.headers.put("Set-Cookie", "session=" + token + "; Path=/; Secure; HttpOnly");
        return r;
    }

    String newSession(World.Player p) {
        String t = hex(24);
        sessions.put(t, p.id);
        return t;
    }

    static boolean validEmail(String e) {
        int at = e.indexOf('@');
        return at > 0 && at == e.lastIndexOf('@') && e.indexOf('.', at) > at + 1 && !e.endsWith(".") && !e.contains(" ");
    }

    Reply emailStart(JSONObject body) throws IOException {
        String email = body.optString("email", "").trim().toLowerCase();
        if (!validEmail(email)) return Reply.error(400, "bad_email");
        long now = System.currentTimeMillis();
        EmailCode old = codes.get(email);
        if (old != null && now - old.sentAt < RESEND_MS) {
            long wait = (old.sentAt + RESEND_MS - now + 999) / 1000;
            Reply r = Reply.error(429, "too_many");
            ((JSONObject) r.json).put("retry_after", wait);
            r.headers.put("Retry-After", String.valueOf(wait));
            return r;
        }
        EmailCode c = new EmailCode();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.sentAt = now; c.expiresAt = now + CODE_TTL_MS; c.triesLeft = CODE_TRIES;
        codes.put(email, c);
        // No mail is sent: the code goes to <stateDir>/mail/<email>.txt on this machine.
        Files.writeString(new File(new File(dir, "mail"), email + ".txt").toPath(), c.code + "\n");
        return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("expires_in", CODE_TTL_MS / 1000)
            .put("resend_in", RESEND_MS / 1000).put("tries_left", c.triesLeft));
    }

    Reply emailVerify(JSONObject body) {
        String email = body.optString("email", "").trim().toLowerCase();
        if (!validEmail(email)) return Reply.error(400, "bad_email");
        EmailCode c = codes.get(email);
        if (c == null || System.currentTimeMillis() > c.expiresAt || c.triesLeft <= 0) {
            codes.remove(email);
            return Reply.error(410, "code_expired");
        }
        if (!c.code.equals(body.optString("code", "").trim())) {
            c.triesLeft--;
            Reply r = Reply.error(400, "bad_code");
            ((JSONObject) r.json).put("tries_left", c.triesLeft);
            return r;
        }
        codes.remove(email);
        World.Player p = world.findByAccount("email", email);
        if (p == null) p = world.newPlayer(email, "email", "agent" + world.nextPlayer);
        return authReply(p, newSession(p), "email");
    }

    /** A Telegram login; with "switch" and a session, the confirmed Telegram account is linked to the session's player [me]. */
    Reply tgStart(JSONObject body, World.Player me) {
        TgLogin l = new TgLogin();
        l.id = hex(12);
        if (body.optBoolean("switch") && me != null) l.linkTo = me.id;
        l.expiresAt = System.currentTimeMillis() + TG_TTL_MS;
        tgLogins.put(l.id, l);
        // There is no Telegram: opening this page on this machine plays the user's answer
        // (add &answer=decline to decline, &user=<name> to pick the account).
        String url = base + "/tg/login?login_id=" + l.id;
        return Reply.ok(new JSONObject().put("nonce", hex(8)).put("login_id", l.id).put("url", url)
            .put("tg_url", url).put("expires_in", TG_TTL_MS / 1000));
    }

    Reply tgConfirm(Map<String, String> q) {
        TgLogin l = tgLogins.get(q.getOrDefault("login_id", ""));
        if (l == null) return Reply.error(404, "no_login");
        if (System.currentTimeMillis() > l.expiresAt) return Reply.error(410, "login_expired");
        if ("decline".equals(q.get("answer"))) l.status = "declined";
        else {
            String user = q.getOrDefault("user", "tg-user");
            World.Player p = world.findByAccount("telegram", user);
            for (World.Player x : world.players.values()) if (user.equals(x.links.get("telegram"))) p = x;
            if (l.linkTo != null && p == null) (p = world.players.get(l.linkTo)).links.put("telegram", user);
            if (p == null) p = world.newPlayer(user, "telegram", "agent" + world.nextPlayer);
            l.player = p.id;
            l.status = l.linkTo != null && p.id != l.linkTo ? "linked_elsewhere" : "ok";
        }
        return Reply.ok(new JSONObject().put("login_id", l.id).put("status", l.status));
    }

    /** The page a /v1/telegram/code deeplink opens: links Telegram user &user=<name> to the code's player. */
    Reply tgLink(Map<String, String> q) {
        TgLogin c = tgCodes.remove(q.getOrDefault("code", ""));
        if (c == null) return Reply.error(404, "no_code");
        if (System.currentTimeMillis() > c.expiresAt) return Reply.error(410, "code_expired");
        String user = q.getOrDefault("user", "tg-user");
        World.Player owner = world.findByAccount("telegram", user);
        for (World.Player x : world.players.values()) if (user.equals(x.links.get("telegram"))) owner = x;
        if (owner != null && owner.id != c.player) return Reply.error(409, "linked_elsewhere");
        world.players.get(c.player).links.put("telegram", user);
        return Reply.ok(new JSONObject().put("code", c.id).put("status", "ok"));
    }

    Reply tgPoll(JSONObject body) {
        TgLogin l = tgLogins.get(body.optString("login_id", ""));
        if (l == null) return Reply.error(410, "no_login");
        if (System.currentTimeMillis() > l.expiresAt) { tgLogins.remove(l.id); return Reply.error(410, "login_expired"); }
        if ("linked_elsewhere".equals(l.status)) { tgLogins.remove(l.id); return Reply.error(409, "linked_elsewhere"); }
        if (!"ok".equals(l.status)) {
            if ("declined".equals(l.status)) tgLogins.remove(l.id);
            return Reply.ok(new JSONObject().put("nonce", hex(8)).put("status", l.status));
        }
        tgLogins.remove(l.id);
        World.Player p = world.players.get(l.player);
        Reply r = authReply(p, newSession(p), "telegram");
        ((JSONObject) r.json).put("status", "ok");
        return r;
    }

    // ---- player ----

    Reply faction(World.Player p, JSONObject body) {
        String f = body.optString("faction", "");
        if (!f.equals("res") && !f.equals("enl")) return Reply.error(400, "bad_faction");
        if (!"neu".equals(p.faction)) return Reply.error(409, "already_chosen");
        p.faction = f;
        return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("me", world.me(p, null)));
    }

    Reply factionChange(World.Player p, JSONObject body) {
        String f = body.optString("faction", "");
        if (!f.equals("res") && !f.equals("enl")) return Reply.error(400, "bad_faction");
        if (f.equals(p.faction)) return Reply.error(409, "same_faction");
        if (p.pendingFaction != null) return Reply.error(409, "pending");
        String confirm = body.optString("nick_confirm", null);
        if (confirm != null && !confirm.equals(p.nick != null ? p.nick : p.name)) return Reply.error(400, "nick_mismatch");
        p.pendingFaction = f;
        p.pendingApplyAt = System.currentTimeMillis() / 1000.0 + 24 * 3600;
        return Reply.ok(new JSONObject().put("nonce", hex(8)).put("ok", true).put("me", world.me(p, null)));
    }

    // ---- world ----

    Reply action(World.Player p, JSONObject body) {
        if (!body.has("type")) return Reply.error(400, "no_type");
        World.Outcome o = world.action(p, body);
        if (o.ok) rev++;
        JSONObject r = new JSONObject().put("nonce", hex(8)).put("ok", o.ok).put("result", o.result)
            .put("detail", o.detail).put("me", world.me(p, null)).put("capsules", world.capsules(p))
            .put("inventory_space", world.space(p)).put("ground", world.ground(p.lat, p.lon, 1500))
            .put("pending_rewards", world.rewards(p)).put("recycle_xm", world.recycleXm(p))
            .put("item_limits", new JSONObject().put("discard_max", 100).put("drop_max", 100));
        if (o.portal != null) r.put("portal", world.portal(o.portal, p));
        if (o.missions.length() > 0) r.put("missions", o.missions);
        for (String k : o.top.keySet()) r.put(k, o.top.get(k));
        return Reply.ok(r);
    }

    Reply mapPortal(String path, World.Player viewer) {
        int id;
        try { id = Integer.parseInt(path.substring("/map/portal/".length())); } catch (NumberFormatException e) { return Reply.error(404, "no_portal"); }
        World.Portal q = world.portals.get(id);
        if (q == null) return Reply.error(404, "no_portal");
        JSONArray links = new JSONArray();
        for (World.Link l : world.links.values()) if (l.a == id || l.b == id) links.put(world.link(l));
        JSONArray fields = new JSONArray();
        for (World.Field f : world.fields.values()) if (f.a == id || f.b == id || f.c == id) fields.put(world.field(f));
        // "log": the portal's events, newest first ({ts, type, player{id, name, faction}, ...});
        // "photos": its photos, the main one first.
        JSONArray photos = new JSONArray();
        for (JSONObject ph : q.photos) photos.put(world.photo(ph, viewer));
        return Reply.ok(new JSONObject().put("portal", world.portal(q, viewer)).put("links", links).put("fields", fields)
            .put("address", String.format(java.util.Locale.ROOT, "%.5f, %.5f", q.lat, q.lon))
            .put("log", new JSONArray(q.log)).put("photos", photos));
    }

    static final int MINIMAP_MAX_PX = 640;

    /**
     * /v1/minimap?lat&lon&z&w&h&scale&t: a plain picture of w x h points times scale around lat/lon (t: the
     * player's minimap token); the X-Resolution header gives its metres per pixel at that zoom.
     */
    Reply minimap(Map<String, String> q) throws IOException {
        if (q.get("t") == null || !minimapTokens.containsValue(q.get("t"))) return Reply.error(401, "bad_token");
        double lat, lon; int z, w, h, scale;
        try {
            lat = Double.parseDouble(q.get("lat")); lon = Double.parseDouble(q.get("lon"));
            z = Integer.parseInt(q.get("z")); w = Integer.parseInt(q.get("w")); h = Integer.parseInt(q.get("h"));
            scale = Integer.parseInt(q.getOrDefault("scale", "1"));
        } catch (RuntimeException e) { return Reply.error(400, "bad_query"); }
        if (Math.abs(lat) > 85 || Math.abs(lon) > 180 || z < 0 || z > 19 || w < 1 || h < 1 || scale < 1 || scale > 4) return Reply.error(400, "bad_query");
        w = Math.min(w, MINIMAP_MAX_PX) * scale; h = Math.min(h, MINIMAP_MAX_PX) * scale;
        double mPerPx = 156543.03392 * Math.cos(Math.toRadians(lat)) / (1 << z) / scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(90, 110, 80));
        g.fillRect(0, 0, w, h);
        // The seeded spots in view, as dots.
        g.setColor(new Color(230, 230, 230));
        double mPerDegLat = 111320, mPerDegLon = 111320 * Math.cos(Math.toRadians(lat));
        for (World.Portal x : world.portals.values()) {
            int px = (int) Math.round(w / 2.0 + (x.lon - lon) * mPerDegLon / mPerPx), py = (int) Math.round(h / 2.0 - (x.lat - lat) * mPerDegLat / mPerPx);
            if (px >= 0 && py >= 0 && px < w && py < h) g.fillOval(px - 2 * scale, py - 2 * scale, 4 * scale, 4 * scale);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Reply r = new Reply();
        r.bytes = out.toByteArray();
        r.type = "image/png";
        r.headers.put("X-Resolution", String.format(java.util.Locale.ROOT, "%.4f", mPerPx));
        return r;
    }

    /** A plain 256 px tile whose shade follows z/x/y, so neighbouring tiles differ. */
    static Reply tile(String path) throws IOException {
        // The last three segments are z/x/y, as in /tiles/raster/{z}/{x}/{y}.png and /raster/{z}/{x}/{y}.png.
        String[] s = path.replace(".png", "").split("/");
        if (s.length < 4) return Reply.error(404, "not_found");
        int z, x, y;
        try { z = Integer.parseInt(s[s.length - 3]); x = Integer.parseInt(s[s.length - 2]); y = Integer.parseInt(s[s.length - 1]); }
        catch (NumberFormatException e) { return Reply.error(404, "not_found"); }
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(200 + (x * 7 + y * 3) % 40, 210 + (z * 5) % 30, 200 + (x + y) % 2 * 20));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(170, 170, 170));
        g.drawRect(0, 0, 255, 255);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Reply r = new Reply();
        r.bytes = out.toByteArray();
        r.type = "image/png";
        return r;
    }

    /** /v1/stream?token=...: an event stream that stays open and sends a comment line every 15 s. */
    void stream(HttpExchange ex) throws IOException {
        String t = query(ex).get("token");
        Integer id;
        synchronized (world) { id = t == null ? null : streamTokens.get(t); }
        if (id == null) { send(ex, Reply.error(401, "bad_token")); return; }
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream os = ex.getResponseBody();
        try {
            int last = -1;
            while (true) {
                int now;
                synchronized (world) {
                    if (!streamTokens.containsKey(t)) break;
                    now = rev;
                }
                String line = now != last ? "id: " + now + "\nevent: rev\ndata: {\"rev\":" + now + "}\n\n" : ": ping\n\n";
                last = now;
                os.write(line.getBytes(StandardCharsets.UTF_8));
                os.flush();
                Thread.sleep(15_000);
            }
        } catch (IOException | InterruptedException ignored) {
            // The client went away.
        }
    }
}
