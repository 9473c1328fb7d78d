package com.garmenex.fabrics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.waterfall.XListView;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentUris;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Diary jobs D1..D5 (shared/jobs.md) through their screens, from the app's start, with the stand-in server running,
 * then the rules they rest on. Seed users: A 13800000000 (布艺小铺), B 13900000000 (手作阿紫, follows A).
 */
public class DiaryJobsTest extends AppTestBase {

	static final String A = "5583e0a1baa4ed11bc9c0001";
	static final String B = "5583e0a1baa4ed11bc9c0002";
	/** B's seed diaries: D02 tags 编织,钩针 with one comment; D03 tags 布艺,夏日布艺活动 */
	static final String D02 = "5588e5a0baa4ed11bc9c0002";
	static final String D03 = "5588e5a0baa4ed11bc9c0003";
	/** A's newest seed diary, the first of A's in B's followed feed */
	static final String D04 = "5588e5a0baa4ed11bc9c0004";
	static final String TAG = "针线包";
	/** eleven diaries of B tagged TAG, newest last; with the four seed diaries the latest feed has 15 */
	static final List<String> extra = new ArrayList<String>();

	@BeforeClass
	public static void setUpData() throws Exception {
		for (int i = 1; i <= 11; i++) {
			extra.add(call("diary/publishDiary/", obj("userId", B, "picUrl", "group1/M00/00/02/seedDiary03.jpg",
					"picContent", "", "content", "针线包第" + i + "篇", "tagList", new JSONArray(Arrays.<Object> asList(obj("name", TAG)))))
					.getString("data"));
		}
	}

	// ------------------------------------------------------------------ jobs

	/** D1: the diary tab's first page loads 10 of the latest, loads more, pulls to refresh, and opens a diary. */
	@Test
	public void d1LatestDiaries() throws Exception {
		MainActivity main = diaryTab(0);
		XListView xl = (XListView) main.findViewById(R.id.xl_diary);
		assertEquals(10, xl.getAdapter().getCount());
		screenshot(main, "d1_latest");
		((View) main.findViewById(R.id.xlistview_footer_hint_textview).getParent()).performClick();
		settle();
		assertEquals(15, xl.getAdapter().getCount());
		pull(xl);
		settle();
		assertEquals(10, xl.getAdapter().getCount());
		// the newest diary is the first tile of the first column
		ViewGroup columns = (ViewGroup) ((ViewGroup) xl.getChildAt(0)).getChildAt(1);
		((ViewGroup) columns.getChildAt(0)).getChildAt(0).performClick();
		DiaryDetails details = (DiaryDetails) follow(main);
		assertEquals(extra.get(10), details.getIntent().getStringExtra("DiaryDetails"));
		assertEquals("针线包第11篇", text(details.findViewById(R.id.tv_introduce)));
		screenshot(details, "d1_details");
	}

