package com.tool.speedinstall.bean;

/** One app of the list to install: its name, its package and where its APK is fetched. */
public class AppBean {
	public String name;
	public String packageName;
	public String url;
}
