/*
 * Holds app-wide values: screen metrics set at runtime, request field names, storage paths,
 * preference keys, and the server and image URL pieces that other classes concatenate. The path
 * fields are computed once, when the class is loaded, from the external storage directory.
 */
package com.garmenex.fabrics.constants;

import android.os.Environment;

import java.io.File;

public class Constants {
	/**
	 * These are neither final nor set here, so they read 0 until assigned; DENSITY below behaves
	 * the same way.
	 */
	public static int HEIGHT;
	public static int WIDTH;
	
	/**
	 * These four strings stay null until assigned.
	 */
	public static String SY_JS;
	public static String SY_DAREN;
	public static String RIJI;
	public static String D_YS;
	
	public static final String sourse = "sourse";
	/**
	 * 来源
	 */
	public static final String SOURSE = "android";
	/**
	 * 来源码
	 */
	public static final String code = "code";
	/**
	 * 版本号
	 */
	public static final String VERSION = "1.0";
	
	public static final String data = "data";

	/* 处理前最终的缓存路径 */
	public static final String SDPATH_CACHE = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "sLife" + File.separator + "cache"+ File.separator;

	/* 应用根目录 */
	public static String SDPATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "zcwc" + File.separator;
	
	/* 头像保存路径 */
	public static String SDPATH_HEAD = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "zcwc" + File.separator+"headpic"+ File.separator;
		
	/** 手机摄影时拍摄的照片和保存路径 **/
	public static String CAMERAPATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"Camera" + File.separator;

	/** 保存用户登录信息的文件 **/
	public static String USERINFO = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + "zcwc" + File.separator + "userinfo.txt";

	/** 本地存储的key值，和意义 **/
	public static final String diaryPath = "diaryPath";// 日记路径
	/**
	 * Like diaryPath above, these are preference keys rather than values; SendOkDialog reads
	 * diaryPath to find the image it previews.
	 */
	public static final String userId = "userId";// 用户id
	public static final String tutoId = "tutoId";// 教程id
	public static final String isLogin = "isLogin";// 是否登录
	public static final String userInfo = "userInfo";// 用户信息
	public static final String userAccount = "userAccount";// 用户账号
	public static final String userNickname = "userNickname";// 用户昵称
	public static final String userTel = "userTel";// 用户账号 --->手机
	public static final String userPwd = "userPwd";// 用户登录密码
	public static final String userHeadPhoto = "userHeadPhoto";// 用户头像
	
	

	public static final String classifyId = "classifyId";// 分类id
	
	/**
	 * The public DCIM folder plus a subfolder; SendOkDialog appends an image name and ".jpg" to
	 * build the local file it shares.
	 */
	public static String LoadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "zcwcImg" + File.separator;
	
	/** 本地分类的key及value **/
	public static final String classifyTuto = "classifyTuto";
	/**
	 * ClassifyTuto stores the server time under classifyTutoTime and the hex-encoded serialized
	 * list under classifyTuto.
	 */
	public static final String classifyTutoTime = "classifyTutoTime";
	
	public static final String courseCate = "courseCate";// 手工美食
	public static final String courseWoodArt = "courseWoodArt";// 木艺 
	public static final String courseFur = "courseFur";// 皮草
	public static final String courseFabrics = "courseFabrics";// 布艺布衫
	public static final String coursePolymer = "coursePolymer";// 软陶
	public static final String courseJewelry = "courseJewelry";// 首饰配饰
	public static final String courseClothArt = "courseClothArt";// 服饰美行
	public static final String courseFind = "courseFind";// 发现		
	public static final String courseDIY = "courseDIY";// DIY
	
	
	public static final String keyboardheight = "keyboardheight";// 键盘高度
	
	
	public static final String YID = "123456";// 临时用户id
	
	
	/** 域名 **/
	public static final String DOMAIN_URL = "http://app.craftlife.example/sgapp/";// 正式服务器
	public static final String DOMAIN_URL_DEBUG = "http://203.0.113.10:8102/sgapp/";// 上线测试服务器
	
	/**
	 * Each share link ends with its query parameter name, so the id is appended directly.
	 */
	public static final String Share_Tuto = "http://app.craftlife.example/sgapp/share/queryTuto/?tutoId=";// 教程分享
	public static final String Share_Action = "http://app.craftlife.example/sgapp/share/queryActivity/?id=";// 活动分享
	public static final String Share_Article = "http://app.craftlife.example/sgapp/share/queryArticle/?id=";// Article分享
	
	/** 图片 **/
	public static final String Course_CST = "http://img.craftlife.example/";// 教程小件_上
	public static final String Course_YS = ".h520x520.jpg";// 教程小件_下
	public static final String HEAD_PIC = "http://img.craftlife.example/";// 头像，默认的前缀
	public static final String HEAD_YS = ".h128x128.jpg";// 头像，默认的后缀
	public static final String DIARY_PIC = "http://img.craftlife.example/";
	public static final String PIC_YT = "http://img.craftlife.example/";// 图片，默认的前缀
	public static final String PIC_YS = ".h256x256.jpg";// 图片，默认的后缀
	public static final String WORK_PIC = "http://img.craftlife.example/";// 投稿作品图
	
	public static final String FontsDown = "http://download.craftlife.example/sgapp/";// 手工字体
	public static final String Logo = "http://img.craftlife.example/group1/M00/00/0F/wKhuPlWTYf6AHM6OAAAkfTNW99A487.png";// Logo图片


	public static float DENSITY;

}
