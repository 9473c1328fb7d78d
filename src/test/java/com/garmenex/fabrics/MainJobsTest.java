/*
 * Drives the app from its first screen through the main tabs, the home feed, the event list, the
 * works lists and the article screens, against a local HTTP server. It checks what each screen
 * shows and which activity each tap starts. Most jobs begin with openAsGuest, click views, call
 * settle between steps and call follow to reach the next activity. started and assertStarts read
 * the next started Intent from Robolectric's shadow. List checks go through texts and row, which
 * leave out header and footer items. Some rules change private fields by reflection, and one reads
 * the server's stored comments.
 */
package com.garmenex.fabrics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranotix.util.PreferencesUtils;
import com.garmenex.fabrics.fragment.CourseFragment;
import com.garmenex.fabrics.fragment.DiaryFragment;
import com.garmenex.fabrics.fragment.HotProduceFragment;
import com.garmenex.fabrics.fragment.MainFragment;
import com.garmenex.fabrics.fragment.MeFragment;
import com.garmenex.fabrics.fragment.NewProduceFragment;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.vo.ActivityForListVo;
import com.sun.net.httpserver.HttpServer;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * S2 main tabs, S3 update check, H1 home feed, H2 events and works, H3 official articles, each from the
 * app's start against the stand-in server; then the rules they rest on.
 */
public class MainJobsTest extends AppTestBase {

	/**
	 * Ids the server data is expected to hold. ACT1 is the event behind banner 0 and the first
	 * grid cell, ART1 is the article behind banner 1, ART3 is the related article, and USER1 is
	 * the first expert.
	 */
	static final String ACT1 = "5585b2d0baa4ed11bc9c0001", ACT2 = "5585b2d0baa4ed11bc9c0002";
	static final String ART1 = "55827803baa4ed1650c162a5", ART3 = "55827803baa4ed1650c162a7";
	static final String USER1 = "5583e0a1baa4ed11bc9c0001";

	// ------------------------------------------------------------------ jobs

	@Test
	public void s2MainTabs() throws Exception {
		// openAsGuest clears isLogin first, so the post and me tabs take the guest path.
		MainActivity main = openAsGuest();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.radiogroup_main);
		assertEquals(MainFragment.class, shownTab(main));
		tabs.getChildAt(1).performClick();
		settle(500);
		assertEquals(DiaryFragment.class, shownTab(main));
		tabs.getChildAt(3).performClick();
		settle(500);
		assertEquals(CourseFragment.class, shownTab(main));
		screenshot(main, "s2_tutorials");
		// 游客点“发布”和“我”都去登录页，当前的页签不变
		tabs.getChildAt(2).performClick();
		// getNextStartedActivity removes the intent it returns, so later checks see only the
		// activities started after this point.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tabs.getChildAt(4).performClick();
		assertEquals(CourseFragment.class, shownTab(main));
		Activity login = follow(main);
		assertTrue(login instanceof LoginActivity);
		signIn(login, "13800000000", "123456");
		// A successful sign-in finishes the login screen.
		assertTrue(login.isFinishing());
		tabs.getChildAt(4).performClick();
		settle();
		assertEquals(MeFragment.class, shownTab(main));
		screenshot(main, "s2_me");
		// 再回到“我”：新的一页换下旧的，旧的不留在后面
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(4).performClick();
		settle();
		// added counts only MeFragment instances that are still attached. A result of 1 means the
		// earlier one was removed, not just hidden.
		assertEquals(1, added(main, MeFragment.class));
		// 注销后从设置页重新登录：各页签换成新的，旧的不留在新的旁边
		Activity again = start(LoginActivity.class, new Intent().putExtra("LoginActivity", "MySetActivity"));
		signIn(again, "13800000000", "123456");
		assertEquals(MainFragment.class, shownTab(main));
		assertEquals(1, added(main, MainFragment.class));
		assertEquals(0, added(main, MeFragment.class));
		tabs.getChildAt(4).performClick();
		settle();
		assertEquals(MeFragment.class, shownTab(main));
		assertEquals(1, added(main, MeFragment.class));
		tabs.getChildAt(2).performClick();
		// When signed in, the post tab opens the photo album instead of the login screen.
		assertEquals(MyPhotoAlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// 第一次返回只提示，不退出（第二次会调System.exit，测试里不按）
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// 两秒内再按才退出；过了两秒又得按两次
		Field isExit = MainActivity.class.getDeclaredField("isExit");
		isExit.setAccessible(true);
		assertTrue(isExit.getBoolean(null));
		settle(2100);
		assertFalse(isExit.getBoolean(null));
		// 前一个主屏还在时又开一个：它的页签进它自己的窗口，前一个的不动
		MainActivity second = start(MainActivity.class, new Intent());
		assertEquals(MainFragment.class, shownTab(second));
		assertEquals(MeFragment.class, shownTab(main));
	}

