/*
 * Requests the tutorial classification list from the server and caches it locally. When the reply
 * code is "2001" and data is non-null, it stores the reply time, parses the data as
 * TutoClassifyMongoVo objects, Java-serializes the list and saves the bytes as a hex string.
 * Anyone reading the Constants.classifyTuto preference must therefore hex-decode the string and
 * deserialize it.
 */
package com.garmenex.fabrics.commonport;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.ByteToStringUtil;
import com.dranotix.util.PreferencesUtils;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.mongoVo.TutoClassifyMongoVo;
import com.garmenex.fabrics.vo.CommonVo;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassifyTuto {

	public static void queryClassify(final String data, final Activity act ){
		
			
			ArrayList<HashMap<String, Object>> request = SplashActivity.httpParamMethod.TuToClassify(data);
	
		StringArrayAsyncTask task = new StringArrayAsyncTask(act, CommonVo.class, null,
				NetUtil.POST_STRING, false) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				// A missing or empty result leaves both cached preferences unchanged.
				if (result == null || result.size() == 0) {
					return;
				}
				CommonVo commonVo = (CommonVo) result.get(0);

				if ("2001".equals(commonVo.getCode())) {
					if(commonVo.getData() != null){		
						PreferencesUtils.setStringPreferences(Constants.classifyTutoTime, commonVo.getTime());
						List<TutoClassifyMongoVo> classifyList = JSON.parseArray(commonVo.getData().toString(),TutoClassifyMongoVo.class);
						
						// 分类列表序列化后以十六进制字符串存入本地
				        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				        String seri;  
				        try {  
				            // If serialization throws, the stack trace is printed and the list
				            // preference keeps its previous value.
				            ObjectOutputStream oos = new ObjectOutputStream(baos);  
				            oos.writeObject(classifyList);  
				            // The whole list is written as one object graph, so the hex string
				            // holds every element together.
				            seri = ByteToStringUtil.bytesToHexString(baos.toByteArray());  
				            PreferencesUtils.setStringPreferences(Constants.classifyTuto, seri);
				            baos.close();  
				            oos.close();  
				        } catch (Exception e) {  
				            e.printStackTrace();  
				        }
					}
					
				}

			}
		};
		task.execute(request);

	}
}
