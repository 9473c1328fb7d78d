/*
 * Plain holder of four CPU usage figures kept as strings, set together by the four-argument
 * constructor.
 */
package com.dranotix.model;

public class AbCPUInfo
{

	public String User;
	public String System;
	public String IOW;
	public String IRQ;
	
	public AbCPUInfo()
	{
		
	}
	
	public AbCPUInfo(String u, String s,String io,String ir)
	{
		super();
		this.User = u;
		this.System = s;
		this.IOW = io;
		this.IRQ = ir;
	}

}
