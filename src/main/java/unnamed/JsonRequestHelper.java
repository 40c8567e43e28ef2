/*
 * Performs HTTP requests with HttpURLConnection and turns the replies into handler messages. get,
 * post and upload resolve the path through url, merge the parameters with the stored auth, and
 * read the whole reply through read. Call runs one request on a new thread, checks the ok flag and
 * passes data to its parse method. It then reports the outcome through send as a message code.
 * data, bean and list help subclasses turn the reply into objects.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：地址是相对 UrlConfig.getBaseUrl() 的路径或完整地址；GET 参数放在地址后面，POST 为表单，
 * 上传图片为 multipart。已登录时带上参数 auth。
 * 服务器返回 {"ok":true,"data":...}，失败时 {"ok":false,"msg":"...","needLogin":true}。
 */
public class JsonRequestHelper {

	/**
	 * GET 请求，整个返回体按字段名解析为 cls（推送用）
	 */
	public static Object request(Context context, String url, Class<?> cls,
			HashMap<String, String> params) throws Exception {
		// fromJson returns null on bad JSON instead of throwing, so callers get null for an
		// unreadable reply but an exception for a network failure.
		return JsonParser.fromJson(get(context, url, params), cls);
	}

	static String get(Context context, String path, Map<String, String> params)
			throws IOException {
		String query = encode(context, params);
		String url = url(path);
		// The query is joined with ? or & depending on whether the address already has one, e.g.
		// "a?x=1" with "auth=k" becomes "a?x=1&auth=k".
		HttpURLConnection conn = open(query.length() == 0 ? url : url
				+ (url.indexOf('?') < 0 ? "?" : "&") + query);
		return read(conn);
	}

