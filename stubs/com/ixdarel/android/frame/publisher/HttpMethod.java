/*
 * Stand-in for the maker's framework (com.ixdarel.android.frame): one request (address and form
 * parameters) and, once answered, the reply's JSON object.
 */
package com.ixdarel.android.frame.publisher;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HttpMethod {
    private final String mUrl;
    private final Map<String, String> mParams;
    private JSONObject mData;

    public HttpMethod(String url, Map<String, String> params) {
        mUrl = url;
        mParams = params == null ? new HashMap<String, String>() : params;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getParam() {
        return mParams;
    }

    public JSONObject data() {
        return mData;
    }

    void setData(JSONObject data) {
        mData = data;
    }
}
