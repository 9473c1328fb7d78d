/*
 * Abstract factory supplying CourseAction objects for liking and for icon display.
 */
package com.garmenex.fabrics.factory;

public abstract class CourseFactory {

	public abstract CourseAction commonZan();
	public abstract CourseAction commonSrc();
	
}
