/*
 * Holds two string constants: a preferences file name and a key name.
 */
package com.ixlaren.memobile.aip;

public class Define {

	/* 配置文件名称 */
	public final static String PREFS_NAME = "AIPPrefsFile";
	
	/* 是否使用了手指写字功能 */
	public final static String		IS_USE_FINGERWRITE = "IsUseFingerWrite";
	
}
