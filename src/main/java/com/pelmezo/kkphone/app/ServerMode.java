package com.pelmezo.kkphone.app;

/**
 * 
 * 伴奏服务器运行于三种模式下
 *
 */
public enum ServerMode {
	/** 
	 * 电视盒子与音乐服务器协同工作模式
	 * */
	STBnServer, 
	/**
	 * 独立运行模式
	 * */
	STBStandAlone, 
	/** 
	 * 演示模式
	 * */
	Demo
}
