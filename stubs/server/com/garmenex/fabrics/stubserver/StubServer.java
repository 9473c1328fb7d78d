// 应用服务端的替身（stand-in）：不是真正的服务端，只供本地运行和测试，按 shared/server-contract.md 在内存里做事
package com.garmenex.fabrics.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 替身服务端。POST /sgapp/&lt;path&gt;/ 收 {"version","objId","yid","sourse","data"}，回 {code,msg,data,time}
 * （HTTP 200，不压缩）。"2001" 成功；其他失败码见 server-contract.md。
 * GET /&lt;key&gt;[.hWxH.jpg...]（也可带 /sgapp/ 前缀）给出上传的文件，种子里的 key 给出纯色占位图；
 * GET 任何以 .ttf 结尾的路径（应用的字体下载 http://fonts.example/sgapp/&lt;文件名&gt;）给出 /usr/share/fonts 里的一个 ttf。
 * 种子用户见 stubserver/seed.json：13800000000 / 123456（MD5 e10adc3949ba59abbe56e057f20f883e），
 * 手作阿紫 / abc123（MD5 e99a18c428cb38d5f260853678922e03）。密码按客户端发来的 MD5 原样保存，比较时不分大小写。
 */
public class StubServer {

	private static final String OK = "2001";
	private static final int PAGE = 10;
	private static final Pattern SIZE_SUFFIX = Pattern.compile("(\\.h\\d+x\\d+\\.jpg)+$");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Path fileDir;
	private final long startTime = System.currentTimeMillis();
	private final String classifyTime = String.valueOf(startTime);
	private final SecureRandom random = new SecureRandom();
	private long idSeq;
	private long lastCreated;

	// 存储
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final JSONArray classify = new JSONArray();
	private final List<JSONObject> tutos = new ArrayList<JSONObject>(); // 旧 → 新
	private final List<JSONObject> tutoComments = new ArrayList<JSONObject>();
	private final List<JSONObject> diaries = new ArrayList<JSONObject>(); // 旧 → 新
	private final List<JSONObject> diaryComments = new ArrayList<JSONObject>();
	private final List<JSONObject> activities = new ArrayList<JSONObject>();
	private final List<JSONObject> works = new ArrayList<JSONObject>();
	private final List<JSONObject> articles = new ArrayList<JSONObject>();
	private final List<JSONObject> articleComments = new ArrayList<JSONObject>();
	private final List<JSONObject> banners = new ArrayList<JSONObject>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private final List<JSONObject> opinions = new ArrayList<JSONObject>();
	private final List<String> seedTags = new ArrayList<String>();
	private JSONObject official;
	// 关系，元素为 "a|b"，按加入先后排列
	private final Set<String> follows = new LinkedHashSet<String>(); // 关注者|被关注者
	private final Set<String> tutoPari = new LinkedHashSet<String>(); // 用户|教程
	private final Set<String> tutoCollect = new LinkedHashSet<String>();
	private final Set<String> commentPari = new LinkedHashSet<String>(); // 用户|教程评论
	private final Set<String> diaryPari = new LinkedHashSet<String>(); // 用户|日记
	private final Set<String> diaryCollect = new LinkedHashSet<String>();
	private final Set<String> votes = new LinkedHashSet<String>(); // 用户|作品
	private final Set<String> noticeSeen = new HashSet<String>(); // 用户|通知对象
	private final Map<String, String> registerCodes = new HashMap<String, String>(); // 手机号 → 验证码
	private final Map<String, String> resetCodes = new HashMap<String, String>();
	private final Map<String, String> smsSent = new HashMap<String, String>(); // 手机号 → 最近一条短信的验证码
	private final Set<String> verifiedTels = new HashSet<String>();
	private final Set<String> resetAllowed = new HashSet<String>(); // 可重设密码的账号
	private final Map<String, Object> basePools = new HashMap<String, Object>();
	private final Map<String, Path> uploads = new HashMap<String, Path>();
	private final Set<String> seedKeys = new HashSet<String>();

