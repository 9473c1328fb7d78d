/*
 * Drives the account screens end to end under Robolectric: start-up with a saved user, sign-in,
 * registration by SMS code, password reset, sign-out, profile editing and the settings pages, then
 * the input rules that stop a request before it is sent. Everything written to System.out during
 * the class is copied into serverLog, and smsCode and lastLogLine search that text for the codes
 * and requests the server printed. Steps poll with until, which keeps running the looper until a
 * condition holds or 30 seconds pass; toastAfter builds on it to read the answering toast. The
 * nested providers answer gallery, SMS inbox and contacts queries once a helper registers them.
 */
package com.garmenex.fabrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.util.PreferencesUtils;
import com.dranotix.util.TimerUtil;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.mongoVo.TutoClassifyMongoVo;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Account jobs (shared/jobs.md S1, A1..A6) through their screens against the stand-in server, then the
 * rules they rest on. The host's part: the SMS a person reads (the stand-in logs the code it "sends"),
 * the phone's gallery (a picture in DCIM/Camera answered by a MediaStore provider) and the contacts book.
 */
public class AccountJobsTest extends AppTestBase {

	/**
	 * The seed user that 13800000000 / 123456 signs in as in a1, and whose id the invite links in
	 * a6 carry.
	 */
	static final String USER1 = "5583e0a1baa4ed11bc9c0001";
	/**
	 * The seed user reached through 13900000000 after its password is reset in a3; s1 saves it as
	 * the returning user.
	 */
	static final String USER2 = "5583e0a1baa4ed11bc9c0002";
	/**
	 * Grows for the whole class and is never cleared, so searches see output from earlier tests
	 * too; writes and log() lock it so a read never sees half a write.
	 */
	private static final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	private static PrintStream stdout;

