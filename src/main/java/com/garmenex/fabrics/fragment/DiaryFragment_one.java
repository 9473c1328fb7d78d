/*
 * Shows a pull-to-refresh, load-more list of diary entries, one image per row, fetched page by
 * page from the server. processLogic picks the user id and sets up the no-network view, whose
 * retry reloads the list. getInfo_ triggers the first load and installs the row click that opens
 * DiaryDetails. Every load goes through dealWithDataFromNetDynamic, which posts the user id plus a
 * cursor (diaryId, no). Its async callback either replaces the list (type 0) or appends to it
 * (type 1). The cursor, the list and the adapter are fields shared by these callbacks and the list
 * listener methods.
 */
package com.garmenex.fabrics.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.LogUtil;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.DiaryDetails;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.DiaryListVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;
import com.garmenex.fabrics.waterfall.PLA_AdapterView;
import com.garmenex.fabrics.waterfall.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最新（日记）
 */
public class DiaryFragment_one extends DiaryFragment implements XListView.IXListViewListener {
    /**
     * Created anew on each type 0 load and shares its list object with diaryList, so appending to
     * diaryList and notifying is enough to show a new page.
     */
    private DiaryDynamicAdapter diaryAdapter;
    @MafIocView(id = R.id.no_net)
    private NoNetView no_net;//没网显示的界面
    private boolean needInitialListView = true;//是否初始化最新列表，只加载一次。
    private XListView xl_diary;// 最新ListView控件
    private UserDetailInfoVo userInfo;
    /**
     * Sent with every list request; processLogic sets it to "-1" when no stored user info exists.
     */
    private String userId;
    /**
     * Null until the first page arrives; onLoadMore relies on that null to refuse paging, and the
     * row click indexes into it.
     */
    private List<DiaryListVo> diaryList;
    /**
     * Together with no, forms the paging cursor: after each non-empty page both hold the id and
     * number of that page's last entry, and onRefresh clears them back to null and 0.
     */
    private String diaryId;
    private int no;

