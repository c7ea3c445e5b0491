package com.pelmezo.kkphone.cache;

/**
 * HTTP请求方法。
 * 
 * @ClassName: HttpMethod
 * 
 */
public enum HttpMethod {
    /** POST请求方法。 */
    POST,
    /** GET请求方法。 */
    GET;
}
