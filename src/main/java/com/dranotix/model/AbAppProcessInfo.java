/*
 * Mutable record describing one running application process, filled through its public fields by
 * callers and sortable through Comparable.
 */
package com.dranotix.model;

import android.graphics.drawable.Drawable;

public class AbAppProcessInfo implements Comparable<AbAppProcessInfo>
{
	
	/** 应用名 */
	public String appName;
	/** 运行进程 */
	public String processName;
	/** 进程id */
	public int pid;
	/** uid */
	public int uid;
	/** cpu占用率 */
	public String cpu;
	/** 内存占用 */
	public long memory;
	public String status;
	public String threadsCount;
	public Drawable icon;
	
	public AbAppProcessInfo()
	{
		
	}
	
	public AbAppProcessInfo(String processName, int pid,int uid)
	{
		super();
		this.processName = processName;
		this.pid = pid;
		this.uid = uid;
	}
	
	/**
	 * Orders by processName ascending, then by memory descending for equal names. For example,
	 * with the same name and memory 100 against 200 it returns 1, so the larger one sorts first.
	 * processName must be non-null on both sides.
	 */
	public int compareTo(AbAppProcessInfo another)
	{
		if ((this.processName.compareTo(another.processName) == 0))
		{
			if (this.memory < another.memory)
			{
				return 1;
			}
			else if (this.memory == another.memory)
			{
				return 0;
			}
			else
				return -1;
		}
		else
		{
			return this.processName.compareTo(another.processName);
		}
	}

}
