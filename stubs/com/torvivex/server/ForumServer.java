/*
 * Stands in for the forum's web service, which can't be had: a small working replacement on the
 * JDK's com.sun.net.httpserver, bound to 127.0.0.1. It answers every request the app's loaders
 * make (network.md §5, endpoints relative to the base URL), in the envelope
 * {"ok":true,"data":...} or {"ok":false,"msg":"...","needLogin":true}, with field names equal to
 * the bean property names. State lives in memory (ForumStore), seeded from seed.json; what the app
 * posts shows in later answers. Images, zips and the apk are generated small and real.
 *
 * Start: java -cp <classes>:<android-all jar, for org.json> com.torvivex.server.ForumServer [port]
 * (port 8080 when none is given, the baseUrl that ships in torvivex.properties).
 * Tests: ForumServer.start(0) picks a free port (getPort(), getBaseUrl()), ForumServer.stop();
 * seed() is the running server's copy of seed.json, which a test may change before the app asks.
 *
 * QQ login page (qqLoginPath = api/qqlogin): a form; on success it redirects to
 * api/qqlogin/done?uid=..&auth=..&username=..&avtUrl=..&im_name=..&im_token=..&ry_token=.. (uid and auth
 * also set as cookies), on failure to api/qqlogin/done?error=<message>.
 */
package com.torvivex.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.torvivex.server.ForumStore.Fav;
import com.torvivex.server.ForumStore.Forum;
import com.torvivex.server.ForumStore.Note;
import com.torvivex.server.ForumStore.Post;
import com.torvivex.server.ForumStore.SysMsg;
import com.torvivex.server.ForumStore.Topic;
import com.torvivex.server.ForumStore.User;

public class ForumServer {
	static final String[] STARS = { "by", "jn", "szi", "jx", "sz", "cn", "tp", "tx", "ss", "mj", "sp", "sy" };

