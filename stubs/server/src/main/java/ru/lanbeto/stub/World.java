/*
 * Stand-in for the game server, written for this project.
 * The game's state (players, portals, links, fields, items, piles) lives here, in memory, and each
 * answer is computed from the request and this state. Field names follow what the app's code
 * reads (snake_case, as in its data classes and decoders).
 */
package ru.lanbeto.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

final class World {
    static final double CENTER_LAT = 55.75, CENTER_LON = 37.62;
    static final int[] LEVEL_AP = {0, 2500, 20000, 70000, 150000, 300000, 600000, 1200000};
    static final int[] LAMP_XM = {1000, 1500, 2000, 2500, 3000, 4000, 5000, 6000};
    static final int[] DEPLOY_LIMIT = {8, 4, 4, 4, 2, 2, 1, 1};
    static final int[] FIRE_RADIUS = {42, 48, 58, 72, 90, 112, 138, 168};
    static final int[] FIRE_DAMAGE = {150, 300, 500, 900, 1200, 1500, 1800, 2700};
    static final double ACTION_RANGE_M = 40;
    static final long HACK_COOLDOWN_MS = 300_000, BURNOUT_MS = 4 * 3600_000L;
    static final int BURNOUT_N = 4, INVENTORY_CAP = 2000;
    static final long TURN_MS = 25 * 3600_000L;

    static final class Player {
        int id; String name; String nick; String faction = "neu"; String provider; String display;
        int ap, xm = 3000; double lat = CENTER_LAT, lon = CENTER_LON;
        final Map<String, Integer> inventory = new LinkedHashMap<>();
        final List<Capsule> capsules = new ArrayList<>();
        final List<JSONObject> pendingRewards = new ArrayList<>();
        String pendingFaction; double pendingApplyAt;
        int hacks, captures, resDeployed, resDestroyed, xmpFired, linksMade, fieldsMade, rounds;
        final Set<Integer> visited = new HashSet<>();
        /** The turns (epoch ms / TURN_MS) in which the player hacked. */
        final Set<Long> hackTurns = new HashSet<>();
        final Map<Integer, Set<Integer>> missionDone = new HashMap<>();
        final Set<Integer> missionsStarted = new HashSet<>(), claimedRewards = new HashSet<>();
        final JSONObject settings = new JSONObject().put("analytics", true).put("analytics_allowed", true);
        final Set<String> codesUsed = new HashSet<>();
        int badCodes; long badCodesSince;
        // Account: the moderator flag (from <stateDir>/mods.txt), the other signed-in providers, the avatar upload,
        // the call sign request, the deletion day, the accepted documents, the players this one hid.
        boolean mod; String avatar, legalAccepted; double deleteAt, since = System.currentTimeMillis() / 1000.0;
        final Map<String, String> links = new LinkedHashMap<>();
        JSONObject nickRequest;
        final Set<Integer> hidden = new HashSet<>();
        // When each hidden player was hidden; the own glyph sets (sha256 -> the set as /v1/glyphs/mine lists it,
        // its JSON under "set") and the one in use; the insert cards (id -> copies), when each was got, which are read.
        final Map<Integer, Double> hiddenAt = new HashMap<>();
        final Map<String, JSONObject> glyphSets = new LinkedHashMap<>();
        String glyphSet;
        final Map<Integer, Integer> inserts = new LinkedHashMap<>();
        final Map<Integer, Double> insertsGot = new HashMap<>();
        final Set<Integer> insertsRead = new HashSet<>();
        /** The player's notices (id, kind, ts, title, body, portal_id, count, read, sub_id), newest first. */
        final List<JSONObject> notices = new ArrayList<>();
    }

    static final class Lamp { int slot, level, energy, owner; }
    static final class Mod { int slot, owner; String item; }

    static final class Portal {
        int id; String name; double lat, lon; String faction = "neu"; Integer owner;
        final List<Lamp> lamps = new ArrayList<>();
        final List<Mod> mods = new ArrayList<>();
        final List<JSONObject> log = new ArrayList<>(), photos = new ArrayList<>();
        double rewriteUntil;
    }

    static final class Link { int id, a, b; String faction; int owner; }
    static final class Field { int id, a, b, c; String faction; int owner; long mu; double areaKm2; }
    static final class Capsule { int id; String kind, name; double createdAt; final Map<String, Integer> items = new LinkedHashMap<>(); }
    static final class Pile { int id; double lat, lon; double createdAt; Integer fromId; String fromName; final Map<String, Integer> items = new LinkedHashMap<>(); Capsule capsule; }
    static final class HackLog { long first; int n; long last; }
    static final class Mission { int id, author; String title, descr, status = "live", reason; boolean ordered, reviewed; double createdAt; final List<Integer> steps = new ArrayList<>(); final Map<Integer, String> answers = new HashMap<>(), actions = new HashMap<>(), questions = new HashMap<>(); }
    static final class Sub { int id, author; String name, descr, upload, clientId, status = "pending", kind = "new", note; double lat, lon, createdAt; final Map<Integer, String> votes = new HashMap<>(), reasons = new HashMap<>(); final Set<Integer> skipped = new HashSet<>(); }
    /** A player's report of another player: kind nick / cheat / avatar / other, a reason code and a note. */
    static final class Report { int id, from, about; String kind, reason, note; double ts; boolean open = true; }
    static final class Glyph { String id, name; int[] path; Glyph(String id, String name, int... path) { this.id = id; this.name = name; this.path = path; } }
    static final class GlyphSession { int id, portal; long startedAt; final List<Glyph> glyphs = new ArrayList<>(); }
    /** A code to redeem: what it gives, how many uses are left and when it expires (epoch s). */
    static final class Code { String code; int id, xm, ap, usesLeft; double expiresAt; final Map<String, Integer> items = new LinkedHashMap<>(); }

    final Map<Integer, Player> players = new LinkedHashMap<>();
    final Map<Integer, Portal> portals = new LinkedHashMap<>();
    final Map<Integer, Link> links = new LinkedHashMap<>();
    final Map<Integer, Field> fields = new LinkedHashMap<>();
    final Map<Integer, Pile> piles = new LinkedHashMap<>();
    /** XM globs on the ground: id to {lat, lon, xm}. */
    final Map<String, double[]> globs = new LinkedHashMap<>();
    final Map<String, HackLog> hacks = new HashMap<>();
    final Map<Integer, Mission> missions = new LinkedHashMap<>();
    final Map<Integer, Sub> subs = new LinkedHashMap<>();
    final Map<Integer, GlyphSession> glyphSessions = new HashMap<>();
    final Map<Integer, List<String>> renames = new HashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();
    int nextReport = 1, nextNickRequest = 1;
    String base = "";
    static final String LEGAL_VERSION = "2026-01";
    static final int DELETE_GRACE_DAYS = 14;
    int nextMission = 1, nextSub = 1, nextGlyphSession = 1, nextPhoto = 1;
    int nextPlayer = 100, nextLink = 1, nextField = 1, nextPile = 1, nextCapsule = 1, nextReward = 1;
    /** The on-air feed: every portal log line as an event (id, ts, kind, actor, portal, target, text_key, params), newest first. */
    final List<JSONObject> feed = new ArrayList<>();
    int nextEvent = 1, nextNotice = 1;

    /** Seeds two owner players and 24 portals on a spiral around the centre; no randomness. */
    World() {
        Player r = newPlayer("Res Keeper", "system", "ResKeeper"); r.faction = "res";
        Player e = newPlayer("Enl Keeper", "system", "EnlKeeper"); e.faction = "enl";
        for (int i = 0; i < 24; i++) {
            Portal p = new Portal();
            p.id = 1001 + i;
            p.name = "Spot " + (i + 1);
            double angle = Math.toRadians(i * 137.5), dist = i == 0 ? 10 : 35 + 40 * i;
            p.lat = CENTER_LAT + dist * Math.cos(angle) / 111_320.0;
            p.lon = CENTER_LON + dist * Math.sin(angle) / (111_320.0 * Math.cos(Math.toRadians(CENTER_LAT)));
            Player owner = i % 3 == 1 ? r : i % 3 == 2 ? e : null;
            if (owner != null) {
                p.faction = owner.faction; p.owner = owner.id;
                for (int s = 0; s < 1 + i % 8; s++) {
                    Lamp l = new Lamp(); l.slot = s; l.level = 1 + (s + i) % 3; l.energy = LAMP_XM[l.level - 1]; l.owner = owner.id;
                    p.lamps.add(l);
                }
            }
            portals.put(p.id, p);
            // An XM glob halfway between the centre and each spot, its XM growing with the distance.
            globs.put("g" + (i + 1), new double[] {(CENTER_LAT + p.lat) / 2, (CENTER_LON + p.lon) / 2, 50 + 5 * i});
        }
        Mission m = new Mission();
        m.id = nextMission++; m.author = r.id; m.title = "Route around Spot 1"; m.descr = "Four spots near the start";
        m.ordered = false; m.reviewed = true; m.createdAt = System.currentTimeMillis() / 1000.0;
        for (int i = 0; i < 4; i++) m.steps.add(1001 + i);
        missions.put(m.id, m);
        // Two codes to redeem: WELCOME gives items, XM and AP (100 uses); SPRING has expired.
        double now = System.currentTimeMillis() / 1000.0;
        code("WELCOME", 500, 250, 100, now + 365 * 86400.0, "res1", 4, "xmp1", 4, "tape_rew", 1, "tape_fwd", 1);
        code("SPRING", 0, 100, 100, now - 86400.0, "res2", 2);
    }

    void code(String text, int xm, int ap, int uses, double expiresAt, Object... items) {
        Code c = new Code();
        c.id = codes.size() + 1; c.code = text; c.xm = xm; c.ap = ap; c.usesLeft = uses; c.expiresAt = expiresAt;
        for (int i = 0; i < items.length; i += 2) c.items.put((String) items[i], (Integer) items[i + 1]);
        codes.put(text, c);
    }

    Player newPlayer(String display, String provider, String name) {
        Player p = new Player();
        p.id = nextPlayer++;
        p.name = name; p.display = display; p.provider = provider;
        p.inventory.put("res1", 8); p.inventory.put("res2", 4);
        p.inventory.put("xmp1", 6); p.inventory.put("xmp2", 2);
        p.inventory.put("shield_common", 2); p.inventory.put("heat_common", 1);
        p.inventory.put("pencil_case", 1);
        players.put(p.id, p);
        return p;
    }

    Player findByAccount(String provider, String display) {
        for (Player p : players.values()) if (provider.equals(p.provider) && display.equals(p.display)) return p;
        return null;
    }

    static int level(Player p) {
        int l = 1;
        for (int i = 0; i < LEVEL_AP.length; i++) if (p.ap >= LEVEL_AP[i]) l = i + 1;
        return l;
    }

    static int xmMax(Player p) { return 3000 + 1000 * (level(p) - 1); }

    static int portalLevel(Portal p) {
        int sum = 0;
        for (Lamp l : p.lamps) sum += l.level;
        return Math.max(1, sum / 8);
    }

    static int health(Portal p) {
        if (p.lamps.isEmpty()) return 0;
        double s = 0;
        for (Lamp l : p.lamps) s += (double) l.energy / LAMP_XM[l.level - 1];
        return (int) Math.round(100 * s / p.lamps.size());
    }