	@BeforeClass
	public static void readServerLog() throws Exception {
		stdout = System.out;
		// Each byte goes to the real stdout and to serverLog; the stream autoflushes and encodes
		// UTF-8, which log() decodes back.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				stdout.write(b);
				synchronized (serverLog) {
					serverLog.write(b);
				}
			}
		}, true, "UTF-8"));
	}

	@AfterClass
	public static void restoreStdout() {
		// Puts back the System.out saved before the tee was installed.
		System.setOut(stdout);
	}

	@Before
	public void freshPrefs() {
		// prefs are a static of the framework: point them at this test's application
		BaseActivity.mSharedPreferences = RuntimeEnvironment.getApplication()
				.getSharedPreferences(BaseActivity.PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	// ------------------------------------------------------------------ S1

	@Test
	public void s1StartUpRefreshesSavedUserAndCachesCategories() throws Exception {
		// a returning user: the guide was shown before, a signed-in user is saved
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit()
				.putString("guide_activity", "false").commit();
		// A saved user with an old nickname; the test passes only if start-up replaces it with the
		// server's copy.
		UserDetailInfoVo stale = new UserDetailInfoVo();
		stale.setUserId(USER2); // (a5 renames the first seed user)
		stale.setUserNickname("旧昵称");
		SplashActivity.setUserInfo(stale, true);
		MainActivity main = openApp();
		until("the saved user refreshed", () -> "手作阿紫".equals(savedUser().getUserNickname()));
		screenshot(main, "acc_s1_main");
		assertTrue(PreferencesUtils.getBooleanPreference("isLogin", false));
		// Start-up also caches the category list under "classifyTuto"; its first entry is checked
		// by name.
		until("the categories cached", () -> GetDataInfo.getInfo("classifyTuto") != null);
		List<?> classify = (List<?>) GetDataInfo.getInfo("classifyTuto");
		assertEquals("布艺", ((TutoClassifyMongoVo) classify.get(0)).getName());

		// a saved user the server no longer knows becomes a guest
		stale.setUserId("5583e0a1baa4ed11bc9cdead");
		SplashActivity.setUserInfo(stale, true);
		openApp();
		until("a guest", () -> !PreferencesUtils.getBooleanPreference("isLogin", true));
		assertEquals("-1", savedUser().getUserId());
	}

	// ------------------------------------------------------------------ A1

	@Test
	public void a1LogIn() throws Exception {
		// A wrong password first: the server's toast appears, the screen stays open and no sign-in
		// is recorded.
		LoginActivity login = logIn("13800000000", "654321");
		until("the server's answer", () -> ShadowToast.shownToastCount() > 0);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(PreferencesUtils.getBooleanPreference("isLogin", false));

		// The eye icon switches the password field to a visible-password input type.
		login.findViewById(R.id.iv_eye_pwd).performClick();
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) login.findViewById(R.id.et_password)).getInputType());
		screenshot(login, "acc_a1_wrong_password");

		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		until("signed in", login::isFinishing);
		assertTrue(PreferencesUtils.getBooleanPreference("isLogin", false));
		assertEquals(USER1, savedUser().getUserId());

		// "随便逛逛" from the guide goes on to the main screen as a guest
		Intent fromGuide = new Intent().putExtra("LoginActivity", "GuideActivity");
		// Opened as if from the guide, the stroll link starts the main screen without signing in.
		LoginActivity stroll = start(LoginActivity.class, fromGuide);
		stroll.findViewById(R.id.tv_stroll).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(stroll).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ A2

	@Test
	public void a2Register() throws Exception {
		String tel = "13712345678";
		// Returns the screen started after the code is checked, which for registration is the info
		// form.
		RgisterInfoActivity info = (RgisterInfoActivity) sendAndVerifyCode(tel);
		screenshot(info, "acc_a2_register_info");

		// The gallery must hold a picture before the head photo is tapped, since the album lists
		// what the provider returns.
		pictureInAlbum();
		info.findViewById(R.id.riv_head).performClick();
		// The request is captured before pickFirstPicture follows it, so the album's result can be
		// handed back to the form by receiveResult.
		Intent albumRq = shadowOf(info).peekNextStartedActivityForResult().intent;
		Activity album = pickFirstPicture(info);
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		shadowOf(info).receiveResult(albumRq, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		// Upload is asynchronous, so the test waits until the form's headPic field is no longer
		// empty.
		until("the head photo uploaded", () -> !"".equals(field(info, "headPic")));

		((EditText) info.findViewById(R.id.et_userName)).setText("小布丁");
		((EditText) info.findViewById(R.id.et_password)).setText("abc12345");
		assertEquals(info.getString(R.string.register_succese),
				toastAfter(() -> info.findViewById(R.id.btn_login).performClick()));
		assertTrue(info.isFinishing());
		assertTrue(PreferencesUtils.getBooleanPreference("isLogin", false));
		UserDetailInfoVo user = savedUser();
		assertEquals("小布丁", user.getUserNickname());
		// The actual path is the failure message, so a mismatch shows what was saved.
		assertTrue(user.getUserHeadPhoto(), user.getUserHeadPhoto().startsWith("group1/M00/00/01/"));
	}

	/** Phone, "send code" (its count-down ends, it can be sent again), the SMS code, next. */
	private Activity sendAndVerifyCode(String tel) throws Exception {
		// Tab 4 of the main radio group opens the login screen for a guest.
		MainActivity main = openApp();
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(4).performClick();
		until("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		Activity login = follow(main);
		login.findViewById(R.id.tv_Register).performClick();
		RegisterSendVerificaActivity send = (RegisterSendVerificaActivity) follow(login);
		((EditText) send.findViewById(R.id.et_tel)).setText(tel);
		TextView sendCode = (TextView) send.findViewById(R.id.tv_send_verifica);
		// tap rather than performClick, so a disabled send button would ignore it.
		tap(sendCode);
		// The first code sent to this number in the log.
		String first = smsCode(tel, 1);
		// While counting down the button shows only digits.
		until("the count-down", () -> sendCode.getText().toString().matches("\\d+"));
		screenshot(send, "acc_a2_countdown");

		// the host's clock: let the 60 s count-down run out in about a second
		Object timer = field(send, "timerUtil");
		Field countDown = TimerUtil.class.getDeclaredField("countDown");
		countDown.setAccessible(true);
		// Setting the timer's private countDown to 2 lets the count-down end in about two ticks.
		countDown.setInt(timer, 2);
		until("the count-down's end", () -> "重新获得验证码".equals(sendCode.getText().toString()));
		// Only a button re-enabled by the count-down's end can take this tap, so a second code in
		// the log proves it.
		tap(sendCode);
		// nth = 2 skips the first code to this number and reads the newer one.
		String second = smsCode(tel, 2);
		until("a new count-down", () -> sendCode.getText().toString().matches("\\d+"));
		assertNotNull(first);
		screenshot(send, "acc_a2_sent_again");

		// the SMS comes: the code is filled in from its text (the server's reply holds no code)
		smsArrives(send, second);
		// The code field must hold exactly the code the SMS text carried.
		assertEquals(second, text(send, R.id.et_verification));
		send.findViewById(R.id.btn_next).performClick();
		until("the code checked", () -> shadowOf(send).peekNextStartedActivity() != null);
		return follow(send);
	}

	/** The register screen watches the SMS inbox while it lives, and lets go of it when closed. */
	@Test
	public void registerScreenStopsWatchingSmsWhenClosed() {
		Uri inbox = Uri.parse("content://sms/");
		ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		// Counted relative to before, since other screens may still be watching the same URI.
		int before = resolver.getContentObservers(inbox).size();
		ActivityController<RegisterSendVerificaActivity> screen = Robolectric.buildActivity(RegisterSendVerificaActivity.class).setup();
		assertEquals(before + 1, resolver.getContentObservers(inbox).size());
		// The full pause, stop, destroy path must remove the observer added at setup.
		screen.pause().stop().destroy();
		assertEquals(before, resolver.getContentObservers(inbox).size());
	}

	// ------------------------------------------------------------------ A3

	@Test
	public void a3ForgotPassword() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.findViewById(R.id.tv_forget).performClick();
		FindPassWordAct find = (FindPassWordAct) follow(login);
		((EditText) find.findViewById(R.id.et_tel)).setText("13900000000");
		// no answer (the network is down): the button can be tapped again
		String api = HttpParamMethod.BASE_URL;
		// An unreachable base URL fails this one request; it is restored straight after so later
		// requests reach the server.
		HttpParamMethod.BASE_URL = "http://127.0.0.1:1/sgapp/";
		tap(find.findViewById(R.id.tv_send_verifica));
		HttpParamMethod.BASE_URL = api;
		// After a failed request the send button must be enabled again.
		assertTrue(find.findViewById(R.id.tv_send_verifica).isEnabled());
		tap(find.findViewById(R.id.tv_send_verifica));
		((EditText) find.findViewById(R.id.et_verification)).setText(smsCode("13900000000", 1));
		find.findViewById(R.id.btn_next).performClick();
		until("the code checked", () -> shadowOf(find).peekNextStartedActivity() != null);
		ResetPassWordAct reset = (ResetPassWordAct) follow(find);
		((EditText) reset.findViewById(R.id.et_password)).setText("new789");
		((EditText) reset.findViewById(R.id.et_password_again)).setText("new789");
		screenshot(reset, "acc_a3_reset");
		assertEquals(reset.getString(R.string.resetPasswordOk),
				toastAfter(() -> reset.findViewById(R.id.btn_ok).performClick()));
		// A successful reset closes both the find and reset screens.
		assertTrue(find.isFinishing() && reset.isFinishing());

		// Counting toasts from here keeps the reset toast from being taken as the login answer.
		int shown = ShadowToast.shownToastCount();
		logIn("13900000000", "abc123");
		until("the server's answer", () -> ShadowToast.shownToastCount() > shown);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// The old password is refused, then the new one signs in as USER2.
		assertFalse(PreferencesUtils.getBooleanPreference("isLogin", false));
		LoginActivity again = logIn("13900000000", "new789");
		until("signed in", again::isFinishing);
		assertTrue(PreferencesUtils.getBooleanPreference("isLogin", false));
		assertEquals(USER2, savedUser().getUserId());
	}

	// ------------------------------------------------------------------ A4

	@Test
	public void a4LogOut() throws Exception {
		MySetActivity set = settings();
		screenshot(set, "acc_a4_settings");
		set.findViewById(R.id.set_logout).performClick();
		// Sign-out asks first; the positive button confirms it.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(300);
		assertFalse(PreferencesUtils.getBooleanPreference("isLogin", true));
		// After sign-out the saved user is the guest, with id "-1".
		assertEquals("-1", savedUser().getUserId());
		assertTrue(set.isFinishing());
		// Sign-out closes settings and starts the login screen.
		Activity login = follow(set);
		assertTrue(login instanceof LoginActivity);
		screenshot(login, "acc_a4_login");
	}

	// ------------------------------------------------------------------ A5

	@Test
	public void a5EditProfile() throws Exception {
		MySetActivity set = settings();
		set.findViewById(R.id.set_personal_data).performClick();
		MyInformationActivity info = (MyInformationActivity) follow(set);

		info.findViewById(R.id.edit_nickname).performClick();
		// Each edit screen is started for a result that must be handed back with receiveResult, so
		// the request is taken before follow.
		ShadowActivity.IntentForResult rq = shadowOf(info).peekNextStartedActivityForResult();
		Activity nick = follow(info);
		((EditText) nick.findViewById(R.id.edit)).setText("布艺达人小七");
		nick.findViewById(R.id.iv_save).performClick();
		until("the nickname saved", nick::isFinishing);
		shadowOf(info).receiveResult(rq.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());

		info.findViewById(R.id.edit_personality).performClick();
		rq = shadowOf(info).peekNextStartedActivityForResult();
		Activity sign = follow(info);
		((EditText) sign.findViewById(R.id.edit)).setText("一针一线都是生活");
		sign.findViewById(R.id.iv_save).performClick();
		until("the signature saved", sign::isFinishing);
		shadowOf(info).receiveResult(rq.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		// The nickname is shown once its result reaches the profile.
		assertEquals("布艺达人小七", text(info, R.id.edit_nickname_text));

		pictureInAlbum();
		info.findViewById(R.id.edit_headphoto).performClick();
		// For the head photo the album does not finish; pickFirstPicture returns the square edit
		// screen it starts.
		PhotoSquareEditActivity square = (PhotoSquareEditActivity) pickFirstPicture(info);
		screenshot(square, "acc_a5_square");
		assertEquals("保存成功", toastAfter(() -> square.findViewById(R.id.iv_save).performClick()));
		// the app opens the profile again: it shows what was saved
		MyInformationActivity again = (MyInformationActivity) follow(square);
		screenshot(again, "acc_a5_profile_again");
		assertEquals("布艺达人小七", text(again, R.id.edit_nickname_text));
		assertEquals("一针一线都是生活", text(again, R.id.edit_personality_text));
		assertTrue(savedUser().getUserHeadPhoto().startsWith("group1/M00/00/01/"));
	}

	// ------------------------------------------------------------------ A6

	@Test
	public void a6Settings() throws Exception {
		// 3000 bytes in the cache dir so the shown size cannot read "0.00B" before wiping.
		File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
		FileOutputStream out = new FileOutputStream(junk);
		out.write(new byte[3000]);
		out.close();
		MySetActivity set = settings();
		assertNotEquals("0.00B", text(set, R.id.set_wipe_cache_size));
		set.findViewById(R.id.set_wipe_cache).performClick();
		until("the cache wiped", () -> "0.00B".equals(text(set, R.id.set_wipe_cache_size)));
		// Wiping removes files, not only the shown size.
		assertFalse(junk.exists());

		set.findViewById(R.id.set_about).performClick();
		Activity about = follow(set);
		assertEquals("版本号：v1.0", text(about, R.id.tv2));
		screenshot(about, "acc_a6_about");
		about.findViewById(R.id.tv4).performClick();
		assertTrue(follow(about) instanceof ProtocolActivity);

		set.findViewById(R.id.set_Invite_Friends).performClick();
		Activity invite = follow(set);
		// The recorded shares are cleared so indices 0 and 1 are the two taps below.
		UMSocialService.shares.clear();
		invite.findViewById(R.id.rel1).performClick();
		invite.findViewById(R.id.rel2).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.shares.get(0).platform);
		assertEquals(SHARE_MEDIA.QQ, UMSocialService.shares.get(1).platform);
		assertTrue(UMSocialService.shares.get(1).targetUrl.endsWith("uid=" + USER1));
		// The contacts provider must be registered before the third option reads the picked
		// contact.
		Robolectric.setupContentProvider(ContactsBook.class, ContactsContract.AUTHORITY);
		invite.findViewById(R.id.rel3).performClick();
		Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(invite).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS is addressed as name:number, both read from ContactsBook.
		assertEquals("smsto:王小花:13611112222", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").endsWith("uid=" + USER1));

		set.findViewById(R.id.set_feedback).performClick();
		Activity feedback = follow(set);
		assertTrue(feedback instanceof FeedBackActivity);
		((EditText) feedback.findViewById(R.id.edit1)).setText("希望多些编织教程");
		((EditText) feedback.findViewById(R.id.edit2)).setText("13800000000");
		screenshot(feedback, "acc_a6_feedback");
		assertEquals("提交成功", toastAfter(() -> feedback.findViewById(R.id.iv_save).performClick()));
		assertTrue(feedback.isFinishing());
		// The request the server logged for the feedback must carry the signed-in user's id and
		// the typed text.
		String said = lastLogLine("意见反馈");
		assertTrue(said, said.contains("\"userId\":\"" + USER1 + "\"") && said.contains("希望多些编织教程"));
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void wrongCodeBadNameAndDifferentPasswordsAreRefused() throws Exception {
		// a wrong SMS code goes no further
		RegisterSendVerificaActivity send = start(RegisterSendVerificaActivity.class, new Intent());
		((EditText) send.findViewById(R.id.et_tel)).setText("13755556666");
		tap(send.findViewById(R.id.tv_send_verifica));
		String code = smsCode("13755556666", 1);
		((EditText) send.findViewById(R.id.et_verification)).setText(code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", toastAfter(() -> send.findViewById(R.id.btn_next).performClick()));
		// No next screen is started after a wrong code.
		assertNull(shadowOf(send).getNextStartedActivity());

		// names against MatchUtils' rules are refused before any request (a request shows the wait dialog)
		Intent rq = new Intent().putExtra("userTel", "13755550000").putExtra("code", "123456");
		// Opened directly with the extras the code step would pass.
		RgisterInfoActivity info = start(RgisterInfoActivity.class, rq);
		((EditText) info.findViewById(R.id.et_password)).setText("abc12345");
		// Each name is paired with the toast it must produce: too short, a bad character, all
		// digits.
		String[][] names = { { "布", "用户名不能少于两个字符" }, { "布艺!", info.getString(R.string.nomatch_username) },
				{ "20150618", info.getString(R.string.nomatch_usernameisallum) } };
		// The wait dialog shows with each request, so an unchanged dialog count proves no request
		// was made.
		int dialogs = ShadowDialog.getShownDialogs().size();
		for (String[] n : names) {
			((EditText) info.findViewById(R.id.et_userName)).setText(n[0]);
			info.findViewById(R.id.btn_login).performClick();
			assertEquals(n[0], n[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// two new passwords that differ are refused
		ResetPassWordAct reset = start(ResetPassWordAct.class, new Intent().putExtra("userAccount", "布艺小铺"));
		((EditText) reset.findViewById(R.id.et_password)).setText("abc123");
		((EditText) reset.findViewById(R.id.et_password_again)).setText("abd123");
		// Exactly one toast and no dialog: the mismatch is caught before any request.
		int shown = ShadowToast.shownToastCount();
		dialogs = ShadowDialog.getShownDialogs().size();
		reset.findViewById(R.id.btn_ok).performClick();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(reset.getString(R.string.input_password_different), ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	// ------------------------------------------------------------------ the host's part and steps

	/** Signed in as the first seed user, the app started, "me" tab, the settings button. */
	static MySetActivity settings() throws Exception {
		// Signs in first, since the "me" tab shows the settings button only to a signed-in user.
		LoginActivity login = logIn();
		until("signed in", login::isFinishing);
		MainActivity main = openApp();
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(4).performClick();
		until("my page", () -> main.findViewById(R.id.iv_set) != null);
		main.findViewById(R.id.iv_set).performClick();
		return (MySetActivity) follow(main);
	}

	/** A finger's tap: unlike performClick it does nothing on a view that is disabled or not clickable. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down then up at (2, 2), 30 ms apart, so the view's own touch handling decides whether to
		// click.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 2, 2, 0));
		settle();
	}

	/** The album (opened by {@code caller}) shows the gallery's picture; the user picks it. */
	static Activity pickFirstPicture(Activity caller) throws Exception {
		MyPhotoAlbumActivity album = (MyPhotoAlbumActivity) follow(caller);
		GridView grid = (GridView) album.findViewById(R.id.gv_myphotoAlbum);
		// Waits for at least two grid children, then clicks the image in the second one.
		until("the gallery shown", () -> grid.getChildCount() > 1);
		grid.getChildAt(1).findViewById(R.id.image_view).performClick();
		until("the picture picked", () -> album.isFinishing() || shadowOf(album).peekNextStartedActivity() != null);
		// The album finishes with a result when the picture is the answer; otherwise it has
		// started another screen, which is returned.
		return album.isFinishing() ? album : follow(album);
	}

	/** The phone's gallery holds one photo in DCIM/Camera. */
	static File pictureInAlbum() throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		File f = new File(dir, "IMG_20150618_101010.jpg");
		// A 200 by 160 solid-colour bitmap saved as JPEG at quality 90 gives the album a real file
		// to load.
		Bitmap b = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3F8FCF);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.path = f.getAbsolutePath();
		// Registered under the media store authority, so the app's gallery queries reach Gallery
		// and get this file's path.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		return f;
	}

	static UserDetailInfoVo savedUser() {
		return (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
	}

	/** The nth code the stand-in "sent" by SMS to tel (it logs it in place of sending), read as the user reads the SMS. */
	static String smsCode(String tel, int nth) throws Exception {
		Pattern p = Pattern.compile("tel=" + tel + " code=(\\d+)");
		// Counts every match for this number until at least nth exist, so the nth code has been
		// logged.
		until("SMS " + nth + " to " + tel, () -> {
			Matcher m = p.matcher(log());
			int n = 0;
			while (m.find()) {
				n++;
			}
			return n >= nth;
		});
		Matcher m = p.matcher(log());
		// A fresh matcher advanced nth times lands on the nth match, whose digit group is the
		// code.
		for (int i = 0; i < nth; i++) {
			m.find();
		}
		return m.group(1);
	}

	/** The host delivers the service's SMS holding the code to the phone's inbox, which tells its watchers. */
	static void smsArrives(Activity on, String code) {
		// The SMS text with the code, which the register screen reads when told the inbox changed.
		SmsInbox.body = "【我的手艺】您的注册验证码是" + code + "，10分钟内有效。";
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		// Notifies the inbox URI so content observers watching the SMS URIs run and read the body
		// from SmsInbox.
		on.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		settle(300);
	}

	/** Waits (letting requests answer and the looper run) until done holds. */
	static void until(String what, Callable<Boolean> done) throws Exception {
		// A 30-second deadline; when it passes the assertion fails, naming what was awaited.
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			// Between checks settle(100) lets pending requests answer and the main looper run.
			settle(100);
		}
	}

	/** Does what the user does, waits for the toast that answers it and gives its text. */
	static String toastAfter(Runnable action) throws Exception {
		// The count before the action keeps an older toast from being taken as the answer.
		int shown = ShadowToast.shownToastCount();
		action.run();
		until("a toast", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	static String log() {
		synchronized (serverLog) {
			return new String(serverLog.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	static String lastLogLine(String part) {
		String found = null;
		// Keeps overwriting found, so the last matching line wins; null when no line matches.
		for (String line : log().split("\n")) {
			if (line.contains(part)) {
				found = line;
			}
		}
		return found;
	}

	static Object field(Object o, String name) throws Exception {
		// Looks only at fields declared by the object's own runtime class, not inherited ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The phone's media store: one picture. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED });
			// The row holds id 1, the file path and a modification time in seconds.
			c.addRow(new Object[] { 1, path, System.currentTimeMillis() / 1000 });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The phone's SMS inbox: the service's latest text. */
	public static class SmsInbox extends Gallery {
		/**
		 * Set by smsArrives before the provider is registered; each query returns it as the single
		 * row.
		 */
		static String body;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { "body" });
			c.addRow(new Object[] { body });
			return c;
		}
	}

	/** The phone's contacts: 王小花 (contact 7) with one number. */
	public static class ContactsBook extends Gallery {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Phone number lookups get a number only when the selection is exactly "<contact id
			// column> = 7"; other selections get an empty cursor.
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
					c.addRow(new Object[] { "13611112222" });
				}
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME });
			// Any other query returns one contact whose id is the URI's last segment, under the
			// same display name.
			c.addRow(new Object[] { uri.getLastPathSegment(), "王小花" });
			return c;
		}
	}
}
