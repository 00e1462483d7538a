/*
 * Generic JSON envelope; T is the type of the result payload for each endpoint.
 */
package com.tortatix.dospy.model;

import java.io.Serializable;

/**
 * 接口返回的通用外层: code 为 0 时成功, msg 为服务器消息, result 为数据
 */
public class CommonDataBean<T> implements Serializable {

    private int code;
    private String msg;
    /**
     * Holds whatever the endpoint returns, and may be null when the server sends no result.
     */
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
