/*
 * Static helpers for HTTP calls with Apache HttpClient, network checks and a process-wide cookie
 * map. postClearVersion sends a POST whose body is either a string or a CustomMultipartEntity,
 * with an optional cookie header, and returns the reply body on status 200. postClearVersionFirst
 * posts form fields and, on success, merges the reply's Set-Cookie values into the static map
 * through saveCookies; addCookies later writes that map into a request header. Each request builds
 * a new client, so no connection or cookie store is shared between calls. hasNetwork and the
 * IOException path in postClearVersion show toasts on the UI thread.
 */
package com.dranotix.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.example.myandframe.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ResponseContentEncoding;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetUtil {

    private Context context;

    // 保存cookie值的map集合
    private static HashMap<String, String> cookieContiner = new HashMap<String, String>();
    public static BasicHeader[] headers = new BasicHeader[10];
    /**
     * Mode flags for postClearVersion's post_param: 0 sends the entity value as a UTF-8 string,
     * and 1 sends it as a multipart entity.
     */
    public static int POST_STRING = 0;
    public static int POST_FILE = 1;


    /**
     * Get请求到服务端，不带参数，返回String
     *
     * @param address
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static String getClearVersion(String address)
            throws ClientProtocolException, IOException {
        // Unlike the POST helpers, this one lets protocol and IO exceptions reach the caller; the
        // body is decoded as UTF-8 regardless of the declared charset.
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(address);

        HttpResponse response = client.execute(httpGet);
        Header header = response.getEntity().getContentType();

        Log.e("NetUtil", header.getName() + "...." + header.getValue());
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    /**
     * Post提交到服务端，带参数，返回String
     *
     * @param address
     * @param mapEntity
     * @return
     */
    public static String postClearVersion(String address,
                                          HashMap<String, Object> mapEntity, String cookie, int post_param, Context ctx) {
        // The result is the reply body only on status 200; a failed request, another status or a
        // failed body read all give null.
        Log.i("params===11", "" + address);
        Log.i("params===11", "" + mapEntity);
        String json = null; //jsonString
        // The interceptor decompresses replies according to Content-Encoding, which pairs with the
        // Accept-Encoding header requested below.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // 按Content-Encoding解压gzip/deflate的回复
        httpClient.addResponseInterceptor(new ResponseContentEncoding());

        HttpPost httpPost = new HttpPost(address);

        HttpParams httpParams = new BasicHttpParams();
        // Timeouts are in milliseconds: 8000 to connect and 15000 between reads.
        HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);

        httpPost.setParams(httpParams);
        httpPost.setHeader("Accept-Encoding", "gzip, deflate");
        // The cookie string is sent as given, with no parsing; with null no Cookie header is
        // added.
        if (cookie != null) {
            httpPost.setHeader("Cookie", cookie);
        }
        Log.e("NetUtil", httpPost.getHeaders("Accept-Encoding").toString());

        // With a null mapEntity the POST has no body; otherwise the body always comes from the
        // "entityHashMap" key.
        if (mapEntity != null) {
            if (post_param == POST_STRING) {
                StringEntity stringEntity = null;
                try {
                    // For POST_STRING the value's toString() is the body, so the caller may pass
                    // any object whose text form is the payload; if the encoding is rejected the
                    // entity stays null.
                    stringEntity = new StringEntity(mapEntity.get("entityHashMap").toString(), "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                httpPost.setEntity(stringEntity);
            } else if (post_param == POST_FILE) {
                // For POST_FILE the same key must hold a CustomMultipartEntity, or the cast
                // throws.
                httpPost.setEntity((CustomMultipartEntity) mapEntity.get("entityHashMap"));
            }
        }

        HttpResponse httpResponse = null;
        try {
            // A ClientProtocolException is only logged; an IOException, which includes timeouts,
            // also posts a long toast through runOnUiThread, so ctx must be an Activity. In both
            // cases httpResponse stays null and the method returns null.
            httpResponse = httpClient.execute(httpPost); //执行post请求
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.i("---Exception1", e.toString());
        } catch (IOException e) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, "请求超时", Toast.LENGTH_LONG).show();
                }
            });
            Log.i("---Exception2", e.toString());
            e.printStackTrace();
        }
        if (httpResponse == null) {
            return null;
        }
        // Any status other than 200 leaves json null, and the body is not read.
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            try {
                json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Post表单提交到服务端，返回json字符串和cookie集合
     *
     * @param address
     * @param mapEntity
     * @return
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Object> postClearVersionFirst(String address,
                                                          HashMap<String, String> mapEntity) {
        // The result is a two-element list, the reply body and then the shared cookie map, only on
        // status 200; otherwise, or after an exception, it is null.
        String json = null;
        ArrayList<Object> al = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpClient.addResponseInterceptor(new ResponseContentEncoding());
            HttpPost httpPost = new HttpPost(address);

            HttpParams httpParams = new BasicHttpParams();
            // Shorter timeouts than postClearVersion: 5000 ms to connect and 8000 ms between
            // reads.
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 8000);

            httpPost.setParams(httpParams);
            httpPost.setHeader("Accept-Encoding", "gzip, deflate");
            Log.e("NetUtil", httpPost.getHeaders("Accept-Encoding").toString());
            if (mapEntity != null) {
                // Each map entry becomes one form field, in the order the HashMap iterates, and
                // the fields are URL-encoded as UTF-8.
                List<BasicNameValuePair> valuepairs = new ArrayList<BasicNameValuePair>();
                for (Map.Entry<String, String> entry : mapEntity.entrySet()) {
                    BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
                            entry.getKey(), entry.getValue());
                    valuepairs.add(basicNameValuePair);
                }
                StringEntity stringEntity = new UrlEncodedFormEntity(valuepairs, "UTF-8");
                httpPost.setEntity(stringEntity);
            }

            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                json = EntityUtils.toString(httpEntity, "UTF-8");
                List<Cookie> cookies = httpClient.getCookieStore().getCookies();
                String cookie = "";
                if (cookies.isEmpty()) {
                    System.out.println("None");
                } else {
                    for (int i = 0; i < cookies.size(); i++) {
                        String cks = cookies.get(i).toString();
                        cookie = cookie.concat(cks);
                    }
                }
                // Set-Cookie headers are merged into the static map, so values from earlier calls
                // stay unless the same key comes back.
                NetUtil.saveCookies(httpResponse);
                al = new ArrayList<Object>();
                al.add(json);
                // The list holds the static map itself, so later saveCookies calls change what the
                // caller sees.
                al.add(NetUtil.cookieContiner);
            }
        } catch (ClientProtocolException e) {
            Log.e(NetUtil.class.getSimpleName(), e.getLocalizedMessage(), e);
        } catch (IOException e) {
            Log.e(NetUtil.class.getSimpleName(), e.getLocalizedMessage(), e);
        }
        return al;
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean hasNetwork(Context context) {
        // A null context counts as offline and shows no toast.
        if (context == null)
            return false;
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workinfo = con.getActiveNetworkInfo();

        // No active network, or one that is not available, shows a short toast through
        // runOnUiThread before returning false, so context must be an Activity in that case.
        if (workinfo == null || !workinfo.isAvailable()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.net_error,
                            Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 保存Cookie值
     *
     * @param httpResponse
     */
    public static void saveCookies(HttpResponse httpResponse) {
        // Every Set-Cookie header is read; attributes such as Path go into the same flat map as
        // cookie names, with no grouping per cookie.
        Header[] headers = httpResponse.getHeaders("Set-Cookie");
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                // Each Set-Cookie value is split on ';' and then on its first '='. For example,
                // "sid=42; Path=/" stores sid→42 and Path→/, and "t=YQ==" stores t→YQ==. A key
                // repeated later overwrites the earlier value, and a part without '=' is stored with "".
                String[] cookievalues = headers[i].getValue().split(";");
                for (int j = 0; j < cookievalues.length; j++) {
                    String[] keyPair = cookievalues[j].split("=", 2);
                    String key = keyPair[0].trim();
                    String value = (keyPair.length > 1) ? keyPair[1].trim() : "";
                    cookieContiner.put(key, value);
                }
            }
        }

    }

    /**
     * 添加Cookie值
     *
     * @param request
     */
    public static void addCookies(HttpPost request) {
        // Every stored pair is written as key=value followed by ';', in HashMap order; for
        // example, {sid=42} gives "sid=42;", and an empty map gives an empty header value.
        StringBuilder cookiep = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = cookieContiner.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> nextCookie = iterator.next();
            String k = nextCookie.getKey();
            String v = nextCookie.getValue();
            cookiep.append(k);
            cookiep.append("=");
            cookiep.append(v);
            cookiep.append(";");
        }
        // addHeader keeps any cookie header the request already has and adds this one next to it.
        request.addHeader("cookie", cookiep.toString());
    }

}
