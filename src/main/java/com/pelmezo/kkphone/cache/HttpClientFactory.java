/*
 * Builds a new Apache HttpClient on each call. The client sends HTTP/1.1 or 1.0 depending on the
 * Android SDK level, declares ISO-8859-1 as its content charset and never sends Expect:
 * 100-continue. Plain sockets serve http on 80 and the default SSL socket factory serves https on
 * 443, all behind one single-connection manager that shares the same parameters.
 */
package com.pelmezo.kkphone.cache;

import android.os.Build;

import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public class HttpClientFactory implements HttpClientProvider {

	@Override
	public HttpClient getHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		// Devices at Gingerbread or later get HTTP/1.1, and older ones fall back to HTTP/1.0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, new ProtocolVersion("HTTP", 1, 1));
		}else {
			httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, new ProtocolVersion("HTTP", 1, 0));
		}
		
        httpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "ISO-8859-1");
        httpParams.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        
        // Both values are in milliseconds: 10000 is ten seconds to connect, and 30000 is thirty
        // seconds of waiting for data on an open connection.
        httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // SingleClientConnManager manages a single connection, so each returned client handles one
        // request at a time.
        SingleClientConnManager connectionManager = new SingleClientConnManager(httpParams, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(connectionManager, httpParams);
		
		return httpClient;
	}

}
