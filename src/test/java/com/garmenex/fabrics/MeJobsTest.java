/*
 * Drives the "me" tab, another user's homepage and the message screen through the running app, and
 * checks what each screen shows against what the server's endpoints return. Each test starts with
 * openMe, taps views, and calls settle before reading widgets. The widgets are read through
 * helpers that unwrap the list's header adapter. Server state is set up or read back with post,
 * which returns the response JSON. Several tests reverse what they set up (collections, follows,
 * added tutorials, comments) so that later tests see the seed relations.
 */
package com.garmenex.fabrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranotix.util.Md5Utils;
import com.garmenex.fabrics.fragment.MeFragment;
import com.garmenex.fabrics.myView.MeListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * M1 my page, M2 another user's page, M3 messages (shared/jobs.md), run from the app's start against the
 * stand-in server, then the rules they rest on. Every test leaves the seed users' relations as it found them.
 */
public class MeJobsTest extends AppTestBase {

	/**
	 * Seed ids the server already holds; the tests act on them but never create them.
	 */
	private static final String ME = "5583e0a1baa4ed11bc9c0001"; // 布艺小铺, 13800000000
	private static final String HER = "5583e0a1baa4ed11bc9c0002"; // 手作阿紫, follows ME
	private static final String HER_DIARY = "5588e5a0baa4ed11bc9c0002";
	private static final String MY_DIARY = "5588e5a0baa4ed11bc9c0001";
	private static final String MY_TUTO = "5584a1c0baa4ed11bc9c0101"; // 零基础布艺收纳袋
	private static final String COLLECTED_TUTO = "5584a1c0baa4ed11bc9c0301"; // 钩针杯套, collected by ME
	private static final String KNIT = "5583d252baa4ed11bc9c3410";
	private static final String CLOTH = "5583d252baa4ed11bc9c340e";

	@Test
	public void m1MyPage() throws Exception {
		post("diary/collectDiary", "userId", ME, "diaryId", HER_DIARY, "sign", 1);
		MainActivity main = openMe(null);
		View root = me(main).getView();
		// Read with no viewer, so these are the owner's own counters to compare with the header
		// labels.
		JSONObject home = home(ME, null);
		screenshot(main, "m1_me_works");
		assertEquals("布艺小铺", text(root, R.id.tv_name));
		assertEquals("喜欢手工的每一天", text(header(root), R.id.tv_qianm));
		assertEquals(home.getIntValue("diaryCountNo") + "\n作品", text(root, R.id.tv_works_));
		assertEquals(home.getIntValue("collectDiaryCountNo") + "\n收藏日记", text(root, R.id.tv_diary_));
		assertEquals(home.getIntValue("collectTutoCountNo") + "\n收藏教程", text(root, R.id.tv_course_));
		assertEquals(home.getIntValue("beCareUserCountNo") + "\n粉丝", text(root, R.id.tv_fans_));
		assertEquals(home.getIntValue("careUserCountNo") + "\n  关注  ", text(root, R.id.tv_care_));
		int works = home.getIntValue("diaryCountNo");
		// Works are laid out two to a row, so the row count rounds up: 5 works give (5 + 1) / 2 =
		// 3 rows, 4 give 2.
		assertEquals((works + 1) / 2, rows(root).getCount());

		// scrolled past -10 the tab row moves to the bar, and stays there while the offset jitters short of -5
		MeListView.ShowHeadListener scroll = (MeListView.ShowHeadListener) AccountJobsTest.field(lv(root), "showHeadListener");
		// The bar is a private field of the fragment, reached by reflection.
		View bar = (View) AccountJobsTest.field(me(main), "lin2_");
		// Visibility is asserted after every offset, so a single hide between jitters would fail
		// the loop.
		for (float y : new float[] { -12, -7, -7 }) {
			scroll.onShow(y);
			assertEquals(View.VISIBLE, bar.getVisibility());
		}
		scroll.onShow(0);
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// a work made elsewhere shows after a pull; deleting it through the dialog takes it off the server
		String made = post("diary/publishDiary", "userId", ME, "picUrl", "group1/M00/00/02/seedDiary03.jpg",
				"content", "新作品").getString("data");
		pull(root);
		assertEquals((works + 1) + "\n作品", text(root, R.id.tv_works_));
		// The newest work sits in the left image of row 0 and opens the diary details with its id
		// as the extra.
		assertEquals(made, openedExtra(main, row(root, 0).findViewById(R.id.iv1), "DiaryDetails"));
		row(root, 0).findViewById(R.id.iv1_del).performClick();
		// Deletion goes through the confirm dialog; the server count below shows it really left
		// the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
		settle();
		assertEquals(works, home(ME, null).getIntValue("diaryCountNo"));
		assertEquals((works + 1) / 2, rows(root).getCount());

		root.findViewById(R.id.tv_diary_).performClick();
		settle();
		assertEquals(HER_DIARY, openedExtra(main, row(root, 0).findViewById(R.id.iv1), "DiaryDetails"));
		root.findViewById(R.id.tv_course_).performClick();
		settle();
		screenshot(main, "m1_me_tutorials");
		ListView lv = (ListView) root.findViewById(R.id.lv_me);
		// Positions 0 and 1 are the refresh head and the profile header, so position 2 is the
		// first collected tutorial.
		lv.performItemClick(null, 2, 0);
		Intent tuto = shadowOf(main).getNextStartedActivity();
		assertEquals(COLLECTED_TUTO, tuto.getStringExtra("CourseDetailsActivity_tutoId"));
		assertEquals(KNIT, tuto.getStringExtra("CourseDetailsActivity_classifyId"));
		root.findViewById(R.id.tv_fans_).performClick();
		settle();
		screenshot(main, "m1_me_fans");
		View her = cell(root, "手作阿紫");
		assertEquals(HER, openedExtra(main, her, "HomepageActivity"));
		root.findViewById(R.id.tv_care_).performClick();
		settle();
		// The seed user follows nobody, so the following tab shows its empty-list text.
		assertEquals("这里还没有关注的人", text(root, R.id.tv_no));

		// Each icon is checked only by the class of the activity it asks to start.
		assertEquals(MsgActivity.class.getName(), opened(main, root.findViewById(R.id.iv_msg)).getComponent().getClassName());
		assertEquals(MySetActivity.class.getName(), opened(main, root.findViewById(R.id.iv_set)).getComponent().getClassName());
		post("diary/collectDiary", "userId", ME, "diaryId", HER_DIARY, "sign", 0);
	}