	static String post(Context context, String path, Map<String, String> params)
			throws IOException {
		HttpURLConnection conn = open(url(path));
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(encode(context, params).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * 上传一个文件（字段名 file），progress 收到已写出和总的字节数
	 */
	static String upload(Context context, String path, Map<String, String> params,
			File file, Progress progress) throws IOException {
		String boundary = "----torvivex" + System.currentTimeMillis();
		HttpURLConnection conn = open(url(path));
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// Chunked streaming sends the body as it is written instead of buffering it all to learn
		// its length first.
		conn.setChunkedStreamingMode(8192);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
				+ boundary);
		OutputStream out = conn.getOutputStream();
		StringBuilder head = new StringBuilder();
		for (Map.Entry<String, String> e : withAuth(context, params).entrySet()) {
			head.append("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"")
					.append(e.getKey()).append("\"\r\n\r\n").append(e.getValue())
					.append("\r\n");
		}
		head.append("--").append(boundary).append("\r\n")
				.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
				.append(file.getName()).append("\"\r\n")
				.append("Content-Type: image/jpeg\r\n\r\n");
		out.write(head.toString().getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			copy(in, out, file.length(), progress);
		} finally {
			in.close();
		}
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * 下载到文件（先写临时文件，完成后改名），progress 收到已读和总的字节数
	 */
	static void download(String path, File file, Progress progress) throws IOException {
		HttpURLConnection conn = open(url(path));
		// Any status other than 200, including other 2xx codes, fails before any file is touched.
		if (conn.getResponseCode() != 200) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		file.getParentFile().mkdirs();
		// Writing to a .tmp sibling and renaming only at the end means a failed download never
		// leaves a partial file under the final name.
		File tmp = new File(file.getPath() + ".tmp");
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(tmp);
		try {
			// getContentLength is -1 when the server sends no length, and that value reaches
			// progress as the total.
			copy(in, out, conn.getContentLength(), progress);
		} finally {
			out.close();
			in.close();
		}
		if (!tmp.renameTo(file)) {
			throw new IOException("rename " + tmp);
		}
	}

	interface Progress {
		void onProgress(long done, long total);
	}

	/**
	 * 复制全部字节，progress（可为 null）收到已复制和总的字节数
	 */
	private static void copy(InputStream in, OutputStream out, long total, Progress progress)
			throws IOException {
		byte[] buf = new byte[8192];
		long done = 0;
		// The loop ends when read returns -1 at end of stream; progress, when not null, gets the
		// running total after each chunk.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
			done += n;
			if (progress != null) {
				progress.onProgress(done, total);
			}
		}
	}

	/**
	 * 在后台线程里发一个 POST，不关心结果（点击、下载的统计和顶踩）
	 */
	static void postInBackground(final Context context, final String path,
			final Map<String, String> params) {
		// Exceptions are only printed and nothing is reported back, so a failed post goes
		// unnoticed by the caller.
		new Thread() {
			@Override
			public void run() {
				try {
					post(context, path, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	static String url(String path) {
		// A full http or https address is used as given; any other string, e.g. "api/login", is
		// appended to the base URL.
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return UrlConfig.getBaseUrl() + path;
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds to connect and twenty per read; a timeout throws an IOException, which Call
		// reports as a network error.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	/**
	 * 出错的状态码也带着同样格式的 JSON，一并读回
	 */
	private static String read(HttpURLConnection conn) throws IOException {
		// Codes of 400 and above are read from the error stream so the server's JSON message still
		// arrives; if that stream is null the call throws with the status.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn
				.getErrorStream();
		if (in == null) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out, 0, null);
		} finally {
			in.close();
			conn.disconnect();
		}
		return out.toString("UTF-8");
	}

	private static Map<String, String> withAuth(Context context, Map<String, String> params) {
		Map<String, String> all = new HashMap<String, String>();
		String auth = PrefsUtil.getAuth(context);
		// An empty stored auth is left out; caller parameters are added afterwards, so a caller's
		// own auth key replaces the stored one.
		if (!"".equals(auth)) {
			all.put("auth", auth);
		}
		if (params != null) {
			all.putAll(params);
		}
		return all;
	}

	private static String encode(Context context, Map<String, String> params)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : withAuth(context, params).entrySet()) {
			// Entries with null values are left out of the encoded string entirely.
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * 返回体中的 data，ok 不为 true 时抛出异常
	 */
	static Object data(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		// optBoolean gives false when ok is missing, so such a reply also throws, with msg,
		// possibly empty, as the message.
		if (!json.optBoolean("ok")) {
			throw new Exception(json.optString("msg"));
		}
		return json.get("data");
	}

	/**
	 * JSON 对象按字段名解析为 cls，解析不了时抛出异常（按数据错误处理）
	 */
	static <T> T bean(Object json, Class<T> cls) throws Exception {
		T bean = JsonParser.fromJson(json.toString(), cls);
		if (bean == null) {
			throw new Exception("not a " + cls.getSimpleName() + ": " + json);
		}
		return bean;
	}

	/**
	 * JSON 数组的每一项按字段名解析为 cls
	 */
	static <T> List<T> list(Object json, Class<T> cls) throws Exception {
		JSONArray array = (JSONArray) json;
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(bean(array.get(i), cls));
		}
		return list;
	}

	/**
	 * 一次请求：在后台线程里发出，结果按调用方 Handler 的 what 码送回，Handler 在主线程里处理。
	 * 默认的码：2 网络错误，6 数据错误，7 服务器提示（obj 为提示文字），16 未登录（obj 为提示文字），
	 * 4 成功（obj 为 parse 的结果），8 没有数据（parse 返回 null）。码为 0 时不发。
	 * arg1 带上 stamp，供页面丢弃过时的结果。
	 */
	abstract static class Call implements Runnable {
		final Context context;
		final Handler handler;
		final String path;
		final HashMap<String, String> params = new HashMap<String, String>();
		boolean post = false;
		int stamp = 0;
		/**
		 * Each code may be replaced through codes or success; a code of 0 makes send drop that
		 * message.
		 */
		int netError = 2, dataError = 6, serverMsg = 7, notLogin = 16, success = 4, empty = 8;
		/**
		 * Volatile so a value set on another thread is seen by send on the worker thread; once
		 * true, send drops every message.
		 */
		volatile boolean cancelled = false;

		Call(Context context, Handler handler, String path) {
			this.context = context;
			this.handler = handler;
			this.path = path;
		}

		/**
		 * 把返回的 data（JSONObject、JSONArray 或字符串）变成 msg.obj；没有数据时返回 null
		 */
		abstract Object parse(Object data) throws Exception;

		Call param(String key, String value) {
			params.put(key, value);
			return this;
		}

		Call post() {
			post = true;
			return this;
		}

		Call codes(int netError, int dataError, int serverMsg, int notLogin, int empty) {
			this.netError = netError;
			this.dataError = dataError;
			this.serverMsg = serverMsg;
			this.notLogin = notLogin;
			this.empty = empty;
			return this;
		}

		Call success(int success) {
			this.success = success;
			return this;
		}

		Call stamp(int stamp) {
			this.stamp = stamp;
			return this;
		}

		void start() {
			new Thread(this).start();
		}

		String request() throws IOException {
			return post ? JsonRequestHelper.post(context, path, params) : get(context,
					path, params);
		}

		@Override
		public void run() {
			String body;
			try {
				body = request();
			} catch (IOException e) {
				e.printStackTrace();
				// Network failures, timeouts included, send netError with a null obj.
				send(netError, null);
				return;
			}
			Object obj;
			try {
				JSONObject json = new JSONObject(body);
				if (!json.optBoolean("ok")) {
					// A failed reply with needLogin true goes to notLogin, any other failed reply
					// to serverMsg, both with msg as obj.
					send(json.optBoolean("needLogin") ? notLogin : serverMsg,
							json.optString("msg"));
					return;
				}
				// parse runs on the worker thread, not the main thread; any exception it throws,
				// such as a bad cast or a missing key, becomes dataError.
				obj = parse(json.opt("data"));
			} catch (Exception e) {
				e.printStackTrace();
				send(dataError, null);
				return;
			}
			// A parse result of null sends the empty code, so subclasses return null to mean no
			// data.
			send(obj == null ? empty : success, obj);
		}

		void send(int what, Object obj) {
			if (cancelled || what == 0) {
				return;
			}
			Message msg = handler.obtainMessage(what, obj);
			// arg1 carries stamp so a handler can compare it with its latest request and drop
			// older replies.
			msg.arg1 = stamp;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 返回的 data 按字段名解析为 cls 的请求
	 */
	static class BeanCall extends Call {
		private final Class<?> cls;

		BeanCall(Context context, Handler handler, String path, Class<?> cls) {
			super(context, handler, path);
			this.cls = cls;
		}

		@Override
		Object parse(Object data) throws Exception {
			return bean(data, cls);
		}
	}
}
