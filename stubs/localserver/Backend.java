// Stand-in for the app's AWS AppSync backend: the in-memory state and the resolvers of every GraphQL
// operation the app sends. Used by LipsiLocalServer, which does the HTTP side.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Keeps all accounts, tokens, conversations, posts, polls and answers in memory and answers each
 * GraphQL operation by its field name in resolve, turning the variables JsonObject into
 * LinkedHashMaps shaped like the app's response types. resolve and the web and subscription entry
 * points are synchronized on the instance. Every operation but the three token ones and
 * createAccount first passes auth, which maps an access token to a user. changed pushes each
 * conversation update as JSON text into both participants' Sub queues for connection threads to
 * drain. Failures are GqlError messages with a numeric status before the colon.
 */
final class Backend {

    /** A GraphQL error; the message is what the app reads ("404: Could not find user"). */
    static final class GqlError extends RuntimeException {
        GqlError(String message) { super(message); }
    }

    /**
     * One account; userPath is the link-page handle, kept lowercase and unique by uniquePath, and
     * lastUpdate holds epoch seconds of the last authenticated call or profile change.
     */
    static final class User {
        String id, name, email, version, profilePicUrl, userPath, deviceToken, alias, snapchatExternalId, phone;
        boolean ghostMode, verified, webNeedsLogin;
        long lastUpdate;
        int contentFilter = 3, lookupCount;
        String themeId, question = "", homeURL, facebookURL, snapURL, twitterURL, instagramURL, youtubeURL;
        /**
         * Key/value pairs set by updateUserData; the LinkedHashMap keeps them in the order keys
         * were first set.
         */
        final Map<String, String> data = new LinkedHashMap<>();
        final List<Map<String, Object>> receipts = new ArrayList<>();
    }

    /**
     * One message; toxic starts from the word list and can later be set by the community majority,
     * toReview is set when the other side reports the conversation, and reviews maps reviewer id
     * to verdict.
     */
    static final class Msg {
        String id, senderId, text;
        boolean toxic, toReview;
        long timestamp;
        final Map<String, Boolean> reviews = new LinkedHashMap<>();
    }

    /**
     * A two-party conversation: the striker opened it and the receiver got it. Each side has its
     * own last text, timestamp and deleted flag; claimCode and claimedBy are only set for
     * conversations started from the web link page.
     */
    static final class Conv {
        String id, strikerId, receiverId, claimCode, claimedBy;
        boolean anonymous = true, strikerDeleted, receiverDeleted;
        String strikerLastText, receiverLastText;
        long created, strikerLastTimestamp, receiverLastTimestamp;
        int source;
        final List<Msg> messages = new ArrayList<>();
        /**
         * One rating per participant id; rating again replaces the earlier one.
         */
        final Map<String, String> ratings = new HashMap<>();
    }

    /**
     * A feed item of kind quote, web or post; only posts get a creator and a conversation, and
     * removed hides an item instead of deleting it.
     */
    static final class Shared {
        String id, kind, creatorId, conversationId, caption, sharedTo;
        String author, quote, title, articleUrl, previewImageUrl, authorTitle, authorImageUrl;
        long timestamp;
        boolean removed;
        /**
         * Ids of users who liked the item; a set, so liking twice counts once.
         */
        final Set<String> likes = new HashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    static final class Poll {
        String id, userId, pollType, description;
        long timestamp;
        final List<String[]> options = new ArrayList<>(); // {optionId, description}
        /**
         * votes.get(k) counts the votes for options.get(k); createPoll grows both lists together.
         */
        final List<Integer> votes = new ArrayList<>();
    }

    /** A live subscription: events are queued here and written by the connection's thread. */
    static final class Sub {
        final String peerId, field;
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        /**
         * Volatile so a connection thread outside the lock sees unsubscribe at once; changed also
         * skips closed subs.
         */
        volatile boolean closed;
        Sub(String peerId, String field) { this.peerId = peerId; this.field = field; }
    }

    /**
     * Seven days in seconds (604800), added to now() for each new token.
     */
    static final long TOKEN_LIFETIME = 7 * 24 * 3600;
    /**
     * The 32 claim-code characters, leaving out I, O, 0 and 1.
     */
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /**
     * Prefix for every URL built here, such as base + "/s3/bucket/key"; volatile so a write from
     * another thread is seen by the next call, and while it is empty the URLs stay relative.
     */
    volatile String base = "";
    private final SecureRandom random = new SecureRandom();
    private final com.google.gson.Gson gson;

    /**
     * A LinkedHashMap, so searchUsers, findContacts and userByPath walk users in creation order.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> accountsByEmail = new HashMap<>();   // email -> {userId, password}
    private final Map<String, String> accountsByProvider = new HashMap<>();  // "google:<token>" -> userId
    private final Map<String, String> facebookTokens = new HashMap<>();      // Facebook session token -> Facebook user id
    /**
     * The expiry is epoch seconds boxed as a Long; auth casts both elements back.
     */
    private final Map<String, Object[]> tokens = new HashMap<>();            // token -> {userId, expiry}
    private final Map<String, Conv> convs = new LinkedHashMap<>();
    /**
     * Codes are stored uppercase and every lookup uppercases the given code first, so codes match
     * in any case.
     */
    private final Map<String, String> codes = new HashMap<>();               // claim code -> conversationId
    /**
     * A missing key means no follows; following(id) stores an empty set on first read.
     */
    private final Map<String, Set<String>> following = new HashMap<>();      // userId -> followed ids
    /**
     * Blocker id, then blocked id, then the block record exactly as returned to the app.
     */
    private final Map<String, Map<String, Map<String, Object>>> blocks = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final Map<String, Shared> shared = new LinkedHashMap<>();
    private final Map<String, Poll> polls = new LinkedHashMap<>();
    private final Map<String, String[]> phoneCodes = new HashMap<>();        // digits -> {userId, code}
    private final Map<String, String> sms = new HashMap<>();                 // digits -> last code sent
    /**
     * Hashes come from hash(); a stored answer stays until the user answers the same question
     * again.
     */
    private final Map<String, Map<String, String>> ddAnswers = new HashMap<>(); // userId -> qHash -> aHash
    /**
     * Written by putSettings and read by upgrade under keys such as "<platform>.minVersion".
     */
    private final Map<String, String> settings = new LinkedHashMap<>();
    /**
     * Subscriber id to its live subs; the lists are CopyOnWriteArrayList so they can be iterated
     * while subs are added or removed.
     */
    final Map<String, List<Sub>> subs = new HashMap<>();

    Backend(com.google.gson.Gson gson) {
        this.gson = gson;
        // All seeded items share the start time, so the stable newest-first sort in sharedContent
        // keeps them in seeding order among themselves.
        long now = now();
        for (String[] q : Catalog.QUOTES) {
            Shared s = newShared("quote", now);
            s.author = q[0];
            s.quote = q[1];
        }
        for (String[] w : Catalog.WEB_CONTENT) {
            Shared s = newShared("web", now);
            s.id = w[0];
            s.title = w[1];
            s.authorTitle = w[2];
        }
    }

    private Shared newShared(String kind, long timestamp) {
        Shared s = new Shared();
        // The item is registered under a random UUID at once, before the caller fills in its
        // fields.
        s.id = UUID.randomUUID().toString();
        s.kind = kind;
        s.timestamp = timestamp;
        shared.put(s.id, s);
        return s;
    }

    /**
     * Epoch seconds, the unit of every timestamp and expiry in this class.
     */
    static long now() { return System.currentTimeMillis() / 1000; }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key and value; keys must be Strings, and a repeated key keeps its
        // first position but takes its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- variables

