/*
 * Mutable record for one process, like AbAppProcessInfo but with uid kept as a string and no app
 * name or icon.
 */
package com.dranotix.model;

public class AbProcessInfo
{

	/** 进程名 */
	public String processName;
	/** 进程id */
	public int pid;
	/** uid */
	public String uid;
	/** cpu占用率 */
	public String cpu;
	/** 内存占用 */
	public long memory;
	public String status;
	public String threadsCount;
	
	
	public AbProcessInfo()
	{
		
	}
	
	public AbProcessInfo(String processName, int pid)
	{
		super();
		this.processName = processName;
		this.pid = pid;
	}
	

}
