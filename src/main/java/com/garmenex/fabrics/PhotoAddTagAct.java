/*
 * Lets the user choose at most three photo tags from a list fetched from the server. loadTags gets
 * the tags as one comma-separated string, then showTags splits them into two grids: available tags
 * (server tags minus those passed in the "PhotoAddTagAct" extra) and selected tags (the passed
 * list). Each tap moves a tag between the grids and adds it to or removes it from the static
 * tagNames, which outlives the activity. The left button clears tagNames before closing, and the
 * right one keeps it.
 */
package com.garmenex.fabrics;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.adapter.TagAdapter;
import com.garmenex.fabrics.adapter.TagSelectedAdapter;
import com.garmenex.fabrics.vo.CommonVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoAddTagAct extends BaseActivity {


    @MafIocView(id = R.id.gv_tag)
    private GridView gv_tag;
    @MafIocView(click = "setOnCilck", id = R.id.iv_bottom_left)
    private ImageView iv_bottom_left;
    @MafIocView(click = "setOnCilck", id = R.id.iv_bottom_right)
    private ImageView iv_bottom_right;
    @MafIocView(id = R.id.gv_selected)
    private GridView gv_selected;
    /**
     * listTemp holds the tags still available, and listAdd holds the tags already selected.
     */
    private List<String> listTemp = new ArrayList<String>();
    private List<String> listAdd = new ArrayList<String>();
    /**
     * Static, so it is shared by every instance and keeps its contents after this screen finishes.
     */
    public static ArrayList<String> tagNames = new ArrayList<String>();


    public void setOnCilck(View view) {
        switch (view.getId()) {
            case R.id.iv_bottom_left: {
                // Clearing before finish discards every tag added or removed while this screen was
                // open.
                tagNames.clear();
                finish();
            }
            break;
            case R.id.iv_bottom_right: {
                finish();
            }
            break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_photo_add_tag);
        MafConstants.activityList.add(PhotoAddTagAct.this);
        // Also registered in MyPhotoAlbumActivity.litTemp, besides the global activity list.
        MyPhotoAlbumActivity.litTemp.add(PhotoAddTagAct.this);
    }
//已选中的标签
    private void showTags(String[] tags) {
        // Expects the intent extras to carry a string list under "PhotoAddTagAct".
        final ArrayList<String> getlist = this.getIntent().getExtras().getStringArrayList("PhotoAddTagAct");
        for (int i = 0; i < tags.length; i++) {
            listTemp.add(tags[i]);
        }
        //去除重复
        for (int j = 0; j < getlist.size(); j++) {
            // remove(Object) drops the first equal entry; for example, server tags "a,b,c" with
            // [b] passed in leave [a, c] available.
            listTemp.remove(getlist.get(j));
        }

        // listAdd becomes the same list object as the one from the extras.
        listAdd = getlist;
        final TagAdapter tagAdapter = new TagAdapter(PhotoAddTagAct.this, listTemp);
        gv_tag.setAdapter(tagAdapter);
        final TagSelectedAdapter tagSelectedAdapter = new TagSelectedAdapter(PhotoAddTagAct.this, listAdd);
        gv_selected.setAdapter(tagSelectedAdapter);

        //标签
        gv_tag.setSelector(new ColorDrawable(0));
        gv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //标签最多选择三个

                if (listAdd.size() >= 3) {
                    ToastUtil.showLongToast("只能添加3个", PhotoAddTagAct.this);

                } else {
                    // Moves the tapped tag from the available grid to the selected grid, records
                    // it in tagNames and refreshes both grids.
                    tagNames.add(listTemp.get(position));
                    tagSelectedAdapter.list.add(listTemp.get(position));
                    tagSelectedAdapter.notifyDataSetChanged();
                    tagAdapter.list.remove(tagAdapter.list.get(position));
                    tagAdapter.notifyDataSetChanged();
                }
            }
        });
        //选中
        gv_selected.setSelector(new ColorDrawable(0));
        gv_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reverse move: the tag is removed from tagNames, returned to the available
                // grid and dropped from the selected grid.
                tagNames.remove(tagSelectedAdapter.list.get(position));
                tagAdapter.list.add(tagSelectedAdapter.list.get(position));
                tagAdapter.notifyDataSetChanged();
                tagSelectedAdapter.list.remove(listAdd.get(position));
                tagSelectedAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void setViewLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        loadTags();
    }

    /**
     * 获取标签
     */
    public void loadTags() {
        ArrayList<HashMap<String, Object>> list = SplashActivity.httpParamMethod.getTag();
        StringArrayAsyncTask stringArrayAsyncTask = new StringArrayAsyncTask(PhotoAddTagAct.this, CommonVo.class, null, NetUtil.POST_STRING, false) {
            @Override
            public void onPostDataExecute(List<Object> entities) {
                if (entities != null && entities.size() != 0) {
                    CommonVo vo = (CommonVo) entities.get(0);

                    if ("2001".equals(vo.getCode())) {
                        String jsValue = vo.getData().toString();
                        // Splits without trimming, so "a, b" gives "a" and " b".
                        String[] tags = jsValue.split(",");
                        showTags(tags);

                    } else {
                        ToastUtil.showLongToast(vo.getMsg(), PhotoAddTagAct.this);
                    }
                }
            }
        };
        stringArrayAsyncTask.execute(list);
        putAsyncTask(stringArrayAsyncTask);
    }


}