    static String s(JsonObject v, String k) {
        // A missing key, a JSON null or a null object give null; primitives give their text (true
        // gives "true", 3 gives "3") and objects or arrays their JSON text.
        JsonElement e = v == null ? null : v.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Integer i(JsonObject v, String k) {
        String x = s(v, k);
        // Parses through double, so "12.7" gives 12; blank or non-numeric text gives null, and
        // values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE in the cast.
        try { return x == null || x.isEmpty() ? null : (int) Double.parseDouble(x); } catch (NumberFormatException e) { return null; }
    }

    static Boolean b(JsonObject v, String k) {
        String x = s(v, k);
        // Only "true" in any case gives true; any other present value gives false, not null.
        return x == null ? null : Boolean.valueOf(x);
    }

    static JsonObject obj(JsonObject v, String k) {
        JsonElement e = v == null ? null : v.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<String> strings(JsonObject v, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = v == null ? null : v.get(k);
        // JSON nulls inside the array are skipped; a missing key or a non-array gives an empty
        // list, never null.
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    private static String need(JsonObject v, String k) {
        String x = s(v, k);
        // An empty string passes; only a missing or JSON-null argument fails with 400.
        if (x == null) throw new GqlError("400: Missing argument " + k);
        return x;
    }

    // ---------------------------------------------------------------- dispatch

    /** Runs one operation (by its top-level field name) and returns the value of that field. */
    synchronized Object resolve(String op, JsonObject v) {
        // These four run before auth because they are what hand out a token or an account.
        switch (op) {
            case "tokenEmail": return tokenEmail(v);
            case "tokenGoogle": return providerToken("google", s(v, "idToken"));
            // The session token is first traded for the provider's user id through facebookTokens;
            // an unknown or missing token yields null, which providerToken rejects with 401.
            case "tokenFacebook": return providerToken("facebook", facebookTokens.get(String.valueOf(s(v, "token"))));
            case "createAccount": return createAccount(v);
            default: break;
        }
        // Every operation below needs a valid, unexpired accessToken and acts as that user.
        User me = auth(v);
        switch (op) {
            case "getUserById": return userJson(user(need(v, "id")));
            case "updateUser": return updateUser(me, obj(v, "user"));
            case "updateUserData":
                // The value may be null; the key is still kept with a null value.
                me.data.put(need(v, "key"), s(v, "value"));
                return userData(me);
            case "getUserData": return userData(me);
            case "getViews": return map("__typename", "Views", "userId", me.id, "lookupCount", me.lookupCount);
            case "getContentFilterSetting": return filterJson(me);
            case "updateContentFilterSetting":
                // Each field changes only when sent, so a call with neither leaves both as they
                // were.
                Integer setting = i(v, "setting");
                if (setting != null) me.contentFilter = setting;
                if (b(v, "webNeedsLogin") != null) me.webNeedsLogin = b(v, "webNeedsLogin");
                return filterJson(me);
            case "searchUsers": return searchUsers(me, s(v, "text"));
            // includeProfiles defaults to true when missing; any present value other than true
            // gives the short rank rows.
            case "findContacts": return findContacts(me, strings(v, "emails"), strings(v, "phoneNumbers"), !Boolean.FALSE.equals(b(v, "includeProfiles")));
            case "getLinkCustomization": return linkJson(me, "LinkCustomization");
            case "updateLinkCustomization": return updateLink(me, obj(v, "linkCustomization"));
            case "uploadImage": return uploadImage(me, obj(v, "image"), s(v, "imageType"));
            case "registerPhoneNumber": return registerPhone(me, need(v, "phoneNumber"));
            case "verifyPhoneNumber": return verifyPhone(me, need(v, "phoneNumber"), s(v, "verificationCode"));
            case "updateUserReceipt": return receipt(me, obj(v, "userReceiptData"));
            case "lipsiEvent":
                events.add(map("userId", me.id, "eventName", s(v, "eventName"), "instanceId", s(v, "instanceId"), "timestamp", now()));
                return map("__typename", "LipsiEventResult", "message", "saved", "actionType", "none", "success", true);
            case "shouldUpgradeApp": return upgrade(s(v, "platform"), s(v, "version"));
            case "getConversations": return getConversations(me, s(v, "since"));
            case "getConversation": return convJson(conv(me, need(v, "conversationId")), me.id, null);
            case "claimConversation": return claim(me, need(v, "claimId"));
            // receiverId is only used when conversationId is missing or empty; see send.
            case "appSendMessage": return send(me, s(v, "receiverId"), s(v, "conversationId"), need(v, "message"), s(v, "source"));
            case "deleteConversationNotifyUser": return delete(me, need(v, "conversationId"));
            case "revealConversationNotifyUser":
            case "revealConversation": return reveal(me, need(v, "conversationId"));
            case "rateConversation":
                conv(me, need(v, "conversationId")).ratings.put(me.id, s(v, "rating"));
                return true;
            case "report": return report(me, need(v, "conversationId"), s(v, "reason"));
            case "blockUser":
                block(me, obj(v, "block"));
                // Both block operations answer with the caller's whole block list in insertion
                // order.
                return new ArrayList<>(blocksOf(me.id).values());
            case "unblockUser":
                // The argument may come as block or unblock; block wins when both are sent.
                unblock(me, obj(v, "block") != null ? obj(v, "block") : obj(v, "unblock"));
                return new ArrayList<>(blocksOf(me.id).values());
            case "getBlocks": return new ArrayList<>(blocksOf(me.id).values());
            case "getSharedContent": return sharedContent(me, i(v, "fromTimestamp"), i(v, "toTimestamp"), s(v, "sharedByUserId"));
            case "shareConversation": return share(me, need(v, "conversationId"), s(v, "sharedTo"), s(v, "caption"));
            case "reactToSharedContent": return react(me, need(v, "sharedContentId"), s(v, "reaction"));
            case "removeSharedContent": return removeShared(me, need(v, "sharedContentId"));
            case "reportSharedContent":
                sharedItem(need(v, "sharedContentId"));
                reports.add(map("reporterId", me.id, "sharedContentId", s(v, "sharedContentId"), "reason", s(v, "reason"), "timestamp", now()));
                return map("__typename", "ReportResult", "sharedContentId", s(v, "sharedContentId"), "reason", s(v, "reason"), "success", true);
            case "shareContentComment": return comment(me, need(v, "sharedContentId"), need(v, "comment"));
            case "getSharedContentComments": return comments(me, sharedItem(need(v, "sharedContentId")));
            case "getFollowing": return followingList(me);
            case "getFollowers": return followersList(me);
            case "followUser": return follow(me, need(v, "followId"));
            case "unfollowUser":
                // Removing an id that is not followed is not an error, so success is always true.
                following(me.id).remove(need(v, "unfollowId"));
                return map("__typename", "Unfollow", "userId", s(v, "unfollowId"), "success", true);
            case "getThemes": return themes();
            // No theme chosen gives null here, although linkJson reports the default theme id.
            case "getTheme": return me.themeId == null ? null : themeJson(theme(me.themeId));
            case "setTheme": return setTheme(me, need(v, "themeId"));
            case "createPoll": return createPoll(me, s(v, "pollType"), need(v, "description"), strings(v, "answers"));
            case "getPolls": return getPolls(me);
            case "getPoll": return pollJson(poll(need(v, "pollId")));
            case "getDailyDose": return dailyDose(me);
            // Passed raw because the answers are an array of objects, which none of the variable
            // helpers return.
            case "answerDailyDose": return answerDailyDose(me, v.get("dailyDoseAnswers"));
            case "getDailyDoseMatches": return dailyDoseMatches(me);
            case "getCommunityReviewMessages": return reviewMessages(me);
            case "updateCommunityReview": return review(me, need(v, "messageId"), Boolean.TRUE.equals(b(v, "isToxic")));
            case "getLipsiAssets": return assets();
            default: throw new GqlError("400: Unknown operation " + op);
        }
    }

    private User auth(JsonObject v) {
        // A missing accessToken looks up null and fails like an unknown token with 403.
        Object[] t = tokens.get(s(v, "accessToken"));
        if (t == null) throw new GqlError("403: Invalid token");
        // A token whose expiry equals the current second still passes; it fails only once now() is
        // past it.
        if ((Long) t[1] < now()) throw new GqlError("402: Token expired");
        User me = users.get((String) t[0]);
        me.lastUpdate = now(); // last seen: the app's online dot reads lastUpdate
        return me;
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw new GqlError("404: Could not find user");
        return u;
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> token(String userId) {
        // 32 hex characters: a random UUID with its dashes removed.
        String t = UUID.randomUUID().toString().replace("-", "");
        long expiry = now() + TOKEN_LIFETIME;
        tokens.put(t, new Object[]{userId, expiry});
        return map("__typename", "Token", "accessToken", t, "userId", userId, "expiry", expiry, "webToken", "web-" + t);
    }

    private User newUser() {
        return newUser(UUID.randomUUID().toString());
    }

    private User newUser(String id) {
        User u = new User();
        u.id = id;
        u.lastUpdate = now();
        users.put(u.id, u);
        return u;
    }

    private Map<String, Object> tokenEmail(JsonObject v) {
        // Looked up by the trimmed, lowercased email, the same key form createAccount stores.
        String[] acc = accountsByEmail.get(String.valueOf(s(v, "email")).trim().toLowerCase(Locale.ROOT));
        if (acc == null) throw new GqlError("404: Could not find user");
        // An unknown email answers 404 and a wrong password 401, so the two cases stay
        // distinguishable.
        if (!acc[1].equals(s(v, "password"))) throw new GqlError("401: Wrong email or password");
        return token(acc[0]);
    }

    private Map<String, Object> providerToken(String provider, String providerToken) {
        if (providerToken == null || providerToken.isEmpty()) throw new GqlError("401: Invalid " + provider + " token");
        String key = provider + ":" + providerToken;
        String userId = accountsByProvider.get(key);
        if (userId == null) {
            // For facebook the value is the provider's user id, so every session token of one
            // person reaches one account with id "fb:" plus that id; for google the idToken itself
            // is the key, so a different idToken makes a new user with a random id.
            userId = newUser(provider.equals("facebook") ? "fb:" + providerToken : UUID.randomUUID().toString()).id;
            accountsByProvider.put(key, userId);
        }
        return token(userId);
    }

    private Map<String, Object> createAccount(JsonObject v) {
        String email = need(v, "email").trim();
        String password = need(v, "password");
        if (accountsByEmail.containsKey(email.toLowerCase(Locale.ROOT))) throw new GqlError("409: Account already exists");
        User u = newUser();
        u.email = email;
        // Missing parts count as empty: firstName "Ann" alone gives "Ann", and neither gives "".
        u.name = ((s(v, "firstName") == null ? "" : s(v, "firstName")) + " " + (s(v, "lastName") == null ? "" : s(v, "lastName"))).trim();
        String handle = s(v, "handle");
        // handle wins over the name; when both are empty, uniquePath falls back to "user".
        u.userPath = uniquePath(handle != null ? handle : u.name, u.id);
        accountsByEmail.put(email.toLowerCase(Locale.ROOT), new String[]{u.id, password});
        return map("__typename", "Account", "id", u.id, "userId", u.id, "email", email, "name", u.name, "userPath", u.userPath,
                "success", true, "status", "created", "message", "Account created");
    }

    private String uniquePath(String wanted, String userId) {
        // Lowercases and turns each run of other characters into one dash: "Ann Lee!" gives
        // "ann-lee-".
        String p = wanted == null ? "" : wanted.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]+", "-");
        // Empty or dash-only results such as "!!!" become "user".
        if (p.isEmpty() || p.equals("-")) p = "user";
        String candidate = p;
        // Tries p, then p2, p3 and so on: if "ann" is taken the next try is "ann2". The owner's
        // own path never counts as taken, so saving it again keeps it.
        for (int n = 2; ; n++) {
            boolean taken = false;
            for (User o : users.values()) if (candidate.equals(o.userPath) && !o.id.equals(userId)) taken = true;
            if (!taken) return candidate;
            candidate = p + n;
        }
    }

    User userByPath(String path) {
        // Case-insensitive linear scan; gives the first match in creation order, or null.
        for (User u : users.values()) if (u.userPath != null && u.userPath.equalsIgnoreCase(path)) return u;
        return null;
    }

    private Map<String, Object> updateUser(User me, JsonObject in) {
        if (in == null) throw new GqlError("400: Missing argument user");
        // Only sent fields change; missing or JSON-null fields keep their values.
        if (s(in, "name") != null) me.name = s(in, "name");
        if (s(in, "email") != null) me.email = s(in, "email");
        if (s(in, "deviceToken") != null) me.deviceToken = s(in, "deviceToken");
        if (s(in, "profilePicUrl") != null) me.profilePicUrl = s(in, "profilePicUrl");
        if (s(in, "version") != null) me.version = s(in, "version");
        if (s(in, "snapchatExternalId") != null) me.snapchatExternalId = s(in, "snapchatExternalId");
        if (b(in, "ghostMode") != null) me.ghostMode = b(in, "ghostMode");
        if (b(in, "verified") != null) me.verified = b(in, "verified");
        // handle is preferred over userPath and an empty one is ignored; a user still without a
        // path gets one from the name.
        String path = s(in, "handle") != null ? s(in, "handle") : s(in, "userPath");
        if (path != null && !path.isEmpty()) me.userPath = uniquePath(path, me.id);
        else if (me.userPath == null && me.name != null && !me.name.isEmpty()) me.userPath = uniquePath(me.name, me.id);
        me.lastUpdate = now();
        return userJson(me);
    }

    private Map<String, Object> userData(User me) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : me.data.entrySet()) list.add(map("__typename", "UserKeyData", "key", e.getKey(), "value", e.getValue()));
        return map("__typename", "UserData", "userId", me.id, "data", list);
    }

    private static Map<String, Object> filterJson(User me) {
        return map("__typename", "ContentFilterSetting", "webNeedsLogin", me.webNeedsLogin, "contentFilterSetting", me.contentFilter);
    }

    private Map<String, Object> linkJson(User u, String typename) {
        // A null question or userPath goes out as an empty string and a missing theme as the
        // default theme id; the URLs stay null.
        return map("__typename", typename, "question", u.question == null ? "" : u.question, "userPath", u.userPath == null ? "" : u.userPath,
                "themeId", u.themeId == null ? "classic-lipsi" : u.themeId, "homeURL", u.homeURL, "facebookURL", u.facebookURL, "snapURL", u.snapURL,
                "twitterURL", u.twitterURL, "instagramURL", u.instagramURL, "youtubeURL", u.youtubeURL);
    }

    private Map<String, Object> updateLink(User me, JsonObject in) {
        if (in == null) throw new GqlError("400: Missing argument linkCustomization");
        // Unlike updateUser, every field is replaced: a URL left out of the input is cleared to
        // null.
        me.question = s(in, "question") == null ? "" : s(in, "question");
        me.homeURL = s(in, "homeURL");
        me.facebookURL = s(in, "facebookURL");
        me.snapURL = s(in, "snapURL");
        me.twitterURL = s(in, "twitterURL");
        me.instagramURL = s(in, "instagramURL");
        me.youtubeURL = s(in, "youtubeURL");
        me.lastUpdate = now();
        return linkJson(me, "LinkCustomization");
    }

    private Map<String, Object> uploadImage(User me, JsonObject image, String type) {
        if (image == null) throw new GqlError("400: Missing argument image");
        // A missing bucket or key appears as "null" in the path.
        String url = base + "/s3/" + s(image, "bucket") + "/" + s(image, "key");
        // Only a missing, blank or "profile" type (any case) changes the profile picture; other
        // types just get a URL back.
        if (type == null || type.trim().isEmpty() || type.trim().equalsIgnoreCase("profile")) {
            me.profilePicUrl = url;
            me.lastUpdate = now();
        }
        return map("__typename", "S3Object", "bucket", s(image, "bucket"), "key", s(image, "key"), "region", s(image, "region"),
                "url", url, "success", true);
    }

    static String digits(String phone) { return phone == null ? "" : phone.replaceAll("[^0-9]", ""); }

    private boolean registerPhone(User me, String phone) {
        String d = digits(phone);
        // Fewer than five digits after stripping is refused: "+1-23" has three.
        if (d.length() < 5) throw new GqlError("400: Invalid phone number");
        // Six digits with zero padding, so 4271 gives "004271"; a new request replaces any pending
        // code for the number.
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        phoneCodes.put(d, new String[]{me.id, code});
        // Kept apart from phoneCodes so smsCode can still return the last code after verifyPhone
        // removes the pending one.
        sms.put(d, code);
        return true;
    }

    /** Facebook issued [token] to its user [facebookUserId] (a log-in on some device); tokenFacebook checks tokens here. */
    synchronized void facebookToken(String token, String facebookUserId) { facebookTokens.put(token, facebookUserId); }

    /**
     * Uses the same trimmed, lowercased key as createAccount and tokenEmail.
     */
    synchronized boolean hasEmail(String email) { return accountsByEmail.containsKey(email.trim().toLowerCase(Locale.ROOT)); }

    /**
     * Any formatting of the number reaches the same entry, since "+1 555" and "1555" both reduce
     * to "1555"; null when no code was sent.
     */
    synchronized String smsCode(String phone) { return sms.get(digits(phone)); }

    private boolean verifyPhone(User me, String phone, String code) {
        String[] p = phoneCodes.get(digits(phone));
        // Fails alike when no code is pending, when another user requested it, or when it differs
        // after trimming.
        if (p == null || !p[0].equals(me.id) || !p[1].equals(code == null ? "" : code.trim()))
            throw new GqlError("400: Wrong verification code");
        // Codes are one-shot: verifying again with the same code fails.
        phoneCodes.remove(digits(phone));
        // Stored as bare digits, which findContacts matches by suffix.
        me.phone = digits(phone);
        return true;
    }

    private Map<String, Object> receipt(User me, JsonObject in) {
        // A null input gives a record of nulls rather than an error, since s() accepts a null
        // object.
        Map<String, Object> r = map("receiptData", s(in, "receiptData"), "playSubscriptionId", s(in, "playSubscriptionId"),
                "playPurchaseToken", s(in, "playPurchaseToken"), "timestamp", now());
        me.receipts.add(r);
        return map("__typename", "UserReceipt", "success", true, "playSubscriptionId", r.get("playSubscriptionId"));
    }

    /** No upgrade unless the settings (POST /test/settings) name a newer version for the platform. */
    private Map<String, Object> upgrade(String platform, String version) {
        // Reads "<platform>.minVersion", "<platform>.urgent" and "<platform>.reason" from the
        // settings.
        String min = settings.get(platform + ".minVersion");
        boolean should = false;
        // Versions compare as the number formed by all their digits: "1.2.3" is 123 and "1.3.0" is
        // 130, so 1.2.3 must upgrade. No digits in either, or too many for a long, leaves should
        // false.
        try { should = min != null && Long.parseLong(digits(version)) < Long.parseLong(digits(min)); } catch (NumberFormatException ignored) { }
        // urgent needs the exact text "true"; reason is null when no upgrade is due.
        return map("__typename", "UpgradeInfo", "shouldUpgrade", should, "urgent", should && "true".equals(settings.get(platform + ".urgent")),
                "reason", should ? settings.getOrDefault(platform + ".reason", "A new version is available") : null);
    }

    synchronized void putSettings(JsonObject in) {
        // A JSON null is stored as null; an object value, or an array without exactly one element,
        // cannot be read as a string and throws.
        for (Map.Entry<String, JsonElement> e : in.entrySet()) settings.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
    }

    synchronized Map<String, Object> snapshot() {
        // The lists and settings map are copied for the caller to read after the lock is released,
        // but the event and report maps inside are shared; users and conversations are only
        // counted.
        return map("settings", new LinkedHashMap<>(settings), "events", new ArrayList<>(events), "reports", new ArrayList<>(reports),
                "users", users.size(), "conversations", convs.size());
    }

    // ---------------------------------------------------------------- users as JSON

    private int followers(String id) {
        // Counts users whose follow set holds id by scanning every set.
        int n = 0;
        for (Set<String> f : following.values()) if (f.contains(id)) n++;
        return n;
    }

    private Set<String> following(String id) {
        // Creates and stores an empty set on first read, so callers may add to the result
        // directly.
        return following.computeIfAbsent(id, k -> new HashSet<>());
    }

    private boolean mutual(String a, String b) { return following(a).contains(b) && following(b).contains(a); }

    Map<String, Object> userJson(User u) {
        if (u == null) return null;
        int mutuals = 0;
        // numberOfSuperFollowers counts mutual follows: people u follows who follow u back.
        for (String f : following(u.id)) if (following(f).contains(u.id)) mutuals++;
        return map("__typename", "User", "id", u.id, "name", u.name, "ghostMode", u.ghostMode, "version", u.version,
                "profilePicUrl", u.profilePicUrl, "userPath", u.userPath, "deviceToken", u.deviceToken,
                "numberOfFollowers", followers(u.id), "numberOfSuperFollowers", mutuals, "verified", u.verified,
                "linkCustomization", linkJson(u, "LinkCustomization"), "lastUpdate", u.lastUpdate, "alias", u.alias,
                "snapchatExternalId", u.snapchatExternalId);
    }

    private Map<String, Object> userWithMutual(User u, String me) {
        Map<String, Object> m = userJson(u);
        // mutual is true only when both follow each other.
        m.put("mutual", mutual(u.id, me));
        return m;
    }

    private List<Object> searchUsers(User me, String text) {
        List<Object> out = new ArrayList<>();
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        // Blank text finds nobody rather than everybody.
        if (t.isEmpty()) return out;
        for (User u : users.values()) {
            // Skips the caller and users with no name, even when their path would match.
            if (u == me || u.name == null || u.name.isEmpty()) continue;
            // Names match case-insensitively; paths are stored lowercase, so the lowered text
            // matches them directly.
            if (u.name.toLowerCase(Locale.ROOT).contains(t) || (u.userPath != null && u.userPath.contains(t))) out.add(userJson(u));
            // At most 30 results, in creation order.
            if (out.size() >= 30) break;
        }
        return out;
    }

    private List<Object> findContacts(User me, List<String> emails, List<String> phones, boolean profiles) {
        Set<String> mails = new HashSet<>();
        for (String e : emails) mails.add(e.trim().toLowerCase(Locale.ROOT));
        List<Object> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u == me) continue;
            int rank = 0;
            // Each matching email or phone adds one to rank, and already following the user one
            // more, so rank runs from 1 to 3.
            if (u.email != null && mails.contains(u.email.toLowerCase(Locale.ROOT))) rank++;
            if (u.phone != null) for (String p : phones) {
                String d = digits(p);
                // A phone matches when either digit string ends with the other and the given one
                // has at least 7 digits: "+1 555 123 4567" gives "15551234567", which ends with a
                // stored "5551234567". Several matching numbers still add one.
                if (d.length() >= 7 && (d.endsWith(u.phone) || u.phone.endsWith(d))) { rank++; break; }
            }
            // Users with neither an email nor a phone match are left out, even when followed.
            if (rank == 0) continue;
            if (following(me.id).contains(u.id)) rank++;
            if (!profiles) out.add(map("__typename", "UserConnectionRank", "userId", u.id, "connectionRank", rank));
            else out.add(map("__typename", "UserConnectionProfile", "userPath", u.userPath, "id", u.id, "email", u.email, "name", u.name,
                    "verified", u.verified, "ghostMode", u.ghostMode, "version", u.version, "deviceToken", u.deviceToken,
                    "profilePicUrl", u.profilePicUrl, "banned", false, "numberOfFollowers", followers(u.id),
                    "numberOfSuperFollowers", 0, "superFollow", following(me.id).contains(u.id), "mutualSuper", mutual(me.id, u.id),
                    "userId", u.id, "lastUpdate", u.lastUpdate, "connectionRank", rank));
        }
        return out;
    }