	private static HttpServer server;
	private static ExecutorService executor;
	private static ForumStore store;
	private static final Map<String, byte[]> pngs = new HashMap<String, byte[]>();

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ForumServer listening on " + getBaseUrl() + " (port " + port + ")");
	}

	/** 启动（端口 0 表示任选空闲端口），返回实际端口；每次启动都从种子数据重新开始 */
	public static synchronized int start(int port) throws Exception {
		stop();
		store = new ForumStore();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
		server.createContext("/", ForumServer::handle);
		server.start();
		return getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public static int getPort() {
		return server.getAddress().getPort();
	}

	public static String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** 这次启动读入的种子数据：测试可以在应用请求之前改它，下次启动又从 seed.json 重新开始 */
	public static JSONObject seed() {
		return store.seed;
	}

	// ---------- 请求与应答 ----------

	static class Fail extends RuntimeException {
		final boolean needLogin;

		Fail(String msg, boolean needLogin) {
			super(msg);
			this.needLogin = needLogin;
		}

		Fail(String msg) {
			this(msg, false);
		}
	}

	static class Raw {
		int status = 200;
		String type;
		byte[] body;
		List<String[]> headers = new ArrayList<String[]>();

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	static class Req {
		String method, path, base, cookieAuth;
		Map<String, String> p = new HashMap<String, String>();
		/** 上传的文件：{文件名, 类型, 字节} */
		List<Object[]> files = new ArrayList<Object[]>();

		String p(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int page() {
			try {
				return Math.max(1, Integer.parseInt(p("page")));
			} catch (NumberFormatException e) {
				return 1;
			}
		}

		User user() {
			User u = userOrNull();
			if (u == null)
				throw new Fail("请先登录", true);
			return u;
		}

		User userOrNull() {
			String auth = p("auth");
			return store.byToken(auth.length() > 0 ? auth : cookieAuth);
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		Raw out;
		try {
			Req r = read(ex);
			synchronized (store) {
				Object data = route(r);
				out = data instanceof Raw ? (Raw) data : json(o("ok", true, "data", data));
			}
		} catch (Fail f) {
			JSONObject e = o("ok", false, "msg", f.getMessage());
			if (f.needLogin)
				put(e, "needLogin", true);
			out = json(e);
		} catch (Exception e) {
			e.printStackTrace();
			out = json(o("ok", false, "msg", "服务器错误：" + e));
			out.status = 500;
		}
		ex.getResponseHeaders().set("Content-Type", out.type);
		for (String[] h : out.headers)
			ex.getResponseHeaders().add(h[0], h[1]);
		ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
		OutputStream os = ex.getResponseBody();
		os.write(out.body);
		os.close();
	}

	static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null)
			for (String c : cookie.split(";\\s*"))
				if (c.startsWith("auth="))
					r.cookieAuth = c.substring(5);
		form(r.p, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		else if (body.length > 0)
			form(r.p, new String(body, "UTF-8"));
		return r;
	}

	static void form(Map<String, String> p, String s) throws IOException {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	static void multipart(Req r, byte[] body, String boundary) throws IOException {
		String all = new String(body, "ISO-8859-1");
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			byte[] data = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes("ISO-8859-1");
			if (headers.contains("filename=")) {
				String type = headers.matches("(?is).*Content-Type:\\s*([^\\r\\n]+).*") ? headers.replaceAll("(?is).*Content-Type:\\s*([^\\r\\n]+).*", "$1").trim() : "image/jpeg";
				r.files.add(new Object[] { headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), type, data });
			} else {
				r.p.put(name, new String(data, "UTF-8"));
			}
		}
	}

	static Raw json(JSONObject o) {
		try {
			return new Raw("application/json; charset=utf-8", o.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static Raw html(String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
				+ title + "</title></head><body>" + body + "</body></html>";
		return new Raw("text/html; charset=utf-8", page.getBytes("UTF-8"));
	}

	/** 以键值对建 JSONObject */
	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			put(o, (String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject put(JSONObject o, String k, Object v) {
		try {
			return o.put(k, v == null ? "" : v);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	static JSONObject msg(String msg) {
		return o("msg", msg);
	}

	static JSONObject pageInfo(int now, int total) {
		return o("nowPage", String.valueOf(now), "totalPage", String.valueOf(total));
	}

	static <T> List<T> slice(List<T> list, int page, int size) {
		int from = Math.min(list.size(), (page - 1) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	static String url(Req r, String path) {
		return path == null || path.length() == 0 || path.startsWith("http") ? path : r.base + path;
	}

	static String img(Req r, String name) {
		return r.base + "img/" + name + ".png";
	}

	// ---------- 路由 ----------

	static Object route(Req r) throws Exception {
		String p = r.path;
		switch (p) {
		case "api/config": return config(r);
		case "api/update": return update(r);
		case "api/apk": return apk();
		case "api/crash": store.crashes.add(r.p("log")); return msg("已收到");
		case "api/login": return login(r);
		case "api/register": return register(r);
		case "api/qqlogin": return qqLogin(r);
		case "api/qqlogin/done": return qqLoginDone(r);
		case "api/forums": return forumTree(r);
		case "api/forums/fav": return favForumTree(r);
		case "api/forums/flat": return forumFlat();
		case "api/threads": return forumThreads(r);
		case "api/threads/focus": return focus(r);
		case "api/thread": return thread(r);
		case "api/search": return search(r);
		case "api/upload": return upload(r);
		case "api/thread/new": return newThread(r);
		case "api/reply": return reply(r);
		case "api/report": return report(r);
		case "api/fav/forums": return favList(r, "forum");
		case "api/fav/threads": return favList(r, "thread");
		case "api/fav/add": return favAdd(r);
		case "api/fav/delete": return favDelete(r);
		case "api/user": return userBean(r, store.user(r.p("uid")));
		case "api/user/me": return userBean(r, r.user());
		case "api/my/threads": return myThreads(r);
		case "api/my/replies": return myReplies(r);
		case "api/my/system": return mySystem(r);
		case "api/my/counts": return myCounts(r);
		case "api/notice": return notice(r);
		case "api/sign": return "POST".equals(r.method) ? sign(r, true) : signInfo(r);
		case "api/sign/daka": return sign(r, false);
		case "api/feedback": return feedback(r);
		case "api/ads": return ads(r, r.p("pos"));
		case "api/ads/read": return ads(r, "3");
		case "api/ads/click": return adClick(r);
		case "api/community/read": return communityRead(r);
		case "api/community/life": return communityLife(r);
		case "api/deals": return plazaList(r);
		case "api/deals/detail": return dealDetail(r);
		case "api/resources": return resources(r);
		case "api/resources/download": return resourceDownload(r);
		case "api/rss/list": return rssList(r);
		case "api/rss/detail": return rssDetail(r);
		case "api/jokes": return jokes(r);
		case "api/horoscope": return horoscope(r);
		case "api/pics": return pics(r);
		case "api/pics/detail": return picDetail(r);
		case "api/pics/vote": return picVote(r);
		case "api/push": return push(r, false);
		case "api/push/torvivex": return push(r, true);
		}
		if (p.startsWith("img/") && p.endsWith(".png"))
			return png(p.substring(4, p.length() - 4));
		if (p.startsWith("attach/") && store.uploads.containsKey(p.substring(7))) {
			Object[] up = store.uploads.get(p.substring(7));
			return new Raw((String) up[0], (byte[]) up[1]);
		}
		if (p.matches("api/(skins|styles)/\\w+\\.zip"))
			return themeZip(p.substring(4, p.indexOf('/', 4)), p.substring(p.lastIndexOf('/') + 1, p.length() - 4));
		JSONObject file = p.startsWith("api/resources/file/") ? resource(p.substring(19)) : null;
		if (file != null && file.has("file"))
			return new Raw("text/plain; charset=utf-8", file.getString("file").getBytes("UTF-8"));
		if (p.startsWith("Mobile/Wap/"))
			return web(r, p);
		Raw nf = json(o("ok", false, "msg", "找不到该页面：" + p));
		nf.status = 404;
		return nf;
	}

	// ---------- 启动配置与更新 ----------

	/** 启动配置：开关、发现页设置（newNotice：一天内有新文章）、楼层名和封面图（路径类设置随应用发布在 torvivex.properties） */
	static JSONObject config(Req r) throws Exception {
		String newNotice = "0";
		JSONArray feeds = store.seed.getJSONArray("rss");
		for (int i = 0; i < feeds.length(); i++)
			if (feeds.getJSONObject(i).getJSONArray("articles").getJSONObject(0).getLong("ago") < 1440)
				newNotice = "1";
		return o("newNotice", newNotice, "imEnable", "1", "chatEnable", "1", "tipsEnable", "1", "youmiEnable", "0", "rongEnable", "1", "getPicSwitch", "1",
				"community", o("title", "发现", "readEnable", "1", "readTitle", "阅读", "lifeEnable", "1", "lifeTitle", "生活",
						"resourceEnable", "1", "resourceTitle", "资源", "defaultTab", "0"),
				"floorNames", new JSONArray(java.util.Arrays.asList("#", "楼主", "沙发", "板凳", "地板")), "cover", o("imgUrl", img(r, "cover")),
				"siteName", store.siteName());
	}

	static JSONObject update(Req r) throws Exception {
		JSONObject u = store.seed.getJSONObject("update");
		int client;
		try {
			client = Integer.parseInt(r.p("versionCode"));
		} catch (NumberFormatException e) {
			client = 0;
		}
		return o("needUpdate", client < u.getInt("versionCode") ? "true" : "false", "versionCode", String.valueOf(u.getInt("versionCode")),
				"versionName", u.getString("versionName"), "content", u.getString("content"), "apkUrl", r.base + "api/apk");
	}

	static Raw apk() throws IOException {
		Raw raw = new Raw("application/vnd.android.package-archive",
				zip("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n".getBytes("UTF-8"), "readme.txt", "论坛服务端替身提供的安装包占位文件".getBytes("UTF-8")));
		raw.headers.add(new String[] { "Content-Disposition", "attachment; filename=\"torvivex.apk\"" });
		return raw;
	}

	// ---------- 账号 ----------

	static JSONObject loginData(Req r, User u) {
		return o("uid", u.uid, "username", u.username, "auth", store.issueToken(u), "avtUrl", img(r, "avatar_" + u.uid),
				"email", u.email, "im_name", u.imName, "im_token", u.imToken, "ry_token", u.ryToken);
	}

	static JSONObject login(Req r) {
		User u = store.userByName(r.p("username"));
		if (r.p("username").length() == 0 || r.p("password").length() == 0)
			throw new Fail("请输入用户名和密码");
		if (u == null || !u.password.equals(r.p("password")))
			throw new Fail("用户名或密码错误");
		return loginData(r, u);
	}

	static JSONObject register(Req r) {
		String name = r.p("username"), pw = r.p("password"), pw2 = r.p("password2"), email = r.p("email");
		if (name.length() < 2 || name.length() > 15)
			throw new Fail("用户名应为 2 到 15 个字符");
		if (store.userByName(name) != null)
			throw new Fail("该用户名已被注册");
		if (pw.length() < 6)
			throw new Fail("密码不能少于 6 位");
		if (pw2.length() > 0 && !pw.equals(pw2))
			throw new Fail("两次输入的密码不一致");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			throw new Fail("邮箱格式不正确");
		return loginData(r, store.register(name, pw, email));
	}

	static Raw qqLogin(Req r) throws IOException {
		if ("POST".equals(r.method)) {
			String qq = r.p("qq");
			String target;
			if (!qq.matches("\\d{5,12}")) {
				target = "api/qqlogin/done?error=" + URLEncoder.encode("QQ号码不正确", "UTF-8");
			} else {
				User u = store.userByName("QQ" + qq);
				if (u == null)
					u = store.register("QQ" + qq, Long.toHexString(Double.doubleToLongBits(Math.random())), qq + "@qq.example.com");
				JSONObject d = loginData(r, u);
				target = "api/qqlogin/done?uid=" + u.uid + "&auth=" + d.optString("auth") + "&username=" + URLEncoder.encode(u.username, "UTF-8")
						+ "&avtUrl=" + URLEncoder.encode(d.optString("avtUrl"), "UTF-8") + "&im_name=" + u.imName + "&im_token=" + u.imToken
						+ "&ry_token=" + u.ryToken;
			}
			Raw raw = new Raw("text/html; charset=utf-8", new byte[0]);
			raw.status = 302;
			raw.headers.add(new String[] { "Location", r.base + target });
			return raw;
		}
		return html("QQ授权登录", "<h3>QQ授权登录</h3><p>授权后将使用 QQ 账号登录" + store.siteName() + "。</p>"
				+ "<form method=\"post\" action=\"" + r.base + "api/qqlogin\">QQ号码：<input name=\"qq\" type=\"number\" value=\"10001\"/><br/>"
				+ "密码：<input name=\"pw\" type=\"password\"/><br/><input type=\"submit\" value=\"授权并登录\"/></form>");
	}

	static Raw qqLoginDone(Req r) throws IOException {
		if (r.p("error").length() > 0)
			return html("登录失败", "<p id=\"error\">" + r.p("error") + "</p>");
		Raw raw = html("登录成功", "<p>登录成功，欢迎 " + r.p("username") + "</p>");
		raw.headers.add(new String[] { "Set-Cookie", "auth=" + r.p("auth") + "; Path=/" });
		raw.headers.add(new String[] { "Set-Cookie", "uid=" + r.p("uid") + "; Path=/" });
		return raw;
	}

	// ---------- 版块 ----------

	static JSONObject forumRow(Req r, Forum f) {
		int today = store.todayPosts(f.fid);
		return o("fid", f.fid, "title", f.title, "todayposts", String.valueOf(today), "imgurl", img(r, "forum_" + f.fid));
	}

	static JSONObject forumTree(Req r) {
		JSONArray group = new JSONArray(), childs = new JSONArray();
		for (String g : store.groups) {
			group.put(o("g", g));
			JSONArray list = new JSONArray();
			for (Forum f : store.forums.values())
				if (f.parentFid == null && f.group.equals(g))
					list.put(forumRow(r, f));
			childs.put(list);
		}
		return o("group", group, "childs", childs);
	}

	static JSONObject favForumTree(Req r) {
		User u = r.user();
		JSONArray group = new JSONArray(), childs = new JSONArray(), list = new JSONArray();
		for (Fav f : store.favsOf(u.uid, "forum"))
			if (store.forums.containsKey(f.id))
				list.put(forumRow(r, store.forums.get(f.id)));
		if (list.length() > 0) {
			group.put(o("g", "我的收藏"));
			childs.put(list);
		}
		return o("group", group, "childs", childs);
	}

	static JSONObject homeChild(Forum f, String title, String path, int node, boolean hasChild, String type, String typeid) {
		return o("fid", f == null ? "" : f.fid, "title", title, "path", path, "node", node, "hasChild", hasChild, "type", type, "typeid", typeid,
				"todayposts", f == null ? "0" : String.valueOf(store.todayPosts(f.fid)));
	}

	/** 发帖选择用的扁平版块树：分区 node 0，版块 node 1，子版块与主题分类 node 2 */
	static JSONArray forumFlat() throws Exception {
		JSONArray list = new JSONArray();
		for (String g : store.groups) {
			list.put(homeChild(null, g, g, 0, true, "", ""));
			for (Forum f : store.forums.values()) {
				if (f.parentFid != null || !f.group.equals(g))
					continue;
				list.put(homeChild(f, f.title, f.title, 1, f.subs.size() + f.types.length() > 0, "", ""));
				for (Forum s : f.subs)
					list.put(homeChild(s, s.title, f.title + " > " + s.title, 2, false, "sub", ""));
				for (int i = 0; i < f.types.length(); i++) {
					JSONObject t = f.types.getJSONObject(i);
					list.put(homeChild(f, t.getString("title"), f.title + " > " + t.getString("title"), 2, false, "", t.getString("typeid")));
				}
			}
		}
		return list;
	}

	// ---------- 帖子列表 ----------

	static JSONObject postsBean(Req r, Topic t) {
		Post last = store.last(t);
		Post first = t.posts.get(0);
		Forum f = store.forums.get(t.fid);
		boolean pic = store.hasImage(t);
		return o("tid", t.tid, "fid", t.fid, "subject", t.subject, "author", name(first.authorid), "authorid", first.authorid,
				"dateline", ForumStore.date(first.dateline), "lastposter", name(last.authorid), "lastpost", ForumStore.date(last.dateline),
				"views", String.valueOf(t.views), "replies", String.valueOf(t.posts.size() - 1), "attachment", pic ? "2" : "0",
				"attachmenturl", pic ? url(r, store.firstImage(t)) : "", "displayOrder", t.displayOrder, "forumName", f == null ? "" : f.title);
	}

	static String name(String uid) {
		User u = store.user(uid);
		return u == null ? "" : u.username;
	}

	static JSONArray postsList(Req r, List<Topic> list) {
		JSONArray a = new JSONArray();
		for (Topic t : list)
			a.put(postsBean(r, t));
		return a;
	}

	static final Comparator<Topic> BY_LAST = (a, b) -> Long.compare(store.last(b).dateline, store.last(a).dateline);
	static final Comparator<Topic> BY_NEW = (a, b) -> Long.compare(b.posts.get(0).dateline, a.posts.get(0).dateline);

	static JSONObject forumThreads(Req r) throws Exception {
		Forum f = store.forums.get(r.p("fid"));
		if (f == null)
			throw new Fail("版块不存在或已被删除");
		String typeid = r.p("typeid");
		boolean byType = typeid.length() > 0 && !"0".equals(typeid);
		List<Topic> list = new ArrayList<Topic>();
		for (Topic t : store.topics)
			if (t.fid.equals(f.fid) && (!byType || typeid.equals(t.typeid)))
				list.add(t);
		list.sort(Comparator.comparing((Topic t) -> t.displayOrder).reversed().thenComparing(BY_LAST));
		JSONArray types = new JSONArray();
		for (int i = 0; i < f.types.length(); i++) {
			JSONObject t = f.types.getJSONObject(i);
			int nums = 0;
			for (Topic x : store.topics)
				if (x.fid.equals(f.fid) && t.getString("typeid").equals(x.typeid))
					nums++;
			types.put(o("typeid", t.getString("typeid"), "title", t.getString("title"), "nums", String.valueOf(nums)));
		}
		JSONArray subs = new JSONArray();
		for (Forum s : f.subs)
			subs.put(homeChild(s, s.title, f.title + " > " + s.title, 2, false, "sub", ""));
		int total = ForumStore.pages(list.size()), page = Math.min(r.page(), total);
		return o("forumlist", postsList(r, slice(list, page, ForumStore.PAGE_SIZE)), "pageinfo", pageInfo(page, total), "threadtypes", types,
				"subforumlist", subs, "fid", f.fid, "title", f.title);
	}

	static JSONObject focus(Req r) {
		String type = r.p("type");
		List<Topic> list = new ArrayList<Topic>();
		for (Topic t : store.topics)
			if (("digest".equals(type) ? t.digest : true) && ("pic".equals(type) ? store.hasImage(t) : true))
				list.add(t);
		if ("hot".equals(type))
			list.sort((a, b) -> b.views - a.views);
		else if ("reply".equals(type))
			list.sort(BY_LAST);
		else if ("new".equals(type) || "digest".equals(type) || "pic".equals(type))
			list.sort(BY_NEW);
		else
			throw new Fail("未知的类型：" + type);
		int total = ForumStore.pages(list.size()), page = Math.min(r.page(), total);
		return o("forumlist", postsList(r, slice(list, page, ForumStore.PAGE_SIZE)), "pageinfo", pageInfo(page, total),
				"threadtypes", new JSONArray(), "subforumlist", new JSONArray());
	}

	/** 帖子详情：按楼层展开成行（0 作者，1 文字，2 图片，4 引用，7 表格），imgList 为本页全部图片 */
	static JSONObject thread(Req r) {
		Topic t = store.topic(r.p("tid"));
		if (t == null)
			throw new Fail("帖子不存在或已被删除");
		t.views++;
		List<Post> posts = new ArrayList<Post>(t.posts);
		boolean desc = "desc".equals(r.p("order"));
		if (desc)
			Collections.reverse(posts);
		int total = ForumStore.pages(posts.size()), page = Math.min(r.page(), total);
		JSONArray rows = new JSONArray(), imgs = new JSONArray();
		for (Post p : slice(posts, page, ForumStore.PAGE_SIZE)) {
			int floor = t.posts.indexOf(p) + 1;
			rows.put(o("itemType", 0, "tid", t.tid, "title", t.subject, "pid", p.pid, "author", name(p.authorid), "authorid", p.authorid,
					"avatarUrl", img(r, "avatar_" + p.authorid), "dateline", ForumStore.date(p.dateline), "floor", floor,
					"urls", r.base + "Mobile/Wap/thread/" + t.tid + ".html"));
			if (p.quote != null)
				rows.put(row(4, "引用 " + name(p.quote.authorid) + "：" + p.quote.message, 0));
			rows.put(row(1, p.message, 0));
			if (p.sheet != null)
				rows.put(o("itemType", 7, "sheet", p.sheet));
			for (String im : p.images) {
				rows.put(row(2, url(r, im), 1));
				imgs.put(o("msg", url(r, im), "msgType", 1));
				Object[] up = im.startsWith("attach/") ? store.uploads.get(im.substring(7)) : null;
				if (up != null && ((String) up[2]).length() > 0)
					rows.put(row(1, (String) up[2], 0));
			}
			if (p.location != null && p.location.length() > 0)
				rows.put(row(1, "来自：" + p.location, 0));
		}
		Forum f = store.forums.get(t.fid);
		JSONArray nav = new JSONArray().put("首页").put(f.group);
		if (f.parentFid != null)
			nav.put(store.forums.get(f.parentFid).title);
		nav.put(f.title);
		return o("tid", t.tid, "fid", t.fid, "title", t.subject, "navigation", nav, "pageinfo", pageInfo(page, total), "forummsginfo", rows,
				"imgList", o("imgList", imgs), "views", String.valueOf(t.views), "replies", String.valueOf(t.posts.size() - 1));
	}

	static JSONObject row(int type, String msg, int msgType) {
		return o("itemType", type, "pdTypeBean", o("msg", msg, "msgType", msgType));
	}

	static JSONObject myThreadData(Req r, List<Topic> list) {
		// 最后一页之后是空页：我的帖子、搜索的加载更多以空页为到底
		int total = ForumStore.pages(list.size()), page = r.page();
		return o("data", postsList(r, slice(list, page, ForumStore.PAGE_SIZE)), "nowPage", String.valueOf(page), "pageInfo", pageInfo(page, total));
	}

	static JSONObject search(Req r) {
		String k = r.p("keyword").toLowerCase();
		if (k.length() == 0)
			throw new Fail("请输入搜索关键字");
		List<Topic> list = new ArrayList<Topic>();
		for (Topic t : store.topics) {
			boolean hit = t.subject.toLowerCase().contains(k);
			for (Post p : t.posts)
				hit |= p.message.toLowerCase().contains(k);
			if (hit)
				list.add(t);
		}
		list.sort(BY_LAST);
		return myThreadData(r, list);
	}

	// ---------- 发帖、回复、举报 ----------

	static JSONObject upload(Req r) {
		r.user();
		List<String> aids = saveFiles(r);
		if (aids.isEmpty())
			throw new Fail("没有收到图片");
		String aid = aids.get(0).substring(7);
		return o("aid", aid, "url", r.base + aids.get(0));
	}

	/** 存下请求里的文件，返回 attach/ 路径 */
	static List<String> saveFiles(Req r) {
		List<String> paths = new ArrayList<String>();
		for (Object[] f : r.files) {
			String aid = store.newId();
			store.uploads.put(aid, new Object[] { f[1], f[2], r.p("desc") });
			paths.add("attach/" + aid);
		}
		return paths;
	}

	static List<String> images(Req r) {
		List<String> paths = saveFiles(r);
		for (String aid : r.p("aids").split("[,\\s]+"))
			if (store.uploads.containsKey(aid))
				paths.add("attach/" + aid);
		return paths;
	}

	static JSONObject newThread(Req r) {
		User u = r.user();
		Forum f = store.forums.get(r.p("fid"));
		if (f == null)
			throw new Fail("请选择发帖的版块");
		if (r.p("subject").length() == 0)
			throw new Fail("标题不能为空");
		if (r.p("message").length() == 0)
			throw new Fail("内容不能为空");
		Topic t = store.newThread(u, f, "0".equals(r.p("typeid")) ? "" : r.p("typeid"), r.p("subject"), r.p("message"), r.p("location"), images(r));
		return o("tid", t.tid, "msg", "发帖成功");
	}

	static JSONObject reply(Req r) {
		User u = r.user();
		Topic t = store.topic(r.p("tid"));
		if (t == null)
			throw new Fail("帖子不存在或已被删除");
		if (r.p("message").length() == 0)
			throw new Fail("回复内容不能为空");
		Post quote = null;
		for (int i = 0; i < t.posts.size(); i++)
			if (t.posts.get(i).pid.equals(r.p("pid")) || String.valueOf(i + 1).equals(r.p("floor")))
				quote = t.posts.get(i);
		int page = store.reply(u, t, quote, r.p("message"), r.p("location"), images(r));
		return o("msg", "回复成功", "tid", t.tid, "page", String.valueOf(page));
	}

	static JSONObject report(Req r) {
		User u = r.user();
		Topic t = store.topic(r.p("tid"));
		if (t == null)
			throw new Fail("帖子不存在或已被删除");
		store.reports.add(o("uid", u.uid, "tid", t.tid, "reason", r.p("reason")));
		store.sysMsg(u.uid, "<p>您对帖子《" + t.subject + "》的举报已收到，管理员会尽快处理。</p>");
		return msg("举报成功，感谢您的反馈");
	}

	// ---------- 收藏 ----------

	static JSONObject favList(Req r, String type) {
		User u = r.user();
		JSONArray data = new JSONArray();
		List<Fav> list = store.favsOf(u.uid, type);
		// 最后一页之后是空页：收藏列表的加载更多以空页为到底
		int total = ForumStore.pages(list.size()), page = r.page();
		for (Fav f : slice(list, page, ForumStore.PAGE_SIZE)) {
			if ("forum".equals(type)) {
				Forum fo = store.forums.get(f.id);
				data.put(o("favid", f.favid, "fid", f.id, "tid", "", "subject", fo.title, "lastposter", "", "lastpost", ForumStore.date(f.dateline),
						"views", "0", "replies", String.valueOf(store.todayPosts(f.id)), "attachment", "0"));
			} else {
				JSONObject p = postsBean(r, store.topic(f.id));
				data.put(o("favid", f.favid, "fid", p.optString("fid"), "tid", f.id, "subject", p.optString("subject"), "lastposter",
						p.optString("lastposter"), "lastpost", p.optString("lastpost"), "views", p.optString("views"), "replies",
						p.optString("replies"), "attachment", p.optString("attachment")));
			}
		}
		return o("data", data, "pageInfo", pageInfo(page, total));
	}

	static JSONObject favAdd(Req r) {
		User u = r.user();
		String type = r.p("type"), id = r.p("id");
		if (type.length() == 0)
			type = r.p("tid").length() > 0 ? "thread" : "forum";
		if (id.length() == 0)
			id = "thread".equals(type) ? r.p("tid") : r.p("fid");
		if ("thread".equals(type) ? store.topic(id) == null : !store.forums.containsKey(id))
			throw new Fail("thread".equals(type) ? "帖子不存在" : "版块不存在");
		if (store.fav(u.uid, type, id) != null)
			throw new Fail("您已经收藏过了");
		Fav f = store.addFav(u.uid, type, id);
		return o("msg", "收藏成功", "favid", f.favid);
	}

	static JSONObject favDelete(Req r) {
		User u = r.user();
		int n = 0;
		for (String id : r.p("favids").split("[,\\s]+"))
			for (Fav f : new ArrayList<Fav>(store.favs))
				if (f.uid.equals(u.uid) && (f.favid.equals(id) || f.id.equals(id) && f.type.equals(r.p("type")))) {
					store.favs.remove(f);
					n++;
				}
		if (n == 0)
			throw new Fail("没有找到要取消的收藏");
		return msg("已取消 " + n + " 个收藏");
	}

	// ---------- 个人 ----------

	static JSONObject userBean(Req r, User u) {
		if (u == null)
			throw new Fail("该用户不存在");
		long last = store.lastPostTime(u.uid);
		JSONArray ext = new JSONArray().put(o("title", "威望", "value", String.valueOf(u.credits / 10))).put(o("title", "金钱", "value", String.valueOf(u.credits)))
				.put(o("title", "签到天数", "value", String.valueOf(u.signDays)));
		return o("uId", u.uid, "uid", u.uid, "userName", u.username, "avtUrl", img(r, "avatar_" + u.uid), "friends", String.valueOf(u.friends),
				"threads", String.valueOf(store.threadCount(u.uid)), "grouptitle", u.grouptitle, "regDate", ForumStore.date(u.regDate),
				"olTime", u.olTime + " 小时", "lastVisit", ForumStore.date(u.lastVisit), "lastPost", last == 0 ? "" : ForumStore.date(last),
				"credits", String.valueOf(u.credits), "extcreditsBeans", ext);
	}

	static JSONObject myThreads(Req r) {
		User u = r.user();
		List<Topic> list = new ArrayList<Topic>();
		for (Topic t : store.topics)
			if (t.posts.get(0).authorid.equals(u.uid))
				list.add(t);
		list.sort(BY_NEW);
		return myThreadData(r, list);
	}

	static JSONObject myReplies(Req r) {
		User u = r.user();
		List<Note> list = store.notesOf(u.uid);
		int total = ForumStore.pages(list.size()), page = Math.min(r.page(), total);
		JSONArray a = new JSONArray();
		for (Note n : slice(list, page, ForumStore.PAGE_SIZE)) {
			a.put(o("id", n.id, "tid", n.tid, "page", n.page, "note", n.note, "dateline", ForumStore.date(n.dateline), "author", name(n.authorid),
					"authorid", n.authorid, "authoravatar", img(r, "avatar_" + n.authorid), "news", n.news));
			n.news = 0;
		}
		return o("myThreadsMsgBean", a, "nowPage", String.valueOf(page), "pageInfo", pageInfo(page, total));
	}

	static JSONObject mySystem(Req r) {
		User u = r.user();
		List<SysMsg> list = store.sysMsgsOf(u.uid);
		int total = ForumStore.pages(list.size()), page = Math.min(r.page(), total);
		JSONArray a = new JSONArray();
		for (SysMsg m : slice(list, page, ForumStore.PAGE_SIZE))
			a.put(o("id", m.id, "message", m.message, "dateline", ForumStore.date(m.dateline), "author", m.author, "authoravatar",
					img(r, "avatar_system"), "status", m.readBy.contains(u.uid) ? 1 : 0));
		return o("systemMsgsBean", a, "nowPage", String.valueOf(page), "pageInfo", pageInfo(page, total));
	}

	static JSONObject myCounts(Req r) {
		User u = r.user();
		int mypost = 0, pm = 0;
		for (Note n : store.notesOf(u.uid))
			mypost += n.news;
		for (SysMsg m : store.sysMsgsOf(u.uid))
			if (!m.readBy.contains(u.uid))
				pm++;
		return o("mypost", mypost, "pm", pm);
	}

	static JSONObject notice(Req r) {
		User u = r.userOrNull();
		for (SysMsg m : store.sysMsgs)
			if (m.id.equals(r.p("id")) && (m.uid == null || u != null && m.uid.equals(u.uid))) {
				if (u != null)
					m.readBy.add(u.uid);
				return o("id", m.id, "author", m.author, "authoravatar", img(r, "avatar_system"), "dateline", ForumStore.date(m.dateline), "message", m.message);
			}
		throw new Fail("该消息不存在");
	}

	// ---------- 签到与反馈 ----------

	static JSONObject signInfo(Req r) throws Exception {
		User u = r.user();
		JSONObject s = store.seed.getJSONObject("sign");
		JSONArray emots = new JSONArray(), es = s.getJSONArray("emots");
		String moodName = "";
		for (int i = 0; i < es.length(); i++) {
			JSONObject e = es.getJSONObject(i);
			emots.put(o("qdxq", e.getString("qdxq"), "name", e.getString("name"), "imgurl", img(r, "emot_" + e.getString("qdxq"))));
			if (e.getString("qdxq").equals(u.signMood))
				moodName = e.getString("name");
		}
		boolean signed = store.signedToday(u);
		String message = signed
				? "<p>您今天已经签到过了！</p><p>签到时间：" + ForumStore.date(u.signTime) + (moodName.length() > 0 ? "，今日心情：" + moodName : "")
						+ (u.signSay != null && u.signSay.length() > 0 ? "，" + u.signSay : "") + "</p>"
				: "<p>您今天还没有签到，签到可获得 2 积分。</p>";
		message += "<p>累计签到 <b>" + u.signDays + "</b> 天，今日已有 " + store.signedTodayCount() + " 人签到。</p>";
		return o("pluginid", s.getString("pluginid"), "message", message, "todaySignin", signed ? "1" : "0", "emots", emots,
				"fastReply", s.getJSONArray("fastReply"));
	}

	static JSONObject sign(Req r, boolean withMood) throws Exception {
		User u = r.user();
		if (store.signedToday(u))
			throw new Fail("您今天已经签到过了");
		String mood = "", say = "";
		if (withMood) {
			mood = r.p("qdxq");
			say = r.p("todaysay").length() > 0 ? r.p("todaysay") : r.p("content");
			if (!store.seed.getJSONObject("sign").getJSONArray("emots").toString().contains("\"" + mood + "\""))
				throw new Fail("请选择今天的心情");
			if (say.length() < 3)
				throw new Fail("想说的话不能少于 3 个字");
		}
		store.sign(u, mood, say);
		return msg("签到成功，获得 2 积分！累计签到 " + u.signDays + " 天");
	}

	static JSONObject feedback(Req r) {
		if (r.p("message").length() == 0)
			throw new Fail("反馈内容不能为空");
		User u = r.userOrNull();
		store.feedback.add(o("uid", u == null ? "" : u.uid, "subject", r.p("subject"), "message", r.p("message")));
		if (u != null)
			store.sysMsg(u.uid, "<p>您的反馈《" + (r.p("subject").length() > 0 ? r.p("subject") : "意见反馈") + "》已收到，感谢您的支持！</p>");
		return msg("反馈已提交，感谢您的支持");
	}

	// ---------- 广告 ----------

	static JSONObject ads(Req r, String pos) throws Exception {
		JSONArray a = new JSONArray(), all = store.seed.getJSONArray("ads");
		for (int i = 0; i < all.length(); i++) {
			JSONObject ad = all.getJSONObject(i);
			if (pos.length() == 0 || ad.getString("pos").equals(pos))
				a.put(o("adID", ad.getString("adID"), "adTitle", ad.getString("adTitle"), "adType", ad.getString("adType"), "tid", ad.getString("tid"),
						"fid", ad.getString("fid"), "webUrl", url(r, ad.getString("webUrl")), "imgUrl", img(r, ad.getString("img")),
						"clicks", store.adClicks.getOrDefault(ad.getString("adID"), 0)));
		}
		return o("data", a);
	}

	static JSONObject adClick(Req r) {
		store.adClicks.merge(r.p("adID"), 1, Integer::sum);
		return msg("ok");
	}

	// ---------- 发现：阅读与生活 ----------

	static JSONArray communityRead(Req r) throws Exception {
		JSONObject read = store.seed.getJSONObject("read");
		JSONArray jiong = new JSONArray(), meng = new JSONArray(), pics = store.seed.getJSONArray("pics");
		for (int i = 0; i < pics.length(); i++) {
			JSONObject p = pics.getJSONObject(i);
			JSONObject item = o("id", p.getString("id"), "title", p.getString("title"), "imgUrl", img(r, "pic_" + p.getString("id")));
			("11".equals(p.getString("cid")) ? jiong : meng).put(item);
		}
		JSONObject mjtj = o("mark", "mjtj", "jiong", jiong, "meng", meng, "childs", read.getJSONObject("mjtj").getJSONArray("childs"));
		JSONObject joke = find(store.seed.getJSONArray("jokes"), read.getString("mrbx"));
		JSONObject mrbx = o("mark", "mrbx", "id", joke.getString("id"), "mrbx", o("id", joke.getString("id"), "title", joke.getString("title"), "content", joke.getString("content")));
		JSONArray childs = new JSONArray(), feeds = store.seed.getJSONArray("rss");
		for (int i = 0; i < feeds.length(); i++) {
			JSONObject f = feeds.getJSONObject(i);
			JSONObject child = o("id", f.getString("id"), "name", f.getString("name"), "mark", f.getString("mark"), "sourceurl", rssUrl(r, f, null),
					"imageUrl", img(r, "rss_" + f.getString("mark")));
			// 还没有文章的订阅号没有 content
			JSONObject art = f.getJSONArray("articles").optJSONObject(0);
			if (art != null)
				child.put("content", o("id", art.getString("id"), "title", art.getString("title"), "publishtime", ago(art),
						"imgUrl", img(r, art.getString("img")), "sourceurl", rssUrl(r, f, art)));
			childs.put(child);
		}
		return new JSONArray().put(mjtj).put(mrbx).put(o("mark", "xzys", "title", "星座运势")).put(o("mark", "dy", "childs", childs));
	}

	static String rssUrl(Req r, JSONObject feed, JSONObject art) throws Exception {
		return r.base + "Mobile/Wap/index/" + feed.getString("mark") + "/" + store.seed.getJSONObject("site").getString("cid") + "/"
				+ (art == null ? "0" : art.getString("id")) + ".html";
	}

	/** 种子里 ago 分钟之前的时间 */
	static String ago(JSONObject o) throws Exception {
		return ForumStore.date(System.currentTimeMillis() - o.getLong("ago") * 60000L);
	}

	static JSONObject find(JSONArray a, String id) throws Exception {
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).optString("id").equals(id))
				return a.getJSONObject(i);
		return null;
	}

	static JSONObject communityLife(Req r) throws Exception {
		JSONArray groups = new JSONArray(), children = new JSONArray(), life = store.seed.getJSONArray("life");
		for (int i = 0; i < life.length(); i++) {
			JSONObject g = life.getJSONObject(i);
			groups.put(o("name", g.getString("name")));
			JSONArray list = new JSONArray(), cs = g.getJSONArray("children");
			for (int j = 0; j < cs.length(); j++) {
				JSONObject c = cs.getJSONObject(j);
				list.put(o("id", c.getString("id"), "name", c.getString("name"), "desc", c.getString("desc"), "image", img(r, c.getString("img"))));
			}
			children.put(list);
		}
		return o("groups", groups, "children", children);
	}

	static JSONObject plazaItem(Req r, JSONObject d) throws Exception {
		boolean hasImg = d.getString("img").length() > 0;
		return o("id", d.getString("id"), "type", d.getString("type"), "title", d.getString("title"), "fid", d.optString("fid"), "tid", d.optString("tid"),
				"addr", d.getString("addr"), "image", hasImg ? "1" : "0", "imageUrl", hasImg ? img(r, d.getString("img")) : "", "views", d.getString("views"),
				"lat", d.getString("lat"), "lng", d.getString("lng"));
	}

	static JSONObject plazaList(Req r) throws Exception {
		String gid = r.p("gid").length() > 0 ? r.p("gid") : r.p("id"), k = r.p("keyword");
		JSONArray a = new JSONArray(), deals = store.seed.getJSONArray("deals");
		for (int i = 0; i < deals.length(); i++) {
			JSONObject d = deals.getJSONObject(i);
			if ((gid.length() == 0 || d.getString("gid").equals(gid))
					&& (k.length() == 0 || d.getString("title").contains(k) || d.getString("addr").contains(k) || d.optString("content").contains(k)))
				a.put(plazaItem(r, d));
		}
		return o("data", a);
	}

	static JSONObject dealDetail(Req r) throws Exception {
		JSONObject d = find(store.seed.getJSONArray("deals"), r.p("id"));
		if (d == null || !"1".equals(d.getString("type")))
			throw new Fail("该信息不存在");
		d.put("views", String.valueOf(Integer.parseInt(d.getString("views")) + 1));
		return o("id", d.getString("id"), "title", d.getString("title"), "dateline", ago(d),
				"deputytitle", d.getString("deputytitle"), "content", d.getString("content"), "starttime", d.getString("starttime"), "endtime",
				d.getString("endtime"), "addr", d.getString("addr"), "author", d.getString("author"), "phone", d.getString("phone"), "lat",
				d.getString("lat"), "lng", d.getString("lng"));
	}

	static JSONObject resources(Req r) throws Exception {
		JSONArray a = new JSONArray(), groups = store.seed.getJSONArray("resources");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			a.put(o("id", "", "isCategory", true, "category", g.getString("category"), "groupId", g.getInt("groupId"), "name", g.getString("category")));
			JSONArray items = g.getJSONArray("items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject it = items.getJSONObject(j);
				a.put(o("id", it.getString("id"), "isCategory", false, "category", g.getString("category"), "groupId", g.getInt("groupId"),
						"name", it.getString("name"), "introduction", it.getString("introduction"), "type", it.getString("type"),
						"url", url(r, it.optString("url")), "apkUrl", "1".equals(it.getString("type")) ? r.base + "api/apk" : "",
						"apkSize", it.optString("apkSize"), "apkVersionCode", it.getString("apkVersionCode"), "apkVersionNumber",
						it.getString("apkVersionNumber"), "packageName", it.getString("packageName"), "downloads", it.getString("downloads"),
						"icon", img(r, it.getString("img")), "size", it.getString("size")));
			}
		}
		return o("resource", a);
	}

	/** 编号为 id 的资源，没有时为 null */
	static JSONObject resource(String id) throws Exception {
		JSONArray groups = store.seed.getJSONArray("resources");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject it = find(groups.getJSONObject(i).getJSONArray("items"), id);
			if (it != null)
				return it;
		}
		return null;
	}

	static JSONObject resourceDownload(Req r) throws Exception {
		JSONObject it = resource(r.p("id"));
		if (it == null)
			throw new Fail("资源不存在");
		it.put("downloads", String.valueOf(Integer.parseInt(it.getString("downloads")) + 1));
		return o("msg", "ok", "downloads", it.getString("downloads"));
	}

	// ---------- 订阅、笑话、星座、图片 ----------

	static JSONObject feed(Req r) throws Exception {
		JSONArray feeds = store.seed.getJSONArray("rss");
		for (int i = 0; i < feeds.length(); i++) {
			JSONObject f = feeds.getJSONObject(i);
			if (f.getString("id").equals(r.p("id")) || f.getString("mark").equals(r.p("mark")))
				return f;
		}
		throw new Fail("该订阅不存在");
	}

	static JSONArray rssList(Req r) throws Exception {
		JSONObject f = feed(r);
		JSONArray a = new JSONArray(), arts = f.getJSONArray("articles");
		for (int i = 0; i < arts.length(); i++) {
			JSONObject art = arts.getJSONObject(i);
			a.put(o("id", art.getString("id"), "title", art.getString("title"), "imgurl", img(r, art.getString("img")), "publishtime",
					ago(art), "sourceurl", rssUrl(r, f, art)));
		}
		return a;
	}

	static JSONObject rssDetail(Req r) throws Exception {
		JSONArray feeds = store.seed.getJSONArray("rss");
		for (int i = 0; i < feeds.length(); i++) {
			JSONObject art = find(feeds.getJSONObject(i).getJSONArray("articles"), r.p("id"));
			if (art != null)
				return o("id", art.getString("id"), "title", art.getString("title"), "content", art.getString("content"), "sourceurl",
						rssUrl(r, feeds.getJSONObject(i), art));
		}
		throw new Fail("文章不存在或已被删除");
	}

	static JSONObject jokes(Req r) throws Exception {
		JSONArray all = store.seed.getJSONArray("jokes"), a = new JSONArray();
		int size = 5, total = Math.max(1, (all.length() + size - 1) / size), page = Math.min(r.page(), total);
		for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
			JSONObject j = all.getJSONObject(i);
			a.put(o("id", j.getString("id"), "title", j.getString("title"), "content", j.getString("content"), "sourceFrom", j.getString("sourceFrom")));
		}
		return o("nowPage", String.valueOf(page), "totalPage", String.valueOf(total), "data", a);
	}

	static JSONArray horoscope(Req r) throws Exception {
		JSONArray all = store.seed.getJSONArray("horoscope"), a = new JSONArray();
		String day = ForumStore.today().replace("-", "");
		for (String key : STARS)
			for (int i = 0; i < all.length(); i++) {
				JSONObject s = new JSONObject(all.getJSONObject(i).toString());
				if (s.getString("key").equals(key))
					a.put(s.put("dayOfInfo", day));
			}
		return a;
	}

	static JSONObject pics(Req r) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = store.seed.getJSONArray("pics");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("cid").equals(r.p("cid")))
				list.add(all.getJSONObject(i));
		int total = ForumStore.pages(list.size()), page = Math.min(r.page(), total);
		JSONArray a = new JSONArray();
		for (JSONObject p : slice(list, page, ForumStore.PAGE_SIZE))
			a.put(o("id", p.getString("id"), "title", p.getString("title"), "imgUrl", img(r, "pic_" + p.getString("id")), "digg",
					String.valueOf(p.getInt("digg")), "bury", String.valueOf(p.getInt("bury"))));
		return o("nowPage", String.valueOf(page), "totalPage", String.valueOf(total), "data", a);
	}

	/** 图片详情：0 标题，2 图片，1 内容，3 来源（带顶踩），4 评论 */
	static JSONArray picDetail(Req r) throws Exception {
		JSONObject p = find(store.seed.getJSONArray("pics"), r.p("id"));
		if (p == null)
			throw new Fail("图片不存在或已被删除");
		String time = ForumStore.date(System.currentTimeMillis() - 3600000L);
		return new JSONArray().put(o("itemType", 0, "title", p.getString("title"), "time", time))
				.put(o("itemType", 2, "imgUrl", img(r, "pic_" + p.getString("id")), "title", p.getString("title")))
				.put(o("itemType", 1, "content", p.getString("title") + "（顶 " + p.getInt("digg") + "，踩 " + p.getInt("bury") + "）"))
				.put(o("itemType", 3, "title", "来源：" + store.siteName(), "id", p.getString("id"),
						"digg", String.valueOf(p.getInt("digg")), "bury", String.valueOf(p.getInt("bury")), "map", o("setDigBury", "")))
				.put(o("itemType", 4, "title", name("2"), "time", time, "content", "哈哈，太有意思了", "imgUrl", img(r, "avatar_2")));
	}

	static JSONObject picVote(Req r) throws Exception {
		JSONObject p = find(store.seed.getJSONArray("pics"), r.p("id"));
		String type = r.p("type");
		if (p == null || !("digg".equals(type) || "bury".equals(type)))
			throw new Fail("投票失败");
		p.put(type, p.getInt(type) + 1);
		return o("msg", "digg".equals(type) ? "顶成功" : "踩成功", "digg", String.valueOf(p.getInt("digg")), "bury", String.valueOf(p.getInt("bury")));
	}

	// ---------- 推送 ----------

	/** push：最新的帖子；torvivexPush：最新的公共系统消息。整个应答按 PushDataBean 读，data 即 PushBean */
	static JSONObject push(Req r, boolean notice) {
		if (notice) {
			SysMsg last = null;
			for (SysMsg m : store.sysMsgs)
				if (m.uid == null)
					last = m;
			return o("pushType", "2", "tid", "", "title", last.message.replaceAll("<[^>]*>", ""), "url",
					r.base + "Mobile/Wap/notice/" + last.id + ".html", "remark", "notice_" + last.id);
		}
		List<Topic> list = new ArrayList<Topic>(store.topics);
		list.sort(BY_NEW);
		Topic t = list.get(0);
		return o("pushType", "1", "tid", t.tid, "title", t.subject, "url", r.base + "Mobile/Wap/thread/" + t.tid + ".html", "remark", "thread_" + t.tid);
	}

	// ---------- 网页（分享页、网页版、通知页） ----------

	static Raw web(Req r, String p) throws Exception {
		String[] s = p.replaceAll("\\.html$", "").split("/");
		String site = store.siteName();
		if (s.length == 4 && "thread".equals(s[2])) {
			Topic t = store.topic(s[3]);
			if (t != null) {
				StringBuilder b = new StringBuilder("<h3>" + t.subject + "</h3>");
				for (int i = 0; i < t.posts.size(); i++) {
					Post po = t.posts.get(i);
					b.append("<div><b>").append(name(po.authorid)).append("</b> ").append(ForumStore.date(po.dateline)).append(" ").append(i + 1)
							.append("#<p>").append(po.message.replace("\n", "<br/>")).append("</p>");
					for (String im : po.images)
						b.append("<img src=\"").append(url(r, im)).append("\" width=\"100%\"/>");
					b.append("</div>");
				}
				return html(t.subject + " - " + site, b.toString());
			}
		} else if (s.length == 4 && "forum".equals(s[2]) && store.forums.containsKey(s[3])) {
			StringBuilder b = new StringBuilder("<h3>" + store.forums.get(s[3]).title + "</h3><ul>");
			for (Topic t : store.topics)
				if (t.fid.equals(s[3]))
					b.append("<li><a href=\"").append(r.base).append("Mobile/Wap/thread/").append(t.tid).append(".html\">").append(t.subject).append("</a></li>");
			return html(site, b.append("</ul>").toString());
		} else if (s.length == 4 && "notice".equals(s[2])) {
			for (SysMsg m : store.sysMsgs)
				if (m.id.equals(s[3]) && m.uid == null)
					return html("系统消息 - " + site, m.message);
		} else if (s.length == 6 && "index".equals(s[2])) {
			String kind = s[3], id = s[5];
			JSONObject pic = find(store.seed.getJSONArray("pics"), id);
			if (("jiong".equals(kind) || "meng".equals(kind)) && pic != null)
				return html(pic.getString("title"), "<h3>" + pic.getString("title") + "</h3><img src=\"" + img(r, "pic_" + id) + "\" width=\"100%\"/>");
			JSONObject joke = find(store.seed.getJSONArray("jokes"), id);
			if ("mrbx".equals(kind) && joke != null)
				return html(joke.getString("title"), "<h3>" + joke.getString("title") + "</h3><p>" + joke.getString("content") + "</p>");
			JSONObject deal = find(store.seed.getJSONArray("deals"), id);
			if ("life".equals(kind) && deal != null)
				return html(deal.getString("title"), "<h3>" + deal.getString("title") + "</h3><p>" + deal.optString("content") + "</p><p>" + deal.getString("addr") + "</p>");
			if ("horoscope".equals(kind)) {
				StringBuilder b = new StringBuilder("<h3>今日星座运势</h3>");
				JSONArray all = horoscope(r);
				for (int i = 0; i < all.length(); i++)
					b.append("<p id=\"").append(all.getJSONObject(i).getString("key")).append("\">").append(all.getJSONObject(i).getString("lotConts")).append("</p>");
				return html("星座运势", b.toString());
			}
			JSONArray feeds = store.seed.getJSONArray("rss");
			for (int i = 0; i < feeds.length(); i++) {
				JSONObject f = feeds.getJSONObject(i), art = find(f.getJSONArray("articles"), id);
				if (art != null)
					return html(art.getString("title"), "<h3>" + art.getString("title") + "</h3>" + art.getString("content"));
				if (kind.equals(f.getString("mark"))) {
					StringBuilder b = new StringBuilder("<h3>" + f.getString("name") + "</h3><ul>");
					for (int k = 0; k < f.getJSONArray("articles").length(); k++) {
						JSONObject x = f.getJSONArray("articles").getJSONObject(k);
						b.append("<li><a href=\"").append(rssUrl(r, f, x)).append("\">").append(x.getString("title")).append("</a></li>");
					}
					return html(f.getString("name"), b.append("</ul>").toString());
				}
			}
		} else if (s.length == 2) {
			StringBuilder b = new StringBuilder("<h2>" + site + "</h2>");
			for (String g : store.groups) {
				b.append("<h4>").append(g).append("</h4><ul>");
				for (Forum f : store.forums.values())
					if (f.group.equals(g))
						b.append("<li><a href=\"").append(r.base).append("Mobile/Wap/forum/").append(f.fid).append(".html\">").append(f.title).append("</a></li>");
				b.append("</ul>");
			}
			return html(site, b.toString());
		}
		Raw nf = html("找不到页面", "<p>页面不存在或已被删除</p>");
		nf.status = 404;
		return nf;
	}

	// ---------- 图片、压缩包 ----------

	static Raw themeZip(String kind, String name) throws Exception {
		JSONArray names = store.seed.getJSONArray(kind);
		if (!names.toString().contains("\"" + name + "\"")) {
			Raw nf = json(o("ok", false, "msg", "没有这个主题：" + name));
			nf.status = 404;
			return nf;
		}
		String color = String.format("#%06X", name.hashCode() & 0xFFFFFF);
		String info = o("name", name, "type", "skins".equals(kind) ? "skin" : "style", "color", color).toString();
		return new Raw("application/zip", zip(("skins".equals(kind) ? "skin" : "style") + ".json", info.getBytes("UTF-8"),
				"bg.png", pngBytes(kind + "_" + name + "_bg", 96, 160), "title_bar.png", pngBytes(kind + "_" + name + "_bar", 96, 16)));
	}

	static byte[] zip(Object... entries) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ZipOutputStream zo = new ZipOutputStream(bo);
		for (int i = 0; i < entries.length; i += 2) {
			ZipEntry entry = new ZipEntry((String) entries[i]);
			// 条目时间固定，同一个文件每次下载的字节都一样
			entry.setTime(0);
			zo.putNextEntry(entry);
			zo.write((byte[]) entries[i + 1]);
			zo.closeEntry();
		}
		zo.close();
		return bo.toByteArray();
	}

	static Raw png(String name) throws IOException {
		boolean small = name.matches("(avatar|emot|forum|res|rss|life)_.*");
		boolean cover = name.equals("cover");
		return new Raw("image/png", pngBytes(name, cover ? 240 : small ? 64 : 240, cover ? 400 : small ? 64 : 180));
	}

	/** 按名字生成一张条纹 PNG（颜色由名字决定） */
	static byte[] pngBytes(String name, int w, int h) throws IOException {
		synchronized (pngs) {
			String key = name + "_" + w + "x" + h;
			if (pngs.containsKey(key))
				return pngs.get(key);
			int c = name.hashCode();
			int[] rgb = { 70 + (c & 0x7f), 70 + (c >> 8 & 0x7f), 70 + (c >> 16 & 0x7f) };
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++)
					for (int k = 0; k < 3; k++)
						raw.write((x + y) / 12 % 2 == 0 ? rgb[k] : rgb[k] * 3 / 4);
			}
			Deflater d = new Deflater();
			d.setInput(raw.toByteArray());
			d.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			while (!d.finished())
				z.write(buf, 0, d.deflate(buf));
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(png, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16),
					(byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
			chunk(png, "IDAT", z.toByteArray());
			chunk(png, "IEND", new byte[0]);
			pngs.put(key, png.toByteArray());
			return png.toByteArray();
		}
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("ISO-8859-1"));
		crc.update(data);
		out.write(type.getBytes("ISO-8859-1"));
		out.write(data);
		long v = crc.getValue();
		out.write(new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v });
	}
}
