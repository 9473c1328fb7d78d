package com.dranotix.http;

import java.util.List;

import org.json.JSONException;

/**
 * 数据解析器基类
 */
public abstract class BaseSecondParser {

    //描述：返回jsonobject对象
    public abstract Object parseObjectJSON(String json) throws JSONException;

    //描述：返回jsonarry对象
    public abstract List<Object> parseArrayJSON(String json) throws JSONException;
}