    // ---------------------------------------------------------------- conversations

    private Conv conv(User me, String id) {
        Conv c = convs.get(id);
        // A conversation the caller is not in answers the same 404 as one that does not exist.
        if (c == null || !(me.id.equals(c.strikerId) || me.id.equals(c.receiverId))) throw new GqlError("404: Unknown conversation");
        return c;
    }

    /** The conversation as {@code viewer} sees it; peerID = {@code peer}, else the other side. */
    Map<String, Object> convJson(Conv c, String viewer, String peer) {
        // A viewer who is neither striker nor receiver gets the receiver's lastText and
        // lastTimestamp.
        boolean striker = viewer != null && viewer.equals(c.strikerId);
        List<Object> msgs = new ArrayList<>();
        for (Msg m : c.messages)
            msgs.add(map("__typename", "Message", "text", m.text, "senderID", m.senderId, "messageId", m.id, "toxic", m.toxic, "timestamp", m.timestamp));
        User s = users.get(c.strikerId);
        // The striker's profile is sent only when not anonymous or to the striker, and the claim
        // code only to the striker; deleted flags go out as "true" or "false" strings.
        return map("__typename", "Conversation", "conversationId", c.id, "anonymous", c.anonymous,
                "lastText", striker ? c.strikerLastText : c.receiverLastText,
                "lastTimestamp", striker ? c.strikerLastTimestamp : c.receiverLastTimestamp,
                "strikerID", c.strikerId, "receiverID", c.receiverId,
                "strikerDeleted", String.valueOf(c.strikerDeleted), "receiverDeleted", String.valueOf(c.receiverDeleted),
                "peerID", peer != null ? peer : striker ? c.receiverId : c.strikerId,
                "strikerLastText", c.strikerLastText, "receiverLastText", c.receiverLastText,
                "strikerLastTimestamp", c.strikerLastTimestamp, "receiverLastTimestamp", c.receiverLastTimestamp,
                "messages", msgs, "striker", s != null && (!c.anonymous || striker) ? userJson(s) : null,
                "receiver", userJson(users.get(c.receiverId)), "source", c.source, "claimCode", striker ? c.claimCode : null);
    }

