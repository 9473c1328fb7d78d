package com.garmenex.fabrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranotix.activity.BaseActivity;
import com.garmenex.fabrics.fragment.CourseFragment;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.manager.FragmentAddManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Tutorial jobs (shared/jobs.md T1-T3, P6) from the app's start against the stand-in server, then the
 * rules they rest on. Each test uses its own category or tutorials, so the order does not matter.
 */
public class TutorialJobsTest extends AppTestBase {

	private static final String ME = "5583e0a1baa4ed11bc9c0001";
	private static final String HER = "5583e0a1baa4ed11bc9c0002";
	private static final String PIC = "group1/M00/00/0A/seedTuto";
	/** 干花书签 in 其他, one step, used by no job test */
	private static final String BOOKMARK = "5584a1c0baa4ed11bc9c0502";
	private static final String OTHER = "5583d252baa4ed11bc9c3414";

	@Before
	public void freshStart() {
		// static state of an earlier test's app
		BaseActivity.mSharedPreferences = null;
		FragmentAddManager.manager = null;
		if (FragmentAddManager.fragments != null) {
			FragmentAddManager.fragments.clear();
		}
		FragmentAddManager.setClearFragment();
	}

	/** T1: the tabs are the server's categories; a page pulls tutorials one by one; a guest is sent to log in; a signed-in user likes a row; the comment icon carries the row's picture. */
	@Test
	public void t1CategoriesAndFeeds() throws Exception {
		ActivityController<MainActivity> c = startToTutorials();
		MainActivity main = c.get();
		assertEquals("[布艺, 饰品, 编织, 纸艺, 其他, 刺绣, 串珠, 软陶]", tabTitles(main).toString());

		View page = page(main, 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv).getVisibility());
		drag(page.findViewById(R.id.iv));
		pull(page);
		assertEquals("[手缝小兔子布偶, 零基础布艺收纳袋]", titles(page).toString());

		row(page, 0).findViewById(R.id.iv_zan).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		logIn();
		c.pause().resume();
		row(page, 1).findViewById(R.id.iv_zan).performClick(); // 零基础布艺收纳袋, liked by HER
		await();
		assertEquals("2", text(row(page, 1), R.id.tv_zan));
		assertEquals(1, detail("5584a1c0baa4ed11bc9c0101", ME).getIntValue("isBePari"));
		shot(row(page, 1), "t1_feed_row_liked");

		row(page, 0).findViewById(R.id.iv_comment).performClick();
		Intent comment = shadowOf(main).getNextStartedActivity();
		assertEquals(TutoCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("5584a1c0baa4ed11bc9c0102", comment.getStringExtra("tutoId"));
		assertEquals(PIC + "0102s1.jpg", comment.getStringExtra("pic"));
	}

