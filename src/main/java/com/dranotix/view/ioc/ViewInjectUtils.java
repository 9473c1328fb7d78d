/*
 * Uses reflection to assign views, found by id, to the fields marked with ViewInject. The layout
 * must already be set; otherwise findViewById returns null and the fields are set to null.
 */
package com.dranotix.view.ioc;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * ViewInject注解的注入工具，在setContentView之后调用
 */
public class ViewInjectUtils {

	/**
	 * 给对象中带@ViewInject的字段赋值
	 * @param obj 要注入的对象
	 * @param type 对象的类型，"activity"时obj为Activity，从它的布局中查找控件
	 */
	public static void inject(Object obj, String type) {
		// Any other type string, including null, does nothing. equals is called on the literal, so
		// a null type cannot throw.
		if ("activity".equals(type)) {
			injectViews((Activity) obj);
		}
	}

	/**
	 * 注入Activity中的控件
	 * @param activity
	 */
	private static void injectViews(Activity activity) {
		// 只处理当前类自己声明的字段
		Field[] fields = activity.getClass().getDeclaredFields();
		for (Field field : fields) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			int viewId = viewInject.value();
			try {
				field.setAccessible(true);
				// If the field's type does not fit the view that was found, the error is printed
				// and the remaining fields are still injected.
				field.set(activity, activity.findViewById(viewId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
