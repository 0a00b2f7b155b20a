/*
 * Turns one BaseHttpRequest command into one blocking HTTP call and an HttpResult. create picks a
 * subclass by the command's verb. execute then runs the command's own check, has the subclass
 * build httpMethod, adds the command's headers and an optional gzip header, has the subclass fill
 * the body, sends it on HttpConnManager's shared client and reads the reply. Failures never throw:
 * each outcome, from a failed check to a timeout, becomes an HttpCode on the result.
 */
package com.welvetor.torrevia.http;

import com.welvetor.torrevia.command.BaseHttpRequest;
import com.welvetor.torrevia.command.CryptHttpPostRequest;
import com.welvetor.torrevia.command.HttpCryptPostRequest;
import com.welvetor.torrevia.command.HttpPostRequest;
import com.welvetor.torrevia.model.pojo.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

/**
 * The legacy request engine: a subclass makes the http method of its verb and fills the body,
 * execute() runs the command's checks, sends it through HttpConnManager and returns the raw
 * HttpResult.
 */
public abstract class HttpEngine{

    protected BaseHttpRequest command;
    /**
     * Built by createHttpMethod inside execute, so it is null before then; adding headers and
     * fillRequestBody both rely on it already existing.
     */
    protected HttpRequestBase httpMethod;
    protected String tag;
    private DownloadMonitor downloadMonitor;

    /**
     * initTag is called from here, so it runs before any subclass constructor body or field
     * initializer.
     */
    public HttpEngine(BaseHttpRequest request) {
        this.command = request;
        initTag();
    }

    /**
     * Picks the engine by the command's sort ("GET", "PUT", "DELETE", "POST"); encoded post
     * commands get the crypt engine.
     */
    public static HttpEngine create(BaseHttpRequest request) {
        // Verb tests come before the crypt test, so a CryptHttpPostRequest whose sort is "GET"
        // still gets a GET engine, while one with sort "POST" gets the crypt engine; any unmatched
        // sort, null included, falls back to GET.
        String sort = request.getSort();
        if ("GET".equalsIgnoreCase(sort)) {
            return new HttpGetEngine(request);
        } else if ("PUT".equalsIgnoreCase(sort)) {
            return new HttpPutEngine(request);
        } else if ("DELETE".equalsIgnoreCase(sort)) {
            return new HttpDeleteEngine(request);
        } else if (request instanceof CryptHttpPostRequest || request instanceof HttpCryptPostRequest) {
            return new HttpCryptPostEngine(request);
        } else if ("POST".equalsIgnoreCase(sort) || request instanceof HttpPostRequest) {
            return new HttpPostEngine(request);
        }
        return new HttpGetEngine(request);
    }

    protected abstract void initTag();

    protected abstract void createHttpMethod();

    protected abstract void fillRequestBody() throws UnsupportedEncodingException;

    public void setDownloadMonitor(DownloadMonitor downloadMonitor) {
        this.downloadMonitor = downloadMonitor;
    }

    public HttpResult execute() {
        HttpResult result = new HttpResult();
        result.setContext(command.getContext());
        // The command's own check runs first; any code other than STATUS_OK is returned as is and
        // no connection is made.
        HttpCode code = command.execute();
        if (code != HttpCode.STATUS_OK) {
            result.setResultCode(code);
            return result;
        }
        try {
            createHttpMethod();
            Map<String, String> headParams = command.getHeadParams();
            if (headParams != null) {
                for (Map.Entry<String, String> entry : headParams.entrySet()) {
                    httpMethod.addHeader(entry.getKey(), entry.getValue());
                }
            }
            if (command.isGzip()) {
                httpMethod.addHeader("Accept-Encoding", "gzip");
            }
            fillRequestBody();
            HttpResponse response = HttpConnManager.getHttpClient().execute(httpMethod);
            int status = response.getStatusLine().getStatusCode();
            // Only 200 counts as success; abort releases the connection, and the real status rides
            // on the ERROR_SERVICE_ACCESS code, so a 404 reply gives getHttpCode() == 404.
            if (status != HttpStatus.SC_OK) {
                httpMethod.abort();
                result.setResultCode(HttpCode.ERROR_SERVICE_ACCESS.setHttpCode(status));
                return result;
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                result.setEncoding(EntityUtils.getContentCharSet(entity));
                result.setData(readEntity(entity));
            }
            // A cancel during reading leaves the partial data on the result but marks it
            // USER_CANCELLED.
            result.setResultCode(command.isCancelled() ? HttpCode.USER_CANCELLED : HttpCode.STATUS_OK);
        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            result.setResultCode(HttpCode.ERROR_NET_TIMEOUT);
        } catch (IOException e) {
            result.setResultCode(HttpCode.ERROR_NET_ACCESS);
        } catch (Exception e) {
            result.setResultCode(HttpCode.ERROR_UNKNOWN);
        }
        return result;
    }

    private byte[] readEntity(HttpEntity entity) throws IOException {
        // Content length is -1 when the server sends none; the monitor receives it unchanged.
        int len = (int) entity.getContentLength();
        InputStream in = entity.getContent();
        Header encoding = entity.getContentEncoding();
        // Unzips only when the server marks the body as gzip, which the Accept-Encoding header set
        // in execute invites.
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int curLen = 0;
            int n;
            // The cancel flag is checked before each read of up to 4096 bytes, so a cancelled
            // command stops after at most one more chunk and returns what it has.
            while (!command.isCancelled() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                curLen += n;
                if (downloadMonitor != null) {
                    downloadMonitor.onDownloading(curLen, len);
                }
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Told the bytes read so far and the whole length (-1 when the server sends none).
     */
    public interface DownloadMonitor {
        void onDownloading(int curLen, int len);
    }


    /**
     * Result codes for HttpResult: nativeInt is a fixed id per constant, and httpCode carries the
     * server status for ERROR_SERVICE_ACCESS, staying -1 until set.
     */
    public enum HttpCode{
        STATUS_OK(1),
        ERROR_NO_CONNECT(2),
        ERROR_NO_REGISTER(3),
        ERROR_NET_ACCESS(4),
        ERROR_NET_TIMEOUT(5),
        USER_CANCELLED(6),
        SYSTEM_CANCELLED(7),
        ERROR_SERVICE_ACCESS(8),
        ERROR_NEED_RETRY_IP(9),
        ERROR_PARSE(10),
        ERROR_UNKNOWN(11);

        final int nativeInt;
        private int httpCode=-1;
        HttpCode(int nativeInt) {
            this.nativeInt=nativeInt;
        }

        protected boolean  equals(HttpCode code){
            return this.nativeInt==code.nativeInt;
        }

        public int getHttpCode() {
            return httpCode;
        }

        /**
         * Stores the status on the shared enum constant and returns that constant, so one call
         * both sets and hands on the code.
         */
        public HttpCode setHttpCode(int httpCode) {
            this.httpCode = httpCode;
            return this;
        }
    }

}
