/*
 * Collects string parameters and turns them into a form-encoded request body.
 */
package com.chen.apilibrary.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 请求参数，以表单形式提交
 */
public class BaseRequestBean {

    /**
     * LinkedHashMap keeps insertion order, so adding username and then password gives
     * username=...&password=...; adding a key again replaces its value but keeps its first
     * position.
     */
    public Map<String, String> params = new LinkedHashMap<>();

    public void addParams(String key, String value) {
        params.put(key, value);
    }

    public RequestBody getBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
