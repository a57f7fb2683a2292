/*
 * Loads site.json, settings.json and campaign.json from the data folder and expands the leagues
 * into numbered matches, held in two insertion-ordered maps, before it binds the HTTP server, so
 * pages and API answers are built from that in-memory data. Requests go through handle, which
 * picks a list or match page, the clubs JSON, a generated image, a video-host page or the API by
 * path prefix, and turns a thrown exception into a 500 reply carrying the exception text. Handlers
 * run on a cached pool of daemon threads, so API calls go into a synchronized list that
 * apiRequests copies out, and generated PNGs are cached per path in a concurrent map. Call start
 * to get a running instance and stop to close both the server and its pool.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the highlights site and the maker's management API, which can't be reached from
 * here. One HTTP server on 127.0.0.1 renders the site (at the root) and the API answers (under
 * /api/) from the data files in stubs/server/data, in the shapes the app's readers parse: the
 * body's line breaks are lost on the app's side, so the markup is laid out for position-based
 * extraction. Run alone with {@code java -cp gson.jar:classes standin.StandInServer [port]}.
 */
public class StandInServer {

    /** Matches per list page, as ResumeLoader's offsets assume. */
    static final int PAGE_SIZE = 40;
    static final String[] TABS = {"highlights", "goals", "full_match"};
    static final String[] TAB_LABELS = {"Highlights", "Goals", "Full Match"};

    /** Where each video host's embed page sits on the stand-in; the path keeps the host's name. */
    static final Map<String, String> EMBEDS = new LinkedHashMap<>();

    static {
        EMBEDS.put("youtube", "/youtube.com/embed/");
        EMBEDS.put("streamable", "/streamable.com/e/");
        EMBEDS.put("soccerclips", "/soccerclips.videostreamlet.net/embed/");
        EMBEDS.put("facebook", "/facebook.com/plugins/video/");
        EMBEDS.put("vsports", "/vsports.pt/embed/");
        EMBEDS.put("streamja", "/streamja.com/embed/");
        EMBEDS.put("mixtape", "/my.mixtape.moe/");
        EMBEDS.put("ok.ru", "/ok.ru/videoembed/");
        EMBEDS.put("vbox7", "/vbox7.com/emb/");
    }

