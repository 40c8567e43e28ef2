/*
 * Stands in for the forum site's database (users, forums, threads and posts, favourites, notices,
 * sign-ins, feedback, votes and downloads). Everything lives in memory only, seeded at start from
 * seed.json (same package, read from the classpath). ForumServer calls it under one lock.
 */
package com.torvivex.server;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumStore {
	static final int PAGE_SIZE = 10;

	static class User {
		String uid, username, password, email, grouptitle;
		int credits, friends, olTime, signDays;
		long regDate, lastVisit;
		String signDate, signMood, signSay;
		long signTime;
		/** 聊天账号，第一次登录时开通 */
		String imName, imToken, ryToken;
	}

	static class Forum {
		String fid, title, group, parentFid;
		JSONArray types = new JSONArray();
		List<Forum> subs = new ArrayList<Forum>();
	}

	static class Post {
		String pid, authorid, message, location;
		long dateline;
		List<String> images = new ArrayList<String>();
		Post quote;
		JSONObject sheet;
	}

	static class Topic {
		String tid, fid, typeid, subject, displayOrder = "0";
		boolean digest;
		int views;
		List<Post> posts = new ArrayList<Post>();
	}

	static class Fav {
		String favid, uid, type, id;
		long dateline;
	}

	/** 回复提醒 */
	static class Note {
		String id, uid, tid, page, note, authorid;
		long dateline;
		int news = 1;
	}

	/** 系统消息，uid 为 null 时发给所有人 */
	static class SysMsg {
		String id, uid, author, message;
		long dateline;
		Set<String> readBy = new HashSet<String>();
	}

	final JSONObject seed;
	final List<User> users = new ArrayList<User>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, Forum> forums = new LinkedHashMap<String, Forum>();
	final List<String> groups = new ArrayList<String>();
	final List<Topic> topics = new ArrayList<Topic>();
	final List<Fav> favs = new ArrayList<Fav>();
	final List<Note> notes = new ArrayList<Note>();
	final List<SysMsg> sysMsgs = new ArrayList<SysMsg>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	final List<JSONObject> reports = new ArrayList<JSONObject>();
	final List<String> crashes = new ArrayList<String>();
	final Map<String, Integer> adClicks = new HashMap<String, Integer>();
	/** 上传的图片：aid → {type, bytes, desc} */
	final Map<String, Object[]> uploads = new HashMap<String, Object[]>();
	int nextId = 1000;

	ForumStore() throws Exception {
		InputStream in = ForumStore.class.getResourceAsStream("seed.json");
		seed = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();
		long now = System.currentTimeMillis();
		JSONArray us = seed.getJSONArray("users");
		for (int i = 0; i < us.length(); i++) {
			JSONObject o = us.getJSONObject(i);
			User u = new User();
			u.uid = o.getString("uid");
			u.username = o.getString("username");
			u.password = o.getString("password");
			u.email = o.optString("email");
			u.grouptitle = o.optString("grouptitle", "新手上路");
			u.credits = o.optInt("credits");
			u.friends = o.optInt("friends");
			u.olTime = o.optInt("olTime");
			u.signDays = o.optInt("signDays");
			u.regDate = now - o.optLong("regDays") * 86400000L;
			u.lastVisit = now - 3600000L;
			users.add(u);
		}
		JSONArray gs = seed.getJSONArray("groups");
		for (int i = 0; i < gs.length(); i++) {
			JSONObject g = gs.getJSONObject(i);
			groups.add(g.getString("name"));
			JSONArray fs = g.getJSONArray("forums");
			for (int j = 0; j < fs.length(); j++) {
				JSONObject fo = fs.getJSONObject(j);
				Forum f = forum(fo, g.getString("name"), null);
				JSONArray subs = fo.optJSONArray("subs");
				for (int k = 0; subs != null && k < subs.length(); k++)
					f.subs.add(forum(subs.getJSONObject(k), f.group, f.fid));
			}
		}
		JSONArray ts = seed.getJSONArray("threads");
		for (int i = 0; i < ts.length(); i++) {
			JSONObject o = ts.getJSONObject(i);
			Topic t = new Topic();
			t.tid = o.getString("tid");
			t.fid = o.getString("fid");
			t.typeid = o.optString("typeid");
			t.subject = o.getString("subject");
			t.displayOrder = o.optString("displayOrder", "0");
			t.digest = o.optBoolean("digest");
			t.views = o.optInt("views");
			JSONArray ps = o.getJSONArray("posts");
			for (int j = 0; j < ps.length(); j++) {
				JSONObject po = ps.getJSONObject(j);
				Post p = new Post();
				p.pid = String.valueOf(nextId++);
				p.authorid = po.getString("authorid");
				p.message = po.getString("message");
				p.location = po.optString("location", null);
				p.dateline = now - po.getLong("ago") * 60000L;
				p.sheet = po.optJSONObject("sheet");
				JSONArray im = po.optJSONArray("images");
				for (int k = 0; im != null && k < im.length(); k++)
					p.images.add("img/" + im.getString(k) + ".png");
				t.posts.add(p);
			}
			topics.add(t);
		}
		JSONArray sm = seed.getJSONArray("systemMessages");
		for (int i = 0; i < sm.length(); i++) {
			JSONObject o = sm.getJSONObject(i);
			SysMsg m = new SysMsg();
			m.id = o.getString("id");
			m.author = o.getString("author");
			m.message = o.getString("message");
			m.dateline = now - o.getLong("ago") * 60000L;
			sysMsgs.add(m);
		}
	}

	private Forum forum(JSONObject o, String group, String parent) throws Exception {
		Forum f = new Forum();
		f.fid = o.getString("fid");
		f.title = o.getString("title");
		f.group = group;
		f.parentFid = parent;
		if (o.has("types"))
			f.types = o.getJSONArray("types");
		forums.put(f.fid, f);
		return f;
	}

	String siteName() {
		return seed.optJSONObject("site").optString("name");
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	// ---------- 用户 ----------

	User userByName(String name) {
		for (User u : users)
			if (u.username.equalsIgnoreCase(name))
				return u;
		return null;
	}

	User user(String uid) {
		for (User u : users)
			if (u.uid.equals(uid))
				return u;
		return null;
	}

	User byToken(String auth) {
		String uid = auth == null ? null : tokens.get(auth);
		return uid == null ? null : user(uid);
	}

	String issueToken(User u) {
		String auth = UUID.randomUUID().toString().replace("-", "");
		tokens.put(auth, u.uid);
		u.lastVisit = System.currentTimeMillis();
		if (u.ryToken == null) {
			u.imName = "im_" + u.uid;
			u.imToken = UUID.randomUUID().toString().replace("-", "");
			u.ryToken = UUID.randomUUID().toString().replace("-", "");
		}
		return auth;
	}

	User register(String name, String password, String email) {
		User u = new User();
		u.uid = String.valueOf(users.size() + 1);
		while (user(u.uid) != null)
			u.uid = newId();
		u.username = name;
		u.password = password;
		u.email = email;
		u.grouptitle = "新手上路";
		u.regDate = System.currentTimeMillis();
		users.add(u);
		sysMsg(u.uid, "<p>欢迎 <b>" + name + "</b> 加入" + siteName() + "！先去灌水乐园看看版规吧。</p>");
		return u;
	}

	void sysMsg(String uid, String message) {
		SysMsg m = new SysMsg();
		m.id = newId();
		m.uid = uid;
		m.author = siteName();
		m.message = message;
		m.dateline = System.currentTimeMillis();
		sysMsgs.add(m);
	}

	List<SysMsg> sysMsgsOf(String uid) {
		List<SysMsg> list = new ArrayList<SysMsg>();
		for (int i = sysMsgs.size() - 1; i >= 0; i--) {
			SysMsg m = sysMsgs.get(i);
			if (m.uid == null || m.uid.equals(uid))
				list.add(m);
		}
		return list;
	}

	List<Note> notesOf(String uid) {
		List<Note> list = new ArrayList<Note>();
		for (int i = notes.size() - 1; i >= 0; i--)
			if (notes.get(i).uid.equals(uid))
				list.add(notes.get(i));
		return list;
	}

	// ---------- 帖子 ----------

	Topic topic(String tid) {
		for (Topic t : topics)
			if (t.tid.equals(tid))
				return t;
		return null;
	}

	Post last(Topic t) {
		return t.posts.get(t.posts.size() - 1);
	}

	boolean hasImage(Topic t) {
		return firstImage(t).length() > 0;
	}

	String firstImage(Topic t) {
		for (Post p : t.posts)
			if (!p.images.isEmpty())
				return p.images.get(0);
		return "";
	}

	int todayPosts(String fid) {
		long today = startOfToday();
		int n = 0;
		for (Topic t : topics)
			if (t.fid.equals(fid))
				for (Post p : t.posts)
					if (p.dateline >= today)
						n++;
		return n;
	}

	int threadCount(String uid) {
		int n = 0;
		for (Topic t : topics)
			if (t.posts.get(0).authorid.equals(uid))
				n++;
		return n;
	}

	long lastPostTime(String uid) {
		long last = 0;
		for (Topic t : topics)
			for (Post p : t.posts)
				if (p.authorid.equals(uid) && p.dateline > last)
					last = p.dateline;
		return last;
	}

	Topic newThread(User u, Forum f, String typeid, String subject, String message, String location, List<String> images) {
		Topic t = new Topic();
		t.tid = newId();
		t.fid = f.fid;
		t.typeid = typeid;
		t.subject = subject;
		t.posts.add(post(u, message, location, images, null));
		topics.add(t);
		u.credits += 2;
		return t;
	}

	Post post(User u, String message, String location, List<String> images, Post quote) {
		Post p = new Post();
		p.pid = newId();
		p.authorid = u.uid;
		p.message = message;
		p.location = location;
		p.images.addAll(images);
		p.quote = quote;
		p.dateline = System.currentTimeMillis();
		return p;
	}

	/** 回复并给楼主（以及被引用的人）发回复提醒，返回新回复所在页 */
	int reply(User u, Topic t, Post quote, String message, String location, List<String> images) {
		t.posts.add(post(u, message, location, images, quote));
		u.credits += 1;
		int page = pages(t.posts.size());
		String owner = t.posts.get(0).authorid;
		if (!owner.equals(u.uid))
			note(owner, u, t, page, "回复了您的帖子");
		if (quote != null && !quote.authorid.equals(u.uid) && !quote.authorid.equals(owner))
			note(quote.authorid, u, t, page, "引用了您在帖子中的回复");
		return page;
	}

	private void note(String uid, User from, Topic t, int page, String what) {
		Note n = new Note();
		n.id = newId();
		n.uid = uid;
		n.tid = t.tid;
		n.page = String.valueOf(page);
		n.authorid = from.uid;
		n.dateline = System.currentTimeMillis();
		n.note = "<a href=\"home.php?uid=" + from.uid + "\">" + from.username + "</a> " + what + " <a href=\"thread-" + t.tid + "-" + page + ".html\">" + t.subject + "</a>";
		notes.add(n);
	}

	// ---------- 收藏 ----------

	Fav fav(String uid, String type, String id) {
		for (Fav f : favs)
			if (f.uid.equals(uid) && f.type.equals(type) && f.id.equals(id))
				return f;
		return null;
	}

	List<Fav> favsOf(String uid, String type) {
		List<Fav> list = new ArrayList<Fav>();
		for (int i = favs.size() - 1; i >= 0; i--) {
			Fav f = favs.get(i);
			if (f.uid.equals(uid) && f.type.equals(type))
				list.add(f);
		}
		return list;
	}

	Fav addFav(String uid, String type, String id) {
		Fav f = new Fav();
		f.favid = newId();
		f.uid = uid;
		f.type = type;
		f.id = id;
		f.dateline = System.currentTimeMillis();
		favs.add(f);
		return f;
	}

	// ---------- 签到 ----------

	boolean signedToday(User u) {
		return today().equals(u.signDate);
	}

	int signedTodayCount() {
		int n = 0;
		for (User u : users)
			if (signedToday(u))
				n++;
		return n;
	}

	void sign(User u, String mood, String say) {
		u.signDate = today();
		u.signTime = System.currentTimeMillis();
		u.signMood = mood;
		u.signSay = say;
		u.signDays++;
		u.credits += 2;
	}

	// ---------- 工具 ----------

	static int pages(int count) {
		return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
	}

	static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static long startOfToday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
