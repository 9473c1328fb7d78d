/*
 * Background task that sends one POST through NetUtil and turns its JSON reply into objects of a
 * given class with fastjson. The caller passes a list whose first map holds "url" and whose
 * optional second map is the entity map for postClearVersion. doInBackground checks the network,
 * posts with the stored cookie and mode, and parses a reply starting with '[' as a list and one
 * starting with '{' as a single object. A MyDialogG is shown before the request and dismissed
 * afterwards when isShowDialog is set. The result then goes to the abstract onPostDataExecute on
 * the UI thread.
 */
package com.dranotix.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.myandframe.R;
import com.dranotix.view.dialog.MyDialogG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public abstract class StringArrayAsyncTask extends
        AsyncTask<ArrayList<HashMap<String, Object>>, Integer, List<Object>> {
    private Context context;
    /**
     * Target class for both parse paths; each JSON object is bound to this type.
     */
    private Class<? extends Object> objClass;
    private boolean isShow; // 是否显示dialog
    private String cookieString;
    /**
     * Passed as post_param to NetUtil.postClearVersion, so it should be NetUtil.POST_STRING or
     * NetUtil.POST_FILE.
     */
    private int httpParam;


    private MyDialogG myDialog;


    public StringArrayAsyncTask(Context context,
                                Class<? extends Object> objClass, String cookieString,
                                int httpParam, boolean isShowDialog) {
        this.context = context;
        this.objClass = objClass;
        this.cookieString = cookieString;
        this.httpParam = httpParam;
        this.isShow = isShowDialog;
    }

    @Override
    protected void onPreExecute() {
        if (isShow) {
            showMyDialog();
        }
        super.onPreExecute();
    }

    @Override
    protected List<Object> doInBackground(
            ArrayList<HashMap<String, Object>>... params) {
        // Only the first varargs element is used; with no arguments the result is null.
        if (params == null) {
            return null;
        }
        if (params.length <= 0) {
            return null;
        }
        return netAndParsedJosn(params[0]);
    }

    @Override
    protected void onPostExecute(List<Object> result) {
        // The dialog is dismissed before the callback, so the callback can show its own UI.
        if (isShow) {
            closeMyDialog();
        }
        onPostDataExecute(result);
    }

    /**
     * 上传和解析数据
     *
     * @param params
     * @return
     */
    private List<Object> netAndParsedJosn(
            ArrayList<HashMap<String, Object>> params) {
        // Null comes back only for an empty or null params list; when offline, after a failed
        // request, an empty reply, a reply starting with another character or a parse error, the
        // list is empty.
        List<Object> parseJSON = new ArrayList<Object>();
        if (params == null || params.size() == 0) {
            return null;
        }
        // The first map must hold the address under "url" as a String.
        String url = (String) params.get(0).get("url");
        String json = "";//字符串

        Log.i("params===11", params.size() + "");
        Log.i("params===11", NetUtil.hasNetwork(context) + "");
        if (NetUtil.hasNetwork(context)) {
            // A second map becomes the request entity map, whose "entityHashMap" value is the
            // body; any maps after the second are ignored.
            if (params.size() > 1) {
                HashMap<String, Object> mapEntity = params.get(1);
                json = NetUtil.postClearVersion(url, mapEntity,
                        cookieString, httpParam, context);
            } else {
                json = NetUtil.postClearVersion(url, null, cookieString,
                        httpParam, context);
            }
        }

        if (json != null && !json.equals("")) {
            //解析json,返回json的objectJson数组
            String firstChar = String.valueOf(json.charAt(0));
            DataParser dataParser = new DataParser();
            try {
                if (firstChar.equals("[")) {
                    // The array result replaces the list rather than adding to it.
                    parseJSON = dataParser.parseArrayJSON(json);
                } else if (firstChar.equals("{")) {
                    Log.i("-------++", json);
                    parseJSON.add(dataParser.parseObjectJSON(json));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (com.alibaba.fastjson.JSONException e) {
                // fastjson自己的异常（格式错误或和objClass不符），同样返回空列表
                e.printStackTrace();
            }

        }
        return parseJSON;
    }


    public abstract void onPostDataExecute(List<Object> result);

    protected void showMyDialog() {
        if (myDialog == null) {
            // The dialog is created once and reused when the task shows it again.
            myDialog = new MyDialogG(context, R.style.MyDialog);
        }
        myDialog.show();

    }

    protected void closeMyDialog() {
        // Safe to call when no dialog was ever shown.
        if (myDialog != null) {
            myDialog.dismiss();
        }

    }

    /**
     * 解析
     */
    private class DataParser extends BaseSecondParser {

        @SuppressWarnings("unchecked")
        @Override
        public Object parseObjectJSON(String json) throws JSONException {
            // The unchecked cast widens objClass to Class<Object> so fastjson can bind to it;
            // empty input gives null, though the caller already filters empty replies.
            Log.e("---------==", json);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return JSON.parseObject(json, (Class<Object>) objClass);
        }

        @SuppressWarnings("unchecked")
        @Override
        public List<Object> parseArrayJSON(String json) throws JSONException {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return JSON.parseArray(json, (Class<Object>) objClass);
        }
    }

}
