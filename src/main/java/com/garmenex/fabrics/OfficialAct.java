/*
 * Shows one article as HTML in a WebView that sits in the header of a pull-to-load list, with
 * links to related articles below it, the article's comments as list rows and a reply box at the
 * bottom. processLogic reads the article id from the intent, inflates the header, then starts the
 * article request (getData) and the first comment page (getCommentData(0)), and sets up the
 * no-network view. Comment paging shares startIndex, commentVoList and commentAda: type 0 replaces
 * the list and adapter, and type 1 appends to them. Tapping a comment row stores its id in
 * beCommentId so the next send replies to it, and a sent comment resets startIndex and reloads
 * from the first page.
 */
package com.garmenex.fabrics;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.adapter.OfficialCommentAda;
import com.garmenex.fabrics.mongoVo.ArticleContentMongoVo;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.myView.PullRefreshListView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.util.ShareUtil;
import com.garmenex.fabrics.vo.ArticleCommentListRpVo;
import com.garmenex.fabrics.vo.ArticleCommentVo;
import com.garmenex.fabrics.vo.ArticleDetailsRpVo;
import com.garmenex.fabrics.vo.ArticleTitleAndId;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfficialAct extends BaseActivity {

    /**
     * Replaced in processLogic by the "OfficialAct" intent extra before any request is built, so
     * this value only matters until then.
     */
    private String artId = "55827803baa4ed1650c162a5";
    /**
     * Filled from the article response; the share action falls back to a fixed text while it is
     * still null.
     */
    private String title;

    private WebView web_content;

    /**
     * 页面加载标题和底部评论
     */
    @MafIocView(id = R.id.lv_official)
    private PullRefreshListView lv_official;

    private int titleCount;
    /**
     * Two parallel columns in the header: ll_title1 gets each related title and ll_title2 its
     * date, at the same position.
     */
    private LinearLayout ll_title1;
    private LinearLayout ll_title2;
    private LayoutInflater inflater;

    /**
     * 底部评论内容
     */
    @MafIocView(id = R.id.et_replay)
    private EditText et_replay;

    @MafIocView(click = "setOnClick", id = R.id.iv_bottom_left)
    private ImageView iv_bottom_left;
    @MafIocView(click = "setOnClick", id = R.id.iv_bottom_right)
    private ImageView iv_bottom_right;

    @MafIocView(click = "setOnClick", id = R.id.iv_share)
    private ImageView iv_share;
    @MafIocView(click = "setOnClick", id = R.id.tv_back)
    private TextView tv_back;
    @MafIocView(click = "setOnClick", id = R.id.tv_send)
    private TextView tv_send;

    /**
     * Sent with the article request as the number of related titles to return.
     */
    private int showArticleTitleCount = 5;
    private int showCommentCount = 10;

    /**
     * Offset sent with every comment request. It is moved past the loaded comments after each page
     * and reset to 0 after a sent comment.
     */
    private int startIndex = 0;
    private int pageSize = 10;

    //是否有网无网
    @MafIocView(id = R.id.no_net)
    private NoNetView no_net;

    /**
     * Sets the no-network view's visibility now, and registers a retry that requests the article
     * and the first comment page again and then checks the network again.
     */
    public void noNet() {
        isHasNet();
        no_net.onRefreshNet(new NoNetView.onRefreshNet() {
            @Override
            public void onRefresh() {
                getData();
                getCommentData(0);
                isHasNet();
            }
        });
    }

    private void isHasNet() {
        if (!NetWorkUtils.hasNetwork(this)) {
            no_net.setVisibility(View.VISIBLE);
        } else {
            no_net.setVisibility(View.GONE);
        }
    }

    /**
     * Bound through the click attribute of the annotated views below; each case ends with break,
     * so only one action runs per tap.
     */
    public void setOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                finish();
            }
            break;
            case R.id.tv_send: {
                String contents = et_replay.getText().toString();
                // beCommentId is null before any comment row has been tapped and "" after a sent
                // comment.
                sendComment(beCommentId, contents);
            }
            break;
            case R.id.iv_bottom_left: {
                finish();
            }
            break;
            case R.id.iv_share: {
                String midTitles = "很赞！手工Life里面的，必须分享给你！";
                String bottomTitles = "很赞！手工Life里面的，必须分享给你！";
                // title stays null until the article response arrives, so a share before that uses
                // the fixed text.
                if (title == null) {
                    title = midTitles;
                }
                String shareUrl = "http://app.handcraft.example/sgapp/share/queryArticle/?id=" + artId;//文章
                ShareUtil shareUtil = new ShareUtil(this, title, bottomTitles, shareUrl, "", null);
                shareUtil.showShareMenu("2");
            }
            break;
        }
    }

    List<ArticleContentMongoVo> contentVoList;
    List<ArticleCommentVo> commentVoList;
    List<ArticleTitleAndId> titleAndIdList;


    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setViewLogic() {
        // The layout is set here rather than in loadViewLayout, which is empty.
        setContentView(R.layout.act_official);
        MafConstants.activityList.add(this);
    }

    @Override
    protected void setListener() {
        lv_official.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The load-more state is ended before the request starts, then the next page is
                // requested in append mode (type 1).
                lv_official.onLoadMoreComplete();
                getCommentData(1);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Must run before getData and getCommentData, which both build their requests from artId.
        artId = getIntent().getStringExtra("OfficialAct");

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the list itself hosts it as a header.
        View view = inflater.inflate(R.layout.item_official_head, null, false);
        web_content = (WebView) view.findViewById(R.id.web_);
        // SINGLE_COLUMN fits the article text to the screen width.
        web_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Added before any adapter is set, since the adapter is only set later in the first
        // comment callback and ListView on older Android versions needs headers added before
        // setAdapter.
        lv_official.addHeaderView(view);

        ll_title1 = (LinearLayout) view.findViewById(R.id.ll_title1);
        ll_title2 = (LinearLayout) view.findViewById(R.id.ll_title2);
        getData();
        getCommentData(0);
        noNet();
    }


    /**
     * 获取数据
     */
    public void getData() {
        // Requests the article with artId and showArticleTitleCount related titles.
        ArrayList<HashMap<String, Object>> list = SplashActivity.httpParamMethod.getOfficialArticle(artId, showArticleTitleCount, 2);
        StringArrayAsyncTask stringArrayAsyncTask = new StringArrayAsyncTask(OfficialAct.this, CommonVo.class, null, NetUtil.POST_STRING, true) {
            @Override
            public void onPostDataExecute(List<Object> entities) {
                // A null or empty result leaves the page unchanged with no message.
                if (entities != null && entities.size() != 0) {
                    CommonVo vo = (CommonVo) entities.get(0);

                    if ("2001".equals(vo.getCode())) {
                        String jsValue = vo.getData().toString();
                        ArticleDetailsRpVo articleDetailsRpVo = JSON.parseObject(jsValue, ArticleDetailsRpVo.class);
                        title = articleDetailsRpVo.getTitle();
                        String titlePicUrl = articleDetailsRpVo.getTitlePicUrl();
                        contentVoList = articleDetailsRpVo.getArticleContentVoList();
                        titleAndIdList = articleDetailsRpVo.getArticleTitleAndIdList();
                        // Builds the body as HTML: the title image first, then each content block
                        // indented by blank, then that block's image if it has one.
                        StringBuffer con = new StringBuffer();

                        String blank = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp";
                        String imgFormat = "<img style=\"display:block;width:100%;\"  src=\"";
                        String picUrlTitle = imgFormat + "http://img.handcraft.example/" + titlePicUrl + "\" >";
                        con.append(picUrlTitle + "<br>");

                        for (int i = 0; i < contentVoList.size(); i++) {
                            String imgUrl = contentVoList.get(i).getPicUrl();
                            String content = blank + contentVoList.get(i).getContent();
                            // Each CRLF becomes a break plus a fresh indent; for example "a\r\nb"
                            // becomes blank + "a<br>" + blank + "b".
                            String contentDis = content.replaceAll("\r\n", "<br>" + blank);
                            con.append(contentDis + "<br>");
                            if (imgUrl != null && !imgUrl.equals("")) {
                                String picUrl = imgFormat + "http://img.handcraft.example/" + imgUrl + "\" >";
                                con.append(picUrl + "<br>");
                            }
                        }
                        // A null base URL is passed because every image uses an absolute URL.
                        web_content.loadDataWithBaseURL(null, "<html><font" + " style=\"line-height:1.5em;font-size:18px;color:#656d78;\" >" + con +
                                "</font></html>", "text/html", "utf-8", null);

                        //文章下面的标题
                        for (int index = 0; index < titleAndIdList.size(); index++) {
                            TextView title1 = new TextView(OfficialAct.this);
                            TextView title2 = new TextView(OfficialAct.this);
                            title1.setTextColor(getResources().getColor(R.color.c434a54));
                            title2.setTextColor(getResources().getColor(R.color.c434a54));

                            title1.setText(titleAndIdList.get(index).getTitle());
                            title2.setText(titleAndIdList.get(index).getCreateDateStr());

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(10, 0, 0, 0);
                            title1.setTextSize(18);
                            title1.setPadding(0, 10, 20, 10);
                            title2.setPadding(0, 15, 20, 15);
                            ll_title1.addView(title1, layoutParams);
                            ll_title2.addView(title2, layoutParams);
                            // The index stored as the tag is how the click listener finds the
                            // matching entry in titleAndIdList.
                            title1.setTag(index);
                            title1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int j = (int) v.getTag();
                                    // Opens a new instance of this screen for the chosen article,
                                    // while this one stays on the back stack.
                                    artId = titleAndIdList.get(j).getArtId();
                                    Intent i = new Intent(OfficialAct.this, OfficialAct.class);
                                    i.putExtra("OfficialAct", artId);
                                    startActivity(i);
                                }
                            });
                        }

                    } else {
                        // Any other code shows the server message as a toast.
                        ToastUtil.showLongToast(vo.getMsg(), OfficialAct.this);
                    }
                }
            }
        };
        stringArrayAsyncTask.execute(list);
    }

    /**
     * Created only by a type 0 page; a type 1 page relies on it already existing.
     */
    OfficialCommentAda commentAda;

    /**
     * 获取评论
     */

    public void getCommentData(final int type) {
        // The page starts at startIndex and holds up to pageSize comments.
        ArrayList<HashMap<String, Object>> list = SplashActivity.httpParamMethod.getOfficialArticleComment(artId, startIndex, pageSize);
        StringArrayAsyncTask stringArrayAsyncTask = new StringArrayAsyncTask(OfficialAct.this, CommonVo.class, null, NetUtil.POST_STRING, true) {
            @Override
            public void onPostDataExecute(List<Object> entities) {
                if (entities != null && entities.size() != 0) {
                    CommonVo vo = (CommonVo) entities.get(0);

                    if ("2001".equals(vo.getCode())) {
                        String jsValue = vo.getData().toString();
                        ArticleCommentListRpVo articleCommentListRpVo = JSON.parseObject(jsValue, ArticleCommentListRpVo.class);
                        if (type == 0) {
                            // Type 0 replaces both the list and the adapter, so the list shows
                            // only this page.
                            commentVoList = articleCommentListRpVo.getArticleCommentList();
                            commentAda = new OfficialCommentAda(OfficialAct.this, commentVoList);
                            lv_official.setAdapter(commentAda);

                        } else if (type == 1) {
                            List<ArticleCommentVo> commentVoListTemp = articleCommentListRpVo.getArticleCommentList();
                            // Appends into the same list object the adapter holds, so
                            // notifyDataSetChanged is enough to show the new rows.
                            commentVoList.addAll(commentVoListTemp);
                            commentAda.notifyDataSetChanged();
                        }

                        // indexStart counts from 1, as in the event and work lists: 10 comments
                        // loaded gives 11, the first comment not yet held.
                        startIndex = commentVoList.size() + 1;

                        // Set again after every page. It reads commentVoList when a row is tapped,
                        // so it always sees the current list.
                        lv_official.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Subtracts 2 for the header and the list's own leading row;
                                // those two and the load-more footer are no comment.
                                if (position < 2 || position - 2 >= commentVoList.size()) {
                                    return;
                                }
                                // Focuses the reply box and opens the keyboard, so the user can
                                // type the reply at once.
                                outKeyBorad();
                                beCommentId = commentVoList.get(position - 2).getArticleCommentId();
                                et_replay.setHint("回复" + ":" + commentVoList.get(position - 2).getUserNickname());
                            }
                        });
                        // Load-more stays on while the server reports more comments than are held;
                        // for example, a count of 25 with 10 loaded enables it, and 25 loaded
                        // disables it.
                        if (articleCommentListRpVo.getCommentCount() > commentVoList.size()) {
                            lv_official.setCanLoadMore(true);
                        } else {
                            lv_official.setCanLoadMore(false);
                        }

                    }

                }
            }
        };
        stringArrayAsyncTask.execute(list);
    }


    /*
     * 发送评论
     */
    private String beCommentId;

    /**
     * A viewer who is not logged in (no stored "userInfo", or the guest id "-1") is sent to log in.
     */
    public void sendComment(String beCommentId, String commentContent) {
        UserDetailInfoVo userDetailInfoVo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
        // Only a logged-in user reaches the send request below.
        if (userDetailInfoVo == null || "-1".equals(userDetailInfoVo.getUserId())) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String userId = userDetailInfoVo.getUserId();

        ArrayList<HashMap<String, Object>> list = SplashActivity.httpParamMethod.sendComment(artId, beCommentId, commentContent, userId);
        StringArrayAsyncTask stringArrayAsyncTask = new StringArrayAsyncTask(OfficialAct.this, CommonVo.class, null, NetUtil.POST_STRING, true) {
            @Override
            public void onPostDataExecute(List<Object> entities) {
                if (entities != null && entities.size() != 0) {
                    CommonVo vo = (CommonVo) entities.get(0);
                    if ("2001".equals(vo.getCode())) {
                        // After a successful send the list is rebuilt from the first page, so the
                        // new comment appears in the server's order.
                        startIndex = 0;
                        getCommentData(0);
                        et_replay.setText("");
                        et_replay.setHint("我来说两句");
                        // Qualified with OfficialAct.this because the parameter beCommentId hides
                        // the field, and the field must be cleared so the next send is not a
                        // reply.
                        OfficialAct.this.beCommentId = "";
                    }
                }
            }
        };
        stringArrayAsyncTask.execute(list);
    }


    /**
     * 输入框获取焦点弹出键盘
     */
    private void outKeyBorad() {
        et_replay.setFocusable(true);
        et_replay.setFocusableInTouchMode(true);
        et_replay.requestFocus();
        InputMethodManager imm = (InputMethodManager) et_replay.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