    /** Queues the conversation for the subscribers of both sides, each seeing its own side. */
    private void changed(Conv c) {
        // Each side gets the conversation rendered for itself, with peerID set to that side's own
        // id; null sides and sides without subscribers are skipped.
        for (String side : new String[]{c.strikerId, c.receiverId}) {
            List<Sub> list = subs.get(side);
            if (side == null || list == null) continue;
            for (Sub sub : list) {
                if (sub.closed) continue;
                // The payload is {"data":{field: conversation}}, field being the name the
                // subscriber registered with.
                sub.queue.add(gson.toJson(map("data", map(sub.field, convJson(c, side, side)))));
            }
        }
    }

    synchronized Sub subscribe(String peerId, String field) {
        Sub sub = new Sub(peerId, field);
        subs.computeIfAbsent(peerId, k -> new CopyOnWriteArrayList<>()).add(sub);
        return sub;
    }

    synchronized void unsubscribe(Sub sub) {
        // closed is set for the connection thread, which may still hold the Sub after it leaves
        // the list.
        sub.closed = true;
        List<Sub> list = subs.get(sub.peerId);
        if (list != null) list.remove(sub);
    }

    synchronized List<Sub> allSubs() {
        // A copy, so callers can walk it without holding the lock.
        List<Sub> all = new ArrayList<>();
        for (List<Sub> l : subs.values()) all.addAll(l);
        return all;
    }