	@Test
	public void s3UpdateCheck() throws Exception {
		// The update counters are static and may already have been raised by other tests, so only
		// the increase from these saved values is checked.
		int normal = UmengUpdateAgent.updateCount, forced = UmengUpdateAgent.forceUpdateCount;
		openAsGuest();
		// system/upgrade/ 答 "false"：普通更新检查，没有强制更新
		assertEquals(normal + 1, UmengUpdateAgent.updateCount);
		assertEquals(forced, UmengUpdateAgent.forceUpdateCount);
	}

	@Test
	public void h1HomeFeed() throws Exception {
		MainActivity main = openAsGuest();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_scrollview).getVisibility());
		main.findViewById(R.id.main_scrollview).scrollTo(0, 0);
		screenshot(main, "h1_home_top");
		// 轮播：三张，自己翻页
		ViewPager banners = (ViewPager) main.findViewById(R.id.main_viewpager);
		// Three adverts give three pages and three indicator dots. After 3200 ms the current page
		// must have changed, which shows the pager turns pages by itself.
		assertEquals(3, banners.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.rel_headbar_points)).getChildCount());
		int page = banners.getCurrentItem();
		settle(3200);
		assertNotEquals(page, banners.getCurrentItem());
		// advClass 0 → 活动，1 → 文章
		assertStarts(main, banner(banners, 0), ActionIntroduceAct.class, "ActionIntroduceAct", ACT1);
		assertStarts(main, banner(banners, 1), OfficialAct.class, "OfficialAct", ART1);
		// 热门日记：九格，第五格是固定图片
		GridView diaries = (GridView) main.findViewById(R.id.gv_hot_diary);
		// The grid has nine cells. Tapping the fifth cell (index 4) must start nothing, which is
		// seen as a null next intent.
		assertEquals(9, diaries.getChildCount());
		assertStarts(main, diaries.getChildAt(0).findViewById(R.id.iv_hotdiary), DiaryDetails.class, "DiaryDetails",
				"5588e5a0baa4ed11bc9c0001");
		diaries.getChildAt(4).findViewById(R.id.iv_hotdiary).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		// 六个热门教程
		int[] titles = { R.id.tv_tuto01, R.id.tv_tuto02, R.id.tv_tuto03, R.id.tv_tuto04, R.id.tv_tuto05, R.id.tv_tuto06 };
		// Collecting the six titles in a set and requiring a size of 6 proves no title repeats.
		HashSet<String> seen = new HashSet<String>();
		for (int id : titles) {
			seen.add(((TextView) main.findViewById(id)).getText().toString());
		}
		assertEquals(6, seen.size());
		assertEquals("零基础布艺收纳袋", ((TextView) main.findViewById(R.id.tv_tuto01)).getText().toString());
		Intent tuto = assertStarts(main, main.findViewById(R.id.iv_tuto01), CourseDetailsActivity.class,
				"CourseDetailsActivity_tutoId", "5584a1c0baa4ed11bc9c0101");
		// The tutorial intent carries the classify id alongside the tutorial id.
		assertEquals("5583d252baa4ed11bc9c340e", tuto.getStringExtra("CourseDetailsActivity_classifyId"));
		// 精选活动（进行中的两个）、达人
		GridView acts = (GridView) main.findViewById(R.id.gv_action);
		assertEquals(2, acts.getCount());
		// Only the two running events are listed. Clicking position 0 must open ACT1.
		acts.performItemClick(acts.getChildAt(0), 0, 0);
		assertEquals(ACT1, started(main, ActionIntroduceAct.class).getStringExtra("ActionIntroduceAct"));
		GridView experts = (GridView) main.findViewById(R.id.gv_expert);
		assertEquals(2, experts.getCount());
		experts.performItemClick(experts.getChildAt(0), 0, 0);
		assertEquals(USER1, started(main, HomepageActivity.class).getStringExtra("HomepageActivity"));
		// Scrolls far past the end to reach the bottom, which holds the event-list button that is
		// tapped next.
		main.findViewById(R.id.main_scrollview).scrollTo(0, 10000);
		screenshot(main, "h1_home_bottom");
		main.findViewById(R.id.iv_actionlist).performClick();
		started(main, ActionListAct.class);
	}

	@Test
	public void h2Events() throws Exception {
		MainActivity main = openAsGuest();
		main.findViewById(R.id.iv_actionlist).performClick();
		ActionListAct list = (ActionListAct) follow(main);
		screenshot(list, "h2_list");
		ListView lv = (ListView) list.findViewById(R.id.lv_action);
		// Each row holds either a section title or an event title, so joining both ids still gives
		// one text per row.
		assertEquals(Arrays.asList("当前活动", "编织达人活动", "夏日布艺活动", "往期活动", "纸艺创意活动", "春季饰品活动"),
				texts(lv, R.id.textView1, R.id.tv_act_title));
		// 点“夏日布艺活动”（列表头部占第0项，组头占第1项）
		lv.performItemClick(null, 3, 0);
		ActionIntroduceAct act = (ActionIntroduceAct) follow(list);
		assertEquals(ACT1, act.getIntent().getStringExtra("ActionIntroduceAct"));
		assertTrue(((TextView) act.findViewById(R.id.tv_introduce)).getText().toString().startsWith("用布艺做一件夏天的小物"));
		screenshot(act, "h2_introduce");
		ViewGroup titles = (ViewGroup) act.findViewById(R.id.ll_title);
		titles.getChildAt(1).performClick();
		settle(300);
		ListView newest = works(act, NewProduceFragment.class);
		// This list is in newest order, so two works by the same user appear with 5 and 30 votes.
		assertEquals(Arrays.asList("手作阿紫 5票", "手作阿紫 30票", "布艺小铺 12票"), texts(newest, R.id.tv_name, R.id.tv_poll));
		screenshot(act, "h2_newest");
		// 游客投票先去登录，登录后投一票
		View row = row(newest, 0);
		row.findViewById(R.id.tv_vote).performClick();
		Activity login = follow(act);
		assertTrue(login instanceof LoginActivity);
		signIn(login, "13800000000", "123456");
		row.findViewById(R.id.tv_vote).performClick();
		settle(800);
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		assertEquals("6票", ((TextView) row.findViewById(R.id.tv_poll)).getText().toString());
		// 最热：按票数，服务器上记下了这一票
		titles.getChildAt(2).performClick();
		settle(300);
		ListView hottest = works(act, HotProduceFragment.class);
		// Pulling to refresh reloads from the server. A vote count of 6 after the refresh shows
		// the server stored the vote. The rows are sorted 30, 12, 6.
		pull(hottest);
		settle(2000);
		assertEquals(Arrays.asList("手作阿紫 30票", "布艺小铺 12票", "手作阿紫 6票"), texts(hottest, R.id.tv_name, R.id.tv_poll));
		screenshot(act, "h2_hottest");
	}

	@Test
	public void h3Articles() throws Exception {
		MainActivity main = openAsGuest();
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(4).performClick();
		// Signs in through the me tab first, so the article can take comments.
		signIn(follow(main), "13800000000", "123456");
		banner((ViewPager) main.findViewById(R.id.main_viewpager), 1).performClick();
		OfficialAct art = (OfficialAct) follow(main);
		assertEquals(ART1, art.getIntent().getStringExtra("OfficialAct"));
		ViewGroup related = (ViewGroup) art.findViewById(R.id.ll_title1);
		assertEquals(Arrays.asList("新手如何挑选布料", "夏日布艺活动开始啦"), childTexts(related));
		ListView lv = (ListView) art.findViewById(R.id.lv_official);
		assertEquals(Arrays.asList("终于等到了！"), texts(lv, R.id.tv_commContent));
		screenshot(art, "h3_article");
		// 评论
		((TextView) art.findViewById(R.id.et_replay)).setText("学到了，谢谢");
		art.findViewById(R.id.tv_send).performClick();
		settle(800);
		assertEquals(Arrays.asList("学到了，谢谢", "终于等到了！"), texts(lv, R.id.tv_commContent));
		// With two ids, texts joins the author and the content with one space. The newest comment
		// comes first.
		assertEquals(Arrays.asList("布艺小铺 学到了，谢谢", "手作阿紫 终于等到了！"), texts(lv, R.id.tv_commUser, R.id.tv_commContent));
		// 回复第二条评论（列表头部和文章头占前两项）
		String repliedId = art.commentVoList.get(1).getArticleCommentId();
		lv.performItemClick(row(lv, 1), 3, 0);
		assertEquals("回复:手作阿紫", ((TextView) art.findViewById(R.id.et_replay)).getHint().toString());
		((TextView) art.findViewById(R.id.et_replay)).setText("同感");
		art.findViewById(R.id.tv_send).performClick();
		settle(800);
		assertEquals(Arrays.asList("同感", "学到了，谢谢", "终于等到了！"), texts(lv, R.id.tv_commContent));
		assertEquals("我来说两句", ((TextView) art.findViewById(R.id.et_replay)).getHint().toString());
		// The server stores the replied-to comment's id in beCommentId for the reply. A plain
		// comment has no such id.
		assertEquals(repliedId, storedComment("同感").getString("beCommentId"));
		assertNull(storedComment("学到了，谢谢").getString("beCommentId"));
		screenshot(art, "h3_commented");
		// 列表头部、文章头和加载更多的底部都不是评论：点了不回复谁
		for (int p : new int[] { 0, 1, lv.getCount() - 1 }) {
			// Positions 0 and 1 and the last position, which is the load-more footer, must leave
			// the hint at its default.
			lv.performItemClick(null, p, 0);
		}
		assertEquals("我来说两句", ((TextView) art.findViewById(R.id.et_replay)).getHint().toString());
		// 相关文章打开那一篇
		related.getChildAt(0).performClick();
		OfficialAct other = (OfficialAct) follow(art);
		assertEquals(ART3, other.getIntent().getStringExtra("OfficialAct"));
		assertTrue(childTexts((ViewGroup) other.findViewById(R.id.ll_title1)).contains("欢迎来到我的手艺"));
		screenshot(other, "h3_related");
		// 没有存下用户（未登录）时点发送：去登录
		String user = PreferencesUtils.getStringPreference("userInfo", "");
		// The saved user is restored right after the click, so later steps and tests still see the
		// signed-in account.
		PreferencesUtils.setStringPreferences("userInfo", "");
		other.findViewById(R.id.tv_send).performClick();
		PreferencesUtils.setStringPreferences("userInfo", user);
		started(other, LoginActivity.class);
	}

	// ------------------------------------------------------------------ rules

	/** Events split into current and past by isOverdue; the second load-more page follows the first. */
	@Test
	public void eventListSectionsAndPages() throws Exception {
		MainActivity main = openAsGuest();
		main.findViewById(R.id.iv_actionlist).performClick();
		ActionListAct list = (ActionListAct) follow(main);
		ListView lv = (ListView) list.findViewById(R.id.lv_action);
		// 组0全是进行中的（isOverdue 0），组1全是往期的（1），两组都有
		for (String section : new String[] { "0", "1" }) {
			// The section keys "0" and "1" in list.map equal the isOverdue value of every event
			// filed under them.
			assertFalse(list.map.get(section).isEmpty());
			for (ActivityForListVo a : list.map.get(section)) {
				assertEquals(Integer.parseInt(section), a.getIsOverdue());
			}
		}
		List<String> all = texts(lv, R.id.textView1, R.id.tv_act_title);
		// 每页两个：下拉刷新取第一页，再加载两次，既不缺也不重
		set(list, "pageSize", 2);
		pull(lv);
		settle(800);
		assertEquals(Arrays.asList("当前活动", "编织达人活动", "夏日布艺活动", "往期活动"), texts(lv, R.id.textView1, R.id.tv_act_title));
		loadMore(lv);
		settle(800);
		assertEquals(all, texts(lv, R.id.textView1, R.id.tv_act_title));
		loadMore(lv);
		settle(800);
		assertEquals(all, texts(lv, R.id.textView1, R.id.tv_act_title));
		screenshot(list, "rule_list_paged");
	}

	/** Newest works page by page without repeats; a vote counts once per user. */
	@Test
	public void worksPagesAndVoteOnce() throws Exception {
		MainActivity main = openAsGuest();
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(4).performClick();
		// Uses a second account, whose votes are checked below.
		signIn(follow(main), "13900000000", "abc123");
		Intent intent = new Intent(main, ActionIntroduceAct.class).putExtra("ActionIntroduceAct", ACT1);
		ActionIntroduceAct act = start(ActionIntroduceAct.class, intent);
		((ViewGroup) act.findViewById(R.id.ll_title)).getChildAt(1).performClick();
		settle(300);
		ListView newest = works(act, NewProduceFragment.class);
		List<String> all = texts(newest, R.id.tv_name);
		assertEquals(3, all.size());
		Fragment fragment = fragment(act, NewProduceFragment.class);
		set(fragment, "pageSize", 2);
		pull(newest);
		settle(2000);
		assertEquals(all.subList(0, 2), texts(newest, R.id.tv_name));
		loadMore(newest);
		settle(2000);
		assertEquals(all, texts(newest, R.id.tv_name));

		// 同一人对“编织达人活动”的作品投两次：第二次被拒，票数只加一
		act = start(ActionIntroduceAct.class, new Intent(main, ActionIntroduceAct.class).putExtra("ActionIntroduceAct", ACT2));
		((ViewGroup) act.findViewById(R.id.ll_title)).getChildAt(1).performClick();
		settle(300);
		newest = works(act, NewProduceFragment.class);
		TextView poll = (TextView) row(newest, 0).findViewById(R.id.tv_poll);
		// The poll text has the form "N票", so stripping 票 leaves the number.
		int before = Integer.parseInt(poll.getText().toString().replace("票", ""));
		row(newest, 0).findViewById(R.id.tv_vote).performClick();
		settle(800);
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		row(newest, 0).findViewById(R.id.tv_vote).performClick();
		settle(800);
		assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
		assertEquals((before + 1) + "票", poll.getText().toString());
		// texts builds the row again from the adapter. This checks the adapter's data, not only
		// the TextView changed in place.
		assertEquals((before + 1) + "票", texts(newest, R.id.tv_poll).get(0)); // the row drawn again
		pull(newest);
		settle(2000);
		// After a refresh from the server the count is still before + 1, so the server counted the
		// vote once.
		assertEquals((before + 1) + "票", ((TextView) row(newest, 0).findViewById(R.id.tv_poll)).getText().toString());
	}

	/** A home page answered without an advert list still shows its other parts. */
	@Test
	public void homeWithoutAdvertList() throws Exception {
		// real is the address of the local server. The proxy below forwards to it, keeping each
		// request's path.
		final String real = "http://127.0.0.1:" + server.getPort();
		// in front of the stand-in server: its answers, with no advList in them
		HttpServer noAdverts = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Sends each request body on as a POST, because setDoOutput turns the connection into a
		// POST. It parses the JSON answer and removes data.advList when data is an object. The
		// answer is returned with status 200 and its exact byte length. Any failure becomes a 500
		// with no body, since -1 means no body.
		noAdverts.createContext("/", ex -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(real + ex.getRequestURI().getPath()).openConnection();
				c.setDoOutput(true);
				c.getOutputStream().write(read(ex.getRequestBody()));
				JSONObject answer = JSON.parseObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8));
				if (answer.get("data") instanceof JSONObject) {
					answer.getJSONObject("data").remove("advList");
				}
				byte[] b = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
			} catch (Exception e) {
				ex.sendResponseHeaders(500, -1);
			}
			ex.close();
		});
		noAdverts.start();
		// BASE_URL is a static field shared by all tests. The finally block points it back at the
		// real server even when an assertion fails.
		HttpParamMethod.BASE_URL = "http://127.0.0.1:" + noAdverts.getAddress().getPort() + "/sgapp/";
		try {
			MainActivity main = openAsGuest();
			assertEquals(View.VISIBLE, main.findViewById(R.id.main_scrollview).getVisibility());
			// With no adverts there are no indicator dots, but the tutorials are still filled in.
			assertEquals(0, ((ViewGroup) main.findViewById(R.id.rel_headbar_points)).getChildCount());
			assertEquals("零基础布艺收纳袋", ((TextView) main.findViewById(R.id.tv_tuto01)).getText().toString());
		} finally {
			HttpParamMethod.BASE_URL = server.baseUrl();
			noAdverts.stop(0);
		}
	}

	// ------------------------------------------------------------------ helpers

	/** From the splash (and the guide on a first start) to the main tabs, as a guest. */
	static MainActivity openAsGuest() {
		PreferencesUtils.setBooleanPreferences("isLogin", false);
		return openApp();
	}

	static void signIn(Activity login, String account, String password) {
		((TextView) login.findViewById(R.id.et_userName)).setText(account);
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Waits so the sign-in reply is handled before the caller checks its result.
		settle(800);
	}

	/**
	 * Returns the class of the only attached, visible fragment, or null if none is visible. It
	 * fails if two are visible. Null entries in getFragments are skipped.
	 */
	static Class<?> shownTab(MainActivity main) {
		Class<?> shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden()) {
				assertNull("one tab at a time", shown);
				shown = f.getClass();
			}
		}
		return shown;
	}

	/** How many fragments of this class the activity holds. */
	static int added(MainActivity main, Class<?> cls) {
		int n = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f) && f.isAdded()) {
				n++;
			}
		}
		return n;
	}

	static Intent started(Activity from, Class<?> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails if nothing was started or a different class was started, and returns the intent
		// for extra checks.
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	static Intent assertStarts(Activity from, View click, Class<?> cls, String extra, String value) {
		click.performClick();
		Intent next = started(from, cls);
		assertEquals(value, next.getStringExtra(extra));
		return next;
	}

	/** The banner page showing advert {@code index}. */
	static View banner(ViewPager pager, int index) {
		// The pager is switched without animation before the search, because ViewPager keeps only
		// the pages near the current one as children. Each page carries its advert index as an
		// Integer tag.
		pager.setCurrentItem(index, false);
		settle(100);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no banner " + index);
	}

	static Fragment fragment(Activity act, Class<?> cls) {
		for (Fragment f : ((android.support.v4.app.FragmentActivity) act).getSupportFragmentManager().getFragments()) {
			// Returns the first fragment of the class. If there is none, the AssertionError names
			// the class.
			if (cls.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no " + cls);
	}

	static ListView works(Activity act, Class<?> cls) {
		// Both works lists use the view id lv_newAction, so the fragment class chooses which list
		// is returned.
		return (ListView) fragment(act, cls).getView().findViewById(R.id.lv_newAction);
	}

	/** What each row of the list shows (headers and footers left out): the texts of the given views found in it. */
	static List<String> texts(ListView lv, int... ids) {
		List<String> rows = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		// Covers the items from the header count up to the count minus the footers. getView with a
		// null convertView builds a new row for each item. Ids missing from a row are skipped, and
		// a space goes only between found texts. For example, tv_name "手作阿紫" and tv_poll "5票" give
		// "手作阿紫 5票".
		for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
			View v = a.getView(i, null, lv);
			StringBuilder sb = new StringBuilder();
			for (int id : ids) {
				View t = v.findViewById(id);
				if (t != null) {
					sb.append(sb.length() == 0 ? "" : " ").append(((TextView) t).getText());
				}
			}
			rows.add(sb.toString());
		}
		return rows;
	}

	static List<String> childTexts(ViewGroup group) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			r.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return r;
	}

	/** The on-screen row of adapter item {@code i}. */
	static View row(ListView lv, int i) {
		// Maps adapter item i to a child index by adding the header count and subtracting the
		// first visible position. For example, with one header and position 0 at the top, item 1
		// is child 2.
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** Pulls the list down past its header and lets go. */
	static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t. The finger goes down at y=10, moves to y=600 and
		// lifts at y=600.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** Taps the "load more" footer. */
	static void loadMore(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// The last adapter position is the load-more footer. A view for it is built and clicked.
		a.getView(a.getCount() - 1, null, lv).performClick();
	}

	static void set(Object o, String name, Object value) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so a field declared in a
		// superclass is not found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** The article comment the stand-in server holds with this text. */
	@SuppressWarnings("unchecked")
	static JSONObject storedComment(String content) throws Exception {
		// Reads the server's private articleComments list and returns the first comment whose
		// commentContent matches.
		Field f = server.getClass().getDeclaredField("articleComments");
		f.setAccessible(true);
		for (JSONObject c : (List<JSONObject>) f.get(server)) {
			if (content.equals(c.getString("commentContent"))) {
				return c;
			}
		}
		throw new AssertionError("not stored: " + content);
	}
}
