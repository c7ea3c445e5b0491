package com.pelmezo.kkphone.cache;

import org.apache.http.client.HttpClient;

/**
 * HTTP的客户端接口。
 * 
 */
public interface HttpClientProvider {

    /**
     * 
     * @return 用于同步访问网络的HttpClient对象。
     */
    public HttpClient getHttpClient();

}