    private List<Object> getConversations(User me, String since) {
        long from = 0;
        // since is epoch seconds; a missing or unparsable value lists all of the caller's
        // conversations.
        try { if (since != null && !since.isEmpty()) from = Long.parseLong(since); } catch (NumberFormatException ignored) { }
        List<Conv> mine = new ArrayList<>();
        for (Conv c : convs.values())
            if ((me.id.equals(c.strikerId) || me.id.equals(c.receiverId)) && Math.max(c.strikerLastTimestamp, c.receiverLastTimestamp) >= from) mine.add(c);
        // Newest first by that same later timestamp.
        mine.sort((a, b) -> Long.compare(Math.max(b.strikerLastTimestamp, b.receiverLastTimestamp), Math.max(a.strikerLastTimestamp, a.receiverLastTimestamp)));
        List<Object> out = new ArrayList<>();
        for (Conv c : mine) out.add(convJson(c, me.id, null));
        return out;
    }

    static boolean toxic(String text) {
        // Lowercased once so words match in any case; (?s) lets the dot cross line breaks and \b
        // demands whole words, so a listed word inside a longer word does not match.
        String t = text.toLowerCase(Locale.ROOT);
        for (String w : Catalog.TOXIC_WORDS) if (t.matches("(?s).*\\b" + w + "\\b.*")) return true;
        return false;
    }

    private void append(Conv c, String senderId, String text) {
        Msg m = new Msg();
        m.id = UUID.randomUUID().toString();
        m.senderId = senderId;
        m.text = text;
        m.toxic = toxic(text);
        m.timestamp = now();
        c.messages.add(m);
        // Both sides' last text and time move together, so each side sees the newest message
        // whoever sent it.
        c.strikerLastText = c.receiverLastText = text;
        c.strikerLastTimestamp = c.receiverLastTimestamp = m.timestamp;
    }

    private boolean blocked(String blocker, String sender) {
        // True when blocker has blocked sender; null ids never count as blocked.
        return blocker != null && sender != null && blocksOf(blocker).containsKey(sender);
    }

    private Map<String, Object> send(User me, String receiverId, String conversationId, String text, String source) {
        // need already ruled out null, so this refuses whitespace-only text.
        if (text.trim().isEmpty()) throw new GqlError("400: Empty message");
        Conv c;
        // An existing conversation wins over receiverId; without one, a new conversation is built
        // but not stored yet.
        if (conversationId != null && !conversationId.isEmpty()) {
            c = conv(me, conversationId);
        } else {
            User r = user(receiverId);
            if (r == me) throw new GqlError("400: You can't message yourself");
            c = newConv(me.id, r.id, source);
        }
        String other = me.id.equals(c.strikerId) ? c.receiverId : c.strikerId;
        // Blocks are checked both ways, and before the new conversation is stored, so a refused
        // first message leaves nothing behind.
        if (blocked(other, me.id)) throw new GqlError("412: You have been blocked by this user");
        if (blocked(me.id, other)) throw new GqlError("412: You blocked this user");
        if (!convs.containsKey(c.id)) convs.put(c.id, c);
        append(c, me.id, text);
        // Both participants are notified before the caller's own view is returned.
        changed(c);
        return convJson(c, me.id, null);
    }

    private Conv newConv(String strikerId, String receiverId, String source) {
        Conv c = new Conv();
        c.id = UUID.randomUUID().toString();
        c.strikerId = strikerId;
        c.receiverId = receiverId;
        c.created = now();
        // source is the decimal text of an int: " 2 " gives 2, while null or "x" gives 0.
        try { c.source = source == null ? 0 : Integer.parseInt(source.trim()); } catch (NumberFormatException e) { c.source = 0; }
        return c;
    }

