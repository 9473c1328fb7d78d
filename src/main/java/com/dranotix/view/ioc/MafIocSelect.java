package com.dranotix.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列表项选中注解：selected为选中时的方法名，noSelected为没有选中时的方法名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MafIocSelect {

	/** 选中方法名，方法参数为(AdapterView, View, int, long) */
	public String selected();

	/** 没有选中方法名，方法参数为(AdapterView) */
	public String noSelected() default "";
}
