/*
 * Shows a pull-to-refresh list of tutorials for one category, fetched page by page and drawn with
 * one row layout per picture count. Loading starts in getInfo_: with no newest-tutorial id stored
 * under the courseWoodArt preference, a placeholder image waits for a downward swipe; otherwise
 * paging starts from the stored id. dealWithDataFromNet appends pages after lastId, while
 * getInfoForOnePullDown inserts the single next tutorial after topId at the top and persists the
 * new topId. The inner adapter reads arrayList directly, and onActivityResult patches like and
 * comment counts in both the list and the visible row when detail or comment screens return.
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

/**
 * 达人教程-木制艺术
 *
 */
public class CourseFragment_nine extends BaseFragment
{
    /**
     * Plus one, this gives getViewTypeCount a value of 6, so getItemViewType can return picture
     * counts 0 through 5.
     */
    private int type = 5;// 最大图片类型，用于计算视图类型数
    private List<TutoNextRpVo> arrayList = new ArrayList<TutoNextRpVo>();// 找到的九类热门的数据
    /**
     * Paging cursor: the tutorial id of the last item appended by dealWithDataFromNet, sent as the
     * starting point of the next page. getInfo_ seeds it from topId only while it is still null.
     */
    private String lastId;
    /**
     * 用于加载最新九类的FindFragment的Adapter
     */
    private FindListViewAdapter findNineListViewAdapter;
    /**
     * 用于加载最新的九类数据的ListView
     */
    private FindListView findNineListView;
    /**
     * Placeholder image shown when no topId is stored; a downward swipe on it triggers the first
     * pull-down load.
     */
    private ImageView iv;
    /**
     * 一次加载的页面大小
     */
    private int size = 10;
    private UserDetailInfoVo userInfo;
    /**
     * Refreshed in processLogic and onResume. Click handlers compare it with "-1" to send guests
     * to LoginActivity, and getView compares it with each item's author id.
     */
    private String userId;
    /**
     * 判断是否已经初始化ListView的适配器
     */
    private boolean needInitialNineListView = true;
    /**
     * Sent as the category filter with every list request and appended to the share link.
     */
    String classifyId = "";
    private CourseFactory find_factory = new FindFactory();// 课程模块工厂类
    /**
     * Shared helper obtained from the factory: zan sends like requests, and setSrc draws a row's
     * like count, like icon and more button.
     */
    private CourseAction courseAction = find_factory.commonZan();// 工厂模式(调用中间层)
    /**
     * 点赞数
     */
    private int zan_num;
    /**
     * Row last opened. Clicking a row stores a ListView position, which counts the header; the
     * comment icon stores an adapter position. onActivityResult converts each case according to
     * its request code.
     */
    private int index;
    /**
     * Scratch copy of a row's comment count while onActivityResult increments it.
     */
    private int comment_num;
    /** First picture of the row most recently bound by getView. */
    private String pic;
    /**
     * Id of the newest tutorial shown. It is read from and written back to the courseWoodArt
     * preference, so it survives restarts, and it is sent as the anchor of getInfoForOnePullDown.
     */
    private String topId;
    /**
     * Passed to CourseDetailsActivity and embedded in the share text.
     */
    public String  classifyName;

    @Override
    protected View loadViewLayout()
    {
        // The list and the placeholder are looked up here, because findViewById below does
        // nothing.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_course_one, null);
        iv = (ImageView) view.findViewById(R.id.iv);
        findNineListView = (FindListView) view
                .findViewById(R.id.find_lv);
        return view;
    }

    @Override
    protected void findViewById()
    {

    }

    /**
     * Resolves the current user id once at setup. onResume repeats the same lookup, so a login
     * done elsewhere takes effect on return.
     */
    @Override
    protected void processLogic()
    {
		/* 此处用来修改userId */
        userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
        // 获取userInfo
        if (userInfo != null)
        {
            userId = userInfo.getUserId();
        }
        else
        {
            userId = "-1"; // 如果获取UserInfo为null，就将userId置为-1（-1为游客，可以浏览，但不能点赞）
        }
    }

    /**
     * Listeners are installed in initFindListView and getInfo_ rather than here.
     */
    @Override
    protected void setListener()
    {

    }