	@Test
	public void m2AnotherUsersPage() throws Exception {
		// a third user who follows her and whom she follows
		String other = register("小周", "13700000300", "pw1357");
		// Both directions are set so that he is in her fans list and in her following list.
		post("userInfo/usercare", "careUserId", other, "beCareUserId", HER, "sign", 1);
		post("userInfo/usercare", "careUserId", HER, "beCareUserId", other, "sign", 1);
		MainActivity main = openMe(null);
		View root = me(main).getView();
		root.findViewById(R.id.tv_fans_).performClick();
		settle();
		cell(root, "手作阿紫").performClick();
		Activity page = follow(main);
		screenshot(page, "m2_homepage");
		assertEquals("手作阿紫", text(page.getWindow().getDecorView(), R.id.tv_name));
		View top = header(page.getWindow().getDecorView());
		assertEquals("一针一线，慢慢来", text(top, R.id.tv_qianm));
		// She has two works, which fit one row.
		assertEquals("2\n作品", text(page.getWindow().getDecorView(), R.id.tv_works_));
		assertEquals(1, rows(page.getWindow().getDecorView()).getCount());

		TextView careHead = (TextView) top.findViewById(R.id.tv_care_head);
		// The button text carries padding, hence the trim before comparing.
		assertEquals("关注", careHead.getText().toString().trim());
		careHead.performClick();
		settle();
		assertEquals("已关注", careHead.getText().toString().trim());
		// isBeCare, read with the viewer as loginUserId, tells whether the viewer follows the page
		// owner; 1 after the tap, 0 after the second tap.
		assertEquals(1, home(HER, ME).getIntValue("isBeCare"));
		careHead.performClick();
		settle();
		assertEquals("关注", careHead.getText().toString().trim());
		assertEquals(0, home(HER, ME).getIntValue("isBeCare"));

		// scrolled past -10 the tab row moves to the bar, and stays there while the offset jitters short of -5
		View decor = page.getWindow().getDecorView();
		MeListView.ShowHeadListener scroll = (MeListView.ShowHeadListener) AccountJobsTest.field(lv(decor), "showHeadListener");
		// On the homepage the bar is a field of the activity itself, not of a fragment.
		View bar = (View) AccountJobsTest.field(page, "lin2_");
		for (float y : new float[] { -12, -7, -7, -7 }) {
			scroll.onShow(y);
			assertEquals(View.VISIBLE, bar.getVisibility());
		}
		scroll.onShow(0);
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// following one of her fans flips that row and leaves her counters
		page.findViewById(R.id.tv_fans_).performClick();
		settle();
		// The viewer follows her fan. Her fans are only the new user, so her label must stay at 1.
		careOf(cell(decor, "小周")).performClick();
		settle();
		assertEquals("已关注", careOf(cell(decor, "小周")).getText().toString().trim());
		assertEquals("1\n粉丝", text(decor, R.id.tv_fans_));

		// her following list holds the viewer; following oneself is refused with the server's message
		page.findViewById(R.id.tv_care_).performClick();
		settle();
		screenshot(page, "m2_homepage_following");
		// She follows the seed user, so the viewer appears in her following list with a plain
		// follow button.
		View self = cell(decor, "布艺小铺");
		TextView care = careOf(self);
		assertEquals("关注", care.getText().toString().trim());
		care.performClick();
		settle();
		// The server refuses a self-follow, and its message reaches the toast unchanged.
		assertEquals("不能对自己操作", ShadowToast.getTextOfLatestToast());
		careOf(cell(decor, "小周")).performClick();
		settle();
		assertEquals("关注", careOf(cell(decor, "小周")).getText().toString().trim());
		// Her following count is 2 (the viewer and the new user); the viewer's follow and unfollow
		// leave it as it was.
		assertEquals("2\n关注", text(decor, R.id.tv_care_));
	}

