// Stand-in for the app's API server (HostConfig's api, im and quality hosts), which can't be had. It
// answers every endpoint the unnamed *Api classes, ProfileApi and ShareAPI call, from state kept in
// memory and changed by the requests (users, follows, media, videos, lives, articles, comments and
// barrage, banners, channel, gifts, wallet and orders, teams, notices, counters, shares, upload
// tokens, feedback, spam reports), seeded from app-server-data.json. API answers use the envelope
// JsonResponseCallback reads: {"ret":0,"error_code":0,"msg":"","data":...}, or ret != 0 with
// error_code/error/msg (codes of ResponseConst); the im host's pretty_live_* answers are bare
// objects, with {"error","error_code"} on failure, as JsonObjectResponseCallback reads. Every API
// request must carry the SigEntity signature BaseApi adds (checked with the stand-in's secret);
// the signed-in user is the one the Access-Token header names. It also serves the images and
// videos its data names (placeholders, with Range) under /files/ and share pages under /s/.
// Orders stay unpaid; only markOrderPaid, called by a test, pays one.
//
// Start: AppServer.start() / stop() from tests (one server per class loader), or
// main (prints the base URL and the settings that point the app at it). Settings:
// localserver.app.port (default 0 = a free port), localserver.app.data (seed file path),
// youyan.app.id (the app id the signature must use), youyan.mqtt.address (what get_ip hands out).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.renvozo.secret.SigEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

public class AppServer {

    /** A failed call: ret and error_code as ResponseConst names them. */
    static final class Fail extends RuntimeException {
        final long ret;
        final long code;

        Fail(long ret, long code, String message) {
            super(message);
            this.ret = ret;
            this.code = code;
        }
    }

    interface Api {
        JsonElement call(Call call);
    }

    private static AppServer running;

    private final StubHttpServer http = new StubHttpServer("app-server");
    private final String appId;
    private final String weixinAppId;
    private final String mqttAddress = System.getProperty("youyan.mqtt.address", "127.0.0.1:1883");
    private final String orderSecret = UUID.randomUUID().toString();
    private long nextId = 100000;

    // ---- state (guarded by this) ----
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** The one token table, shared with AccountServer: its tokens sign in here too. */
    private final Map<String, Long> tokens = AccountServer.TOKENS;
    private final List<JsonObject> follows = new ArrayList<>();
    private final Map<Long, JsonObject> teams = new LinkedHashMap<>();
    private final Map<Long, JsonObject> wallets = new HashMap<>();
    private final Map<Long, JsonObject> videos = new LinkedHashMap<>();
    private final Map<Long, JsonObject> lives = new LinkedHashMap<>();
    private final Map<Long, JsonObject> articles = new LinkedHashMap<>();
    private final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    private final Map<Long, JsonObject> articleComments = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> videoLikes = new HashMap<>();
    private final Map<Long, Set<Long>> commentLikes = new HashMap<>();
    private final Map<Long, List<Long>> recommend = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<Long, List<JsonObject>> interactions = new HashMap<>();
    private final Map<Long, Long> unreadCommentLikes = new HashMap<>();
    private final Map<Long, List<JsonObject>> growHistory = new HashMap<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private final List<JsonObject> channelHome = new ArrayList<>();
    private final List<JsonObject> gifts = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<JsonObject> honors = new ArrayList<>();
    private final List<JsonObject> resourcePackages = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> spamReports = new ArrayList<>();
    private final List<JsonObject> shareReports = new ArrayList<>();
    private final List<JsonObject> liveStats = new ArrayList<>();
    private final List<JsonObject> watchStats = new ArrayList<>();
    private final List<Map<String, String>> videoStats = new ArrayList<>();
    private final List<JsonObject> uploadTokens = new ArrayList<>();
    private final JsonObject latestVersion;
    private final JsonObject abtestConfig;
    private final long shareXp;
    private final long shareResId;

    // ---- start / stop ----

    public static synchronized AppServer start() throws IOException {
        if (running == null) {
            AppServer server = new AppServer(loadSeed());
            server.http.start(Integer.parseInt(System.getProperty("localserver.app.port", "0")));
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop();
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        AppServer server = start();
        System.out.println("app server: " + server.getBaseUrl());
        System.out.println("settings: -Dyouyan.https=false -Dyouyan.api.host=" + server.getHost()
                + " -Dyouyan.im.host=" + server.getHost() + " -Dyouyan.quality.host=" + server.getHost());
        Thread.currentThread().join();
    }

    public String getBaseUrl() {
        return http.getBaseUrl();
    }

    /** "127.0.0.1:port", the value for youyan.api.host / im / quality. */
    public String getHost() {
        return http.getHost();
    }

    /** Signs uid in: a new access token the server accepts for that user from now on. */
    public synchronized String login(long uid) {
        String token = "token-" + uid + "-" + UUID.randomUUID();
        tokens.put(token, uid);
        return token;
    }

    /**
     * Pays a live-room gift (LiveRoomServer): the gift's price in coins from the wallet of the user
     * the access token names. Returns the new coin balance; throws when not signed in, the gift is
     * unknown or the coins don't cover it.
     */
    public synchronized long payGift(String accessToken, long giftId) {
        Long uid = accessToken == null ? null : tokens.get(accessToken);
        if (uid == null) {
            throw new Fail(1, 1000004, "not signed in");
        }
        for (JsonObject gift : gifts) {
            if (l(gift, "gift_id") == giftId) {
                JsonObject wallet = wallet(uid);
                long coin = l(wallet, "coin") - l(gift, "price");
                if (coin < 0) {
                    throw new Fail(1, 1000000, "not enough coins");
                }
                wallet.addProperty("coin", coin);
                return coin;
            }
        }
        throw new Fail(1, 1000005, "no such gift");
    }

    /** The resource package (res_id) of a catalog gift, 0 for none. */
    public synchronized int giftResId(long giftId) {
        for (JsonObject gift : gifts) {
            if (l(gift, "gift_id") == giftId) {
                return (int) l(gift, "res_id");
            }
        }
        return 0;
    }

    /** The catalog's first free gift (price 0), which the live room grants as a watch reward; null when none. */
    public synchronized JsonObject freeGift() {
        for (JsonObject gift : gifts) {
            if (l(gift, "price") == 0) {
                JsonObject free = gift.deepCopy();
                free.addProperty("icon_url", s(gift, "icon_url").replace("{base}", getBaseUrl()));
                return free;
            }
        }
        return null;
    }

    /** Marks an unpaid order paid and credits its coins; false when unknown or already paid. */
    public synchronized boolean markOrderPaid(String orderSn) {
        JsonObject order = orders.get(orderSn);
        if (order == null || l(order, "status") != 0) {
            return false;
        }
        order.addProperty("status", 1);
        order.addProperty("paid_time", now());
        JsonObject wallet = wallet(l(order, "uid"));
        wallet.addProperty("coin", l(wallet, "coin") + l(order, "coin"));
        return true;
    }

    /** The params of every play-stats report received so far, oldest first. */
    public synchronized List<Map<String, String>> getVideoStats() {
        return new ArrayList<>(videoStats);
    }

    // ---- seed ----

    private static JsonObject loadSeed() throws IOException {
        String path = System.getProperty("localserver.app.data");
        Reader reader;
        if (path != null) {
            reader = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8);
        } else {
            InputStream in = AppServer.class.getResourceAsStream("/localserver/app-server-data.json");
            File file = new File("stubs/localserver/app-server-data.json");
            if (in != null) {
                reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            } else if (file.isFile()) {
                reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
            } else {
                throw new IOException("seed data not found: set localserver.app.data or run from the project root");
            }
        }
        try {
            return new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    private AppServer(JsonObject seed) {
        appId = System.getProperty("youyan.app.id", s(seed, "app_id"));
        weixinAppId = System.getProperty("youyan.weixin.app.id", s(seed, "weixin_app_id"));
        for (JsonObject u : objects(seed, "users")) {
            users.put(l(u, "uid"), u);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tokens").entrySet()) {
            tokens.put(e.getKey(), e.getValue().getAsLong());
        }
        follows.addAll(objects(seed, "follows"));
        for (JsonObject t : objects(seed, "teams")) {
            teams.put(l(t, "tid"), t);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wallets").entrySet()) {
            wallets.put(Long.parseLong(e.getKey()), e.getValue().getAsJsonObject());
        }
        for (JsonObject v : objects(seed, "videos")) {
            videos.put(l(v, "video_id"), v);
        }
        for (JsonObject v : objects(seed, "lives")) {
            lives.put(l(v, "live_id"), v);
        }
        for (JsonObject v : objects(seed, "articles")) {
            articles.put(l(v, "article_id"), v);
        }
        for (JsonObject v : objects(seed, "comments")) {
            comments.put(l(v, "comment_id"), v);
        }
        for (JsonObject v : objects(seed, "article_comments")) {
            articleComments.put(l(v, "comment_id"), v);
        }
        readIdSets(seed.getAsJsonObject("video_likes"), videoLikes);
        readIdSets(seed.getAsJsonObject("comment_likes"), commentLikes);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("recommend").entrySet()) {
            List<Long> ids = new ArrayList<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                ids.add(id.getAsLong());
            }
            recommend.put(Long.parseLong(e.getKey()), ids);
        }
        banners.addAll(objects(seed, "banners"));
        channelHome.addAll(objects(seed, "channel_home"));
        gifts.addAll(objects(seed, "gifts"));
        products.addAll(objects(seed, "products"));
        notices.addAll(objects(seed, "notices"));
        honors.addAll(objects(seed, "honors"));
        resourcePackages.addAll(objects(seed, "resource_packages"));
        latestVersion = seed.getAsJsonObject("latest_version");
        abtestConfig = seed.getAsJsonObject("abtest_config");
        shareXp = l(seed, "share_xp");
        shareResId = l(seed, "share_res_id");
        routes();
    }

