/*
 * Four states in which a request's execution can be reported.
 */
package com.pelmezo.kkphone.request;

/**
 *
 * 请求执行结果枚举
 */
public enum RequestResult {
    WAITING, PROCESSING, PROCESSED , FAILED
}
