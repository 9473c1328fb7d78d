/*
 * Restores a Java-serialized object saved as a string preference: the string under key is turned
 * into bytes by StringToByteUtil, and one object is read back with ObjectInputStream.
 */
package com.garmenex.fabrics.util;

import com.dranotix.util.LogUtil;
import com.dranotix.util.PreferencesUtils;
import com.dranotix.util.StringToByteUtil;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public class GetDataInfo {

	public static Object getInfo(String key) {
		String info;
		Object getObject = null;
		info = PreferencesUtils.getStringPreference(key, "");
		try {
			byte[] infoBytes = StringToByteUtil.StringToBytes(info);
			ByteArrayInputStream bais = new ByteArrayInputStream(infoBytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			getObject = ois.readObject();
			LogUtil.i("userinfo1", info);
			ois.close();
			bais.close();

		} catch (Exception e) {
			LogUtil.i("userinfo2", e.toString());
			e.printStackTrace();
		}
		return getObject;

	}
}