    static double dist(double lat1, double lon1, double lat2, double lon2) {
        double r = 6_371_000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static int count(Map<String, Integer> m, String k) { return m.getOrDefault(k, 0); }

    static void add(Map<String, Integer> m, String k, int n) {
        int v = m.getOrDefault(k, 0) + n;
        if (v > 0) m.put(k, v); else m.remove(k);
    }

    static int total(Map<String, Integer> m) { int s = 0; for (int v : m.values()) s += v; return s; }

    int used(Player p) {
        int s = total(p.inventory);
        for (Capsule c : p.capsules) s += total(c.items);
        return s;
    }

    // ---- JSON views ----

    JSONObject me(Player p, JSONObject endpoints) {
        int lvl = level(p);
        JSONObject o = new JSONObject()
            .put("id", p.id).put("name", p.name).put("faction", p.faction).put("status", "ok")
            .put("cooldown_until", 0).put("ap", p.ap).put("level", lvl)
            .put("xm", p.xm).put("xm_max", xmMax(p)).put("inventory", new JSONObject(p.inventory))
            .put("nick", p.nick == null ? JSONObject.NULL : p.nick)
            .put("account", new JSONObject().put("provider", p.provider).put("display", p.display))
            .put("accounts", new JSONArray().put(new JSONObject().put("provider", p.provider).put("display", p.display)))
            .put("needs_faction", "neu".equals(p.faction)).put("mod_access_known", true)
            .put("telegram_linked", "telegram".equals(p.provider) || p.links.containsKey("telegram"))
            .put("level_ap", LEVEL_AP[lvl - 1]).put("max_level", 8).put("ap_total", p.ap)
            .put("pending_rewards", rewards(p)).put("rounds", p.rounds).put("xp_bonus_pct", 5 * p.rounds)
            .put("settings", p.settings);
        if (lvl < 8) o.put("next_level_ap", LEVEL_AP[lvl]);
        JSONObject fc = new JSONObject().put("free", "neu".equals(p.faction)).put("available", p.pendingFaction == null);
        if (p.pendingFaction != null) fc.put("pending", new JSONObject().put("to", p.pendingFaction).put("apply_at", p.pendingApplyAt));
        o.put("faction_change", fc);
        if (endpoints != null) o.put("endpoints", endpoints);
        JSONArray accounts = o.getJSONArray("accounts");
        for (Map.Entry<String, String> e : p.links.entrySet()) accounts.put(new JSONObject().put("provider", e.getKey()).put("display", e.getValue()));
        o.put("avatar_url", p.avatar == null ? JSONObject.NULL : base + "/v1/upload/" + p.avatar)
            .put("legal", new JSONObject().put("version", LEGAL_VERSION).put("required", !LEGAL_VERSION.equals(p.legalAccepted))
                .put("url", base + "/legal").put("accepted", p.legalAccepted == null ? JSONObject.NULL : p.legalAccepted))
            .put("role", p.mod ? "mod" : "player").put("mod_queue", p.mod ? modQueue(p) : 0).put("sovet", sovet(p)).put("turn", turn(p))
            .put("feed_achievements", p.settings.optBoolean("feed_achievements", true));
        o.put("inserts", insertsSummary(p));
        if (p.deleteAt > 0) o.put("delete_at", p.deleteAt).put("delete_grace_days", DELETE_GRACE_DAYS);
        if (p.nickRequest != null) o.put("nick_request", p.nickRequest);
        JSONObject next = nextLevel(p);
        if (next != null) o.put("next_level", next);
        return o;
    }

    static final int COUNCIL_LEVEL = 1;

    /** The council: open to level COUNCIL_LEVEL, 20 votes a day; the queue is the pending spots of others not yet voted. */
    JSONObject sovet(Player p) {
        int queue = 0, voted = 0;
        for (Sub x : subs.values()) {
            if (x.status.equals("pending") && x.author != p.id && !x.votes.containsKey(p.id)) queue++;
            if (x.votes.containsKey(p.id)) voted++;
        }
        boolean can = level(p) >= COUNCIL_LEVEL;
        JSONObject s = new JSONObject().put("available", can).put("queue", queue).put("min_level", COUNCIL_LEVEL).put("left_today", can ? Math.max(0, 20 - voted) : 0);
        if (!can) s.put("reason", "level");
        return s;
    }

    /**
     * The cycle is 35 checkpoints of 5 h; the turn, as the app tells it, lasts 25 h: its 5 checkpoints are the turn's
     * readings, and the cycle holds 7 turns. The place is the turn's within its cycle.
     */
    JSONObject turn(Player p) {
        long now = System.currentTimeMillis(), cpMs = 5 * 3600_000L;
        int votes = 0;
        for (Sub x : subs.values()) if (x.votes.containsKey(p.id)) votes++;
        return new JSONObject().put("n", (int) (now / TURN_MS % 7) + 1).put("place", (int) (now / TURN_MS % 7) + 1).put("places", 7)
            .put("cycle", (int) (now / (35 * cpMs))).put("start", now / TURN_MS * TURN_MS / 1000.0).put("end", (now / TURN_MS + 1) * TURN_MS / 1000.0)
            .put("checkpoint", (int) (now / cpMs % 5) + 1).put("checkpoints", 5)
            .put("streak", new JSONObject().put("n", p.hacks > 0 ? 1 : 0).put("max", p.hacks > 0 ? 1 : 0).put("this_turn", p.hacks > 0).put("at_risk", p.hacks == 0))
            .put("limits", new JSONArray().put(new JSONObject().put("key", "sovet").put("used", votes).put("cap", 20)));
    }

    /** What the next level asks: its AP (no medals are asked by the stand-in). */
    static JSONObject nextLevel(Player p) {
        int lvl = level(p);
        if (lvl >= 8) return null;
        return new JSONObject().put("level", lvl + 1).put("ap", LEVEL_AP[lvl]).put("ap_have", p.ap).put("ap_need", Math.max(0, LEVEL_AP[lvl] - p.ap))
            .put("medals", new JSONArray()).put("ready", p.ap >= LEVEL_AP[lvl]);
    }

    /** The stats of /v1/me/stats and /v1/player. */
    JSONObject stats(Player p) {
        return new JSONObject().put("ap", p.ap).put("hacks", p.hacks).put("captures", p.captures).put("unique_portals", p.visited.size())
            .put("resonators_deployed", p.resDeployed).put("resonators_destroyed", p.resDestroyed).put("xmp_fired", p.xmpFired)
            .put("links_created", p.linksMade).put("fields_created", p.fieldsMade).put("mu", mu(p)).put("rounds", p.rounds)
            // The names the profile's stat rows read (statKeys).
            .put("unique_visited", p.visited.size()).put("res_deployed", p.resDeployed).put("mu_total", mu(p)).put("days_played", p.hackTurns.size());
    }

    long mu(Player p) { long m = 0; for (Field f : fields.values()) if (f.owner == p.id) m += f.mu; return m; }

    /** The items waiting for a moderator, per tab. */
    int modQueue(Player p) { int n = 0; for (int v : modCounts(p).values()) n += v; return n; }

    Map<String, Integer> modCounts(Player p) {
        Map<String, Integer> c = new LinkedHashMap<>();
        for (String tab : new String[] {"media", "nicks", "cheats", "subs", "photos", "missions"}) c.put(tab, modItems(p, tab).length());
        return c;
    }

    /** The rows of a moderation tab, from the state. */
    JSONArray modItems(Player p, String tab) {
        JSONArray a = new JSONArray();
        switch (tab) {
            case "subs":
                for (Sub s : subs.values()) if (s.status.equals("pending") && !s.skipped.contains(p.id)) a.put(sub(s, p));
                break;
            case "nicks":
                for (Player x : players.values())
                    if (x.nickRequest != null && "pending".equals(x.nickRequest.optString("status")))
                        a.put(new JSONObject().put("id", x.nickRequest.getInt("id")).put("player", x.nick != null ? x.nick : x.name).put("level", level(x))
                            .put("old_nick", x.nick == null ? JSONObject.NULL : x.nick).put("new_nick", x.nickRequest.getString("new_nick"))
                            .put("created", x.nickRequest.getDouble("created_ts")).put("mine", x.id == p.id));
                for (Player x : players.values()) {
                    JSONArray rs = reportsOf(x.id, "nick");
                    if (rs.length() > 0) a.put(new JSONObject().put("player_id", x.id).put("nick", x.nick != null ? x.nick : x.name).put("level", level(x))
                        .put("faction", x.faction).put("reports", rs).put("mine", x.id == p.id).put("old", false));
                }
                break;
            case "cheats":
            case "media":
                for (Player x : players.values()) {
                    JSONArray rs = reportsOf(x.id, tab.equals("cheats") ? "cheat" : "avatar");
                    if (rs.length() == 0) continue;
                    if (tab.equals("cheats")) {
                        Set<Integer> from = new HashSet<>(); double first = Double.MAX_VALUE;
                        for (Report r : reports) if (r.open && r.about == x.id && "cheat".equals(r.kind)) { from.add(r.from); first = Math.min(first, r.ts); }
                        a.put(new JSONObject().put("player_id", x.id).put("nick", x.nick != null ? x.nick : x.name).put("level", level(x)).put("faction", x.faction)
                            .put("reporters", from.size()).put("reports", rs).put("first_ts", first).put("old", false).put("mine", x.id == p.id));
                    } else {
                        a.put(new JSONObject().put("kind", "avatar").put("key", String.valueOf(x.id)).put("owner", x.nick != null ? x.nick : x.name).put("state", "ok")
                            .put("file_url", x.avatar == null ? JSONObject.NULL : base + "/v1/upload/" + x.avatar).put("reports", rs).put("mine", x.id == p.id).put("old", false));
                    }
                }
                break;
            case "photos":
                for (Portal q : portals.values()) for (JSONObject ph : q.photos) {
                    if (ph.optBoolean("reviewed")) continue;
                    Player au = players.get(ph.getInt("author"));
                    a.put(new JSONObject().put("id", ph.getInt("id")).put("url", ph.getString("url")).put("created", ph.getDouble("created_ts"))
                        .put("portal_name", q.name).put("portal_photo", q.photos.get(0).getString("url")).put("author", au.nick != null ? au.nick : au.name)
                        .put("mine", au.id == p.id).put("up", 0).put("down", 0).put("my_vote", JSONObject.NULL).put("reasons", modReasons("photo")));
                }
                break;
            case "missions":
                for (Mission m : missions.values()) {
                    if (m.reviewed) continue;
                    Player au = players.get(m.author);
                    JSONArray st = new JSONArray();
                    for (int i = 0; i < m.steps.size(); i++) {
                        Portal q = portals.get(m.steps.get(i));
                        st.put(new JSONObject().put("action", m.actions.getOrDefault(i, "hack")).put("question", m.questions.getOrDefault(i, ""))
                            .put("answer", m.answers.getOrDefault(i, "")).put("portal_name", q.name).put("lat", q.lat).put("lon", q.lon).put("has_portal", true));
                    }
                    a.put(new JSONObject().put("id", m.id).put("title", m.title).put("descr", m.descr).put("ordered", m.ordered)
                        .put("author", au.nick != null ? au.nick : au.name).put("created", m.createdAt).put("steps", st).put("mine", au.id == p.id));
                }
                break;
            default:
        }
        return a;
    }

    /** A moderator's decision on an item of [tab]; null when taken, else the error code. */
    String modDecide(Player p, String tab, String action, JSONObject b) {
        switch (tab + ":" + action) {
            case "subs:vote": case "subs:skip": case "subs:edit": {
                Sub s = subs.get(b.optInt("id", -1));
                if (s == null || !s.status.equals("pending")) return "no_sub";
                if (action.equals("skip")) { s.skipped.add(p.id); return null; }
                if (action.equals("edit")) {
                    // name, descr, lat, lon each optional: a missing one stays as it is.
                    String name = b.optString("name", s.name).trim();
                    if (name.length() < 3 || name.length() > 80) return "bad_action";
                    double lat = b.optDouble("lat", s.lat), lon = b.optDouble("lon", s.lon);
                    if (b.has("lat") != b.has("lon") || Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) return "bad_action";
                    s.name = name; s.descr = b.optString("descr", s.descr); s.lat = lat; s.lon = lon;
                    if (b.has("note")) s.note = b.isNull("note") ? null : b.optString("note", null);
                    return null;
                }
                if (s.author == p.id) return "own_item";
                String vote = b.optString("vote", "");
                if (!vote.equals("up") && !vote.equals("down")) return "bad_action";
                if (vote.equals("down") && !b.isNull("reason") && !b.optString("reason", "").isEmpty()) s.reasons.put(p.id, b.getString("reason"));
                vote(p, s, vote);
                return null;
            }
            case "nicks:approve": case "nicks:reject": {
                for (Player x : players.values())
                    if (x.nickRequest != null && x.nickRequest.getInt("id") == b.optInt("id", -1) && "pending".equals(x.nickRequest.getString("status"))) {
                        if (action.equals("approve")) x.nick = x.nickRequest.getString("new_nick");
                        x.nickRequest.put("status", action.equals("approve") ? "approved" : "rejected").put("reason", b.optString("reason", ""))
                            .put("decided_ts", System.currentTimeMillis() / 1000.0);
                        return null;
                    }
                return "no_request";
            }
            case "nicks:reset": case "nicks:dismiss": case "cheats:seen": case "media:keep": case "media:remove": {
                int about = tab.equals("media") ? Integer.parseInt(b.optString("key", "-1").replaceAll("[^0-9-]", "0")) : b.optInt("player_id", -1);
                Player x = players.get(about);
                String kind = tab.equals("nicks") ? "nick" : tab.equals("cheats") ? "cheat" : "avatar";
                boolean any = false;
                for (Report r : reports) if (r.open && r.about == about && kind.equals(r.kind)) { r.open = false; any = true; }
                if (x == null || !any) return "no_report";
                if (action.equals("reset")) x.nick = null;
                if (action.equals("remove")) x.avatar = null;
                return null;
            }
            case "photos:approve": case "photos:reject":
                for (Portal q : portals.values()) for (JSONObject ph : q.photos)
                    if (ph.getInt("id") == b.optInt("id", -1) && !ph.optBoolean("reviewed")) {
                        if (action.equals("approve")) ph.put("reviewed", true); else q.photos.remove(ph);
                        return null;
                    }
                return "no_photo";
            case "missions:approve": case "missions:reject": {
                Mission m = missions.get(b.optInt("id", -1));
                if (m == null || m.reviewed) return "no_mission";
                m.reviewed = true;
                if (action.equals("reject")) { m.status = "rejected"; m.reason = b.optString("reason", ""); }
                return null;
            }
            default:
                return "bad_action";
        }
    }

    JSONArray reportsOf(int about, String kind) {
        JSONArray a = new JSONArray();
        for (Report r : reports) if (r.open && r.about == about && kind.equals(r.kind)) {
            Player f = players.get(r.from);
            a.put(new JSONObject().put("reason", r.reason).put("label", reasonLabel(r.reason)).put("note", r.note).put("ts", r.ts)
                .put("player", f.nick != null ? f.nick : f.name).put("reporter", f.nick != null ? f.nick : f.name));
        }
        return a;
    }

    static final String[][] REASONS = {{"spam", "Spam"}, {"offensive", "Offensive"}, {"wrong", "Wrong place"}, {"duplicate", "Duplicate"}, {"other", "Other"}};

    static String reasonLabel(String code) {
        for (String[] r : REASONS) if (r[0].equals(code)) return r[1];
        return code;
    }

    /** The reasons a moderator picks from for a [kind], each with how often open reports gave it. */
    JSONArray modReasons(String kind) {
        JSONArray a = new JSONArray();
        for (String[] r : REASONS) {
            int n = 0;
            for (Report x : reports) if (x.open && r[0].equals(x.reason) && (kind.equals("report") || kind.equals(x.kind))) n++;
            a.put(new JSONObject().put("code", r[0]).put("label", r[1]).put("count", n));
        }
        return a;
    }

    JSONArray rewards(Player p) {
        JSONArray a = new JSONArray();
        for (JSONObject r : p.pendingRewards) a.put(r);
        return a;
    }

    JSONObject portal(Portal p, Player viewer) {
        JSONArray res = new JSONArray();
        for (Lamp l : p.lamps) res.put(new JSONArray().put(l.slot).put(l.level).put(l.energy).put(l.owner));
        JSONArray mods = new JSONArray();
        for (Mod m : p.mods) mods.put(new JSONObject().put("slot", m.slot).put("item", m.item)
            .put("type", m.item.substring(0, m.item.indexOf('_') < 0 ? m.item.length() : m.item.indexOf('_')))
            .put("rarity", m.item.endsWith("_rare") ? "rare" : "common").put("owner_id", m.owner));
        JSONObject o = new JSONObject().put("id", p.id).put("name", p.name).put("lat", p.lat).put("lon", p.lon)
            .put("faction", p.faction).put("level", p.lamps.isEmpty() ? 0 : portalLevel(p)).put("health", health(p))
            .put("res", res).put("mods", mods).put("kind", "portal").put("test", false)
            .put("hack", new JSONObject().put("cooldown_s", HACK_COOLDOWN_MS / 1000.0).put("burnout_n", BURNOUT_N)
                .put("cooldown_ms", (double) HACK_COOLDOWN_MS))
            .put("recharge_cost", Math.max(0, rechargeNeed(p))).put("photos", p.photos.size());
        if (!p.photos.isEmpty()) o.put("photo_url", p.photos.get(0).getString("url"));
        if (p.rewriteUntil > System.currentTimeMillis() / 1000.0) o.put("rewrite_until", p.rewriteUntil);
        if (p.owner != null) {
            o.put("owner_id", p.owner);
            Player ow = players.get(p.owner);
            if (ow != null) o.put("owner", new JSONObject().put("id", ow.id).put("name", ow.name).put("faction", ow.faction));
        }
        if (viewer != null) {
            o.put("dist", (int) Math.round(dist(viewer.lat, viewer.lon, p.lat, p.lon)));
            HackLog h = hacks.get(viewer.id + ":" + p.id);
            JSONObject mh = new JSONObject();
            if (h != null) {
                mh.put("ready_at", (h.last + HACK_COOLDOWN_MS) / 1000.0).put("left_n", Math.max(0, BURNOUT_N - h.n));
                if (h.n >= BURNOUT_N) mh.put("burnout_until", (h.first + BURNOUT_MS) / 1000.0);
            } else mh.put("left_n", BURNOUT_N);
            o.put("me_hack", mh);
        }
        return o;
    }

    static int rechargeNeed(Portal p) {
        int s = 0;
        for (Lamp l : p.lamps) s += LAMP_XM[l.level - 1] - l.energy;
        return s;
    }

    JSONObject point(int id) {
        Portal p = portals.get(id);
        return new JSONObject().put("id", id).put("lat", p.lat).put("lon", p.lon).put("level", p.lamps.isEmpty() ? 0 : portalLevel(p));
    }

    JSONObject link(Link l) {
        Portal a = portals.get(l.a), b = portals.get(l.b);
        return new JSONObject().put("id", l.id).put("faction", l.faction)
            .put("dist_m", (int) Math.round(dist(a.lat, a.lon, b.lat, b.lon)))
            .put("p1", point(l.a)).put("p2", point(l.b)).put("test", false)
            .put("owner", owner(l.owner));
    }

    JSONObject field(Field f) {
        return new JSONObject().put("id", f.id).put("faction", f.faction).put("mu", f.mu).put("area_km2", f.areaKm2)
            .put("p1", point(f.a)).put("p2", point(f.b)).put("p3", point(f.c)).put("owner", owner(f.owner));
    }

    JSONObject owner(int id) {
        Player p = players.get(id);
        return p == null ? new JSONObject().put("id", id) : new JSONObject().put("id", id).put("name", p.name).put("faction", p.faction);
    }

    JSONObject capsule(Capsule c) {
        JSONArray keys = new JSONArray();
        for (String k : c.items.keySet()) if (k.startsWith("key:")) keys.put(k);
        return new JSONObject().put("id", c.id).put("kind", c.kind).put("name", c.name).put("pos", posOf(c))
            .put("items", new JSONObject(c.items)).put("count", total(c.items)).put("created_at", c.createdAt).put("keys", keys);
    }

    int posOf(Capsule c) {
        for (Player p : players.values()) if (p.capsules.contains(c)) return p.capsules.indexOf(c);
        return 0;
    }

    /** A portal photo as the app reads it; [ph] is the stored one (author as a player id). */
    JSONObject photo(JSONObject ph, Player viewer) {
        Player a = players.get(ph.getInt("author"));
        Portal q = null;
        for (Portal x : portals.values()) if (x.photos.contains(ph)) q = x;
        boolean main = q != null && q.photos.indexOf(ph) == 0;
        JSONObject o = new JSONObject().put("id", ph.getInt("id")).put("url", ph.getString("url")).put("thumb_url", ph.getString("url"))
            .put("likes", 0).put("liked", false).put("mine", viewer != null && viewer.id == ph.getInt("author")).put("hidden", false)
            .put("author", new JSONObject().put("id", a.id).put("name", a.nick != null ? a.nick : a.name).put("hidden", false))
            .put("created_ts", ph.getDouble("created_ts")).put("main", main).put("base", main).put("state", "ok").put("pending", false);
        if (ph.has("w")) o.put("w", ph.getInt("w")).put("h", ph.getInt("h"));
        return o;
    }

    JSONObject pile(Pile p) {
        JSONObject o = new JSONObject().put("id", p.id).put("lat", p.lat).put("lon", p.lon)
            .put("kind", p.capsule != null ? p.capsule.kind : "pile").put("name", p.capsule != null ? p.capsule.name : "pile")
            .put("items", new JSONObject(p.capsule != null ? p.capsule.items : p.items))
            .put("count", total(p.capsule != null ? p.capsule.items : p.items)).put("created_at", p.createdAt)
            .put("keys", new JSONArray());
        if (p.fromId != null) o.put("from", new JSONObject().put("id", p.fromId).put("name", p.fromName));
        return o;
    }

    JSONObject space(Player p) {
        int inCaps = 0;
        for (Capsule c : p.capsules) inCaps += total(c.items);
        return new JSONObject().put("used", used(p)).put("cap", INVENTORY_CAP).put("items", total(p.inventory))
            .put("capsules", p.capsules.size()).put("in_capsules", inCaps).put("capsule_limit", 10)
            .put("capsule_items_max", 100);
    }

    JSONArray capsules(Player p) {
        JSONArray a = new JSONArray();
        for (Capsule c : p.capsules) a.put(capsule(c));
        return a;
    }

    JSONArray ground(double lat, double lon, double radius) {
        JSONArray a = new JSONArray();
        for (Pile p : piles.values()) if (dist(lat, lon, p.lat, p.lon) <= radius) a.put(pile(p));
        return a;
    }

    /** /v1/sync: moves the player to the reported position and lists what is around. */
    JSONObject sync(Player p, JSONObject body) {
        readPosition(p, body);
        double radius = body.optDouble("radius_m", 1500);
        JSONArray ps = new JSONArray();
        for (Portal q : portals.values()) if (dist(p.lat, p.lon, q.lat, q.lon) <= radius) ps.put(portal(q, p));
        JSONArray ls = new JSONArray();
        for (Link l : links.values()) ls.put(link(l));
        JSONArray fs = new JSONArray();
        for (Field f : fields.values()) fs.put(field(f));
        JSONArray gs = new JSONArray();
        for (Map.Entry<String, double[]> g : globs.entrySet()) {
            double[] v = g.getValue();
            if (dist(p.lat, p.lon, v[0], v[1]) <= radius) gs.put(new JSONObject().put("id", g.getKey()).put("lat", v[0]).put("lon", v[1]).put("xm", (int) v[2]));
        }
        return new JSONObject().put("xm_globs", gs).put("portals", ps).put("links", ls).put("fields", fs).put("keys", keys(p))
            .put("server_time", System.currentTimeMillis() / 1000.0).put("server_version", "stub-1.0")
            .put("update_required", false).put("capsules", capsules(p)).put("inventory_space", space(p))
            .put("ground", ground(p.lat, p.lon, radius)).put("xm_full", p.xm >= xmMax(p)).put("recycle_xm", recycleXm(p))
            .put("item_limits", new JSONObject().put("discard_max", 100).put("drop_max", 100))
            .put("feed", feed(body)).put("notices", notices(p));
    }

    /** The player's keys ("key:<id>" items) with their spots, for /v1/sync and /v1/me/keys. */
    JSONArray keys(Player p) {
        JSONArray keys = new JSONArray();
        for (Map.Entry<String, Integer> e : p.inventory.entrySet()) {
            if (!e.getKey().startsWith("key:") || e.getValue() <= 0) continue;
            Portal q = portals.get(Integer.parseInt(e.getKey().substring(4)));
            if (q == null) continue;
            int nl = 0, nf = 0;
            for (Link l : links.values()) if (l.a == q.id || l.b == q.id) nl++;
            for (Field f : fields.values()) if (f.a == q.id || f.b == q.id || f.c == q.id) nf++;
            JSONObject k = new JSONObject().put("portal_id", q.id).put("count", e.getValue()).put("name", q.name).put("lat", q.lat).put("lon", q.lon)
                .put("faction", q.faction).put("level", q.lamps.isEmpty() ? 0 : portalLevel(q)).put("links", nl).put("fields", nf).put("test", false);
            if (!q.photos.isEmpty()) k.put("photo_url", q.photos.get(0).getString("url"));
            keys.put(k);
        }
        return keys;
    }

    static final int INSERTS = 12;

    /** Insert card [id] (1..INSERTS), with the player's copy of it (got_at, read, copies) when [p] has one. */
    JSONObject insert(int id, Player p) {
        JSONObject o = new JSONObject().put("id", id).put("num", id).put("title", "Insert " + id)
            .put("text", "Card " + id + " of " + INSERTS + ".").put("rarity", id % 4 == 0 ? "rare" : "common");
        if (p.inserts.containsKey(id)) o.put("got_at", p.insertsGot.get(id)).put("read", p.insertsRead.contains(id)).put("copies", p.inserts.get(id));
        return o;
    }

    JSONObject insertsSummary(Player p) {
        int unread = 0;
        for (int id : p.inserts.keySet()) if (!p.insertsRead.contains(id)) unread++;
        return new JSONObject().put("owned", p.inserts.size()).put("total", INSERTS).put("unread", unread);
    }

    static void readPosition(Player p, JSONObject body) {
        JSONObject src = body.optJSONObject("loc") != null ? body.optJSONObject("loc") : body;
        double lat = src.optDouble("lat", Double.NaN);
        double lon = src.optDouble("lon", src.optDouble("lng", Double.NaN));
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) { p.lat = lat; p.lon = lon; }
    }