	@Test
	public void m3Messages() throws Exception {
		// One comment on a diary and one on a tutorial, both aimed at the seed user's own content.
		post("diary/commentDiary", "userId", HER, "diaryId", MY_DIARY, "content", "针脚好整齐");
		post("tuto/commenttuto", "userId", HER, "tutoId", MY_TUTO, "classifyId", CLOTH, "content", "学会了，谢谢");
		MainActivity main = openMe(null);
		me(main).getView().findViewById(R.id.iv_msg).performClick();
		MsgActivity msg = (MsgActivity) follow(main);
		settle();
		screenshot(msg, "m3_msg_comments");
		// The tab label must carry the server's count, whatever other seed messages add to it.
		int count = post("message/queryMessageCount", "userId", ME).getJSONObject("data").getIntValue("messageCommentCount");
		assertEquals("评论 " + count, text(msg.getWindow().getDecorView(), R.id.rb_comment));
		int notices = post("message/queryMessageArticle", "userId", ME).getJSONArray("data").size();
		ListView comments = list(msg, 0);
		// Row 0 is the newest message, the tutorial comment posted last.
		View first = rows(comments).getView(0, null, comments);
		assertEquals("手作阿紫", text(first, R.id.tv_name));
		assertEquals("评论了你", text(first, R.id.tv_));
		assertEquals("学会了，谢谢", text(first, R.id.tv_comment));

		comments.performItemClick(first, 0, 0);
		Activity tuto = follow(msg);
		screenshot(tuto, "m3_msg_tutorial");
		assertEquals("零基础布艺收纳袋", text(tuto.getWindow().getDecorView(), R.id.tv_head));

		msg.findViewById(R.id.rb_notice).performClick();
		settle();
		screenshot(msg, "m3_msg_notices");
		ListView notice = list(msg, 1);
		assertEquals(notices, rows(notice).getCount());
		JSONObject n0 = post("message/queryMessageArticle", "userId", ME).getJSONArray("data").getJSONObject(0);
		notice.performItemClick(null, 0, 0);
		Intent open = shadowOf(msg).getNextStartedActivity();
		// Notice type 1 opens the official page; any other type opens the activity introduction.
		// The extra's key is that activity's short name.
		String target = n0.getIntValue("type") == 1 ? "OfficialAct" : "ActionIntroduceAct";
		// The regex strips everything up to the last dot, leaving the bare class name.
		assertEquals(target, open.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals(n0.getString("objId"), open.getStringExtra(target));
	}

	/** Following a fan and unfollowing from the following list move the following count, never the fans count. */
	@Test
	public void countersFollowAFollowAndAnUnfollow() throws Exception {
		MainActivity main = openMe(null);
		View root = me(main).getView();
		JSONObject home = home(ME, null);
		int fans = home.getIntValue("beCareUserCountNo");
		int care = home.getIntValue("careUserCountNo");
		root.findViewById(R.id.tv_fans_).performClick();
		settle();
		// She follows the seed user but is not followed back, so her button starts at follow.
		TextView button = careOf(cell(root, "手作阿紫"));
		assertEquals("关注", button.getText().toString().trim());
		button.performClick();
		settle();
		// The following label keeps its padding spaces around the word.
		assertEquals((care + 1) + "\n  关注  ", text(root, R.id.tv_care_));
		assertEquals(fans + "\n粉丝", text(root, R.id.tv_fans_));
		assertEquals(care + 1, home(ME, null).getIntValue("careUserCountNo"));
		assertEquals("已关注", (careOf(cell(root, "手作阿紫"))).getText().toString().trim());

		root.findViewById(R.id.tv_care_).performClick();
		settle();
		screenshot(main, "rule_following_list");
		button = careOf(cell(root, "手作阿紫"));
		assertEquals("已关注", button.getText().toString().trim());
		button.performClick();
		settle();
		assertEquals(care + "\n  关注  ", text(root, R.id.tv_care_));
		assertEquals(fans + "\n粉丝", text(root, R.id.tv_fans_));
		assertEquals(care, home(ME, null).getIntValue("careUserCountNo"));
	}

	/** A fans list longer than a page: load-more sends the last fan's id and gets only the fans after it. */
	@Test
	public void fansPagedByLastUserIdCursor() throws Exception {
		String owner = register("页主小林", "13700000100", "pw2468");
		Set<String> names = new HashSet<String>();
		for (int i = 1; i <= 12; i++) {
			String name = "粉丝" + i;
			// The phone suffix is zero-padded to two digits: i = 3 gives ...0203, i = 12 gives
			// ...0212.
			post("userInfo/usercare", "careUserId", register(name, "137000002" + (i < 10 ? "0" : "") + i, "pw1357"),
					"beCareUserId", owner, "sign", 1);
			names.add(name);
		}
		MainActivity main = openMe(new String[] { "页主小林", "pw2468" });
		View root = me(main).getView();
		root.findViewById(R.id.tv_fans_).performClick();
		settle();
		assertEquals("12\n粉丝", text(root, R.id.tv_fans_));
		// Twelve fans at two per row would be six rows; five rows show that the first page holds
		// ten.
		assertEquals(5, rows(root).getCount());
		ListView lv = (ListView) root.findViewById(R.id.lv_me);
		HeaderViewListAdapter all = (HeaderViewListAdapter) lv.getAdapter();
		// The footer is the last position of the header adapter, outside the wrapped rows.
		all.getView(all.getCount() - 1, null, lv).performClick(); // "load more" footer
		settle();
		screenshot(main, "rule_fans_page2");
		// After the next page, 6 rows hold 12 fans; comparing the name sets shows that none
		// repeated and none is missing.
		assertEquals(6, rows(root).getCount());
		Set<String> shown = new HashSet<String>();
		for (int r = 0; r < 6; r++) {
			shown.add(text(row(root, r), R.id.tv1_name));
			shown.add(text(row(root, r), R.id.tv2_name));
		}
		assertEquals(names, shown);
	}

	/** Opening a message deletes it: the list and the comment count lose it, down to none. */
	@Test
	public void deletedMessageLeavesListAndCount() throws Exception {
		post("diary/commentDiary", "userId", HER, "diaryId", MY_DIARY, "content", "求布料链接");
		MainActivity main = openMe(null);
		me(main).getView().findViewById(R.id.iv_msg).performClick();
		MsgActivity msg = (MsgActivity) follow(main);
		settle();
		ListView comments = list(msg, 0);
		int n = rows(comments).getCount();
		assertTrue(n >= 1);
		// Each turn opens the top message, comes back, and expects both the list and the server to
		// hold one fewer.
		while (n > 0) {
			comments.performItemClick(null, 0, 0);
			Intent opened = shadowOf(msg).getNextStartedActivity();
			if (n == rows(comments).getCount()) { // the newest: this test's comment on the diary
				assertEquals(MY_DIARY, opened.getStringExtra("DiaryDetails"));
			}
			settle();
			// Returning from the details with a cancel result is what the message screen reacts
			// to.
			shadowOf(msg).receiveResult(opened, Activity.RESULT_CANCELED, null); // back from the details
			settle();
			n--;
			assertEquals(n, rows(comments).getCount());
			assertEquals(n, post("message/queryMessageComment", "userId", ME).getJSONArray("data").size());
			// At zero the label drops its number and shows the bare word.
			assertEquals(n == 0 ? "评论" : "评论 " + n, text(msg.getWindow().getDecorView(), R.id.rb_comment));
		}
		screenshot(msg, "rule_msg_all_deleted");
	}

	/** A collected tutorial with two pictures shows one picture, also on a row last used by a five-picture one. */
	@Test
	public void twoPictureTutorialOnARecycledRow() throws Exception {
		@SuppressWarnings("unchecked")
		List<JSONObject> tutos = (List<JSONObject>) AccountJobsTest.field(server, "tutos");
		JSONObject two = null;
		for (JSONObject t : tutos) {
			// A three-step tutorial is cloned under a new id, with its steps cut to two.
			if (t.getJSONArray("steps").size() == 3) {
				two = ((JSONObject) t.clone()).fluentPut("id", "5584a1c0baa4ed11bc9c0999");
				two.put("steps", new JSONArray(new ArrayList<Object>(t.getJSONArray("steps").subList(0, 2))));
			}
		}
		// and one with no pictures
		JSONObject none = ((JSONObject) two.clone()).fluentPut("id", "5584a1c0baa4ed11bc9c0998").fluentPut("steps", new JSONArray());
		tutos.add(two);
		tutos.add(none);
		post("tuto/tutoCollect", "userId", ME, "tutoId", two.getString("id"), "sign", 1);
		post("tuto/tutoCollect", "userId", ME, "tutoId", none.getString("id"), "sign", 1);
		MainActivity main = openMe(null);
		View root = me(main).getView();
		root.findViewById(R.id.tv_course_).performClick();
		settle();
		JSONArray list = post("userInfo/userCollectTuto", "userId", ME).getJSONObject("data").getJSONArray("list");
		// Each index ends at the last tutorial in the list with that picture count.
		int i0 = -1, i2 = -1, i5 = -1;
		for (int i = 0; i < list.size(); i++) {
			int pics = list.getJSONObject(i).getIntValue("picCount");
			i0 = pics == 0 ? i : i0;
			i2 = pics == 2 ? i : i2;
			i5 = pics == 5 ? i : i5;
		}
		// The row of the five-picture tutorial is handed back as convertView, so the two-picture
		// row must hide the five-picture layout it inherits.
		View row = rows(root).getView(i2, rows(root).getView(i5, null, lv(root)), lv(root));
		assertEquals(View.VISIBLE, row.findViewById(R.id.rel1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.lin5).getVisibility());
		row = rows(root).getView(i0, rows(root).getView(i5, null, lv(root)), lv(root));
		assertEquals(View.GONE, row.findViewById(R.id.rel1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.lin5).getVisibility());
		// Undoes the collections and removes the added tutorials, so other tests see the seed
		// list.
		post("tuto/tutoCollect", "userId", ME, "tutoId", two.getString("id"), "sign", 0);
		post("tuto/tutoCollect", "userId", ME, "tutoId", none.getString("id"), "sign", 0);
		tutos.remove(two);
		tutos.remove(none);
	}

	/** Messages opened offline show and load when their tab is come back to online; a further page keeps the list where it was. */
	@Test
	public void messagesAfterOfflineStartAndNextPage() throws Exception {
		for (int i = 1; i <= 12; i++) {
			post("diary/commentDiary", "userId", HER, "diaryId", MY_DIARY, "content", "第" + i + "条");
		}
		MainActivity main = openMe(null);
		// The network goes off before the message screen opens, so both tabs first load with no
		// answer.
		network(false);
		me(main).getView().findViewById(R.id.iv_msg).performClick();
		MsgActivity msg = (MsgActivity) follow(main);
		msg.findViewById(R.id.rb_notice).performClick();
		settle();
		network(true);
		// Comments, notices, then comments again: each tab must show rows once it is revisited
		// online.
		for (int tab : new int[] { 0, 1, 0 }) {
			msg.findViewById(tab == 0 ? R.id.rb_comment : R.id.rb_notice).performClick();
			settle();
			assertEquals(View.VISIBLE, list(msg, tab).getVisibility());
			assertTrue(rows(list(msg, tab)).getCount() > 0);
		}
		ListView comments = list(msg, 0);
		// A first page of comments holds 10 rows, although 12 were posted.
		assertEquals(10, rows(comments).getCount());
		// Scrolling down first gives a first visible position above 0 that the next page must
		// keep.
		comments.setSelection(9);
		settle(300);
		int top = comments.getFirstVisiblePosition();
		assertTrue(top > 0);
		comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments).performClick(); // "load more"
		settle();
		assertTrue(rows(comments).getCount() > 10);
		assertEquals(top, comments.getFirstVisiblePosition());
		// Deletes the comments on that diary so they do not pile up in other tests' message lists.
		post("message/delMessageComment", "userId", ME, "objId", MY_DIARY, "objType", 1);
	}

