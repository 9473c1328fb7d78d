/*
 * Checks the server's rules for paging, likes, sign-in, registration, password reset and upload.
 * Requests are built with HttpParamMethod and sent through NetUtil.postClearVersion, and replies
 * are parsed into CommonVo as StringArrayAsyncTask does. Within a test, later assertions depend on
 * state that earlier calls changed, such as a like count or a newly registered phone number. SMS
 * codes are read back through server.smsTo. The last test starts its own single-route HttpServer
 * instead, to check gzip inflation, cookie parsing and how the task handles unreadable bodies.
 */
package com.garmenex.fabrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.Md5Utils;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.DiaryListVo;
import com.garmenex.fabrics.vo.SmsRegisterVO;
import com.garmenex.fabrics.vo.UserDetailInfoVo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The stand-in server's rules the jobs rest on, through the client's own request builders (HttpParamMethod)
 * and transport (NetUtil.postClearVersion, as StringArrayAsyncTask posts and parses).
 */
public class ServerRulesTest extends AppTestBase {

	/**
	 * Account ids passed as viewer ids; USER2 is a second viewer whose like state must stay apart
	 * from USER1's.
	 */
	private static final String USER1 = "5583e0a1baa4ed11bc9c0001";
	private static final String USER2 = "5583e0a1baa4ed11bc9c0002";

	private Activity activity;
	private final HttpParamMethod http = new HttpParamMethod();