	/** T2: the details show author, title, steps, likers and comments page by page; like, collect, share, author's page; the feed row shows the new state on return. */
	@Test
	public void t2TutorialDetails() throws Exception {
		String cup = "5584a1c0baa4ed11bc9c0301"; // 钩针杯套 by HER, 5 steps
		for (int i = 1; i <= 21; i++) {
			post("tuto/commenttuto", "userId", HER, "tutoId", cup, "classifyId", "5583d252baa4ed11bc9c3410", "content", "第" + i + "条");
		}
		ActivityController<MainActivity> c = startToTutorials();
		MainActivity main = c.get();
		logIn();
		c.pause().resume();
		View page = page(main, 2);
		drag(page.findViewById(R.id.iv));
		ListView feed = (ListView) page.findViewById(R.id.find_lv);
		feed.performItemClick(row(page, 0), 1, 0);
		Activity details = go(main);
		screenshot(details, "t2_details");
		assertEquals("钩针杯套", text(details, R.id.tv_head));
		assertEquals("手作阿紫", text(details, R.id.tv_name));
		ListView steps = (ListView) details.findViewById(R.id.list);
		assertEquals(5, steps.getAdapter().getCount());
		ListView comments = (ListView) details.findViewById(R.id.list_comment);
		assertEquals(10, comments.getAdapter().getCount());
		assertEquals("0", text(details, R.id.tv_zan));
		assertEquals(0, ((ViewGroup) details.findViewById(R.id.grid)).getChildCount());

		scrollToBottom(details);
		assertEquals(20, comments.getAdapter().getCount());

		details.findViewById(R.id.ra2).performClick(); // like
		details.findViewById(R.id.ra4).performClick(); // collect
		await();
		assertEquals("1", text(details, R.id.tv_zan));
		JSONObject now = detail(cup, ME);
		assertEquals(1, now.getIntValue("isBePari"));
		assertEquals(0, now.getIntValue("isBeCollect")); // collected in the seed, now uncollected

		details.findViewById(R.id.ra5).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_wxfriend));
		ShadowDialog.getLatestDialog().dismiss();
		details.findViewById(R.id.tv_name).performClick();
		Intent author = shadowOf(details).getNextStartedActivity();
		assertEquals(HomepageActivity.class.getName(), author.getComponent().getClassName());
		assertEquals(HER, author.getStringExtra("HomepageActivity"));

		back(main, details);
		View row = row(page, 0);
		assertEquals("1", text(row, R.id.tv_zan));
		assertEquals("21", text(row, R.id.tv_comment));
		shot(row, "t2_feed_row_after");
	}

	/** T2: a tutorial whose steps list is empty still opens the share menu. */
	@Test
	public void t2ShareWithoutSteps() throws Exception {
		JSONObject stored = null;
		for (JSONObject t : TutorialJobsTest.<List<JSONObject>> store("tutos")) {
			if (BOOKMARK.equals(t.getString("id"))) {
				stored = t;
			}
		}
		Object steps = stored.put("steps", new JSONArray());
		try {
			startToTutorials();
			Activity details = open(CourseDetailsActivity.class, new Intent()
					.putExtra("CourseDetailsActivity_tutoId", BOOKMARK).putExtra("CourseDetailsActivity_classifyId", OTHER));
			assertEquals(0, ((ListView) details.findViewById(R.id.list)).getAdapter().getCount());
			details.findViewById(R.id.ra5).performClick();
			assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_wxfriend));
		} finally {
			stored.put("steps", steps);
		}
	}

	/** T3: a comment and a reply sent from TutoCommentActivity show on the details screen. */
	@Test
	public void t3Comments() throws Exception {
		Activity details = openDetails(1, false); // 饰品: 串珠小耳环 by HER
		details.findViewById(R.id.ra3).performClick();
		Activity write = go(details);
		((TextView) write.findViewById(R.id.edit)).setText("好看，收藏了");
		write.findViewById(R.id.tv_send).performClick();
		await();
		back(details, write);
		ListView comments = (ListView) details.findViewById(R.id.list_comment);
		assertEquals(1, comments.getAdapter().getCount());
		assertEquals("好看，收藏了", text(comments.getChildAt(0), R.id.tv_commContent));

		comments.performItemClick(comments.getChildAt(0), 0, 0);
		Activity reply = go(details);
		assertEquals("回复：布艺小铺", ((TextView) reply.findViewById(R.id.edit)).getHint().toString());
		((TextView) reply.findViewById(R.id.edit)).setText("谢谢");
		reply.findViewById(R.id.tv_send).performClick();
		await();
		back(details, reply);
		assertEquals(2, comments.getAdapter().getCount());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			shown.add(text(comments.getChildAt(i), R.id.tv_commContent));
		}
		assertTrue(shown.toString(), shown.contains("回复布艺小铺谢谢"));
		shot(comments, "t3_comments");
	}

	/** T3: a comment the server could not be reached for leaves send usable; sending again goes through. */
	@Test
	public void t3SendAgainAfterFailure() throws Exception {
		startToTutorials();
		logIn();
		Activity write = open(TutoCommentActivity.class, new Intent().putExtra("tutoId", BOOKMARK)
				.putExtra("classifyId", OTHER).putExtra("pic", PIC + "0502s1.jpg"));
		((TextView) write.findViewById(R.id.edit)).setText("夹在书里正好");
		String base = HttpParamMethod.BASE_URL;
		HttpParamMethod.BASE_URL = "http://127.0.0.1:1/"; // the server is out of reach
		try {
			write.findViewById(R.id.tv_send).performClick();
			await();
		} finally {
			HttpParamMethod.BASE_URL = base;
		}
		assertTrue(write.findViewById(R.id.tv_send).isEnabled());
		write.findViewById(R.id.tv_send).performClick();
		await();
		assertTrue(write.isFinishing());
		assertEquals("夹在书里正好", comments(BOOKMARK, ME).getJSONObject(0).getString("content"));
	}

	/** P6: a step picture opens the picture viewer at that picture, "n/N", and swiping moves on. */
	@Test
	public void p6PictureViewer() throws Exception {
		// 纸艺 (CourseFragment_four): 衍纸贺卡, 3 steps, drawn in the three-picture row
		Activity details = openDetails(3, true);
		ListView steps = (ListView) details.findViewById(R.id.list);
		steps.performItemClick(steps.getChildAt(1), 1, 0);
		Activity viewer = go(details);
		assertEquals(PostPhotoActivity.class, viewer.getClass());
		assertEquals(3, viewer.getIntent().getStringArrayExtra("imageUrls").length);
		assertEquals(PIC + "0402s2.jpg", viewer.getIntent().getStringArrayExtra("imageUrls")[1]);
		assertEquals("2/3", text(viewer, R.id.tv_topbar));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewer);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		await();
		assertEquals("3/3", text(viewer, R.id.tv_topbar));
		screenshot(viewer, "p6_viewer");
	}

	/** The next tutorial and the older pages follow the cursor: every tutorial once, newest first, then "暂无新数据". */
	@Test
	public void cursorRevealsEachTutorialOnce() throws Exception {
		ActivityController<MainActivity> first = startToTutorials();
		MainActivity main = first.get();
		View page = page(main, 5); // 刺绣: 12 tutorials, CourseFragment_six
		drag(page.findViewById(R.id.iv));
		for (int i = 0; i < 11; i++) {
			pull(page);
		}
		pull(page);
		assertEquals("暂无新数据", ShadowToast.getTextOfLatestToast());
		List<String> pulled = titles(page);
		assertEquals(12, new HashSet<String>(pulled).size());
		assertEquals("刺绣：绷框收边", pulled.get(0));
		assertEquals("刺绣入门：平针", pulled.get(11));
		screenshot(main, "rule_cursor_pulled");

		// a second start: the page loads the saved newest and older ones, 10 a page, then the rest
		first.destroy();
		FragmentAddManager.setClearFragment();
		MainActivity again = startToTutorials().get();
		View reopened = page(again, 5);
		ListView list = (ListView) reopened.findViewById(R.id.find_lv);
		assertEquals(10, titles(reopened).size());
		View foot = list.findViewById(R.id.views_foot_tip);
		assertEquals(View.VISIBLE, foot.getVisibility());
		((View) foot.getParent()).performClick();
		await();
		assertEquals(pulled, titles(reopened));
		assertFalse(foot.getVisibility() == View.VISIBLE);
	}

	/** A like toggles and counts on the server and in the row (CourseFragment_eight), and a comment from a row counts there. */
	@Test
	public void likeTogglesAndCounts() throws Exception {
		ActivityController<MainActivity> c = startToTutorials();
		MainActivity main = c.get();
		logIn();
		c.pause().resume();
		View page = page(main, 7); // 软陶: 软陶小蘑菇 by HER, CourseFragment_eight
		drag(page.findViewById(R.id.iv));
		String tuto = "5584a1c0baa4ed11bc9c0801";
		row(page, 0).findViewById(R.id.iv_zan).performClick();
		await();
		assertEquals("1", text(row(page, 0), R.id.tv_zan));
		assertEquals(1, detail(tuto, ME).getIntValue("isBePari"));
		assertEquals(1L, detail(tuto, ME).getLongValue("tutoPariUserCount"));
		row(page, 0).findViewById(R.id.iv_zan).performClick();
		await();
		assertEquals("0", text(row(page, 0), R.id.tv_zan));
		assertEquals(0, detail(tuto, ME).getIntValue("isBePari"));

		row(page, 0).findViewById(R.id.iv_comment).performClick();
		Activity write = go(main);
		((TextView) write.findViewById(R.id.edit)).setText("可爱");
		write.findViewById(R.id.tv_send).performClick();
		await();
		back(main, write);
		assertEquals("1", text(row(page, 0), R.id.tv_comment));
	}

	/** A comment is liked once, by the one who taps; only one's own comment shows the delete button and is deleted. */
	@Test
	public void onlyOwnCommentDeletes() throws Exception {
		String hers = "5584a1c0baa4ed11bc9c0202"; // 布艺发圈 by ME, 饰品
		String cls = "5583d252baa4ed11bc9c340f";
		post("tuto/commenttuto", "userId", HER, "tutoId", hers, "classifyId", cls, "content", "她的评论");
		post("tuto/commenttuto", "userId", ME, "tutoId", hers, "classifyId", cls, "content", "我的评论");
		Activity details = openDetails(1, true); // the newer of the two: 布艺发圈
		ListView comments = (ListView) details.findViewById(R.id.list_comment);
		View mine = commentRow(comments, "我的评论");
		View other = commentRow(comments, "她的评论");
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_likeCount).getVisibility());
		assertEquals(View.VISIBLE, other.findViewById(R.id.tv_likeCount).getVisibility());

		other.findViewById(R.id.view_click).performClick();
		await();
		assertEquals("1", text(commentRow(comments, "她的评论"), R.id.tv_likeCount));
		commentRow(comments, "她的评论").findViewById(R.id.view_click).performClick();
		await();
		assertEquals("1", text(commentRow(comments, "她的评论"), R.id.tv_likeCount));
		for (Object o : comments(hers, ME)) {
			JSONObject x = (JSONObject) o;
			assertEquals(x.getString("content"), HER.equals(x.getString("userId")) ? 1 : 0, x.getIntValue("isBePari"));
			assertEquals(x.getString("content"), HER.equals(x.getString("userId")) ? 1 : 0, x.getIntValue("pariCount"));
		}

		commentRow(comments, "我的评论").findViewById(R.id.view_click).performClick();
		await();
		assertEquals(1, comments.getAdapter().getCount());
		assertEquals(1, comments(hers, ME).size());
		assertEquals("她的评论", comments(hers, ME).getJSONObject(0).getString("content"));
		shot(comments, "rule_comment_deleted");
	}

	/**
	 * Every tab (all nine feeds) draws tutorials of 0, 2 and 6 pictures; a tenth category gets no tab; after the
	 * screen is rebuilt, the restored tabs still load their own category.
	 */
	@Test
	public void oddPictureCountsInEveryTab() throws Exception {
		List<JSONObject> tutos = store("tutos");
		JSONArray classify = store("classify");
		List<JSONObject> oldTutos = new ArrayList<JSONObject>(tutos);
		List<Object> oldClassify = new ArrayList<Object>(classify);
		try {
			classify.add(obj("id", "5583d252baa4ed11bc9c3418", "name", "木艺"));
			classify.add(obj("id", "5583d252baa4ed11bc9c3419", "name", "皮艺"));
			for (int i = 0; i < 9; i++) { // each category's oldest: none, two, then six pictures
				String cls = classify.getJSONObject(i).getString("id");
				tutos.add(0, tuto("odd" + i + "6", cls, "六图" + i, 6));
				tutos.add(0, tuto("odd" + i + "2", cls, "两图" + i, 2));
				tutos.add(0, tuto("odd" + i + "0", cls, "无图" + i, 0));
			}
			ActivityController<MainActivity> c = startToTutorials();
			List<String> tabs = tabTitles(c.get());
			assertEquals(9, tabs.size());
			assertEquals("木艺", tabs.get(8));
			for (int i = 0; i < 9; i++) {
				View page = page(c.get(), i);
				drag(page.findViewById(R.id.iv));
				pull(page);
				pull(page);
				assertEquals(Arrays.asList("六图" + i, "两图" + i, "无图" + i), titles(page));
				assertNotNull(row(page, 0).findViewById(R.id.pic5));
				assertNotNull(row(page, 1).findViewById(R.id.pic));
				assertNotNull(row(page, 2).findViewById(R.id.pic));
			}
			shot(page(c.get(), 8).findViewById(R.id.find_lv), "rule_odd_picture_counts");

			c.recreate();
			await();
			assertEquals(Arrays.asList("六图1", "两图1", "无图1"), titles(page(c.get(), 1)));
		} finally {
			tutos.clear();
			tutos.addAll(oldTutos);
			classify.clear();
			classify.addAll(oldClassify);
		}
	}

	/**
	 * In every tab, load-more appends to the same list where it stands, and the details and comment screens'
	 * results reach the tapped row after it was scrolled off screen.
	 */
	@Test
	public void loadMoreAndReturnsKeepTheirRows() throws Exception {
		List<JSONObject> tutos = store("tutos");
		JSONArray classify = store("classify");
		List<JSONObject> oldTutos = new ArrayList<JSONObject>(tutos);
		List<Object> oldClassify = new ArrayList<Object>(classify);
		String[] newest = { "courseFind", "courseDIY", "courseFabrics", "courseClothArt", "courseFur", "coursePolymer",
				"courseCate", "courseJewelry", "courseWoodArt" };
		try {
			classify.add(obj("id", "5583d252baa4ed11bc9c3418", "name", "木艺"));
			for (int i = 0; i < 9; i++) { // twelve newest tutorials each, the newest saved as seen before
				String cls = classify.getJSONObject(i).getString("id");
				for (int n = 1; n <= 12; n++) {
					tutos.add(tuto("more" + i + "_" + n, cls, "新" + i + "-" + n, 3));
				}
				RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFERENCE_NAME, Context.MODE_PRIVATE)
						.edit().putString(newest[i], "more" + i + "_12").commit();
			}
			ActivityController<MainActivity> c = startToTutorials();
			MainActivity main = c.get();
			logIn();
			c.pause().resume();
			for (int i = 0; i < 9; i++) {
				String cls = classify.getJSONObject(i).getString("id");
				View page = page(main, i);
				ListView list = (ListView) page.findViewById(R.id.find_lv);
				assertEquals(10, titles(page).size());
				phone(list, 6);
				Object adapter = list.getAdapter();
				((View) list.findViewById(R.id.views_foot_tip).getParent()).performClick();
				await();
				lay(list);
				assertSame(adapter, list.getAdapter());
				assertEquals(6, list.getFirstVisiblePosition());
				assertTrue(list.getCount() - 2 > 10);

				// the details like the first row and see a new comment; the list is scrolled on meanwhile
				phone(list, 0);
				list.performItemClick(list.getChildAt(1), 1, 0);
				post("tuto/commenttuto", "userId", HER, "tutoId", "more" + i + "_12", "classifyId", cls, "content", "好看");
				Activity details = go(main);
				details.findViewById(R.id.ra2).performClick();
				await();
				phone(list, list.getCount() - 1);
				back(main, details);
				phone(list, 0);
				assertEquals("1", text(list.getChildAt(1), R.id.tv_zan));
				assertEquals("1", text(list.getChildAt(1), R.id.tv_comment));

				// a comment written from the first row, returning to a list scrolled on
				list.getChildAt(1).findViewById(R.id.iv_comment).performClick();
				Activity write = go(main);
				((TextView) write.findViewById(R.id.edit)).setText("学会了");
				write.findViewById(R.id.tv_send).performClick();
				await();
				phone(list, list.getCount() - 1);
				back(main, write);
				phone(list, 0);
				assertEquals("2", text(list.getChildAt(1), R.id.tv_comment));
			}
		} finally {
			tutos.clear();
			tutos.addAll(oldTutos);
			classify.clear();
			classify.addAll(oldClassify);
		}
	}

	// ------------------------------------------------------------------ helpers

	/** One of the stand-in server's stores, to add to in a test (and put back after it). */
	@SuppressWarnings("unchecked")
	private static <T> T store(String name) throws Exception {
		return (T) AccountJobsTest.field(server, name);
	}

	/** A tutorial by HER with the given number of steps, one picture each. */
	private static JSONObject tuto(String id, String classifyId, String title, int steps) {
		JSONArray s = new JSONArray();
		for (int k = 1; k <= steps; k++) {
			s.add(obj("content", "第" + k + "步", "picUrl", PIC + "0101s1.jpg"));
		}
		return obj("id", id, "classifyId", classifyId, "userId", HER, "tutoTitle", title, "steps", s);
	}

	/** Lays the feed out as on a phone's screen (a few rows), scrolled to list position p. */
	private static void phone(ListView list, int p) {
		lay(list); // a new size keeps the first row shown, so the size comes before the selection
		list.setSelection(p);
		lay(list);
	}

	/** Lays the feed out as on a phone's screen, where it stands. */
	private static void lay(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** Splash (first start: guide) → MainActivity → tutorial tab, as a new user. */
	private static ActivityController<MainActivity> startToTutorials() throws Exception {
		Activity splash = open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
			Activity guide = open(GuideActivity.class, next);
			guide.findViewById(R.id.btn_guide_enter).performClick();
			next = shadowOf(guide).getNextStartedActivity();
		}
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
		await();
		((ViewGroup) c.get().findViewById(R.id.radiogroup_main)).getChildAt(3).performClick();
		await();
		return c;
	}

	/** Runs the looper until the app's requests have answered and 2 s of its clock passed without any. */
	private static void await() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		for (int quiet = 0; quiet < 40 && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		await();
		return activity;
	}

	/** Starts the activity that {@code from} asked for last. */
	@SuppressWarnings("unchecked")
	private static Activity go(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
	}

	/** Signed in, opens the details of the oldest tutorial of a tab, or of the next one. */
	private static Activity openDetails(int tab, boolean next) throws Exception {
		ActivityController<MainActivity> c = startToTutorials();
		logIn();
		c.pause().resume();
		View page = page(c.get(), tab);
		drag(page.findViewById(R.id.iv));
		if (next) {
			pull(page);
		}
		((ListView) page.findViewById(R.id.find_lv)).performItemClick(row(page, 0), 1, 0);
		return go(c.get());
	}

	private static List<String> tabTitles(MainActivity main) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	/** Taps tab i and returns the view of its feed page. */
	private static View page(MainActivity main, int i) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
		strip.getChildAt(i).performClick();
		await();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof CourseFragment) {
				String[] names = { "one", "two", "thr", "four", "five", "six", "seven", "eight", "nine" };
				for (Fragment p : f.getChildFragmentManager().getFragments()) {
					if (p != null && p.getClass().getSimpleName().equals("CourseFragment_" + names[i])) {
						return p.getView();
					}
				}
			}
		}
		throw new AssertionError("no page " + i);
	}

	/** A finger dragged 200 px down over the view. */
	private static void drag(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 100);
		touch(v, MotionEvent.ACTION_UP, 300);
		await();
	}

	/** Pulls the page's list down and lets go. */
	private static void pull(View page) {
		View list = page.findViewById(R.id.find_lv);
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_MOVE, 700);
		touch(list, MotionEvent.ACTION_UP, 700);
		await();
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Row r of the page's feed as drawn (child 0 is the pull header). */
	private static View row(View page, int r) {
		ListView list = (ListView) page.findViewById(R.id.find_lv);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
		return list.getChildAt(1 + r - list.getFirstVisiblePosition());
	}

	/** Titles of all rows the feed holds, top first. */
	private static List<String> titles(View page) {
		ListView list = (ListView) page.findViewById(R.id.find_lv);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount() - 2; i++) {
			titles.add(text(row(page, i), R.id.tv_conent));
		}
		return titles;
	}

	private static View commentRow(ListView comments, String content) {
		comments.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		comments.layout(0, 0, 480, 4000);
		for (int i = 0; i < comments.getChildCount(); i++) {
			if (content.equals(text(comments.getChildAt(i), R.id.tv_commContent))) {
				return comments.getChildAt(i);
			}
		}
		throw new AssertionError("no comment " + content);
	}

	/** Scrolls the details' scroll view to its end, as a finger would. */
	private static void scrollToBottom(Activity details) {
		details.findViewById(R.id.scrollView).scrollTo(0, 100000);
		await();
	}

	/** The child leaves (back key or send) and its result reaches the screen that started it. */
	private static void back(Activity parent, Activity child) {
		if (!child.isFinishing()) {
			child.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		await();
	}

	/** Writes a PNG of one part of a screen (a row, a list below the fold) into target/screens/. */
	private static void shot(View v, String name) throws Exception {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		v.layout(0, 0, 480, v.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(480, v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static JSONObject detail(String tutoId, String userId) throws Exception {
		return post("tuto/gettutodetailed", "tutoId", tutoId, "userId", userId).getJSONObject("data");
	}

	private static JSONArray comments(String tutoId, String userId) throws Exception {
		JSONArray a = post("tuto/querycomment", "tutoId", tutoId, "userId", userId).getJSONArray("data");
		return a == null ? new JSONArray() : a;
	}
}
