/*
 * Immutable result envelope, built only through its three static factories, with getters and no
 * setters. A success carries data with code 200 and no message. A failure or an unauthenticated
 * result carries a message and no data.
 */
package com.velnotix.framework.base.model;

import com.velnotix.framework.base.AbstractBusinessRuntimeException;

import java.io.Serializable;

/**
 * 统一返回结果: 成功 200, 未认证 401, 失败时为业务异常的 code, 否则 500
 */
public class Response<T> implements Serializable {

    private boolean success;

    private int code;

    private String message;

    private T data;

    private Response(boolean success, int code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> Response<T> success(T data) {
        return new Response<>(true, 200, null, data);
    }

    public static <T> Response<T> failure(Exception e) {
        // A business exception supplies its own code through getCode, so one reporting 1001 yields
        // code 1001; any other exception, such as IllegalStateException, becomes 500.
        int code = e instanceof AbstractBusinessRuntimeException ? ((AbstractBusinessRuntimeException) e).getCode() : 500;
        return new Response<>(false, code, e.getMessage(), null);
    }

    public static <T> Response<T> unAuthentication(String message) {
        return new Response<>(false, 401, message, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
