/*
 * Receives results from RequestHelper. For each request exactly one of onSuccess or onFailure
 * runs, always followed by onComplete.
 */
package network;

import com.chen.apilibrary.bean.BaseResponseData;

/**
 * 接口请求的回调，flag 标明是哪个请求
 */
public interface RequestCallback {

    void onSuccess(int flag, BaseResponseData result);

    void onFailure(int flag, String msg);

    /**
     * 每次请求结束都会调用
     */
    void onComplete();
}
