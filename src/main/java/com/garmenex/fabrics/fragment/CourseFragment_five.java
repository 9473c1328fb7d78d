/*
 * Shows one category's tutorials in a pull-to-refresh list. Newer items are fetched one at a time
 * and put on top; older items come in pages and are appended at the bottom. processLogic works out
 * the current user and the network state. getInfo_ starts loading: it reads the newest tutorial id
 * saved under "courseFur" and either shows a swipe-down prompt image (nothing saved yet) or pages
 * from that id. getInfoForOnePullDown and dealWithDataFromNet share arrayList, the adapter and the
 * topId/lastId cursors. The detail and comment screens are launched for a result, and
 * onActivityResult patches the clicked row using the remembered index.
 */
package com.garmenex.fabrics.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.LogUtil;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.util.PreferencesUtils;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.CourseDetailsActivity;
import com.garmenex.fabrics.LoginActivity;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.TutoCommentActivity;
import com.garmenex.fabrics.factory.CourseAction;
import com.garmenex.fabrics.factory.CourseFactory;
import com.garmenex.fabrics.factory.FindFactory;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.FindListView;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.util.ShareUtil;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.TutoNextRpVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CourseFragment_five extends BaseFragment {

    /**
     * Filled from the no_net layout id by the MafIocView annotation, since no findViewById call
     * for it appears here. isHasNet shows it when there is no network and hides it otherwise.
     */
    @MafIocView(id = R.id.no_net)
    private NoNetView no_net;

    /**
     * Highest row layout variant. getViewTypeCount returns type + 1, which allows view types 0 to
     * 5, and getView caps its picture count at 5 to match.
     */
    private int type = 5;
    /**
     * Backing data for the adapter. getInfoForOnePullDown inserts newer tutorials at index 0, and
     * dealWithDataFromNet appends older ones at the end.
     */
    private List<TutoNextRpVo> arrayList = new ArrayList<TutoNextRpVo>();
    private int size = 10;
    /**
     * Guards the first page load in initFindListView so it runs at most once. It is cleared after
     * the first call whatever isFirst was.
     */
    private boolean needInitialFiveListView = true;
    /**
     * Sent with every list request and put into the share link; it is public and empty by default,
     * so it needs setting before a load starts.
     */
    public String classifyId = "";
    public String classifyName;
    private FindListView findFiveListView;
    /**
     * commonZan supplies the action object that toggles likes and sets the like count, like icon
     * and more button for each row.
     */
    private CourseFactory find_factory = new FindFactory();
    private CourseAction courseAction = find_factory.commonZan();
    /**
     * lastId is the paging cursor for older items; topId is the newest item shown, and it is also
     * saved in preferences under "courseFur".
     */
    private String lastId,topId;
    private UserDetailInfoVo userInfo;
    /**
     * The logged-in user's id, or "-1" when no user info is stored. The like and comment buttons
     * send a "-1" user to the login screen.
     */
    private String userId;
    private FindListViewAdapter findFiveListViewAdapter;

    /**
     * The row that launched the detail or comment screen, read back in onActivityResult. The
     * detail click stores the raw list position and the comment click stores the arrayList index.
     */
    private int index;
    private int zan_num;
    /**
     * Swipe-down prompt image, shown only before any tutorial id has been saved.
     */
    private ImageView iv;
    private int comment_num;
    /** First picture of the row most recently bound by getView. */
    private String pic;


    /**
     * Checks the network now and gives the no-network view a retry callback. The retry calls
     * initFindListView(false), which loads a page only if the first load has not happened yet, and
     * then updates the view's visibility again.
     */
    public void noNet() {
        // 给没网的设置监听事件
        isHasNet();
        no_net.onRefreshNet(new NoNetView.onRefreshNet() {

            @Override
            public void onRefresh() {
                initFindListView(false);
                isHasNet();
            }
        });

    }

    /**
     * Shows the no-network view when NetWorkUtils reports no connection and hides it otherwise.
     */
    private void isHasNet() {
        if (!NetWorkUtils.hasNetwork(getActivity())) {
            no_net.setVisibility(View.VISIBLE);
        } else {
            no_net.setVisibility(View.GONE);
        }
    }


    /**
     * Inflates the list layout and keeps the prompt image and the custom list view. The view is
     * inflated without a parent, so no layout params come from a container.
     */
    @Override
    protected View loadViewLayout() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_one, null);
        iv = (ImageView) view.findViewById(R.id.iv);
        findFiveListView = (FindListView) view.findViewById(R.id.find_lv);
        return view;
    }

    @Override
    protected void findViewById() {

    }

    /**
     * Resolves userId, then installs the no-network handling. No data is requested here; loading
     * begins with getInfo_.
     */
    @Override
    protected void processLogic() {
        userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
        if (userInfo != null) {
            userId = userInfo.getUserId();
        } else {
            userId = "-1";
        }
        noNet();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Loading entry point. The "-1" preference default means no tutorial has been fetched yet, so
     * the first item has to come from a deliberate swipe-down on the prompt image. Otherwise
     * paging resumes from the saved id.
     */
    public void getInfo_() {
        topId = PreferencesUtils.getStringPreference("courseFur", "-1");

        LogUtil.e("----topId",topId+"++++++++++++++");

        if ("-1".equals(topId)) {
            iv.setVisibility(View.VISIBLE);
            initFindListView(true);
            // Returns true for every event; the view has to consume ACTION_DOWN, or Android sends
            // it no ACTION_UP, and the swipe distance could never be measured.
            iv.setOnTouchListener(new View.OnTouchListener() {

                // Y position of the last ACTION_DOWN, kept between events.
                float f_y;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            f_y = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Positive values mean a downward swipe. For example, down at y=200
                            // and up at y=350 gives 150, which fetches; up at y=280 gives 80,
                            // which does nothing.
                            float moveY = event.getY() - f_y;
                            if (moveY > 100) {
                                findFiveListView.setVisibility(View.VISIBLE);
                                LogUtil.e("----第一次加载","++++++++++++++");
                                getInfoForOnePullDown();
                            }
                            break;
                    }
                    return true;
                }
            });
        } else {
            iv.setVisibility(View.GONE);
            findFiveListView.setVisibility(View.VISIBLE);
            // Seeds the paging cursor only once, so a later getInfo_ call does not jump paging
            // back to the saved top id.
            if (lastId==null) {
                lastId = topId;
            }
            getInfo();
        }
    }

    /**
     * After the network check, only initFindListView runs, so a page is requested only while
     * needInitialFiveListView is still true; later calls just reinstall the listeners.
     */
    public void getInfo() {
        if (!NetWorkUtils.hasNetwork(getActivity())) {
            showNetDown();
            return;
        }

        initFindListView(false);
    }
    /**
     * 向服务器请求数据(最上)
     */
    public void getInfoForOnePullDown() {

        if (!NetWorkUtils.hasNetwork(getActivity())) {
            showNetDown();
            return;
        }

        HttpParamMethod httpParamMethod = new HttpParamMethod();
        ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod.tutolistNextRequest(classifyId, topId,userId);
        // The task is built with CommonVo.class as the parse type and POST_STRING as the method.
        // Only the first element of the result list passed to onPostDataExecute is read.
        StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class,
                null, NetUtil.POST_STRING, true) {

            @SuppressWarnings("unchecked")
            @Override
            public void onPostDataExecute(List<Object> result) {
                // A null or empty result ends the callback silently: no toast, and the cursor
                // stays as it was.
                if (result == null) {
                    return;
                } else if (result.size() == 0) {
                    return;
                }

                CommonVo commonVo = (CommonVo) result.get(0);

                String code = commonVo.getCode();
                if (code.equals("2001")) {//成功
                    // A success reply with no data, or with an item lacking a tutoId, only shows a
                    // no-new-data toast; topId is left unchanged so the same request can be
                    // retried.
                    if (commonVo.getData() == null) {
                        Toast.makeText(getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    TutoNextRpVo next = JSON.parseObject(commonVo.getData().toString(),TutoNextRpVo.class);
                    if (next.getTutoId() == null) {
                        Toast.makeText(getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saving the new top id moves the next pull past this item. It also makes
                    // getInfo_ take the paging branch on later calls.
                    topId = next.getTutoId();
                    PreferencesUtils.setStringPreferences("courseFur",topId);
                    findFiveListView.onLoadMoreComplete();
                    // Inserting at 0 keeps the newest tutorial first.
                    arrayList.add(0,next);
                    LogUtil.e("--------TutoNextRpVo",arrayList.size()+"");

                    // The first item pulled from the prompt screen creates the adapter and hides
                    // the prompt image; later pulls only refresh the existing adapter.
                    if (findFiveListViewAdapter == null) {
                        iv.setVisibility(View.GONE);
                        findFiveListViewAdapter = new FindListViewAdapter();
                        findFiveListView.setAdapter(findFiveListViewAdapter);
                    }else{
                        findFiveListViewAdapter.notifyDataSetChanged();
                    }
                } else if (code.equals("4021")) {
                    Toast.makeText(getActivity(), "教程不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        };

        task.execute(tutoRequest);
    }


    /**
     * 使用自定义的FindListView
     */

    private void initFindListView(boolean isFirst) {
        findFiveListView.setVisibility(View.VISIBLE);
        if (needInitialFiveListView) {
            if (!isFirst) {
                dealWithDataFromNet(0);
            }

            needInitialFiveListView = false;
        }

        findFiveListView.setCanRefresh(true);
        findFiveListView.setPullRefreshListener(new FindListView.PullRefreshListener() {

            // Marks the refresh finished right away, stamped with the current time, and then
            // fetches, so the header does not wait for the network.
            @Override
            public void onRefresh() {
                findFiveListView.onRefreshComplete(new Date());
                getInfoForOnePullDown();
            }

            @Override
            public void onLoadMore() {
                // Load-more also completes before fetching. startIndex 1 drops the first element
                // of each later page, while the initial load passes 0 and keeps it; for a page of
                // 10, 9 items are appended.
                findFiveListView.onLoadMoreComplete();
                dealWithDataFromNet(1);

            }
        });
        findFiveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CourseDetailsActivity.class);
                // List positions here are one higher than arrayList indices, so position - 1 picks
                // the data item. index keeps the unshifted position for onActivityResult.
                intent.putExtra("CourseDetailsActivity_tutoId", arrayList.get(position - 1).getTutoId());
                intent.putExtra("CourseDetailsActivity_classifyId", arrayList.get(position - 1).getClassifyId());
                intent.putExtra("CourseDetailsActivity_name", classifyName);
                index = position;
                // Request code 0 takes the detail branch in onActivityResult, which may update
                // that row's comment count and like state.
                startActivityForResult(intent, 0);

            }
        });
    }

    /**
     * 处理从网络获取回来的数据
     */
    private void dealWithDataFromNet(final int startIndex) {
        if (!NetWorkUtils.hasNetwork(getActivity())) {
            showNetDown();
            return;
        }

        findFiveListView.setVisibility(View.VISIBLE);
        HttpParamMethod httpParamMethod = new HttpParamMethod();
        ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod.getLastListtuto(classifyId,
                lastId, userId);

        StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class,
                null, NetUtil.POST_STRING, true) {

            @SuppressWarnings("unchecked")
            @Override
            public void onPostDataExecute(List<Object> result) {

                // The first response attaches the adapter, even an empty one; later pages keep
                // it and take the notify branch further down, so the list stays where it was.
                if (findFiveListViewAdapter == null) {
                    findFiveListViewAdapter = new FindListViewAdapter();
                    findFiveListView.setAdapter(findFiveListViewAdapter);
                }

                if (result == null) {
                    return;
                } else if (result.size() == 0) {
                    return;
                }

                CommonVo commonVo = (CommonVo) result.get(0);

                String code = commonVo.getCode();
                if (code.equals("2001")) {//成功
                    if (commonVo.getData() == null) {
                        return;
                    }

                    List<TutoNextRpVo> next = JSON.parseArray(commonVo.getData().toString(),TutoNextRpVo.class);
                    if (next == null) {
                        return;
                    }
                    int size = next.size();
                    // A full page of 10 or more keeps load-more on; a shorter page turns it off.
                    // For example, 10 items leaves it on and 7 items turns it off.
                    if (size >= 10) {
                        findFiveListView.setCanLoadMore(true);
                    }else{
                        findFiveListView.setCanLoadMore(false);
                    }
                    for (int j = startIndex; j < size; j++) {
                        arrayList.add(next.get(j));
                    }
                    // The cursor moves only when the page is non-empty and its last item has an
                    // id; otherwise the next load asks for the same page again.
                    if (size > 0 && next.get(size-1).getTutoId() != null) {
                        lastId = next.get(size-1).getTutoId();
                    }

                    if (findFiveListViewAdapter == null) {
                        findFiveListViewAdapter = new FindListViewAdapter();
                        findFiveListView.setAdapter(findFiveListViewAdapter);
                    }else{
                        findFiveListViewAdapter.notifyDataSetChanged();
                    }
                }
            }

        };

        task.execute(tutoRequest);
    }

    /**
     * Hides the list, so a failed load leaves no stale rows visible, and shows a
     * network-unavailable toast.
     */
    private void showNetDown() {
        findFiveListView.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！", Toast.LENGTH_SHORT).show();

    }

    // 点赞响应事件
    private void setZan(BaseAdapter adapter, Context con, TutoNextRpVo tutoNextRpVo,
                        String tutoId, String userId, String classifyId, int pari) {
        courseAction.zan(adapter, con, tutoNextRpVo, tutoId, userId, classifyId, pari);

    }


    /**
     * Binds arrayList to one of four row layouts chosen by picture count. getItem returns null and
     * getItemId returns 0, so the click listeners read arrayList directly instead of asking the
     * adapter.
     */
    private class FindListViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public FindListViewAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return arrayList == null ? 0 : arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Chooses the layout from getPicCount, capped at 5, with counts 0 and 2 on the one-picture
         * layout, and splits the comma-separated picS into picture names. Each layout case reads
         * picsList up to index viewType - 1, so picS must carry at least that many names, except
         * that a one-picture row without any shows the empty-picture image. For example,
         * "a.jpg,b.jpg,c.jpg" with a count of 3 uses the type-3 layout and fills pic1 to pic3.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1 = null;
            ViewHolder3 holder3 = null;
            ViewHolder4 holder4 = null;
            ViewHolder5 holder5 = null;
            int viewType;
            if (arrayList.get(position).getPicCount() > 5) {
                viewType = 5;
            } else if (arrayList.get(position).getPicCount() == 0 || arrayList.get(position).getPicCount() == 2) {
                viewType = 1;
            }else {
                viewType = arrayList.get(position).getPicCount();
            }
            String postpic = arrayList.get(position).getPicS();
            ArrayList<String> picsList = new ArrayList<String>();
            // A null or empty picS leaves picsList empty and keeps the previous row's pic.
            if (postpic != null && !postpic.equals("")) {
                if (postpic.contains(",")) {
                    String[] s = postpic.split(",");
                    for (int i = 0; i < s.length; i++) {
                        picsList.add(s[i]);
                    }
                    pic = picsList.get(0);
                } else {
                    picsList.add(postpic);
                    pic = postpic;
                }
            }
            // A new row inflates the layout and caches its child views in a holder stored as the
            // tag. A recycled row casts its tag back, which depends on the list handing over only
            // views with the same getItemViewType value.
            if (convertView == null) {
                switch (viewType) {
                    case 1:
                        convertView = inflater.inflate(R.layout.course_find_type1, null);
                        holder1 = new ViewHolder1();
                        holder1.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
                        holder1.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                        holder1.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
                        holder1.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder1.pic1 = (ImageView) convertView.findViewById(R.id.pic);
                        holder1.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                        holder1.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
                        holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                        holder1.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step);
                        holder1.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
                        convertView.setTag(holder1);
                        break;
                    case 3:
                        convertView = inflater.inflate(R.layout.course_find_type3, null);
                        holder3 = new ViewHolder3();
                        holder3.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
                        holder3.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                        holder3.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
                        holder3.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder3.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
                        holder3.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
                        holder3.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
                        holder3.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                        holder3.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
                        holder3.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                        holder3.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step1);
                        holder3.tv_step2 = (TextView) convertView.findViewById(R.id.tv_step2);
                        holder3.tv_step3 = (TextView) convertView.findViewById(R.id.tv_step3);
                        holder3.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
                        convertView.setTag(holder3);
                        break;
                    case 4:
                        convertView = inflater.inflate(R.layout.course_find_type4, null);
                        holder4 = new ViewHolder4();
                        holder4.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
                        holder4.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                        holder4.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
                        holder4.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder4.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
                        holder4.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
                        holder4.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
                        holder4.pic4 = (ImageView) convertView.findViewById(R.id.pic4);
                        holder4.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                        holder4.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
                        holder4.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                        holder4.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step1);
                        holder4.tv_step2 = (TextView) convertView.findViewById(R.id.tv_step2);
                        holder4.tv_step3 = (TextView) convertView.findViewById(R.id.tv_step3);
                        holder4.tv_step4 = (TextView) convertView.findViewById(R.id.tv_step4);
                        holder4.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
                        convertView.setTag(holder4);
                        break;
                    case 5:
                        convertView = inflater.inflate(R.layout.course_find_type5, null);
                        holder5 = new ViewHolder5();
                        holder5.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
                        holder5.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                        holder5.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
                        holder5.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder5.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
                        holder5.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
                        holder5.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
                        holder5.pic4 = (ImageView) convertView.findViewById(R.id.pic4);
                        holder5.pic5 = (ImageView) convertView.findViewById(R.id.pic5);
                        holder5.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                        holder5.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
                        holder5.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                        holder5.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step1);
                        holder5.tv_step2 = (TextView) convertView.findViewById(R.id.tv_step2);
                        holder5.tv_step3 = (TextView) convertView.findViewById(R.id.tv_step3);
                        holder5.tv_step4 = (TextView) convertView.findViewById(R.id.tv_step4);
                        holder5.tv_step5 = (TextView) convertView.findViewById(R.id.tv_step5);
                        holder5.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
                        convertView.setTag(holder5);
                        break;
                }

            } else {
                switch (viewType) {
                    case 1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case 3:
                        holder3 = (ViewHolder3) convertView.getTag();
                        break;
                    case 4:
                        holder4 = (ViewHolder4) convertView.getTag();
                        break;
                    case 5:
                        holder5 = (ViewHolder5) convertView.getTag();
                        break;
                }
            }
            // Fills the row. The step labels are fixed numbers, and each image name is appended to
            // a fixed image host prefix. setSrc receives the like flag, whether the tutorial's
            // owner is the current user, and the like count, to set the like text and the like and
            // more icons.
            switch (viewType) {
                case 1:
                    holder1.tv_step1.setText("1");
                    holder1.tv_comment.setText(""+arrayList.get(position).getCommentCount());
                    holder1.tv_conent.setText(arrayList.get(position).getTutoTitle());
                    holder1.tv_name.setText(arrayList.get(position).getUserNickname());
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ arrayList.get(position).getUserHeadPhoto(),holder1.iv_head
                            , SplashActivity.options_head);
                    SplashActivity.imageLoader.displayImage(picsList.isEmpty() ? null : "http://img.handcraft.example/"+ picsList.get(0),holder1.pic1
                            ,SplashActivity.options_pic_big);
                    courseAction.setSrc(arrayList.get(position).getIsBePari(),arrayList.get(position).getUserId().equals(userId),
                            ""+ arrayList.get(position).getPariCount(), holder1.tv_zan, holder1.iv_zan, holder1.iv_more);
                    setOn(holder1.iv_zan, holder1.iv_comment,holder1.iv_more, position);
                    break;
                case 3:
                    holder3.tv_step1.setText("1");
                    holder3.tv_step2.setText("2");
                    holder3.tv_step3.setText("3");
                    holder3.tv_comment.setText(""+arrayList.get(position).getCommentCount());
                    holder3.tv_conent.setText(arrayList.get(position).getTutoTitle());
                    holder3.tv_name.setText(arrayList.get(position).getUserNickname());
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ arrayList.get(position).getUserHeadPhoto(),holder3.iv_head
                            , SplashActivity.options_head);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(0),holder3.pic1
                            ,SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(1),holder3.pic2
                            ,SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(2),holder3.pic3
                            ,SplashActivity.options_pic_big);
                    courseAction.setSrc(arrayList.get(position).getIsBePari(),arrayList.get(position).getUserId().equals(userId),
                            ""+ arrayList.get(position).getPariCount(), holder3.tv_zan, holder3.iv_zan, holder3.iv_more);
                    setOn(holder3.iv_zan, holder3.iv_comment, holder3.iv_more,position);
                    break;
                case 4:
                    holder4.tv_step1.setText("1");
                    holder4.tv_step2.setText("2");
                    holder4.tv_step3.setText("3");
                    holder4.tv_step4.setText("4");
                    holder4.tv_comment.setText(""+arrayList.get(position).getCommentCount());
                    holder4.tv_conent.setText(arrayList.get(position).getTutoTitle());
                    holder4.tv_name.setText(arrayList.get(position).getUserNickname());
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ arrayList.get(position).getUserHeadPhoto(),holder4.iv_head
                            , SplashActivity.options_head);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(0),holder4.pic1
                            ,SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(1),holder4.pic2
                            ,SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(2),holder4.pic3
                            ,SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(3),holder4.pic4
                            ,SplashActivity.options_pic_big);
                    courseAction.setSrc(arrayList.get(position).getIsBePari(),arrayList.get(position).getUserId().equals(userId),
                            ""+ arrayList.get(position).getPariCount(), holder4.tv_zan, holder4.iv_zan, holder4.iv_more);
                    setOn(holder4.iv_zan, holder4.iv_comment,holder4.iv_more, position);
                    break;
                case 5:
                    holder5.tv_step1.setText("1");
                    holder5.tv_step2.setText("2");
                    holder5.tv_step3.setText("3");
                    holder5.tv_step4.setText("4");
                    holder5.tv_step5.setText("5");
                    holder5.tv_comment.setText(""+arrayList.get(position).getCommentCount());
                    holder5.tv_conent.setText(arrayList.get(position).getTutoTitle());
                    holder5.tv_name.setText(arrayList.get(position).getUserNickname());
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ arrayList.get(position).getUserHeadPhoto(),holder5.iv_head
                            , SplashActivity.options_head);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(0),holder5.pic1
                            ,SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(1),holder5.pic2
                            ,SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(2),holder5.pic3
                            ,SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(3),holder5.pic4
                            ,SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ picsList.get(4),holder5.pic5
                            ,SplashActivity.options_pic_big);
                    courseAction.setSrc(arrayList.get(position).getIsBePari(),arrayList.get(position).getUserId().equals(userId),
                            ""+ arrayList.get(position).getPariCount(), holder5.tv_zan, holder5.iv_zan, holder5.iv_more);
                    setOn(holder5.iv_zan, holder5.iv_comment, holder5.iv_more,position);
                    break;
            }


            return convertView;
        }

        /**
         * type + 1 gives 6 view types, so getItemViewType may return 0 to 5.
         */
        @Override
        public int getViewTypeCount() {
            return type + 1;
        }

        /**
         * Returns the layout getView chooses (above 5 pictures as 5, 0 and 2 as 1), which lets the
         * list recycle rows between items that share a layout.
         */
        @Override
        public int getItemViewType(int position) {
            int picCount = arrayList.get(position).getPicCount();
            return picCount > 5 ? 5 : (picCount == 0 || picCount == 2) ? 1 : picCount;
        }




        /**
         * Reattaches all three click listeners on every bind, so each one captures the position
         * the recycled row now shows.
         */
        private void setOn(final ImageView iv_zan,final  ImageView iv_comment, final ImageView iv_more, final int position) {
            iv_zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (userId.equals("-1")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }else {
                        // The weak reference is read at once, so setZan receives the activity
                        // itself.
                        WeakReference<Context> con = new WeakReference<Context>(getActivity());
                        setZan(findFiveListViewAdapter, con.get(),arrayList.get(position), arrayList.get(position).getTutoId(), userId,
                                arrayList.get(position).getClassifyId(), arrayList.get(position).getIsBePari());

                    }
                }
            });

            iv_comment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (userId.equals("-1")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TutoCommentActivity.class);
                        intent.putExtra("classifyId", arrayList.get(position).getClassifyId());
                        intent.putExtra("tutoId", arrayList.get(position).getTutoId());
                        intent.putExtra("pic",arrayList.get(position).getPicS().split(",")[0]);
                        intent.putExtra("text",arrayList.get(position).getTutoTitle()+"");
                        // Stores the arrayList index here, unlike the detail click; this is why
                        // the requestCode 1 branch adds 1 to find the on-screen child.
                        index = position;
                        startActivityForResult(intent, 1);
                    }
                }
            });

            // Sharing needs no login. A null title becomes an empty string, and the link carries
            // this row's tutoId and the fragment's classifyId.
            iv_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String title;
                    if (arrayList.get(position).getTutoTitle() != null) {
                        title = arrayList.get(position).getTutoTitle();
                    } else {
                        title = "";
                    }
                    new ShareUtil(getActivity(),title,"这是手工Life应用里的[" + classifyName + "]牛人写的教程，看了准备也照着做一个！",
                            "http://app.handcraft.example/sgapp/share/queryTuto/?tutoId="+arrayList.get(position).getTutoId()
                                    +"&classifyId="+classifyId, "", null).showShareMenu("2");
                }
            });

        }
    }

    /**
     * Views of the one-picture layout; it has a single step label.
     */
    class ViewHolder1 {
        private RoundImageView iv_head;
        private TextView tv_step1;
        private TextView tv_conent;
        private TextView tv_name;
        private TextView tv_zan;
        private TextView tv_comment;
        private ImageView iv_comment;
        private ImageView iv_more;
        private ImageView iv_zan;
        private ImageView pic1;
    }
    /**
     * Views of the three-picture layout, one step label per picture.
     */
    class ViewHolder3 {
        private RoundImageView iv_head;
        private TextView tv_step1;
        private TextView tv_step2;
        private TextView tv_step3;
        private TextView tv_conent;
        private TextView tv_name;
        private TextView tv_zan;
        private TextView tv_comment;
        private ImageView iv_comment;
        private ImageView iv_more;
        private ImageView iv_zan;
        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;
    }
    /**
     * Views of the four-picture layout.
     */
    class ViewHolder4 {
        private RoundImageView iv_head;
        private TextView tv_step1;
        private TextView tv_step2;
        private TextView tv_step3;
        private TextView tv_step4;
        private TextView tv_conent;
        private TextView tv_name;
        private TextView tv_zan;
        private TextView tv_comment;
        private ImageView iv_comment;
        private ImageView iv_more;
        private ImageView iv_zan;
        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;
        private ImageView pic4;
    }
    /**
     * Views of the layout used when there are five or more pictures; only five are shown.
     */
    class ViewHolder5 {
        private RoundImageView iv_head;
        private TextView tv_step1;
        private TextView tv_step2;
        private TextView tv_step3;
        private TextView tv_step4;
        private TextView tv_step5;
        private TextView tv_conent;
        private TextView tv_name;
        private TextView tv_zan;
        private TextView tv_comment;
        private ImageView iv_comment;
        private ImageView iv_more;
        private ImageView iv_zan;
        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;
        private ImageView pic4;
        private ImageView pic5;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                View v = findFiveListView.getChildAt(index - findFiveListView.getFirstVisiblePosition());
                // A row scrolled off screen has no child, so a row made for it takes the changes
                // while arrayList keeps them.
                if (v == null) {
                    v = findFiveListViewAdapter.getView(index - 1, null, findFiveListView);
                }
                TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
                TextView zanText = (TextView) v.findViewById(R.id.tv_zan);
                ImageView zanIcon = (ImageView) v.findViewById(R.id.iv_zan);
                // A missing comment_size extra leaves the shown and stored count as they were.
                String commentNum = data.getStringExtra("comment_size");
                if (commentNum != null) {
                    commentText.setText(commentNum);
                    arrayList.get(index - 1).setCommentCount(Integer.valueOf(commentNum));
                }
                // -1 marks an absent pari extra; a value equal to the stored flag changes nothing,
                // so a count is never adjusted twice.
                int zan = data.getIntExtra("pari", -1);
                if (zan != -1) {
                    if (zan != arrayList.get(index - 1).getIsBePari()) {
                        zan_num = arrayList.get(index - 1).getPariCount();
                        switch (zan) {
                            case 0:
                                zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__n_icon);
                                zan_num--;
                                break;
                            case 1:
                                zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
                                zan_num++;
                                break;
                        }
                        arrayList.get(index - 1).setPariCount(zan_num);
                        arrayList.get(index - 1).setIsBePari(zan);
                        zanText.setText("" + zan_num);
                    }
                }
            } else if (requestCode == 1) {

                // Here index is the arrayList index, so 1 is added to reach the same list position
                // the detail branch uses.
                View v = findFiveListView.getChildAt(index + 1 - findFiveListView.getFirstVisiblePosition());
                if (v == null) {
                    v = findFiveListViewAdapter.getView(index, null, findFiveListView);
                }
                TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
                comment_num = arrayList.get(index).getCommentCount();
                arrayList.get(index).setCommentCount(++comment_num);
                commentText.setText("" + comment_num);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
        if (userInfo != null) {
            userId = userInfo.getUserId();
        } else {
            userId = "-1";
        }
    }
}
