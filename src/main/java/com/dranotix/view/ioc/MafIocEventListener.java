/*
 * A single object that can be attached to a view as any of five listener types, forwarding each
 * event by reflection to a handler method chosen by name. The fluent setters store one method name
 * per event. Each callback passes the parameter types the target must declare: (View) for clicks
 * and long clicks, (AdapterView, View, int, long) for item events. invokeMethod walks up the
 * handler's class chain, so it also finds private methods and methods declared in a superclass.
 */
package com.dranotix.view.ioc;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注解事件监听：把控件的事件转到handler（Activity或Fragment）中按名字找到的方法
 */
public class MafIocEventListener implements OnClickListener, OnLongClickListener,
		OnItemClickListener, OnItemLongClickListener, OnItemSelectedListener {

	/**
	 * The object whose methods receive the events. If it is null, every callback does nothing.
	 */
	private Object handler;

	private String clickMethod;
	private String longClickMethod;
	private String itemClickMethod;
	private String itemLongClickMethod;
	private String selectedMethod;
	private String noSelectedMethod;

	public MafIocEventListener(Object handler) {
		this.handler = handler;
	}

	public MafIocEventListener click(String method) {
		this.clickMethod = method;
		return this;
	}

	public MafIocEventListener longClick(String method) {
		this.longClickMethod = method;
		return this;
	}

	public MafIocEventListener itemClick(String method) {
		this.itemClickMethod = method;
		return this;
	}

	public MafIocEventListener itemLongClick(String method) {
		this.itemLongClickMethod = method;
		return this;
	}

	public MafIocEventListener select(String method) {
		this.selectedMethod = method;
		return this;
	}

	public MafIocEventListener noSelect(String method) {
		this.noSelectedMethod = method;
		return this;
	}

	@Override
	public void onClick(View v) {
		invokeMethod(clickMethod, new Class<?>[] { View.class }, v);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns false unless the target returns Boolean true. A void target leaves the long
		// click unconsumed, so a normal click may follow.
		return isTrue(invokeMethod(longClickMethod, new Class<?>[] { View.class }, v));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parameter types are int.class and long.class, so the target must declare primitive
		// int and long. A method declared with Integer or Long would not be found.
		invokeMethod(itemClickMethod, new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
				parent, view, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return isTrue(invokeMethod(itemLongClickMethod, new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
				parent, view, position, id));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		invokeMethod(selectedMethod, new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
				parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Only the AdapterView is passed, matching the single parameter of the noSelected method.
		invokeMethod(noSelectedMethod, new Class<?>[] { AdapterView.class }, parent);
	}

	/**
	 * 长按的方法返回true时表示事件已处理，返回其它（或void）时为false
	 */
	private boolean isTrue(Object result) {
		return result instanceof Boolean && ((Boolean) result).booleanValue();
	}

	/**
	 * 在handler的类及其父类中按名字和参数类型查找方法并调用
	 * @param methodName 方法名，为空时不做处理
	 * @param paramTypes 参数类型
	 * @param params 参数
	 * @return 方法的返回值
	 */
	private Object invokeMethod(String methodName, Class<?>[] paramTypes, Object... params) {
		// A blank name means the event was never set up. The null it returns is read as false by
		// isTrue.
		if (handler == null || methodName == null || methodName.trim().length() == 0) {
			return null;
		}
		Class<?> clazz = handler.getClass();
		while (clazz != null) {
			try {
				// getDeclaredMethod needs the exact parameter types and looks only at this one
				// class, which is why the loop climbs the superclasses.
				Method method = clazz.getDeclaredMethod(methodName, paramTypes);
				// Needed because getDeclaredMethod also returns private and protected methods.
				method.setAccessible(true);
				// The int and long arguments arrive boxed through the varargs, and invoke unboxes
				// them for the primitive parameters.
				return method.invoke(handler, params);
			} catch (NoSuchMethodException e) {
				// The loop ends after Object, whose superclass is null, and then falls through to
				// the exception below.
				clazz = clazz.getSuperclass();
			} catch (InvocationTargetException e) {
				// 回调方法自身抛出的异常照常抛出，和直接设置的监听器一样
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				// A checked exception is wrapped because the listener methods cannot declare it.
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// 和android:onClick一样，找不到方法时报错
		throw new IllegalStateException("no such method: " + methodName + " in "
				+ handler.getClass().getName());
	}
}
