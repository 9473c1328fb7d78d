/*
 * Lets a user prove ownership of a phone number before a password reset. A number that passes the
 * checks triggers a request for an SMS code, and a successful reply stores the account name
 * returned with it. The typed code and the number are then checked by a second request, and a
 * "true" answer opens ResetPassWordAct carrying that stored account. Both requests are
 * StringArrayAsyncTask posts whose onPostDataExecute callbacks handle the replies. getSmsFromPhone
 * can fill the code field from a recent matching message in the SMS store.
 */
package com.garmenex.fabrics;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.MatchUtils;
import com.dranotix.util.TimerUtil;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.SmsResetPassVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPassWordAct extends BaseActivity{

	@MafIocView(id=R.id.btn_back,click="setOnClick") private ImageView btn_back;
	@MafIocView(id=R.id.btn_next,click="setOnClick") private Button btn_next;
	
	@MafIocView(id=R.id.tv_send_verifica,click="setOnClick") private TextView tv_send_verifica;
	@MafIocView(id=R.id.et_tel,click="setOnClick") private EditText et_tel;
	@MafIocView(id=R.id.et_verification,click="setOnClick") private EditText et_verification;
	/**
	 * Account name taken from the send-code reply; it stays null until a send succeeds, so
	 * verifying first passes a null extra to the next screen.
	 */
	private String userAccount;
/**
 * Static, so it outlives any single screen; loadViewLayout appends each created instance here and
 * to MafConstants.activityList.
 */
public static  List<Activity> tempList =new ArrayList<Activity>();
	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.act_find_password);
		MafConstants.activityList.add(this);
		tempList.add(this);
	}

	@Override
	protected void setViewLogic() {
		
	}
	
	@Override
	protected void setListener() {
		
	}

	public void setOnClick(View v){
		switch (v.getId()) {
		// Empty and malformed numbers stop here with a toast; only a number passing
		// MatchUtils.matchTel is sent, and the button stays disabled until the reply callback
		// re-enables it.
		case R.id.tv_send_verifica://发送验证码
			String tel = et_tel.getText().toString().trim();
			if(TextUtils.isEmpty(tel)){
				ToastUtil.showShortToast(R.string.input_tel_ok,this);
				break;
			}
			if(!MatchUtils.matchTel(tel)){
				ToastUtil.showShortToast(R.string.nomatch_tel,this);
				break;
			}
			sendCode(tel);
			tv_send_verifica.setEnabled(false);
			break;
			
		case R.id.btn_back://返回
			finish();
			break;
			
		// Both fields must be non-empty; an empty number is reported before an empty code.
		case R.id.btn_next://验证
			String str_code = et_verification.getText().toString().trim();
			String str_tel = et_tel.getText().toString().trim();
			if(TextUtils.isEmpty(str_tel)){
				ToastUtil.showShortToast(R.string.input_tel_ok,this);
				break;
			}
			if(TextUtils.isEmpty(str_code)){
				ToastUtil.showShortToast(R.string.input_verification,this);
				break;
			}
			verificaCode(str_tel,str_code);
			break;
		}
	}

	@Override
	protected void processLogic() {
	}
	
	class SmsObserver extends ContentObserver{

		public SmsObserver(Handler handler) {
			super(handler);
		}
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
		}
	}

	/**
	 * Reads only the newest body from one fixed sender within the last ten minutes (10 * 60 * 1000
	 * = 600000 ms before now), since the rows are sorted by date descending.
	 */
	public void getSmsFromPhone() {
		ContentResolver cr = getContentResolver();
		String[] projection = new String[] { "body" };
		String where = " address = '10690000000000000' AND date >  "
				+ (System.currentTimeMillis() - 10 * 60 * 1000);
		Cursor cur = cr.query(Uri.parse("content://sms/"), projection, where,
				null, "date desc");
		if (null == cur)
			return;
		if (cur.moveToNext()) {
			String body = cur.getString(cur.getColumnIndex("body"));
			// 只在收到本服务号码发来的验证短信时填入验证码
			if (body.contains("我的手艺")) {
					// 验证码只从短信正文里取
					Matcher matcher = Pattern.compile("\\d{4,8}").matcher(body);
					// The first run of four to eight digits wins: a body reading "code 123456,
					// valid 5 min" fills in 123456.
					if (matcher.find()) {
						et_verification.setText(matcher.group());
					}
			}
		}
	}
	
	/**
	 * 发送验证码
	 * */
	public void sendCode(String tel){
		ArrayList<HashMap<String, Object>> mapList = SplashActivity.httpParamMethod.sendVerifyResetPwd(tel);
		StringArrayAsyncTask task=new StringArrayAsyncTask(FindPassWordAct.this,CommonVo.class,null,NetUtil.POST_STRING,true) {
			@Override
			public void onPostDataExecute(List<Object> list)
			{
				// Re-enabled before anything else, so a failed reply still lets the user ask
				// again; a null or empty list gives no other feedback.
				tv_send_verifica.setEnabled(true);
				if(list != null && list.size() != 0)
				{
					CommonVo vo = (CommonVo) list.get(0);
					// 2001 marks success: the data is re-parsed as SmsResetPassVO to keep the
					// account name, and TimerUtil is given 60 and the send button.
					if("2001".equals(vo.getCode())){
						TimerUtil tutil = new TimerUtil(FindPassWordAct.this, 60, tv_send_verifica);
						Object obj = vo.getData();
						SmsResetPassVO  rpvo = JSON.parseObject(obj.toString(), SmsResetPassVO.class);
						userAccount = rpvo.getUserAccount();
					}else{
						//获取验证码错误
						ToastUtil.showLongToast(vo.getMsg(), FindPassWordAct.this);
					}
				}
			}
		};
		task.execute(mapList);
		putAsyncTask(task);
	}
	
	/**
	 * 验证验证码
	 * @param telnum 手机号
	 * @param code 验证码
	 * */
	public void verificaCode(String telnum,String code){
		HttpParamMethod pm = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> mapList = pm.findPassword(telnum,code,"resetpass");
		StringArrayAsyncTask task = new StringArrayAsyncTask(
				FindPassWordAct.this, CommonVo.class, null, NetUtil.POST_STRING,
				true) {

			@Override
			public void onPostDataExecute(List<Object> list) {
				if (list != null && list.size() != 0) {
					CommonVo vo = (CommonVo) list.get(0);
					if ("2001".equals(vo.getCode())) {
						Object object = vo.getData();
						String data = object.toString();
						// A success code alone is not enough; the data must stringify to exactly
						// "true", and any other value shows a wrong-code toast.
						if("true".equals(data)){
							Intent intent = new Intent(FindPassWordAct.this,ResetPassWordAct.class);
							intent.putExtra("userAccount", userAccount);
							startActivity(intent);
						}else{
							ToastUtil.showLongToast("验证码错误", FindPassWordAct.this);
						}
					} else {
						Toast.makeText(FindPassWordAct.this, vo.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		task.execute(mapList);
	}
}
