/*
 * Runs the first registration step: the user enters a phone number, asks the server for a
 * verification code, then submits number and code for checking, and on a "2001" reply opens
 * RgisterInfoActivity with both values in a Bundle. While the screen is alive, a ContentObserver
 * on the SMS provider is registered in processLogic and removed in onDestroy. Each change it
 * reports re-queries recent messages and copies a 4–8 digit code into the code field. The send
 * view is disabled once validation passes and is re-enabled in every branch of the request
 * callback.
 */
package com.garmenex.fabrics;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import com.dranotix.intent.MafStartActicity;
import com.dranotix.util.LogUtil;
import com.dranotix.util.MatchUtils;
import com.dranotix.util.TimerUtil;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.SmsRegisterVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面注册验证码界面
 */
public class RegisterSendVerificaActivity extends BaseActivity {

    public static String TAG = "RegisterSendVerificaActivity";

    /**
     * Root SMS provider URI, used both as the observer target (descendants included) and as the
     * table queried in getSmsFromPhone.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");

    /**
     * Filled in by the user, or by getSmsFromPhone when a matching SMS arrives.
     */
    @MafIocView(click = "setOnClick", id = R.id.et_verification)
    private EditText et_verifica;

    @MafIocView(click = "setOnClick", id = R.id.et_tel)
    private EditText et_tel;

    @MafIocView(click = "setOnClick", id = R.id.btn_back)
    private ImageView btnback_login;

    @MafIocView(click = "setOnClick", id = R.id.btn_next)
    private Button btn_next;

    @MafIocView(click = "setOnClick", id = R.id.tv_send_verifica)
    private TextView tv_send_verifica;

    // 获取输入的号码
    private String userTel;

    /**
     * Replaced on every "2001" send-code reply, built with 60 and the send view.
     */
    private TimerUtil timerUtil;

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setViewLogic() {
        setContentView(R.layout.activity_register);
        // Joining LoginActivity.actList lets RgisterInfoActivity finish this screen too once
        // registration succeeds.
        MafConstants.activityList.add(this);
        LoginActivity.actList.add(this);
    }

    @Override
    protected void setListener() {
    }

    /**
     * One click handler for the annotated views, dispatching on view id; a failed check shows a
     * toast and returns before any request starts.
     */
    public void setOnClick(View view) {
        final String tel;
        String telnum;
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                System.gc();
                break;
            case R.id.tv_send_verifica:
                telnum = et_tel.getText().toString().trim();

                if (TextUtils.isEmpty(telnum)) {
                    ToastUtil.showShortToast(R.string.input_tel_ok, this);
                    return;
                }
                // The format check runs after the empty check, so an empty field gets its own
                // message.
                if (!MatchUtils.matchTel(telnum)) {
                    ToastUtil.showShortToast(R.string.nomatch_tel, this);
                    return;
                }

                // 获取验证码
                getRegisterVerification(telnum);
                LogUtil.i("========", "aaaaaaaaaa");
                // Disabled only after both checks pass; the response callback turns it back on
                // whatever the outcome.
                tv_send_verifica.setEnabled(false);
                break;
            case R.id.btn_next:
                final String verification = et_verifica.getText().toString().trim();
                tel = et_tel.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtil.showShortToast(R.string.input_tel_ok, this);
                    return;
                }

                // Only emptiness is checked here for both fields; the code check is the last gate
                // before verificaCode.
                if (TextUtils.isEmpty(verification)) {
                    ToastUtil.showShortToast(R.string.input_verification, this);
                    return;
                }