    // ---- /v1/action ----

    /** Result of one action: ok, result code, detail, and the portal it touched (if any). */
    static final class Outcome {
        boolean ok = true; String result = "ok"; final JSONObject detail = new JSONObject(); Portal portal;
        /** Mission progress this action made, and fields for the top level of the answer. */
        final JSONArray missions = new JSONArray(); final JSONObject top = new JSONObject();
        Outcome fail(String code) { ok = false; result = code; return this; }
    }

    Outcome action(Player p, JSONObject b) {
        readPosition(p, b);
        String type = b.optString("type", "");
        Outcome o = new Outcome();
        switch (type) {
            case "hack": return hack(p, b, o);
            case "deploy": return deploy(p, b, o, false);
            case "upgrade": return deploy(p, b, o, true);
            case "recharge": return recharge(p, b, o, false);
            case "recharge_remote": return recharge(p, b, o, true);
            case "link": return link(p, b, o);
            case "fire": return fire(p, b, o);
            case "mod": return mod(p, b, o);
            case "recycle": case "discard": return remove(p, b, o, type.equals("recycle"));
            case "drop": return drop(p, b, o);
            case "pickup": return pickup(p, b, o);
            case "capsule_create": return capsuleCreate(p, b, o);
            case "capsule_transfer": return capsuleTransfer(p, b, o);
            case "capsule_put": case "capsule_take": {
                // put: backpack -> capsule; take: capsule -> backpack, as a transfer with capsule id 0 for the backpack.
                int id = b.optInt("capsule_id", -1);
                if (id <= 0) return o.fail("no_capsule");
                b.put("from_capsule_id", type.equals("capsule_put") ? 0 : id).put("to_capsule_id", type.equals("capsule_put") ? id : 0);
                return capsuleTransfer(p, b, o);
            }
            case "capsule_move": return capsuleMove(p, b, o);
            case "redeem_code": return redeem(p, b, o);
            case "rewrite": return rewrite(p, b, o);
            case "claim_reward": return claimReward(p, b, o);
            case "glyph_start": return glyphStart(p, b, o);
            case "glyph_submit": return glyphSubmit(p, b, o);
            default: return o.fail("unknown_type");
        }
    }