    /**
     * Entry point for loading; it must run after loadViewLayout because it uses iv and
     * findNineListView. With no stored topId, the list is set up without data through
     * initFindListView(true) and waits for a gesture. With a stored id, lastId starts from it, so
     * the first page is fetched from the newest known tutorial.
     */
    public void getInfo_()
    {
        // The default "-1" is what selects the placeholder branch below when nothing has been
        // stored yet.
        topId = PreferencesUtils.getStringPreference("courseWoodArt", "-1");
        LogUtil.e("----topId", topId + "++++++++++++++");
        if ("-1".equals(topId))
        {
            iv.setVisibility(View.VISIBLE);
            initFindListView(true);
            iv.setOnTouchListener(new View.OnTouchListener()
            {

                // Y position of the last ACTION_DOWN, kept in the listener so ACTION_UP can
                // measure the drag.
                float f_y;

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_UP:// 松开动作
                            // Only a downward drag of more than 100 pixels counts. For example,
                            // down at y=200 and up at y=320 gives 120 and loads; an upward or
                            // shorter drag does nothing.
                            if (event.getY() - f_y > 100)
                            {
                                findNineListView.setVisibility(View.VISIBLE);
                                LogUtil.e("----第一次加载", "++++++++++++++");
                                getInfoForOnePullDown();
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:// 按下动作
                            f_y = event.getY();
                            break;
                        default:
                            break;
                    }
                    // Returning true consumes the gesture, so this view keeps receiving events
                    // through ACTION_UP.
                    return true;
                }

            });
        }
        else
        {
            iv.setVisibility(View.GONE);
            findNineListView.setVisibility(View.VISIBLE);
            // Seeds the cursor only the first time; a later call keeps the cursor already advanced
            // by loaded pages.
            if (lastId == null)
            {
                lastId = topId;
            }
            getInfo();
        }
    }

    /**
     * Without a network it hides the list and shows a toast. Otherwise it calls
     * initFindListView(false), which fetches the first page only on its first call.
     */
    public void getInfo()
    {
        if (!NetWorkUtils.hasNetwork(getActivity()))
        {
            showNetDown();
        }
        else
        {
            initFindListView(false);
        }
    }

    /**
     * 刷新首屏的最新N类
     */
    public void getInfoForOnePullDown()
    {
        // Checked before every request; when offline the list is hidden rather than left showing
        // old rows.
        if (!NetWorkUtils.hasNetwork(getActivity()))
        {
            showNetDown();
        }
        else
        {
            // tutolistNextRequest asks for the tutorial following topId, so each pull-down adds at
            // most one item.
            HttpParamMethod httpParamMethod = new HttpParamMethod();
            ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod
                    .tutolistNextRequest(classifyId, topId, userId);
            @SuppressWarnings("rawtypes")
            StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),
                    CommonVo.class, null, NetUtil.POST_STRING, true)
            {
                // Runs with the parsed CommonVo list. A null or empty result is ignored without
                // feedback.
                public void onPostDataExecute(List<Object> result)
                {
                    if (result != null && result.size() != 0)
                    {
                        // Only the first element of the result is used.
                        CommonVo commonVo = (CommonVo) result.get(0);
                        String code = commonVo.getCode();
                        if (code.equals("2001"))// 成功
                        {
                            // A success code with no data, or with data lacking a tutorial id,
                            // means nothing newer exists. A toast says so and topId stays
                            // unchanged.
                            if (commonVo.getData() == null)
                            {
                                Toast.makeText(CourseFragment_nine.this.getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // data is turned back into a JSON string and parsed as a single
                            // TutoNextRpVo, not as an array.
                            TutoNextRpVo next = JSON.parseObject(commonVo.getData().toString(),
                                    TutoNextRpVo.class);
                            if (next.getTutoId() == null)
                            {
                                Toast.makeText(CourseFragment_nine.this.getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            else
                            {
                                topId = next.getTutoId();
                            }
                            // Persisting the new topId makes the next launch start paging from it
                            // and skip the placeholder.
                            PreferencesUtils.setStringPreferences("courseWoodArt", topId);
                            findNineListView.onLoadMoreComplete();
                            // Inserted at index 0 so the newest item shows first. lastId is
                            // untouched because it marks the bottom of the list.
                            arrayList.add(0, next);
                            LogUtil.e("--------TutoNextRpVo",
                                    arrayList.size() + "");
                            // On the placeholder path no adapter exists yet, so the first
                            // successful pull creates one and hides the placeholder; later pulls
                            // only refresh it.
                            if (findNineListViewAdapter == null)
                            {
                                iv.setVisibility(View.GONE);
                                findNineListViewAdapter = new FindListViewAdapter();
                                findNineListView
                                        .setAdapter(findNineListViewAdapter);
                            }
                            else
                            {
                                findNineListViewAdapter.notifyDataSetChanged();
                            }
                        }
                        else if (code.equals("4021"))// 不存在
                        {
                            Toast.makeText(CourseFragment_nine.this.getActivity(), "教程不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            // The request runs asynchronously and topId changes only when onPostDataExecute runs,
            // so pulls that overlap send the same anchor.
            task.execute(tutoRequest);
        }
    }

    /**
     * 初始化FindFragment中的最新N类页面Listview
     *
     * @param isFirst 为true时不立即加载列表数据
     */
    private void initFindListView(boolean isFirst)
    {
        findNineListView.setVisibility(View.VISIBLE);
        // 初始化最新一类的Adapter
        if (needInitialNineListView)
        {
            // The flag makes the initial page load happen once per fragment instance, while the
            // listeners below are re-registered on every call.
            if (!isFirst)
            {
                dealWithDataFromNet(0);
            }
            // Cleared even when isFirst skipped the load. On the placeholder path this method
            // therefore never fetches a page, and data arrives only through pull-downs and
            // load-more.
            needInitialNineListView = false;
        }
        // 设置最新N类页面Listview可以下拉刷新
        findNineListView.setCanRefresh(true);
        // 设置最新九类页面的下拉/上拉刷新事件
        findNineListView.setPullRefreshListener(new FindListView.PullRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                // Completes the refresh header immediately, before the request; the header does
                // not wait for the result.
                findNineListView.onRefreshComplete(new Date());
                getInfoForOnePullDown();
            }

            @Override
            public void onLoadMore()
            {
                // Load-more fetches the page after lastId and drops that page's first entry
                // (startIndex 1).
                findNineListView.onLoadMoreComplete();
                dealWithDataFromNet(1);
            }
        });
        findNineListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
				/* 点击单个建议，跳转到具体内容页面 */
                Intent intent = new Intent();
                // ListView positions count the header row, so position - 1 addresses arrayList.
                // index keeps the raw position for the requestCode 0 branch of onActivityResult.
                intent.setClass(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("CourseDetailsActivity_tutoId",
                        arrayList.get(position - 1).getTutoId());
                intent.putExtra("CourseDetailsActivity_classifyId",
                        arrayList.get(position - 1).getClassifyId());
                intent.putExtra("CourseDetailsActivity_name",
                        classifyName);
                index = position;
                // Request code 0 tells onActivityResult that the result comes from the detail
                // screen.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Fetches the page of tutorials after lastId and appends it to arrayList. startIndex 0 keeps
     * every returned entry on the first load, and 1 drops the first entry on load-more. After
     * appending, lastId moves to the last returned id. Load-more stays enabled only when a full
     * page of size items came back.
     */
    private void dealWithDataFromNet(int startIndex)
    {
        if (!NetWorkUtils.hasNetwork(getActivity()))
        {
            showNetDown();
        }
        else
        {
            findNineListView.setVisibility(View.VISIBLE);
            HttpParamMethod httpParamMethod = new HttpParamMethod();
            ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod
                    .getLastListtuto(classifyId, lastId, userId);
            @SuppressWarnings("rawtypes")
            StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),
                    CommonVo.class, null, NetUtil.POST_STRING, true)
            {
                public void onPostDataExecute(List<Object> result)
                {
                    // The first response sets the adapter, even when the request returns nothing;
                    // later pages keep it and only notify below, so the list stays where it was.
                    if (findNineListViewAdapter == null)
                    {
                        findNineListViewAdapter = new FindListViewAdapter();
                        findNineListView.setAdapter(findNineListViewAdapter);
                    }
                    if (result != null && result.size() != 0)
                    {
                        CommonVo commonVo = (CommonVo) result.get(0);
                        if (commonVo.getCode().equals("2001"))// 成功
                        {
                            if (commonVo.getData() == null)
                            {
                                return;
                            }
                            // The data field is parsed as a JSON array of TutoNextRpVo.
                            List<TutoNextRpVo> next = JSON.parseArray(commonVo.getData()
                                    .toString(), TutoNextRpVo.class);
                            if (next != null)
                            {
                                int count = next.size();
                                // With size 10, a page of 10 items keeps load-more on, while a
                                // page of 7 turns it off and treats the page as the last.
                                if (count >= size)
                                {
                                    findNineListView.setCanLoadMore(true);
                                }
                                else
                                {
                                    findNineListView.setCanLoadMore(false);
                                }
                                // With startIndex 1 and 10 returned items, entries 1 to 9 are
                                // appended, nine in all; a one-item page then adds nothing.
                                for (int j = startIndex; j < count; j++)
                                {
                                    arrayList.add(next.get(j));
                                }
                                // The cursor advances only when the last entry has an id; after an
                                // empty page it stays put.
                                if (count > 0 && next.get(count - 1).getTutoId() != null)
                                {
                                    lastId = next.get(count - 1).getTutoId();
                                }
                                if (findNineListViewAdapter == null)
                                {
                                    findNineListViewAdapter = new FindListViewAdapter();
                                    findNineListView
                                            .setAdapter(findNineListViewAdapter);
                                }
                                else
                                {
                                    findNineListViewAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                }
            };
            // Runs asynchronously; lastId moves only when the response arrives.
            task.execute(tutoRequest);
        }
    }

    /**
     * 获取网络失败后的提醒
     */
    private void showNetDown()
    {
        findNineListView.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！",
                Toast.LENGTH_SHORT).show();
    }

    /*
     * 点赞功能
     */
    @SuppressWarnings("rawtypes")
    private void setZan(BaseAdapter adapter, Context con,
                        TutoNextRpVo tutoNextRpVo, String tutoId, String userId,
                        String classifyId, int pari)
    {
        // Hands the like toggle to courseAction together with the adapter and context; pari is the
        // item's current like state.
        courseAction.zan(adapter, con, tutoNextRpVo, tutoId, userId,
                classifyId, pari);
    }

    /**
     * 当发表评论后，更新评论数量
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are applied; any other result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK)
        { // 最新三类的评论内容回显...
            if (requestCode == 0)
            {
                // index is a ListView position here, so subtracting the first visible position
                // gives the child view. For example, index 12 with first visible 10 takes child 2.
                // A row scrolled off screen has no child, so a row made for it takes the changes
                // while arrayList keeps them.
                View v = findNineListView.getChildAt(index
                        - findNineListView.getFirstVisiblePosition());
                if (v == null)
                {
                    v = findNineListViewAdapter.getView(index - 1, null, findNineListView);
                }
                TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
                TextView zanText = (TextView) v.findViewById(R.id.tv_zan);
                ImageView zanIcon = (ImageView) v.findViewById(R.id.iv_zan);
                // comment_size arrives as a string and is shown as is and stored when present.
                String commentNum = data.getStringExtra("comment_size");
                if (commentNum != null)
                {
                    commentText.setText(commentNum);
                    arrayList.get(index - 1).setCommentCount(Integer.valueOf(commentNum));
                }
                // -1 is the default when no pari extra was sent, which means no like state was
                // reported.
                int zan = data.getIntExtra("pari", -1);
                if (zan != -1)
                {
                    // When the returned like state matches the stored one, nothing changes, so the
                    // count is never shifted twice.
                    if (zan == arrayList.get(index - 1).getIsBePari())
                    {

                    }
                    else
                    {
                        // The count moves by one in the new state's direction. A stored 7 going
                        // from state 0 to 1 gives 8; going from 1 to 0 gives 6. Other values leave
                        // the count as read.
                        zan_num = arrayList.get(index - 1).getPariCount();
                        switch (zan)
                        {
                            case 0:
                                zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__n_icon);
                                zan_num--;
                                break;
                            case 1:
                                zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
                                zan_num++;
                                break;
                            default:
                                break;
                        }
                        // Both the list item and the row text are updated, so a later rebind shows
                        // the same values.
                        arrayList.get(index - 1).setPariCount(zan_num);
                        arrayList.get(index - 1).setIsBePari(zan);
                        zanText.setText(zan_num + "");
                    }
                }
            }
            else if (requestCode == 1)
            {
                // index here is an adapter position stored by setOn, so adding one gives the
                // ListView position before subtracting the first visible one. For example, adapter
                // index 4 with first visible 2 takes child 3.
                View v = findNineListView.getChildAt(index + 1
                        - findNineListView.getFirstVisiblePosition());
                if (v == null)
                {
                    v = findNineListViewAdapter.getView(index, null, findNineListView);
                }
                TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
                // The count grows by exactly one; no count is read from the returned intent.
                comment_num = arrayList.get(index).getCommentCount();
                arrayList.get(index).setCommentCount(++comment_num);
                commentText.setText(comment_num + "");
            }
        }
    }

    @Override
    public void onResume()
    {
        // Re-reads the user, so a login finished in LoginActivity changes userId before rows are
        // rebound or clicked.
        super.onResume();
		/* 此处用来修改userId */
        userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
        // 获取userInfo
        if (userInfo != null)
        {
            userId = userInfo.getUserId();
        }
        else
        {
            userId = "-1"; // 如果获取UserInfo为null，就将userId置为-1（-1为游客，可以浏览，但不能点赞）
        }
    }

    /**
     * Renders arrayList directly, choosing a row layout by picture count and keeping a matching
     * holder in each row's tag. It reads the fragment's fields live, so changes to arrayList show
     * only after notifyDataSetChanged or a new adapter.
     */
    private class FindListViewAdapter extends BaseAdapter
    {
        private LayoutInflater inflater; // 视图容器

        @SuppressWarnings("unused")
        public FindListViewAdapter()
        {
            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount()
        {
            if (arrayList == null)
            {
                return 0;
            }
            else
            {
                return arrayList.size();
            }
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public int getViewTypeCount()
        {
            // Returns 6 with type 5, covering view types 0 to 5.
            return type + 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The view type is the layout getView picks (above 5 pictures as 5, 0 and 2 as 1), so
            // recycled views come from rows with the same layout, and the tag casts match.
            int picCount = arrayList.get(position).getPicCount();
            return picCount > 5 ? 5 : (picCount == 0 || picCount == 2) ? 1 : picCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            int itemType;
            ViewHolder5 holder5 = null;
            ViewHolder4 holder4 = null;
            ViewHolder3 holder3 = null;
            ViewHolder1 holder1 = null;
            // Counts above 5 use the five-picture layout, which shows only the first five
            // pictures; counts 0 and 2 use the one-picture layout.
            if (arrayList.get(position).getPicCount() > 5)
            {
                itemType = 5;
            }
            else if (arrayList.get(position).getPicCount() == 0 || arrayList.get(position).getPicCount() == 2)
            {
                itemType = 1;
            }
            else
            {
                itemType = arrayList.get(position).getPicCount();
            }
            // getPicS is a comma-separated list of picture paths; a single path without commas
            // becomes a one-element list. Each layout reads as many entries as it has picture
            // slots; layout 3, for example, reads entries 0 to 2. Layout 1 without any entry
            // shows the empty-picture image.
            String postpic = arrayList.get(position).getPicS();
            ArrayList<String> picsList = new ArrayList<>();
            if (postpic != null && !postpic.equals(""))
            {
                if (postpic.contains(","))
                {
                    String[] s = postpic.split(",");
                    for (int i = 0; i < s.length; i++)
                    {
                        picsList.add(s[i]);
                    }
                    pic = picsList.get(0);
                }
                else
                {
                    picsList.add(postpic);
                    pic = postpic;
                }
            }
            // A holder is built and cached only for a new view. Reused views share this row's view
            // type, so their tag already holds the matching holder class.
            if (convertView == null)
            {
                switch (itemType)
                {
                    case 3:
                        convertView = inflater.inflate(R.layout.course_find_type3, null);
                        holder3 = new ViewHolder3();
                        holder3.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
                        holder3.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                        holder3.iv_comment = (ImageView) convertView
                                .findViewById(R.id.iv_comment);
                        holder3.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder3.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
                        holder3.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
                        holder3.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
                        holder3.tv_comment = (TextView) convertView
                                .findViewById(R.id.tv_comment);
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
                        holder4.iv_comment = (ImageView) convertView
                                .findViewById(R.id.iv_comment);
                        holder4.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder4.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
                        holder4.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
                        holder4.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
                        holder4.pic4 = (ImageView) convertView.findViewById(R.id.pic4);
                        holder4.tv_comment = (TextView) convertView
                                .findViewById(R.id.tv_comment);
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
                        holder5.iv_comment = (ImageView) convertView
                                .findViewById(R.id.iv_comment);
                        holder5.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder5.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
                        holder5.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
                        holder5.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
                        holder5.pic4 = (ImageView) convertView.findViewById(R.id.pic4);
                        holder5.pic5 = (ImageView) convertView.findViewById(R.id.pic5);
                        holder5.tv_comment = (TextView) convertView
                                .findViewById(R.id.tv_comment);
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
                    case 1:
                        convertView = inflater.inflate(R.layout.course_find_type1, null);
                        holder1 = new ViewHolder1();
                        holder1.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
                        holder1.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                        holder1.iv_comment = (ImageView) convertView
                                .findViewById(R.id.iv_comment);
                        holder1.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                        holder1.pic1 = (ImageView) convertView.findViewById(R.id.pic);
                        holder1.tv_comment = (TextView) convertView
                                .findViewById(R.id.tv_comment);
                        holder1.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
                        holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                        holder1.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step);
                        holder1.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);

                        convertView.setTag(holder1);
                        break;
                }
            }
            else
            {
                switch (itemType)
                {
                    case 3:
                        holder3 = (ViewHolder3) convertView.getTag();
                        break;
                    case 4:
                        holder4 = (ViewHolder4) convertView.getTag();
                        break;
                    case 5:
                        holder5 = (ViewHolder5) convertView.getTag();
                        break;
                    case 1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                }
            }
            switch (itemType)
            {
                // The owner flag passed to setSrc is true when the item's author id equals the
                // current userId. setOn then rebinds the click listeners for this position,
                // because the view may be recycled from another row.
                case 3:
                    // 第一步
                    holder3.tv_step1.setText("1");
                    // 第二步
                    holder3.tv_step2.setText("2");
                    // 第三步
                    holder3.tv_step3.setText("3");
                    holder3.tv_comment.setText(
                            arrayList.get(position).getCommentCount() + "");
                    holder3.tv_conent.setText(arrayList.get(position)
                            .getTutoTitle());
                    holder3.tv_name.setText(arrayList.get(position)
                            .getUserNickname());
                    // Each image path is appended to the image server base address. The head photo
                    // uses the head display options, and pictures use the large-picture options.
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/"
                                    + arrayList.get(position).getUserHeadPhoto(),
                            holder3.iv_head, SplashActivity.options_head);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(0), holder3.pic1,
                            SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(1), holder3.pic2,
                            SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(2), holder3.pic3,
                            SplashActivity.options_pic_big);
                    // 设置点赞
                    courseAction.setSrc(arrayList.get(position).getIsBePari(),
                            arrayList.get(position).getUserId().equals(userId),
                            arrayList.get(position).getPariCount() + "",
                            holder3.tv_zan, holder3.iv_zan, holder3.iv_more);
                    // 设置点击监听
                    setOn(holder3.iv_zan, holder3.iv_comment, holder3.iv_more,
                            position);
                    break;
                case 4:
                    // 第一步
                    holder4.tv_step1.setText("1");
                    // 第二步
                    holder4.tv_step2.setText("2");
                    // 第三步
                    holder4.tv_step3.setText("3");
                    // 第四步
                    holder4.tv_step4.setText("4");
                    holder4.tv_comment.setText(
                            arrayList.get(position).getCommentCount() + "");
                    holder4.tv_conent.setText(arrayList.get(position)
                            .getTutoTitle());
                    holder4.tv_name.setText(arrayList.get(position)
                            .getUserNickname());
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/"
                                    + arrayList.get(position).getUserHeadPhoto(),
                            holder4.iv_head, SplashActivity.options_head);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(0), holder4.pic1,
                            SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(1), holder4.pic2,
                            SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(2), holder4.pic3,
                            SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(3), holder4.pic4,
                            SplashActivity.options_pic_big);
                    // 设置点赞
                    courseAction.setSrc(arrayList.get(position).getIsBePari(),
                            arrayList.get(position).getUserId().equals(userId),
                            arrayList.get(position).getPariCount() + "",
                            holder4.tv_zan, holder4.iv_zan, holder4.iv_more);
                    // 设置点击监听
                    setOn(holder4.iv_zan, holder4.iv_comment, holder4.iv_more,
                            position);
                    break;
                case 5:
                    // 第一步
                    holder5.tv_step1.setText("1");
                    // 第二步
                    holder5.tv_step2.setText("2");
                    // 第三步
                    holder5.tv_step3.setText("3");
                    // 第四步
                    holder5.tv_step4.setText("4");
                    // 第五步
                    holder5.tv_step5.setText("5");
                    holder5.tv_comment.setText(
                            arrayList.get(position).getCommentCount() + "");
                    holder5.tv_conent.setText(arrayList.get(position)
                            .getTutoTitle());
                    holder5.tv_name.setText(arrayList.get(position)
                            .getUserNickname());
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/"
                                    + arrayList.get(position).getUserHeadPhoto(),
                            holder5.iv_head, SplashActivity.options_head);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(0), holder5.pic1,
                            SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(1), holder5.pic2,
                            SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(2), holder5.pic3,
                            SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(3), holder5.pic4,
                            SplashActivity.options_pic_big);
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/" + picsList.get(4), holder5.pic5,
                            SplashActivity.options_pic_big);
                    // 设置点赞
                    courseAction.setSrc(arrayList.get(position).getIsBePari(),
                            arrayList.get(position).getUserId().equals(userId),
                            arrayList.get(position).getPariCount() + "",
                            holder5.tv_zan, holder5.iv_zan, holder5.iv_more);
                    // 设置点击监听
                    setOn(holder5.iv_zan, holder5.iv_comment, holder5.iv_more,
                            position);
                    break;
                // The single-picture layout uses the pic and tv_step ids, mapped onto pic1 and
                // tv_step1 of its holder.
                case 1:
                    // 第一步
                    holder1.tv_step1.setText("1");
                    holder1.tv_comment.setText(
                            arrayList.get(position).getCommentCount() + "");
                    holder1.tv_conent.setText(arrayList.get(position)
                            .getTutoTitle());
                    holder1.tv_name.setText(arrayList.get(position)
                            .getUserNickname());
                    SplashActivity.imageLoader.displayImage(
                            "http://img.craftapp.example/"
                                    + arrayList.get(position).getUserHeadPhoto(),
                            holder1.iv_head, SplashActivity.options_head);
                    SplashActivity.imageLoader.displayImage(
                            picsList.isEmpty() ? null : "http://img.craftapp.example/" + picsList.get(0),
                            holder1.pic1, SplashActivity.options_pic_big);

                    // 设置点赞
                    courseAction.setSrc(arrayList.get(position).getIsBePari(),
                            arrayList.get(position).getUserId().equals(userId),
                            arrayList.get(position).getPariCount() + "",
                            holder1.tv_zan, holder1.iv_zan, holder1.iv_more);
                    // 设置点击监听
                    setOn(holder1.iv_zan, holder1.iv_comment, holder1.iv_more,
                            position);
                    break;
            }
            return convertView;
        }

        /**
         * Replaces the three row listeners on every bind. Each captures position and reads
         * arrayList at click time, so it acts on whatever item sits at that index then.
         */
        private void setOn(final ImageView iv_zan, ImageView iv_comment,
                           ImageView iv_more, final int position)
        {
            // 设置点赞点击事件
            iv_zan.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Guests, whose userId is "-1", are sent to login instead of liking.
                    if (userId.equals("-1"))
                    {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        // The weak reference is dereferenced at once, so setZan receives the plain
                        // activity context.
                        WeakReference<Context> con = new WeakReference<>(
                                getActivity());
                        setZan(findNineListViewAdapter, con.get(),
                                arrayList.get(position), arrayList.get(position)
                                        .getTutoId(), userId, arrayList
                                        .get(position).getClassifyId(),
                                arrayList.get(position).getIsBePari());
                    }

                }
            });
            // 评论点击事件
            iv_comment.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // As with liking, guests must log in before commenting.
                    if (userId.equals("-1"))
                    {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),
                                TutoCommentActivity.class);
                        intent.putExtra("classifyId", arrayList.get(position)
                                .getClassifyId());
                        intent.putExtra("tutoId", arrayList.get(position)
                                .getTutoId());
                        intent.putExtra("pic", arrayList.get(position).getPicS().split(",")[0]);
                        intent.putExtra("text", arrayList.get(position)
                                .getTutoTitle() + "");
                        // Stored as an adapter position; the requestCode 1 branch of
                        // onActivityResult adds one to reach the ListView row.
                        index = position;
                        startActivityForResult(intent, 1);
                    }
                }
            });
            // 更多点击事件
            iv_more.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A missing title becomes an empty string for the share title.
                    String title = arrayList.get(position).getTutoTitle() != null ? arrayList
                            .get(position).getTutoTitle() : "";
                    // The share link carries this item's tutoId and the fragment's classifyId as
                    // query parameters.
                    new ShareUtil(getActivity(), title,
                            "这是手工Life应用里的[" + classifyName + "]牛人写的教程，看了准备也照着做一个！",
                            "http://app.craftapp.example/sgapp/share/queryTuto/?tutoId="
                                    + arrayList.get(position).getTutoId()
                                    + "&classifyId=" + classifyId, "", null)
                            .showShareMenu("2");
                }
            });
        }

    }

    /**
     * Caches the views of the one-picture row, so getView skips findViewById on recycled rows.
     */
    class ViewHolder1
    {
        private RoundImageView iv_head;// 头像
        private TextView tv_zan;// 点赞
        private ImageView iv_zan;// 点赞图标
        private ImageView iv_more;// 更多
        private ImageView iv_comment;// 评论
        private TextView tv_name;// 昵称
        private TextView tv_conent;// 内容
        private TextView tv_comment;// 评论数
        private TextView tv_step1;
        private ImageView pic1;// 图片
    }

    /**
     * Holder for the three-picture layout, with one step label per picture.
     */
    class ViewHolder3
    {
        private RoundImageView iv_head;// 头像
        private TextView tv_zan;// 点赞
        private ImageView iv_zan;// 点赞图标
        private ImageView iv_more;// 更多
        private ImageView iv_comment;// 评论
        private TextView tv_name;// 昵称
        private TextView tv_conent;// 内容
        private TextView tv_comment;// 评论数
        private TextView tv_step1;
        private TextView tv_step2;
        private TextView tv_step3;
        private ImageView pic1;// 图片
        private ImageView pic2;// 图片
        private ImageView pic3;// 图片
    }

    /**
     * Holder for the four-picture layout.
     */
    class ViewHolder4
    {
        private RoundImageView iv_head;// 头像
        private TextView tv_zan;// 点赞
        private ImageView iv_zan;// 点赞图标
        private ImageView iv_more;// 更多
        private ImageView iv_comment;// 评论
        private TextView tv_name;// 昵称
        private TextView tv_conent;// 内容
        private TextView tv_comment;// 评论数
        private TextView tv_step1;
        private TextView tv_step2;
        private TextView tv_step3;
        private TextView tv_step4;
        private ImageView pic1;// 图片
        private ImageView pic2;// 图片
        private ImageView pic3;// 图片
        private ImageView pic4;// 图片
    }

    /**
     * Holder for the five-picture layout, also used for items with more than five pictures.
     */
    class ViewHolder5
    {
        private RoundImageView iv_head;// 头像
        private TextView tv_zan;// 点赞
        private ImageView iv_zan;// 点赞图标
        private ImageView iv_more;// 更多
        private ImageView iv_comment;// 评论
        private TextView tv_name;// 昵称
        private TextView tv_conent;// 内容
        private TextView tv_comment;// 评论数
        private TextView tv_step1;
        private TextView tv_step2;
        private TextView tv_step3;
        private TextView tv_step4;
        private TextView tv_step5;
        private ImageView pic1;// 图片
        private ImageView pic2;// 图片
        private ImageView pic3;// 图片
        private ImageView pic4;// 图片
        private ImageView pic5;// 图片
    }

}
