/*
 * Shows one tutorial's detail screen. processLogic reads the signed-in user and the tutorial and
 * classify ids, then getCourseDetResult fetches the detail. On code "2001" it fills the header,
 * the step list, the liker grid and the like count, enables the five bottom bars, and calls
 * getCommentList(0) for the first comment page. Reaching the bottom of the scroll view calls
 * getCommentList(1), which appends the next page using the cursor in no. The like and collect bars
 * flip local state and send a request whose reply is ignored. pari_, collect_ and the comment
 * count go back to the caller when the screen is left through ra1 or the back key.
 */
package com.garmenex.fabrics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.dranotix.util.LogUtil;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.ContentView;
import com.dranotix.view.ioc.MafIocView;
import com.dranotix.view.ioc.ViewInject;
import com.dranotix.view.ioc.ViewInjectUtils;
import com.garmenex.fabrics.adapter.TutoCommentListAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.mongoVo.TutoContentMongoVo;
import com.garmenex.fabrics.mongoVo.UserMongoVo;
import com.garmenex.fabrics.myView.MyGridView;
import com.garmenex.fabrics.myView.MyListView;
import com.garmenex.fabrics.myView.MyScrollView;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.util.ShareUtil;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.QueryCommentRpVo;
import com.garmenex.fabrics.vo.TutoDetailedRpVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 教程详情
 */