    @Override
    protected View loadViewLayout() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_diary_one, null);
        xl_diary = (XListView) view.findViewById(R.id.xl_diary);
        no_net = (NoNetView) view.findViewById(R.id.no_net);
        xl_diary.setPullLoadEnable(true);
        xl_diary.setPullRefreshEnable(true);
        xl_diary.setXListViewListener(this);
        return view;
    }

    /**
     * 判断网络
     */
    public void noNet() {
        // Sets the no-network view once now; the retry callback below reloads the list without a
        // spinner and then updates the view again.
        isHasNet();
        no_net.onRefreshNet(new NoNetView.onRefreshNet() {
            @Override
            public void onRefresh() {
                LogUtil.i("onRefresh=", "DiaryFragmentOne");
                // Uses type 0, so a successful reply replaces the list and adapter instead of
                // appending.
                dealWithDataFromNetDynamic(false, 0);
                isHasNet();
            }
        });
    }

    private void isHasNet() {
        if (!NetWorkUtils.hasNetwork(getActivity()))
            no_net.setVisibility(View.VISIBLE);
        else
            no_net.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        //重新加载数据
        diaryId = null;
        no = 0;
        // Clearing the cursor first makes this request ask for the start of the list, and type 0
        // then replaces the rows shown rather than appending.
        dealWithDataFromNetDynamic(false, 0);
    }

    @Override
    public void onLoadMore() {

        //加载更多数据；第一页还没加载成功时没有可接的列表，等第一页
        if (diaryList == null) {
            xl_diary.stopLoadMore();
            return;
        }
        // Type 1 sends the cursor saved from the last page, and the entries that come back are
        // appended after the ones already shown.
        dealWithDataFromNetDynamic(false, 1);
    }

    @Override
    protected void processLogic() {
        // When no stored user info exists, "-1" is sent as the user id.
        userInfo = ((UserDetailInfoVo) GetDataInfo.getInfo("userInfo"));
        if (userInfo != null) {
            userId = userInfo.getUserId();
        } else {
            userId = "-1";
        }
        noNet();
    }

    @Override
    protected void findViewById() {

    }



    /**
     * 获取信息
     */
    public void getInfo_() {
        if (!NetWorkUtils.hasNetwork(this.getActivity())) {// 判断网络
            // 现在没有网络
            showNetDown();
        } else {
            initFindListView();
        }
    }

    /**
     * 最新数据列表
     */
    private void initFindListView() {
        // The first load, with its progress spinner, runs only once per fragment, while the click
        // listener below is set again on every call.
        if (needInitialListView) {
            dealWithDataFromNetDynamic(true,0);
            needInitialListView = false;
        }

        xl_diary.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DiaryDetails.class);
                // List positions are offset by one, so position 1 opens the first diary; the
                // entry's id goes to DiaryDetails under the "DiaryDetails" key.
                intent.putExtra("DiaryDetails", diaryList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 提示没网
     */
    private void showNetDown() {
        if (this.getActivity() != null) {
            Toast.makeText(this.getActivity(), "当前网络不可用，请先连接Internet！",
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 最新加载数据
     * type==0 代表第一次进入和断线，open代表进度转圈
     * type==1 代表加载更多
     */
    private void dealWithDataFromNetDynamic(boolean open, final int type) {
        HttpParamMethod httpParamMethod = new HttpParamMethod();
        // The request carries the user id and the current cursor; type only decides how the reply
        // is applied.
        ArrayList<HashMap<String, Object>> request = httpParamMethod.getDiaryDynamic(userId, diaryId, no);
        StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING, open) {
            @Override
            public void onPostDataExecute(List<Object> voList) {
                // 不管结果如何，先收起刷新和加载更多
                xl_diary.stopRefresh();
                xl_diary.stopLoadMore();
                if (voList != null && voList.size() != 0) {
                    final CommonVo commonVo = (CommonVo) voList.get(0);
                    // Only code 2001 counts as success; any other code, or an empty response, just
                    // disables load-more and leaves the current list as it is.
                    if (commonVo.getCode().equals("2001")) {
                        // A success with null data or an empty array turns load-more off and
                        // leaves the shown list unchanged.
                        if (commonVo.getData() == null) {
                            xl_diary.setPullLoadEnable(false);//禁止加载更多
                            return;
                        }
                        List<DiaryListVo> diaryList_ = JSON.parseArray(commonVo.getData().toString(), DiaryListVo.class);
                        if (diaryList_ == null || diaryList_.size() == 0) {
                            xl_diary.setPullLoadEnable(false);//禁止加载更多
                            return;
                        }
                        int size = diaryList_.size();
                        // The cursor moves to this page's last entry before the type branch, so a
                        // refresh and a load-more both advance it.
                        no = diaryList_.get(size - 1).getNo();
                        diaryId = diaryList_.get(size - 1).getId();
                        if (type == 0) {//第一次进入和刷新
                            // A fresh list object is built so the new adapter and this fragment
                            // share it; the previous list and adapter are dropped.
                            diaryList = new ArrayList<DiaryListVo>();
                            for (int i = 0; i < size; i++) {
                                diaryList.add(diaryList_.get(i));
                            }
                            diaryAdapter = new DiaryDynamicAdapter(diaryList);
                            xl_diary.setAdapter(diaryAdapter);
                            xl_diary.stopRefresh();
                            // Ten entries counts as a full page: a reply of 10 or more keeps
                            // load-more on, while a reply of 7 turns it off.
                            if (size >= 10) {
                                xl_diary.setPullLoadEnable(true);//可以加载更多
                            } else {
                                xl_diary.setPullLoadEnable(false);//禁止加载更多
                            }
                        } else if (type == 1) {//加载更多
                            // Appends to the same list the adapter holds, so notifyDataSetChanged
                            // is enough to show the new rows.
                            diaryList.addAll(diaryList_);
                            diaryAdapter.notifyDataSetChanged();
                            xl_diary.stopLoadMore();
                            if (size >= 10) {
                                xl_diary.setPullLoadEnable(true);//可以加载更多
                            } else {
                                xl_diary.setPullLoadEnable(false);//禁止加载更多
                            }
                        }


                    } else {
                        xl_diary.setPullLoadEnable(false);//禁止加载更多
                    }

                } else {
                    xl_diary.setPullLoadEnable(false);//禁止加载更多
                }
            }
        };
        task.execute(request);
    }

    /**
     * 最新Adapter
     */
    class DiaryDynamicAdapter extends BaseAdapter {
        List<DiaryListVo> diaryList;

        public DiaryDynamicAdapter(List<DiaryListVo> diaryList) {
            this.diaryList = diaryList;
        }

        @Override
        public int getCount() {
            // Follows the shared list's size, or 0 if it is null.
            return diaryList == null ? 0 : diaryList.size();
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
            ViewHolder holder = null;
            // Rows are recycled: a new row inflates the layout and stores a holder in its tag,
            // while a reused row reads the holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.diary_dynamic_item, null);
                holder = new ViewHolder();
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image address is built from the entry's picUrl plus a fixed 256x256 suffix, and
            // the shared loader and display options from SplashActivity load it into the row.
            SplashActivity.imageLoader.displayImage("http://img.photos.example/" + diaryList.get(position).getPicUrl() + ".h256x256.jpg", holder.iv_pic, SplashActivity.options_pic_middle);
            return convertView;
        }
    }

    /**
     * 放置ui view视图的类
     */
    class ViewHolder {
        private ImageView iv_pic;

    }
}