	/** D2: the followed feed lists the followed users' diaries and one's own; like, comment, save another's picture, delete one's own. */
	@Test
	public void d2FollowedDiaries() throws Exception {
		String mine = call("diary/publishDiary/", obj("userId", B, "picUrl", "group1/M00/00/02/seedDiary04.jpg",
				"picContent", "", "content", "B的新日记")).getString("data");
		logIn("13900000000", "abc123");
		MainActivity main = diaryTab(1);
		ListView lv = (ListView) main.findViewById(R.id.find_lv);
		assertEquals(10, lv.getAdapter().getCount() - 2);
		screenshot(main, "d2_followed");

		// own diary on top: its menu offers delete
		View row = row(lv, 0);
		assertEquals("手作阿紫", text(row.findViewById(R.id.tv_name)));
		row.findViewById(R.id.iv_right).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.share_del).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.share_save).getVisibility());
		menu.findViewById(R.id.share_del).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("4023", call("diary/queryDiaryDetail/", obj("userId", B, "diaryId", mine)).getString("code"));

		// A's diaries come after B's newer ones, on the next page
		((View) main.findViewById(R.id.views_foot_tip).getParent()).performClick();
		settle();
		int a = indexOfUser(lv, "布艺小铺");
		row = row(lv, a);
		TextView zan = (TextView) row.findViewById(R.id.tv_zan);
		int count = Integer.parseInt(zan.getText().toString());
		row.findViewById(R.id.rel_zan).performClick();
		settle();
		assertEquals(String.valueOf(count + 1), zan.getText().toString());
		assertEquals(1, detail(B, D04).getIntValue("isBePari"));

		// comment: the comment screen opens with the diary
		row = row(lv, a);
		row.findViewById(R.id.rel_comment).performClick();
		Activity comment = follow(main);
		assertTrue(comment instanceof DiaryCommentActivity);
		assertEquals(D04_TEXT, text(comment.findViewById(R.id.tv)));
		comment.finish();

		// another's diary: its menu offers save, not delete; saving writes the picture and puts it in the gallery
		row = row(lv, a);
		row.findViewById(R.id.iv_right).performClick();
		menu = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, menu.findViewById(R.id.share_del).getVisibility());
		List<String> before = pictures();
		ByteArrayOutputStream gallery = gallery(main);
		menu.findViewById(R.id.share_save).performClick();
		settle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		List<String> after = pictures();
		after.removeAll(before);
		assertEquals(1, after.size());
		assertTrue(after.get(0), after.get(0).matches("\\d{13}\\.jpg"));
		assertTrue(isJpeg(gallery));
		screenshot(main, "d2_followed_after");
	}

	/** D3: the details show picture, text and tags; follow, like, collect; comments and collectors; tag, author, save. */
	@Test
	public void d3DiaryDetails() throws Exception {
		call("userInfo/usercare/", obj("careUserId", A, "beCareUserId", B, "sign", 0));
		logIn();
		openApp();
		JSONObject was = detail(A, D02);
		DiaryDetails details = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", D02));
		screenshot(details, "d3_details");
		assertEquals("手作阿紫", text(details.findViewById(R.id.tv_name)));
		assertEquals(was.getString("content"), text(details.findViewById(R.id.tv_introduce)));
		assertEquals("编织", text(details.findViewById(R.id.tv_label1)));
		assertEquals("钩针", text(details.findViewById(R.id.tv_label2)));
		assertEquals(View.GONE, details.findViewById(R.id.tv_label3).getVisibility());
		// the picture came from the server (not the placeholder) and its saved copy is what sharing sends
		assertTrue(((ImageView) details.findViewById(R.id.iv_diary)).getDrawable() instanceof BitmapDrawable);
		details.findViewById(R.id.rel_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wxcircle).performClick();
		String shared = UMSocialService.shares.get(UMSocialService.shares.size() - 1).image;
		assertTrue(shared, new File(shared).isFile());

		details.findViewById(R.id.iv_care).performClick();
		settle();
		details.findViewById(R.id.rel_zan).performClick();
		settle();
		details.findViewById(R.id.rel_collect).performClick();
		settle();
		JSONObject now = detail(A, D02);
		assertEquals(1, now.getIntValue("isBeCare"));
		assertEquals(1 - was.getIntValue("isBePari"), now.getIntValue("isBePari"));
		assertEquals(1 - was.getIntValue("isBeCollect"), now.getIntValue("isBeCollect"));
		assertEquals(R.drawable.rijixiangqingpinglun_yiguanzhu_icon, icon(details.findViewById(R.id.iv_care)));
		assertTrue(text(details.findViewById(R.id.tv_collect)).contains("收藏   " + now.getIntValue("collectCount")));

		ListView lv = (ListView) details.findViewById(R.id.lv_comment);
		assertEquals(now.getIntValue("commentCount"), wrapped(lv).getCount());
		details.findViewById(R.id.tv_collect).performClick();
		settle();
		assertEquals(now.getIntValue("collectCount"), wrapped(lv).getCount());
		screenshot(details, "d3_details_collectors");

		details.findViewById(R.id.tv_label1).performClick();
		Intent tag = shadowOf(details).getNextStartedActivity();
		assertEquals(TagDiaryListActivity.class.getName(), tag.getComponent().getClassName());
		assertEquals("编织", tag.getStringExtra("TagDiaryListActivity"));
		details.findViewById(R.id.tv_name).performClick();
		Intent author = shadowOf(details).getNextStartedActivity();
		assertEquals(HomepageActivity.class.getName(), author.getComponent().getClassName());
		assertEquals(B, author.getStringExtra("HomepageActivity"));

		ByteArrayOutputStream gallery = gallery(details);
		details.findViewById(R.id.rel_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_save).performClick();
		settle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(isJpeg(gallery));
	}

	/** D3: on the collectors tab a load-more waits for its reply; after a comment sent from there, load-more goes on with the comments. */
	@Test
	public void d3CollectorsTabLoadMore() throws Exception {
		String diary = extra.get(2);
		call("diary/collectDiary/", obj("userId", A, "diaryId", diary, "sign", 1));
		logIn();
		openApp();
		DiaryDetails details = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", diary));
		ListView lv = (ListView) details.findViewById(R.id.lv_comment);
		details.findViewById(R.id.tv_collect).performClick();
		settle();
		assertEquals(1, wrapped(lv).getCount());
		TextView foot = (TextView) details.findViewById(R.id.views_foot_tip);
		((View) foot.getParent()).performClick();
		assertEquals(details.getString(R.string.views_loading), text(foot)); // a second scroll asks nothing more
		settle();
		details.findViewById(R.id.rel_reply).performClick();
		sendFrom(details, "收藏了，下次试试");
		((View) foot.getParent()).performClick();
		settle();
		assertEquals(1, wrapped(lv).getCount());
		assertEquals("收藏了，下次试试", text(wrapped(lv).getView(0, null, lv).findViewById(R.id.tv_commContent1)));
	}

	/** D4: a comment sent from DiaryCommentActivity shows in the details; a reply reaches the one replied to. (B on own D02) */
	@Test
	public void d4CommentAndReply() throws Exception {
		logIn("13900000000", "abc123");
		openApp();
		DiaryDetails details = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", D02));
		details.findViewById(R.id.rel_reply).performClick();
		DiaryCommentActivity comment = (DiaryCommentActivity) sendFrom(details, "针脚真整齐");
		screenshot(comment, "d4_comment_sent");
		ListView lv = (ListView) details.findViewById(R.id.lv_comment);
		assertEquals("针脚真整齐", text(wrapped(lv).getView(0, null, lv).findViewById(R.id.tv_commContent1)));
		assertTrue(text(details.findViewById(R.id.tv_comment)).contains("评论   " + detail(B, D02).getIntValue("commentCount")));
		screenshot(details, "d4_details_after");

		// reply to A's seed comment (the last row): A gets a "replied to you" message
		int last = wrapped(lv).getCount() - 1;
		View seed = wrapped(lv).getView(last, null, lv);
		assertEquals("布艺小铺", text(seed.findViewById(R.id.tv_commUser)));
		seed.findViewById(R.id.rel_commConent).performClick();
		DiaryCommentActivity reply = (DiaryCommentActivity) sendFrom(details, "谢谢夸奖");
		assertEquals("回复：布艺小铺", ((EditText) reply.findViewById(R.id.edit)).getHint().toString());
		JSONObject msg = call("message/queryMessageComment/", obj("userId", A)).getJSONArray("data").getJSONObject(0);
		assertEquals("谢谢夸奖", msg.getString("commentContent"));
		assertEquals(2, msg.getIntValue("type"));
	}

	/** D5: a tag's list shows its diaries and loads more; its button opens the diary tab. */
	@Test
	public void d5TagList() throws Exception {
		openApp();
		DiaryDetails details = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", extra.get(0)));
		details.findViewById(R.id.tv_label1).performClick();
		TagDiaryListActivity tags = (TagDiaryListActivity) follow(details);
		assertEquals(TAG, text(tags.findViewById(R.id.tv_name)));
		XListView xl = (XListView) tags.findViewById(R.id.xl_diary);
		assertEquals(10, xl.getAdapter().getCount());
		screenshot(tags, "d5_tag");
		((View) tags.findViewById(R.id.xlistview_footer_hint_textview).getParent()).performClick();
		settle();
		assertEquals(11, xl.getAdapter().getCount());
		tags.findViewById(R.id.iv_back_right).performClick();
		MainActivity main = (MainActivity) follow(tags);
		assertTrue(tags.isFinishing());
		assertFalse(((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(1).isEnabled());
		settle(2000);
		assertNotNull(((XListView) main.findViewById(R.id.xl_diary)).getAdapter());
		screenshot(main, "d5_diary_tab");

		// a tag that names an event: its rows open that event
		TagDiaryListActivity event = start(TagDiaryListActivity.class,
				new Intent().putExtra("TagDiaryListActivity", "夏日布艺活动"));
		((XListView) event.findViewById(R.id.xl_diary)).performItemClick(null, 1, 0);
		ActionIntroduceAct act = (ActionIntroduceAct) follow(event);
		assertEquals("5585b2d0baa4ed11bc9c0001", act.getIntent().getStringExtra("ActionIntroduceAct"));
		assertTrue(text(act.findViewById(R.id.tv_introduce)).startsWith("用布艺做一件夏天的小物"));
	}

	/** D5: a refresh that finds the tag's diaries gone stops spinning and leaves none of the old rows. */
	@Test
	public void d5TagListRefreshFindsNone() throws Exception {
		String only = call("diary/publishDiary/", obj("userId", B, "picUrl", "group1/M00/00/02/seedDiary03.jpg",
				"picContent", "", "content", "只有一篇", "tagList", new JSONArray(Arrays.<Object> asList(obj("name", "一篇标签")))))
				.getString("data");
		openApp();
		TagDiaryListActivity tags = start(TagDiaryListActivity.class, new Intent().putExtra("TagDiaryListActivity", "一篇标签"));
		XListView xl = (XListView) tags.findViewById(R.id.xl_diary);
		assertNotNull(xl.findViewById(R.id.iv_pic));
		call("diary/delDiary/", obj("userId", B, "diaryId", only));
		pull(xl);
		settle();
		assertEquals(tags.getString(R.string.views_pull_to_refresh), text(tags.findViewById(R.id.xlistview_header_hint_textview)));
		assertNull(xl.findViewById(R.id.iv_pic));
	}

	// ------------------------------------------------------------------ rules

	/** A followed user's diaries are in the followed feed, and leave it on unfollow (follow from the details). */
	@Test
	public void followedFeedFollowsTheFollowEdge() throws Exception {
		call("userInfo/usercare/", obj("careUserId", A, "beCareUserId", B, "sign", 0));
		logIn();
		MainActivity main = diaryTab(1);
		ListView lv = (ListView) main.findViewById(R.id.find_lv);
		assertEquals(-1, indexOfUser(lv, "手作阿紫"));
		DiaryDetails details = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", D03));
		details.findViewById(R.id.iv_care).performClick();
		settle();
		pull(lv);
		settle(2500);
		assertTrue(indexOfUser(lv, "手作阿紫") >= 0);
		details.findViewById(R.id.iv_care).performClick();
		settle();
		assertEquals(R.drawable.rijixiangqingpinglun_guanzhu_icon, icon(details.findViewById(R.id.iv_care)));
		pull(lv);
		settle(2500);
		assertEquals(-1, indexOfUser(lv, "手作阿紫"));
	}

	/** Like and collect toggle: a second tap undoes the first, on the server, the icon and the count. */
	@Test
	public void likeAndCollectToggleAndCount() throws Exception {
		logIn();
		openApp();
		JSONObject was = detail(A, D03);
		DiaryDetails details = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", D03));
		int zanIcon = icon(details.findViewById(R.id.iv_zan));
		String collectText = text(details.findViewById(R.id.tv_collect));
		for (int i = 1; i <= 2; i++) {
			details.findViewById(R.id.rel_zan).performClick();
			settle();
			details.findViewById(R.id.rel_collect).performClick();
			settle();
			JSONObject now = detail(A, D03);
			int flip = i % 2;
			assertEquals(Math.abs(was.getIntValue("isBePari") - flip), now.getIntValue("isBePari"));
			assertEquals(Math.abs(was.getIntValue("isBeCollect") - flip), now.getIntValue("isBeCollect"));
			int collects = was.getIntValue("collectCount") + (was.getIntValue("isBeCollect") == 0 ? flip : -flip);
			assertEquals(collects, now.getIntValue("collectCount"));
			assertTrue(text(details.findViewById(R.id.tv_collect)).contains("收藏   " + collects));
		}
		assertEquals(zanIcon, icon(details.findViewById(R.id.iv_zan)));
		assertEquals(collectText, text(details.findViewById(R.id.tv_collect)));
	}

	/** A tab with no rows shows its own empty hint and none of the other tab's rows, both ways. */
	@Test
	public void emptyTabShowsItsHintNotTheOtherTabsRows() throws Exception {
		String[] diaries = { extra.get(0), extra.get(1) };
		call("diary/collectDiary/", obj("userId", A, "diaryId", diaries[0], "sign", 1));
		call("diary/commentDiary/", obj("userId", A, "diaryId", diaries[1], "content", "好看"));
		openApp();
		int[][] tabs = { { R.id.tv_collect, R.id.tv_comment }, { R.id.tv_comment, R.id.tv_collect } };
		String[] hints = { "快来成为第一个评论的人吧~", "快来收藏美好瞬间~" };
		for (int i = 0; i < 2; i++) {
			DiaryDetails details = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", diaries[i]));
			ListView lv = (ListView) details.findViewById(R.id.lv_comment);
			details.findViewById(tabs[i][0]).performClick();
			settle();
			assertEquals(1, wrapped(lv).getCount());
			details.findViewById(tabs[i][1]).performClick();
			settle();
			assertEquals(0, wrapped(lv).getCount());
			assertEquals(View.VISIBLE, details.findViewById(R.id.rel_no).getVisibility());
			assertEquals(hints[i], text(details.findViewById(R.id.tv_no)));
		}
	}

	/** Only the author is offered delete; deleting closes the details, and a gone diary closes with the message. */
	@Test
	public void onlyTheAuthorCanDelete() throws Exception {
		String mine = call("diary/publishDiary/", obj("userId", A, "picUrl", "group1/M00/00/02/seedDiary01.jpg",
				"picContent", "", "content", "要删的日记")).getString("data");
		logIn();
		openApp();
		DiaryDetails other = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", D03));
		other.findViewById(R.id.rel_share).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, menu.findViewById(R.id.share_del).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.share_save).getVisibility());
		menu.dismiss();

		DiaryDetails own = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", mine));
		assertEquals(View.GONE, own.findViewById(R.id.iv_care).getVisibility());
		own.findViewById(R.id.rel_share).performClick();
		menu = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, menu.findViewById(R.id.share_save).getVisibility());
		menu.findViewById(R.id.share_del).performClick();
		settle();
		assertTrue(own.isFinishing());
		assertEquals("4023", call("diary/queryDiaryDetail/", obj("userId", A, "diaryId", mine)).getString("code"));

		DiaryDetails gone = start(DiaryDetails.class, new Intent().putExtra("DiaryDetails", mine));
		assertEquals("日记不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(gone.isFinishing());
	}

	/** Latest feed: a load-more tapped before the first page came takes that page; a pull with no reply stops spinning. */
	@Test
	public void latestFeedEarlyLoadMoreAndUnansweredPull() throws Exception {
		MainActivity main = openApp();
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the tab is up, its first page not yet asked for
		((View) main.findViewById(R.id.xlistview_footer_hint_textview).getParent()).performClick();
		settle(3000);
		XListView xl = (XListView) main.findViewById(R.id.xl_diary);
		assertEquals(10, xl.getAdapter().getCount());
		network(false);
		pull(xl);
		settle();
		network(true);
		assertEquals(main.getString(R.string.views_pull_to_refresh), text(main.findViewById(R.id.xlistview_header_hint_textview)));
	}

	/** Followed feed opened offline: back on the tab with the network back, it shows its diaries. */
	@Test
	public void followedFeedShownAgainAfterOfflineStart() throws Exception {
		logIn("13900000000", "abc123");
		MainActivity main = openApp();
		network(false);
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(1).performClick();
		settle(1000);
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
		strip.getChildAt(1).performClick();
		settle(1000);
		network(true);
		strip.getChildAt(0).performClick();
		settle(1000);
		strip.getChildAt(1).performClick();
		settle(3000);
		ListView lv = (ListView) main.findViewById(R.id.find_lv);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(10, wrapped(lv).getCount());
	}

	// ------------------------------------------------------------------ helpers

	static final String D04_TEXT = "折了一束纸玫瑰送给妈妈。";

	/** Opens the comment screen the details asked for, sends text, and hands its result back to the details. */
	static Activity sendFrom(DiaryDetails details, String words) {
		Intent next = shadowOf(details).getNextStartedActivity();
		DiaryCommentActivity comment = start(DiaryCommentActivity.class, next);
		((EditText) comment.findViewById(R.id.edit)).setText(words);
		comment.findViewById(R.id.tv_send).performClick();
		settle(2500);
		assertTrue(comment.isFinishing());
		shadowOf(details).receiveResult(next, shadowOf(comment).getResultCode(), null);
		settle();
		return comment;
	}

	static JSONObject detail(String viewer, String diaryId) throws Exception {
		return call("diary/queryDiaryDetail/", obj("userId", viewer, "diaryId", diaryId)).getJSONObject("data");
	}

	static int icon(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** The pictures in the app's own picture folder. */
	static List<String> pictures() {
		String[] names = new File(Constants.LoadPath).list();
		return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
	}

	/** The host's gallery: the next picture MediaStore takes is written into the returned buffer. */
	static ByteArrayOutputStream gallery(Activity a) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// MediaStore numbers a screen's inserts from 1
		for (int id = 1; id <= 5; id++) {
			shadowOf(a.getContentResolver()).registerOutputStream(
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), bytes);
		}
		return bytes;
	}

	static boolean isJpeg(ByteArrayOutputStream bytes) {
		byte[] b = bytes.toByteArray();
		return b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
	}

	/** The diary tab, page 0 (latest) or 1 (followed), chosen by its tab. */
	static MainActivity diaryTab(int page) {
		MainActivity main = openApp();
		((ViewGroup) main.findViewById(R.id.radiogroup_main)).getChildAt(1).performClick();
		settle(3000);
		if (page == 1) {
			ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
			strip.getChildAt(1).performClick();
			settle(3000);
		}
		return main;
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 150; y <= 950; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 950, 0));
	}

	/** Scrolls the list to item i (headers not counted) and returns its row as shown. */
	static View row(ListView lv, int i) {
		lv.setSelection(i + lv.getHeaderViewsCount());
		settle(300);
		return lv.getChildAt(0);
	}

	static int indexOfUser(ListView lv, String nickname) {
		ListAdapter ad = wrapped(lv);
		for (int i = 0; i < ad.getCount(); i++) {
			if (nickname.equals(text(ad.getView(i, null, lv).findViewById(R.id.tv_name)))) {
				return i;
			}
		}
		return -1;
	}

	static ListAdapter wrapped(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
