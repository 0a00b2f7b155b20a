/*
 * Holds one HttpClient shared across the process, created lazily on the first getHttpClient call
 * under the class lock. The client pools connections (20 per route, 100 in total), uses HTTP/1.1
 * with UTF-8 content and follows redirects. It registers plain http on port 80 and TLS on 443 with
 * strict hostname checking, and keeps cookies in a static store. Every call refreshes the proxy
 * from ApnUtil and empties the cookie store before returning, so cookies gathered since the
 * previous call are dropped.
 */
package com.welvetor.torrevia.http;

import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.ApnUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("deprecation")
public class HttpConnManager {

    private static HttpClient client;

    /**
     * Shared with the client, and cleared on every getHttpClient call.
     */
    private static BasicCookieStore cookieStore = new BasicCookieStore();

    public static synchronized HttpClient getHttpClient() {

        if (client == null) {

            BasicHttpParams params = new BasicHttpParams();
            // Sets the 30000 ms a caller waits for a free pooled connection before the manager
            // gives up.
            ConnManagerParams.setTimeout(params, 30000L);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
            ConnManagerParams.setMaxTotalConnections(params, 100);

            HttpProtocolParams.setUseExpectContinue(params, false);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8"); // 设置编码
            // With stale checking off, a pooled connection the server has closed is found only
            // when a request on it fails.
            HttpConnectionParams.setStaleCheckingEnabled(params, false);

            // 设置重定向
            HttpClientParams.setRedirecting(params, true);
            // 设置读取超时
            HttpConnectionParams.setSoTimeout(params, 30000);
            /***** 连接超时设置 */
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            /***** 启用高性能模式 */
            HttpConnectionParams.setTcpNoDelay(params, true);
            /***** 设置缓存大小 */
            HttpConnectionParams.setSocketBufferSize(params, 4096);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            ThreadSafeClientConnManager threadSafeClientConnManager = null;

            // If building the TLS factory throws, the error is printed and no https scheme is
            // registered, so https requests fail while http still works.
            try {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // The empty key store only feeds the superclass constructor; the sockets
                // themselves come from sslContext in MySSLSocketFactory.
                keyStore.load(null, null);
                MySSLSocketFactory socketFactory = new MySSLSocketFactory(keyStore);
                socketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

                registry.register(new Scheme("https", socketFactory, 443));

            } catch (Exception e) {
                e.printStackTrace();
            }

            threadSafeClientConnManager = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(threadSafeClientConnManager, params);

            //=======================================================当前使用的代理
            HttpHost proxy = ApnUtil.getProxy(Application.getInstance().getApplicationContext());
            // The proxy is set here and again below on every call, so a network change is picked
            // up the next time the client is fetched.
            client.getParams().setParameter("http.route.default-proxy", proxy);

            //保持cookies
            ((AbstractHttpClient) client).setCookieStore(cookieStore);

            ((AbstractHttpClient) client).setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
                // Uses the Keep-Alive timeout in seconds: timeout=60 gives 50000 ms, and any value
                // of 11 or less gives 10000 ms; a value that does not parse is skipped.
                public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
                    if (response == null) {
                        throw new IllegalArgumentException("HTTP response may not be null");
                    }
                    // Honor 'keep-alive' header
                    HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));
                    while (it.hasNext()) {
                        HeaderElement he = it.nextElement();
                        String param = he.getName();
                        String value = he.getValue();
                        if (value != null && param.equalsIgnoreCase("timeout")) {
                            try {
                                long timeout = Long.parseLong(value);
                                // keep 10 seconds below the server's timeout, at least 10 seconds
                                return (timeout > 11 ? timeout - 10 : 10) * 1000;
                            } catch (NumberFormatException ignore) {
                            }
                        }
                    }
                    // Without a usable timeout parameter, idle connections are kept for 180000 ms.
                    return 180000;
                }
            });
        }

        HttpHost proxy = ApnUtil.getProxy(Application.getInstance().getApplicationContext());
        client.getParams().setParameter("http.route.default-proxy", proxy);

        cookieStore.clear();
        return client;
    }

    /**
     * Overrides socket creation so both the layered and the unconnected variants come from a
     * context built with platform defaults; layered sockets are checked against the host name
     * right after creation, and verify throws on a mismatch.
     */
    static class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * getInstance can throw NoSuchAlgorithmException here, which the constructor's throws
         * clause passes on to getHttpClient, where it is caught.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore) throws Exception {
            super(truststore);

            // platform default trust managers
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException, UnknownHostException {
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
