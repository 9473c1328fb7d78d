/*
 * Shows one diary entry picked by the id in the launching intent: its picture, text, up to five
 * tag labels, author and like, collect and follow toggles, with a list below that switches between
 * the entry's comments and the users who collected it. processLogic reads the logged-in user id,
 * using "-1" when there is none, and calls getDiaryDetResult, which fills the header views,
 * enables the bottom buttons and then requests the first comment page through
 * getCommentResult(-1). The list's load-more callback reads flag to choose between comment and
 * collect paging, passing the "no" of the last item received as the cursor for the next page. Each
 * toggle sends its current state and flips its field only after a reply with code "2001". A
 * RESULT_OK from the login or comment screens re-reads the user and restarts the whole load.
 */
package com.garmenex.fabrics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.view.ioc.MafIocView;
import com.dranotix.view.ioc.ViewInject;
import com.dranotix.view.ioc.ViewInjectUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.DiaryListView;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.util.SaveBitmap;
import com.garmenex.fabrics.util.ShareUtil;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.DiaryCommentVo;
import com.garmenex.fabrics.vo.DiaryDetailVo;
import com.garmenex.fabrics.vo.DiaryTagVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;
import com.garmenex.fabrics.vo.UserGeneralInfoVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日记详情页面
 */
public class DiaryDetails extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.rel_back)
	private RelativeLayout rel_back;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.iv_care)
	private ImageView iv_care;
	/**
	 * One ListView serves both tabs: it carries the inflated header and has either a
	 * CommentAdapter or a CollectAdapter attached, depending on which page was loaded last.
	 */
	@ViewInject(R.id.lv_comment)
	private DiaryListView lv_comment;
	/**
	 * These header views are found by hand in setViewLogic, because they live in the inflated
	 * header layout rather than in the activity layout that injection scans.
	 */
	private ImageView iv_diary;
	// 顶部布局中的view
	private TextView tv_label1, tv_label2, tv_label3, tv_label4, tv_label5,
			tv_introduce, tv_comment, tv_collect, tv_no;
	private RelativeLayout rel_no;
	@ViewInject(R.id.iv_collect)
	private ImageView iv_collect;
	@ViewInject(R.id.iv_reply)
	private ImageView iv_reply;
	@ViewInject(R.id.iv_zan)
	private ImageView iv_zan;
	@ViewInject(R.id.iv_share)
	private ImageView iv_share;
	@ViewInject(R.id.rel_zan)
	private RelativeLayout rel_zan;
	@ViewInject(R.id.rel_reply)
	private RelativeLayout rel_reply;
	@ViewInject(R.id.rel_collect)
	private RelativeLayout rel_collect;
	@ViewInject(R.id.rel_share)
	private RelativeLayout rel_share;
	@ViewInject(R.id.iv_1)
	private ImageView iv_1;
	// 数据LIst
	private List<DiaryTagVo> tagList;
	private List<DiaryCommentVo> commentDiaryList;
	private List<UserGeneralInfoVo> careUserDiaryList;
	private CommentAdapter commentAdapter;
	private CollectAdapter collectAdapter;
	/**
	 * Result of the most recent bitmap save; loadImage reads it to decide whether to insert the
	 * picture into the media store.
	 */
	private boolean saveBitmap2file;
	private UserDetailInfoVo UserInfo;
	private String UserId;// 获取登录用户的userID
	private String diaryId;
	/**
	 * Author id copied from the loaded detail; it is the first argument of both list requests, so
	 * neither list can be paged before the detail has arrived.
	 */
	private String headId;
	private String[] picArr;
	/**
	 * 0 while the comment tab is active and 1 for the collect tab; set by the tab clicks, reset to
	 * 0 after an activity result, and read by onLoadMore to choose which page to fetch.
	 */
	private int flag; // 区分评论还是收藏页面
	/**
	 * File name, without extension, of the local copy of the picture under Constants.LoadPath; it
	 * is built from System.currentTimeMillis() each time the picture is saved, and the share menu
	 * and loadImage append ".jpg" to it.
	 */
	private String image_path;
	private String pic; // 大图的路径
	/**
	 * Paging cursors: each holds the "no" value of the last item in the most recent non-empty
	 * page, so a follow-up request asks for items after it.
	 */
	private int no_comment, no_collect;// 获取评论页面和收藏页面上拉加载的底列表的最底部值
	/**
	 * Counts shown in the two tab labels; collect_num is also adjusted locally when the user
	 * toggles collect, without re-reading the server count.
	 */
	private int comment_num, collect_num;// 获取评论列表的标签和收藏列表的标签的实际值
	private String text;// 日记内容
	private String authorId;// 日记对应的userid，同上面的headId一样，便于返回时设置
	/**
	 * "1" for the viewer's own diary, "0" otherwise, and null until the detail has loaded; the
	 * share button does nothing while it is null.
	 */
	private String isMe;// 判断是否是自己的日记
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;

	/**
	 * Shows or hides the no-network overlay for the current connectivity and registers its refresh
	 * action, which retries the detail load and then re-checks connectivity so the overlay hides
	 * once a network is back.
	 */
	public void noNet() {
		isHasNet();
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {

			@Override
			public void onRefresh() {

				getDiaryDetResult();
				isHasNet();
			}
		});
	}

	private void isHasNet() {
		if (!NetWorkUtils.hasNetwork(DiaryDetails.this)) {

			no_net.setVisibility(View.VISIBLE);
		} else {

			no_net.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadViewLayout() {
		// setContentView comes first so that the layout exists when the annotated fields are
		// injected; the activity is also added to the shared activity list.
		setContentView(R.layout.activity_diary);
		MafConstants.activityList.add(this);
		ViewInjectUtils.inject(this, "activity");
	}

	@Override
	protected void setViewLogic() {
		// All bottom buttons start disabled because their handlers read diaryId, pic, authorId and
		// the toggle states, which only getDiaryDetResult fills; it enables them once a detail
		// arrives.
		rel_back.setEnabled(false);
		rel_zan.setEnabled(false);
		rel_reply.setEnabled(false);
		rel_collect.setEnabled(false);
		rel_share.setEnabled(false);
		// Inflated without a parent and added as a list header, so the picture and tags scroll
		// together with the comment or collect rows.
		View header = LayoutInflater.from(DiaryDetails.this).inflate(
				R.layout.diary_head, null);
		iv_diary = (ImageView) header.findViewById(R.id.iv_diary);
		tv_label1 = (TextView) header.findViewById(R.id.tv_label1);
		tv_label2 = (TextView) header.findViewById(R.id.tv_label2);
		tv_label3 = (TextView) header.findViewById(R.id.tv_label3);
		tv_label4 = (TextView) header.findViewById(R.id.tv_label4);
		tv_label5 = (TextView) header.findViewById(R.id.tv_label5);
		tv_introduce = (TextView) header.findViewById(R.id.tv_introduce);
		tv_comment = (TextView) header.findViewById(R.id.tv_comment);
		tv_collect = (TextView) header.findViewById(R.id.tv_collect);
		tv_no = (TextView) header.findViewById(R.id.tv_no);
		rel_no = (RelativeLayout) header.findViewById(R.id.rel_no);

		lv_comment.addHeaderView(header);
	}

	/**
	 * Wires the list paging, author link, toggles, share menu and the two tabs; every action that
	 * needs a user checks UserId against "-1" and opens the login screen for a result instead.
	 */
	@SuppressWarnings("unused")
	@Override
	protected void setListener() {
		// Pull-to-refresh is turned off; only the load-more callback is used, and its empty
		// onRefresh is never reached.
		lv_comment.setCanRefresh(false);
		lv_comment.setPullRefreshListener(new DiaryListView.PullRefreshListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The cursor passed is the "no" of the last row already shown, so each load-more
				// call continues from where the previous page ended.
				if (flag == 0) {
					getCommentResult(no_comment);
				} else if (flag == 1) {
					getCollecResult(no_collect);
				}
			}
		});
		tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DiaryDetails.this,
						HomepageActivity.class);
				intent.putExtra("HomepageActivity", authorId);
				startActivity(intent);
			}
		});
		iv_care.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "-1" is the placeholder set when no user info is stored; logging in returns
				// RESULT_OK, and onActivityResult then reloads everything for the new user.
				if (UserId.equals("-1")) {
					Intent intent = new Intent(DiaryDetails.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					// authorId stays null until a detail has loaded, so a tap before that sends no
					// request.
					if (authorId != null) {
						userCare(authorId);
					}

				}
			}
		});
		rel_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller receives the current collect state (-1 if the detail never loaded,
				// otherwise 0 or 1), so it can update its own view of this entry.
				Intent intent = new Intent();
				intent.putExtra("collect", collect);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		rel_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserId.equals("-1")) {
					Intent intent = new Intent(DiaryDetails.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					setZan();
				}
			}
		});
		rel_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network is checked before login here, so a user with no connection gets a toast
				// instead of the login screen.
				if (!NetWorkUtils.hasNetwork(DiaryDetails.this)) {
					Toast.makeText(DiaryDetails.this, "请链接网络", Toast.LENGTH_SHORT)
							.show();
				} else if (UserId.equals("-1")) {
					Intent intent = new Intent();
					intent.setClass(DiaryDetails.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {

					// The comment screen receives the picture path, text and diary id; it is
					// started for a result so that a RESULT_OK reply reloads details and comments.
					Intent intent = new Intent();
					intent.putExtra("pic", pic);
					intent.putExtra("text", text);
					intent.putExtra("diaryId", diaryId);
					intent.setClass(DiaryDetails.this,
							DiaryCommentActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});
		rel_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserId.equals("-1")) {
					Intent intent = new Intent(DiaryDetails.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					setCollect();
				}
			}
		});
		rel_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ShareUtil receives the share title and text, the remote picture address built
				// from pic, and the local copy path made from image_path; isMe is passed to the
				// menu so it can tell the owner's entry from others.
				if (isMe != null) {
					ShareUtil shareUtil = new ShareUtil(
							DiaryDetails.this,
							"手工Life日记",
							"这张图不错！我在用手工Life，有B格的手工爱好者社区，分享你的手工生活",
							"http://img.handmade.example/" + pic, "file",
							Constants.LoadPath + image_path + ".jpg");
					shareUtil.showShareMenu(isMe);
					shareUtil.setDelListener(new ShareUtil.DelListener() {

						@Override
						public void setDel() {
							// The owner's delete action: posts a delete request for this diary and
							// closes the screen only when the reply code is "2001"; an empty reply
							// or any other code shows a failure toast and keeps the screen open.
							HttpParamMethod httpParamMethod = new HttpParamMethod();
							ArrayList<HashMap<String, Object>> delRequest = httpParamMethod
									.getDelDiary(UserId, diaryId);
							StringArrayAsyncTask task = new StringArrayAsyncTask(
									DiaryDetails.this, CommonVo.class, null,
									NetUtil.POST_STRING, true) {

								@Override
								public void onPostDataExecute(List<Object> result) {
									if (result == null || result.size() == 0) {
										Toast.makeText(DiaryDetails.this,
												"删除失败", Toast.LENGTH_SHORT)
												.show();
									} else {
										CommonVo commonVo = (CommonVo) result
												.get(0);
										if (commonVo.getCode().equals("2001")) {
											Toast.makeText(DiaryDetails.this,
													"删除成功", Toast.LENGTH_SHORT)
													.show();
											finish();
										} else {
											Toast.makeText(DiaryDetails.this,
													"删除失败", Toast.LENGTH_SHORT)
													.show();
										}
									}
								}

							};
							task.execute(delRequest);
						}

						// Downloads the picture synchronously through the shared image loader,
						// then saves and publishes it to the gallery.
						@Override
						public void loadImage() {
							Bitmap loaded = SplashActivity.imageLoader
									.loadImageSync("http://img.handmade.example/"
											+ pic);
							File f = new File(Constants.LoadPath + image_path
									+ ".jpg");
							// The picture is saved again only if the file from the last load is
							// gone. Its new name comes from the current time.
							if (!f.exists()) {
								image_path = System.currentTimeMillis() + "";
								saveBitmap2file = SaveBitmap.saveBitmap2file(
										loaded, Constants.LoadPath, image_path);
							}
							// When the earlier file still exists, no new save happens and
							// saveBitmap2file keeps its value from the last save, so a successful
							// earlier save leads to a second gallery insert and a media scan of
							// that same path.
							if (saveBitmap2file) {
								MediaStore.Images.Media.insertImage(
										getContentResolver(), loaded, "", "");
								MediaScannerConnection.scanFile(
										DiaryDetails.this,
										new String[] { Constants.LoadPath
												+ image_path + ".jpg" }, null,
										null);
								Toast.makeText(DiaryDetails.this, "保存成功",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});

		tv_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped tab gets the selected background and orange text, the other the plain
				// background and grey text; both tabs stay disabled until the reply handler
				// re-enables them 500 ms later, which prevents overlapping first-page loads.
				tv_comment.setBackgroundResource(R.drawable.rijixiangqingpinglun_pinglunshoucang_left_y_btn);
				tv_collect
						.setBackgroundResource(R.drawable.rijixiangqingpinglun_pinglunshoucang_right_n_btn);
				tv_collect.setTextColor(0xff656D78);
				tv_comment.setTextColor(0xffFAAB64);
				tv_collect.setEnabled(false);
				tv_comment.setEnabled(false);
				flag = 0;
				// -1 asks for the first page, which replaces the list and its adapter rather than
				// appending.
				getCommentResult(-1);
			}
		});
		tv_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_collect
						.setBackgroundResource(R.drawable.rijixiangqingpinglun_pinglunshoucang_right_y_btn);
				tv_comment
						.setBackgroundResource(R.drawable.rijixiangqingpinglun_pinglunshoucang_left_n_btn);
				tv_collect.setTextColor(0xffFAAB64);
				tv_comment.setTextColor(0xff656D78);
				tv_collect.setEnabled(false);
				tv_comment.setEnabled(false);
				flag = 1;
				getCollecResult(-1);
			}
		});

	}

	/**
	 * Collect state of this diary for the viewer: -1 until the detail arrives, then copied from
	 * it, 1 for collected and 0 for not collected; the current value is sent as-is and flipped
	 * only on success.
	 */
	private Integer collect = -1;// 1:收藏,0:取消收藏

	/**
	 * 点击收藏
	 */
	private void setCollect() {
		// Posts the current collect state; on a "2001" reply, state 0 switches to the collected
		// icon and raises the count, for example 4 becomes 5, and state 1 does the reverse. An
		// empty reply or any other code leaves the icon, count and state unchanged.
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> collectRequest = httpParamMethod
				.collectDiary(UserId, diaryId, collect);
		StringArrayAsyncTask task = new StringArrayAsyncTask(DiaryDetails.this,
				CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result == null || result.size() == 0) {

				} else {
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {
						switch (collect) {
						case 0: // 0:未收藏
							iv_collect
									.setImageResource(R.drawable.rijixiangqingpinglun_shoucang_y_icon);
							collect_num++;
							tv_collect.setText("      收藏   " + collect_num + "      ");
							collect = 1;
							break;
						case 1: // 1:已收藏
							iv_collect
									.setImageResource(R.drawable.rijixiangqingpinglun_shoucang_icon_);
							collect = 0;
							collect_num--;
							tv_collect.setText("      收藏   " + collect_num + "      ");
							break;

						default:
							break;
						}
					}
				}
			}
		};
		task.execute(collectRequest);
		putAsyncTask(task);
	}

	/**
	 * Like state from the detail, 1 liked and 0 not liked; it is sent unchanged to the server and
	 * flipped only after a successful reply.
	 */
	private Integer zan; // 1: 点赞,0:取消点赞

	/**
	 * 点赞
	 */
	private void setZan() {
		// Posts the current like state; when a "2001" reply turns a like on, the icon changes and
		// the iv_1 overlay plays its animation, while turning it off only swaps the icon back.
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> pariRequest = httpParamMethod
				.pariDiary(UserId, diaryId, zan);
		StringArrayAsyncTask task = new StringArrayAsyncTask(DiaryDetails.this,
				CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result == null || result.size() == 0) {

				} else {
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {
						switch (zan) {
						case 0: // 1: 点赞,0:取消点赞
							iv_zan.setImageResource(R.drawable.rijixiangqingpinglun_xihuan_y_icon);
							zan = 1;
							iv_1.setVisibility(View.VISIBLE);
							// The overlay fades in from 0.2 to 1 and spins a full turn around its
							// Y axis, both over 1000 ms; the fade-in's end listener then starts a
							// 500 ms fade-out, whose end hides the view again, about 1.5 s in all.
							ObjectAnimator fadeIn = ObjectAnimator.ofFloat(iv_1,
									"alpha", 0.2f, 1);
							ObjectAnimator spin = ObjectAnimator.ofFloat(iv_1,
									"rotationY", 0, 360);
							final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
									iv_1, "alpha", 1, 0);
							fadeIn.setDuration(1000);
							spin.setDuration(1000);
							fadeOut.setDuration(500);
							fadeIn.addListener(new AnimatorListenerAdapter() {
								public void onAnimationEnd(Animator animation) {
									fadeOut.start();
								}
							});
							fadeOut.addListener(new AnimatorListenerAdapter() {
								public void onAnimationEnd(Animator animation) {
									iv_1.setVisibility(View.GONE);
								}
							});
							fadeIn.start();
							spin.start();
							break;
						case 1: // 1: 点赞,0:取消点赞
							iv_zan.setImageResource(R.drawable.rijixiangqingpinglun_xihuan_n_icon);
							zan = 0;
							break;

						default:
							break;
						}
					}
				}
			}
		};
		task.execute(pariRequest);
		putAsyncTask(task);
	}

	/**
	 * Follow state of the author, 1 followed and 0 not; it is set from the detail only when the
	 * viewer is not the author, since the follow button is hidden otherwise.
	 */
	private int isBeCare; // 1： 关注,0:取消关注

	/**
	 * 点击关注
	 */
	protected void userCare(final String beCareUserId) {
		// Posts the current follow state for the given user and, on a "2001" reply, flips both the
		// icon and isBeCare so that the next tap sends the opposite state.
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> careRequest = httpParamMethod
				.userCare(UserId, beCareUserId, isBeCare);
		StringArrayAsyncTask task = new StringArrayAsyncTask(DiaryDetails.this,
				CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result == null || result.size() == 0) {

				} else {
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {
						switch (isBeCare) {
						case 0: // 1： 关注,0:取消关注
							iv_care.setImageResource(R.drawable.rijixiangqingpinglun_yiguanzhu_icon);
							isBeCare = 1;
							break;
						case 1: // 1： 关注,0:取消关注
							iv_care.setImageResource(R.drawable.rijixiangqingpinglun_guanzhu_icon);
							isBeCare = 0;
							break;

						default:
							break;
						}
					}
				}
			}
		};
		task.execute(careRequest);
		putAsyncTask(task);
	}

	// 获取收藏的日记列表
	protected void getCollecResult(final int noCollectId) {
		// noCollectId -1 requests the first page of collecting users, and any other value is the
		// cursor from the previous page; the task's last constructor flag is true only for the
		// first-page request.
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> collectListRequest = httpParamMethod
				.moreDiaryCollecRequest(headId, diaryId, noCollectId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(DiaryDetails.this,
				CommonVo.class, null, NetUtil.POST_STRING,
				noCollectId == -1 ? true : false) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				// The list's load-more state is released here, once the reply is in, but only for
				// load-more requests. A first-page request (-1) was never started by the list's
				// pull gesture.
				if (noCollectId != -1) {
					lv_comment.onLoadMoreComplete();
				}
				// An empty reply stops further load-more calls for the currently shown list.
				if (result == null || result.size() == 0) {
					lv_comment.setCanLoadMore(false);
				} else {
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {
						// With no data, the comment list is cleared and its adapter notified, so a
						// comment adapter that is still attached shows no leftover rows; on a
						// first-page request, a prompt and a zero count are shown.
						if (commonVo.getData() == null) {
							lv_comment.setCanLoadMore(false);
							if (commentDiaryList != null) {

								commentDiaryList.clear();
							}
							if (commentAdapter != null) {
								commentAdapter.notifyDataSetChanged();
							}
							if (noCollectId == -1) {
								rel_no.setVisibility(View.VISIBLE);
								tv_no.setText("快来收藏美好瞬间~");
								tv_collect.setText("      收藏   " + 0 + "      ");
							}
						} else {
							rel_no.setVisibility(View.GONE);
							List<UserGeneralInfoVo> collecRpVo = JSON
									.parseArray(commonVo.getData().toString(),
											UserGeneralInfoVo.class);
							if (collecRpVo == null || collecRpVo.size() <= 0) {
								lv_comment.setCanLoadMore(false);
							} else {
								// The last row's "no" becomes the cursor for the next collect
								// page.
								no_collect = collecRpVo.get(collecRpVo.size() - 1)
										.getNo();
								// A first page builds a new list and adapter, which also swaps the
								// ListView over from comments to collectors; later pages append
								// and notify, creating the adapter only if none exists yet.
								if (noCollectId == -1) { // 直接拿到最新数据
									careUserDiaryList = null;
									careUserDiaryList = new ArrayList<UserGeneralInfoVo>();
									careUserDiaryList.addAll(collecRpVo);
									collectAdapter = new CollectAdapter();
									lv_comment.setAdapter(collectAdapter);
								} else {
									careUserDiaryList.addAll(collecRpVo);
									if (collectAdapter != null) {
										collectAdapter.notifyDataSetChanged();
									} else {
										collectAdapter = new CollectAdapter();
										lv_comment.setAdapter(collectAdapter);
									}
								}
								lv_comment.setCanLoadMore(true);
							}
						}
					} else { // 请稍后再试
						lv_comment.setCanLoadMore(false);
					}
				}
				// The tabs are re-enabled 500 ms after every reply, whether it succeeded or not,
				// so a failed request does not leave both tabs locked.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tv_collect.setEnabled(true);
						tv_comment.setEnabled(true);
					}
				}, 500);
			}

		};
		task.execute(collectListRequest);
		putAsyncTask(task);
	}

	// 获取评论页面
	protected void getCommentResult(final int noCommentId) {
		// Same flow as getCollecResult, but for comments; on a null data reply it clears the
		// collector list instead, and each received comment is marked for collapsing before it is
		// stored.
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> commentListRequest = httpParamMethod
				.moreDiaryCommentRequest(headId, diaryId, noCommentId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(DiaryDetails.this,
				CommonVo.class, null, NetUtil.POST_STRING,
				noCommentId == -1 ? true : false) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				if (noCommentId != -1) {
					lv_comment.onLoadMoreComplete();
				}
				if (result == null || result.size() == 0) {
					lv_comment.setCanLoadMore(false);
				} else {
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {
						if (commonVo.getData() == null) {
							lv_comment.setCanLoadMore(false);
							if (careUserDiaryList != null) {

								careUserDiaryList.clear();
							}
							if (collectAdapter != null) {
								collectAdapter.notifyDataSetChanged();
							}
							if (noCommentId == -1) {
								rel_no.setVisibility(View.VISIBLE);
								tv_no.setText("快来成为第一个评论的人吧~");
								tv_comment.setText("      评论   " + 0 + "      ");
							}
						} else {
							rel_no.setVisibility(View.GONE);
							List<DiaryCommentVo> commentRpVo = JSON.parseArray(
									commonVo.getData().toString(),
									DiaryCommentVo.class);
							if (commentRpVo == null || commentRpVo.size() <= 0) {
								lv_comment.setCanLoadMore(false);
							} else {
								// Marks comments longer than 50 characters for the collapsed view:
								// a 51-character comment gets isMore 1 and shows in three
								// ellipsized lines with a "more" control, while a 50-character one
								// gets 0.
								for (int i = 0; i < commentRpVo.size(); i++) {
									if (commentRpVo.get(i).getContent().length() > 50) {
										commentRpVo.get(i).setIsMore(1);
									} else {
										commentRpVo.get(i).setIsMore(0);
									}
								}
								no_comment = commentRpVo.get(commentRpVo.size() - 1)
										.getNo();
								if (noCommentId == -1) { // 直接拿到最新数据
									commentDiaryList = null;
									commentDiaryList = new ArrayList<DiaryCommentVo>();
									commentDiaryList.addAll(commentRpVo);
									commentAdapter = new CommentAdapter();
									lv_comment.setAdapter(commentAdapter);
								} else {
									commentDiaryList.addAll(commentRpVo);
									if (commentAdapter != null) {
										commentAdapter.notifyDataSetChanged();
									} else {
										commentAdapter = new CommentAdapter();
										lv_comment.setAdapter(commentAdapter);
									}
								}
								lv_comment.setCanLoadMore(true);
							}
						}
					} else { // 请稍后再试
						lv_comment.setCanLoadMore(false);
					}
				}
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tv_collect.setEnabled(true);
						tv_comment.setEnabled(true);
					}
				}, 500);
			}

		};
		task.execute(commentListRequest);
		putAsyncTask(task);
	}

	/**
	 * Loads the diary detail for the current user and diary, then fills every header view and
	 * toggle state and finally starts the first comment page; each follow-up request depends on
	 * headId, pic and the states it sets here.
	 */
	protected void getDiaryDetResult() {
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> diaryDetailsRequest = httpParamMethod
				.diaryDetailsRequest(UserId, diaryId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(DiaryDetails.this,
				CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result == null || result.size() == 0) {

				} else {
					CommonVo commonVo = (CommonVo) result.get(0);

					if (commonVo.getCode().equals("2001")) { // 获得数据成功时执行

						DiaryDetailVo detail = JSON
								.parseObject(commonVo.getData().toString(),
										DiaryDetailVo.class);
						// Enabling the buttons is deferred to this point because every button
						// handler needs the fields filled below.
						if (detail != null) { // 数据不为空时
							rel_back.setEnabled(true);
							rel_zan.setEnabled(true);
							rel_reply.setEnabled(true);
							rel_collect.setEnabled(true);
							rel_share.setEnabled(true);
							pic = detail.getPicUrl();
							picArr = new String[1];
							picArr[0] = pic;
							headId = detail.getUserId();
							tagList = detail.getTagList();
							// Tag i is shown in the (i+1)-th label view and routed to the
							// activity's onClick, which maps the label back to the same index;
							// only five label views exist.
							if (tagList != null && tagList.size() > 0) {
								int size = tagList.size();
								if (size > 0) {
									TextView[] tv_list = { tv_label1,
											tv_label2, tv_label3, tv_label4,
											tv_label5 };
									for (int i = 0; i < tagList.size(); i++) {
										tv_list[i].setVisibility(View.VISIBLE);
										tv_list[i].setText(tagList.get(i)
												.getName());
										tv_list[i]
												.setOnClickListener(DiaryDetails.this);
									}
								}
							}
							// Once the picture has loaded, it is saved under a new time-based name
							// for sharing, and the view is sized to full screen width with the
							// picture's aspect ratio kept: an 800x600 bitmap at WIDTH 1080 gets
							// height 1080*600/800 = 810.
							SplashActivity.imageLoader.displayImage("http://img.handmade.example/"
									+ pic, iv_diary, SplashActivity.options_pic_big,
									new ImageLoadingListener() {
										public void onLoadingStarted(
												String arg0, View arg1) {

										}

										public void onLoadingFailed(
												String arg0, View arg1,
												FailReason arg2) {
										}

										public void onLoadingCancelled(
												String arg0, View arg1) {

										}

										@Override
										public void onLoadingComplete(
												String arg0, View arg1,
												Bitmap bitmap) {
											image_path = System
													.currentTimeMillis() + "";
											saveBitmap2file = SaveBitmap
													.saveBitmap2file(bitmap,
															Constants.LoadPath,
															image_path);
											int bWidth = bitmap.getWidth();
											int bHeight = bitmap.getHeight();
											int w = Constants.WIDTH;
											iv_diary.setScaleType(ImageView.ScaleType.CENTER_CROP);
											iv_diary.getLayoutParams().width = w;
											iv_diary.getLayoutParams().height = (int) (w
													* (double) bHeight / bWidth);
										}
									});
							text = detail.getContent() == null ? ""
									: detail.getContent();
							tv_introduce.setText(text);
							tv_name.setText(detail.getUserNickname() + "");
							authorId = detail.getUserId();
							// Comparing the viewer with the author sets isMe for the share menu
							// and picks the owner's share icon.
							if (UserId.equals(authorId)) {
								isMe = "1";
								iv_share.setImageResource(R.drawable.rijixiangqingpinglun_fenxiang_wo_icon_);
							} else {
								isMe = "0";
								iv_share.setImageResource(R.drawable.rijixiangqingpinglun_fenxiang_icon_);
							}
							// The follow button is hidden on the viewer's own diary, so isBeCare
							// keeps its previous value in that case.
							if (UserId.equals(detail.getUserId())) {
								iv_care.setVisibility(View.GONE);
							} else {
								isBeCare = detail.getIsBeCare();
								iv_care.setVisibility(View.VISIBLE);
								if (isBeCare == 1) {
									iv_care.setImageResource(R.drawable.rijixiangqingpinglun_yiguanzhu_icon);
								} else {
									iv_care.setImageResource(R.drawable.rijixiangqingpinglun_guanzhu_icon);
								}
							}
							zan = detail.getIsBePari();
							if (zan == 1) { // 已点赞
								iv_zan.setImageResource(R.drawable.rijixiangqingpinglun_xihuan_y_icon);
							} else {
								iv_zan.setImageResource(R.drawable.rijixiangqingpinglun_xihuan_n_icon);
							}
							collect = detail.getIsBeCollect();

							if (collect == 1) { // 已收藏
								iv_collect
										.setImageResource(R.drawable.rijixiangqingpinglun_shoucang_y_icon);
							} else {
								iv_collect
										.setImageResource(R.drawable.rijixiangqingpinglun_shoucang_icon_);
							}

							// Missing counts from the server are shown as 0.
							comment_num = detail.getCommentCount() == null ? 0
									: detail.getCommentCount();
							collect_num = detail.getCollectCount() == null ? 0
									: detail.getCollectCount();
							tv_comment.setText("      评论   " + comment_num
									+ "      ");
							tv_collect.setText("      收藏   " + collect_num
									+ "      ");
							// A fresh comment adapter is attached over whatever commentDiaryList
							// currently holds; after an activity result that list is null, so the
							// list shows empty until the first page arrives.
							commentAdapter = new CommentAdapter();
							lv_comment.setAdapter(commentAdapter);
							//若评论中是空的则显示提示信息
							if (comment_num == 0) {
								rel_no.setVisibility(View.VISIBLE);
								tv_no.setText("快来成为第一个评论的人吧~");
								return;
							}
							getCommentResult(-1);
						}
					} else if (commonVo.getCode().equals("4023")) {
						Toast.makeText(DiaryDetails.this, "日记不存在",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}

			}
		};
		task.execute(diaryDetailsRequest);
		putAsyncTask(task);
	}

	/**
	 * Caches one comment row's views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class CommentHolder {
		private RoundImageView riv_head;
		private RelativeLayout rel_;
		private TextView tv_commUser, tv_commContent, tv_replaytime, tv_more;
		private RelativeLayout rel_commConent;
	}

	/**
	 * Caches one collector row's views in the row's tag.
	 */
	class CollectHolder {
		private RelativeLayout rel_;
		private RoundImageView riv_head;
		private TextView tv_commUser;
		private ImageView iv_care;
	}

	/**
	 * Rows for the users who collected this diary, backed by careUserDiaryList; getItem and
	 * getItemId are not used for lookups, so they return fixed values.
	 */
	class CollectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return careUserDiaryList == null ? 0 : careUserDiaryList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CollectHolder holder;
			if (convertView == null) {
				holder = new CollectHolder();
				convertView = LayoutInflater.from(DiaryDetails.this).inflate(
						R.layout.diary_details_collect, parent, false);
				holder.riv_head = (RoundImageView) convertView
						.findViewById(R.id.riv_head);
				holder.tv_commUser = (TextView) convertView
						.findViewById(R.id.tv_commUser);
				holder.iv_care = (ImageView) convertView
						.findViewById(R.id.iv_care);
				holder.rel_ = (RelativeLayout) convertView
						.findViewById(R.id.rel_);
				convertView.setTag(holder);
			} else {
				holder = (CollectHolder) convertView.getTag();
			}
			SplashActivity.imageLoader.displayImage("http://img.handmade.example/"
					+ careUserDiaryList.get(position).getUserHeadPhoto(),
					holder.riv_head, SplashActivity.options_head);
			// Even rows are white and odd rows light grey; the colour is set on every bind because
			// views are recycled.
			if (position % 2 == 0) {
				holder.rel_.setBackgroundColor(0xffffffff);
			} else {
				holder.rel_.setBackgroundColor(0xfff5f7fa);
			}
			holder.tv_commUser.setText(careUserDiaryList.get(position)
					.getUserNickname());
			// The follow state is captured at bind time and sent as the current state; on a "2001"
			// reply the icon and the stored item flip, and notifyDataSetChanged rebinds the row so
			// the next tap captures the new value.
			final int beCare = careUserDiaryList.get(position).getIsBeCare();
			switch (beCare) { // 1：关注，0：未关注
			case 0:
				holder.iv_care
						.setImageResource(R.drawable.rijixiangqingpinglun_guanzhu_icon);
				break;
			case 1:
				holder.iv_care
						.setImageResource(R.drawable.rijixiangqingpinglun_yiguanzhu_icon);
				break;
			}
			holder.iv_care.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String careUserId = careUserDiaryList.get(position)
							.getUserId();
					if (careUserId != null) {
						HttpParamMethod httpParamMethod = new HttpParamMethod();
						ArrayList<HashMap<String, Object>> careRequest = httpParamMethod
								.userCare(UserId, careUserId, beCare);
						StringArrayAsyncTask task = new StringArrayAsyncTask(
								DiaryDetails.this, CommonVo.class, null,
								NetUtil.POST_STRING, true) {

							@Override
							public void onPostDataExecute(List<Object> result) {
								if (result == null || result.size() == 0) {

								} else {
									CommonVo commonVo = (CommonVo) result
											.get(0);
									if (commonVo.getCode().equals("2001")) {
										switch (beCare) {
										case 0: // 1：关注，0：未关注
											holder.iv_care
													.setImageResource(R.drawable.rijixiangqingpinglun_yiguanzhu_icon);
											careUserDiaryList.get(position)
													.setIsBeCare(1);
											break;
										case 1:
											holder.iv_care
													.setImageResource(R.drawable.rijixiangqingpinglun_guanzhu_icon);
											careUserDiaryList.get(position)
													.setIsBeCare(0);
											break;

										default:
											break;
										}
										notifyDataSetChanged();
									}
								}
							}
						};
						task.execute(careRequest);
						putAsyncTask(task);
					}
				}
			});
			// Tapping a collector's avatar opens that user's homepage.
			holder.riv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(DiaryDetails.this, HomepageActivity.class);
					intent.putExtra("HomepageActivity", careUserDiaryList
							.get(position).getUserId());
					startActivity(intent);
				}
			});

			return convertView;
		}

	}

	/**
	 * Rows for the diary's comments, backed by commentDiaryList; each row shows the author, time
	 * and content, collapsed or expanded according to the item's isMore mark.
	 */
	class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentDiaryList == null ? 0 : commentDiaryList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentDiaryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CommentHolder holder;
			if (convertView == null) {
				holder = new CommentHolder();
				// Inflated without a parent, so the row layout's own width and height params are
				// not applied against the list.
				convertView = LayoutInflater.from(DiaryDetails.this).inflate(
						R.layout.diary_details_comment, null);
				holder.riv_head = (RoundImageView) convertView
						.findViewById(R.id.riv_head);
				holder.rel_commConent = (RelativeLayout) convertView
						.findViewById(R.id.rel_commConent);
				holder.tv_commUser = (TextView) convertView
						.findViewById(R.id.tv_commUser);
				holder.tv_commContent = (TextView) convertView
						.findViewById(R.id.tv_commContent1);
				holder.tv_replaytime = (TextView) convertView
						.findViewById(R.id.tv_replaytime);
				holder.tv_more = (TextView) convertView
						.findViewById(R.id.tv_more);
				holder.rel_ = (RelativeLayout) convertView
						.findViewById(R.id.rel_);
				convertView.setTag(holder);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}
			SplashActivity.imageLoader.displayImage("http://img.handmade.example/"
					+ commentDiaryList.get(position).getUserHead(),
					holder.riv_head, SplashActivity.options_head);
			if (position % 2 == 0) {
				holder.rel_.setBackgroundColor(0xffffffff);
			} else {
				holder.rel_.setBackgroundColor(0xfff5f7fa);
			}
			holder.tv_commUser.setText(commentDiaryList.get(position)
					.getUserNickname());
			holder.tv_replaytime.setText(commentDiaryList.get(position)
					.getCommTimeStr());
			String content = commentDiaryList.get(position).getContent();
			int isMore = commentDiaryList.get(position).getIsMore();
			// isMore 1 shows at most three lines ending in an ellipsis, with the "more" control
			// visible; 0 allows up to 40 lines and hides the control.
			if (isMore == 1) {
				holder.tv_commContent.setMaxLines(3);
				holder.tv_commContent.setEllipsize(TextUtils.TruncateAt.END);
				holder.tv_commContent.setText(content);
				holder.tv_more.setVisibility(View.VISIBLE);
			} else if (isMore == 0) {
				holder.tv_commContent.setMaxLines(40);
				holder.tv_commContent.setText(content);
				holder.tv_more.setVisibility(View.GONE);
			}
			// Expanding also writes isMore 0 back into the item, so the row stays expanded when it
			// is recycled and bound again.
			holder.tv_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					commentDiaryList.get(position).setIsMore(0);
					holder.tv_commContent.setMaxLines(40);
					holder.tv_more.setVisibility(View.GONE);
					holder.tv_more.setEnabled(false);
				}
			});

			holder.riv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(DiaryDetails.this,
							HomepageActivity.class);
					in.putExtra("HomepageActivity", commentDiaryList
							.get(position).getUserId());
					startActivity(in);
				}
			});
			// Tapping the comment body opens the comment screen with that comment and the diary
			// id, started for a result so that a reply triggers a full reload.
			holder.rel_commConent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(DiaryDetails.this,
							DiaryCommentActivity.class);
					DiaryCommentVo d = commentDiaryList.get(position);
					intent.putExtra("DiaryCommentVo", d);
					intent.putExtra("diaryId", diaryId);
					startActivityForResult(intent, 0);
				}
			});
			return convertView;
		}

	}

	/**
	 * Runs after the views and listeners are set up: it resolves the viewer id, reads the diary id
	 * from the "DiaryDetails" extra, starts the detail load and sets up the no-network overlay.
	 */
	@Override
	protected void processLogic() {
		UserInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (UserInfo != null) {
			UserId = UserInfo.getUserId();
		} else {
			UserId = "-1";
		}
		diaryId = getIntent().getStringExtra("DiaryDetails");
		getDiaryDetResult();
		noNet();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Handles the tag labels only: label n opens the tag's diary list with tagList entry n-1,
	 * whose size the detail load has already matched to the visible labels.
	 */
	@Override
	public void onClick(View v) { // 点击标签
		Intent intent = new Intent();
		intent.setClass(this, TagDiaryListActivity.class);
		switch (v.getId()) {
		case R.id.tv_label1:
			intent.putExtra("TagDiaryListActivity", tagList.get(0).getName());
			break;
		case R.id.tv_label2:
			intent.putExtra("TagDiaryListActivity", tagList.get(1).getName());
			break;
		case R.id.tv_label3:
			intent.putExtra("TagDiaryListActivity", tagList.get(2).getName());
			break;
		case R.id.tv_label4:
			intent.putExtra("TagDiaryListActivity", tagList.get(3).getName());
			break;
		case R.id.tv_label5:
			intent.putExtra("TagDiaryListActivity", tagList.get(4).getName());
			break;
		}
		startActivity(intent);
	}

	/**
	 * The hardware back key returns the same collect result as the on-screen back button; the
	 * method returns false after finishing instead of passing the event on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("collect", collect);
			setResult(RESULT_OK, intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any RESULT_OK from the login or comment screens re-reads the stored user, which may now
	 * differ, and rebuilds the screen from scratch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			UserInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
			if (UserInfo != null) {
				UserId = UserInfo.getUserId();
			} else {
				UserId = "-1";
			}
			// 只要重新登录了，就要重新获取所有数据
			no_comment = 0;
			no_collect = 0;
			// 重新加载后显示的是评论，加载更多也接着评论
			flag = 0;
			// Both lists are dropped so that the adapter built in getDiaryDetResult starts empty
			// and the first page from getCommentResult(-1) replaces it instead of being appended
			// to stale rows.
			commentDiaryList = null;
			careUserDiaryList = null;
			getDiaryDetResult();
		}
	}
}
