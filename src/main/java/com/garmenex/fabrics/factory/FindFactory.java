/*
 * Both methods return the same shared Common, making a new one only if that field is null.
 */
package com.garmenex.fabrics.factory;

public class FindFactory extends CourseFactory {
	Common common=new Common();
	
	@Override
	public CourseAction commonZan() {
		return common !=null?common:new Common();
	}
	
	@Override
	public CourseAction commonSrc() {
		return common !=null?common:new Common();
	}

}
