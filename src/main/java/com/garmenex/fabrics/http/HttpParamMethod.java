/*
 * Builds request descriptions for the app's HTTP calls, and nothing in this file sends them. Most
 * public methods fill one value object from their arguments. They pass it to getArrList along with
 * an endpoint path and a type name. getArrList wraps the payload in a JSON envelope with fixed
 * version, yid and source fields, serializes it, and returns two maps: the full URL under "url"
 * and the JSON text under "entityHashMap". upPhoto skips getArrList and puts a multipart form
 * entity in that second slot instead. Every URL is BASE_URL plus a path, so reassigning the public
 * static BASE_URL redirects all later requests.
 */
package com.garmenex.fabrics.http;

import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranotix.http.CustomMultipartEntity;
import com.dranotix.util.LogUtil;
import com.dranotix.util.Md5Utils;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.ActivityDetailsRqVo;
import com.garmenex.fabrics.vo.ActivityListRqVo;
import com.garmenex.fabrics.vo.ArticleCommentListRqVo;
import com.garmenex.fabrics.vo.ArticleCommentRqVo;
import com.garmenex.fabrics.vo.ArticleDetailsRqVo;
import com.garmenex.fabrics.vo.CommentRqVo;
import com.garmenex.fabrics.vo.DiaryCollectVo;
import com.garmenex.fabrics.vo.DiaryCommentInfoVo;
import com.garmenex.fabrics.vo.DiaryHandleVo;
import com.garmenex.fabrics.vo.DiaryPariVo;
import com.garmenex.fabrics.vo.DiaryPublishVo;
import com.garmenex.fabrics.vo.DiaryTagVo;
import com.garmenex.fabrics.vo.MessageCommentDelVo;
import com.garmenex.fabrics.vo.QueryCommentRqVo;
import com.garmenex.fabrics.vo.SmsRegisterVO;
import com.garmenex.fabrics.vo.SmsResetPassVO;
import com.garmenex.fabrics.vo.SmsVO;
import com.garmenex.fabrics.vo.TutoCollectVo;
import com.garmenex.fabrics.vo.TutoCommentHandleVo;
import com.garmenex.fabrics.vo.TutoDetailedRqVo;
import com.garmenex.fabrics.vo.TutoNextRqVo;
import com.garmenex.fabrics.vo.TutoPariRqVo;
import com.garmenex.fabrics.vo.UserBasicPool;
import com.garmenex.fabrics.vo.UserBasicTuto;
import com.garmenex.fabrics.vo.UserCareListRqVo;
import com.garmenex.fabrics.vo.UserCareRqVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;
import com.garmenex.fabrics.vo.UserHandleVo;
import com.garmenex.fabrics.vo.UserLoginVO;
import com.garmenex.fabrics.vo.UserOpinionVo;
import com.garmenex.fabrics.vo.UserRegisterVo;
import com.garmenex.fabrics.vo.UserResetPassVO;
import com.garmenex.fabrics.vo.UserUpdateVo;
import com.garmenex.fabrics.vo.UserVerifyVO;
import com.garmenex.fabrics.vo.WorkListRqVo;
import com.garmenex.fabrics.vo.WorkTicketRqVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 网络加载所需实体数据
 * */
public class HttpParamMethod
{
	// 接口地址（测试时可改为替身服务器）
	public static String BASE_URL = "http://app.fabrics.example/sgapp/";
	// 数据交换封装
	HashMap<String, Object> entityHashMap = new HashMap<String, Object>();
	private JSONObject jsonObject;

	//统一封装数据返回
	private ArrayList<HashMap<String, Object>> getArrList(String netDoStr, String objId,Object obj)
	{
        // Returns a list of exactly two maps in a fixed order: index 0 maps "url" to BASE_URL plus
        // netDoStr, and index 1 maps "entityHashMap" to the serialized envelope. For example,
        // netDoStr "userInfo/login/" gives BASE_URL followed by userInfo/login/. Every path passed
        // in by this class ends with a slash.
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> urlHashMap = new HashMap<String, Object>();
		
		// The envelope starts from the entityHashMap field, which lives as long as this instance.
		// The header keys written by earlier calls are therefore already in it when the next
		// request is built.
		JSONObject jsonObject = new JSONObject(entityHashMap);
		// version, yid and sourse are the same constants on every call. Only objId varies: it
		// names the payload type, such as "UserLoginVO" from loginRequest, "String" for raw
		// values, or an empty string from getfirstpage.
		entityHashMap.put("version", "1.0");
		entityHashMap.put("objId", objId);
		entityHashMap.put("yid", "123456");
		entityHashMap.put("sourse", "android");

		// The payload goes under "data". Depending on the caller it is a value object, a plain
		// String, a Long timestamp from isForcedUpdata, or null from getfirstpage.
		jsonObject.put("data", obj);
		
		String url = BASE_URL + netDoStr;
        urlHashMap.put("url", url);
        // Logs the full URL through LogUtil.e once for each request that is built this way.
        LogUtil.e("=-=url", url);
        
        HashMap<String, Object> entityHashMapJson = new HashMap<String, Object>();
        // The body is stored as JSON text, not as the JSONObject. Later changes to the object or
        // to the field map cannot alter a list that has already been returned.
        entityHashMapJson.put("entityHashMap", jsonObject.toString());
        // The order fixes the layout: URL at index 0, body at index 1. upPhoto builds its list by
        // hand in the same layout.
        arrayList.add(urlHashMap);
        arrayList.add(entityHashMapJson);
        
        return arrayList;
	}
	
	/**
	 * 登录验证
	 * 
	 * @param userAccount 用户账号
	 * @param userPwd 用户密码
	 * */
	public ArrayList<HashMap<String, Object>> loginRequest(String userAccount, String userPwd)
	{
		
		// Besides the account and password, the login payload carries the Android release string
		// and device model, both read from android.os.Build at call time.
		UserLoginVO userLoginVO = new UserLoginVO();
		userLoginVO.setUserAccount(userAccount);
		userLoginVO.setUserPwd(userPwd);
		userLoginVO.setSysVersion(Build.VERSION.RELEASE);//获取系统平台的版本
		userLoginVO.setDeviceModel(Build.MODEL); //获取手机的型号 。
		String objId = "UserLoginVO";
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/login/", objId, userLoginVO);
		return arrList;
	}
	