    Portal target(Player p, JSONObject b, Outcome o, boolean near) {
        Portal q = portals.get(b.optInt("portal_id", -1));
        if (q == null) { o.fail("no_portal"); return null; }
        o.portal = q;
        int d = (int) Math.round(dist(p.lat, p.lon, q.lat, q.lon));
        if (near && d > ACTION_RANGE_M) {
            o.fail("too_far"); o.detail.put("dist_m", d).put("range_m", (int) ACTION_RANGE_M);
            return null;
        }
        return q;
    }

    void gainAp(Player p, int ap, Outcome o) {
        int before = level(p);
        p.ap += ap;
        o.detail.put("ap", ap).put("ap_total", p.ap);
        for (int l = before + 1; l <= level(p); l++) {
            p.pendingRewards.add(new JSONObject().put("id", nextReward++).put("level", l)
                .put("items", new JSONObject().put("res" + l, 4).put("xmp" + l, 4)).put("created_at", System.currentTimeMillis() / 1000.0));
        }
    }

    Outcome hack(Player p, JSONObject b, Outcome o) {
        Portal q = target(p, b, o, true);
        if (q == null) return o;
        long now = System.currentTimeMillis();
        HackLog h = hacks.computeIfAbsent(p.id + ":" + q.id, k -> new HackLog());
        if (h.n > 0 && now - h.first > BURNOUT_MS) { h.n = 0; h.first = 0; }
        if (h.n >= BURNOUT_N) { o.detail.put("wait_s", (h.first + BURNOUT_MS - now) / 1000.0); return o.fail("burnout"); }
        if (h.n > 0 && now - h.last < HACK_COOLDOWN_MS) { o.detail.put("wait_s", (h.last + HACK_COOLDOWN_MS - now) / 1000.0); return o.fail("hack_cooldown"); }
        if (used(p) >= INVENTORY_CAP) { o.detail.put("inventory_full", true); return o.fail("inventory_full"); }
        if (h.n == 0) h.first = now;
        h.n++; h.last = now;
        p.hacks++; p.visited.add(q.id); p.hackTurns.add(now / TURN_MS);
        for (Mission m : missions.values()) for (int i = 0; i < m.steps.size(); i++)
            if (m.steps.get(i) == q.id && !p.missionDone.getOrDefault(m.id, Set.of()).contains(i)) { stepDone(p, m, i, o); break; }
        // The loot follows from player, portal and hack number, so the same game gives the same loot.
        Random r = new Random(p.id * 1_000_003L + q.id * 31L + h.n);
        int lvl = q.lamps.isEmpty() ? 1 : portalLevel(q);
        Map<String, Integer> loot = new LinkedHashMap<>();
        int n = 2 + r.nextInt(3);
        for (int i = 0; i < n; i++) {
            int l = Math.max(1, Math.min(8, lvl + r.nextInt(3) - 1));
            add(loot, (r.nextBoolean() ? "res" : "xmp") + l, 1);
        }
        if (h.n == 1 || r.nextInt(3) == 0) add(loot, "key:" + q.id, 1);
        if (r.nextInt(5) == 0) {
            // One hack in five also gives an insert card.
            int ins = 1 + r.nextInt(INSERTS);
            p.inserts.merge(ins, 1, Integer::sum);
            p.insertsGot.putIfAbsent(ins, now / 1000.0);
            o.detail.put("insert", insert(ins, p));
        }
        for (Map.Entry<String, Integer> e : loot.entrySet()) add(p.inventory, e.getKey(), e.getValue());
        o.detail.put("loot", new JSONObject(loot));
        gainAp(p, !"neu".equals(q.faction) && !q.faction.equals(p.faction) ? 100 : 0, o);
        return o;
    }

    /** Marks the mission step [idx] done and reports the progress in [o]. */
    void stepDone(Player p, Mission m, int idx, Outcome o) {
        Set<Integer> done = p.missionDone.computeIfAbsent(m.id, k -> new HashSet<>());
        if (!done.add(idx)) return;
        o.missions.put(new JSONObject().put("mission_id", m.id).put("title", m.title).put("idx", idx)
            .put("done_n", done.size()).put("steps_n", m.steps.size()).put("completed", done.size() >= m.steps.size()));
    }

    /** One line of a portal's log: what happened, who did it and when. */
    void log(Portal q, Player p, String what, JSONObject extra) {
        JSONObject params = new JSONObject(extra.toString());
        JSONObject e = extra.put("ts", System.currentTimeMillis() / 1000.0).put("type", what)
            .put("player", new JSONObject().put("id", p.id).put("name", p.nick != null ? p.nick : p.name).put("faction", p.faction));
        q.log.add(0, e);
        if (q.log.size() > 50) q.log.remove(50);
        // A link is logged at both its ends; the feed tells it once, from its origin.
        if (extra.has("from")) return;
        Portal t = portals.get(extra.optInt("to", -1));
        feed.add(0, new JSONObject().put("id", nextEvent++).put("ts", e.get("ts")).put("kind", what)
            .put("actor", new JSONObject().put("id", p.id).put("name", p.nick != null ? p.nick : p.name).put("side", p.faction).put("bot", false).put("hidden", false))
            .put("portal", place(q)).put("target", t == null ? JSONObject.NULL : place(t)).put("text_key", "feed." + what).put("params", params));
        if (feed.size() > 100) feed.remove(100);
    }

    static JSONObject place(Portal q) {
        return new JSONObject().put("id", q.id).put("name", q.name).put("lat", q.lat).put("lon", q.lon);
    }

    /** The feed of /v1/sync: the newest 50 events, and the newest id. */
    JSONObject feed(JSONObject body) {
        JSONArray a = new JSONArray();
        for (JSONObject ev : feed) if (a.length() < 50) a.put(ev);
        return new JSONObject().put("events", a).put("cursor", nextEvent - 1);
    }

    /** A notice to [p]; the newest 100 are kept. */
    void notice(Player p, String kind, String title, String body, Integer portalId, Integer subId) {
        p.notices.add(0, new JSONObject().put("id", nextNotice++).put("kind", kind).put("ts", System.currentTimeMillis() / 1000.0)
            .put("title", title).put("body", body).put("portal_id", portalId == null ? JSONObject.NULL : portalId).put("count", 1)
            .put("read", false).put("sub_id", subId == null ? JSONObject.NULL : subId));
        if (p.notices.size() > 100) p.notices.remove(100);
    }

    /** The notices of /v1/sync: the player's notices, the newest id and how many are unread. */
    JSONObject notices(Player p) {
        int unread = 0;
        for (JSONObject n : p.notices) if (!n.getBoolean("read")) unread++;
        return new JSONObject().put("notices", new JSONArray(p.notices)).put("cursor", nextNotice - 1).put("unread", unread);
    }

