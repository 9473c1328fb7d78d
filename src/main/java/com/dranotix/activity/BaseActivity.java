/*
 * Base activity that builds each screen in a fixed order and fills annotated view fields by
 * reflection. onCreate adds the instance to the shared MafConstants.activityList, hides the title
 * bar, opens one shared preferences file on first use, and then runs the four abstract steps in
 * order. When a subclass calls setContentView(int) during loadViewLayout, each null field marked
 * with MafIocView is set by findViewById. Each such field also gets click, long-click, item and
 * selection listeners that MafIocEventListener builds from the method names in the annotation.
 * Tasks registered with putAsyncTask are cancelled in onDestroy, which also takes the instance out
 * of the list.
 */
package com.dranotix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dranotix.appliction.BaseApplication;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.LogUtil;
import com.dranotix.view.ioc.MafIocEventListener;
import com.dranotix.view.ioc.MafIocSelect;
import com.dranotix.view.ioc.MafIocView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    private static BaseApplication app;
    public static final String PREFERENCE_NAME = "preference";
    /**
     * Static, so one SharedPreferences handle for the file named by PREFERENCE_NAME is shared by
     * every activity; the first onCreate opens it from the application context and later instances
     * reuse it.
     */
    public static SharedPreferences mSharedPreferences;
    protected List<StringArrayAsyncTask> mAsyncTasks = new ArrayList<StringArrayAsyncTask>();//异步任务数组，页面可能有多个异步任务同时操作


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every created instance is added to the shared MafConstants.activityList, and taken out
        // again in onDestroy.
        MafConstants.activityList.add(this);

        // requestWindowFeature only takes effect before any content is set, which is why it runs
        // before initView, where subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (mSharedPreferences == null) {//获取本地文件对象
            mSharedPreferences = this.getApplicationContext().getSharedPreferences(
                    PREFERENCE_NAME, Context.MODE_PRIVATE);
        }

        initView();
    }

    /**
     * The order matters: loadViewLayout is expected to call setContentView, which runs annotation
     * injection, so annotated view fields are already filled when setViewLogic, setListener and
     * processLogic run.
     */
    private void initView() {
        loadViewLayout();    //xml布局
        setViewLogic();     //ioc或者findViewById
        setListener();      //点击事件
        processLogic();     //设置页面内容
    }



    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Only the int overload injects; setContentView(View) does not. Fields already filled by
        // an earlier call are skipped, so calling this again only binds fields that are still
        // null.
        initIocView();    //通过注解、反射的方式查找View
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity's own tasks are cancelled first; then every occurrence of this instance is
        // removed from the shared list.
        clearAsyncTask();//销毁异步任务
        // 子类可能又把自己加了一次，全部移除
        MafConstants.activityList.removeAll(Collections.singleton(this));
    }

    /**
     * 添加异步任务
     * @param asyncTask
     */
    protected void putAsyncTask(StringArrayAsyncTask asyncTask) {
        mAsyncTasks.add(asyncTask);
    }

    /**
     * 清除异步任务
     */
    protected void clearAsyncTask() {
        // Each non-null task that is not yet cancelled gets cancel(true), which may interrupt its
        // worker thread; null entries are skipped, and the list is emptied afterwards so a second
        // call does nothing.
        for (AsyncTask<ArrayList<HashMap<String, Object>>, Integer, List<Object>> asyncTask : mAsyncTasks) {
            if (asyncTask != null && !asyncTask.isCancelled()) {
                LogUtil.i("clearAsyncTask", "clearAsyncTask");
                asyncTask.cancel(true);
            }
        }

        mAsyncTasks.clear();
    }

    /**
     * ioc注解类
     */
    private void initIocView() {
        // getDeclaredFields covers only the concrete subclass, so annotated fields declared in an
        // intermediate superclass are never injected.
        Field[] fields = this.getClass().getDeclaredFields();
        if (fields == null || fields.length <= 0) {
            return;
        }

        for (Field field : fields) {
            // Any exception on one field is printed and the loop moves on to the next field.
            try {
                //默认允许访问本来不允许访问的字段
                field.setAccessible(true);

                // 已经被赋值，这里不处理
                Object obj = field.get(this);
                if (obj != null) {
                    continue;
                }

                // 获得field的注解对象
                MafIocView viewInject = field.getAnnotation(MafIocView.class);
                if (viewInject == null) {
                    continue;
                }

                //获取注解的ID
                int viewId = viewInject.id();
                // If no view has that id the field stays null, each listener step below sees a
                // non-View and does nothing, and a later setContentView tries the field again.
                field.set(this, this.findViewById(viewId));

                // 处理事件监听
                setListener(field, viewInject.click(), 0);
                // Type codes: 0 click and 1 long click need a View; 2 item click and 3 item long
                // click need an AbsListView.
                setListener(field, viewInject.longClick(), 1);
                setListener(field, viewInject.itemClick(), 2);
                setListener(field, viewInject.itemLongClick(), 3);

                // 处理item选中监听事件
                MafIocSelect select = viewInject.select();
                // The selection listener is attached only when selected is non-empty; noSelected
                // is passed on even when it is empty.
                if (! TextUtils.isEmpty(select.selected())) {
                    setViewSelectListener(field,select.selected(),select.noSelected());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置选中或取消选中的监听字段
     * @param field
     * @throws Exception
     */
    private void setViewSelectListener(Field field,String selected,String noSelected) throws Exception{
        Object obj = field.get(this);
        // Fields that are not AdapterViews get no selection listener.
        if (obj instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) obj;

            adapterView.setOnItemSelectedListener(new MafIocEventListener(this).select(selected).noSelect(noSelected));
        }
    }

    /**
     * 设置监听机制
     * @param field  对象的字段
     * @param methodName 方法名
     * @param type  类型
     * @throws Exception
     */
    private void setListener(Field field, String methodName, int type)
            throws Exception {
        // A null or blank method name leaves the view untouched, so annotation attributes left
        // unset add no listener. This overload is separate from the abstract no-argument
        // setListener that subclasses implement.
        if (methodName == null || methodName.trim().length() == 0)
            return;

        Object object = field.get(this);
        // A value whose class does not match its case is ignored, and unknown type codes match no
        // case and have no effect.
        switch (type) {
            case 0://click
                if (object instanceof View) {
                    View view = (View) object;
                    view.setOnClickListener(new MafIocEventListener(this).click(methodName));
                }
                break;
            case 1://长按
                if (object instanceof View) {
                    View view = (View) object;
                    view.setOnLongClickListener(new MafIocEventListener(this).longClick(methodName));
                }
                break;
            case 2://列表项点击
                if (object instanceof AbsListView) {
                    AbsListView absListView = (AbsListView) object;
                    absListView.setOnItemClickListener(new MafIocEventListener(this).itemClick(methodName));
                }
                break;
            case 3://列表项长按
                if (object instanceof AbsListView) {
                    AbsListView absListView = (AbsListView) object;
                    absListView.setOnItemLongClickListener(new MafIocEventListener(this).itemLongClick(methodName));
                }
                break;
        }
    }

    protected abstract void loadViewLayout();//读取xml文件，得到需要控件View

    protected abstract void setViewLogic();//设置控件的逻辑（比如监听器、适配器等等）

    protected abstract void setListener();//设置监听器

    protected abstract void processLogic();//设置界面内容

}