    /** One call received under /api/: the path after /api/ and its query and form parameters. */
    public static class ApiRequest {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        ApiRequest(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    static class League {
        int id;
        String name, country, sprite;
        List<Match> matches = new ArrayList<>();
    }

    static class Match {
        int id, homeGoals, awayGoals;
        League league;
        String home, away, date;
        JsonObject videos;

        String competition() {
            return league.country == null ? league.name : league.country + " - " + league.name;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject site, settings, campaign;
    private final Map<Integer, League> leagues = new LinkedHashMap<>();
    private final Map<Integer, Match> matches = new LinkedHashMap<>();
    private final List<ApiRequest> apiRequests = Collections.synchronizedList(new ArrayList<ApiRequest>());
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        File data = dataDir();
        site = read(new File(data, "site.json"));
        settings = read(new File(data, "settings.json"));
        campaign = read(new File(data, "campaign.json"));
        buildMatches();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves on 127.0.0.1 at the given port until stop(); a port in use or unreadable data throws. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The API calls received so far, oldest first. */
    public List<ApiRequest> apiRequests() {
        synchronized (apiRequests) {
            return new ArrayList<>(apiRequests);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ (API at /api/)");
        Thread.currentThread().join();
    }

    /** The data folder, found from the working directory upwards so any module directory works. */
    static File dataDir() {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) return data;
        }
        throw new IllegalStateException("stubs/server/data not found above " + System.getProperty("user.dir"));
    }

    static JsonObject read(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Plays each league as a double round robin, one round a week back from its last day; ids
     * follow that order, which is also the order the matches were "added" in.
     */
    private void buildMatches() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        int nextId = 101;
        for (JsonElement e : site.getAsJsonArray("leagues")) {
            JsonObject l = e.getAsJsonObject();
            League league = new League();
            league.id = l.get("id").getAsInt();
            league.name = l.get("name").getAsString();
            league.country = l.has("country") ? l.get("country").getAsString() : null;
            league.sprite = l.has("sprite") ? l.get("sprite").getAsString() : "sprite-" + league.country;
            leagues.put(league.id, league);

            List<String> teams = new ArrayList<>();
            for (JsonElement t : l.getAsJsonArray("teams")) teams.add(t.getAsString());
            int n = teams.size();
            long last;
            try {
                last = day.parse(l.get("lastDay").getAsString()).getTime();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            for (int round = 0; round < 2 * (n - 1); round++) {
                String date = day.format(last - round * 7L * 86400000L) + " (" + l.get("time").getAsString() + ")";
                for (int i = 0; i < n / 2; i++) {
                    Match m = new Match();
                    m.id = nextId++;
                    m.league = league;
                    boolean firstLeg = round < n - 1;
                    m.home = teams.get(firstLeg ? i : n - 1 - i);
                    m.away = teams.get(firstLeg ? n - 1 - i : i);
                    m.date = date;
                    m.homeGoals = m.id * 7 % 4;
                    m.awayGoals = m.id * 5 % 3;
                    JsonObject videos = site.getAsJsonObject("videos");
                    String key = m.home + "-" + m.away;
                    m.videos = videos.has(key) ? videos.getAsJsonObject(key) : site.getAsJsonObject("defaultVideos");
                    league.matches.add(m);
                    matches.put(m.id, m);
                }
                teams.add(1, teams.remove(n - 1));
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
            if (path.startsWith("/api/")) {
                api(ex, path.substring("/api/".length()), base);
            } else if (path.equals("/") || path.isEmpty()) {
                html(ex, listPage(ex, "Latest highlights", 0, 0));
            } else if (path.startsWith("/league/") && leagues.containsKey(number(path.substring(8)))) {
                html(ex, listPage(ex, leagues.get(number(path.substring(8))).name, number(path.substring(8)), 0));
            } else if (path.startsWith("/videos/list-")) {
                // "/videos/list-<offset>" lists every league, "/videos/list-<league id>-<offset>" one
                String[] parts = path.substring(13).split("-", -1);
                int id = parts.length > 1 ? number(parts[0]) : 0;
                int offset = number(parts[parts.length - 1]);
                if (id != 0 && !leagues.containsKey(id) || offset < 0) notFound(ex);
                else html(ex, listPage(ex, "Highlights", id, offset));
            } else if (path.startsWith("/match/") && matches.containsKey(number(path.substring(7)))) {
                html(ex, matchPage(matches.get(number(path.substring(7))), base));
            } else if (path.equals("/assets/json/clubs.json")) {
                send(ex, 200, "application/json", clubsJson().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/assets/images/logos/") && isLogo(path.substring(21))) {
                send(ex, 200, "image/png", image(path, 32, 32));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path, 64, 36));
            } else {
                videoHost(ex, path, base);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static int number(String s) {
        try {
            return s.isEmpty() ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Every league (id 0) or one, sorted by match date or, with the cookie orderby=latest, by the latest added. */
    private List<Match> list(int leagueId, boolean latest) {
        List<Match> list = new ArrayList<>(leagueId == 0 ? matches.values() : leagues.get(leagueId).matches);
        if (latest) {
            Collections.sort(list, (a, b) -> b.id - a.id);
        } else {
            Collections.sort(list, Comparator.comparing((Match m) -> m.date).reversed().thenComparing(m -> m.id));
        }
        return list;
    }

    private String listPage(HttpExchange ex, String title, int leagueId, int offset) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        List<Match> list = list(leagueId, cookie != null && cookie.contains("orderby=latest"));
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n<html><head><title>").append(esc(title)).append("</title></head><body>\n");
        menu(sb);
        sb.append("<div class=\"maincontent\">\n<h1>").append(esc(title)).append("</h1>\n");
        for (Match m : list.subList(Math.min(offset, list.size()), Math.min(offset + PAGE_SIZE, list.size()))) {
            sb.append("<a class=\"col-12 match-card\" href=\"/match/").append(m.id).append("\">")
                    .append("<i class=\"sprite ").append(m.league.sprite).append("\"></i>")
                    .append("<span class=\"match_date\">").append(m.date).append("</span>")
                    .append("<span class=\"match_title\">").append(esc(m.home))
                    .append("<span class=\"match_result\">").append(m.homeGoals).append(" - ").append(m.awayGoals).append("</span>")
                    .append(esc(m.away)).append("</span></a>")
                    .append("<a href=\"/league/").append(m.league.id).append("\" class=\"match_competition\">")
                    .append(esc(m.competition())).append("</a>\n");
        }
        sb.append("</div>\n");
        if (offset + PAGE_SIZE < list.size()) {
            sb.append("<div class=\"pagination\"><a href=\"/videos/list-").append(leagueId).append("-")
                    .append(offset + PAGE_SIZE).append("\">Next page</a></div>\n");
        }
        return sb.append("</body></html>\n").toString();
    }

    /**
     * The main leagues, then the competitions side bar. A continent carries
     * data-parent=".competitions" before its title and on its country list, which is how MenuLoader
     * tells where a continent's countries end. Countries use the current layout (linked title,
     * leagues with a label div) or, with "oldLayout", the older one (plain title closed by a div,
     * leagues with their own flag); an old-layout country comes last in its continent.
     */
    private void menu(StringBuilder sb) {
        sb.append("<div class=\"mainleagues\">\n");
        for (JsonElement e : site.getAsJsonArray("mainLeagues")) {
            League l = leagues.get(e.getAsInt());
            sb.append("<a href=\"/league/").append(l.id).append("\"><i class=\"sprite ").append(l.sprite).append("\"></i>")
                    .append(esc(l.name)).append("</a>\n");
        }
        sb.append("</div>\n<div class=\"competitions_sidebar\">\n<div class=\"competitions\">\n");
        for (JsonElement ce : site.getAsJsonArray("continents")) {
            JsonObject c = ce.getAsJsonObject();
            sb.append("<div class=\"card\"><div class=\"card-header\" data-toggle=\"collapse\" data-parent=\".competitions\">")
                    .append("<a class=\"card-title\"><i class=\"sprite ").append(c.get("sprite").getAsString()).append("\"></i> ")
                    .append(esc(c.get("name").getAsString())).append("</a></div>\n")
                    .append("<div data-parent=\".competitions\" id=\"").append(slug(c.get("name").getAsString())).append("\" class=\"collapse\">\n");
            for (JsonElement pe : c.getAsJsonArray("countries")) {
                JsonObject p = pe.getAsJsonObject();
                String name = p.get("name").getAsString(), sprite = p.get("sprite").getAsString();
                boolean old = p.has("oldLayout") && p.get("oldLayout").getAsBoolean();
                if (old) {
                    sb.append("<div class=\"card\"><div class=\"card-header\"><i class=\"sprite ").append(sprite).append("\"></i>")
                            .append(esc(name)).append("</div>\n");
                } else {
                    sb.append("<div class=\"card\"><div class=\"card-header\"><a class=\"card-title\" href=\"/country/").append(slug(name))
                            .append("\"><i class=\"sprite ").append(sprite).append("\"></i>").append(esc(name)).append("</a></div>\n");
                }
                sb.append("<div id=\"").append(slug(name)).append("\" class=\"collapse\">");
                for (JsonElement le : p.getAsJsonArray("leagues")) {
                    League l = leagues.get(le.getAsInt());
                    sb.append("<a href=\"/league/").append(l.id).append("\">");
                    if (old) sb.append("<i class=\"sprite ").append(sprite).append("\"></i>").append(esc(l.name));
                    else sb.append("<div class=\"league\">").append(esc(l.name)).append("</div>");
                    sb.append("</a>");
                }
                sb.append("</div></div>\n");
            }
            sb.append("</div></div>\n");
        }
        sb.append("</div>\n</div>\n");
    }

    /**
     * The tabs' anchors, then one block per tab: the first title follows "card-text", each later
     * one follows the previous video's closing div, and the block ends with the "</div></div>"
     * run that VideoLoader looks for. The "Filter by:" bar after the blocks bounds its search.
     */
    private String matchPage(Match m, String base) {
        String score = m.homeGoals + " - " + m.awayGoals;
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n<html><head><title>").append(esc(m.home + " " + score + " " + m.away)).append("</title></head><body>\n")
                .append("<h1 class=\"match_header\">").append(esc(m.home + " " + score + " " + m.away)).append("</h1>\n")
                .append("<p>").append(esc(m.competition())).append(", ").append(m.date).append("</p>\n<ul class=\"nav nav-tabs\">");
        for (int t = 0; t < TABS.length; t++) {
            if (m.videos.has(TABS[t])) sb.append("<li><a href=\"#").append(TABS[t]).append("\">").append(TAB_LABELS[t]).append("</a></li>");
        }
        sb.append("</ul>\n<div class=\"tab-content\">\n");
        for (String tab : TABS) {
            if (!m.videos.has(tab)) continue;
            sb.append("<div id=\"").append(tab).append("\" class=\"tab-pane\"><div class=\"card\"><div class=\"card-text\">");
            JsonArray videos = m.videos.getAsJsonArray(tab);
            for (int i = 0; i < videos.size(); i++) {
                JsonArray v = videos.get(i).getAsJsonArray();
                String id = m.id + "-" + tab + "-" + (i + 1);
                String link = base.substring(base.indexOf("//")) + EMBEDS.get(v.get(0).getAsString()) + id + ("mixtape".equals(v.get(0).getAsString()) ? ".mp4" : "");
                sb.append(i == 0 ? "" : "</div>").append(esc(v.get(1).getAsString()))
                        .append("<div class=\"video\"><iframe src=\"").append(link).append("\" allowfullscreen></iframe>");
            }
            sb.append("</div></div></div></div>\n");
        }
        sb.append("</div>\n<div class=\"filters\">Filter by: <a href=\"/league/").append(m.league.id).append("\">")
                .append(esc(m.league.name)).append("</a></div>\n</body></html>\n");
        return sb.toString();
    }

    /**
     * Clubs grouped by initial, as one JSON object. ClubLoader cuts the text from the first "{" to
     * the first "[", joins the groups, cuts from the last "]" to the next "}" and then drops the
     * last two characters: the nested "source" object leaves exactly "}}" for that last cut.
     */
    private String clubsJson() {
        Map<String, List<JsonObject>> groups = new TreeMap<>();
        for (JsonElement e : site.getAsJsonArray("clubs")) {
            JsonObject club = e.getAsJsonObject().deepCopy();
            String name = club.get("name").getAsString();
            club.addProperty("url", name.toLowerCase().replace(" ", ""));
            String initial = name.substring(0, 1).toUpperCase();
            if (!groups.containsKey(initial)) groups.put(initial, new ArrayList<JsonObject>());
            groups.get(initial).add(club);
        }
        Gson gson = new Gson();
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            sb.append("\"").append(g.getKey()).append("\":[\n");
            for (int i = 0; i < g.getValue().size(); i++) {
                sb.append(gson.toJson(g.getValue().get(i))).append(i + 1 < g.getValue().size() ? ",\n" : "\n");
            }
            sb.append("],\n");
        }
        return sb.append("\"source\":{\"clubs\":{\"count\":").append(site.getAsJsonArray("clubs").size()).append("}}}\n").toString();
    }

    private boolean isLogo(String file) {
        for (JsonElement e : site.getAsJsonArray("clubs")) {
            if (e.getAsJsonObject().get("logo").getAsString().equals(file)) return true;
        }
        return false;
    }

    /** A small PNG of one colour worked out from the path, so each logo or preview differs. */
    private byte[] image(String path, int width, int height) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.7f, 0.8f)));
            g.fillRect(0, 0, width, height);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }

    /**
     * A video host's page at "/<host name>/<kind>/<video id>", holding what VideoLoader reads for
     * that host. ok.ru and vsports answer their embed address with a redirect to the video page.
     */
    private void videoHost(HttpExchange ex, String path, String base) throws IOException {
        String[] seg = path.substring(1).split("/");
        String id = seg[seg.length - 1];
        String[] parts = id.split("-");
        Match m = parts.length == 3 ? matches.get(number(parts[0])) : null;
        int tab = parts.length == 3 ? Arrays.asList(TABS).indexOf(parts[1]) : -1;
        JsonArray video = null;
        if (m != null && tab >= 0 && m.videos.has(TABS[tab]) && number(parts[2]) >= 1 && number(parts[2]) <= m.videos.getAsJsonArray(TABS[tab]).size()) {
            video = m.videos.getAsJsonArray(TABS[tab]).get(number(parts[2]) - 1).getAsJsonArray();
        }
        if (video == null || seg.length < 2 || !EMBEDS.get(video.get(0).getAsString()).startsWith("/" + seg[0] + "/")) {
            notFound(ex);
            return;
        }
        if (seg[0].equals("ok.ru") && seg[1].equals("videoembed") || seg[0].equals("vsports.pt") && seg[1].equals("embed")) {
            ex.getResponseHeaders().set("Location", base + "/" + seg[0] + (seg[0].equals("ok.ru") ? "/video/" : "/vod/") + id);
            send(ex, 302, "text/html", new byte[0]);
            return;
        }
        String title = video.get(1).getAsString();
        String label = esc((title.isEmpty() ? TAB_LABELS[tab] + " " + parts[2] : title) + " - " + m.home + " vs " + m.away);
        String preview = base + "/img/" + seg[0] + "/" + id + ".png";
        String noScheme = preview.substring(preview.indexOf("//"));
        String media = base.substring(base.indexOf("//")) + "/" + seg[0] + "/media/" + id;
        String body;
        switch (seg[0]) {
            case "youtube.com":
                body = "<script>var ytplayer = {\"args\":{\"title\":\"" + label + "\",\"iurlhq720_webp\":\"\",\"iurlhq\":\""
                        + preview.replace("/", "\\/") + "\"}};</script>";
                break;
            case "streamable.com":
                body = "<img id=\"play-background\" src=\"" + noScheme + "?w=640&amp;h=360\">\n"
                        + "<video class=\"video-player-tag\" src=\"" + media + ".mp4?token=" + id + "&amp;e=1\"></video>";
                break;
            case "facebook.com":
                body = "<div style=\"background-image: url(&#039;" + preview.replace(":", "\\3a ") + "&#039;);\"></div>\n"
                        + "<script>var v = {\"sd_src_no_ratelimit\":\"" + ("http:" + media + ".mp4").replace("/", "\\/") + "\"};</script>";
                break;
            case "soccerclips.videostreamlet.net":
                body = "<meta property=\"og:image\" content=\"" + noScheme + "\">\n<script>player.setup({hls:\"" + media + ".m3u8\"});</script>";
                break;
            case "vsports.pt":
                body = "<script>var video = {thumbnail:\"" + preview + "\"};</script>";
                break;
            case "streamja.com":
                body = "<video poster=\"" + preview + "\"><source src=\"http:" + media + ".mp4\" type=\"video/mp4\"></video>";
                break;
            case "ok.ru":
            case "vbox7.com":
                body = "<img src=\"" + preview + (seg[0].equals("ok.ru") ? "?size=1&amp;v=" + id : "") + "\">";
                break;
            default:
                notFound(ex);
                return;
        }
        html(ex, "<!DOCTYPE html>\n<html><head><title>" + label + "</title></head><body>\n" + body + "\n</body></html>\n");
    }

    /** The management API; every call is logged with its parameters before it is answered. */
    private void api(HttpExchange ex, String path, String base) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        }
        apiRequests.add(new ApiRequest(ex.getRequestMethod(), path, params));
        String[] seg = path.split("/");
        JsonObject answer;
        if (path.equals("param/get")) {
            JsonElement app = settings.get(String.valueOf(params.get("package")));
            answer = app != null ? ok(app.getAsJsonObject().deepCopy()) : error("Unknown application", 404);
        } else if (seg.length == 3 && path.startsWith("grpd/add_response/")) {
            answer = seg[2].equals("0") || seg[2].equals("1") ? ok(new JsonObject()) : error("Unknown answer", 400);
        } else if (seg.length == 6 && path.startsWith("promo/get/")) {
            answer = ok(campaign.deepCopy());
            for (String field : new String[]{"icone", "media", "link", "link_impression"}) {
                String value = answer.get(field).getAsString();
                if (value.startsWith("/")) answer.addProperty(field, base + value);
            }
            answer.addProperty("link_impression", answer.get("link_impression").getAsString() + "/" + seg[2] + "/" + seg[4]);
        } else if (path.startsWith("promo/impression/")) {
            answer = ok(new JsonObject());
        } else {
            answer = error("Unknown call", 404);
        }
        send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject ok(JsonObject answer) {
        answer.addProperty("ERROR", false);
        answer.addProperty("ERROR_MESSAGE", "");
        answer.addProperty("ERROR_CODE", 0);
        return answer;
    }

    static JsonObject error(String message, int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ERROR", true);
        answer.addProperty("ERROR_MESSAGE", message);
        answer.addProperty("ERROR_CODE", code);
        return answer;
    }

    static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static String slug(String name) {
        return name.toLowerCase().replace(' ', '-');
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void html(HttpExchange ex, String page) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** Text goes gzipped when the client accepts it, as the site does. */
    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (!type.startsWith("image/") && body.length > 0 && accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