                // 如果点击了下一步，则将填写的验证码和手机号发送到服务器验证，正确则进入完善信息界面
                verificaCode(tel, verification);
                break;
            default:
                break;
        }

    }

    private SmsObserver smsObserver;

    @Override
    protected void processLogic() {
        // Observer callbacks are delivered through smsHandler, which belongs to the thread that
        // created the activity.
        smsObserver = new SmsObserver(smsHandler);
        // 注册短信变化监听
        this.getContentResolver().registerContentObserver(SMS_INBOX, true,
                smsObserver);
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in processLogic, so getSmsFromPhone stops
        // being called once the activity is gone.
        super.onDestroy();
        // 注销短信变化监听
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * Empty handler; it only picks the thread on which SmsObserver.onChange runs.
     */
    public Handler smsHandler = new Handler() {

    };

    /**
     * Forwards every change notification under the SMS URI to getSmsFromPhone, ignoring
     * selfChange.
     */
    class SmsObserver extends ContentObserver {
        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // 每当短信发生变化时都会执行这个方法
            getSmsFromPhone();
        }
    }

    public void getSmsFromPhone() {
        ContentResolver cr = this.getContentResolver();
        String[] projection = new String[]{"body"};
        // 只查询短信服务号码最近10分钟内的短信
        String where = " address = '10690000000000000' AND date >  "
                + (System.currentTimeMillis() - 10 * 60 * 1000);
        // The filter keeps rows from the fixed sender address whose date is later than now minus
        // 10 * 60 * 1000 = 600000 ms, and "date desc" puts the newest first. Only the body column
        // is fetched.
        Cursor cur = cr
                .query(SMS_INBOX, projection, where, null, "date desc");
        // A null cursor ends the check silently.
        if (null == cur) {
            return;
        }
        // Only the first, newest row is examined; if no row matches, the field is left as it is.
        if (cur.moveToNext()) {
            String body = cur.getString(cur.getColumnIndex("body"));
            // 这里我是要获取自己短信服务号码中的验证码~~
            if (body.contains("我的手艺")) {
                // 验证码只从短信正文里取
                Matcher matcher = Pattern.compile("\\d{4,8}").matcher(body);
                // find takes the first run of 4 to 8 digits: in "code 4821, valid 5 min" it yields
                // "4821" and skips the single 5. A run of 10 digits yields its first 8.
                if (matcher.find()) {
                    et_verifica.setText(matcher.group());
                }
            }
        }
        // Reached on both the matched and the unmatched path; only the null-cursor return skips
        // it.
        cur.close();
    }

    /**
     * 注册时获取验证码
     *
     * @param telnum
     */
    public void getRegisterVerification(String telnum) {
        // Builds the POST parameters for the number through HttpParamMethod and runs them in a
        // StringArrayAsyncTask that parses the reply into CommonVo.
        HttpParamMethod httpParamMethod = new HttpParamMethod();

        ArrayList<HashMap<String, Object>> sendVerification = httpParamMethod
                .sendVerification(telnum);

        StringArrayAsyncTask task = new StringArrayAsyncTask(this,
                CommonVo.class, null, NetUtil.POST_STRING, true) {

            @Override
            public void onPostDataExecute(List<Object> result) {

                // With no parsed result, the send view is re-enabled so the user can try again.
                if (result == null || result.size() == 0) {
                    tv_send_verifica.setEnabled(true);
                    return;
                }

                CommonVo commonVo = (CommonVo) result.get(0);
                // On "2001" a TimerUtil is built with 60 and the send view, and the data payload
                // is parsed as JSON into SmsRegisterVO to keep its userTel.
                if ("2001".equals(commonVo.getCode())) {
                    tv_send_verifica.setEnabled(true);
                    timerUtil = new TimerUtil(RegisterSendVerificaActivity.this,
                            60, tv_send_verifica);
                    SmsRegisterVO smsRegisterVO = JSON.parseObject(commonVo
                                    .getData().toString(),
                            SmsRegisterVO.class);
                    userTel = smsRegisterVO.getUserTel();
                } else {
                    tv_send_verifica.setEnabled(true);
                    // Any other code shows the server's message as a long toast.
                    ToastUtil.showLongToast(commonVo.getMsg(),RegisterSendVerificaActivity.this);
                }
            }
        };

        task.execute(sendVerification);
    }

    /**
     * 验证手机验证码是否正确
     *
     * @param telnum
     * @param code
     */
    public void verificaCode(final String telnum, final String code) {
        // Both parameters are final because the callback below puts them into the next screen's
        // Bundle.
        HttpParamMethod httpParamMethod = new HttpParamMethod();

        ArrayList<HashMap<String, Object>> verifyRequest = httpParamMethod
                .verificaCode(telnum, code);

        StringArrayAsyncTask task = new StringArrayAsyncTask(this,
                CommonVo.class, null, NetUtil.POST_STRING, true) {

            @Override
            public void onPostDataExecute(List<Object> result) {
                if (result == null || result.size() == 0) {
                    return;
                }
                CommonVo commonVo = (CommonVo) result.get(0);
                if ("2001".equals(commonVo.getCode())) {
                    Bundle bundle = new Bundle();
                    // The keys "code" and "userTel" are the ones
                    // RgisterInfoActivity.getRegisterResult reads back.
                    bundle.putString("code", code);
                    bundle.putString("userTel", telnum);
                    MafStartActicity.jumpActivity(
                            RegisterSendVerificaActivity.this,
                            RgisterInfoActivity.class, bundle);
                } else {
                    // Any other code shows the server's message, and the user stays on this
                    // screen.
                    Toast.makeText(RegisterSendVerificaActivity.this,
                            commonVo.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        };

        task.execute(verifyRequest);
    }
}