	/**
	 * 获取上一篇教程
	 * @param classifyId 教程分类id
	 * @param tutoId 教程id
	 * @param userId 用户id
	 * 
	 * */
	public ArrayList<HashMap<String, Object>> getLastListtuto(String classifyId,String tutoId,String userId)
	{
		// The fields and objId are identical to tutolistNextRequest; the two requests differ only
		// in the endpoint path.
		String objId = "TutoNextRqVo";
		TutoNextRqVo tutoNext = new TutoNextRqVo();
		tutoNext.setClassifyId(classifyId);
		tutoNext.setTutoId(tutoId);
		tutoNext.setUserId(userId);
		String netDoStr = "tuto/getLastListtuto/";
		ArrayList<HashMap<String, Object>> arrList = getArrList(netDoStr,objId, tutoNext);
		return arrList;
	}
	
	
	/**
	 * 获取下一篇教程
	 * @param classifyId 教程分类id
	 * @param tutoId 教程id
	 * @param userId 用户id
	 * 
	 * */
	public ArrayList<HashMap<String, Object>> tutolistNextRequest(String classifyId,String tutoId,String userId)
	{
		// Same payload as getLastListtuto, sent to the getnexttuto path instead of
		// getLastListtuto.
		String objId = "TutoNextRqVo";
		TutoNextRqVo tutoNext = new TutoNextRqVo();
		tutoNext.setClassifyId(classifyId);
		tutoNext.setTutoId(tutoId);
		tutoNext.setUserId(userId);
		String netDoStr = "tuto/getnexttuto/";
		ArrayList<HashMap<String, Object>> arrList = getArrList(netDoStr,objId, tutoNext);
		return arrList;
	}
	
	
	/**
	 * 登录后刷新用户信息
	 * */
	public ArrayList<HashMap<String, Object>> verifyLogin()
	{
		
		UserVerifyVO userVerifyVO = new UserVerifyVO();
		// User info comes from the GetDataInfo store under the key "userInfo". When nothing is
		// stored, userId stays an empty string and the request is still built rather than failing.
		UserDetailInfoVo userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		
		String userId = "";
		if (userInfo != null) {
			userId = userInfo.getUserId();
		}
		// Math.random() returns a value in [0,1), so scaling by 100 and truncating to int gives 0
		// to 99. For example, 0.4731 becomes 47.
		int randomNum = (int)(Math.random()*100);
		String randomStr = String.valueOf(randomNum);
		
		userVerifyVO.setUserId(userId);
		userVerifyVO.setRandomNum(randomStr);
		
		// The token is the MD5 of the user id followed by the decimal number, so id "42" with 7
		// hashes "427". With no stored user it is the MD5 of the number alone. The same randomNum
		// feeds both randomStr and the hash, which keeps the sent number and verifyCode
		// consistent.
		String sendToken = userId + randomNum;
		sendToken = Md5Utils.encryptToMD5(sendToken); 
		userVerifyVO.setVerifyCode(sendToken);
		String objId = "UserVerifyVO";
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/verifyLogin/", objId, userVerifyVO);
		return arrList;
	}
	
	/**
	 * 获取免费教程的详情
	 * @param tutoId 教程id
	 * @param userId 用户id
	 * @param classifyId 所属分类id
	 * 
	 * */
	public ArrayList<HashMap<String, Object>> TutoDetailRequest(String tutoId,String userId,String classifyId)
	{
		// The argument order here (tutoId, userId, classifyId) differs from the tutorial
		// navigation methods, which take classifyId first. The setters make the mapping explicit.
		String objId = "TutoDetailedRqVo";
		TutoDetailedRqVo detail = new TutoDetailedRqVo();
		detail.setClassifyId(classifyId);
		detail.setTutoId(tutoId);
		detail.setUserId(userId);
		String netDoStr = "tuto/gettutodetailed/";
		ArrayList<HashMap<String, Object>> arrList = getArrList(netDoStr, objId, detail);
		return arrList;
	}
	
	/**
	 * 获取免费教程的分类
	 * @param data 请求数据
	 * 
	 * */
	public ArrayList<HashMap<String, Object>> TuToClassify(String data)
	{
		// No value object is built. The caller's string is sent directly as the data field, with
		// objId "String" naming its type.
		String objId = "String";
		String netDoStr = "tutoClassify/queryClassify/";
		ArrayList<HashMap<String, Object>> arrList = getArrList(netDoStr, objId, data);
		return arrList;
	}
	
	/**
	 * 发送手机验证码
	 * @param tel 电话号码
	 * 
	 * */
	public ArrayList<HashMap<String, Object>> sendVerification(String tel)
	{
		// Only the phone number is set. verificaCode later reuses SmsRegisterVO with the code
		// added for the checking step.
		SmsRegisterVO smsRegisterVO = new SmsRegisterVO();
		smsRegisterVO.setUserTel(tel);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/sendRegisterSms/", "SmsRegisterVO", smsRegisterVO);
		return arrList;
	}
	
	/**
	 * 获取修改密码的验证码
	 * @param tel 手机号
	 * 
	 * */
	public ArrayList<HashMap<String, Object>> sendVerifyResetPwd(String tel)
	{
		// Uses the reset-password SMS type and path, where sendVerification uses the registration
		// ones. Only the phone number is sent.
		SmsResetPassVO smsResetPassVO = new SmsResetPassVO();
		smsResetPassVO.setUserTel(tel);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/sendResetPassSms/", "SmsResetPassVO", smsResetPassVO);
		return arrList;
	}
	
	/**
	 * 修改密码
	 * @param pwd 密码
	 * @param name 手机号
	 * */
	public ArrayList<HashMap<String, Object>> resetPwd(String pwd,String name)
	{
		UserResetPassVO userResetPassVO = new UserResetPassVO();
		userResetPassVO.setUserPwd(pwd);
		// The second argument, documented as a phone number, is stored as the account. The account
		// sent is whatever the caller passes as name.
		userResetPassVO.setUserAccount(name);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/resetPass/", "UserResetPassVO", userResetPassVO);
		return arrList;
	}
	