    Outcome deploy(Player p, JSONObject b, Outcome o, boolean upgrade) {
        Portal q = target(p, b, o, true);
        if (q == null) return o;
        int lvl = b.optInt("level", 1);
        if ("neu".equals(p.faction)) return o.fail("no_faction");
        if (!"neu".equals(q.faction) && !q.faction.equals(p.faction)) return o.fail("enemy_portal");
        if (lvl < 1 || lvl > 8 || lvl > level(p)) return o.fail("level_too_high");
        if (count(p.inventory, "res" + lvl) <= 0) return o.fail("no_item");
        int mine = 0;
        for (Lamp l : q.lamps) if (l.owner == p.id && l.level == lvl) mine++;
        if (mine >= DEPLOY_LIMIT[lvl - 1]) { o.detail.put("limit", DEPLOY_LIMIT[lvl - 1]); return o.fail("deploy_limit"); }
        Integer slot = b.has("slot") ? b.optInt("slot") : null;
        Lamp target = null;
        if (upgrade) {
            for (Lamp l : q.lamps) if (l.level < lvl && (slot == null ? target == null || l.level < target.level : l.slot == slot)) target = l;
            if (target == null) return o.fail("nothing_to_upgrade");
        } else {
            if (slot != null) for (Lamp l : q.lamps) if (l.slot == slot) return o.fail("slot_taken");
            if (q.lamps.size() >= 8) return o.fail("full");
            if (slot == null) for (int s = 0; s < 8 && slot == null; s++) {
                boolean taken = false;
                for (Lamp l : q.lamps) taken |= l.slot == s;
                if (!taken) slot = s;
            }
            target = new Lamp(); target.slot = slot; q.lamps.add(target);
        }
        add(p.inventory, "res" + lvl, -1);
        target.level = lvl; target.energy = LAMP_XM[lvl - 1]; target.owner = p.id;
        if ("neu".equals(q.faction)) { q.faction = p.faction; q.owner = p.id; p.captures++; log(q, p, "capture", new JSONObject()); }
        p.resDeployed++; p.visited.add(q.id);
        log(q, p, upgrade ? "upgrade" : "deploy", new JSONObject().put("slot", target.slot).put("level", lvl));
        o.detail.put("slot", target.slot).put("level", lvl);
        gainAp(p, upgrade ? 65 : 125, o);
        return o;
    }

    Outcome recharge(Player p, JSONObject b, Outcome o, boolean remote) {
        Portal q = target(p, b, o, !remote);
        if (q == null) return o;
        if (remote && count(p.inventory, "key:" + q.id) <= 0) return o.fail("no_key");
        if (!q.faction.equals(p.faction)) return o.fail("enemy_portal");
        int need = rechargeNeed(q);
        if (need <= 0) return o.fail("nothing");
        int give = Math.min(need, p.xm);
        if (give <= 0) { o.detail.put("xm", p.xm); return o.fail("no_xm"); }
        p.xm -= give;
        int left = give;
        for (Lamp l : q.lamps) {
            int add = Math.min(left, LAMP_XM[l.level - 1] - l.energy);
            l.energy += add; left -= add;
        }
        o.detail.put("xm", give);
        gainAp(p, 10, o);
        return o;
    }

    Outcome link(Player p, JSONObject b, Outcome o) {
        Portal a = target(p, b, o, true);
        if (a == null) return o;
        int tid = b.has("target_id") ? b.optInt("target_id") : b.has("to_id") ? b.optInt("to_id") : b.optInt("target", -1);
        Portal t = portals.get(tid);
        if (t == null) return o.fail("no_portal");
        String refusal = linkRefusal(p, a, t, o.detail);
        if (refusal != null) return o.fail(refusal);
        add(p.inventory, "key:" + t.id, -1);
        Link l = new Link(); l.id = nextLink++; l.a = a.id; l.b = t.id; l.faction = p.faction; l.owner = p.id;
        links.put(l.id, l);
        p.linksMade++;
        o.detail.put("link_id", l.id).put("origin_lamps", a.lamps.size()).put("target_lamps", t.lamps.size());
        log(a, p, "link", new JSONObject().put("link_id", l.id).put("to", t.id));
        log(t, p, "link", new JSONObject().put("link_id", l.id).put("from", a.id));
        JSONArray made = new JSONArray();
        int ap = 313;
        for (Portal c : portals.values()) {
            if (c.id == a.id || c.id == t.id || !linked(a.id, c.id) || !linked(t.id, c.id)) continue;
            Field f = new Field(); f.id = nextField++; f.a = a.id; f.b = t.id; f.c = c.id; f.faction = p.faction; f.owner = p.id;
            f.areaKm2 = area(a, t, c); f.mu = Math.max(1, Math.round(f.areaKm2 * 1000));
            fields.put(f.id, f);
            made.put(new JSONObject().put("id", f.id).put("mu", f.mu).put("area_km2", f.areaKm2).put("third", c.name)
                .put("third_id", c.id).put("ap", 1250).put("center", new JSONObject()
                    .put("lat", (a.lat + t.lat + c.lat) / 3).put("lon", (a.lon + t.lon + c.lon) / 3)));
            ap += 1250;
            p.fieldsMade++;
        }
        o.detail.put("fields", made).put("link_ap", 313);
        gainAp(p, ap, o);
        return o;
    }

    static final int LINKS_MAX = 8, LINK_LAMPS = 8;

    /** Why p may not link a to t (null when it may), with the figures in d; link_check and link share it. */
    String linkRefusal(Player p, Portal a, Portal t, JSONObject d) {
        if (t.id == a.id) return "same_portal";
        if (!a.faction.equals(p.faction)) { d.put("side", "own"); return "enemy_portal"; }
        if (!t.faction.equals(p.faction)) { d.put("side", "neu".equals(t.faction) ? "none" : "other"); return "enemy_portal"; }
        for (Link l : links.values())
            if ((l.a == a.id && l.b == t.id) || (l.a == t.id && l.b == a.id)) { d.put("link_id", l.id); return "link_exists"; }
        if (count(p.inventory, "key:" + t.id) <= 0) return "no_key";
        if (a.lamps.size() < LINK_LAMPS) { d.put("origin", a.lamps.size()).put("target", t.lamps.size()).put("need", LINK_LAMPS); return "not_full"; }
        int dm = (int) Math.round(dist(a.lat, a.lon, t.lat, t.lon));
        int range = 250 * (int) Math.pow(portalLevel(a), 4);
        d.put("dist_m", dm).put("range_m", range);
        if (dm > range) return "too_far_link";
        int out = 0;
        for (Link l : links.values()) if (l.a == a.id) out++;
        if (out >= LINKS_MAX) { d.put("limit", LINKS_MAX); return "max_links"; }
        for (Field f : fields.values()) {
            if (f.a == a.id || f.b == a.id || f.c == a.id || !inside(a, portals.get(f.a), portals.get(f.b), portals.get(f.c))) continue;
            d.put("field_id", f.id).put("side", f.faction.equals(p.faction) ? "own" : "other");
            return "under_field";
        }
        for (Link l : links.values()) {
            if (!crosses(l.a, l.b, a.id, t.id)) continue;
            d.put("link_id", l.id).put("a", portals.get(l.a).name).put("b", portals.get(l.b).name).put("side", l.faction.equals(p.faction) ? "own" : "other");
            return "crosses";
        }
        return null;
    }

    boolean inside(Portal x, Portal a, Portal b, Portal c) {
        double d1 = side(a, b, x), d2 = side(b, c, x), d3 = side(c, a, x);
        return (d1 > 0 && d2 > 0 && d3 > 0) || (d1 < 0 && d2 < 0 && d3 < 0);
    }

    /** The fields a link from a to t would close (their ids are not taken yet), their MU and the AP. */
    JSONObject linkPreview(Portal a, Portal t) {
        JSONArray made = new JSONArray();
        long mu = 0;
        int ap = 313;
        for (Portal c : portals.values()) {
            if (c.id == a.id || c.id == t.id || !linked(a.id, c.id) || !linked(t.id, c.id)) continue;
            double km2 = area(a, t, c);
            long fmu = Math.max(1, Math.round(km2 * 1000));
            made.put(new JSONObject().put("mu", fmu).put("area_km2", km2).put("third", c.name).put("third_id", c.id).put("ap", 1250));
            mu += fmu; ap += 1250;
        }
        return new JSONObject().put("fields", made).put("mu", mu).put("ap", ap);
    }

    /** The link check of p at origin portal_id for the portals in "targets" (ids). */
    JSONObject linkCheck(Player p, JSONObject b) {
        Portal a = portals.get(b.optInt("portal_id", -1));
        JSONArray ids = b.optJSONArray("targets") != null ? b.optJSONArray("targets") : b.optJSONArray("ids");
        JSONArray rows = new JSONArray();
        for (int i = 0; a != null && ids != null && i < ids.length(); i++) {
            int id = ids.optInt(i, -1);
            Portal t = portals.get(id);
            JSONObject d = new JSONObject();
            String refusal = t == null ? "no_portal" : linkRefusal(p, a, t, d);
            JSONObject row = new JSONObject().put("portal_id", id).put("ok", refusal == null).put("result", refusal == null ? "ok" : refusal).put("detail", d);
            if (refusal == null) row.put("preview", linkPreview(a, t));
            rows.put(row);
        }
        return new JSONObject().put("portal_id", a == null ? JSONObject.NULL : a.id).put("targets", rows);
    }

    boolean linked(int x, int y) {
        for (Link l : links.values()) if ((l.a == x && l.b == y) || (l.a == y && l.b == x)) return true;
        return false;
    }

    boolean crosses(int a1, int a2, int b1, int b2) {
        if (a1 == b1 || a1 == b2 || a2 == b1 || a2 == b2) return false;
        Portal p1 = portals.get(a1), p2 = portals.get(a2), q1 = portals.get(b1), q2 = portals.get(b2);
        double d1 = side(q1, q2, p1), d2 = side(q1, q2, p2), d3 = side(p1, p2, q1), d4 = side(p1, p2, q2);
        return d1 * d2 < 0 && d3 * d4 < 0;
    }

    static double side(Portal a, Portal b, Portal c) { return (b.lon - a.lon) * (c.lat - a.lat) - (b.lat - a.lat) * (c.lon - a.lon); }

    static double area(Portal a, Portal b, Portal c) {
        double k = 111.32, kx = k * Math.cos(Math.toRadians(a.lat));
        double x1 = (b.lon - a.lon) * kx, y1 = (b.lat - a.lat) * k, x2 = (c.lon - a.lon) * kx, y2 = (c.lat - a.lat) * k;
        return Math.abs(x1 * y2 - x2 * y1) / 2;
    }