	// ------------------------------------------------------------------ helpers

	/** App start as a new user: log in (seed user unless given), splash, guide, main tabs, the "me" tab. */
	private static MainActivity openMe(String[] account) {
		// No account means the seed user; otherwise the account gives the name and password.
		if (account == null) {
			logIn();
		} else {
			logIn(account[0], account[1]);
		}
		MainActivity main = openApp();
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(4).performClick();
		settle();
		return main;
	}

	private static MeFragment me(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MeFragment) {
				return (MeFragment) f;
			}
		}
		throw new AssertionError("no MeFragment");
	}

	/** The comment (0) or notice (1) list of the message screen. */
	private static ListView list(MsgActivity msg, int page) {
		List<Fragment> fs = msg.getSupportFragmentManager().getFragments();
		for (Fragment f : fs) {
			// Page 0 takes the comment fragment. Page 1 takes the first fragment that is not one.
			if ((page == 0) == (f instanceof com.garmenex.fabrics.fragment.MsgCommentFragment)) {
				return (ListView) f.getView().findViewById(R.id.lv);
			}
		}
		throw new AssertionError("no list " + page);
	}

	private static ListView lv(View root) {
		return (ListView) root.findViewById(R.id.lv_me);
	}

	private static BaseAdapter rows(View root) {
		return rows(lv(root));
	}

	private static BaseAdapter rows(ListView lv) {
		// Unwrapping skips the pull head, the profile header and the footer, so counts and
		// positions are data rows only.
		return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static View row(View root, int i) {
		return rows(root).getView(i, null, lv(root));
	}

	/** The profile header added to the list (after the list's own pull-to-refresh head). */
	private static View header(View root) {
		ListView lv = lv(root);
		// Position 0 is the pull-to-refresh head, so the profile header is at 1.
		return lv.getAdapter().getView(1, null, lv);
	}

	/** The cell (rel1 or rel2 of a two-user row) showing the given name. */
	private static View cell(View root, String name) {
		for (int r = 0; r < rows(root).getCount(); r++) {
			View row = row(root, r);
			if (name.equals(text(row, R.id.tv1_name))) {
				return row.findViewById(R.id.rel1);
			}
			// The right cell must be visible as well, since the last row of an odd list hides it
			// but may still hold text.
			if (name.equals(text(row, R.id.tv2_name)) && row.findViewById(R.id.rel2).getVisibility() == View.VISIBLE) {
				return row.findViewById(R.id.rel2);
			}
		}
		throw new AssertionError("no cell " + name);
	}

	/** The follow button of a cell: tv1_care on the left, tv2_care on the right. */
	private static TextView careOf(View cell) {
		// A left cell holds tv1_care; otherwise the right cell's tv2_care is taken.
		View b = cell.findViewById(R.id.tv1_care);
		return (TextView) (b != null ? b : cell.findViewById(R.id.tv2_care));
	}

	private static Intent opened(Activity from, View tap) {
		tap.performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	private static String openedExtra(Activity from, View tap, String extra) {
		return opened(from, tap).getStringExtra(extra);
	}

	/** Pulls the list down past its refresh head and lets go. */
	private static void pull(View root) {
		ListView lv = lv(root);
		long t = SystemClock.uptimeMillis();
		// A 650 px drag from y 50 to 700, far enough to pass the refresh head before release.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 700, 0));
		settle();
	}

	private static JSONObject home(String userId, String viewer) throws Exception {
		// With a viewer id, the answer also says how the viewer relates to the user.
		return post("userInfo/userHomepage", "userId", userId, "loginUserId", viewer).getJSONObject("data");
	}

	/** Registers a user through the server's SMS steps; returns the new userId. */
	private static String register(String name, String tel, String password) throws Exception {
		post("userInfo/sendRegisterSms", "userTel", tel);
		// The code is read back from the server, as if the SMS had arrived.
		String code = server.smsTo(tel);
		post("userInfo/verifyRegisterSms", "userTel", tel, "code", code);
		JSONObject rs = post("userInfo/register", "userAccount", name, "userPwd", Md5Utils.encryptToMD5(password),
				"userTel", tel, "code", code);
		// A register code of 2001 means success; on failure, the response JSON is the assertion
		// message.
		assertEquals(rs.toJSONString(), "2001", rs.getString("code"));
		return rs.getJSONObject("data").getString("userId");
	}
}