	@Before
	public void setUp() {
		// A bare activity is built only to supply the Context that NetUtil and
		// StringArrayAsyncTask take.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** As StringArrayAsyncTask: the url of entry 0, the body map of entry 1, the reply parsed into CommonVo. */
	private CommonVo post(ArrayList<HashMap<String, Object>> rq, int mode) {
		// The third argument is null, and mode chooses between a string body and a file upload.
		String json = NetUtil.postClearVersion((String) rq.get(0).get("url"), rq.get(1), null, mode, activity);
		return JSON.parseObject(json, CommonVo.class);
	}

	private CommonVo post(ArrayList<HashMap<String, Object>> rq) {
		return post(rq, NetUtil.POST_STRING);
	}

	private List<DiaryListVo> latest(String viewer, String diaryId, int no) {
		CommonVo rs = post(http.getDiaryDynamic(viewer, diaryId, no));
		// Any other reply code fails here, instead of surfacing later as a parse error on the
		// data.
		assertEquals("2001", rs.getCode());
		return JSON.parseArray(rs.getData().toString(), DiaryListVo.class);
	}

	private DiaryListVo find(List<DiaryListVo> list, String id) {
		for (DiaryListVo x : list) {
			if (x.getId().equals(id)) {
				return x;
			}
		}
		// Throwing instead of returning null makes a missing diary fail with its id in the
		// message.
		throw new AssertionError("no diary " + id);
	}

	@Test
	public void pageIsCutAfterTheCursor() {
		// A null cursor with no 0 asks for the first page, which holds four diaries numbered 1 to
		// 4.
		List<DiaryListVo> first = latest(USER1, null, 0);
		assertEquals(4, first.size());
		for (int i = 0; i < first.size(); i++) {
			assertEquals(i + 1, first.get(i).getNo());
		}
		// 客户端送上最后一项的 id 和 no：之后的才回来
		List<DiaryListVo> after = latest(USER1, first.get(1).getId(), first.get(1).getNo());
		// With the cursor on no 2, the two diaries numbered 3 and 4 come back, in the same order
		// as on the first page.
		assertEquals(2, after.size());
		assertEquals(first.get(2).getId(), after.get(0).getId());
		assertEquals(3, after.get(0).getNo());
		// A cursor on the last diary yields an empty list, not an error.
		assertTrue(latest(USER1, first.get(3).getId(), first.get(3).getNo()).isEmpty());
	}

	@Test
	public void likeTogglesAndCounts() {
		String diary = "5588e5a0baa4ed11bc9c0003";
		// The count is read first, so the checks below compare against whatever state the diary is
		// in before this test.
		int before = find(latest(USER1, null, 0), diary).getPariCount();
		// zan = 0（未赞）送出点赞，两次也只算一次
		assertEquals("2001", post(http.pariDiary(USER1, diary, 0)).getCode());
		assertEquals("2001", post(http.pariDiary(USER1, diary, 0)).getCode());
		DiaryListVo liked = find(latest(USER1, null, 0), diary);
		// Two likes raise the count by exactly one, and isBePari is 1 only for the viewer who
		// liked; USER2 and the viewer id "-1" still see 0.
		assertEquals(before + 1, (int) liked.getPariCount());
		assertEquals(1, (int) liked.getIsBePari());
		assertEquals(0, (int) find(latest(USER2, null, 0), diary).getIsBePari());
		assertEquals(0, (int) find(latest("-1", null, 0), diary).getIsBePari());
		// zan = 1（已赞）送出取消
		assertEquals("2001", post(http.pariDiary(USER1, diary, 1)).getCode());
		DiaryListVo unliked = find(latest(USER1, null, 0), diary);
		assertEquals(before, (int) unliked.getPariCount());
		assertEquals(0, (int) unliked.getIsBePari());
		// An unknown diary id is refused with code 4023.
		assertEquals("4023", post(http.pariDiary(USER1, "nosuchdiary", 0)).getCode());
	}

	@Test
	public void wrongPasswordOrCodeIsRefusedWithAMessage() {
		// Passwords are sent as their MD5, so the wrong and right attempts differ only in the
		// plain text that is hashed.
		CommonVo login = post(http.loginRequest("13800000000", Md5Utils.encryptToMD5("654321")));
		assertNotEquals("2001", login.getCode());
		assertEquals("密码错误", login.getMsg());
		assertEquals("2001", post(http.loginRequest("13800000000", Md5Utils.encryptToMD5("123456"))).getCode());

		// 注册：验证码只在短信里，答复里没有
		String tel = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		CommonVo sms = post(http.sendVerification(tel));
		assertEquals("2001", sms.getCode());
		assertNull(JSON.parseObject(sms.getData().toString(), SmsRegisterVO.class).getCode());
		String code = server.smsTo(tel);
		// The wrong code keeps the first five characters and raises the sixth digit by one modulo
		// 10, so 482719 becomes 482710; the code must be at least six characters long with a digit
		// in the sixth place.
		String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
		CommonVo bad = post(http.verificaCode(tel, wrong));
		assertEquals("4001", bad.getCode());
		assertEquals("验证码错误", bad.getMsg());
		assertEquals("2001", post(http.verificaCode(tel, code)).getCode());
		// registerInfo 带上验证码：错的被拒
		String pwd = Md5Utils.encryptToMD5("pass99");
		CommonVo refused = post(http.registerInfo(tel, wrong, "新来的", pwd, ""));
		assertEquals("4001", refused.getCode());
		assertEquals("验证码错误", refused.getMsg());
		CommonVo reg = post(http.registerInfo(tel, code, "新来的", pwd, ""));
		assertEquals("2001", reg.getCode());
		// The reply's user detail carries the nickname in userAccount, and the next line signs in
		// with the phone number and hashed password just registered.
		assertEquals("新来的", JSON.parseObject(reg.getData().toString(), UserDetailInfoVo.class).getUserAccount());
		assertEquals("2001", post(http.loginRequest(tel, pwd)).getCode());

		// 找回密码：错码回 "false"，对码回 "true"
		CommonVo reset = post(http.sendVerifyResetPwd(tel));
		assertNull(JSON.parseObject(reset.getData().toString()).getString("code"));
		String resetCode = server.smsTo(tel);
		// Appending a character makes the code wrong, and the reply data is the text false or true
		// rather than a code.
		assertEquals("false", post(http.findPassword(tel, resetCode + "1", "resetpass")).getData().toString());
		assertEquals("true", post(http.findPassword(tel, resetCode, "resetpass")).getData().toString());
	}

	@Test
	public void uploadReturnsAKeyTheServerServes() throws Exception {
		File file = File.createTempFile("head", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		// The bytes are not an image, so the checks below only show that the server stores the
		// upload and returns the same bytes.
		out.write("not really a jpeg".getBytes("UTF-8"));
		out.close();
		CommonVo rs = post(http.upPhoto(file.getPath(), "headPhoto"), NetUtil.POST_FILE);
		assertEquals("2001", rs.getCode());
		String key = (String) rs.getData();
		assertTrue(key, key.matches("group1/M00/00/01/\\w+\\.jpg"));
		// Removing the sgapp/ segment from BASE_URL gives the root that uploaded keys are fetched
		// from.
		String host = HttpParamMethod.BASE_URL.replace("sgapp/", "");
		assertEquals("not really a jpeg", NetUtil.getClearVersion(host + key));
		// The key with the .h128x128.jpg suffix appended returns the same bytes.
		assertEquals("not really a jpeg", NetUtil.getClearVersion(host + key + ".h128x128.jpg"));
		// The same file with an upload type other than headPhoto is refused, with a message.
		CommonVo wrongType = post(http.upPhoto(file.getPath(), "other"), NetUtil.POST_FILE);
		assertNotEquals("2001", wrongType.getCode());
		assertEquals("上传类型错误", wrongType.getMsg());
	}

	/**
	 * Replies the stand-in never gives, from a server of one answer: gzip when the request's Accept-Encoding
	 * lists it (as a server that honours it), a cookie whose value ends in '=', a body fastjson cannot read.
	 */
	@Test
	public void clientInflatesGzipKeepsWholeCookiesAndSurvivesBadBodies() throws Exception {
		// One-element arrays let the handler lambda record the header, and let the test swap the
		// body, while the array references stay effectively final.
		final String[] accept = new String[1];
		final String[] body = { "{\"code\":\"2001\",\"msg\":\"压缩的\"}" };
		// Port 0 lets the system pick a free port, which is read back from getAddress() to build
		// the url.
		HttpServer one = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		one.createContext("/", ex -> {
			accept[0] = ex.getRequestHeaders().getFirst("Accept-Encoding");
			byte[] bytes = body[0].getBytes("UTF-8");
			// The header is split on commas with any spaces around them, and only when gzip is
			// listed is the body compressed and Content-Encoding set.
			if (Arrays.asList(accept[0].split(" *, *")).contains("gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				GZIPOutputStream gz = new GZIPOutputStream(zipped);
				gz.write(bytes);
				gz.close();
				bytes = zipped.toByteArray();
				ex.getResponseHeaders().add("Content-Encoding", "gzip");
			}
			// The cookie value ends in ==, so a client that splits the name from the value on
			// every '=' would lose those characters.
			ex.getResponseHeaders().add("Set-Cookie", "token=YWJjZA==; Path=/");
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		one.start();
		String url = "http://127.0.0.1:" + one.getAddress().getPort() + "/";
		try {
			assertEquals("压缩的", JSON.parseObject(NetUtil.postClearVersion(url, null, null, 0, activity), CommonVo.class).getMsg());
			// The client must have sent exactly gzip and deflate, in that order, joined by a comma
			// and a space.
			assertEquals(Arrays.asList("gzip", "deflate"), Arrays.asList(accept[0].split(", ")));
			ArrayList<Object> first = NetUtil.postClearVersionFirst(url, null);
			assertEquals("压缩的", JSON.parseObject((String) first.get(0), CommonVo.class).getMsg());
			// The second element of postClearVersionFirst's result is a map from cookie names to
			// values.
			assertEquals("YWJjZA==", ((Map<?, ?>) first.get(1)).get("token"));

			// a broken body, or one that is no CommonVo: the task answers an empty list, as with no network
			for (String bad : new String[] { "{\"code\":\"2001\",", "[1,2]" }) {
				// The handler reads body[0] on each request, so assigning it here changes the next
				// reply.
				body[0] = bad;
				final List<List<Object>> got = new ArrayList<List<Object>>();
				HashMap<String, Object> rq = new HashMap<String, Object>();
				rq.put("url", url);
				ArrayList<HashMap<String, Object>> rqs = new ArrayList<HashMap<String, Object>>();
				rqs.add(rq);
				// The task is given CommonVo as the reply type and POST_STRING as the mode, and
				// onPostDataExecute is overridden to capture what it delivers.
				new StringArrayAsyncTask(activity, CommonVo.class, null, NetUtil.POST_STRING, false) {
					@Override
					public void onPostDataExecute(List<Object> result) {
						got.add(result);
					}
				}.execute(rqs);
				// After settle(1000) the task must have delivered exactly once, and the delivered
				// list must be empty.
				settle(1000);
				assertEquals(bad, 1, got.size());
				assertTrue(bad, got.get(0).isEmpty());
			}
		} finally {
			// Stopping the server in finally frees its port even when an assertion above fails.
			one.stop(0);
		}
	}
}