    private String newCode() {
        // 32^8, about 1.1 trillion, possible codes; draws again until one is unused.
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < 8; k++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            if (!codes.containsKey(sb.toString())) return sb.toString();
        }
    }

    /**
     * The web link page: an anonymous visitor sends {@code text} to the user at {@code userPath}. A new
     * visitor gets a conversation with an 8-character claim code; a known code adds to that conversation.
     */
    synchronized Map<String, Object> webSend(String userPath, String text, String code) {
        // Checked before any lookup, so an empty text fails even with an unknown code.
        if (text == null || text.trim().isEmpty()) throw new GqlError("400: Empty message");
        Conv c;
        if (code != null && !code.trim().isEmpty()) {
            // The code is trimmed and uppercased, so "ab23cd45 " works; userPath is ignored when a
            // code is sent.
            c = convs.get(codes.get(code.trim().toUpperCase(Locale.ROOT)));
            if (c == null) throw new GqlError("404: Unknown code");
        } else {
            User r = userPath == null ? null : userByPath(userPath);
            if (r == null) throw new GqlError("404: Could not find user");
            // A visitor has no account, so the striker id is a random "web-" id and the source is
            // "1".
            c = newConv("web-" + UUID.randomUUID().toString().substring(0, 8), r.id, "1");
            c.claimCode = newCode();
            codes.put(c.claimCode, c.id);
            convs.put(c.id, c);
        }
        // Only the receiver's blocks count; once the code is claimed the striker id is the
        // claimer's, so a block on the claimer then applies here.
        if (blocked(c.receiverId, c.strikerId)) throw new GqlError("412: You have been blocked by this user");
        append(c, c.strikerId, text.trim());
        if (c.messages.size() == 1) { // the link's first message, under the ids the app knows it by
            c.messages.get(0).id = "-webMessage1";
            c.messages.get(0).senderId = "fb:111504722747630";
        }
        changed(c);
        return map("code", c.claimCode, "conversationId", c.id, "userPath", users.get(c.receiverId).userPath,
                "deeplink", "lipsi://claim/" + c.claimCode);
    }

    /** What the visitor with this code sees on the web page: the conversation's messages. */
    synchronized Map<String, Object> webConversation(String code) {
        // Trimmed and uppercased like webSend; an unknown code finds no conversation id,
        // convs.get(null) gives null, and the call answers 404.
        Conv c = convs.get(codes.get(code.trim().toUpperCase(Locale.ROOT)));
        if (c == null) throw new GqlError("404: Unknown code");
        List<Object> msgs = new ArrayList<>();
        // fromVisitor is true for every message not sent by the receiver, including those sent
        // after a claim under the claimer's id.
        for (Msg m : c.messages) msgs.add(map("text", m.text, "fromVisitor", !m.senderId.equals(c.receiverId), "timestamp", m.timestamp));
        return map("code", c.claimCode, "conversationId", c.id, "claimed", c.claimedBy != null, "messages", msgs);
    }

    private Map<String, Object> claim(User me, String code) {
        Conv c = convs.get(codes.get(code.trim().toUpperCase(Locale.ROOT)));
        // A code claimed by someone else answers like an unknown code; the same claimer may claim
        // again and just gets the conversation back.
        if (c == null || (c.claimedBy != null && !c.claimedBy.equals(me.id))) throw new GqlError("404: Unknown code");
        if (me.id.equals(c.receiverId)) throw new GqlError("400: You can't claim a message sent to you");
        if (c.claimedBy == null) {
            String visitor = c.strikerId;
            // Moves the visitor's messages, including the first one with the fixed sender id set
            // in webSend, over to the claimer.
            for (Msg m : c.messages) if (visitor.equals(m.senderId) || "fb:111504722747630".equals(m.senderId)) m.senderId = me.id;
            c.strikerId = me.id;
            c.claimedBy = me.id;
            // Only the first claim changes anything and notifies.
            changed(c);
        }
        return convJson(c, me.id, null);
    }

    private Map<String, Object> delete(User me, String id) {
        Conv c = conv(me, id);
        // Marks only the caller's side; the conversation and its messages stay for the other side.
        if (me.id.equals(c.strikerId)) c.strikerDeleted = true; else c.receiverDeleted = true;
        changed(c);
        return convJson(c, me.id, null);
    }

    private Map<String, Object> reveal(User me, String id) {
        Conv c = conv(me, id);
        // Only the striker can reveal; for the receiver, or when already revealed, the
        // conversation comes back unchanged and nobody is notified.
        if (me.id.equals(c.strikerId) && c.anonymous) {
            c.anonymous = false;
            changed(c);
        }
        return convJson(c, me.id, null);
    }

    private Map<String, Object> report(User me, String id, String reason) {
        Conv c = conv(me, id);
        String other = me.id.equals(c.strikerId) ? c.receiverId : c.strikerId;
        // Flags every message of the other side for community review, which reviewMessages then
        // offers to other users.
        for (Msg m : c.messages) if (other.equals(m.senderId)) m.toReview = true;
        reports.add(map("reporterId", me.id, "conversationId", id, "reportedId", other, "reason", reason, "timestamp", now()));
        return map("__typename", "ReportResult", "conversationId", id, "reason", reason, "success", true);
    }

    private Map<String, Map<String, Object>> blocksOf(String id) {
        return blocks.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    private String blockedIdOf(User me, JsonObject in) {
        String id = s(in, "blockedId");
        // Falls back to the other side of the given conversation; the caller must be in it, or
        // conv answers 404.
        if ((id == null || id.isEmpty()) && s(in, "conversationId") != null) {
            Conv c = conv(me, s(in, "conversationId"));
            id = me.id.equals(c.strikerId) ? c.receiverId : c.strikerId;
        }
        if (id == null || id.isEmpty()) throw new GqlError("400: Missing blockedId");
        return id;
    }

    private Map<String, Object> block(User me, JsonObject in) {
        if (in == null) throw new GqlError("400: Missing argument block");
        String id = blockedIdOf(me, in);
        // timestamp comes from the input when numeric, else now; blocking the same id again
        // replaces the record but keeps its place in the list.
        Map<String, Object> b = map("__typename", "Block", "blockedId", id, "reason", s(in, "reason"), "ipAddress", s(in, "ipAddress"),
                "timestamp", i(in, "timestamp") != null ? (long) i(in, "timestamp") : now(), "cookie", s(in, "cookie"),
                "fingerprint", s(in, "fingerprint"), "alias", s(in, "alias"), "conversationId", s(in, "conversationId"));
        blocksOf(me.id).put(id, b);
        return b;
    }

    private void unblock(User me, JsonObject in) {
        if (in == null) throw new GqlError("400: Missing argument block");
        // Unblocking someone who is not blocked is not an error.
        blocksOf(me.id).remove(blockedIdOf(me, in));
    }

    // ---------------------------------------------------------------- shared content

    private Shared sharedItem(String id) {
        Shared s = shared.get(id);
        // Removed items count as unknown, so reacting to, reporting or commenting on them fails
        // too.
        if (s == null || s.removed) throw new GqlError("404: Unknown shared content");
        return s;
    }

    private List<Object> sharedContent(User me, Integer from, Integer to, String which) {
        Set<String> kinds = new HashSet<>();
        // which is a comma list, missing meaning "feed"; with "mine" listed, only the caller's own
        // posts come, whatever else is listed.
        for (String k : (which == null ? "feed" : which).split(",")) kinds.add(k.trim());
        List<Shared> items = new ArrayList<>();
        for (Shared s : shared.values()) {
            // from and to are inclusive epoch-second bounds, and either may be missing.
            if (s.removed || (from != null && s.timestamp < from) || (to != null && s.timestamp > to)) continue;
            boolean take;
            // A post is in the feed when neither side has blocked the other and it is the caller's
            // own, public, or by someone the caller follows; quotes and web items are chosen only
            // by their own keys in the list.
            if ("post".equals(s.kind)) {
                if (kinds.contains("mine")) take = me.id.equals(s.creatorId);
                else take = kinds.contains("feed") && !blocked(me.id, s.creatorId) && !blocked(s.creatorId, me.id)
                        && (me.id.equals(s.creatorId) || "public".equals(s.sharedTo) || following(me.id).contains(s.creatorId));
            } else take = kinds.contains("quote".equals(s.kind) ? "quotes" : "weheartit");
            if (take) items.add(s);
        }
        // Newest first; the sort is stable, so equal times keep insertion order.
        items.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        List<Object> out = new ArrayList<>();
        for (Shared s : items) out.add(sharedJson(me, s));
        return out;
    }

    private Map<String, Object> sharedJson(User me, Shared s) {
        if ("quote".equals(s.kind))
            return map("__typename", "SharedQuote", "sharedContentId", s.id, "author", s.author, "quote", s.quote, "timestamp", s.timestamp,
                    "likes", s.likes.size(), "liked", s.likes.contains(me.id));
        if ("web".equals(s.kind))
            return map("__typename", "WebContent", "sharedContentId", s.id, "liked", s.likes.contains(me.id), "likes", s.likes.size(),
                    "timestamp", s.timestamp, "content", map("__typename", "WebContentData", "title", s.title,
                            "articleUrl", base + "/web/articles/" + s.id, "previewImageUrl", base + "/static/web-" + s.id + ".png",
                            "authorTitle", s.authorTitle, "authorImageUrl", base + "/static/author-" + s.id + ".png"));
        // A post's conversation is rendered as its creator sees it, so the striker's profile shows
        // when the creator is the striker, even while the conversation is anonymous.
        Conv c = convs.get(s.conversationId);
        return map("__typename", "SharedConversation", "sharedContentId", s.id, "caption", s.caption, "timestamp", s.timestamp,
                "likes", s.likes.size(), "liked", s.likes.contains(me.id), "sharedTo", s.sharedTo, "numberOfViews", 0, "status", "active",
                "creator", userJson(users.get(s.creatorId)), "conversation", c == null ? null : convJson(c, s.creatorId, null));
    }

    private Map<String, Object> share(User me, String conversationId, String sharedTo, String caption) {
        // Only checks that the caller is in the conversation; the post keeps the id, so later
        // messages show in the post too.
        conv(me, conversationId);
        Shared s = newShared("post", now());
        s.creatorId = me.id;
        s.conversationId = conversationId;
        // A missing sharedTo means public, which puts the post in every feed that has no block
        // between the two users.
        s.sharedTo = sharedTo == null ? "public" : sharedTo;
        s.caption = caption;
        return sharedJson(me, s);
    }

    private Map<String, Object> react(User me, String id, String reaction) {
        Shared s = sharedItem(id);
        // Any reaction other than "unlike", null included, adds a like; the set keeps it to one
        // per user.
        if ("unlike".equals(reaction)) s.likes.remove(me.id); else s.likes.add(me.id);
        return map("__typename", "SharedContentReaction", "sharedContentId", id, "likes", s.likes.size(), "liked", s.likes.contains(me.id));
    }

    private Map<String, Object> removeShared(User me, String id) {
        Shared s = sharedItem(id);
        // Quotes and web items have no creator, so nobody can remove them.
        if (!me.id.equals(s.creatorId)) throw new GqlError("400: Only the creator can remove this post");
        // Soft delete: the item stays in the map but lookups and listings skip it.
        s.removed = true;
        return map("__typename", "SharedConversation", "sharedContentId", id, "success", true, "status", "removed");
    }

    private List<Object> comment(User me, String id, String text) {
        Shared s = sharedItem(id);
        s.comments.add(map("commentId", UUID.randomUUID().toString(), "creatorId", me.id, "comment", text, "timestamp", now()));
        // Answers with all comments, oldest first, not just the new one.
        return comments(me, s);
    }

    private List<Object> comments(User me, Shared s) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : s.comments)
            out.add(map("__typename", "SharedContentComment", "commentId", c.get("commentId"), "comment", c.get("comment"),
                    "creator", userJson(users.get((String) c.get("creatorId"))), "sharedContentId", s.id, "timestamp", c.get("timestamp")));
        return out;
    }

    // ---------------------------------------------------------------- follows

    private List<Object> followingList(User me) {
        List<Object> out = new ArrayList<>();
        // Ids without a user are skipped; the order is a HashSet's, so not defined.
        for (String id : following(me.id)) if (users.containsKey(id)) out.add(userWithMutual(users.get(id), me.id));
        return out;
    }

    private List<Object> followersList(User me) {
        List<Object> out = new ArrayList<>();
        // Scans every follow set; followers come in HashMap order.
        for (Map.Entry<String, Set<String>> e : following.entrySet())
            if (e.getValue().contains(me.id) && users.containsKey(e.getKey())) out.add(userWithMutual(users.get(e.getKey()), me.id));
        return out;
    }

    private List<Object> follow(User me, String id) {
        User u = user(id);
        if (u == me) throw new GqlError("400: You can't follow yourself");
        // Following twice is harmless because the set holds each id once.
        following(me.id).add(u.id);
        return followingList(me);
    }

    // ---------------------------------------------------------------- themes

    private String[] theme(String id) {
        // Rows of Catalog.THEMES are read by index: 0 id, 1 name, 2 category, 3 the iap flag, 4
        // background color, 5 text color, 6 price.
        for (String[] t : Catalog.THEMES) if (t[0].equals(id)) return t;
        throw new GqlError("404: Unknown theme");
    }

    private Map<String, Object> themeJson(String[] t) {
        // iap is true only for "true" in any case; iapCode turns dashes into underscores, so id
        // "a-b" gives "theme_a_b".
        boolean iap = Boolean.parseBoolean(t[3]);
        String img = base + "/static/theme-" + t[0];
        return map("__typename", "Theme", "id", t[0], "name", t[1], "category", t[2], "iap", iap, "iapCode", iap ? "theme_" + t[0].replace('-', '_') : null,
                "shareBackgroundUrl", img + "-share.png", "profilePhotoOverlayUrl", img + "-overlay.png", "profilePhotoUnderlayUrl", img + "-underlay.png",
                "shareBackgroundColor", t[4], "roundIconUrl", img + "-icon.png", "Description", t[1] + " theme for your link page",
                "priceUsd", t[6], "textColor", t[5], "appStoreImageUrl", img + "-store.png", "playStoreImageUrl", img + "-store.png",
                "webBackgroundStyle", "color:" + t[5] + ";background:" + t[4], "webBackgroundUrl", img + "-web.png");
    }

    private List<Object> themes() {
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        // Categories come in the order first met in the catalog, each with its themes in catalog
        // order.
        for (String[] t : Catalog.THEMES) byCategory.computeIfAbsent(t[2], k -> new ArrayList<>()).add(themeJson(t));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byCategory.entrySet())
            out.add(map("__typename", "ThemeCategory", "category", e.getKey(), "themes", e.getValue()));
        return out;
    }

    private Map<String, Object> setTheme(User me, String id) {
        // theme() throws for an unknown id before anything is stored.
        Map<String, Object> t = themeJson(theme(id));
        me.themeId = id;
        me.lastUpdate = now();
        t.put("themeId", id);
        t.put("success", true);
        return t;
    }

    String themeStyle(User u) {
        // The same style text as webBackgroundStyle, using the default theme when none is set.
        String[] t = theme(u.themeId == null ? "classic-lipsi" : u.themeId);
        return "color:" + t[5] + ";background:" + t[4];
    }

    // ---------------------------------------------------------------- polls

    private Poll poll(String id) {
        Poll p = polls.get(id);
        if (p == null) throw new GqlError("404: Unknown poll");
        return p;
    }

    private Map<String, Object> createPoll(User me, String type, String description, List<String> answers) {
        // JSON-null answers are dropped by strings() and do not count toward the two.
        if (answers.size() < 2) throw new GqlError("400: A poll needs at least two answers");
        Poll p = new Poll();
        p.id = UUID.randomUUID().toString();
        p.userId = me.id;
        p.pollType = type == null ? "multipleChoice" : type;
        p.description = description;
        p.timestamp = now();
        for (String a : answers) {
            // Option ids are the poll id plus the index: "<pollId>-0", "<pollId>-1" and so on.
            p.options.add(new String[]{p.id + "-" + p.options.size(), a});
            p.votes.add(0);
        }
        polls.put(p.id, p);
        return pollJson(p);
    }

    Map<String, Object> pollJson(Poll p) {
        List<Object> opts = new ArrayList<>();
        for (int k = 0; k < p.options.size(); k++)
            opts.add(map("__typename", "PollOption", "pollOptionId", p.options.get(k)[0], "description", p.options.get(k)[1], "votes", p.votes.get(k)));
        return map("__typename", "Poll", "pollType", p.pollType, "pollId", p.id, "description", p.description, "userId", p.userId,
                "timestamp", p.timestamp, "pollOptions", opts);
    }

    private List<Object> getPolls(User me) {
        List<Poll> mine = new ArrayList<>();
        for (Poll p : polls.values()) if (me.id.equals(p.userId)) mine.add(p);
        // polls keeps creation order, so reversing gives newest first.
        Collections.reverse(mine);
        List<Object> out = new ArrayList<>();
        for (Poll p : mine) out.add(pollJson(p));
        return out;
    }

    synchronized Poll latestPoll(String userId) {
        Poll last = null;
        // The last one met in creation order is the newest; null if the user has none.
        for (Poll p : polls.values()) if (userId.equals(p.userId)) last = p;
        return last;
    }

    /** A vote from the web link page, by option id or index. */
    synchronized Map<String, Object> webVote(String pollId, String option) {
        Poll p = poll(pollId);
        // option may be the option id or its index as decimal text, so "1" votes for the second
        // option; the first match wins.
        for (int k = 0; k < p.options.size(); k++)
            if (p.options.get(k)[0].equals(option) || String.valueOf(k).equals(option)) {
                p.votes.set(k, p.votes.get(k) + 1);
                return pollJson(p);
            }
        throw new GqlError("404: Unknown poll option");
    }

    // ---------------------------------------------------------------- daily dose

    static String hash(String text) {
        try {
            // SHA-1 of the UTF-8 text; its first 6 bytes become 12 lowercase hex characters, since
            // %02x prints a negative byte as its unsigned value.
            byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < 6; k++) sb.append(String.format("%02x", d[k]));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private int votes(String q, String a) {
        int n = 0;
        // With a null answer, counts users who answered question q at all; otherwise those who
        // chose answer a.
        for (Map<String, String> m : ddAnswers.values()) if (a == null ? m.containsKey(q) : a.equals(m.get(q))) n++;
        return n;
    }

    /** The questions the user has not answered yet; once all are answered, a new round of all of them. */
    private List<Object> dailyDose(User me) {
        Map<String, String> mine = ddAnswers.getOrDefault(me.id, Collections.emptyMap());
        List<String[]> open = new ArrayList<>();
        for (String[] q : Catalog.DAILY_DOSE) if (!mine.containsKey(hash(q[0]))) open.add(q);
        // When every question is answered, all are offered again, now marked answered with the
        // user's choice shown.
        if (open.isEmpty()) open.addAll(java.util.Arrays.asList(Catalog.DAILY_DOSE));
        List<Object> out = new ArrayList<>();
        for (String[] q : open) {
            String qh = hash(q[0]);
            List<Object> answers = new ArrayList<>();
            for (int k = 1; k < q.length; k++) {
                // Answer hashes cover the question text too, so the same answer under two
                // questions hashes differently.
                String ah = hash(q[0] + "/" + q[k]);
                answers.add(map("__typename", "DailyDoseAnswer", "answerHash", ah, "answer", q[k], "voted", votes(qh, ah), "userSelected", ah.equals(mine.get(qh))));
            }
            // created is the start of the current UTC day in seconds: at 100000 it is 100000 -
            // 13600 = 86400.
            out.add(map("__typename", "DailyDose", "questionHash", qh, "question", q[0], "created", now() - now() % 86400, "answers", answers,
                    "voted", votes(qh, null), "active", true, "answered", mine.containsKey(qh)));
        }
        return out;
    }

    private String answerText(String qh, String ah) {
        // Reverse lookup by rehashing the catalog; null when the pair names no real question and
        // answer.
        for (String[] q : Catalog.DAILY_DOSE) if (hash(q[0]).equals(qh))
            for (int k = 1; k < q.length; k++) if (hash(q[0] + "/" + q[k]).equals(ah)) return q[k];
        return null;
    }

    /** Stores the votes and returns the user who gave the most of the same answers. */
    private Map<String, Object> answerDailyDose(User me, JsonElement list) {
        Map<String, String> given = new LinkedHashMap<>();
        // Pairs that name no real question and answer are dropped; a later pair for the same
        // question replaces an earlier one.
        if (list != null && list.isJsonArray())
            for (JsonElement e : (JsonArray) list)
                if (e.isJsonObject() && answerText(s(e.getAsJsonObject(), "questionHash"), s(e.getAsJsonObject(), "answerHash")) != null)
                    given.put(s(e.getAsJsonObject(), "questionHash"), s(e.getAsJsonObject(), "answerHash"));
        if (given.isEmpty()) throw new GqlError("400: No valid answers");
        // Merged into the stored answers, so a new choice for a question overwrites the old one.
        ddAnswers.computeIfAbsent(me.id, k -> new HashMap<>()).putAll(given);
        User best = null;
        String description = null;
        int bestScore = 0;
        for (Map.Entry<String, Map<String, String>> e : ddAnswers.entrySet()) {
            User u = users.get(e.getKey());
            // Users without an account, the caller, and users blocked either way are skipped.
            if (u == null || u == me || blocked(me.id, u.id) || blocked(u.id, me.id)) continue;
            int score = 0;
            String first = null;
            // Only the answers given in this call are scored, not older ones.
            for (Map.Entry<String, String> g : given.entrySet())
                if (g.getValue().equals(e.getValue().get(g.getKey()))) {
                    score++;
                    if (first == null) first = answerText(g.getKey(), g.getValue());
                }
            // Strictly greater wins, so among equal scores the first user the HashMap yields
            // stays, and a score of 0 never wins.
            if (score > bestScore) { bestScore = score; best = u; description = first; }
        }
        if (best == null) throw new GqlError("404: No match found yet");
        return map("__typename", "DailyDoseMatch", "user", userJson(best), "matchDescription", description);
    }

    /** Every other user who gave at least one of the user's answers, with the first shared answer. */
    private List<Object> dailyDoseMatches(User me) {
        List<Object> out = new ArrayList<>();
        // Unlike answerDailyDose, this compares all of the caller's stored answers.
        Map<String, String> mine = ddAnswers.getOrDefault(me.id, Collections.emptyMap());
        for (Map.Entry<String, Map<String, String>> e : ddAnswers.entrySet()) {
            User u = users.get(e.getKey());
            if (u == null || u == me || blocked(me.id, u.id) || blocked(u.id, me.id)) continue;
            for (Map.Entry<String, String> a : mine.entrySet())
                if (a.getValue().equals(e.getValue().get(a.getKey()))) {
                    out.add(map("__typename", "DailyDoseMatch", "matchDescription", answerText(a.getKey(), a.getValue()), "userId", u.id));
                    // One entry per user, described by the first shared answer met in HashMap
                    // order.
                    break;
                }
        }
        return out;
    }

    // ---------------------------------------------------------------- community review

    private List<Object> reviewMessages(User me) {
        List<Object> out = new ArrayList<>();
        for (Conv c : convs.values()) {
            // Reviewers never see conversations they take part in.
            if (me.id.equals(c.strikerId) || me.id.equals(c.receiverId)) continue;
            for (Msg m : c.messages) {
                // Only messages that are toxic or reported, and not yet reviewed by this user.
                if (!(m.toxic || m.toReview) || m.reviews.containsKey(me.id)) continue;
                List<Object> reviews = new ArrayList<>();
                for (Map.Entry<String, Boolean> r : m.reviews.entrySet())
                    reviews.add(map("__typename", "CommunityReview", "reviewerId", r.getKey(), "isToxic", r.getValue()));
                out.add(map("__typename", "CommunityReviewMessage", "id", m.id, "message", m.text, "communityReviews", reviews));
            }
        }
        return out;
    }

    /** Stores the review and answers all reviews of the message so far. */
    private List<Object> review(User me, String messageId, boolean isToxic) {
        for (Conv c : convs.values())
            for (Msg m : c.messages)
                if (m.id.equals(messageId)) {
                    // A second review by the same user replaces the first.
                    m.reviews.put(me.id, isToxic);
                    int yes = 0;
                    for (boolean r : m.reviews.values()) if (r) yes++;
                    // Toxic when at least half say so: 1 of 2 is toxic, 1 of 3 is not; this can
                    // also clear a message the word list flagged.
                    m.toxic = yes * 2 >= m.reviews.size();
                    // Participants are pushed the conversation with the new toxic flag.
                    changed(c);
                    List<Object> out = new ArrayList<>();
                    for (Map.Entry<String, Boolean> r : m.reviews.entrySet())
                        out.add(map("__typename", "CommunityReview", "reviewerId", r.getKey(), "isToxic", r.getValue()));
                    return out;
                }
        throw new GqlError("404: Unknown message");
    }

    // ---------------------------------------------------------------- assets

    private Map<String, Object> assets() {
        List<Object> packs = new ArrayList<>();
        // Rows of Catalog.STICKER_PACKS are a pack name followed by its file names.
        for (String[] p : Catalog.STICKER_PACKS) {
            List<Object> files = new ArrayList<>();
            for (int k = 1; k < p.length; k++)
                files.add(map("__typename", "LipsiAsset", "name", p[k], "path", base + "/static/sticker-" + p[k], "type", "file", "children", null));
            packs.add(map("__typename", "LipsiAsset", "name", p[0], "path", base + "/static/stickers/" + p[0], "type", "folder", "children", files));
        }
        // A three-level tree: the root folder, one folder per pack, and file entries with null
        // children.
        return map("__typename", "LipsiAsset", "name", "stickers", "path", base + "/static/stickers", "type", "folder", "children", packs);
    }

    // ---------------------------------------------------------------- web page

    /** Counts a visit of the link page and returns the user, or null for an unknown path. */
    synchronized User visit(String userPath) {
        User u = userByPath(userPath);
        // Each page visit is counted here and read back by getViews as lookupCount.
        if (u != null) u.lookupCount++;
        return u;
    }
}
