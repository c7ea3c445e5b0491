/*
 * Sends one blocking GET or POST request through an Apache HttpClient and returns the whole
 * response body as a byte array. The short overloads both lead into the four-argument sendRequest.
 * It checks the URI, picks a client provider, builds the request from the name/value rows,
 * executes it and copies the body into memory. It returns null for a blank URI, an encoding
 * failure, a status other than 200, a missing body, or an I/O or protocol error.
 */
package com.pelmezo.kkphone.cache;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP访问的辅助类。
 * 
 */
public class HttpRequestHelper {

    
    /**
     * 类的简单名称。
     */
    public static final String TAG = HttpRequestHelper.class.getSimpleName();

    /**
     * 默认的HttpClient提供对象。当{@link #sendRequest(HttpMethod, String, String[][], HttpClientProvider)}方法传入的
     * <b>clientProvider</b>为空时加以使用。
     */
    private static final HttpClientProvider defaultClientProvider = new HttpClientFactory();

    /**
     * 同步地（即等待）获取指定的http请求的结果内容的byte数组。
     * 
     * @param method
     *            请求方法。
     * @param uri
     *            请求的URI路径。
     * @param params
     *            二级String数组，其元素<code>(String[])params[i]</code>为包含2个元素的String数组。其中，'first'
     *            元素（即<code>params[i][0]</code>）为参数名，'second'元素（即<code>params[i][1]</code>
     *            ）为对应的参数值。若无需传递参数可以传递null。
     * 
     * @return 返回请求结果byte数组内容，可能为null。
     */
    public static byte[] sendRequest(HttpMethod method, String uri, String[][] params) {
        // Passing null as the provider makes the full overload use the shared default provider.
        return sendRequest(method, uri, params, null);
    }

    /**
     * 同步地（即等待）获取指定的http请求的结果内容的byte数组。
     * 
     * @param httpMethod
     *            请求方法。
     * @param uri
     *            请求的URI路径。
     * @param params
     *            二级String数组，其元素<code>(String[])params[i]</code>为包含2个元素的String数组。其中，'first'
     *            元素（即<code>params[i][0]</code>）为参数名，'second'元素（即<code>params[i][1]</code>
     *            ）为对应的参数值。若无需传递参数可以传递null。
     * @param clientProvider
     *            用于创建http访问时客户端HttpClient对象的接口。若传递null则使用默认接口实现。
     * @return 返回请求结果byte数组内容，可能为null。
     */
    public static byte[] sendRequest(HttpMethod httpMethod, String uri, String[][] params,
            HttpClientProvider clientProvider) {
        // Stays null unless a 200 response body is fully copied, so each early exit and each
        // caught exception yields null.
        byte[] result = null;

        // 传入的URI参数判空。
        final String uriStr = uri == null ? null : uri.trim();
        // The URI is trimmed first, so one made only of spaces is rejected before any network
        // work.
        if (uriStr == null || "".equals(uriStr)) {
            Log.w("SyncHttpRequestHelper", "uri cannot be empty");
            return result; // <--空则返回null。
        }

        // 如果不传入HttpClientProvider则使用默认的实现。
        if (clientProvider == null) {
            clientProvider = defaultClientProvider;
        }

        // 请求对象。
        HttpUriRequest request = null;
        switch (httpMethod) {
        case POST:
            final HttpPost post = new HttpPost(uriStr);
            request = post;
            // POST sends the rows as a UTF-8 form-encoded body; with null params the body is an
            // empty form.
            final List<NameValuePair> postParas = new ArrayList<NameValuePair>();
            if (params != null) {
                // 组装参数对。
                for (String[] singleParam : params) {
                    // Each row needs at least two elements; a shorter row throws
                    // ArrayIndexOutOfBoundsException, which is not caught here and reaches the
                    // caller.
                    postParas.add(new BasicNameValuePair(singleParam[0], singleParam[1]));
                }
            }

            try {
                post.setEntity(new UrlEncodedFormEntity(postParas, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }

            break;
        case GET:

            String uriIns;

            // GET puts the rows in the query string, with only the values URL-encoded and a null
            // value sent as empty. For rows {"a","x y"} and {"b",null} the loop builds
            // "a=x+y&b=&". The trailing '&' is then dropped, giving uri + "?a=x+y&b=".
            if (params != null) {
                StringBuilder sb = new StringBuilder();
                for (String[] singleParam : params) {
                    sb.append(singleParam[0]);
                    sb.append('=');
                    try {
                        sb.append(URLEncoder.encode(singleParam[1] == null ? "" : singleParam[1],
                                "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                    }
                    sb.append('&');
                }
                final int sbLen = sb.length();
                // With an empty params array nothing was appended, so this is skipped and the URI
                // still gets a bare '?'.
                if (sbLen > 0 && sb.charAt(sbLen - 1) == '&') {
                    sb.deleteCharAt(sbLen - 1);
                }
                final String uriParas = sb.toString().trim();
                uriIns = new StringBuilder(uriStr).append('?').append(uriParas).toString();
            } else {
                // With null params the URI is used unchanged, with no '?'.
                uriIns = new StringBuilder(uriStr).append("").toString();
            }

            request = new HttpGet(uriIns);
            break;
        default:
            break;
        }

        InputStream in = null;
        ByteArrayOutputStream bos = null;
        HttpClient client = null;
        try {

            client = clientProvider.getHttpClient();

            final HttpResponse response = client.execute(request);
            // Only status 200 counts as success; any other status, other 2xx codes included,
            // leaves the result null without reading the body.
            if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    in = entity.getContent();
                    if (in != null) {
                        bos = new ByteArrayOutputStream();
                        final byte[] readBuf = new byte[1024];
                        int readCount = 0;
                        // The loop stops when read returns 0 or -1, and the whole body is gathered
                        // in memory.
                        while ((readCount = in.read(readBuf)) > 0) {
                            bos.write(readBuf, 0, readCount);
                            bos.flush();
                        }

                        result = bos.toByteArray();
                    }
                }
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (client != null) {
                // The connection manager is shut down after every attempt, whether it succeeded or
                // failed.
                client.getConnectionManager().shutdown();
            }

            // Each close failure is only printed, so the rest of the cleanup and the return still
            // run.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * 通过GET请求同步地（即等待）获取指定的http请求的结果内容的byte数组。
     * 
     * @param uri
     *            请求的URI路径。
     * @param params
     *            二级String数组，其元素<code>(String[])params[i]</code>为包含2个元素的String数组。其中，'first'
     *            元素（即<code>params[i][0]</code>）为参数名，'second'元素（即<code>params[i][1]</code>
     *            ）为对应的参数值。若无需传递参数可以传递null。
     * @return 返回请求结果byte数组内容，可能为null。
     */
    public static byte[] get(String uri, String[][] params) {
        return sendRequest(HttpMethod.GET, uri, params);
    }
}
