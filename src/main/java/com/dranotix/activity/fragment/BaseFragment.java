/*
 * Base fragment that gets its root view from the subclass, fills annotated view fields from that
 * root by reflection, and then runs the subclass setup steps. onCreate keeps the host activity as
 * mContext. onCreateView stores the view from loadViewLayout in mView, injects every null field
 * marked with MafIocView by looking up its id under that root, and attaches the listeners named in
 * the annotation. It then calls findViewById, setListener and processLogic in that order and
 * returns mView.
 */
package com.dranotix.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dranotix.view.ioc.MafIocEventListener;
import com.dranotix.view.ioc.MafIocSelect;
import com.dranotix.view.ioc.MafIocView;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    protected View mView;//fragment的视图
    protected Context mContext;
    protected float mDensity;  //手机屏幕密度
    protected int mScreenWidth;   //手机屏幕宽度
    protected int mScreenHeight;  //手机屏幕高度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is read in onCreate, so it is already set when onCreateView and the subclass
        // steps run.
        mContext = getActivity();
    }

    /**
     * The inflater and container are not passed on; loadViewLayout must build the root view
     * itself, which is stored in mView, injected and returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化xml
        init();

        //这里处理控件id和事件
        initIocView(mView);

        initViewLogic();
        return mView;
    }

    private void init() {
        mView = loadViewLayout();
    }

    /**
     * Runs after injection, so annotated fields are already set when the subclass steps look up
     * other views or attach listeners.
     */
    private void initViewLogic() {
        findViewById();   //查找子控件
        setListener();
        processLogic();
    }

    /**
     * 查找控件
     */
    protected abstract void findViewById();

    /**
     * 设置监听器
     */
    protected abstract void setListener();

    /**
     * 主要用于fragment显示内容的处理
     */
    protected abstract void processLogic();

    /**
     * 读取xml文件，得到需要控件View
     */
    protected abstract View loadViewLayout();

    /**
     * ioc注解类
     */
    private void initIocView(View v) {
        // Only fields declared by the concrete subclass are inspected, and a field that already
        // holds a value is left as it is.
        Field[] fields = this.getClass().getDeclaredFields();
        if (fields == null || fields.length <= 0) {
            return;
        }

        for (Field field : fields) {
            // An exception on one field is printed and the loop continues with the next.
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
                // The lookup is done under the root view v, not the activity; if v is null this
                // throws, and the field is only logged.
                field.set(this, v.findViewById(viewId));

                // 处理事件监听
                setListener(field, viewInject.click(), 0);
                // Type codes: 0 click and 1 long click need a View; 2 item click and 3 item long
                // click need an AbsListView.
                setListener(field, viewInject.longClick(), 1);
                setListener(field, viewInject.itemClick(), 2);
                setListener(field, viewInject.itemLongClick(), 3);

                // 处理item选中监听事件
                MafIocSelect select = viewInject.select();
                // A selection listener is attached only when selected is non-empty.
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
        if (obj instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) obj;

            // The listener is built around the fragment rather than its activity.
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
        // A null or blank method name adds no listener; this overload differs from the abstract
        // no-argument setListener.
        if (methodName == null || methodName.trim().length() == 0)
            return;

        Object object = field.get(this);
        // A value whose class does not fit its case is ignored, and other type codes do nothing.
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
}