    Outcome fire(Player p, JSONObject b, Outcome o) {
        int lvl = b.optInt("level", 1);
        if (lvl < 1 || lvl > 8) return o.fail("bad_level");
        String item = ("us".equals(b.optString("kind")) ? "us" : "xmp") + lvl;
        if (count(p.inventory, item) <= 0) { o.detail.put("item", item); return o.fail("no_item"); }
        int cost = 10 * lvl * lvl;
        if (p.xm < cost) { o.detail.put("xm", p.xm); return o.fail("no_xm"); }
        add(p.inventory, item, -1);
        p.xm -= cost;
        p.xmpFired++;
        int radius = FIRE_RADIUS[lvl - 1], hit = 0, destroyed = 0, neutralized = 0, damage = 0, linksGone = 0, fieldsGone = 0, ap = 0;
        // The wind-up ("charge", 0..1) adds up to 25 % of power.
        double bonus = 1 + 0.25 * Math.max(0, Math.min(1, b.optDouble("charge", 0)));
        JSONArray lamps = new JSONArray(), backfire = new JSONArray();
        int backfireXm = 0;
        Random r = new Random(p.id * 1_000_003L + p.xmpFired);
        for (Portal q : portals.values()) {
            if ("neu".equals(q.faction) || q.faction.equals(p.faction)) continue;
            double d = dist(p.lat, p.lon, q.lat, q.lon);
            if (d > radius) continue;
            int dmg = (int) Math.round(FIRE_DAMAGE[lvl - 1] * bonus * (1 - d / radius));
            // A struck spot kicks back now and then (1 in 10, slingshots make it likelier and stronger).
            double sling = 0;
            for (Mod m : q.mods) if (m.item.startsWith("sling_")) sling += m.item.endsWith("_very_rare") ? 0.7 : m.item.endsWith("_rare") ? 0.4 : 0.2;
            if (!q.lamps.isEmpty() && r.nextDouble() < 0.1 * (1 + sling)) {
                int kick = Math.min(p.xm, (int) Math.round(50 * portalLevel(q) * (1 + sling)));
                p.xm -= kick; backfireXm += kick;
                backfire.put(new JSONObject().put("portal_id", q.id).put("xm", kick));
            }
            for (Iterator<Lamp> it = q.lamps.iterator(); it.hasNext(); ) {
                Lamp l = it.next();
                int max = LAMP_XM[l.level - 1], before = l.energy;
                l.energy = Math.max(0, l.energy - dmg);
                hit++; damage += before - l.energy;
                lamps.put(new JSONObject().put("portal_id", q.id).put("slot", l.slot)
                    .put("damage_pct", 100.0 * (before - l.energy) / max).put("left_pct", 100.0 * l.energy / max).put("out", l.energy == 0));
                if (l.energy == 0) { it.remove(); destroyed++; ap += 75; p.resDestroyed++; }
            }
            if (q.lamps.isEmpty()) {
                neutralized++;
                log(q, p, "neutralize", new JSONObject());
                q.faction = "neu"; q.owner = null; q.mods.clear();
                for (Iterator<Field> it = fields.values().iterator(); it.hasNext(); ) {
                    Field f = it.next();
                    if (f.a == q.id || f.b == q.id || f.c == q.id) { it.remove(); fieldsGone++; ap += 750; }
                }
                for (Iterator<Link> it = links.values().iterator(); it.hasNext(); ) {
                    Link l = it.next();
                    if (l.a == q.id || l.b == q.id) { it.remove(); linksGone++; ap += 187; }
                }
            }
        }
        o.detail.put("hit", hit).put("destroyed", destroyed).put("neutralized", neutralized).put("damage", damage)
            .put("radius", radius).put("links_destroyed", linksGone).put("fields_destroyed", fieldsGone).put("lamps", lamps)
            .put("xm", cost).put("bonus", bonus).put("backfire", backfire).put("backfire_xm", backfireXm).put("kind", b.optString("kind", "xmp"));
        o.result = "fired";
        gainAp(p, ap, o);
        return o;
    }

    Outcome mod(Player p, JSONObject b, Outcome o) {
        Portal q = target(p, b, o, true);
        if (q == null) return o;
        String item = b.optString("item", "");
        if (count(p.inventory, item) <= 0) return o.fail("no_item");
        if (!q.faction.equals(p.faction)) return o.fail("enemy_portal");
        int mine = 0;
        for (Mod m : q.mods) if (m.owner == p.id) mine++;
        if (q.mods.size() >= 4 || mine >= 2) return o.fail("full");
        Integer slot = b.has("slot") ? b.optInt("slot") : null;
        if (slot != null) for (Mod m : q.mods) if (m.slot == slot) return o.fail("slot_taken");
        if (slot == null) for (int s = 0; s < 4 && slot == null; s++) {
            boolean taken = false;
            for (Mod m : q.mods) taken |= m.slot == s;
            if (!taken) slot = s;
        }
        Mod m = new Mod(); m.slot = slot; m.item = item; m.owner = p.id;
        q.mods.add(m);
        add(p.inventory, item, -1);
        o.detail.put("slot", slot).put("item", item);
        log(q, p, "mod", new JSONObject().put("slot", slot).put("item", item));
        gainAp(p, 125, o);
        return o;
    }

    static Map<String, Integer> items(JSONObject b) {
        Map<String, Integer> m = new LinkedHashMap<>();
        JSONObject it = b.optJSONObject("items");
        if (it != null) for (String k : it.keySet()) if (it.optInt(k) > 0) m.put(k, it.optInt(k));
        return m;
    }

    Outcome remove(Player p, JSONObject b, Outcome o, boolean recycle) {
        Map<String, Integer> m = items(b);
        if (m.isEmpty()) return o.fail("no_items");
        for (Map.Entry<String, Integer> e : m.entrySet())
            if (count(p.inventory, e.getKey()) < e.getValue()) { o.detail.put("item", e.getKey()).put("have", count(p.inventory, e.getKey())); return o.fail("no_item"); }
        int xm = 0;
        for (Map.Entry<String, Integer> e : m.entrySet()) {
            add(p.inventory, e.getKey(), -e.getValue());
            xm += recycleValue(e.getKey()) * e.getValue();
        }
        o.detail.put("items", new JSONObject(m)).put("count", total(m));
        if (recycle) {
            int gain = Math.min(xm, xmMax(p) - p.xm);
            p.xm += gain;
            o.detail.put("xm", gain).put("xm_over", xm - gain).put("xm_max", xmMax(p));
        }
        return o;
    }

    /** The XM one item of [key] gives when recycled: 20 per level (keys and items without a level count as level 1). */
    static int recycleValue(String key) {
        String digits = key.replaceAll("\\D", "");
        return 20 * (key.startsWith("key:") || digits.isEmpty() ? 1 : Math.min(8, Integer.parseInt(digits)));
    }

    /** recycle_xm: the XM per item of each kind in the backpack. */
    JSONObject recycleXm(Player p) {
        JSONObject o = new JSONObject();
        for (String k : p.inventory.keySet()) o.put(k, recycleValue(k));
        return o;
    }

    Outcome drop(Player p, JSONObject b, Outcome o) {
        Pile pile = new Pile();
        if (b.has("capsule_id")) {
            Capsule c = null;
            for (Capsule x : p.capsules) if (x.id == b.optInt("capsule_id")) c = x;
            if (c == null) return o.fail("no_capsule");
            if (b.has("to_player")) {
                Player to = null;
                for (Player x : players.values()) if (b.optString("to_player").equalsIgnoreCase(x.nick != null ? x.nick : x.name)) to = x;
                if (to == null) return o.fail("no_player");
                p.capsules.remove(c); to.capsules.add(c);
                o.detail.put("capsule_id", c.id);
                return o;
            }
            p.capsules.remove(c); pile.capsule = c;
        } else {
            Map<String, Integer> m = items(b);
            if (m.isEmpty()) return o.fail("no_items");
            for (Map.Entry<String, Integer> e : m.entrySet())
                if (count(p.inventory, e.getKey()) < e.getValue()) { o.detail.put("item", e.getKey()); return o.fail("no_item"); }
            for (Map.Entry<String, Integer> e : m.entrySet()) { add(p.inventory, e.getKey(), -e.getValue()); add(pile.items, e.getKey(), e.getValue()); }
        }
        pile.id = nextPile++; pile.lat = p.lat; pile.lon = p.lon; pile.createdAt = System.currentTimeMillis() / 1000.0;
        pile.fromId = p.id; pile.fromName = p.nick != null ? p.nick : p.name;
        piles.put(pile.id, pile);
        o.detail.put("pile_id", pile.id).put("pile", pile(pile));
        return o;
    }

    Outcome pickup(Player p, JSONObject b, Outcome o) {
        Pile pile = piles.get(b.optInt("pile_id", -1));
        if (pile == null) return o.fail("no_pile");
        int d = (int) Math.round(dist(p.lat, p.lon, pile.lat, pile.lon));
        if (d > ACTION_RANGE_M) { o.detail.put("dist_m", d).put("range_m", (int) ACTION_RANGE_M); return o.fail("too_far"); }
        piles.remove(pile.id);
        o.detail.put("pile_id", pile.id);
        if (pile.capsule != null) { p.capsules.add(pile.capsule); o.detail.put("capsule_id", pile.capsule.id); }
        else { for (Map.Entry<String, Integer> e : pile.items.entrySet()) add(p.inventory, e.getKey(), e.getValue()); o.detail.put("items", new JSONObject(pile.items)); }
        if (pile.fromId != null) o.detail.put("from", new JSONObject().put("id", pile.fromId).put("name", pile.fromName));
        return o;
    }

    Outcome capsuleCreate(Player p, JSONObject b, Outcome o) {
        String kind = b.optString("kind", "pencil_case");
        if (count(p.inventory, kind) <= 0) { o.detail.put("item", kind); return o.fail("no_item"); }
        if (p.capsules.size() >= 10) { o.detail.put("limit", 10); return o.fail("capsule_limit"); }
        add(p.inventory, kind, -1);
        Capsule c = new Capsule(); c.id = nextCapsule++; c.kind = kind; c.name = b.optString("name", kind + " " + c.id);
        c.createdAt = System.currentTimeMillis() / 1000.0;
        p.capsules.add(c);
        o.detail.put("capsule_id", c.id).put("capsules_created", new JSONArray().put(new JSONObject().put("id", c.id).put("kind", kind).put("name", c.name)));
        return o;
    }

    /** Capsule id 0 (or a missing id) stands for the backpack. */
    Outcome capsuleTransfer(Player p, JSONObject b, Outcome o) {
        Map<String, Integer> from = box(p, b.optInt("from_capsule_id", 0)), to = box(p, b.optInt("to_capsule_id", 0));
        if (from == null || to == null) return o.fail("no_capsule");
        Map<String, Integer> m = items(b);
        if (m.isEmpty()) return o.fail("no_items");
        for (Map.Entry<String, Integer> e : m.entrySet())
            if (count(from, e.getKey()) < e.getValue()) { o.detail.put("item", e.getKey()).put("have", count(from, e.getKey())); return o.fail("no_item"); }
        if (to != p.inventory && total(to) + total(m) > 100) { o.detail.put("room", 100 - total(to)); return o.fail("capsule_full"); }
        for (Map.Entry<String, Integer> e : m.entrySet()) { add(from, e.getKey(), -e.getValue()); add(to, e.getKey(), e.getValue()); }
        o.detail.put("items", new JSONObject(m)).put("count", total(m));
        return o;
    }

    /** Moves the capsule to place "pos" in the backpack order. */
    Outcome capsuleMove(Player p, JSONObject b, Outcome o) {
        Capsule c = null;
        for (Capsule x : p.capsules) if (x.id == b.optInt("capsule_id", -1)) c = x;
        if (c == null) return o.fail("no_capsule");
        p.capsules.remove(c);
        int pos = Math.max(0, Math.min(p.capsules.size(), b.optInt("pos", 0)));
        p.capsules.add(pos, c);
        o.detail.put("capsule_id", c.id).put("pos", pos);
        return o;
    }

    static Map<String, Integer> box(Player p, int id) {
        if (id == 0) return p.inventory;
        for (Capsule c : p.capsules) if (c.id == id) return c.items;
        return null;
    }