	/**
	 * 验证验证码是否正确
	 * @param tel 电话号码
	 * @param code 验证码
	 * */
	public ArrayList<HashMap<String, Object>> verificaCode(String tel,String code)
	{
		// Same type and objId as sendVerification, now carrying the entered code, sent to the
		// verifyRegisterSms path.
		SmsRegisterVO smsRegisterVO = new SmsRegisterVO();
		smsRegisterVO.setCode(code);
		smsRegisterVO.setUserTel(tel);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/verifyRegisterSms/", "SmsRegisterVO", smsRegisterVO);
		return arrList;
	}
	
	/**
	 * 找回密码手机验证码验证
	 * @param tel 电话号码
	 * @param code 验证码
	 * @param type 短信发送的类型  1:供应商登录密码修改 ,2：大众登录密码修改
	 * */
	public ArrayList<HashMap<String, Object>> findPassword(String tel, String code, String type)
	{
		SmsVO smsVO = new SmsVO();
		smsVO.setCode(code);
		smsVO.setUserTel(tel);
		// type is passed through unchanged. The values 1 and 2 from the Javadoc are not checked
		// here, so any string is sent.
		smsVO.setType(type);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/verifySendSms/", "SmsVO", smsVO);
		return arrList;
	}

	/**
	 * 传输信息
	 * @param tel 电话号码
	 * @param code 验证码
	 * @param userAccount 昵称
	 * @param userPwd 密码
	 * @param headPic 头像
	 * */
	public ArrayList<HashMap<String, Object>> registerInfo(String tel,String code,String userAccount,String userPwd,String headPic)
	{
		UserRegisterVo userRegisterVo = new UserRegisterVo();
		// The market code is always sent empty. The version and model fields are filled from
		// Build, as in loginRequest.
		userRegisterVo.setMarketCode("");
		userRegisterVo.setUserAccount(userAccount);
		userRegisterVo.setUserPwd(userPwd);
		userRegisterVo.setUserTel(tel);
		userRegisterVo.setCode(code);
		userRegisterVo.setUserHeadPhoto(headPic);
		userRegisterVo.setSysVersion(Build.VERSION.RELEASE);//获取系统平台的版本
		userRegisterVo.setDeviceModel(Build.MODEL); //获取手机的型号 。
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/register/", "UserRegisterVo", userRegisterVo);
		return arrList;
	}
	
	/**
	 * 获取精品教程的评论
	 * @param classifyId 教程分类id
	 * @param no 已加载数量，大于0时才传递
	 * @param tutoId 教程id
	 * @param userId 用户id
	 * */
	public ArrayList<HashMap<String, Object>> getCommentList(String classifyId,int no,String tutoId, String userId)
	{
		QueryCommentRqVo queryCommentRqVo = new QueryCommentRqVo();
		queryCommentRqVo.setClassifyId(classifyId);
		// no is set only when it is positive, so a first load passing 0 or a negative number
		// leaves it unset. getCommentDiaryList, by contrast, always sets it.
		if(no > 0) queryCommentRqVo.setNo(no);
		queryCommentRqVo.setTutoId(tutoId);
		queryCommentRqVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("tuto/querycomment/", "QueryCommentRqVo", queryCommentRqVo);
		return arrList;
	}
	
	/**
	 * 获取日记评论
	 * @param diaryId 日记id
	 * @param no 已加载数量
	 * @param userId 用户id
	 * */
	public ArrayList<HashMap<String, Object>> getCommentDiaryList(String diaryId,int no,String userId)
	{
		DiaryHandleVo diaryHandleVo = new DiaryHandleVo();
		diaryHandleVo.setDiaryId(diaryId);
		// Unlike moreDiaryCommentRequest, which skips -1, this method always sends no, including 0
		// or -1, to the same queryCommentDiary path.
		diaryHandleVo.setNo(no);
		diaryHandleVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/queryCommentDiary/", "DiaryHandleVo", diaryHandleVo);
		return arrList;
	}
	
	/**
	 * 教程评论
	 * @param beCommentId 被评论者的id
	 * @param classifyId 教程分类id
	 * @param content 评论内容
	 * @param tutoId 教程id
	 * @param userId 用户id
	 * */
	public ArrayList<HashMap<String, Object>> comment(String beCommentId,String classifyId,String content,String tutoId,String userId)
	{
		CommentRqVo commentRqVo = new CommentRqVo();
		// A null beCommentId is not set at all, so callers may pass null when the comment answers
		// no earlier comment.
		if(beCommentId != null) commentRqVo.setBeCommentId(beCommentId);
		commentRqVo.setClassifyId(classifyId);
		commentRqVo.setContent(content);
		commentRqVo.setTutoId(tutoId);
		commentRqVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("tuto/commenttuto/", "CommentRqVo", commentRqVo);
		return arrList;
	}
	
	/**
	 * 现场图片上传
	 * @param file 文件地址
	 * @param type 文件类型
	 * */
	public ArrayList<HashMap<String, Object>> upPhoto(String file,final String type)
	{
		// Builds the same two-map list as getArrList by hand. The body is a multipart form entity
		// rather than JSON, with no version or objId envelope and no URL logging.
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> urlHashMap = new HashMap<String, Object>();
		//上传图片
		CustomMultipartEntity multipartEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener()
		{
			@Override
			public void transferred(long num) 
			{
			}
		});
	// 将数据添加到表单
		try
		{
			// The form has two parts: "type" as text and "file" as the file found at the given
			// path.
			multipartEntity.addPart("type", new StringBody(type));
			//上传图片文件
			File hpicFile = new File(file);
			multipartEntity.addPart("file", new FileBody(hpicFile));
		}
		catch (Exception e)
		{
			// If creating either part throws, the exception is only printed. The entity is still
			// returned with whatever parts were added before the failure.
			e.printStackTrace();
		}
		String url = BASE_URL + "file/upload/";
        urlHashMap.put("url", url);

