/*
 * Stand-in for the shop backend, which can't be had: a news item's details and likes, and the
 * videos with their comments. Seed: stubs/shop-server/seed/news.json ("newsInfo", "videos",
 * "videoComments"), with the news items of tabpages.json ("newsList"). The likes and the comments
 * written here are kept by this class, in memory.
 *
 *  News/getNewsInfo      nid, token -> 1000 + the item {nid, ncid, ntype, title, addtime, img} with
 *                        its newsInfo: content (HTML; for a picture set JSON text of [{pic, word}];
 *                        for a video its address), tuijian = the related items [{nid, ntype, title,
 *                        img}], sharelink {base}/news/<nid>, sharepicture = img, zan "0" when the
 *                        token's user has liked it, else "1"; 1001 for an unknown nid
 *                                 (NewsDetailsLoadCallback, NewsDetailsPicListLoadCallback,
 *                                  NewsOpenCallback, NewsContentCallback, WebContentCallback, ...)
 *  News/addZan           nid, token -> 1000 when a logged-in user likes a known item for the first
 *                        time (the item's like count goes up by one); 1001 otherwise
 *                                 (NewsDetailsLikeCallback, NewsDetailsPicListLikeCallback)
 *  Video/getVideoInfo    vid -> 1000 + {vid, title, des, src, link, num = its comment count,
 *                        sharelink {base}/video/<vid>, tuijian = up to 3 other videos}; 1001 for an
 *                        unknown vid                                  (VideoDetailLoadCallback)
 *  Video/getVideoComment vid, num, count -> 1000 + the video's comments [{phone, nick, clogo,
 *                        comtent, addtime}], newest first, rows count .. count+num-1; 1001 when
 *                        that page is empty                                 (VideoListCallback)
 *  Video/addVideoComment token, vid, comtent -> 1000, the comment is added with the user's phone,
 *                        nick and clogo and the time now; 1001 without a logged-in user, for an
 *                        unknown vid or an empty text                  (CommentSubmitCallback)
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class NewsApi {

	private final ShopState state;
	/** nid -> the uids of the users who liked it. */
	private final Map<String, Set<String>> likes = new HashMap<>();
	/** Comments written through Video/addVideoComment, oldest first. */
	private final List<JsonObject> newComments = new ArrayList<>();

	private NewsApi(ShopState state) {
		this.state = state;
	}

	static void register(ShopServer server, ShopState state) {
		NewsApi api = new NewsApi(state);
		server.register("News/getNewsInfo", api::newsInfo);
		server.register("News/addZan", api::addZan);
		server.register("Video/getVideoInfo", api::videoInfo);
		server.register("Video/getVideoComment", api::videoComments);
		server.register("Video/addVideoComment", api::addComment);
	}

	/** The news item nid: its newsList entry with its newsInfo laid over it, or null. */
	private JsonObject item(String nid) {
		JsonObject item = null;
		JsonElement list = state.seed.get("newsList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				if (e.getAsJsonObject().has("nid") && e.getAsJsonObject().get("nid").getAsString().equals(nid)) {
					item = ShopState.stringify(e.getAsJsonObject());
				}
			}
		}
		JsonObject infos = state.seed.getAsJsonObject("newsInfo");
		if (infos != null && infos.has(nid)) {
			if (item == null) {
				item = new JsonObject();
				item.addProperty("nid", nid);
			}
			for (Map.Entry<String, JsonElement> e : infos.getAsJsonObject(nid).entrySet()) {
				item.add(e.getKey(), e.getValue());
			}
		}
		return item;
	}

	Reply newsInfo(Request req) {
		String nid = req.str("nid");
		JsonObject item = item(nid);
		if (item == null) {
			return Reply.code(1001);
		}
		JsonObject out = ShopState.stringify(item);
		JsonElement content = item.get("content");
		if (content == null) {
			// an item the seed has no body for: its title as the page
			out.addProperty("content", "<p>" + out.get("title").getAsString() + "</p>");
		} else if (!content.isJsonPrimitive()) {
			out.addProperty("content", content.toString());
		}
		JsonArray related = new JsonArray();
		if (item.has("tuijian")) {
			for (JsonElement e : item.getAsJsonArray("tuijian")) {
				JsonObject r = item(e.getAsString());
				if (r != null) {
					JsonObject row = new JsonObject();
					for (String key : new String[] {"nid", "ntype", "title", "img"}) {
						if (r.has(key)) {
							row.addProperty(key, r.get(key).getAsString());
						}
					}
					related.add(row);
				}
			}
		}
		out.add("tuijian", related);
		out.addProperty("sharelink", "{base}/news/" + nid);
		out.addProperty("sharepicture", out.has("img") ? out.get("img").getAsString() : "");
		JsonObject user = state.userByToken(req.str("token"));
		boolean liked = user != null && likes.getOrDefault(nid, new HashSet<>()).contains(user.get("uid").getAsString());
		out.addProperty("zan", liked ? "0" : "1");
		return Reply.ok(out);
	}

	Reply addZan(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		String nid = req.str("nid");
		if (user == null || item(nid) == null) {
			return Reply.code(1001);
		}
		boolean first = likes.computeIfAbsent(nid, k -> new HashSet<>()).add(user.get("uid").getAsString());
		return first ? Reply.ok(new JsonObject()) : Reply.code(1001);
	}

	private JsonObject video(String vid) {
		JsonElement videos = state.seed.get("videos");
		if (videos != null && videos.isJsonArray()) {
			for (JsonElement e : videos.getAsJsonArray()) {
				if (e.getAsJsonObject().get("vid").getAsString().equals(vid)) {
					return ShopState.stringify(e.getAsJsonObject());
				}
			}
		}
		return null;
	}

	/** The comments of vid, newest first. */
	private List<JsonObject> comments(String vid) {
		List<JsonObject> all = new ArrayList<>();
		JsonElement seed = state.seed.get("videoComments");
		if (seed != null && seed.isJsonArray()) {
			for (JsonElement e : seed.getAsJsonArray()) {
				all.add(ShopState.stringify(e.getAsJsonObject()));
			}
		}
		all.addAll(newComments);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : all) {
			if (c.get("vid").getAsString().equals(vid)) {
				rows.add(0, c);
			}
		}
		// "yyyy-MM-dd HH:mm:ss" sorts as text; the order of writing breaks ties
		rows.sort((a, b) -> b.get("addtime").getAsString().compareTo(a.get("addtime").getAsString()));
		return rows;
	}

	Reply videoInfo(Request req) {
		String vid = req.str("vid");
		JsonObject v = video(vid);
		if (v == null) {
			return Reply.code(1001);
		}
		v.addProperty("num", String.valueOf(comments(vid).size()));
		v.addProperty("sharelink", "{base}/video/" + vid);
		JsonArray related = new JsonArray();
		for (JsonElement e : state.seed.getAsJsonArray("videos")) {
			JsonObject o = ShopState.stringify(e.getAsJsonObject());
			if (!o.get("vid").getAsString().equals(vid) && related.size() < 3) {
				related.add(o);
			}
		}
		v.add("tuijian", related);
		return Reply.ok(v);
	}

	Reply videoComments(Request req) {
		List<JsonObject> rows = comments(req.str("vid"));
		int num = intOr(req.str("num"), 10);
		int from = Math.max(intOr(req.str("count"), 0), 0);
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && out.size() < num; i++) {
			JsonObject row = rows.get(i).deepCopy();
			row.remove("vid");
			out.add(row);
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}

	Reply addComment(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		String vid = req.str("vid");
		String text = req.str("comtent");
		if (user == null || video(vid) == null || text.isEmpty()) {
			return Reply.code(1001);
		}
		JsonObject c = new JsonObject();
		c.addProperty("vid", vid);
		for (String key : new String[] {"phone", "nick", "clogo"}) {
			c.addProperty(key, user.has(key) ? user.get(key).getAsString() : "");
		}
		c.addProperty("comtent", text);
		c.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		newComments.add(c);
		return Reply.ok(new JsonObject());
	}

	private static int intOr(String s, int fallback) {
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