@ContentView(R.layout.activity_course_details)
public class CourseDetailsActivity extends BaseActivity implements android.view.View.OnClickListener {
	/** 教程ID */
	private String tutoId;
	/** 分类ID */
	private String classifyId;
	/** 用户ID */
	private String userId;
	/** 用户信息 */
	private UserDetailInfoVo userInfo;
	@ViewInject(R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(R.id.iv_c_so)
	private ImageView iv_c_so;
	@ViewInject(R.id.iv_share_so)
	private ImageView iv_share_so;
	@ViewInject(R.id.iv_like_so)
	private ImageView iv_like_so;
	@ViewInject(R.id.iv_1)
	private ImageView iv_1;
	@ViewInject(R.id.iv_2)
	private ImageView iv_2;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_head)
	private TextView tv_head;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_zan)
	private TextView tv_zan;

	/** 教程详细返回对象 */
	private TutoDetailedRpVo detail;
	/** 教程内容数据列表 */
	private List<TutoContentMongoVo> contentList;
	/** 点赞用户数据列表 */
	private List<UserMongoVo> tutoPariUsers;
	/** 用户历史评论列表 */
	private List<QueryCommentRpVo> commentList;

	@ViewInject(R.id.list)
	private MyListView list;
	@ViewInject(R.id.list_comment)
	private MyListView list_comment;
	@ViewInject(R.id.grid)
	private MyGridView grid;
	/**
	 * Its bottom-reached callback drives comment paging, and setLodeMore is switched off whenever
	 * a page has fewer than 10 comments or a request fails.
	 */
	@ViewInject(R.id.scrollView)
	private MyScrollView scrollView;

	/**
	 * Set from the loaded detail's user id; the name and avatar click handler opens this user's
	 * homepage.
	 */
	private String authorId;

	/**
	 * The five bottom bars are back (ra1), like (ra2), comment (ra3), collect (ra4) and share
	 * (ra5); all stay disabled until a detail load succeeds.
	 */
	@ViewInject(R.id.ra1)
	private RelativeLayout ra1;
	@ViewInject(R.id.ra2)
	private RelativeLayout ra2;
	@ViewInject(R.id.ra3)
	private RelativeLayout ra3;
	@ViewInject(R.id.ra4)
	private RelativeLayout ra4;
	@ViewInject(R.id.ra5)
	private RelativeLayout ra5;

	/** 教程第一张图片，传给评论页 */
	private String pic = "";
	/** 教程标题 */
	private String text;
	/** 是否喜欢点赞 */
	private int pari_ = -1;
	/** 是否喜欢点赞 */
	private int pari;
	/** 是否收藏 */
	private int collect_ = -1;
	/** 是否收藏 */
	private int collect = -1;
	/** 当前用户在列表中的位置 */
	private int index = -2;

	/** 无网络提示 */
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;
	/** 最后一条评论的序号，用于加载更多 */
	private int no;

	/** 点赞数量 */
	private Long num;

	/**
	 * Reads contentList directly, so each successful detail load builds a fresh adapter over the
	 * new list.
	 */
	private ContentsAdapter contentsAdapter;
	/**
	 * Built by the first comment page; later pages only append to commentList and notify it, so
	 * getCommentList(1) expects a type 0 load to have set both.
	 */
	private TutoCommentListAdapter commentAdapter;
	/**
	 * Reads tutoPariUsers directly; ra2 builds it if the detail carried no liker list.
	 */
	private PariUsersAdapter pariUsersAdapter;

	/**
	 * Sets the no-network view for the current connection and registers a refresh that retries the
	 * detail load only when both ids are known, then checks the network again.
	 */
	public void noNet() {
		isHasNet();
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {
			@Override
			public void onRefresh() {
				if (tutoId != null && classifyId != null) {
					getCourseDetResult();
				}
				isHasNet();
			}
		});
	}

	/**
	 * Shows the no-network view while there is no connection and hides it otherwise.
	 */
	private void isHasNet() {
		if (!NetWorkUtils.hasNetwork(CourseDetailsActivity.this)) {
			no_net.setVisibility(View.VISIBLE);
		} else {
			no_net.setVisibility(View.GONE);
		}
	}

	/**
	 * 布局文件处理
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_course_details);
		// Registers this screen in the shared MafConstants.activityList.
		MafConstants.activityList.add(this);
		// Injection runs after setContentView so the @ViewInject fields are bound against this
		// layout.
		ViewInjectUtils.inject(this, "activity");
	}

	/**
	 * 配置布局
	 */
	@Override
	protected void setViewLogic() {
		// Keeping the bars disabled stops taps from using detail, num, pari, collect or the lists
		// before a detail response has set them.
		ra1.setEnabled(false);
		ra2.setEnabled(false);
		ra3.setEnabled(false);
		ra4.setEnabled(false);
		ra5.setEnabled(false);
	}

	/**
	 * 历史评论列表初始化请求网络
	 */
	protected void getCommentList(final int type) {
		// Builds the comment request with no as the page cursor. no is 0 for the first page after
		// creation or after onActivityResult resets it, and otherwise holds the last received
		// comment's no.
		ArrayList<HashMap<String, Object>> commentListRequest = SplashActivity.httpParamMethod.getCommentList(classifyId, no,
				tutoId, userId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(CourseDetailsActivity.this, CommonVo.class, null,
				NetUtil.POST_STRING, false) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				// A null or empty result only stops further paging; the current list stays as it
				// is.
				if (result != null && result.size() != 0) {
					CommonVo commonVo = (CommonVo) result.get(0);
					// Only code "2001" is parsed. Any other code stops paging and shows the server
					// message.
					if ("2001".equals(commonVo.getCode())) {
						// Null data means nothing exists after the cursor, so paging stops and the
						// list is left unchanged.
						if (commonVo.getData() == null) {// 没有评论
							scrollView.setLodeMore(false);
						} else {// 有评论
							if (type == 0) {// 初始
								List<QueryCommentRpVo> queryCommentRpVo = JSON.parseArray(commonVo.getData()
										.toString(), QueryCommentRpVo.class);
								// The first page replaces commentList and its adapter, which drops
								// comments shown before a refresh.
								commentList = new ArrayList<QueryCommentRpVo>();
								commentList.addAll(queryCommentRpVo);
								// The next request continues after the last comment received.
								// Example: a page of 10 ending at no 37 sends 37 next time and
								// keeps loading on; a page of 4 turns loading off.
								no = queryCommentRpVo.get(queryCommentRpVo.size() - 1).getNo();
								// 判断是否加载更多
								if (queryCommentRpVo.size() < 10) {
									scrollView.setLodeMore(false);
								} else {
									scrollView.setLodeMore(true);
								}
								if (commentList != null) {// 加载评论列表
									commentAdapter = new TutoCommentListAdapter();
									commentAdapter.setData(CourseDetailsActivity.this, commentList);
									list_comment.setAdapter(commentAdapter);
								}
							} else if (type == 1) {// 加载更多
								// A further page is parsed the same way, moves the cursor to its
								// last item, and is appended in place.
								String data = commonVo.getData().toString();
								List<QueryCommentRpVo> lsitRpVo = JSON.parseArray(data, QueryCommentRpVo.class);
								no = lsitRpVo.get(lsitRpVo.size() - 1).getNo();
								if (lsitRpVo.size() < 10) {
									scrollView.setLodeMore(false);
								} else {
									scrollView.setLodeMore(true);
								}
								commentList.addAll(lsitRpVo);
								commentAdapter.notifyDataSetChanged();
							}
						}
					} else {
						scrollView.setLodeMore(false);
						ToastUtil.showLongToast(commonVo.getMsg(), CourseDetailsActivity.this);
					}
				} else {
					scrollView.setLodeMore(false);
				}
			}
		};
		task.execute(commentListRequest);
	}

	/**
	 * 控件事件监听
	 */
	@Override
	protected void setListener() {
		// Tapping a comment needs a connection and a signed-in user. A guest ("-1") is sent to
		// LoginActivity, and its OK result reloads the whole page through onActivityResult.
		list_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!NetWorkUtils.hasNetwork(CourseDetailsActivity.this)) {
					Toast.makeText(CourseDetailsActivity.this, "请链接网络", Toast.LENGTH_SHORT).show();
					return;
				}
				if (userId.equals("-1")) {
					Intent intent = new Intent();
					intent.setClass(CourseDetailsActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					// Opens the reply flow (type 0) for the tapped comment, passing its id and its
					// position in commentList.
					goCommentList(0, commentList.get(position).getCommentId(), position);
				}
			}
		});

		scrollView.setOnScrollStateChanged(new MyScrollView.OnScrollStateChanged() {
			@Override
			public void ScrollTop() {
			}

			@Override
			public void ScrollBottom() {
				// Every bottom-reached event requests the page after no and appends it.
				getCommentList(1);
			}
		});

		// 点步骤图片，浏览本教程的全部步骤图片
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Collects the picture keys of all steps in list order, so the tapped position
				// opens the matching step in PostPhotoActivity.
				String[] imageUrls = new String[contentList.size()];
				for (int i = 0; i < imageUrls.length; i++) {
					imageUrls[i] = contentList.get(i).getPicUrl();
				}
				Intent intent = new Intent(CourseDetailsActivity.this, PostPhotoActivity.class);
				intent.putExtra("imageUrls", imageUrls);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions match tutoPariUsers indices because the grid shows the first
				// entries of that list.
				Intent intent = new Intent(CourseDetailsActivity.this, HomepageActivity.class);
				intent.putExtra("HomepageActivity", tutoPariUsers.get(position).getUserId());
				startActivity(intent);
			}
		});

		ra1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the same result as the back key. collect_ and pari_ stay -1 unless
				// toggled here, and the comment count is sent as text, "0" when no detail has
				// loaded.
				Intent intent = new Intent();
				intent.putExtra("collect", collect_);
				intent.putExtra("pari", pari_);
				intent.putExtra("comment_size", ((detail == null ? 0 : detail.getCommentCount())) + "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		ra2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtils.hasNetwork(CourseDetailsActivity.this)) {
					Toast.makeText(CourseDetailsActivity.this, "请链接网络", Toast.LENGTH_SHORT).show();
					return;
				}
				if (userId.equals("-1")) {
					Intent intent = new Intent();
					intent.setClass(CourseDetailsActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {

					// A minimal user carrying only the id and an empty background picture stands
					// for the current user in the liker grid.
					UserMongoVo user = new UserMongoVo();
					user.setUserId(userId);
					user.setUserBgPic("");
					if (tutoPariUsers == null) {
						tutoPariUsers = new ArrayList<UserMongoVo>();
					}
					// pari 0 means not yet liked: the count goes up and the user is put first in
					// the grid. Otherwise the user is removed at index, which PariUsersAdapter
					// records when it draws this user's avatar. index starts at -2, so nothing is
					// removed before that avatar has been drawn. Example: 5 likes and liked, tap,
					// the label shows 4.
					if (pari == 0) {// 点赞
						num++;
						tv_zan.setText("" + String.valueOf(num));
						tutoPariUsers.add(0, user);
					} else {// 取消赞
						if (num >= 1 && index >= 0) {
							num--;
							tv_zan.setText("" + String.valueOf(num));
							tutoPariUsers.remove(index);
						}
					}
					if (pariUsersAdapter != null) {
						pariUsersAdapter.notifyDataSetChanged();
					} else {
						pariUsersAdapter = new PariUsersAdapter();
						grid.setAdapter(pariUsersAdapter);
					}

					// The request carries the value from before the tap; the switch below then
					// flips pari and records pari_ for the caller.
					tutopari(pari);
					switch (pari) {
					case 0:
						pari = 1;
						pari_ = 1;
						iv_like_so.setImageResource(R.drawable.jiaochengxiangqing_xihuan_y_icon);
						iv_1.setVisibility(View.VISIBLE);
						// 点赞动画：淡入并旋转，结束后淡出
						final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(iv_1, "alpha", new float[] { 0.2f, 1f });
						ObjectAnimator spin = ObjectAnimator.ofFloat(iv_1, "rotationY", new float[] { 0f, 360f });
						final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(iv_1, "alpha", new float[] { 1f, 0f });
						fadeIn.setDuration(1000);
						spin.setDuration(1000);
						fadeOut.setDuration(500);
						fadeIn.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								fadeOut.start();
							}
						});
						fadeOut.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								iv_1.setVisibility(View.GONE);
							}
						});
						fadeIn.start();
						spin.start();
						break;
					case 1:
						pari = 0;
						pari_ = 0;
						iv_like_so.setImageResource(R.drawable.jiaochengxiangqing_xihuan_n_icon);
						break;
					}
				}
			}
		});
		ra3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtils.hasNetwork(CourseDetailsActivity.this)) {
					Toast.makeText(CourseDetailsActivity.this, "请链接网络", Toast.LENGTH_SHORT).show();
					return;
				}
				if (userId.equals("-1")) {
					Intent intent = new Intent();
					intent.setClass(CourseDetailsActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					// Writing a new comment (type 1) passes no comment id; the first step picture
					// and the title go with it instead.
					goCommentList(1, null, -1);
				}
			}
		});
		ra4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtils.hasNetwork(CourseDetailsActivity.this)) {
					Toast.makeText(CourseDetailsActivity.this, "请链接网络", Toast.LENGTH_SHORT).show();
					return;
				}
				if (userId.equals("-1")) {
					Intent intent = new Intent();
					intent.setClass(CourseDetailsActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				} else {
					// Like the like bar, this sends the value from before the tap and then flips
					// it. collect is already 0 or the server's value because the bar is enabled
					// only after a detail load.
					tutoCollect(collect);
					switch (collect) {
					case 0:
						collect = 1;
						collect_ = 1;
						iv_c_so.setImageResource(R.drawable.jiaochengxiangqing_shoucang_y_icon);
						break;
					case 1:
						collect = 0;
						collect_ = 0;
						iv_c_so.setImageResource(R.drawable.jiaochengxiangqing_shoucang_icon_);
						break;
					}
				}
			}
		});
		ra5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The share title falls back to "" when no detail has loaded.
				String tutoTitle = "";
				if (detail != null) {
					tutoTitle = detail.getTutoTitle();
				}
				String content = "";
				if (contentList != null && contentList.size() > 0) {
					// The share text takes the first content step.
					content = contentList.get(0).getContent();
				}
				String title = "这是手工Life应用里的教程，上面的手工牛人很牛的，你也装一个瞧瞧呗！";
				// The share link carries tutoId and classifyId as query parameters.
				ShareUtil shareUtil = new ShareUtil(CourseDetailsActivity.this, tutoTitle, title,
						"http://app.craftshare.example/sgapp/share/queryTuto/?tutoId=" + tutoId + "&classifyId="
								+ classifyId, "", null);
				shareUtil.showShareMenu("2");

			}
		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void processLogic() {

		// 获取用户ID，没登录则为 -1
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		// 登录成功后，取得登录的用户id
		if (userInfo != null) {
			// "-1" marks a guest; every login check compares userId with it.
			userId = userInfo.getUserId();
		} else {
			userId = "-1";
		}

		// Without both ids no detail request is made, and the bars stay disabled.
		tutoId = getIntent().getStringExtra("CourseDetailsActivity_tutoId");
		classifyId = getIntent().getStringExtra("CourseDetailsActivity_classifyId");
		if (tutoId != null && classifyId != null) {
			getCourseDetResult();
		}

		// Runs after the first request, so the no-network view reflects the connection at
		// start-up.
		noNet();
	}

	/**
	 * Sends the collect state as it was before the tap. The reply is ignored, so the icon is not
	 * rolled back if the server refuses.
	 */
	private void tutoCollect(int collect) {
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> collectRequest = httpParamMethod.TutoCollectRequest(tutoId, userId,
				collect, classifyId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(CourseDetailsActivity.this, CommonVo.class, null,
				NetUtil.POST_STRING, false) {
			@Override
			public void onPostDataExecute(List<Object> result) {
			}
		};
		task.execute(collectRequest);
		putAsyncTask(task);
	}

	/**
	 * Sends the like state as it was before the tap. As with collect, the reply is ignored and the
	 * UI keeps the flipped state.
	 */
	private void tutopari(int pari) {
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> coursepariRequest = httpParamMethod.TutoPariRequest(tutoId, userId, pari,
				classifyId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(CourseDetailsActivity.this, CommonVo.class, null,
				NetUtil.POST_STRING, false) {
			@Override
			public void onPostDataExecute(List<Object> result) {
			}
		};
		task.execute(coursepariRequest);
		putAsyncTask(task);
	}

	/**
	 * 进入评论
	 * 
	 * @param type
	 *            跳转类型，写评论只需要知道当前教程ID，回复是需要知道回复评论ID。
	 * @param beCommentId
	 *            跟随type参数
	 * @param position
	 *            被回复评论在列表中的位置
	 */
	private void goCommentList(int type, String beCommentId, int position) {
		// Both types start TutoCommentActivity with request code 0, so an OK result from it also
		// triggers the full reload in onActivityResult.
		Intent intent = new Intent();
		intent.setClass(CourseDetailsActivity.this, TutoCommentActivity.class);
		intent.putExtra("classifyId", classifyId);
		intent.putExtra("tutoId", tutoId);
		if (beCommentId != null) {
			intent.putExtra("beCommentId", beCommentId);
		}
		QueryCommentRpVo comment;
		switch (type) {
		case 0:
			// For a reply, position must be a valid index into commentList; the whole comment
			// object is passed along.
			comment = commentList.get(position);
			intent.putExtra("QueryCommentRpVo", comment);
			break;
		case 1:
			intent.putExtra("pic", pic);
			intent.putExtra("text", text);
			break;
		}
		startActivityForResult(intent, 0);
	}

	/**
	 * 请求网络
	 */
	protected void getCourseDetResult() {
		// Sent with the current userId, so the like and collect flags in the reply are per user.
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> courseDetailsRequest = httpParamMethod.TutoDetailRequest(tutoId, userId,
				classifyId);

		StringArrayAsyncTask task = new StringArrayAsyncTask(CourseDetailsActivity.this, CommonVo.class, null,
				NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				// A missing result leaves the screen untouched, including the scroll position.
				if (result == null || result.size() == 0) {
					return;
				}
				CommonVo commonVo = (CommonVo) result.get(0);
				if (commonVo.getCode().equals("2001")) {
					ra1.setEnabled(true);
					ra2.setEnabled(true);
					ra3.setEnabled(true);
					ra4.setEnabled(true);
					ra5.setEnabled(true);
					tv_name.setOnClickListener(CourseDetailsActivity.this);
					iv_head.setOnClickListener(CourseDetailsActivity.this);
					// detail is kept for the back result, sharing and the author check below.
					detail = JSON.parseObject(commonVo.getData().toString(), TutoDetailedRpVo.class);
					// The avatar URL is the user's head key plus fixed size suffixes.
					SplashActivity.imageLoader.displayImage("http://img.craftshare.example/" + detail.getUserHead()
							+ ".h128x128.jpg.h256x256.jpg", iv_head, SplashActivity.options_head);
					tv_name.setText(detail.getUserNickname());
					tv_head.setText(detail.getTutoTitle() + "");
					text = detail.getTutoTitle() + "";
					authorId = detail.getUserId();
					// A null or 0 flag means not liked and gives pari 0; any other value is kept
					// as pari and shows the liked icon.
					if (detail.getIsBePari() != null && detail.getIsBePari() != 0) {
						pari = detail.getIsBePari();
						iv_like_so.setImageResource(R.drawable.jiaochengxiangqing_xihuan_y_icon);
					} else {
						pari = 0;
						iv_like_so.setImageResource(R.drawable.jiaochengxiangqing_xihuan_n_icon);
					}

					// A guest never counts as the author because of the "-1" check.
					if (!userId.equals("-1") && userId.equals(detail.getUserId())) {
						iv_share_so.setImageResource(R.drawable.rijixiangqingpinglun_fenxiang_wo_icon_);
					} else {
						iv_share_so.setImageResource(R.drawable.jiaochengxiangqing_fenxiang_icon_);
					}
					if (detail.getIsBeCollect() != null && detail.getIsBeCollect() != 0) {
						collect = detail.getIsBeCollect();
						iv_c_so.setImageResource(R.drawable.jiaochengxiangqing_shoucang_y_icon);
					} else {
						collect = 0;
						iv_c_so.setImageResource(R.drawable.jiaochengxiangqing_shoucang_icon_);
					}
					// pic holds the first step's raw picture key, not a full URL, and goes to the
					// comment screen.
					contentList = detail.getTutoContents();
					if (contentList != null && contentList.size() > 0) {
						pic = contentList.get(0).getPicUrl();
					}
					if (contentList != null) {
						contentsAdapter = new ContentsAdapter();
						list.setAdapter(contentsAdapter);
					}
					// When the detail has no liker list, the grid keeps whatever adapter it had
					// before.
					tutoPariUsers = detail.getTutoPariUsers();
					if (tutoPariUsers != null) {
						pariUsersAdapter = new PariUsersAdapter();
						grid.setAdapter(pariUsersAdapter);
					}
					// A missing count is shown as 0 so that num can be changed by the like bar.
					if (detail.getTutoPariUserCount() == null) {
						num = 0l;
						tv_zan.setText("0");
					} else {
						num = detail.getTutoPariUserCount();
						tv_zan.setText("" + String.valueOf(num));
					}

					// 在教程信息后加载评论
					getCommentList(0);
				} else if (commonVo.getCode().equals("4023")) {
					// Code "4023" closes the screen with a toast and skips the scroll reset.
					Toast.makeText(CourseDetailsActivity.this, "教程不存在", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				// Every other code, including failures, scrolls back to the top.
				scrollView.smoothScrollTo(0, 0);
			}

		};
		task.execute(courseDetailsRequest);
		putAsyncTask(task);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the same extras as ra1 and closes the screen; other keys use the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("collect", collect_);
			intent.putExtra("pari", pari_);
			intent.putExtra("comment_size", ((detail == null ? 0 : detail.getCommentCount())) + "");
			setResult(RESULT_OK, intent);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result counts, whatever the request code: the user is read again, paging is
		// reset, and the detail load then reloads the first comment page.
		if (resultCode == RESULT_OK) {
			// 登录成功后，取得登录的用户id
			userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
			if (userInfo != null) {
				userId = userInfo.getUserId();
			} else {
				userId = "-1";
			}
			no = 0;
			commentList = null;
			getCourseDetResult();// 刷新网络
		}
	}

	/**
	 * 内容适配器
	 */
	private class ContentsAdapter extends BaseAdapter {
		/**
		 * getView inflates a new row on every call and does not reuse convertView.
		 */
		private LayoutInflater inflater = LayoutInflater.from(CourseDetailsActivity.this);

		public ContentsAdapter() {
		}

		@Override
		public int getCount() {
			return contentList == null ? 0 : contentList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.course_details_item, null);
			final TextView tv = (TextView) view.findViewById(R.id.tv);
			final TextView content = (TextView) view.findViewById(R.id.content);
			final ImageView iv = (ImageView) view.findViewById(R.id.iv);
			tv.setText(contentList.get(position).getTutoContentNo() + "");
			content.setText(contentList.get(position).getContent());
			// Logs each row's step number and picture URL.
			LogUtil.e("-----" + position, contentList.get(position).getTutoContentNo() + "");
			LogUtil.e("-----" + position, "http://img.craftshare.example/" + contentList.get(position).getPicUrl());
			SplashActivity.imageLoader.displayImage("http://img.craftshare.example/"
					+ contentList.get(position).getPicUrl(), iv, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View targetView) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View targetView, Bitmap bitmap) {
							// The image is resized to Constants.WIDTH wide with its aspect ratio
							// kept. Example: an 800×600 bitmap with a width of 1080 gets a height
							// of 600×1080/800 = 810.
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							int w = Constants.WIDTH;
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							iv.getLayoutParams().width = w;
							iv.getLayoutParams().height = (int) ((double) height * (double) w / (double) width);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View targetView) {
						}
					});

			return view;
		}
	}

	/**
	 * 评论适配器
	 */
	private class CommentAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(CourseDetailsActivity.this);

		public CommentAdapter() {
		}

		@Override
		public int getCount() {
			return commentList == null ? 0 : commentList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolderComment holder = null;
			// Row views are looked up once and kept in a ViewHolderComment tag for reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.course_comment_item, null);
				holder = new ViewHolderComment();
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.rel2 = (RelativeLayout) convertView.findViewById(R.id.rel_);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderComment) convertView.getTag();
			}
			// Even rows get a light tint and odd rows white, so neighbouring comments are easy to
			// tell apart.
			if (position % 2 == 0) {
				holder.rel2.setBackgroundColor(0xfff5f7fa);
			} else {
				holder.rel2.setBackgroundColor(0xffffffff);
			}
			SplashActivity.imageLoader.displayImage("http://img.craftshare.example/"
					+ commentList.get(position).getUserHead() + ".h256x256.jpg", holder.iv_head,
					SplashActivity.options_head);

			// The listener is set again on each bind, so a reused row opens the profile of the
			// comment it currently shows.
			holder.iv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CourseDetailsActivity.this, HomepageActivity.class);
					intent.putExtra("HomepageActivity", commentList.get(position).getUserId());
					startActivity(intent);
				}
			});
			holder.tv1.setText(commentList.get(position).getUserNickname());
			holder.tv2.setText(commentList.get(position).getContent());
			holder.tv3.setText(commentList.get(position).getCommTimeStr());

			return convertView;
		}

		/**
		 * 评论点赞
		 * 
		 * @param tutoCommentId
		 */
		@SuppressWarnings("unused")
		private void tutoCommentPari(String tutoCommentId) {
			// Shows a toast only for codes "2001" and "4021"; other codes show nothing.
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> commentPariRequest = httpParamMethod.TutoCommentPari(tutoCommentId,
					userId);

			StringArrayAsyncTask task = new StringArrayAsyncTask(CourseDetailsActivity.this, CommonVo.class, null,
					NetUtil.POST_STRING, true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					if (result == null || result.size() == 0) {
						return;
					}
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {
						Toast.makeText(CourseDetailsActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
					} else if (commonVo.getCode().equals("4021")) {
						Toast.makeText(CourseDetailsActivity.this, "教程不存在", Toast.LENGTH_SHORT).show();
					}
				}
			};
			task.execute(commentPariRequest);
			putAsyncTask(task);
		}

		/**
		 * 删除评论
		 * 
		 * @param tutoCommentId
		 */
		@SuppressWarnings("unused")
		private void deleteComment(String tutoCommentId) {
			// The list is not changed here; only a toast reports codes "2001" and "4021".
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> deleteCommentRequest = httpParamMethod.deleteComment(tutoCommentId,
					userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(CourseDetailsActivity.this, CommonVo.class, null,
					NetUtil.POST_STRING, true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					if (result == null || result.size() == 0) {
						return;
					}
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {
						Toast.makeText(CourseDetailsActivity.this, "评论已删除", Toast.LENGTH_SHORT).show();
					} else if (commonVo.getCode().equals("4021")) {
						Toast.makeText(CourseDetailsActivity.this, "教程不存在", Toast.LENGTH_SHORT).show();
					}
				}
			};
			task.execute(deleteCommentRequest);
			putAsyncTask(task);
		}
	}

	/**
	 * 头像列表适配器
	 */
	private class PariUsersAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(CourseDetailsActivity.this);

		public PariUsersAdapter() {
		}

		@Override
		public int getCount() {
			// Shows at most 10 avatars. Example: 14 likers give a count of 10.
			return tutoPariUsers == null ? 0 : ((tutoPariUsers.size() <= 10) ? tutoPariUsers.size() : 10);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.course_pari_item, null);
			}
			// index is set only when the current user's avatar is drawn and is never cleared, so
			// it keeps the last drawn position.
			if (tutoPariUsers.get(position).getUserId().equals(userId)) {
				index = position;
			}
			RoundImageView rIv = (RoundImageView) convertView.findViewById(R.id.iv_zan);
			SplashActivity.imageLoader.displayImage("http://img.craftshare.example/"
					+ tutoPariUsers.get(position).getUserHeadPhoto() + ".h256x256.jpg", rIv,
					SplashActivity.options_head);
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Name and avatar listeners are set only after a detail load, so authorId is filled by
		// then.
		switch (v.getId()) {
		case R.id.tv_name:
		case R.id.iv_head:
			Intent intent = new Intent(CourseDetailsActivity.this, HomepageActivity.class);
			intent.putExtra("HomepageActivity", authorId);
			startActivity(intent);
			break;
		}
	}

	private class ViewHolder {
		TextView tv;
		TextView content;
		ImageView iv;
	}

	/**
	 * Holds the views of one comment row so they are looked up once per reused row.
	 */
	private class ViewHolderComment {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv_zan;
		ImageView iv_head;
		RelativeLayout rel2;
	}
}