        HashMap<String, Object> entityHashMap = new HashMap<String, Object>();
        // The entity object itself, not a string, goes under the same "entityHashMap" key that
        // getArrList uses for JSON text.
        entityHashMap.put("entityHashMap", multipartEntity);
        arrayList.add(urlHashMap);
        arrayList.add(entityHashMap);
		return arrayList;
	}
	
	
	/**
	 * 精品教程点赞或取消赞
	 * @param tutoId 教程id
	 * @param userId 用户id
	 * @param sign 当前点赞状态，1:已点赞（发送取消赞），其他：发送点赞
	 * @param classifyId 教程分类id 
	 * */
	public ArrayList<HashMap<String, Object>> TutoPariRequest(String tutoId,String userId,int sign,String classifyId)
	{
		TutoPariRqVo tutoPariRqVo = new TutoPariRqVo();
		tutoPariRqVo.setClassifyId(classifyId);
		// Sends the opposite of the current state by testing against 1: sign 1 sends 0, and any
		// other value, such as 0 or 2, sends 1. The collect, diary and care toggles test against 0
		// instead, so they turn 2 into 0.
		tutoPariRqVo.setSign(sign == 1 ? 0 : 1);
		tutoPariRqVo.setTutoId(tutoId);
		tutoPariRqVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("tuto/tutopari/", "TutoPariRqVo", tutoPariRqVo);
		return arrList;
	}
	
	/**
	 * 精品教程评论点赞
	 * @param tutoCommentId 评论id
	 * @param userId 用户id
	 * */
	public ArrayList<HashMap<String, Object>> TutoCommentPari(String tutoCommentId,String userId)
	{
		// No sign is sent here; the request carries only the comment id and user id.
		TutoCommentHandleVo tutoCommentHandleVo = new TutoCommentHandleVo();
		tutoCommentHandleVo.setTutoCommentId(tutoCommentId);
		tutoCommentHandleVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("tuto/tutoCommentPari/", "TutoCommentHandleVo", tutoCommentHandleVo);
		return arrList;
	}
	
	/**
	 * 删除精品教程评论
	 * @param tutoCommentId 评论id
	 * @param userId 用户id
	 * 
	 * */
	public ArrayList<HashMap<String, Object>> deleteComment(String tutoCommentId,String userId)
	{
		// Same value object, fields and objId as TutoCommentPari; only the delTutoComment path
		// distinguishes the two requests.
		TutoCommentHandleVo deleteCommentHandleVo = new TutoCommentHandleVo();
		deleteCommentHandleVo.setTutoCommentId(tutoCommentId);
		deleteCommentHandleVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("tuto/delTutoComment/", "TutoCommentHandleVo", deleteCommentHandleVo);
		return arrList;
	}
	
	/**
	 * 精品教程收藏或取消收藏
	 * @param tutoId 教程id
	 * @param userId 用户id
	 * @param collect 当前收藏状态，0:未收藏（发送收藏），其他：发送取消收藏
	 * @param classifyId 教程分类id 
	 * */
	public ArrayList<HashMap<String, Object>> TutoCollectRequest(String tutoId,String userId,int collect,String classifyId)
	{
		TutoCollectVo tutoCollectRqVo = new TutoCollectVo();
		tutoCollectRqVo.setClassifyId(classifyId);
		// collect 0 sends 1, and any other value sends 0. For example, 1 or 2 both send 0.
		tutoCollectRqVo.setSign(collect == 0 ? 1 : 0);
		tutoCollectRqVo.setTutoId(tutoId);
		tutoCollectRqVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("tuto/tutoCollect/", "TutoCollectVo", tutoCollectRqVo);
		return arrList;
	}
	
	/**
	 *  保存用户基本资料
	 *  tutoClassId 用户接收教程，教程分类id数组
	 *  userId 用户id
	 *  tutoDetalId 用户接收教程，教程id数组
	 * */
	public ArrayList<HashMap<String, Object>> saveUserBasePool(String[] tutoClassId,String userId,String[] tutoDetalId)
	{
		UserBasicPool userBasicPool = new UserBasicPool();
		userBasicPool.setUserId(userId);
		List<Object> list = new ArrayList<Object>();
		// A null or empty tutoClassId produces an empty JSON array, which is still set on the pool
		// rather than left out.
		if (tutoClassId != null && tutoClassId.length != 0) {
			for (int i = 0; i < tutoClassId.length; i++) {
				UserBasicTuto userBasicTuto = new UserBasicTuto();
				userBasicTuto.setTutoClassId(tutoClassId[i]);
				// tutoDetalId is read at the positions of tutoClassId, so it must be non-null and
				// at least as long. A shorter array throws ArrayIndexOutOfBoundsException, and
				// extra entries are ignored. Pairs match by index: class ids {a,b} with detail ids
				// {x,y} give (a,x) and (b,y).
				userBasicTuto.setTutoDetailId(tutoDetalId[i]);
				list.add(userBasicTuto);
			}
		}
		// The list is wrapped in a fastjson JSONArray and set on the pool, so it is nested inside
		// the data field.
		JSONArray jsonArray = new JSONArray(list);
		userBasicPool.setUserBasicTutoList(jsonArray);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/saveUserBasePool/", "UserBasicPool", userBasicPool);
		return arrList;
	}
	
	/**
	 *  提交日记
	 *  userId 用户id
	 *  picUrl 日记图片
	 *  picContent 图片内容
	 *  content 日记内容
	 *  listName 日记标签名列表
	 * */
	public ArrayList<HashMap<String, Object>> sendDiary(String userId,String picUrl,String picContent,String content,List<String> listName)
	{
		DiaryPublishVo diaryPublishVo = new DiaryPublishVo();
		diaryPublishVo.setUserId(userId);
		diaryPublishVo.setPicUrl(picUrl);
		diaryPublishVo.setPicContent(picContent);
		diaryPublishVo.setContent(content);
		List<Object> list = new ArrayList<Object>();
		// A null or empty listName sends an empty tag array. Otherwise each name becomes a
		// DiaryTagVo with only its name set, in list order.
		if (listName != null && listName.size() != 0) {
			for (int i = 0; i < listName.size(); i++) {
				DiaryTagVo diaryTagVo = new DiaryTagVo();
				diaryTagVo.setName(listName.get(i));
				list.add(diaryTagVo);
			}
		}
		JSONArray jsonArray = new JSONArray(list);
		diaryPublishVo.setTagList(jsonArray);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/publishDiary/", "DiaryPublishVo", diaryPublishVo);
		return arrList;
	}
	
	/**
	 *  日记详情
	 *  userId 用户id
	 *  diaryId 日记id
	 * */
	public ArrayList<HashMap<String, Object>> diaryDetailsRequest(String userId,String diaryId)
	{
		// Only the two ids are sent; no paging count is set for the detail request.
		DiaryHandleVo diaryHandleVo = new DiaryHandleVo();
		diaryHandleVo.setUserId(userId);
		diaryHandleVo.setDiaryId(diaryId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/queryDiaryDetail/", "DiaryHandleVo", diaryHandleVo);
		return arrList;
	}
	
	/**
	 *  日记评论更多
	 *  userId 用户id
	 *  diaryId 日记id
	 *  no_comment 已加载日记评论数目
	 * */
	public ArrayList<HashMap<String, Object>> moreDiaryCommentRequest(String userId,String diaryId,int no_comment)
	{
		DiaryHandleVo diaryHandleVo = new DiaryHandleVo();
		diaryHandleVo.setUserId(userId);
		diaryHandleVo.setDiaryId(diaryId);
		// -1 marks a first load and leaves no unset. Any other value, including 0, is sent as the
		// count already loaded.
		if (no_comment != -1) {
			diaryHandleVo.setNo(no_comment);
		}
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/queryCommentDiary/", "DiaryHandleVo", diaryHandleVo);
		return arrList;
	}
	
	/**
	 *  日记收藏更多
	 *  userId 用户id
	 *  diaryId 日记id
	 *  no_comment 已加载数目
	 * */
	public ArrayList<HashMap<String, Object>> moreDiaryCollecRequest(String userId,String diaryId,int no_comment)
	{
		DiaryHandleVo diaryHandleVo = new DiaryHandleVo();
		diaryHandleVo.setUserId(userId);
		diaryHandleVo.setDiaryId(diaryId);
		// Same -1 rule as moreDiaryCommentRequest; this request differs only in the
		// queryCollectDiary path.
		if (no_comment != -1) {
			diaryHandleVo.setNo(no_comment);
		}
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/queryCollectDiary/", "DiaryHandleVo", diaryHandleVo);
		return arrList;
	}
	
	/**
	 *  日记点赞或取消点赞
	 *  userId 用户id
	 *  diaryId 日记id
	 *  zan 当前点赞状态，0:未点赞（发送点赞），其他：发送取消点赞
	 * */
	public ArrayList<HashMap<String, Object>> pariDiary(String userId,String diaryId,int zan)
	{
		DiaryPariVo diaryPariVo = new DiaryPariVo();
		diaryPariVo.setUserId(userId);
		diaryPariVo.setDiaryId(diaryId);
		// zan 0 sends 1, and every other value sends 0. For example, 1 or 2 both send 0.
		diaryPariVo.setSign(zan == 0 ? 1 : 0);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/pariDiary/", "DiaryPariVo", diaryPariVo);
		return arrList;
	}
	
	/**
	 *  日记收藏或取消收藏
	 *  userId 用户id
	 *  diaryId 日记id
	 *  collect 当前收藏状态，0:未收藏（发送收藏），其他：发送取消收藏
	 * */
	public ArrayList<HashMap<String, Object>> collectDiary(String userId,String diaryId,int collect)
	{
		DiaryCollectVo diaryCollectVo = new DiaryCollectVo();
		diaryCollectVo.setUserId(userId);
		diaryCollectVo.setDiaryId(diaryId);
		// Same mapping as pariDiary: collect 0 sends 1, anything else sends 0.
		diaryCollectVo.setSign(collect == 0 ? 1 : 0);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/collectDiary/", "DiaryCollectVo", diaryCollectVo);
		return arrList;
	}
	
	/**
	 *  用户关注，取消关注 
	 *	careUserId 关注者
	 *	beCareUserId 被关注者
	 *	sign 当前关注状态，0:未关注（发送关注），其他：发送取消关注
	 */
	public ArrayList<HashMap<String, Object>> userCare(String careUserId,String beCareUserId,int sign)
	{
		UserCareRqVo userCareRqVo = new UserCareRqVo();
		userCareRqVo.setCareUserId(careUserId);
		userCareRqVo.setBeCareUserId(beCareUserId);
		// sign 0 sends 1 and any other value sends 0. setCare builds an identical request to the
		// same usercare path.
		userCareRqVo.setSign(sign == 0 ? 1 : 0);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/usercare/", "UserCareRqVo", userCareRqVo);
		return arrList;
	}
	
	/**
	 *  获取关注者的日记列表 
	 *	userId 用户id
	 *	diaryId 日记id 加载更多需要，初始不需要
	 *	no 加载的日记数量 加载更多需要，初始不需要
	 */
	public ArrayList<HashMap<String, Object>> getDiaryFocus(String userId,String diaryId,int no)
	{
		DiaryHandleVo diaryHandleVo = new DiaryHandleVo();
		// The two paging fields travel together. A null diaryId means a first load, and no is then
		// ignored even if it is nonzero; a non-null diaryId sends both.
		if (diaryId != null) {
			diaryHandleVo.setDiaryId(diaryId);
			diaryHandleVo.setNo(no);
		}
		diaryHandleVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/queryCareDiaryList/", "DiaryHandleVo", diaryHandleVo);
		return arrList;
	}
	
	/**
	 *  获取最新日记动态列表 
	 *	userId 用户id
	 *	diaryId 日记id 加载更多需要，初始不需要
	 *	no 加载的日记数量 加载更多需要，初始不需要
	 */
	public ArrayList<HashMap<String, Object>> getDiaryDynamic(String userId,String diaryId,int no)
	{
		DiaryHandleVo diaryHandleVo = new DiaryHandleVo();
		// Same paging rule as getDiaryFocus, sent to the latest-diary path instead of the
		// followed-users one.
		if (diaryId != null) {
			diaryHandleVo.setDiaryId(diaryId);
			diaryHandleVo.setNo(no);
		}
		diaryHandleVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/queryLatestDiaryList/", "DiaryHandleVo", diaryHandleVo);
		return arrList;
	}
	
	/**
	 *  删除日记 
	 *	userId 用户id
	 *	diaryId 日记id
	 */
	public ArrayList<HashMap<String, Object>> getDelDiary(String userId,String diaryId)
	{
		// Identifies the diary and the acting user only; there is no sign or count.
		DiaryHandleVo diaryHandleVo = new DiaryHandleVo();
		diaryHandleVo.setDiaryId(diaryId);
		diaryHandleVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/delDiary/", "DiaryHandleVo", diaryHandleVo);
		return arrList;
	}
	
	/**
	 *  标签日记加载
	 *	userId 用户id
	 *	tagName 标签名
	 *	no 已加载的数量
	 */
	public ArrayList<HashMap<String, Object>> getTagDiary(String userId,String tagName,int no)
	{
		DiaryTagVo diaryTagVo = new DiaryTagVo();
		// -1 leaves no unset for a first load. The tag is identified by its name in a DiaryTagVo,
		// the same type sendDiary uses for each tag.
		if (no != -1) {
			diaryTagVo.setNo(no);
		}
		diaryTagVo.setName(tagName);
		diaryTagVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/queryTagDiaryList/", "DiaryTagVo", diaryTagVo);
		return arrList;
	}
	
	
	/**
	 *  日记发表评论
	 *	userId 用户id
	 *	diaryId 日记id
	 *	content 评论内容
	 *	beCommId 被评论者id（可无）
	 *	beCommUserId 被评论用户id（可无）
	 */
	public ArrayList<HashMap<String, Object>> sendComment(String userId,String diaryId,String content,String beCommId,String beCommUserId)
	{
		DiaryCommentInfoVo diaryCommentInfoVo = new DiaryCommentInfoVo();
		// The reply target is set only when both ids are non-null. If either is null, neither is
		// set, so a half-filled target is never sent.
		if (beCommId != null && beCommUserId != null) {
			diaryCommentInfoVo.setBeCommId(beCommId);
			diaryCommentInfoVo.setBeCommUserId(beCommUserId);
		}
		diaryCommentInfoVo.setContent(content);
		diaryCommentInfoVo.setDiaryId(diaryId);
		diaryCommentInfoVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/commentDiary/", "DiaryCommentInfoVo", diaryCommentInfoVo);
		return arrList;
	}
	
	/**
	 *  个人首页请求
	 *	userId 用户id
	 */
	public ArrayList<HashMap<String, Object>> homePageRequest(String userId)
	{
		// Sends only userId. OtherhomePageRequest uses the same path and objId and adds
		// loginUserId.
		UserHandleVo homeRqVo = new UserHandleVo();
		homeRqVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/userHomepage/", "UserHandleVo", homeRqVo);
		return arrList;
	}
	
	/**
	 *  他人首页请求
	 *	userId 用户id
	 *	loginUserId 登录的用户id
	 */
	public ArrayList<HashMap<String, Object>> OtherhomePageRequest(String userId,String loginUserId)
	{
		UserHandleVo homeRqVo = new UserHandleVo();
		homeRqVo.setUserId(userId);
		// The page owner and the logged-in viewer travel as separate fields.
		homeRqVo.setLoginUserId(loginUserId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/userHomepage/","UserHandleVo", homeRqVo);
		return arrList;
	}
	
	/**
	 * 我的日记
	 * userId 用户id
	 * loginUserId 登录的用户id
	 * no_works 已加载日记数量
	 */
	public ArrayList<HashMap<String, Object>> myWorksRequest(String userId,String loginUserId,int no_works)
	{
		UserHandleVo userHandleVo = new UserHandleVo();
		// -1 means a first load and omits no; any other value, 0 included, is sent.
		if (no_works != -1) {
			userHandleVo.setNo(no_works);
		}
		userHandleVo.setUserId(userId);
		userHandleVo.setLoginUserId(loginUserId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/userDiary/", "UserHandleVo", userHandleVo);
		return arrList;
	}
	
	/**
	 * 收藏日记
	 * userId 用户id
	 * loginUserId 登录的用户id
	 * no_diray 已加载日记数量
	 */
	public ArrayList<HashMap<String, Object>> myCollectDiaryRequest(String userId,String loginUserId,int no_diray)
	{
		UserHandleVo userHandleVo = new UserHandleVo();
		// Same -1 paging rule as myWorksRequest, sent to the userCollectDiary path.
		if (no_diray != -1) {
			userHandleVo.setNo(no_diray);
		}
		userHandleVo.setUserId(userId);
		userHandleVo.setLoginUserId(loginUserId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/userCollectDiary/", "UserHandleVo", userHandleVo);
		return arrList;
	}

	/**
	 * 收藏教程
	 * userId 用户id
	 * loginUserId 登录的用户id
	 * no_course 已加载教程数量
	 */
	public ArrayList<HashMap<String, Object>> myCollectcourseRequest(String userId,String loginUserId,int no_course)
	{
		UserHandleVo userHandleVo = new UserHandleVo();
		// Same -1 paging rule again, sent to the userCollectTuto path.
		if (no_course != -1) {
			userHandleVo.setNo(no_course);
		}
		userHandleVo.setUserId(userId);
		userHandleVo.setLoginUserId(loginUserId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/userCollectTuto/", "UserHandleVo", userHandleVo);
		return arrList;
	}
	
	/**
	 * 我的粉丝
	 * userId 用户id
	 * loginUserId 登录的用户id
	 * lastUserId 已加载的好友用户id
	 */
	public ArrayList<HashMap<String, Object>> myFansRequest(String userId,String loginUserId,String lastUserId)
	{
		UserCareListRqVo userCareListRqVo = new UserCareListRqVo();
		// Paging here uses the last loaded user id rather than a count. A null value leaves it
		// unset for the first page.
		if (lastUserId != null) {
			userCareListRqVo.setLastUserId(lastUserId);
		}
		userCareListRqVo.setUserId(userId);
		userCareListRqVo.setLoginUserId(loginUserId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/userBeCareList/", "UserCareListRqVo", userCareListRqVo);
		return arrList;
	}
	
	
	/**
	 * 我的关注
	 * userId 用户id
	 * loginUserId 登录的用户id
	 * lastUserCareId 已加载的好友用户id
	 */
	public ArrayList<HashMap<String, Object>> myCareRequest(String userId,String loginUserId,String lastUserCareId)
	{
		UserCareListRqVo userCareListRqVo = new UserCareListRqVo();
		// Same cursor rule as myFansRequest, with the argument stored in the same lastUserId
		// field, sent to the userCareList path.
		if (lastUserCareId != null) {
			userCareListRqVo.setLastUserId(lastUserCareId);
		}
		userCareListRqVo.setUserId(userId);
		userCareListRqVo.setLoginUserId(loginUserId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/userCareList/", "UserCareListRqVo", userCareListRqVo);
		return arrList;
	}
	
	/**
	 * 用户关注，取消关注
	 * careUserId 关注者
	 * beCareUserId 被关注者
	 * sign 当前关注状态，0:未关注（发送关注），其他：发送取消关注
	 */
	public ArrayList<HashMap<String, Object>> setCare(String careUserId,String beCareUserId,int sign)
	{
		UserCareRqVo userCareRqVo = new UserCareRqVo();
		userCareRqVo.setBeCareUserId(beCareUserId);
		userCareRqVo.setCareUserId(careUserId);
		// sign 0 sends 1 and any other value sends 0, the same as userCare.
		userCareRqVo.setSign(sign == 0 ? 1 : 0);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/usercare/", "UserCareRqVo", userCareRqVo);
		return arrList;
	}
	
	/**
	 * 查询关于我的评论
	 * userId 用户id
	 * lastNo 已加载消息的数量
	 */
	public ArrayList<HashMap<String, Object>> getQueryMessageComment(String userId,int lastNo)
	{
		UserHandleVo userHandleVo = new UserHandleVo();
		// -1 omits no for a first load; other values are sent as the number already loaded.
		if (lastNo != -1) {
			userHandleVo.setNo(lastNo);
		}
		userHandleVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("message/queryMessageComment/", "UserHandleVo", userHandleVo);
		return arrList;
	}
	
	/**
	 * 查询公众号消息
	 * userId 用户id
	 * lastNo 已加载消息的数量
	 */
	public ArrayList<HashMap<String, Object>> getQueryMessageArticle(String userId,int lastNo)
	{
		UserHandleVo userHandleVo = new UserHandleVo();
		// Same -1 rule as getQueryMessageComment, sent to the queryMessageArticle path.
		if (lastNo != -1) {
			userHandleVo.setNo(lastNo);
		}
		userHandleVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("message/queryMessageArticle/", "UserHandleVo", userHandleVo);
		return arrList;
	}
	
	/**
	 * 查询各种通知数量
	 * userId 用户id
	 */
	public ArrayList<HashMap<String, Object>> getQueryMessageCount(String userId)
	{
		// Only userId is sent, with no paging field.
		UserHandleVo userHandleVo = new UserHandleVo();
		userHandleVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("message/queryMessageCount/", "UserHandleVo", userHandleVo);
		return arrList;
	}
	
	/**
	 * 删除关于我的评论数据
	 * 表示删除消息
	 * @param userId 用户id
	 * @param id 评论id
	 * @param objType 评论类型,1:教程(精品课程)，2：日记，3：教程评论，4：日记评论
	 */
	public ArrayList<HashMap<String, Object>> delMessageComment(String userId,String id,int objType)
	{
		MessageCommentDelVo messageCommentDelVo = new MessageCommentDelVo();
		messageCommentDelVo.setUserId(userId);
		// objType is sent as given, without a range check. The Javadoc's codes 1 to 4 say which
		// kind of object the id refers to.
		messageCommentDelVo.setObjType(objType);
		// The comment id goes into the objId field of the value object. This is separate from the
		// envelope's objId, which getArrList sets to the type name.
		messageCommentDelVo.setObjId(id);
		ArrayList<HashMap<String, Object>> arrList = getArrList("message/delMessageComment/", "MessageCommentDelVo", messageCommentDelVo);
		return arrList;
	}
	
	/**
	 * 修改用户信息
	 * @param userId 用户id
	 * @param info 名称
	 * @param type 1：用户昵称；2：用户性别；3：签名; 4:背景; 5.家乡; 6.个人链接地址
	 */
	public ArrayList<HashMap<String, Object>> updateUserInfo(String userId,String info,int type)
	{
		UserUpdateVo userUpdateVo = new UserUpdateVo();
		userUpdateVo.setUserId(userId);
		userUpdateVo.setInfo(info);
		// type chooses which profile field info replaces, using the Javadoc codes 1 to 6. It is
		// not checked here, so type 3 with some text is sent as a signature change.
		userUpdateVo.setType(type);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/updateUserInfo/", "UserUpdateVo", userUpdateVo);
		return arrList;
	}
	
	/**
	 * 意见反馈
	 * @param userId 用户id
	 * @param opinion 反馈内容
	 * @param connWay 联系方式
	 */
	public ArrayList<HashMap<String, Object>> userOpinion(String userId,String opinion,String connWay)
	{
		// The feedback text and contact method are sent as given, with no checks on either.
		UserOpinionVo userOpinionVo = new UserOpinionVo();
		userOpinionVo.setUserId(userId);
		userOpinionVo.setConnWay(connWay);
		userOpinionVo.setOpinion(opinion);
		ArrayList<HashMap<String, Object>> arrList = getArrList("userInfo/userOpinion/", "UserOpinionVo", userOpinionVo);
		return arrList;
	}
	
	/**
	 * 活动列表
	 * @param pageSize 每页显示条数
	 * @param startIndex 起始索引
	 */
	public ArrayList<HashMap<String, Object>> actionList(int pageSize,int startIndex)
	{
		// Paging uses a start index and a page size, unlike the diary lists, which page by loaded
		// count or last id.
		ActivityListRqVo activityListRqVo = new ActivityListRqVo();
		activityListRqVo.setPageSize(pageSize);
		activityListRqVo.setStartIndex(startIndex);
		ArrayList<HashMap<String, Object>> arrList = getArrList("activity/getactivitylist/", "ActivityListRqVo", activityListRqVo);
		return arrList;
	}
	
	/**
	 * 活动主页
	 * @param actId 活动id
	 * @param pageSize 每页显示条数
	 * @param startIndex 起始索引
	 * @param sortBy 排序 1按热门，首次默认为1 ,2按访问量 ,3按最新
	 */
	public ArrayList<HashMap<String, Object>> newActionList(String actId,int pageSize,int sortBy,int startIndex)
	{
		// The parameters are in the order pageSize, sortBy, startIndex, which differs from the
		// Javadoc order and from actionList. Swapping sortBy and startIndex still compiles,
		// because both are ints.
		WorkListRqVo workListRqVo = new WorkListRqVo();
		workListRqVo.setActId(actId);
		workListRqVo.setPageSize(pageSize);
		workListRqVo.setSortBy(sortBy);
		workListRqVo.setStartIndex(startIndex);
		ArrayList<HashMap<String, Object>> arrList = getArrList("work/getworlist/", "WorkListRqVo", workListRqVo);
		return arrList;
	}
	
	/**
	 * 投票
	 * @param workId 作品id
	 */
	public ArrayList<HashMap<String, Object>> vote(String workId)
	{
		WorkTicketRqVo workTicketRqVo = new WorkTicketRqVo();
		// Needs stored user info: a null from GetDataInfo throws NullPointerException at
		// getUserId. verifyLogin falls back to an empty id instead.
		UserDetailInfoVo userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		workTicketRqVo.setUserId(userInfo.getUserId());
		workTicketRqVo.setWorkId(workId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("work/saveworkticket/", "WorkTicketRqVo", workTicketRqVo);
		return arrList;
	}
	
	/**
	 * 活动详情
	 * @param actId 活动id
	 */
	public ArrayList<HashMap<String, Object>> action(String actId)
	{
		// Only the activity id is sent; paging for the activity's works is handled by
		// newActionList.
		ActivityDetailsRqVo activityDetailsRqVo = new ActivityDetailsRqVo();
		activityDetailsRqVo.setActId(actId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("activity/getactivitydetail/", "ActivityDetailsRqVo", activityDetailsRqVo);
		return arrList;
	}
	
	/**
	 * 首页信息
	 */
	public ArrayList<HashMap<String, Object>> getfirstpage()
	{
		// There is no payload: objId is the empty string and data is null.
		ArrayList<HashMap<String, Object>> arrList = getArrList("first/getfirstpage/", "", null);
		return arrList;
	}
	
	/**
	 *获取公众号信息
	 *@param artId 文章id
	 *@param showArticleTitleCount 显示公众号里分类的文章标题数量
	 *@param showCommentCount 展示文章评论数量
	 */
	public ArrayList<HashMap<String, Object>> getOfficialArticle(String artId,int showArticleTitleCount,int showCommentCount)
	{
		// Both counts are sent as given, limiting the category titles and comments that come back
		// with the article.
		ArticleDetailsRqVo articleDetailsRqVo = new ArticleDetailsRqVo();
		articleDetailsRqVo.setArtId(artId);
		articleDetailsRqVo.setShowArticleTitleCount(showArticleTitleCount);
		articleDetailsRqVo.setShowCommentCount(showCommentCount);
		ArrayList<HashMap<String, Object>> arrList = getArrList("article/getarticledetails/", "ArticleDetailsRqVo", articleDetailsRqVo);
		return arrList;
	}

	/**
	 *获取公众号评论列表
	 *@param artId 文章id
	 *@param indexStart 评论起始索引
	 *@param pageSize 每页显示数量
	 */
	public ArrayList<HashMap<String, Object>> getOfficialArticleComment(String artId,int indexStart,int pageSize)
	{
		// Paging uses indexStart and pageSize, as in actionList.
		ArticleCommentListRqVo articleCommentListRqVo = new ArticleCommentListRqVo();
		articleCommentListRqVo.setArtId(artId);
		articleCommentListRqVo.setIndexStart(indexStart);
		articleCommentListRqVo.setPageSize(pageSize);
		ArrayList<HashMap<String, Object>> arrList = getArrList("article/getarticlecommentList/", "ArticleCommentListRqVo", articleCommentListRqVo);
		return arrList;
	}	
	
	/**
	 * 文章评论
	 *@param artId 文章id
	 *@param beCommentId 被评论者的id
	 *@param commentContent 评论内容
	 *@param userId 用户id
	 */
	public ArrayList<HashMap<String, Object>> sendComment(String artId,String beCommentId,String commentContent,String userId)
	{
		// Overloads the diary sendComment by argument count, four strings here against five there.
		// beCommentId is set even when null, unlike the null checks in the diary version.
		ArticleCommentRqVo articleCommentRqVo = new ArticleCommentRqVo();
		articleCommentRqVo.setArtId(artId);
		articleCommentRqVo.setBeCommentId(beCommentId);
		articleCommentRqVo.setCommentContent(commentContent);
		articleCommentRqVo.setUserId(userId);
		ArrayList<HashMap<String, Object>> arrList = getArrList("article/savearticlecomment/", "ArticleCommentRqVo", articleCommentRqVo);
		return arrList;
	}
	
	/**
	 * 获取日记标签列表
	 */
	public ArrayList<HashMap<String, Object>> getTag()
	{
		// Sends an empty string as data with objId "String", the same raw-value form TuToClassify
		// uses.
		ArrayList<HashMap<String, Object>> arrList = getArrList("diary/queryDiaryTags/",  "String", "");
		return arrList;
	}
	
	/**
	 * 判断是否强制更新
	 */
	public ArrayList<HashMap<String, Object>> isForcedUpdata()
	{
		// The data is the current time in milliseconds, autoboxed to a Long. The path starts with
		// a slash and BASE_URL ends with one, so the URL has two slashes in a row before system.
		ArrayList<HashMap<String, Object>> arrList = getArrList("/system/upgrade/",  "String", System.currentTimeMillis());
		return arrList;
	}
}