    /**
     * Takes the reward "id" (or "reward_id") into the backpack; what does not fit stays in the reward
     * (inventory_full, with data.added and data.overflow). The code is also in the top-level "status".
     */
    Outcome claimReward(Player p, JSONObject b, Outcome o) {
        int id = b.optInt("id", b.optInt("reward_id", -1));
        for (Iterator<JSONObject> it = p.pendingRewards.iterator(); it.hasNext(); ) {
            JSONObject r = it.next();
            if (r.getInt("id") != id) continue;
            JSONObject items = r.getJSONObject("items");
            int room = Math.max(0, INVENTORY_CAP - used(p)), added = 0, overflow = 0;
            JSONObject given = new JSONObject();
            for (String k : new ArrayList<>(items.keySet())) {
                int n = Math.min(items.getInt(k), room - added);
                if (n > 0) { add(p.inventory, k, n); given.put(k, n); added += n; }
                if (n == items.getInt(k)) items.remove(k); else { items.put(k, items.getInt(k) - Math.max(0, n)); overflow += items.getInt(k); }
            }
            o.detail.put("reward_id", id).put("level", r.getInt("level")).put("items", given);
            o.top.put("data", new JSONObject().put("added", added).put("overflow", overflow));
            if (overflow > 0) { o.top.put("status", "inventory_full"); return o.fail("inventory_full"); }
            it.remove();
            p.claimedRewards.add(id);
            o.top.put("status", "claimed");
            o.result = "claimed";
            return o;
        }
        String code = p.claimedRewards.contains(id) ? "already_claimed" : "no_reward";
        o.top.put("status", code);
        return o.fail(code);
    }

    static final int CODE_TRIES = 5;
    static final long CODE_LOCK_MS = 600_000;

    /** redeem_code: five wrong codes within 10 minutes lock the player out until 10 minutes after the first. */
    Outcome redeem(Player p, JSONObject b, Outcome o) {
        String text = b.optString("code", "").trim().toUpperCase(java.util.Locale.ROOT);
        long now = System.currentTimeMillis();
        if (now - p.badCodesSince > CODE_LOCK_MS) p.badCodes = 0;
        if (p.badCodes >= CODE_TRIES) { o.detail.put("wait_s", (p.badCodesSince + CODE_LOCK_MS - now) / 1000.0); return o.fail("too_many_attempts"); }
        Code c = codes.get(text);
        if (c == null) {
            if (p.badCodes++ == 0) p.badCodesSince = now;
            o.detail.put("left", CODE_TRIES - p.badCodes);
            return o.fail("invalid");
        }
        o.detail.put("code_id", c.id).put("expires_at", c.expiresAt);
        if (now / 1000.0 > c.expiresAt) { o.detail.put("expired_at", c.expiresAt); return o.fail("expired"); }
        if (p.codesUsed.contains(c.code)) return o.fail("already_used");
        if (c.usesLeft <= 0) return o.fail("exhausted");
        int need = total(c.items), room = Math.max(0, INVENTORY_CAP - used(p));
        if (need > room) { o.detail.put("need", need).put("room", room).put("left", c.usesLeft); return o.fail("inventory_full"); }
        c.usesLeft--;
        p.codesUsed.add(c.code);
        for (Map.Entry<String, Integer> e : c.items.entrySet()) add(p.inventory, e.getKey(), e.getValue());
        int gain = Math.min(c.xm, xmMax(p) - p.xm);
        p.xm += gain;
        o.detail.put("items", new JSONObject(c.items)).put("xm", gain).put("xm_over", c.xm - gain).put("left", c.usesLeft);
        o.result = "redeemed";
        gainAp(p, c.ap, o);
        return o;
    }

    static final long REWRITE_LOCK_S = 3600;

    /**
     * rewrite: a tape ("item" tape_rew -> res, tape_fwd -> enl) at an other-side spot in range turns it
     * to the tape's side: lamps and mods stay, a player of that side becomes the owner, its links and
     * fields fall. Costs 1000 XM per portal level, gives no AP; the spot cannot be rewritten again for an hour.
     */
    Outcome rewrite(Player p, JSONObject b, Outcome o) {
        Portal q = target(p, b, o, true);
        if (q == null) return o;
        String tape = b.optString("item", b.optString("tape", "tape_rew"));
        if (!tape.equals("tape_rew") && !tape.equals("tape_fwd")) { o.detail.put("item", tape); return o.fail("no_item"); }
        if (count(p.inventory, tape) <= 0) { o.detail.put("item", tape); return o.fail("no_item"); }
        String side = tape.equals("tape_fwd") ? "enl" : "res";
        if ("neu".equals(q.faction) || q.faction.equals(side)) { o.detail.put("faction", q.faction); return o.fail("enemy_portal"); }
        double now = System.currentTimeMillis() / 1000.0;
        if (q.rewriteUntil > now) { o.detail.put("wait_s", q.rewriteUntil - now); return o.fail("cooldown"); }
        int cost = 1000 * portalLevel(q);
        if (p.xm < cost) { o.detail.put("xm", p.xm).put("need", cost); return o.fail("no_xm"); }
        add(p.inventory, tape, -1);
        p.xm -= cost;
        int linksGone = 0, fieldsGone = 0;
        for (Iterator<Field> it = fields.values().iterator(); it.hasNext(); ) {
            Field f = it.next();
            if (f.a == q.id || f.b == q.id || f.c == q.id) { it.remove(); fieldsGone++; }
        }
        for (Iterator<Link> it = links.values().iterator(); it.hasNext(); ) {
            Link l = it.next();
            if (l.a == q.id || l.b == q.id) { it.remove(); linksGone++; }
        }
        q.faction = side;
        q.owner = side.equals(p.faction) ? Integer.valueOf(p.id) : null;
        for (Player x : players.values()) if (q.owner == null && side.equals(x.faction)) q.owner = x.id;
        q.rewriteUntil = now + REWRITE_LOCK_S;
        o.detail.put("faction", side).put("links_destroyed", linksGone).put("fields_destroyed", fieldsGone).put("xm", cost)
            .put("owner_id", q.owner == null ? JSONObject.NULL : q.owner);
        log(q, p, "rewrite", new JSONObject().put("faction", side));
        return o;
    }

    // ---- glyph hack ----

    /** Node 0 is the centre, 1..6 the outer ring, 7..10 the inner corners; x and y in -1..1. */
    static final double[][] NODES = {{0, 0}, {0, -1}, {0.87, -0.5}, {0.87, 0.5}, {0, 1}, {-0.87, 0.5}, {-0.87, -0.5},
        {-0.43, -0.25}, {0.43, -0.25}, {-0.43, 0.25}, {0.43, 0.25}};
    static final Glyph[] GLYPHS = {
        new Glyph("open", "Open", 6, 7, 0, 8, 2), new Glyph("close", "Close", 5, 9, 0, 10, 3),
        new Glyph("line", "Line", 1, 0, 4), new Glyph("ring", "Ring", 1, 2, 3, 4, 5, 6, 1),
        new Glyph("cross", "Cross", 6, 0, 3), new Glyph("peak", "Peak", 5, 1, 3), new Glyph("gate", "Gate", 6, 7, 9, 5)};

    static JSONArray path(int[] path) { JSONArray a = new JSONArray(); for (int n : path) a.put(n); return a; }

    Outcome glyphStart(Player p, JSONObject b, Outcome o) {
        Portal q = target(p, b, o, true);
        if (q == null) return o;
        HackLog h = hacks.get(p.id + ":" + q.id);
        long now = System.currentTimeMillis();
        if (h != null && h.n > 0 && now - h.last < HACK_COOLDOWN_MS) { o.detail.put("wait_s", (h.last + HACK_COOLDOWN_MS - now) / 1000.0); return o.fail("hack_cooldown"); }
        GlyphSession g = new GlyphSession();
        g.id = nextGlyphSession++; g.portal = q.id; g.startedAt = now;
        int n = 1 + Math.min(3, (q.lamps.isEmpty() ? 1 : portalLevel(q)) / 2);
        for (int i = 0; i < n; i++) g.glyphs.add(GLYPHS[(g.id * 3 + q.id + i * 2) % GLYPHS.length]);
        glyphSessions.put(g.id, g);
        JSONArray glyphs = new JSONArray(), nodes = new JSONArray();
        for (Glyph x : g.glyphs) glyphs.put(new JSONObject().put("id", x.id).put("name", x.name).put("path", path(x.path)));
        for (double[] xy : NODES) nodes.put(new JSONArray().put(xy[0]).put(xy[1]));
        o.detail.put("session", g.id).put("glyphs", glyphs).put("nodes", nodes).put("time_limit", 20.0).put("snap_r", 0.18)
            .put("timing", new JSONObject().put("show_ms", 1500).put("countdown_ms", 3000).put("confirm_ms", 500)
                .put("net_grace_ms", 3000).put("cmd_window_ms", 5000));
        return o;
    }

    static Set<String> edges(JSONArray path) {
        Set<String> e = new HashSet<>();
        for (int i = 1; path != null && i < path.length(); i++) {
            int a = path.optInt(i - 1), c = path.optInt(i);
            if (a != c) e.add(Math.min(a, c) + "-" + Math.max(a, c));
        }
        return e;
    }

    Outcome glyphSubmit(Player p, JSONObject b, Outcome o) {
        GlyphSession g = glyphSessions.remove(b.optInt("session", -1));
        if (g == null || g.portal != b.optInt("portal_id", -1)) return o.fail("no_session");
        // The idle time (timing.idle_ms, from when the glyphs were drawn) can't be longer than the round has run.
        long idle = b.has("timing") ? b.getJSONObject("timing").optLong("idle_ms") : 0;
        if (idle < 0 || idle > System.currentTimeMillis() - g.startedAt) return o.fail("bad_timing");
        JSONArray drawn = b.optJSONArray("drawn");
        JSONArray positions = new JSONArray();
        int correct = 0;
        for (int i = 0; i < g.glyphs.size(); i++) {
            Glyph x = g.glyphs.get(i);
            Object d = drawn == null ? null : drawn.opt(i);
            JSONArray dp = d instanceof JSONArray ? (JSONArray) d : d instanceof JSONObject ? ((JSONObject) d).optJSONArray("path") : null;
            boolean ok = dp != null && edges(dp).equals(edges(path(x.path)));
            if (ok) correct++;
            positions.put(new JSONObject().put("ok", ok).put("id", x.id).put("name", x.name).put("path", path(x.path)).put("glyph_name", x.name));
        }
        hack(p, b, o);
        double elapsed = (System.currentTimeMillis() - g.startedAt) / 1000.0;
        double mult = 1 + 0.25 * correct;
        if (o.ok && correct > 0) {
            JSONObject loot = o.detail.getJSONObject("loot");
            int lvl = o.portal.lamps.isEmpty() ? 1 : portalLevel(o.portal);
            add(p.inventory, "res" + lvl, correct);
            loot.put("res" + lvl, loot.optInt("res" + lvl) + correct);
        }
        o.detail.put("glyph", new JSONObject().put("correct", correct).put("total", g.glyphs.size()).put("elapsed", elapsed)
            .put("mult", mult).put("positions", positions).put("hack_bonus_pct", 25.0 * correct));
        return o;
    }

    // ---- board, recursion ----

    JSONArray top(java.util.function.ToLongFunction<Player> value) {
        List<Player> list = new ArrayList<>();
        for (Player x : players.values()) if (!"system".equals(x.provider)) list.add(x);
        list.sort((x, y) -> Long.compare(value.applyAsLong(y), value.applyAsLong(x)));
        JSONArray a = new JSONArray();
        for (int i = 0; i < list.size() && i < 50; i++) {
            Player x = list.get(i);
            a.put(new JSONObject().put("rank", i + 1).put("id", x.id).put("name", x.nick != null ? x.nick : x.name)
                .put("faction", x.faction).put("value", value.applyAsLong(x)));
        }
        return a;
    }