	private StubServer(int port) throws IOException {
		loadSeed();
		fileDir = Files.createTempDirectory("stubserver-files");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newFixedThreadPool(4);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/sgapp/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		try (Stream<Path> s = Files.walk(fileDir)) {
			for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
				Files.deleteIfExists(p);
			}
		} catch (IOException e) {
			// 临时文件删不掉也无妨
		}
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8102);
		System.out.println("Stand-in server of the app (not the real one): " + s.baseUrl());
	}

	// ------------------------------------------------------------------ 种子

	private void loadSeed() throws IOException {
		JSONObject seed;
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
			if (in == null) {
				throw new IOException("stubserver/seed.json not on the class path");
			}
			seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
		}
		collectKeys(seed);
		for (JSONObject u : objs(seed.getJSONArray("users"))) {
			u.put("createdAt", startTime);
			users.put(u.getString("userId"), u);
		}
		for (Object f : seed.getJSONArray("follows")) {
			JSONArray pair = (JSONArray) f;
			follows.add(pair.getString(0) + "|" + pair.getString(1));
		}
		classify.addAll(seed.getJSONArray("classify"));
		for (JSONObject t : objs(seed.getJSONArray("tutos"))) {
			t.put("createdAt", ago(t));
			tutos.add(t);
			addAll(tutoPari, t.getJSONArray("pari"), t.getString("id"));
			addAll(tutoCollect, t.getJSONArray("collect"), t.getString("id"));
			for (JSONObject c : objs(t.getJSONArray("comments"))) {
				c.put("commentId", newId());
				c.put("tutoId", t.getString("id"));
				c.put("createdAt", ago(c));
				tutoComments.add(c);
			}
		}
		tutos.sort((a, b) -> Long.compare(a.getLongValue("createdAt"), b.getLongValue("createdAt")));
		for (JSONObject a : objs(seed.getJSONArray("activities"))) {
			a.put("startDate", startTime + a.getLongValue("startDays") * 86400000L);
			a.put("endDate", startTime + a.getLongValue("endDays") * 86400000L);
			a.put("createdAt", a.getLongValue("startDate"));
			activities.add(a);
		}
		for (JSONObject w : objs(seed.getJSONArray("works"))) {
			w.put("createdAt", ago(w));
			works.add(w);
		}
		for (JSONObject a : objs(seed.getJSONArray("articles"))) {
			a.put("createdAt", ago(a));
			articles.add(a);
			for (JSONObject c : objs(a.getJSONArray("comments"))) {
				c.put("articleCommentId", newId());
				c.put("artId", a.getString("artId"));
				c.put("createdAt", ago(c));
				articleComments.add(c);
			}
		}
		banners.addAll(objs(seed.getJSONArray("banners")));
		for (Object t : seed.getJSONArray("tags")) {
			seedTags.add((String) t);
		}
		List<JSONObject> ds = objs(seed.getJSONArray("diaries"));
		Collections.sort(ds, (a, b) -> Long.compare(b.getLongValue("ago"), a.getLongValue("ago")));
		for (JSONObject d : ds) {
			d.put("createdAt", ago(d));
			diaries.add(d);
			addAll(diaryPari, d.getJSONArray("pari"), d.getString("id"));
			addAll(diaryCollect, d.getJSONArray("collect"), d.getString("id"));
			for (JSONObject c : objs(d.getJSONArray("comments"))) {
				c.put("diaryId", d.getString("id"));
				c.put("createdAt", ago(c));
				diaryComments.add(c);
			}
		}
		official = seed.getJSONObject("official");
	}

	private long ago(JSONObject o) {
		return startTime - o.getLongValue("ago") * 3600000L;
	}

	private static void addAll(Set<String> rel, JSONArray userIds, String objId) {
		if (userIds != null) {
			for (Object u : userIds) {
				rel.add(u + "|" + objId);
			}
		}
	}

	private void collectKeys(Object o) {
		if (o instanceof String && ((String) o).startsWith("group1/")) {
			seedKeys.add((String) o);
		} else if (o instanceof Map) {
			for (Object v : ((Map<?, ?>) o).values()) {
				collectKeys(v);
			}
		} else if (o instanceof List) {
			for (Object v : (List<?>) o) {
				collectKeys(v);
			}
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = decodePath(ex.getRequestURI().getRawPath()).replaceAll("/{2,}", "/");
			byte[] body = readAll(ex.getRequestBody());
			if ("GET".equals(ex.getRequestMethod())) {
				serveFile(ex, path);
				return;
			}
			if (!path.startsWith("/sgapp/")) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String api = path.substring("/sgapp/".length()).replaceAll("/$", "");
			JSONObject reply;
			synchronized (this) {
				if ("file/upload".equals(api)) {
					reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
				} else {
					JSONObject rq;
					try {
						rq = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
					} catch (RuntimeException e) {
						rq = null;
					}
					reply = rq == null ? fail("4000", "请求格式错误") : dispatch(api, rq.get("data"));
				}
			}
			if (reply == null) {
				send(ex, 404, "text/plain", ("no such path: " + api).getBytes(StandardCharsets.UTF_8));
				return;
			}
			StringBuilder sb = new StringBuilder("{\"code\":").append(JSON.toJSONString(reply.getString("code")))
					.append(",\"msg\":").append(JSON.toJSONString(reply.getString("msg")))
					.append(",\"data\":").append(JSON.toJSONString(reply.get("data")))
					.append(",\"time\":").append(JSON.toJSONString(reply.containsKey("time") ? reply.getString("time")
							: String.valueOf(System.currentTimeMillis())))
					.append('}');
			send(ex, 200, "application/json;charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** 原样字节路径（未转义的中文按 ISO-8859-1 读进来的）还原成 UTF-8，再做 %xx 解码 */
	private static String decodePath(String raw) {
		boolean latin = true;
		for (int i = 0; i < raw.length(); i++) {
			latin &= raw.charAt(i) <= 0xFF;
		}
		if (latin) {
			raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		try {
			return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return raw;
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.toLowerCase().endsWith(".ttf")) {
			Path font = findFont(name);
			if (font == null) {
				send(ex, 404, "text/plain", "no font".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/octet-stream", Files.readAllBytes(font));
			}
			return;
		}
		String key = path.replaceFirst("^/(sgapp/)?", "");
		Matcher m = SIZE_SUFFIX.matcher(key);
		int w = 128;
		int h = 128;
		if (m.find()) {
			Matcher dim = Pattern.compile("\\.h(\\d+)x(\\d+)\\.jpg").matcher(m.group());
			dim.find();
			w = Math.max(1, Math.min(520, Integer.parseInt(dim.group(1))));
			h = Math.max(1, Math.min(520, Integer.parseInt(dim.group(2))));
			key = key.substring(0, m.start());
		}
		Path file;
		synchronized (this) {
			file = uploads.get(key);
		}
		if (file != null) {
			send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
		} else if (seedKeys.contains(key)) {
			send(ex, 200, "image/png", placeholderPng(w, h, key.hashCode()));
		} else {
			send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 同名的 ttf，否则 DejaVuSans.ttf，否则找到的第一个 ttf */
	private static Path findFont(String name) throws IOException {
		Path root = Paths.get("/usr/share/fonts");
		if (!Files.isDirectory(root)) {
			return null;
		}
		List<Path> all;
		try (Stream<Path> s = Files.walk(root)) {
			all = s.filter(p -> p.getFileName().toString().toLowerCase().endsWith(".ttf")).sorted()
					.collect(Collectors.toList());
		}
		for (String want : new String[] { name, "DejaVuSans.ttf" }) {
			for (Path p : all) {
				if (p.getFileName().toString().equalsIgnoreCase(want)) {
					return p;
				}
			}
		}
		return all.isEmpty() ? null : all.get(0);
	}

	/** 纯色 PNG 占位图，颜色由 key 决定 */
	private static byte[] placeholderPng(int w, int h, int seed) throws IOException {
		int rgb = 0x808080 | (seed & 0x7F7F7F);
		byte[] raw = new byte[(w * 3 + 1) * h];
		for (int y = 0; y < h; y++) {
			int o = y * (w * 3 + 1);
			for (int x = 0; x < w; x++) {
				raw[o + 1 + x * 3] = (byte) (rgb >> 16);
				raw[o + 2 + x * 3] = (byte) (rgb >> 8);
				raw[o + 3 + x * 3] = (byte) rgb;
			}
		}
		Deflater def = new Deflater();
		def.setInput(raw);
		def.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!def.finished()) {
			z.write(buf, 0, def.deflate(buf));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		byte[] ihdr = { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 };
		chunk(png, "IHDR", ihdr);
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8),
				(byte) data.length });
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	// ------------------------------------------------------------------ 上传（multipart/form-data，parts type 和 file）

	private JSONObject upload(String contentType, byte[] body) throws IOException {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
		if (!bm.find()) {
			return fail("4001", "上传格式错误");
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		String type = null;
		String fileName = "";
		byte[] file = null;
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int hdrEnd = indexOf(body, crlf2, start);
			int next = hdrEnd < 0 ? -1 : indexOf(body, delim, hdrEnd + 4);
			if (next < 0) {
				break;
			}
			String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
			Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
			String name = nm.find() ? nm.group(1) : "";
			if ("type".equals(name)) {
				type = new String(content, StandardCharsets.UTF_8).trim();
			} else if ("file".equals(name)) {
				file = content;
				Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				fileName = fm.find() ? fm.group(1).toLowerCase() : "";
			}
			pos = next;
		}
		if (!"headPhoto".equals(type) && !"diaryPhoto".equals(type)) {
			return fail("4001", "上传类型错误");
		}
		if (file == null || file.length == 0) {
			return fail("4001", "没有收到文件");
		}
		String ext = ".jpg";
		for (String e : new String[] { ".png", ".gif", ".jpeg" }) {
			if (fileName.endsWith(e)) {
				ext = e;
			}
		}
		String key = "group1/M00/00/" + ("headPhoto".equals(type) ? "01" : "02") + "/" + randomName() + ext;
		Path p = fileDir.resolve(key.replace('/', '_'));
		Files.write(p, file);
		uploads.put(key, p);
		return ok(key);
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private String randomName() {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder sb = new StringBuilder("wKh");
		for (int i = 0; i < 25; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ 接口

	private JSONObject dispatch(String api, Object data) {
		JSONObject d = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
		String uid = d.getString("userId");
		switch (api) {
		// A. 用户
		case "userInfo/login":
			return login(d);
		case "userInfo/verifyLogin":
			return verifyLogin(d);
		case "userInfo/sendRegisterSms":
			return sendRegisterSms(d);
		case "userInfo/verifyRegisterSms":
			return verifyRegisterSms(d);
		case "userInfo/register":
			return register(d);
		case "userInfo/sendResetPassSms":
			return sendResetPassSms(d);
		case "userInfo/verifySendSms":
			return verifySendSms(d);
		case "userInfo/resetPass":
			return resetPass(d);
		case "userInfo/saveUserBasePool":
			basePools.put(uid, d.get("userBasicTutoList"));
			return ok(null);
		case "userInfo/usercare":
			return userCare(d);
		case "userInfo/userHomepage":
			return userHomepage(d);
		case "userInfo/userDiary":
			return userDiaryList(d, diariesOf(uid));
		case "userInfo/userCollectDiary":
			return userDiaryList(d, collected(diaryCollect, diaries, uid));
		case "userInfo/userCollectTuto":
			List<JSONObject> ct = collected(tutoCollect, tutos, uid);
			return ok(listVo(ct.size(), page(ct, noStart(d), PAGE, (t, no) -> obj("id", t.getString("id"),
					"tutoCategoryId", t.getString("classifyId"), "picS", picS(t), "picCount", picCount(t), "no", no))));
		case "userInfo/userBeCareList":
			return careList(d, lefts(follows, uid));
		case "userInfo/userCareList":
			return careList(d, rights(follows, uid));
		case "userInfo/updateUserInfo":
			return updateUserInfo(d);
		case "userInfo/userOpinion":
			d.put("createdAt", created());
			opinions.add(d);
			System.out.println("[StubServer] 意见反馈: " + d.toJSONString());
			return ok(null);
		// B. 教程
		case "tuto/getnexttuto":
		case "tuto/getLastListtuto":
			return tutoSeq(d, api.endsWith("getnexttuto"));
		case "tuto/gettutodetailed":
			return tutoDetail(d);
		case "tuto/querycomment":
			return tutoCommentList(d);
		case "tuto/commenttuto":
			return commentTuto(d);
		case "tuto/tutopari":
			return toggleOn(d, tutoPari, byField(tutos, "id", d.getString("tutoId")), "4021", "教程不存在");
		case "tuto/tutoCollect":
			return toggleOn(d, tutoCollect, byField(tutos, "id", d.getString("tutoId")), "4021", "教程不存在");
		case "tuto/tutoCommentPari":
		case "tuto/delTutoComment":
			return tutoCommentHandle(d, api.endsWith("Pari"));
		case "tutoClassify/queryClassify":
			JSONObject r = ok(new JSONArray(classify));
			r.put("time", classifyTime);
			return r;
		// C. 日记
		case "diary/publishDiary":
			return publishDiary(d);
		case "diary/queryDiaryDetail":
			return diaryDetail(d);
		case "diary/queryCommentDiary":
			return diaryCommentList(d);
		case "diary/queryCollectDiary":
			if (byField(diaries, "id", d.getString("diaryId")) == null) {
				return fail("4023", "日记不存在");
			}
			// 请求里没有浏览者，isBeCare 相对于发来的 userId（日记作者）
			return okOrNone(page(lefts(diaryCollect, d.getString("diaryId")), noStart(d), PAGE,
					(id, no) -> general(id, uid).fluentPut("no", no)));
		case "diary/pariDiary":
			return toggleOn(d, diaryPari, byField(diaries, "id", d.getString("diaryId")), "4023", "日记不存在");
		case "diary/collectDiary":
			return toggleOn(d, diaryCollect, byField(diaries, "id", d.getString("diaryId")), "4023", "日记不存在");
		case "diary/queryCareDiaryList":
			List<String> cared = rights(follows, uid);
			// 关注的人的日记，也带上自己的（客户端在这一页给自己的日记删除）
			return diaryPage(d, x -> cared.contains(x.getString("userId")) || x.getString("userId").equals(uid));
		case "diary/queryLatestDiaryList":
			return diaryPage(d, x -> true);
		case "diary/queryTagDiaryList":
			return tagDiaryList(d);
		case "diary/delDiary":
			return delDiary(d);
		case "diary/commentDiary":
			return commentDiary(d);
		case "diary/queryDiaryTags":
			return ok(String.join(",", popularTags()));
		// D. 消息
		case "message/queryMessageCount":
			return ok(obj("messageCommentCount", unreadComments(uid), "articleCount", unseenNotices(uid)));
		case "message/queryMessageComment":
			List<JSONObject> ms = newestFirst(filter(messages, m -> m.getString("toUserId").equals(uid)));
			return ok(page(ms, noStart(d), PAGE, (m, no) -> obj("no", no, "objType", m.getIntValue("objType"),
					"objId", m.getString("objId"), "classifyId", m.getIntValue("objType") == 2
							? byField(tutos, "id", m.getString("objId")).getString("classifyId") : null,
					"userNickname", user(m.getString("fromUserId")).getString("userNickname"),
					"userHeadPhoto", user(m.getString("fromUserId")).getString("userHeadPhoto"),
					"objPicUrl", m.getString("objPicUrl"), "commentContent", m.getString("commentContent"),
					"createDateStr", fmt(m.getLongValue("createdAt")), "type", m.getIntValue("type"))));
		case "message/queryMessageArticle":
			return ok(page(notices(), noStart(d), PAGE, (n, no) -> {
				noticeSeen.add(uid + "|" + n.getString("objId"));
				return obj("no", no, "type", n.getIntValue("type"), "objId", n.getString("objId"), "title",
						n.getString("title"), "userName", official.getString("userName"),
						"userHeadPhoto", official.getString("userHeadPhoto"), "createDateStr", fmt(n.getLongValue("createdAt")));
			}));
		case "message/delMessageComment":
			// 打开即删除：该用户关于这个对象的消息都去掉，列表和未读数都不再算它
			messages.removeIf(m -> eq(m.getString("toUserId"), uid) && eq(m.getString("objId"), d.getString("objId")));
			return ok(null);
		// E. 活动和作品
		case "activity/getactivitylist":
			return activityList(d);
		case "activity/getactivitydetail":
			JSONObject act = byField(activities, "actId", d.getString("actId"));
			return act == null ? fail("4001", "活动不存在") : ok(obj("actId", act.getString("actId"),
					"activiytName", act.getString("activiytName"), "titlePicUrl", act.getString("titlePicUrl"),
					"activityIntroduction", act.getString("activityIntroduction"),
					"activityArrange", act.getString("activityArrange")));
		case "work/getworlist":
			return workList(d);
		case "work/saveworkticket":
			return vote(d);
		// F. 首页、文章、系统
		case "first/getfirstpage":
			return firstPage();
		case "article/getarticledetails":
			return articleDetail(d);
		case "article/getarticlecommentList":
			if (byField(articles, "artId", d.getString("artId")) == null) {
				return fail("4001", "文章不存在");
			}
			List<JSONObject> acs = newestFirst(filter(articleComments, c -> c.getString("artId").equals(d.getString("artId"))));
			return ok(obj("commentCount", acs.size(), "articleCommentList", page(acs, d.getIntValue("indexStart") - 1,
					size(d), (c, no) -> obj("articleCommentId", c.getString("articleCommentId"), "userId",
							c.getString("userId"), "userNickname", user(c.getString("userId")).getString("userNickname"),
							"userHeadPhoto", user(c.getString("userId")).getString("userHeadPhoto"),
							"commentContent", c.getString("commentContent"), "createDateStr", fmt(c.getLongValue("createdAt"))))));
		case "article/savearticlecomment":
			return saveArticleComment(d);
		case "system/upgrade":
			// 没有强制更新的版本
			return ok("false");
		default:
			return null;
		}
	}

	// ---------------- A. 用户

	private JSONObject login(JSONObject d) {
		String account = d.getString("userAccount");
		for (JSONObject u : users.values()) {
			if (account != null && (account.equals(u.getString("userAccount")) || account.equals(u.getString("userTel")))) {
				if (d.getString("userPwd") == null || !d.getString("userPwd").equals(u.getString("userPwd"))) {
					return fail("4002", "密码错误");
				}
				return withTime(ok(detail(u)));
			}
		}
		return fail("4001", "用户不存在");
	}

	private JSONObject verifyLogin(JSONObject d) {
		JSONObject u = users.get(d.getString("userId"));
		if (u == null) {
			return fail("4001", "用户不存在");
		}
		String code = d.getString("verifyCode");
		if (code != null && !code.equals(md5(u.getString("userId") + str(d.getString("randomNum"))))) {
			return fail("4003", "登录校验失败");
		}
		return ok(detail(u));
	}

	private JSONObject sendRegisterSms(JSONObject d) {
		String tel = d.getString("userTel");
		if (tel == null || !tel.matches("1\\d{10}")) {
			return fail("4001", "手机号格式不正确");
		}
		if (byField(users.values(), "userTel", tel) != null) {
			return fail("4001", "该手机号已注册");
		}
		String code = smsCode(tel, "注册");
		registerCodes.put(tel, code);
		return ok(obj("userTel", tel));
	}

	private JSONObject verifyRegisterSms(JSONObject d) {
		String tel = d.getString("userTel");
		String code = registerCodes.get(tel);
		if (code == null || !code.equals(str(d.getString("code")).trim())) {
			return fail("4001", "验证码错误");
		}
		verifiedTels.add(tel);
		return ok(null);
	}

	private JSONObject register(JSONObject d) {
		String account = str(d.getString("userAccount")).trim();
		String tel = d.getString("userTel");
		if (account.length() < 2 || account.length() > 10) {
			return fail("4001", "用户名需2-10个字");
		}
		if (str(d.getString("userPwd")).isEmpty()) {
			return fail("4001", "密码不能为空");
		}
		if (byField(users.values(), "userAccount", account) != null || byField(users.values(), "userNickname", account) != null) {
			return fail("4001", "用户名已存在");
		}
		if (byField(users.values(), "userTel", tel) != null) {
			return fail("4001", "该手机号已注册");
		}
		if (!str(d.getString("code")).trim().equals(registerCodes.get(tel))) {
			return fail("4001", "验证码错误");
		}
		if (!verifiedTels.remove(tel)) {
			return fail("4001", "请先验证手机号");
		}
		registerCodes.remove(tel);
		JSONObject u = obj("userId", newId(), "userAccount", account, "userTel", tel, "userPwd", d.getString("userPwd"),
				"userNickname", account, "userHeadPhoto", str(d.getString("userHeadPhoto")), "signature", "",
				"createdAt", created());
		users.put(u.getString("userId"), u);
		return withTime(ok(detail(u)));
	}

	private JSONObject sendResetPassSms(JSONObject d) {
		JSONObject u = byField(users.values(), "userTel", d.getString("userTel"));
		if (u == null) {
			return fail("4001", "该手机号未注册");
		}
		String code = smsCode(u.getString("userTel"), "重设密码");
		resetCodes.put(u.getString("userTel"), code);
		return ok(obj("userTel", u.getString("userTel"), "userAccount", u.getString("userAccount")));
	}

	private JSONObject verifySendSms(JSONObject d) {
		String tel = d.getString("userTel");
		boolean reset = "resetpass".equals(d.getString("type"));
		String code = (reset ? resetCodes : registerCodes).get(tel);
		boolean match = code != null && code.equals(str(d.getString("code")).trim());
		if (match && reset) {
			resetAllowed.add(byField(users.values(), "userTel", tel).getString("userAccount"));
		}
		return ok(String.valueOf(match));
	}

	private JSONObject resetPass(JSONObject d) {
		String account = d.getString("userAccount");
		JSONObject u = byField(users.values(), "userAccount", account);
		if (u == null) {
			return fail("4001", "用户不存在");
		}
		if (str(d.getString("userPwd")).isEmpty()) {
			return fail("4001", "密码不能为空");
		}
		if (!resetAllowed.remove(account)) {
			return fail("4001", "请先验证手机号");
		}
		u.put("userPwd", d.getString("userPwd"));
		return ok(null);
	}

	private JSONObject userCare(JSONObject d) {
		String a = d.getString("careUserId");
		String b = d.getString("beCareUserId");
		if (eq(a, b)) {
			return fail("4031", "不能对自己操作");
		}
		if (!users.containsKey(a) || !users.containsKey(b)) {
			return fail("4001", "用户不存在");
		}
		toggle(follows, a, b, d.getIntValue("sign"));
		return ok(null);
	}

	private JSONObject userHomepage(JSONObject d) {
		String id = d.getString("userId");
		JSONObject u = users.get(id);
		if (u == null) {
			return fail("4001", "用户不存在");
		}
		JSONObject rs = detail(u);
		rs.remove("userTel");
		return ok(rs.fluentPut("diaryCountNo", diariesOf(id).size())
				.fluentPut("collectDiaryCountNo", collected(diaryCollect, diaries, id).size())
				.fluentPut("collectTutoCountNo", collected(tutoCollect, tutos, id).size())
				.fluentPut("beCareUserCountNo", lefts(follows, id).size())
				.fluentPut("careUserCountNo", rights(follows, id).size())
				.fluentPut("isNewMessage", unreadComments(id) + unseenNotices(id) > 0 ? 1 : 0)
				.fluentPut("isBeCare", flag(follows, d.getString("loginUserId"), id)));
	}

	private JSONObject userDiaryList(JSONObject d, List<JSONObject> list) {
		return ok(listVo(list.size(), page(list, noStart(d), PAGE,
				(x, no) -> obj("id", x.getString("id"), "picUrl", x.getString("picUrl"), "no", no))));
	}

	/** P-user：lastUserId 之后的 10 个 */
	private JSONObject careList(JSONObject d, List<String> ids) {
		int from = d.getString("lastUserId") == null ? 0 : ids.indexOf(d.getString("lastUserId")) + 1;
		return ok(listVo(ids.size(), page(ids, from, PAGE,
				(id, no) -> general(id, d.getString("loginUserId")).fluentPut("no", no))));
	}

	private JSONObject updateUserInfo(JSONObject d) {
		JSONObject u = users.get(d.getString("userId"));
		String info = str(d.getString("info")).trim();
		String[] fields = { null, "userHeadPhoto", "userNickname", "signature" };
		int type = d.getIntValue("type");
		if (u == null || type < 1 || type > 3 || (type != 3 && info.isEmpty())) {
			return fail("4001", "修改失败");
		}
		JSONObject same = byField(users.values(), "userNickname", info);
		if (type == 2 && same != null && same != u) {
			return fail("4001", "昵称已被使用");
		}
		u.put(fields[type], info);
		return ok(null);
	}

	// ---------------- B. 教程

	/** getnexttuto：tutoId 之后的一篇（"-1" 给第一篇）；getLastListtuto：从 tutoId 起往前 10 篇 */
	private JSONObject tutoSeq(JSONObject d, boolean next) {
		List<JSONObject> seq = filter(tutos, t -> t.getString("classifyId").equals(d.getString("classifyId")));
		String id = d.getString("tutoId");
		int idx = next ? -1 : seq.size() - 1;
		if (id != null && !id.isEmpty() && !"-1".equals(id)) {
			idx = seq.indexOf(byField(seq, "id", id));
			if (idx < 0) {
				return fail("4021", "教程不存在");
			}
		}
		if (next) {
			return ok(idx + 1 < seq.size() ? tutoRp(seq.get(idx + 1), d.getString("userId")) : null);
		}
		JSONArray page = new JSONArray();
		for (int i = idx; i >= 0 && i > idx - PAGE; i--) {
			page.add(tutoRp(seq.get(i), d.getString("userId")));
		}
		return ok(page);
	}

	private JSONObject tutoRp(JSONObject t, String viewer) {
		String id = t.getString("id");
		JSONObject u = user(t.getString("userId"));
		return obj("classifyId", t.getString("classifyId"), "tutoId", id, "userId", t.getString("userId"),
				"userNickname", u.getString("userNickname"), "userHeadPhoto", u.getString("userHeadPhoto"),
				"tutoTitle", t.getString("tutoTitle"), "picS", picS(t), "picCount", picCount(t),
				"commentCount", commentsOf(tutoComments, "tutoId", id).size(), "pariCount", lefts(tutoPari, id).size(),
				"isBePari", flag(tutoPari, viewer, id));
	}

	private static int picCount(JSONObject t) {
		return t.getJSONArray("steps").size();
	}

	private static String picS(JSONObject t) {
		List<String> keys = new ArrayList<String>();
		for (JSONObject s : objs(t.getJSONArray("steps"))) {
			if (keys.size() < 5) {
				keys.add(s.getString("picUrl"));
			}
		}
		return String.join(",", keys);
	}

	private JSONObject tutoDetail(JSONObject d) {
		JSONObject t = byField(tutos, "id", d.getString("tutoId"));
		if (t == null) {
			return fail("4023", "教程不存在");
		}
		String viewer = d.getString("userId");
		String id = t.getString("id");
		JSONObject u = user(t.getString("userId"));
		List<String> likers = lefts(tutoPari, id);
		return ok(obj("tutoId", id, "userId", t.getString("userId"), "userNickname", u.getString("userNickname"),
				"userHead", u.getString("userHeadPhoto"), "tutoTitle", t.getString("tutoTitle"),
				"isBePari", flag(tutoPari, viewer, id), "isBeCollect", flag(tutoCollect, viewer, id),
				"tutoPariUserCount", (long) likers.size(), "hotCommentCount", 0L,
				"commentCount", (long) commentsOf(tutoComments, "tutoId", id).size(),
				"tutoContents", page(objs(t.getJSONArray("steps")), 0, 99, (s, no) -> obj("tutoContentNo", no,
						"content", s.getString("content"), "picUrl", s.getString("picUrl"))),
				"tutoPariUsers", page(likers, 0, 10, (p, no) -> obj("userId", p,
						"userHeadPhoto", user(p).getString("userHeadPhoto"), "userBgPic", ""))));
	}

	private JSONObject tutoCommentList(JSONObject d) {
		if (byField(tutos, "id", d.getString("tutoId")) == null) {
			return fail("4021", "教程不存在");
		}
		JSONArray page = page(commentsOf(tutoComments, "tutoId", d.getString("tutoId")), noStart(d), PAGE, (c, no) -> {
			JSONObject be = byField(tutoComments, "commentId", c.getString("beCommId"));
			return obj("no", no, "commentId", c.getString("commentId"), "beCommId", c.getString("beCommId"),
					"userId", c.getString("userId"), "userNickname", user(c.getString("userId")).getString("userNickname"),
					"userHead", user(c.getString("userId")).getString("userHeadPhoto"), "content", c.getString("content"),
					"commTimeStr", fmt(c.getLongValue("createdAt")), "pariCount", lefts(commentPari, c.getString("commentId")).size(),
					"isBePari", flag(commentPari, d.getString("userId"), c.getString("commentId")),
					"beCommUserNickName", be == null ? null : user(be.getString("userId")).getString("userNickname"));
		});
		// 没有（更多）评论时必须回 null，客户端对空列表取最后一项会崩
		return okOrNone(page);
	}

	private JSONObject commentTuto(JSONObject d) {
		JSONObject t = byField(tutos, "id", d.getString("tutoId"));
		String content = str(d.getString("content")).trim();
		JSONObject bad = t == null ? fail("4021", "教程不存在") : checkComment(d.getString("userId"), content);
		if (bad != null) {
			return bad;
		}
		JSONObject be = byField(tutoComments, "commentId", d.getString("beCommentId"));
		tutoComments.add(obj("commentId", newId(), "tutoId", t.getString("id"), "userId", d.getString("userId"),
				"content", content, "beCommId", be == null ? null : be.getString("commentId"),
				"createdAt", created()));
		message(be == null ? t.getString("userId") : be.getString("userId"), d.getString("userId"), 2, t.getString("id"),
				objs(t.getJSONArray("steps")).get(0).getString("picUrl"), content, be == null ? 1 : 2);
		return ok(null);
	}

	private JSONObject checkComment(String userId, String content) {
		if (!users.containsKey(userId)) {
			return fail("4001", "请先登录");
		}
		return content.isEmpty() || content.length() > 140 ? fail("4001", "评论内容需1-140个字") : null;
	}

	/** 赞、收藏的开关：sign 1 = 做，0 = 撤销 */
	private JSONObject toggleOn(JSONObject d, Set<String> rel, JSONObject target, String missCode, String missMsg) {
		if (target == null) {
			return fail(missCode, missMsg);
		}
		if (!users.containsKey(d.getString("userId"))) {
			return fail("4001", "请先登录");
		}
		toggle(rel, d.getString("userId"), target.getString("id"), d.getIntValue("sign"));
		return ok(null);
	}

	private JSONObject tutoCommentHandle(JSONObject d, boolean pari) {
		JSONObject c = byField(tutoComments, "commentId", d.getString("tutoCommentId"));
		if (c == null) {
			return fail("4021", "评论不存在");
		}
		if (pari) {
			if (!users.containsKey(d.getString("userId"))) {
				return fail("4001", "请先登录");
			}
			return commentPari.add(d.getString("userId") + "|" + c.getString("commentId")) ? ok(null) : fail("4001", "已经赞过了");
		}
		if (!c.getString("userId").equals(d.getString("userId"))) {
			return fail("4001", "只能删除自己的评论");
		}
		tutoComments.remove(c);
		return ok(null);
	}

	// ---------------- C. 日记

	private List<JSONObject> diariesOf(String userId) {
		return newestFirst(filter(diaries, x -> x.getString("userId").equals(userId)));
	}

	/** 用户收藏的（日记或教程），新收藏的在前 */
	private List<JSONObject> collected(Set<String> rel, List<JSONObject> all, String userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String id : rights(rel, userId)) {
			JSONObject x = byField(all, "id", id);
			if (x != null) {
				list.add(x);
			}
		}
		return list;
	}

	private static List<JSONObject> commentsOf(List<JSONObject> all, String field, String id) {
		return newestFirst(filter(all, c -> c.getString(field).equals(id)));
	}

	private JSONObject publishDiary(JSONObject d) {
		if (!users.containsKey(d.getString("userId"))) {
			return fail("4001", "请先登录");
		}
		if (str(d.getString("picUrl")).isEmpty()) {
			return fail("4001", "请先上传图片");
		}
		JSONArray tags = new JSONArray();
		Object tl = d.get("tagList") instanceof String ? JSON.parseArray(d.getString("tagList")) : d.get("tagList");
		if (tl instanceof JSONArray) {
			for (Object o : (JSONArray) tl) {
				String name = str(o instanceof JSONObject ? ((JSONObject) o).getString("name") : String.valueOf(o)).trim();
				if (!name.isEmpty() && !tags.contains(name)) {
					tags.add(name);
				}
			}
		}
		JSONObject x = obj("id", newId(), "userId", d.getString("userId"), "picUrl", d.getString("picUrl"),
				"picContent", str(d.getString("picContent")), "content", str(d.getString("content")), "tags", tags,
				"createdAt", created());
		diaries.add(x);
		return ok(x.getString("id"));
	}

	private JSONObject diaryDetail(JSONObject d) {
		JSONObject x = byField(diaries, "id", d.getString("diaryId"));
		if (x == null) {
			return fail("4023", "日记不存在");
		}
		String viewer = d.getString("userId");
		return ok(diaryItem(x, viewer)
				.fluentPut("tagList", page(x.getJSONArray("tags"), 0, 99, (t, no) -> obj("name", t)))
				.fluentPut("isBeCare", flag(follows, viewer, x.getString("userId")))
				.fluentPut("isBeCollect", flag(diaryCollect, viewer, x.getString("id")))
				.fluentPut("collectCount", lefts(diaryCollect, x.getString("id")).size()));
	}

	private JSONObject diaryItem(JSONObject x, String viewer) {
		String id = x.getString("id");
		JSONObject u = user(x.getString("userId"));
		return obj("id", id, "userId", x.getString("userId"), "userNickname", u.getString("userNickname"),
				"userHeadPhoto", u.getString("userHeadPhoto"), "picUrl", x.getString("picUrl"),
				"content", x.getString("content"), "createdDateStr", fmt(x.getLongValue("createdAt")),
				"pariCount", lefts(diaryPari, id).size(), "commentCount", commentsOf(diaryComments, "diaryId", id).size(),
				"isBePari", flag(diaryPari, viewer, id));
	}

	/** P-no：符合条件的日记，新的在前，no 之后的 10 篇 */
	private JSONObject diaryPage(JSONObject d, Predicate<JSONObject> which) {
		return ok(page(newestFirst(filter(diaries, which)), noStart(d), PAGE,
				(x, no) -> diaryItem(x, d.getString("userId")).fluentPut("no", no)));
	}

	/** 带某标签的日记；名字含“活动”的标签，客户端拿行的 id 打开活动页，所以行的 id 是同名活动的 actId */
	private JSONObject tagDiaryList(JSONObject d) {
		String name = d.getString("name");
		JSONObject r = diaryPage(d, x -> x.getJSONArray("tags").contains(name));
		JSONObject act = name.contains("活动") ? byField(activities, "activiytName", name) : null;
		if (act != null) {
			for (Object x : r.getJSONArray("data")) {
				((JSONObject) x).put("id", act.getString("actId"));
			}
		}
		return r;
	}

	private JSONObject diaryCommentList(JSONObject d) {
		if (byField(diaries, "id", d.getString("diaryId")) == null) {
			return fail("4023", "日记不存在");
		}
		return okOrNone(page(commentsOf(diaryComments, "diaryId", d.getString("diaryId")), noStart(d), PAGE,
				(c, no) -> obj("no", no, "id", c.getString("id"), "diaryId", c.getString("diaryId"),
						"userId", c.getString("userId"), "userNickname", user(c.getString("userId")).getString("userNickname"),
						"userHead", user(c.getString("userId")).getString("userHeadPhoto"), "content", c.getString("content"),
						"commTimeStr", fmt(c.getLongValue("createdAt")),
						// 客户端回复时把 beCommId 当作被回复评论的 id 发回，所以这里给本条评论的 id
						"beCommId", c.getString("id"),
						"beCommUserNickName", c.getString("beCommUserId") == null ? null
								: user(c.getString("beCommUserId")).getString("userNickname"),
						"bePariCount", 0, "isBePari", 0)));
	}

	private JSONObject delDiary(JSONObject d) {
		JSONObject x = byField(diaries, "id", d.getString("diaryId"));
		if (x == null) {
			return fail("4023", "日记不存在");
		}
		if (!x.getString("userId").equals(d.getString("userId"))) {
			return fail("4001", "只能删除自己的日记");
		}
		String id = x.getString("id");
		diaries.remove(x);
		diaryComments.removeIf(c -> c.getString("diaryId").equals(id));
		diaryPari.removeIf(k -> k.endsWith("|" + id));
		diaryCollect.removeIf(k -> k.endsWith("|" + id));
		messages.removeIf(m -> m.getIntValue("objType") == 1 && m.getString("objId").equals(id));
		return ok(null);
	}

	private JSONObject commentDiary(JSONObject d) {
		JSONObject x = byField(diaries, "id", d.getString("diaryId"));
		String content = str(d.getString("content")).trim();
		JSONObject bad = x == null ? fail("4023", "日记不存在") : checkComment(d.getString("userId"), content);
		if (bad != null) {
			return bad;
		}
		JSONObject be = byField(diaryComments, "id", d.getString("beCommId"));
		diaryComments.add(obj("id", newId(), "diaryId", x.getString("id"), "userId", d.getString("userId"),
				"content", content, "beCommId", be == null ? null : be.getString("id"),
				"beCommUserId", be == null ? null : be.getString("userId"), "createdAt", created()));
		message(be == null ? x.getString("userId") : be.getString("userId"), d.getString("userId"), 1, x.getString("id"),
				x.getString("picUrl"), content, be == null ? 1 : 2);
		return ok(null);
	}

	/** 种子标签在前，再按使用次数加上日记里的标签 */
	private List<String> popularTags() {
		Map<String, Integer> count = new LinkedHashMap<String, Integer>();
		for (JSONObject x : newestFirst(diaries)) {
			for (Object t : x.getJSONArray("tags")) {
				count.merge((String) t, 1, Integer::sum);
			}
		}
		List<String> used = new ArrayList<String>(count.keySet());
		used.sort((a, b) -> count.get(b) - count.get(a));
		List<String> all = new ArrayList<String>(new LinkedHashSet<String>(seedTags));
		for (String t : used) {
			if (!all.contains(t)) {
				all.add(t);
			}
		}
		return all.subList(0, Math.min(20, all.size()));
	}

	// ---------------- D. 消息

	private void message(String to, String from, int objType, String objId, String pic, String content, int type) {
		if (to != null && !to.equals(from)) {
			messages.add(obj("toUserId", to, "fromUserId", from, "objType", objType, "objId", objId, "objPicUrl", pic,
					"commentContent", content, "type", type, "read", false, "createdAt", created()));
		}
	}

	private int unreadComments(String userId) {
		return filter(messages, m -> m.getString("toUserId").equals(userId) && !m.getBooleanValue("read")).size();
	}

	/** 官方通知：文章（type 1）和活动（type 2），新的在前 */
	private List<JSONObject> notices() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : articles) {
			list.add(obj("type", 1, "objId", a.getString("artId"), "title", a.getString("title"), "createdAt", a.getLongValue("createdAt")));
		}
		for (JSONObject a : activities) {
			list.add(obj("type", 2, "objId", a.getString("actId"), "title", a.getString("activiytName"), "createdAt",
					a.getLongValue("createdAt")));
		}
		return newestFirst(list);
	}

	private int unseenNotices(String userId) {
		return filter(notices(), n -> !noticeSeen.contains(userId + "|" + n.getString("objId"))).size();
	}

	// ---------------- E. 活动和作品

	private JSONObject activityList(JSONObject d) {
		long now = System.currentTimeMillis();
		List<JSONObject> list = new ArrayList<JSONObject>(activities);
		// 进行中的在前，各自按开始时间新的在前
		list.sort((a, b) -> a.getLongValue("endDate") < now != b.getLongValue("endDate") < now
				? (a.getLongValue("endDate") < now ? 1 : -1)
				: Long.compare(b.getLongValue("startDate"), a.getLongValue("startDate")));
		return ok(obj("activityCount", (long) list.size(), "activityList", page(list, d.getIntValue("startIndex") - 1, size(d),
				(a, no) -> obj("actId", a.getString("actId"), "activiytName", a.getString("activiytName"),
						"titlePicUrl", a.getString("titlePicUrl"),
						"joinCount", filter(works, w -> w.getString("actId").equals(a.getString("actId"))).size(),
						"isOverdue", a.getLongValue("endDate") < now ? 1 : 0, "startDate", a.getLongValue("startDate"),
						"endDate", a.getLongValue("endDate"),
						"endDateStr", new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.getLongValue("endDate")))))));
	}

	private JSONObject workList(JSONObject d) {
		String actId = d.getString("actId");
		if (byField(activities, "actId", actId) == null) {
			return fail("4001", "活动不存在");
		}
		List<JSONObject> list = newestFirst(filter(works, w -> w.getString("actId").equals(actId)));
		if (d.getIntValue("sortBy") == 0) {
			// 按票数，多的在前（同票数新的在前）
			list.sort((a, b) -> b.getIntValue("ticketCount") - a.getIntValue("ticketCount"));
		}
		return ok(obj("workCount", (long) list.size(), "workList", page(list, d.getIntValue("startIndex") - 1, size(d),
				(w, no) -> obj("actId", w.getString("actId"), "workId", w.getString("workId"), "workPicUrl",
						w.getString("workPicUrl"), "ticketCount", w.getIntValue("ticketCount"), "usreId", w.getString("userId"),
						"userNickname", user(w.getString("userId")).getString("userNickname"),
						"userHeadPhoto", user(w.getString("userId")).getString("userHeadPhoto")))));
	}

	private JSONObject vote(JSONObject d) {
		if (!users.containsKey(d.getString("userId"))) {
			return fail("4001", "请先登录");
		}
		JSONObject w = byField(works, "workId", d.getString("workId"));
		if (w == null) {
			return fail("4001", "作品不存在");
		}
		if (byField(activities, "actId", w.getString("actId")).getLongValue("endDate") < System.currentTimeMillis()) {
			return fail("4001", "活动已结束");
		}
		if (!votes.add(d.getString("userId") + "|" + w.getString("workId"))) {
			return fail("4001", "您已经投过票了");
		}
		w.put("ticketCount", w.getIntValue("ticketCount") + 1);
		return ok(null);
	}

	// ---------------- F. 首页、文章

	private JSONObject firstPage() {
		List<JSONObject> bs = filter(banners, b -> b.getIntValue("advStatus") == 1);
		bs.sort((a, b) -> a.getIntValue("advNo") - b.getIntValue("advNo"));
		// 热门日记：赞+收藏+评论 多的在前，9 个；热门教程 6 个
		List<JSONObject> ds = newestFirst(diaries);
		ds.sort((a, b) -> score(b, diaryPari, diaryCollect, diaryComments, "diaryId")
				- score(a, diaryPari, diaryCollect, diaryComments, "diaryId"));
		List<JSONObject> ts = newestFirst(tutos);
		ts.sort((a, b) -> score(b, tutoPari, tutoCollect, tutoComments, "tutoId")
				- score(a, tutoPari, tutoCollect, tutoComments, "tutoId"));
		// 达人：粉丝多的在前
		List<JSONObject> us = new ArrayList<JSONObject>(users.values());
		us.sort((a, b) -> lefts(follows, b.getString("userId")).size() - lefts(follows, a.getString("userId")).size());
		long now = System.currentTimeMillis();
		return ok(obj("advList", page(bs, 0, 99, (b, no) -> new JSONObject(b).fluentPut("advUrl", str(b.getString("advUrl")))
				.fluentPut("creatUserId", str(b.getString("creatUserId"))).fluentPut("createDate", startTime)
				.fluentPut("modDate", startTime)),
				"hotDiaryList", page(ds, 0, 9, (x, no) -> obj("diaryId", x.getString("id"), "diaryUrl", x.getString("picUrl"))),
				"hotTutoList", page(ts, 0, 6, (t, no) -> obj("tutoId", t.getString("id"), "tutoCategoryId",
						t.getString("classifyId"), "tutoTitle", t.getString("tutoTitle"),
						"tutoUrl", objs(t.getJSONArray("steps")).get(0).getString("picUrl"))),
				"actList", page(filter(activities, a -> a.getLongValue("endDate") >= now), 0, 99,
						(a, no) -> obj("actId", a.getString("actId"), "actUrl", a.getString("titlePicUrl"))),
				"userList", page(us, 0, 8, (u, no) -> obj("userId", u.getString("userId"), "userNickname",
						u.getString("userNickname"), "userHeadPhoto", u.getString("userHeadPhoto")))));
	}

	private static int score(JSONObject x, Set<String> pari, Set<String> collect, List<JSONObject> comments, String field) {
		String id = x.getString("id");
		return lefts(pari, id).size() + lefts(collect, id).size() + commentsOf(comments, field, id).size();
	}

	private JSONObject articleDetail(JSONObject d) {
		JSONObject a = byField(articles, "artId", d.getString("artId"));
		if (a == null) {
			return fail("4001", "文章不存在");
		}
		int max = d.getInteger("showArticleTitleCount") == null ? 5 : d.getIntValue("showArticleTitleCount");
		return ok(obj("title", a.getString("title"), "titlePicUrl", a.getString("titlePicUrl"),
				"articleContentVoList", page(objs(a.getJSONArray("contents")), 0, 99,
						(c, no) -> obj("content", c.getString("content"), "picUrl", c.getString("picUrl"))),
				"articleTitleAndIdList", page(filter(newestFirst(articles), o -> o != a), 0, max,
						(o, no) -> obj("artId", o.getString("artId"), "title", o.getString("title"),
								"createDateStr", fmt(o.getLongValue("createdAt"))))));
	}

	private JSONObject saveArticleComment(JSONObject d) {
		String content = str(d.getString("commentContent")).trim();
		JSONObject bad = byField(articles, "artId", d.getString("artId")) == null ? fail("4001", "文章不存在")
				: checkComment(d.getString("userId"), content);
		if (bad != null) {
			return bad;
		}
		articleComments.add(obj("articleCommentId", newId(), "artId", d.getString("artId"), "userId", d.getString("userId"),
				"beCommentId", str(d.getString("beCommentId")).isEmpty() ? null : d.getString("beCommentId"),
				"commentContent", content, "createdAt", created()));
		return ok(null);
	}

	// ------------------------------------------------------------------ 小工具

	/** 键值对拼成对象：obj("a", 1, "b", 2)；值为 null 的键不写 */
	private static JSONObject obj(Object... kv) {
		JSONObject x = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				x.put((String) kv[i], kv[i + 1]);
			}
		}
		return x;
	}

	/** list 里从 from（0 起）开始的至多 size 项，each 收到项和它在全表里的 1 起位置 */
	private static <T> JSONArray page(List<T> list, int from, int size, BiFunction<T, Integer, JSONObject> each) {
		JSONArray a = new JSONArray();
		from = Math.max(from, 0);
		for (int i = from; i < Math.min(list.size(), from + size); i++) {
			a.add(each.apply(list.get(i), i + 1));
		}
		return a;
	}

	private static <T> List<T> filter(Collection<T> all, Predicate<T> which) {
		List<T> r = new ArrayList<T>();
		for (T x : all) {
			if (which.test(x)) {
				r.add(x);
			}
		}
		return r;
	}

	private static JSONObject ok(Object data) {
		return obj("code", OK, "msg", "成功").fluentPut("data", data);
	}

	/** 没有行时成功但不带 data（客户端把它读作“没有”，并显示空提示） */
	private static JSONObject okOrNone(JSONArray rows) {
		return ok(rows.isEmpty() ? null : rows);
	}

	private static JSONObject fail(String code, String msg) {
		return obj("code", code, "msg", msg);
	}

	/** 登录、注册的回复带上分类版本 */
	private JSONObject withTime(JSONObject r) {
		return r.fluentPut("time", classifyTime);
	}

	private static JSONObject listVo(int total, JSONArray page) {
		return obj("totalCount", total, "list", page);
	}

	/** P-no：no 缺省、0、-1 都是第一页，其后从第 no 项之后开始 */
	private static int noStart(JSONObject d) {
		return Math.max(d.getIntValue("no"), 0);
	}

	/** P-start 的页大小 */
	private static int size(JSONObject d) {
		return d.getIntValue("pageSize") > 0 ? d.getIntValue("pageSize") : PAGE;
	}

	private static JSONObject detail(JSONObject u) {
		return obj("userId", u.getString("userId"), "userAccount", u.getString("userAccount"), "userNickname",
				u.getString("userNickname"), "userHeadPhoto", u.getString("userHeadPhoto"), "signature",
				str(u.getString("signature")), "userTel", u.getString("userTel"));
	}

	private JSONObject general(String userId, String viewer) {
		JSONObject u = user(userId);
		return obj("userId", userId, "userNickname", u.getString("userNickname"), "userHeadPhoto",
				u.getString("userHeadPhoto"), "signature", str(u.getString("signature")), "isBeCare", flag(follows, viewer, userId));
	}

	private JSONObject user(String id) {
		JSONObject u = id == null ? null : users.get(id);
		return u == null ? new JSONObject() : u;
	}

	private static JSONObject byField(Collection<JSONObject> list, String field, String value) {
		for (JSONObject x : list) {
			if (value != null && value.equals(x.getString(field))) {
				return x;
			}
		}
		return null;
	}

	private static List<JSONObject> objs(JSONArray a) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.size(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> r = new ArrayList<JSONObject>(list);
		r.sort((a, b) -> Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt")));
		return r;
	}

	private static int flag(Set<String> rel, String a, String b) {
		return a != null && b != null && rel.contains(a + "|" + b) ? 1 : 0;
	}

	/** sign 1 = 做（赞、收藏、关注），0 = 撤销 */
	private static void toggle(Set<String> rel, String a, String b, int sign) {
		if (sign == 1) {
			rel.add(a + "|" + b);
		} else {
			rel.remove(a + "|" + b);
		}
	}

	/** 所有 a，使 a|b 成立，新的在前 */
	private static List<String> lefts(Set<String> rel, String b) {
		List<String> r = new ArrayList<String>();
		for (String k : rel) {
			if (k.endsWith("|" + b)) {
				r.add(0, k.substring(0, k.indexOf('|')));
			}
		}
		return r;
	}

	/** 所有 b，使 a|b 成立，新的在前 */
	private static List<String> rights(Set<String> rel, String a) {
		List<String> r = new ArrayList<String>();
		for (String k : rel) {
			if (k.startsWith(a + "|")) {
				r.add(0, k.substring(k.indexOf('|') + 1));
			}
		}
		return r;
	}

	private String smsCode(String tel, String why) {
		String code = String.format("%06d", random.nextInt(1000000));
		// 不发短信，只记下来
		System.out.println("[StubServer] SMS " + why + " tel=" + tel + " code=" + code);
		smsSent.put(tel, code);
		return code;
	}

	/** 最近"发"到 tel 的短信里的验证码，没有则为 null：验证码不在答复里，测试在这里替手机收短信 */
	public synchronized String smsTo(String tel) {
		return smsSent.get(tel);
	}

	private String newId() {
		return String.format("%08x%016x", System.currentTimeMillis() / 1000, (random.nextLong() & 0xFFFFFFFF00000000L) | ++idSeq);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 新记录的时间，严格递增，同一毫秒里建的也分得出先后 */
	private long created() {
		lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1);
		return lastCreated;
	}

	private static String fmt(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static boolean eq(String a, String b) {
		return a != null && a.equals(b);
	}
}
