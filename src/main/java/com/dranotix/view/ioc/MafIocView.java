package com.dranotix.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注解：id为布局中控件的id，其余为事件回调方法名（为空表示不设置该事件）
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MafIocView {

	/** 控件id */
	public int id();

	/** 点击事件方法名，方法参数为(View) */
	public String click() default "";

	/** 长按事件方法名，方法参数为(View)，返回boolean */
	public String longClick() default "";

	/** 列表项点击事件方法名，方法参数为(AdapterView, View, int, long) */
	public String itemClick() default "";

	/** 列表项长按事件方法名，方法参数为(AdapterView, View, int, long)，返回boolean */
	public String itemLongClick() default "";

	/** 列表项选中事件 */
	public MafIocSelect select() default @MafIocSelect(selected = "");
}