    JSONObject score(String faction) {
        int ps = 0, ls = 0, fs = 0; long mu = 0;
        for (Portal q : portals.values()) if (faction.equals(q.faction)) ps++;
        for (Link l : links.values()) if (faction.equals(l.faction)) ls++;
        for (Field f : fields.values()) if (faction.equals(f.faction)) { fs++; mu += f.mu; }
        return new JSONObject().put("portals", ps).put("links", ls).put("fields", fs).put("mu", mu).put("mu_all", mu);
    }

    JSONObject board(Player p) {
        int lvl = level(p);
        JSONObject me = new JSONObject().put("ap", p.ap).put("level", lvl).put("xm", p.xm).put("xm_max", xmMax(p))
            .put("captures", p.captures).put("unique_portals", p.visited.size()).put("hacks", p.hacks);
        if (lvl < 8) me.put("next_level_ap", LEVEL_AP[lvl]);
        long now = System.currentTimeMillis(), cpMs = 5 * 3600_000L;
        JSONObject res = score("res"), enl = score("enl");
        return new JSONObject().put("ap_all", top(x -> x.ap)).put("ap_week", top(x -> x.ap))
            .put("captures", top(x -> x.captures)).put("unique_portals", top(x -> x.visited.size()))
            .put("faction_portals", new JSONArray().put(new JSONObject().put("faction", "res").put("n", res.getInt("portals")))
                .put(new JSONObject().put("faction", "enl").put("n", enl.getInt("portals"))))
            .put("me", me).put("scores", new JSONObject().put("res", res).put("enl", enl))
            .put("mu_cycle", new JSONObject().put("id", (int) (now / (35 * cpMs))).put("checkpoints", 35).put("world", muBoard(p, false)).put("cell", muBoard(p, true)))
            .put("mu_all", muBoard(p, false))
            .put("cycle", new JSONObject().put("id", (int) (now / (35 * cpMs))).put("checkpoint", (int) (now / cpMs % 35) + 1)
                .put("checkpoints", 35).put("next_checkpoint_ts", (now / cpMs + 1) * cpMs / 1000.0));
    }

    static String cell(Player p) { return String.format(java.util.Locale.ROOT, "%.1f:%.1f", Math.floor(p.lat * 10) / 10, Math.floor(p.lon * 10) / 10); }

    /**
     * A MU board: the players by the MU of the fields they own and the viewer's rank; [inCell] keeps
     * only the players last seen in the viewer's cell (a 0.1° square, named in "cell").
     */
    JSONObject muBoard(Player p, boolean inCell) {
        JSONArray all = top(this::mu), top = new JSONArray();
        int rank = 1;
        for (Player x : players.values()) if (!"system".equals(x.provider) && mu(x) > mu(p) && (!inCell || cell(x).equals(cell(p)))) rank++;
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (inCell && !cell(players.get(row.getInt("id"))).equals(cell(p))) continue;
            top.put(row.put("rank", top.length() + 1).put("mu", row.getLong("value")));
        }
        return new JSONObject().put("top", top).put("me", new JSONObject().put("rank", rank).put("mu", mu(p))).put("cell", cell(p));
    }

    JSONObject recursionPreview(Player p) {
        int lvl = level(p);
        JSONObject o = new JSONObject().put("can", lvl >= 8).put("level", lvl).put("min_level", 8).put("ap", p.ap)
            .put("ap_total", p.ap).put("xm_max_now", xmMax(p)).put("xm_max_after", 3000).put("items_locked", new JSONObject())
            .put("rounds", p.rounds).put("next_round", p.rounds + 1).put("xp_bonus_pct_now", 5 * p.rounds)
            .put("xp_bonus_pct_after", 5 * (p.rounds + 1));
        if (lvl < 8) o.put("why", "level");
        return o;
    }

    // ---- missions ----

    JSONObject mission(Mission m, Player p) {
        Portal first = portals.get(m.steps.get(0));
        int done = p.missionDone.getOrDefault(m.id, Set.of()).size();
        JSONArray steps = new JSONArray();
        boolean nextGiven = false;
        for (int i = 0; i < m.steps.size(); i++) {
            int id = m.steps.get(i);
            Portal q = portals.get(id);
            boolean stepDone = p.missionDone.getOrDefault(m.id, Set.of()).contains(i);
            // "next" marks the first open step (of an ordered mission: the one to do now).
            boolean next = !stepDone && !nextGiven;
            if (next) nextGiven = true;
            Object photo = q.photos.isEmpty() ? JSONObject.NULL : q.photos.get(0).getString("url");
            steps.put(new JSONObject().put("idx", i).put("action", m.actions.getOrDefault(i, "hack"))
                .put("question", m.questions.containsKey(i) ? m.questions.get(i) : JSONObject.NULL)
                .put("portal", new JSONObject().put("id", id).put("name", q.name).put("lat", q.lat).put("lon", q.lon).put("photo_url", photo))
                .put("portal_id", id).put("name", q.name).put("lat", q.lat).put("lon", q.lon).put("done", stepDone).put("next", next));
        }
        int completions = 0;
        for (Player x : players.values()) if (x.missionDone.getOrDefault(m.id, Set.of()).size() >= m.steps.size()) completions++;
        Object image = first.photos.isEmpty() ? JSONObject.NULL : first.photos.get(0).getString("url");
        Player a = players.get(m.author);
        return new JSONObject().put("id", m.id).put("title", m.title).put("descr", m.descr).put("ordered", m.ordered)
            .put("steps_n", m.steps.size()).put("lat", first.lat).put("lon", first.lon)
            .put("dist_m", dist(p.lat, p.lon, first.lat, first.lon)).put("author", owner(m.author).put("name", a.nick != null ? a.nick : a.name))
            .put("state", done == 0 && !p.missionsStarted.contains(m.id) ? "new" : done >= m.steps.size() ? "done" : "active").put("done_n", done)
            .put("steps", steps).put("status", m.status).put("created_at", m.createdAt)
            .put("image_url", image).put("thumb_url", image).put("completions", completions).put("reason", m.reason == null ? JSONObject.NULL : m.reason)
            .put("stamps", new JSONObject().put("total", m.steps.size()).put("collected", done).put("complete", done >= m.steps.size()));
    }

    JSONArray missionsNear(Player p) {
        JSONArray a = new JSONArray();
        for (Mission m : missions.values()) {
            Portal first = portals.get(m.steps.get(0));
            if (!"rejected".equals(m.status) && dist(p.lat, p.lon, first.lat, first.lon) <= 5000) a.put(mission(m, p));
        }
        return a;
    }

    /** Takes "steps" as portal ids or objects with "portal_id"; returns the new id or an error code. */
    Object submitMission(Player p, JSONObject b) {
        String title = b.optString("title", "").trim();
        if (title.length() < 3) return "bad_title";
        JSONArray st = b.optJSONArray("steps");
        Mission m = new Mission();
        for (int i = 0; st != null && i < st.length(); i++) {
            int id = st.opt(i) instanceof JSONObject ? st.getJSONObject(i).optInt("portal_id", st.getJSONObject(i).optInt("id", -1)) : st.optInt(i, -1);
            if (!portals.containsKey(id)) return "bad_step";
            m.steps.add(id);
            String answer = st.opt(i) instanceof JSONObject ? st.getJSONObject(i).optString("answer", "").trim() : "";
            if (!answer.isEmpty()) m.answers.put(i, answer);
            if (st.opt(i) instanceof JSONObject && !st.getJSONObject(i).optString("action", "").isEmpty()) m.actions.put(i, st.getJSONObject(i).getString("action"));
            if (st.opt(i) instanceof JSONObject && !st.getJSONObject(i).optString("question", "").isEmpty()) m.questions.put(i, st.getJSONObject(i).getString("question"));
        }
        if (m.steps.size() < 2) return "too_few_steps";
        m.id = nextMission++; m.author = p.id; m.title = title; m.descr = b.optString("descr", "");
        m.ordered = b.optBoolean("ordered", true); m.createdAt = System.currentTimeMillis() / 1000.0;
        missions.put(m.id, m);
        return m.id;
    }

    // ---- submissions and council ----

    JSONObject sub(Sub s) { return sub(s, null); }

    /** A submission as the council and the moderation queue read it; [viewer] gives mine and my_vote. */
    JSONObject sub(Sub s, Player viewer) {
        int up = 0, down = 0;
        Map<String, Integer> why = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> v : s.votes.entrySet()) {
            if (yes(v.getValue())) up++;
            else { down++; String r = s.reasons.get(v.getKey()); if (r != null) why.merge(r, 1, Integer::sum); }
        }
        JSONArray downReasons = new JSONArray();
        for (Map.Entry<String, Integer> e : why.entrySet()) downReasons.put(new JSONObject().put("code", e.getKey()).put("label", reasonLabel(e.getKey())).put("count", e.getValue()));
        JSONArray near = new JSONArray();
        for (Portal q : portals.values()) {
            double d = dist(s.lat, s.lon, q.lat, q.lon);
            if (d <= 200) near.put(new JSONObject().put("id", q.id).put("name", q.name).put("lat", q.lat).put("lon", q.lon).put("dist", d).put("sub", false));
        }
        for (Sub o : subs.values()) {
            double d = dist(s.lat, s.lon, o.lat, o.lon);
            if (o != s && o.status.equals("pending") && d <= 200) near.put(new JSONObject().put("id", o.id).put("name", o.name).put("lat", o.lat).put("lon", o.lon).put("dist", d).put("sub", true));
        }
        Player a = players.get(s.author);
        String myVote = viewer == null ? null : s.votes.get(viewer.id);
        int open = 0;
        for (Report r : reports) if (r.open && r.about == s.author) open++;
        return new JSONObject().put("id", s.id).put("kind", s.kind).put("name", s.name).put("lat", s.lat).put("lon", s.lon).put("descr", s.descr)
            .put("status", s.status).put("created_at", s.createdAt).put("votes", s.votes.size())
            .put("photo_url", s.upload == null ? JSONObject.NULL : base + "/v1/upload/" + s.upload)
            .put("author", a == null ? JSONObject.NULL : new JSONObject().put("id", a.id).put("name", a.nick != null ? a.nick : a.name).put("level", level(a)).put("faction", a.faction))
            .put("up", up).put("down", down).put("my_vote", myVote == null ? JSONObject.NULL : yes(myVote) ? "up" : "down")
            .put("down_reasons", downReasons).put("near", near).put("portal", JSONObject.NULL).put("note", s.note == null ? JSONObject.NULL : s.note)
            .put("reason_label", JSONObject.NULL).put("reports_open", open).put("mine", viewer != null && viewer.id == s.author)
            .put("old", System.currentTimeMillis() / 1000.0 - s.createdAt > 7 * 86400);
    }

    static boolean yes(String v) { return v.equals("yes") || v.equals("accept") || v.equals("up") || v.equals("approve"); }

    /** A submission with three "yes" votes becomes a neutral portal. */
    void vote(Player p, Sub s, String vote) {
        s.votes.put(p.id, vote);
        int yes = 0, no = 0;
        for (String v : s.votes.values()) if (yes(v)) yes++; else no++;
        if (yes >= 3 && s.status.equals("pending")) {
            s.status = "accepted";
            Portal q = new Portal();
            q.id = 2000 + s.id; q.name = s.name; q.lat = s.lat; q.lon = s.lon;
            portals.put(q.id, q);
            Player a = players.get(s.author);
            if (a != null) notice(a, "sub", "Submission accepted: " + s.name, "It is a spot on the map now.", q.id, s.id);
        } else if (no >= 3 && s.status.equals("pending")) {
            s.status = "rejected";
            Player a = players.get(s.author);
            if (a != null) notice(a, "sub", "Submission rejected: " + s.name, "The council voted against it.", null, s.id);
        }
    }

    Sub nextForCouncil(Player p) {
        for (Sub s : subs.values()) if (s.status.equals("pending") && s.author != p.id && !s.votes.containsKey(p.id)) return s;
        return null;
    }
}