    private static void readIdSets(JsonObject from, Map<Long, Set<Long>> into) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            Set<Long> ids = new LinkedHashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                ids.add(id.getAsLong());
            }
            into.put(Long.parseLong(e.getKey()), ids);
        }
    }

    // ---- the route table ----

    private void routes() {
        api("/v1/profile/show.json", c -> profileView(c.me()));
        api("/v1/profile/verify_credentials.json", c -> profileView(c.me()));
        api("/v1/profile/update.json", this::updateProfile);
        api("/v1/profile/check_screen_name.json", c -> {
            checkScreenName(c.str("screen_name"), c.signedIn());
            return status(true);
        });
        api("/v1/profile/create.json", this::createProfile);

        api("/v1/user/show.json", c -> userView(existingUser(c.id("uid")), c.viewer));
        api("/v1/user/grow.json", c -> growView(existingUser(c.id("uid"))));
        api("/v1/user/counter.json", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("comment_like_count", orZero(unreadCommentLikes.get(c.me())));
            return o;
        });
        api("/v1/user/comment_like.json", c -> {
            long me = c.me();
            if (c.opt("cursor", "").isEmpty()) {
                unreadCommentLikes.remove(me);
            }
            List<JsonObject> list = newestFirst(orEmpty(interactions.get(me)), "create_time");
            return page(c, list, i -> interactionView(i, c.viewer));
        });

        api("/v1/friendship/fan.json", c -> {
            long uid = existingUser(c.id("uid"));
            // Each fan with their rank and level among uid's fans (FansFriendShipBean, the user page).
            return page(c, newestFirst(select(follows, f -> l(f, "target") == uid), "create_time"), f -> {
                JsonObject v = userView(l(f, "uid"), c.viewer);
                JsonObject rank = friendshipView(f);
                for (String key : new String[]{"level", "experience_cur_level", "experience_up_level", "rank_index"}) {
                    v.add(key, rank.get(key));
                }
                return v;
            });
        });
        api("/v1/friendship/follower.json", c -> {
            long uid = existingUser(c.id("uid"));
            return page(c, newestFirst(select(follows, f -> l(f, "uid") == uid), "create_time"),
                    f -> userView(l(f, "target"), c.viewer));
        });
        api("/v1/friendship/create.json", this::follow);
        api("/v1/friendship/destroy.json", c -> {
            long me = c.me();
            long target = c.id("follower_uid");
            follows.remove(followOf(me, target));
            return status(true);
        });
        api("/v1/friendship/show.json", c -> {
            JsonObject f = followOf(c.id("uid"), c.id("follower_uid"));
            if (f == null) {
                throw new Fail(1, 2000001, "not following");
            }
            return friendshipView(f);
        });
        api("/v1/friendship/guide.json", this::friendshipGuide);

        api("/v1/channel/home.json", this::channelHome);
        api("/v1/channel/actor/all.json", c -> {
            List<JsonObject> actors = select(new ArrayList<>(users.values()), u -> b(u, "actor"));
            actors.sort(Comparator.comparingLong((JsonObject u) -> openLive(l(u, "uid")) != null ? 0 : 1)
                    .thenComparingLong(u -> -fanCount(l(u, "uid"))));
            return page(c, actors, u -> userView(l(u, "uid"), c.viewer));
        });
        api("/v1/banner/home.json", c -> array(banners, b -> b));
        api("/v1/search/user.json", c -> {
            String keyword = c.opt("keyword", "").trim().toLowerCase();
            List<JsonObject> found = select(new ArrayList<>(users.values()), u -> !keyword.isEmpty()
                    && (s(u, "screen_name").toLowerCase().contains(keyword) || String.valueOf(l(u, "uid")).equals(keyword)));
            return page(c, found, u -> userView(l(u, "uid"), c.viewer));
        });
        api("/v1/common/init.json", c -> {
            JsonObject o = new JsonObject();
            o.add("latest_version", latestVersion);
            o.add("abtest_config", abtestConfig);
            return o;
        });
        api("/v1/common/resource_package.json", c -> array(resourcePackages, r -> r));
        api("/v1/gift/lists.json", c -> array(gifts, g -> g));
        api("/v1/notice/lists.json", c -> {
            long me = c.me();
            long from = c.optLong("from_uid", 0);
            return page(c, newestFirst(select(notices, n -> l(n, "to_uid") == me && (from <= 0 || l(n, "from_uid") == from)), "create_time"),
                    n -> {
                        JsonObject o = n.deepCopy();
                        o.add("user", userView(l(n, "from_uid"), c.viewer));
                        return o;
                    });
        });
        api("/v1/feedback/create.json", c -> {
            JsonObject f = new JsonObject();
            f.addProperty("uid", c.signedIn() == null ? 0 : c.signedIn());
            f.addProperty("text", nonEmpty(c, "text"));
            f.addProperty("contact", c.opt("contact", ""));
            f.addProperty("device_id", c.opt("device_id", ""));
            f.addProperty("create_time", now());
            feedback.add(f);
            return status(true);
        });
        api("/v1/report_spam/create.json", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("reporter", c.me());
            r.addProperty("uid", existingUser(c.id("uid")));
            r.addProperty("text", c.opt("text", ""));
            r.addProperty("create_time", now());
            spamReports.add(r);
            return status(true);
        });
        api("/v1/storage/get_upload_token.json", this::uploadTokens);
        api("/v1/share/show.json", this::shareShow);
        api("/v1/share/report.json", this::shareReport);

        api("/v1/feed/lists.json", c -> {
            long uid = existingUser(c.id("uid"));
            Set<Long> followed = new HashSet<>();
            for (JsonObject f : select(follows, f -> l(f, "uid") == uid)) {
                followed.add(l(f, "target"));
            }
            return page(c, newestFirst(mediaOf(followed::contains), "create_time"), m -> mediaView(m, c.viewer));
        });
        api("/v1/media/lists.json", c -> {
            long uid = existingUser(c.id("uid"));
            return page(c, newestFirst(mediaOf(u -> u == uid), "create_time"), m -> mediaView(m, c.viewer));
        });
        api("/v1/media/recommend.json", c -> page(c, recommended(c.id("module_id"), null), m -> mediaView(m, c.viewer)));
        api("/v1/media/hot.json", c -> page(c, hotVideos(), v -> videoView(v, c.viewer)));
        api("/v1/team/user.json", c -> {
            JsonObject items = new JsonObject();
            items.add("items", array(teamMembers(existingTeam(c.id("team_id"))), u -> userView(u, c.viewer)));
            return items;
        });
        api("/v1/team/media.json", c -> {
            List<Long> members = teamMembers(existingTeam(c.id("team_id")));
            // The team's lives and videos: the media list's rows show no articles.
            return page(c, newestFirst(select(mediaOf(members::contains), m -> !m.has("article_id")), "create_time"),
                    m -> mediaView(m, c.viewer));
        });

        api("/v1/video/lists.json", c -> {
            long uid = existingUser(c.id("uid"));
            return page(c, newestFirst(select(new ArrayList<>(videos.values()), v -> l(v, "uid") == uid), "create_time"),
                    v -> videoView(v, c.viewer));
        });
        api("/v1/video/create.json", this::createVideo);
        api("/v1/video/like.json", c -> {
            long me = c.me();
            long id = l(existingVideo(c.id("video_id")), "video_id");
            // The app sends like.json for both directions: a second like takes the like back.
            boolean liked = likes(videoLikes, id).add(me);
            if (liked) {
                addXp(me, 1);
            } else {
                likes(videoLikes, id).remove(me);
            }
            return status(liked);
        });
        api("/v1/video/destroy.json", c -> {
            JsonObject video = existingVideo(c.id("video_id"));
            if (l(video, "uid") != c.me()) {
                throw new Fail(1, 1000000, "not your video");
            }
            long id = l(video, "video_id");
            videos.remove(id);
            videoLikes.remove(id);
            comments.values().removeIf(m -> l(m, "video_id") == id);
            return status(true);
        });
        api("/v1/video/show.json", c -> videoView(existingVideo(c.id("video_id")), c.viewer));
        api("/v1/video/statis.json", c -> {
            JsonObject video = existingVideo(c.id("video_id"));
            video.addProperty("play_count", l(video, "play_count") + 1);
            JsonObject w = new JsonObject();
            w.addProperty("video_id", l(video, "video_id"));
            w.addProperty("uid", c.signedIn() == null ? 0 : c.signedIn());
            w.addProperty("watch_time", c.optLong("watch_time", 0));
            watchStats.add(w);
            return status(true);
        });

        api("/v1/comment/hot.json", c -> {
            long videoId = l(existingVideo(c.id("video_id")), "video_id");
            List<JsonObject> liked = select(new ArrayList<>(comments.values()),
                    m -> l(m, "video_id") == videoId && likes(commentLikes, l(m, "comment_id")).size() > 0);
            liked.sort(Comparator.comparingLong((JsonObject m) -> -likes(commentLikes, l(m, "comment_id")).size()));
            return array(liked.subList(0, Math.min(3, liked.size())), m -> commentView(m, c.viewer));
        });
        api("/v1/comment/lists.json", c -> {
            long videoId = l(existingVideo(c.id("video_id")), "video_id");
            return page(c, newestFirst(select(new ArrayList<>(comments.values()), m -> l(m, "video_id") == videoId), "create_time"),
                    m -> commentView(m, c.viewer));
        });
        api("/v1/comment/create.json", this::createComment);
        api("/v1/comment/like.json", this::likeComment);
        api("/v1/comment/barrage.json", c -> {
            long videoId = l(existingVideo(c.id("video_id")), "video_id");
            List<JsonObject> list = select(new ArrayList<>(comments.values()), m -> l(m, "video_id") == videoId);
            list.sort(Comparator.comparingLong(m -> l(m, "timing")));
            return array(list, m -> {
                JsonObject item = new JsonObject();
                item.addProperty("type", 1);
                item.addProperty("timing", l(m, "timing") / 1000.0);
                item.addProperty("content", s(m, "content"));
                item.addProperty("color", "#FFFFFF");
                item.addProperty("size", 14);
                item.addProperty("comment_id", l(m, "comment_id"));
                item.addProperty("uid", l(m, "uid"));
                return item;
            });
        });

        api("/v1/article/lists.json", c -> page(c, newestFirst(new ArrayList<>(articles.values()), "publish_time"),
                a -> articleView(a, c.viewer)));
        api("/v1/article/details.json", c -> {
            JsonObject article = existingArticle(c.id("article_id"));
            article.addProperty("browse_count", l(article, "browse_count") + 1);
            return articleView(article, c.viewer);
        });
        api("/v1/article/comment_lists.json", c -> {
            long id = l(existingArticle(c.id("article_id")), "article_id");
            return page(c, newestFirst(select(new ArrayList<>(articleComments.values()), m -> l(m, "article_id") == id), "create_time"),
                    m -> commentView(m, c.viewer));
        });
        api("/v1/article/comment_create.json", c -> {
            long me = c.me();
            JsonObject m = new JsonObject();
            m.addProperty("comment_id", newId());
            m.addProperty("article_id", l(existingArticle(c.id("article_id")), "article_id"));
            m.addProperty("uid", me);
            m.addProperty("content", nonEmpty(c, "content"));
            m.addProperty("create_time", now());
            articleComments.put(l(m, "comment_id"), m);
            addXp(me, 2);
            return commentView(m, c.viewer);
        });
        api("/v1/article/comment_barrage.json", c -> {
            long id = l(existingArticle(c.id("article_id")), "article_id");
            List<JsonObject> list = newestFirst(select(new ArrayList<>(articleComments.values()), m -> l(m, "article_id") == id), "create_time");
            return array(list.subList(0, Math.min(50, list.size())), m -> commentView(m, c.viewer));
        });

        api("/v1/live/check.json", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("permission", b(users.get(c.me()), "can_live") ? 1 : 2);
            return o;
        });
        api("/v1/live/lists.json", c -> {
            long uid = existingUser(c.id("uid"));
            return page(c, newestFirst(select(new ArrayList<>(lives.values()), v -> l(v, "uid") == uid && l(v, "live_status") > 0), "create_time"),
                    v -> liveView(v, c.viewer));
        });
        api("/v1/live/hot.json", c -> {
            List<JsonObject> on = select(new ArrayList<>(lives.values()), v -> l(v, "live_status") == 1);
            on.sort(Comparator.comparingLong((JsonObject v) -> -l(v, "play_count")));
            return page(c, on, v -> liveView(v, c.viewer));
        });
        api("/v1/live/lastest.json", c -> page(c, newestFirst(select(new ArrayList<>(lives.values()), v -> l(v, "live_status") == 1), "create_time"),
                v -> liveView(v, c.viewer)));
        api("/v1/live/recommend.json", c -> page(c, recommended(c.id("module_id"), lives), v -> liveView(v, c.viewer)));
        api("/v1/live/show.json", c -> liveView(existingLive(c.id("live_id")), c.viewer));
        api("/v1/live/create.json", this::createLive);
        api("/v1/live/publish.json", c -> {
            JsonObject live = ownLive(c);
            if (l(live, "live_status") != 0) {
                throw new Fail(1, 2000000, "live already published or over");
            }
            live.addProperty("live_status", 1);
            return liveView(live, c.viewer);
        });
        api("/v1/live/close.json", c -> {
            endLive(ownLive(c));
            return status(true);
        });
        api("/v1/live/destroy.json", c -> {
            lives.remove(l(ownLive(c), "live_id"));
            return status(true);
        });
        api("/v1/live/current.json", c -> {
            JsonObject live = openLive(existingUser(c.id("uid")));
            if (live == null) {
                throw new Fail(1, 2000001, "no live now");
            }
            return liveView(live, c.viewer);
        });

        api("/v1/payment/lists.json", c -> array(products, p -> p));
        api("/v1/payment/create.json", c -> {
            long me = c.me();
            long productId = c.id("product_id");
            JsonObject product = null;
            for (JsonObject p : products) {
                if (l(p, "product_id") == productId) {
                    product = p;
                }
            }
            if (product == null) {
                throw new Fail(1, 1000005, "no such product");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_sn", "YY" + newId());
            order.addProperty("uid", me);
            order.addProperty("product_id", productId);
            order.addProperty("total_fee", l(product, "total_fee"));
            order.addProperty("coin", l(product, "coin"));
            order.addProperty("status", 0);
            order.addProperty("create_time", now());
            orders.put(s(order, "order_sn"), order);
            return order;
        });
        api("/v1/payment/alipay_order_info.json", c -> {
            JsonObject order = unpaidOrder(c);
            String info = "out_trade_no=" + s(order, "order_sn") + "&subject=coin_" + l(order, "coin")
                    + "&total_fee=" + l(order, "total_fee");
            JsonObject o = new JsonObject();
            o.addProperty("order_sn", s(order, "order_sn"));
            // The sign here is a SHA-256 hex digest of the order string plus this server's random
            // secret, marked sign_type=SHA256. Real Alipay order strings are signed with the
            // merchant's RSA key (sign_type RSA or RSA2), so the Alipay SDK would not accept this
            // one.
            o.addProperty("order_info", info + "&sign_type=SHA256&sign=" + sha256Hex(info + orderSecret));
            return o;
        });
        api("/v1/payment/wxpay_order_info.json", c -> {
            JsonObject order = unpaidOrder(c);
            JsonObject o = new JsonObject();
            o.addProperty("appid", weixinAppId);
            // partnerid is a fixed text, and sign is a lowercase SHA-256 of prepayid, noncestr and
            // timestamp with this server's secret. WeChat Pay's app payment expects the merchant's
            // partner id and a sign over all the sorted fields made with the merchant's API key
            // (MD5 or HMAC-SHA256), so the WeChat SDK would refuse these values.
            o.addProperty("partnerid", "stand-in");
            o.addProperty("prepayid", "wx" + s(order, "order_sn"));
            o.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("timestamp", String.valueOf(now()));
            o.addProperty("package", "Sign=WXPay");
            o.addProperty("sign", sha256Hex(s(o, "prepayid") + s(o, "noncestr") + s(o, "timestamp") + orderSecret));
            return o;
        });

        api("/youyan_stat/live.json", c -> {
            JsonObject stat = new JsonObject();
            for (String key : new String[]{"id", "uid", "type", "upstream_rate", "downstream_rate", "play_time"}) {
                if (c.ex.param(key) != null) {
                    stat.addProperty(key, c.ex.param(key));
                }
            }
            stat.addProperty("create_time", now());
            liveStats.add(stat);
            return status(true);
        });

        // Play stats (StatConfig: quality host + this path) are sent by SimpleHttpClient without BaseApi's
        // signature, so this route records the params as they come, with no signature check.
        http.route("*", "/ronghe_stat/video.json", ex -> {
            synchronized (this) {
                videoStats.add(ex.params());
            }
            ex.sendText(200, "{\"ret\":0}");
        });

        raw("/pretty_live_data/sum_data.json", c -> {
            JsonObject live = existingLive(c.id("id"));
            // The seeded counts plus what the live room saw (users other than the anchor, comments, likes).
            long[] room = LiveRoomServer.roomCounts(l(live, "live_id"), l(live, "uid"));
            JsonObject o = new JsonObject();
            o.addProperty("live_id", l(live, "live_id"));
            o.addProperty("duration", l(live, "time") > 0 ? l(live, "time") : now() - l(live, "create_time"));
            o.addProperty("total_user_num", l(live, "play_count") + room[0]);
            o.addProperty("total_comment_num", l(live, "comment_count") + room[1]);
            o.addProperty("total_like_num", l(live, "like_count") + room[2]);
            return o;
        });
        // A room's recorded messages are kept by LiveRoomServer (empty when it isn't running).
        raw("/pretty_live_data/all_seq_point.json", c -> {
            existingLive(c.id("id"));
            JsonObject o = new JsonObject();
            o.addProperty("replay_data_point", LiveRoomServer.replayPoint(c.id("id"), c.id("time")));
            return o;
        });
        raw("/pretty_live_data/all_seq.json", c -> {
            existingLive(c.id("id"));
            JsonObject o = new JsonObject();
            o.addProperty("replay_data", LiveRoomServer.replaySegment(c.id("id"), c.id("begin_time"), c.id("end_time")));
            return o;
        });
        raw("/pretty_live_sentinel/get_ip.json", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("protocol", 0);
            JsonArray ips = new JsonArray();
            ips.add(mqttAddress);
            o.add("ip_list", ips);
            return o;
        });

        http.routePrefix("GET", "/files/", ex -> {
            byte[] data = PlaceholderFiles.forName(ex.path);
            if (data == null) {
                ex.sendText(404, "no such file: " + ex.path);
            } else {
                ex.sendFile(PlaceholderFiles.contentType(ex.path), data);
            }
        });
        http.routePrefix("GET", "/s/", ex -> {
            String[] parts = ex.path.split("/");
            String title;
            synchronized (this) {
                title = parts.length == 4 ? shareTitle(parts[2], parts[3]) : null;
            }
            if (title == null) {
                ex.sendText(404, "nothing to share at " + ex.path);
            } else {
                ex.send(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + escapeHtml(title) + "</title></head><body><h1>" + escapeHtml(title) + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private void api(String path, Api api) {
        http.route("*", path, ex -> answer(ex, api, false));
    }

    private void raw(String path, Api api) {
        http.route("*", path, ex -> answer(ex, api, true));
    }

    private void answer(StubHttpServer.Exchange ex, Api api, boolean raw) throws IOException {
        JsonObject out = new JsonObject();
        try {
            checkSignature(ex);
            JsonElement data;
            synchronized (this) {
                String token = ex.header("Access-Token");
                data = api.call(new Call(ex, token == null ? null : tokens.get(token)));
            }
            if (raw) {
                out = data.getAsJsonObject();
            } else {
                out.addProperty("ret", 0);
                out.addProperty("error_code", 0);
                out.addProperty("msg", "");
                out.add("data", data);
            }
        } catch (Fail f) {
            if (raw) {
                out.addProperty("error", f.getMessage());
                out.addProperty("error_code", f.code);
            } else {
                out.addProperty("ret", f.ret);
                out.addProperty("error_code", f.code);
                out.addProperty("error", f.getMessage());
                out.addProperty("msg", f.getMessage());
            }
        }
        String text = StubHttpServer.GSON.toJson(out).replace("{base}", getBaseUrl());
        ex.send(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The check BaseApi's signature must pass: same path rule, every value but the sig's own. */
    private void checkSignature(StubHttpServer.Exchange ex) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> part : Arrays.asList(ex.query, ex.form)) {
            for (Map.Entry<String, String> e : part.entrySet()) {
                if (!e.getKey().equals("sig") && !e.getKey().equals("sigVersion") && !e.getKey().equals("sigTime")) {
                    values.add(e.getValue());
                }
            }
        }
        if (ex.header("Access-Token") != null) {
            values.add(ex.header("Access-Token"));
        }
        if (!SigEntity.verify(signedPath(ex.path), values.toArray(new String[0]), appId,
                ex.param("sigTime"), ex.param("sigVersion"), ex.param("sig"))) {
            throw new Fail(2, 1000003, "signature mismatch");
        }
    }

    /** BaseApi.getRequestPath: "/v1/feed/lists.json" signs as "feed/lists.json". */
    static String signedPath(String path) {
        if (path.startsWith("/v")) {
            return path.substring(path.indexOf("/", 2) + 1);
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** One API call: its parameters and the signed-in user (null when none). */
    final class Call {
        final StubHttpServer.Exchange ex;
        final Long viewer;

        Call(StubHttpServer.Exchange ex, Long viewer) {
            this.ex = ex;
            this.viewer = viewer;
        }

        String str(String name) {
            String value = ex.param(name);
            if (value == null) {
                throw new Fail(1, 1000002, "missing parameter: " + name);
            }
            return value;
        }

        String opt(String name, String fallback) {
            String value = ex.param(name);
            return value == null ? fallback : value;
        }

        long id(String name) {
            try {
                return Long.parseLong(str(name).trim());
            } catch (NumberFormatException e) {
                throw new Fail(1, 1000002, "not a number: " + name);
            }
        }

        long optLong(String name, long fallback) {
            return ex.param(name) == null ? fallback : id(name);
        }

        /** The token's user id, whether or not that user has been created yet; null when signed out. */
        Long signedIn() {
            return viewer;
        }

        /** The signed-in, created user. */
        long me() {
            if (viewer == null) {
                throw new Fail(1, 1000004, "not signed in");
            }
            if (!users.containsKey(viewer)) {
                throw new Fail(1, 1000006, "user not created yet, sign in again");
            }
            return viewer;
        }
    }

    // ---- handlers with more steps ----

    private JsonElement updateProfile(Call c) {
        long me = c.me();
        JsonObject user = users.get(me);
        Map<String, String> params = c.ex.params();
        if (params.containsKey("screen_name")) {
            checkScreenName(params.get("screen_name"), me);
            user.addProperty("screen_name", params.get("screen_name").trim());
        }
        for (String key : new String[]{"avatar_url", "cover", "gender", "birthday", "desc", "introduce"}) {
            if (params.containsKey(key)) {
                user.addProperty(key, key.equals("avatar_url") || key.equals("cover") ? fileUrl(params.get(key)) : params.get(key));
            }
        }
        for (String key : new String[]{"country_id", "province_id", "city_id"}) {
            if (params.containsKey(key)) {
                user.addProperty(key, c.id(key));
            }
        }
        return profileView(me);
    }

    private void checkScreenName(String name, Long self) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty() || trimmed.length() > 20) {
            throw new Fail(1, 1000002, "screen name must have 1 to 20 characters");
        }
        for (JsonObject u : users.values()) {
            if (s(u, "screen_name").equalsIgnoreCase(trimmed) && (self == null || l(u, "uid") != self)) {
                throw new Fail(1, 2000000, "screen name taken");
            }
        }
    }

    private JsonElement createProfile(Call c) {
        Long uid = c.signedIn();
        if (uid == null) {
            throw new Fail(1, 1000004, "not signed in");
        }
        if (!users.containsKey(uid)) {
            checkScreenName(c.str("screen_name"), uid);
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("screen_name", c.str("screen_name").trim());
            user.addProperty("avatar_url", fileUrl(c.opt("avatar_url", "")));
            user.addProperty("create_time", now());
            user.addProperty("experience", 0);
            users.put(uid, user);
        }
        return profileView(uid);
    }

    private JsonElement follow(Call c) {
        long me = c.me();
        long target = existingUser(c.id("follower_uid"));
        if (target == me) {
            throw new Fail(1, 1000002, "can't follow yourself");
        }
        if (followOf(me, target) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", me);
            f.addProperty("target", target);
            f.addProperty("create_time", now());
            f.addProperty("experience", 0);
            follows.add(f);
            JsonObject live = openLive(target);
            if (live != null && l(live, "live_status") == 1 && LiveRoomServer.get() != null) {
                LiveRoomServer.get().onFollow(l(live, "live_id"), me);
            }
        }
        return userView(target, me);
    }

    private JsonElement friendshipGuide(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject u : users.values()) {
            long uid = l(u, "uid");
            if (b(u, "actor") && (c.viewer == null || (uid != c.viewer && followOf(c.viewer, uid) == null))) {
                JsonObject g = new JsonObject();
                g.add("user", userView(uid, c.viewer));
                List<JsonObject> own = newestFirst(mediaOf(x -> x == uid), "create_time");
                g.addProperty("thumb", own.isEmpty() ? s(u, "cover") : s(own.get(0), "thumb"));
                g.addProperty("url", "{base}/s/user/" + uid);
                out.add(g);
            }
        }
        return out;
    }

    private JsonElement channelHome(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject module : channelHome) {
            int mode = (int) l(module, "mode");
            JsonObject property = module.getAsJsonObject("property");
            String source = s(module, "source");
            int limit = (int) l(module, "limit");
            JsonArray items;
            if ("team_members".equals(source) || "my_follows".equals(source)) {
                List<Long> ids = new ArrayList<>();
                if ("team_members".equals(source)) {
                    ids.addAll(teams.containsKey(l(property, "tid")) ? teamMembers(l(property, "tid")) : new ArrayList<>());
                } else if (c.viewer != null) {
                    for (JsonObject f : newestFirst(select(follows, f -> l(f, "uid") == c.viewer), "create_time")) {
                        ids.add(l(f, "target"));
                    }
                }
                items = array(ids.subList(0, Math.min(limit, ids.size())), uid -> userView(uid, c.viewer));
            } else {
                List<JsonObject> media;
                if ("hot_lives".equals(source)) {
                    media = select(new ArrayList<>(lives.values()), v -> l(v, "live_status") == 1);
                    media.sort(Comparator.comparingLong((JsonObject v) -> -l(v, "play_count")));
                } else if ("hot_videos".equals(source)) {
                    media = hotVideos();
                } else if ("recommend_videos".equals(source)) {
                    media = recommended(l(property, "module_id"), videos);
                } else if ("recommend_lives".equals(source)) {
                    media = recommended(l(property, "module_id"), lives);
                } else if ("latest_lives".equals(source)) {
                    media = newestFirst(select(new ArrayList<>(lives.values()), v -> l(v, "live_status") == 1), "create_time");
                } else if ("team_media".equals(source) && teams.containsKey(l(property, "tid"))) {
                    List<Long> members = teamMembers(l(property, "tid"));
                    media = newestFirst(select(mediaOf(members::contains), m -> !m.has("article_id")), "create_time");
                } else {
                    media = new ArrayList<>();
                }
                items = array(media.subList(0, Math.min(limit, media.size())), m -> mediaView(m, c.viewer));
            }
            if (items.size() == 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("mode", mode);
            o.add("property", property);
            o.add("items", items);
            out.add(o);
        }
        return out;
    }

    private JsonElement uploadTokens(Call c) {
        long me = c.me();
        int num = (int) Math.max(1, Math.min(9, c.optLong("num", 1)));
        String uploadHost = System.getProperty("youyan.upload.host", "{base}");
        JsonArray out = new JsonArray();
        for (int i = 0; i < num; i++) {
            JsonObject t = new JsonObject();
            String key = "upload/" + me + "/" + newId();
            t.addProperty("token", UUID.randomUUID().toString());
            t.addProperty("key", key);
            t.addProperty("download_url", "{base}/files/" + key);
            t.addProperty("expires_at", String.valueOf(now() + 3600));
            t.addProperty("upload_host", uploadHost);
            t.addProperty("upload_backup_host", uploadHost);
            t.addProperty("uid", me);
            uploadTokens.add(t);
            out.add(t);
        }
        return out;
    }

    private JsonElement shareShow(Call c) {
        int busiType = (int) c.id("busi_type");
        long id = c.id("id");
        String kind;
        JsonObject target;
        if (busiType == 1 || busiType == 3 || busiType == 4) {
            kind = "live";
            target = existingLive(id);
        } else if (busiType == 2 || busiType == 5) {
            kind = "video";
            target = existingVideo(id);
        } else if (busiType == 6) {
            kind = "article";
            target = existingArticle(id);
        } else {
            throw new Fail(1, 1000002, "unknown busi_type");
        }
        JsonObject o = new JsonObject();
        o.addProperty("share_type", busiType);
        o.addProperty("title", shareTitle(kind, String.valueOf(id)));
        o.addProperty("content", s(target, "desc"));
        o.addProperty("url", "{base}/s/" + kind + "/" + id);
        o.addProperty("image", s(target, "thumb"));
        return o;
    }

    private JsonElement shareReport(Call c) {
        long me = c.me();
        long mediaId = c.id("media_id");
        JsonObject media = mediaById(mediaId);
        if (media == null) {
            throw new Fail(1, 1000005, "no such media");
        }
        media.addProperty("share_count", l(media, "share_count") + 1);
        JsonObject r = new JsonObject();
        r.addProperty("uid", me);
        r.addProperty("media_id", mediaId);
        r.addProperty("create_time", now());
        shareReports.add(r);
        addXp(me, shareXp);
        JsonObject o = new JsonObject();
        o.addProperty("incr_expr", shareXp);
        o.addProperty("icon_url", "{base}/files/icon/share.png");
        // the share reward's animation: the resource package the seed names for it
        JsonObject res = null;
        for (JsonObject pkg : resourcePackages) {
            res = l(pkg, "res_id") == shareResId ? pkg : res;
        }
        o.addProperty("res_id", res == null ? 0 : shareResId);
        o.addProperty("resource_url", res == null ? "" : s(res, "res_url"));
        return o;
    }

    private JsonElement createVideo(Call c) {
        long me = c.me();
        JsonObject v = new JsonObject();
        v.addProperty("video_id", newId());
        v.addProperty("uid", me);
        v.addProperty("url", fileUrl(nonEmpty(c, "video_url")));
        v.addProperty("thumb", fileUrl(c.opt("thumb_url", "")));
        v.addProperty("desc", c.opt("desc", ""));
        long time;
        try {
            time = (long) Double.parseDouble(c.opt("time", "0"));
        } catch (NumberFormatException e) {
            throw new Fail(1, 1000002, "not a number: time");
        }
        v.addProperty("time", time);
        v.addProperty("resolution", c.opt("resolution", ""));
        v.addProperty("play_count", 0);
        v.addProperty("create_time", now());
        videos.put(l(v, "video_id"), v);
        return videoView(v, me);
    }

    private JsonElement createComment(Call c) {
        long me = c.me();
        JsonObject video = existingVideo(c.id("video_id"));
        JsonObject m = new JsonObject();
        m.addProperty("comment_id", newId());
        m.addProperty("video_id", l(video, "video_id"));
        m.addProperty("uid", me);
        m.addProperty("content", nonEmpty(c, "content"));
        m.addProperty("timing", Math.max(0, c.optLong("timestamp", 0)));
        long replyId = c.optLong("reply_comment_id", 0);
        if (replyId > 0) {
            JsonObject origin = comments.get(replyId);
            if (origin == null || l(origin, "video_id") != l(video, "video_id")) {
                throw new Fail(1, 1000005, "no such comment to reply to");
            }
            m.addProperty("reply_comment_id", replyId);
        }
        m.addProperty("reply_origin_uid", c.optLong("reply_comment_uid", 0));
        m.addProperty("create_time", now());
        comments.put(l(m, "comment_id"), m);
        addXp(me, 2);
        return commentView(m, me);
    }

    private JsonElement likeComment(Call c) {
        long me = c.me();
        JsonObject m = comments.get(c.id("comment_id"));
        if (m == null || l(m, "video_id") != c.id("video_id")) {
            throw new Fail(1, 1000005, "no such comment");
        }
        long owner = l(m, "uid");
        if (likes(commentLikes, l(m, "comment_id")).add(me) && owner != me) {
            JsonObject i = new JsonObject();
            i.addProperty("type", 1);
            i.addProperty("from_uid", me);
            i.addProperty("comment_id", l(m, "comment_id"));
            i.addProperty("create_time", now());
            List<JsonObject> list = interactions.get(owner);
            if (list == null) {
                list = new ArrayList<>();
                interactions.put(owner, list);
            }
            list.add(i);
            unreadCommentLikes.put(owner, orZero(unreadCommentLikes.get(owner)) + 1);
        }
        return status(true);
    }

    private JsonElement createLive(Call c) {
        long me = c.me();
        if (!b(users.get(me), "can_live")) {
            throw new Fail(1, 1000000, "no permission to go live");
        }
        JsonObject open = openLive(me);
        if (open != null) {
            endLive(open);
        }
        JsonObject live = new JsonObject();
        live.addProperty("live_id", newId());
        live.addProperty("uid", me);
        live.addProperty("desc", c.opt("desc", ""));
        live.addProperty("thumb", s(users.get(me), "cover"));
        live.addProperty("live_status", 0);
        live.addProperty("share_type", c.optLong("share_type", 0));
        live.addProperty("accept_gift", c.optLong("accept_gift", 1));
        live.addProperty("longitude", c.opt("longitude", "0"));
        live.addProperty("latitude", c.opt("latitude", "0"));
        live.addProperty("play_count", 0);
        live.addProperty("create_time", now());
        lives.put(l(live, "live_id"), live);
        // The creator gets the live's push address, where the stream goes (no RTMP server answers it).
        JsonObject created = liveView(live, me);
        created.addProperty("url", "rtmp://127.0.0.1:1935/live/" + l(live, "live_id"));
        return created;
    }

    private JsonObject ownLive(Call c) {
        JsonObject live = existingLive(c.id("live_id"));
        if (l(live, "uid") != c.me()) {
            throw new Fail(1, 1000000, "not your live");
        }
        return live;
    }

    private void endLive(JsonObject live) {
        if (l(live, "live_status") != 2) {
            live.addProperty("live_status", 2);
            live.addProperty("time", now() - l(live, "create_time"));
        }
    }

    private JsonObject unpaidOrder(Call c) {
        JsonObject order = orders.get(c.str("order_sn"));
        if (order == null || l(order, "uid") != c.me()) {
            throw new Fail(1, 1000005, "no such order");
        }
        if (l(order, "status") != 0) {
            throw new Fail(1, 3000000, "order already paid");
        }
        return order;
    }

    // ---- views (the bean shapes the app parses) ----

    private JsonObject userView(long uid, Long viewer) {
        JsonObject u = users.get(uid);
        if (u == null) {
            return null;
        }
        JsonObject v = u.deepCopy();
        v.remove("actor");
        v.remove("can_live");
        v.remove("tid");
        v.addProperty("fan_count", fanCount(uid));
        v.addProperty("follower_count", select(follows, f -> l(f, "uid") == uid).size());
        v.addProperty("is_follower", viewer != null && followOf(viewer, uid) != null ? 1 : 0);
        JsonObject live = openLive(uid);
        v.addProperty("is_live", live != null && l(live, "live_status") == 1 ? 1 : 0);
        if (live != null) {
            v.addProperty("live_thumb", s(live, "thumb"));
        }
        v.addProperty("honor", honorAt(l(u, "experience")));
        if (u.has("tid")) {
            JsonObject team = new JsonObject();
            team.addProperty("tid", l(u, "tid"));
            v.add("team", team);
        }
        return v;
    }

    /** The signed-in user as their own profile shows them: with the wallet. */
    private JsonObject profileView(long uid) {
        JsonObject v = userView(uid, uid);
        JsonObject wallet = wallet(uid).deepCopy();
        wallet.addProperty("id", uid);
        v.add("wallet", wallet);
        return v;
    }

    private JsonObject videoView(JsonObject video, Long viewer) {
        JsonObject v = video.deepCopy();
        long id = l(video, "video_id");
        v.addProperty("type", 1);
        v.addProperty("uId", l(video, "uid"));
        v.add("user", userView(l(video, "uid"), viewer));
        v.addProperty("like_count", likes(videoLikes, id).size());
        v.addProperty("is_like_video", viewer != null && likes(videoLikes, id).contains(viewer));
        v.addProperty("comment_count", select(new ArrayList<>(comments.values()), m -> l(m, "video_id") == id).size());
        return v;
    }

    private JsonObject liveView(JsonObject live, Long viewer) {
        JsonObject v = live.deepCopy();
        long id = l(live, "live_id");
        long status = l(live, "live_status");
        v.addProperty("type", 2);
        v.addProperty("uId", l(live, "uid"));
        v.add("user", userView(l(live, "uid"), viewer));
        v.addProperty("url", "{base}/s/live/" + id);
        JsonObject play = new JsonObject();
        play.addProperty("flv", status == 1 ? "{base}/files/live/" + id + ".flv" : "");
        play.addProperty("m3u8", "");
        play.addProperty("rtmp", "");
        v.add("play_url", play);
        if (status == 2) {
            v.addProperty("replay_url", "{base}/files/replay/" + id + ".mp4");
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_user_num", l(live, "play_count"));
        data.addProperty("tourist_num", 0);
        data.addProperty("user_num", l(live, "play_count"));
        data.addProperty("comment_total_num", l(live, "comment_count"));
        v.add("live_data", data);
        return v;
    }

    private JsonObject articleView(JsonObject article, Long viewer) {
        JsonObject v = article.deepCopy();
        v.addProperty("type", 4);
        if (!article.has("url")) {
            v.addProperty("url", "{base}/s/article/" + l(article, "article_id"));
        }
        v.add("user", userView(l(article, "uid"), viewer));
        return v;
    }

    private JsonObject mediaView(JsonObject media, Long viewer) {
        if (media.has("video_id")) {
            return videoView(media, viewer);
        }
        return media.has("live_id") ? liveView(media, viewer) : articleView(media, viewer);
    }

    private JsonObject commentView(JsonObject comment, Long viewer) {
        JsonObject v = comment.deepCopy();
        long id = l(comment, "comment_id");
        v.add("user", userView(l(comment, "uid"), viewer));
        v.addProperty("deleted", false);
        boolean video = comment.has("video_id");
        v.addProperty("like_count", video ? likes(commentLikes, id).size() : 0);
        v.addProperty("is_like_comment", video && viewer != null && likes(commentLikes, id).contains(viewer));
        JsonObject origin = comments.get(l(comment, "reply_comment_id"));
        if (video && origin != null) {
            JsonObject o = origin.deepCopy();
            o.add("user", userView(l(origin, "uid"), viewer));
            v.add("origin", o);
        }
        // Every comment row reads the commenter's level with the owner: level 0 when not a fan.
        JsonObject f = followOf(l(comment, "uid"), l(video ? videos.get(l(comment, "video_id")) : articles.get(l(comment, "article_id")), "uid"));
        JsonObject relation = new JsonObject();
        relation.addProperty("level", 0);
        v.add("relation", f != null ? friendshipView(f) : relation);
        return v;
    }

    private JsonObject interactionView(JsonObject i, Long viewer) {
        JsonObject v = new JsonObject();
        v.addProperty("type", l(i, "type"));
        v.add("user", userView(l(i, "from_uid"), viewer));
        JsonObject comment = comments.get(l(i, "comment_id"));
        if (comment != null) {
            v.add("comment", commentView(comment, viewer));
            JsonObject video = videos.get(l(comment, "video_id"));
            if (video != null) {
                v.add("video", videoView(video, viewer));
            }
        }
        v.addProperty("create_time", l(i, "create_time"));
        return v;
    }

    /** FansFriendShipBean: the fan f.uid of f.target; a level per 100 XP, ranked among the fans. */
    private JsonObject friendshipView(JsonObject f) {
        long fan = l(f, "uid");
        long target = l(f, "target");
        long xp = l(f, "experience");
        JsonObject v = new JsonObject();
        JsonObject user = users.get(fan);
        v.addProperty("uid", fan);
        v.addProperty("screen_name", user == null ? "" : s(user, "screen_name"));
        v.addProperty("avatar_url", user == null ? "" : s(user, "avatar_url"));
        v.addProperty("level", xp / 100 + 1);
        v.addProperty("experience", xp);
        v.addProperty("experience_cur_level", xp % 100);
        v.addProperty("experience_up_level", 100 - xp % 100);
        int rank = 1;
        for (JsonObject other : follows) {
            if (l(other, "target") == target && l(other, "experience") > xp) {
                rank++;
            }
        }
        v.addProperty("rank_index", rank);
        v.addProperty("create_time", l(f, "create_time"));
        return v;
    }

    /** UserHonorGrowBean: experience, its honor, the next one, and the last days' increments. */
    private JsonObject growView(long uid) {
        long xp = l(users.get(uid), "experience");
        JsonObject v = new JsonObject();
        v.addProperty("uid", uid);
        v.addProperty("experience", xp);
        v.addProperty("honor", honorAt(xp));
        long honorExp = 0;
        JsonObject next = null;
        for (JsonObject h : honors) {
            if (l(h, "exp") <= xp) {
                honorExp = l(h, "exp");
            } else if (next == null) {
                next = h;
            }
        }
        v.addProperty("honor_exp", honorExp);
        v.addProperty("next_honor_exp", next == null ? honorExp : l(next, "exp"));
        v.addProperty("next_honor", next == null ? "" : s(next, "honor"));
        List<JsonObject> history = newestFirst(orEmpty(growHistory.get(uid)), "report_time");
        v.add("latest_grow", array(history.subList(0, Math.min(7, history.size())), h -> h));
        return v;
    }

    private String shareTitle(String kind, String idText) {
        long id;
        try {
            id = Long.parseLong(idText);
        } catch (NumberFormatException e) {
            return null;
        }
        JsonObject target = "live".equals(kind) ? lives.get(id) : "video".equals(kind) ? videos.get(id)
                : "article".equals(kind) ? articles.get(id) : "user".equals(kind) ? users.get(id) : null;
        if (target == null) {
            return null;
        }
        if ("user".equals(kind)) {
            return s(target, "screen_name");
        }
        JsonObject owner = users.get(l(target, "uid"));
        String title = target.has("title") ? s(target, "title") : s(target, "desc");
        return owner == null ? title : s(owner, "screen_name") + ": " + title;
    }

    // ---- state helpers ----

    private long newId() {
        return nextId++;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private long existingUser(long uid) {
        if (!users.containsKey(uid)) {
            throw new Fail(1, 1000005, "no such user");
        }
        return uid;
    }

    private long existingTeam(long tid) {
        if (!teams.containsKey(tid)) {
            throw new Fail(1, 1000005, "no such team");
        }
        return tid;
    }

    private JsonObject existingVideo(long id) {
        return existing(videos, id, "video");
    }

    private JsonObject existingLive(long id) {
        return existing(lives, id, "live");
    }

    private JsonObject existingArticle(long id) {
        return existing(articles, id, "article");
    }

    private static JsonObject existing(Map<Long, JsonObject> map, long id, String what) {
        JsonObject o = map.get(id);
        if (o == null) {
            throw new Fail(1, 1000005, "no such " + what);
        }
        return o;
    }

    private JsonObject mediaById(long id) {
        JsonObject m = videos.get(id);
        if (m == null) {
            m = lives.get(id);
        }
        return m != null ? m : articles.get(id);
    }

    private JsonObject followOf(long fan, long target) {
        for (JsonObject f : follows) {
            if (l(f, "uid") == fan && l(f, "target") == target) {
                return f;
            }
        }
        return null;
    }

    private int fanCount(long uid) {
        return select(follows, f -> l(f, "target") == uid).size();
    }

    /** The user's live that is created or on air, if any. */
    private JsonObject openLive(long uid) {
        for (JsonObject live : lives.values()) {
            if (l(live, "uid") == uid && l(live, "live_status") < 2) {
                return live;
            }
        }
        return null;
    }

    private List<Long> teamMembers(long tid) {
        List<Long> out = new ArrayList<>();
        for (JsonElement id : teams.get(tid).getAsJsonArray("members")) {
            if (users.containsKey(id.getAsLong())) {
                out.add(id.getAsLong());
            }
        }
        return out;
    }

    private JsonObject wallet(long uid) {
        JsonObject w = wallets.get(uid);
        if (w == null) {
            w = new JsonObject();
            wallets.put(uid, w);
        }
        for (String key : new String[]{"coin", "grain", "balance", "guild_balance", "freeze_balance",
                "today_star_coin_income", "monthly_income", "total_income"}) {
            if (!w.has(key)) {
                w.addProperty(key, 0);
            }
        }
        return w;
    }

    /** Videos, lives that are on or replayable, and articles whose owner passes the test. */
    private List<JsonObject> mediaOf(Predicate<Long> owner) {
        List<JsonObject> out = new ArrayList<>();
        out.addAll(select(new ArrayList<>(videos.values()), v -> owner.test(l(v, "uid"))));
        out.addAll(select(new ArrayList<>(lives.values()), v -> owner.test(l(v, "uid")) && l(v, "live_status") > 0));
        for (JsonObject a : articles.values()) {
            if (owner.test(l(a, "uid"))) {
                JsonObject copy = a.deepCopy();
                copy.addProperty("create_time", l(a, "publish_time"));
                out.add(copy);
            }
        }
        return out;
    }

    private List<JsonObject> hotVideos() {
        List<JsonObject> list = new ArrayList<>(videos.values());
        list.sort(Comparator.comparingLong((JsonObject v) -> -(l(v, "play_count") + 10L * likes(videoLikes, l(v, "video_id")).size())));
        return list;
    }

    /** The media a recommend module lists, in its order; only from `from` when given. */
    private List<JsonObject> recommended(long moduleId, Map<Long, JsonObject> from) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : orEmpty(recommend.get(moduleId))) {
            JsonObject m = from != null ? from.get(id) : mediaById(id);
            if (m != null && !(m.has("live_id") && l(m, "live_status") == 0)) {
                out.add(m);
            }
        }
        return out;
    }

    private void addXp(long uid, long amount) {
        JsonObject user = users.get(uid);
        if (user == null || amount <= 0) {
            return;
        }
        String before = honorAt(l(user, "experience"));
        long xp = l(user, "experience") + amount;
        user.addProperty("experience", xp);
        long day = now() / 86400 * 86400;
        List<JsonObject> history = growHistory.get(uid);
        if (history == null) {
            history = new ArrayList<>();
            growHistory.put(uid, history);
        }
        JsonObject today = history.isEmpty() || l(history.get(history.size() - 1), "report_time") != day ? null : history.get(history.size() - 1);
        if (today == null) {
            today = new JsonObject();
            today.addProperty("report_time", day);
            today.addProperty("daily_increment", 0);
            today.addProperty("up_honor", false);
            history.add(today);
        }
        today.addProperty("daily_increment", l(today, "daily_increment") + amount);
        today.addProperty("experience", xp);
        today.addProperty("honor", honorAt(xp));
        if (!before.equals(honorAt(xp))) {
            today.addProperty("up_honor", true);
        }
    }

    private String honorAt(long xp) {
        String honor = "";
        for (JsonObject h : honors) {
            if (l(h, "exp") <= xp) {
                honor = s(h, "honor");
            }
        }
        return honor;
    }

    private static Set<Long> likes(Map<Long, Set<Long>> map, long id) {
        Set<Long> set = map.get(id);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(id, set);
        }
        return set;
    }

    private static String nonEmpty(Call c, String name) {
        String value = c.str(name).trim();
        if (value.isEmpty()) {
            throw new Fail(1, 1000002, "empty parameter: " + name);
        }
        return value;
    }

    /**
     * A stored file's URL. The app's uploader hands on the storage's answer as the file's URL
     * (QnUploadManager), so a value that is that answer, UploadStorageServer's {"key", "hash",
     * "size", "url"}, stands for its url.
     */
    private static String fileUrl(String value) {
        if (!value.trim().startsWith("{")) {
            return value;
        }
        try {
            return new JsonParser().parse(value).getAsJsonObject().get("url").getAsString();
        } catch (RuntimeException e) {
            throw new Fail(1, 1000002, "not a storage answer: " + value);
        }
    }

    // ---- JSON and list helpers ----

    /** {"items": [...page...], "next_cursor": "<offset>"}; next_cursor is left out on the last page. */
    private static <T> JsonObject page(Call c, List<T> all, Function<T, JsonElement> view) {
        int count = (int) c.optLong("count", 20);
        if (count <= 0) {
            count = 20;
        }
        int start = (int) Math.max(0, c.optLong("cursor", 0));
        int end = Math.min(all.size(), start + count);
        JsonObject out = new JsonObject();
        out.add("items", array(start < end ? all.subList(start, end) : new ArrayList<T>(), view));
        if (end < all.size()) {
            out.addProperty("next_cursor", String.valueOf(end));
        }
        return out;
    }

    private static <T> JsonArray array(List<T> list, Function<T, JsonElement> view) {
        JsonArray out = new JsonArray();
        for (T item : list) {
            JsonElement e = view.apply(item);
            out.add(e == null ? JsonNull.INSTANCE : e);
        }
        return out;
    }

    private static JsonObject status(boolean status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static List<JsonObject> select(List<JsonObject> list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, String key) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong((JsonObject o) -> -l(o, key)));
        return out;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    private static long orZero(Long value) {
        return value == null ? 0 : value;
    }

    private static List<JsonObject> objects(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static long l(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e instanceof JsonPrimitive && e.getAsBoolean();
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
