/*
 * Records request failures as log files and posts them to a server. logErrorData frames the
 * failing payload with a timestamp, a device identifier and the request path. uploadLogFile writes
 * those bytes to a timestamped file and reads them back. It deletes the file only after
 * postErrorLog reports a 200 status, so logs that fail to send stay on disk.
 */
package com.welvetor.torrevia.log;

import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.http.HttpConnManager;
import com.torrevia.core.utils.FileUtil;
import com.torrevia.core.utils.MobileUtil;

import java.io.File;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;

public class UploadErrorLog {

    /**
     * SimpleDateFormat is not thread-safe. Here it is reached only from the two synchronized
     * static methods, which share the class lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private static String saveLogFile(byte data[]) {
        // The path is the log directory, then ERR, then the time to the second in yyyyMMddHHmmss
        // form, then .log.
        String filePath = (new StringBuilder(String.valueOf(FileConstants.LOG_PATH))).append("ERR").append(dateFormat.format(new Date())).append(".log").toString();
        // A failed write returns null, and uploadLogFile then skips the upload entirely.
        if (!FileUtil.writeFile(filePath, data))
            return null;
        else
            return filePath;
    }

    public static synchronized void uploadLogFile(byte data[]) {
        String savePath = saveLogFile(data);
        if (savePath != null) {
            File f = new File(savePath);
            byte fileData[] = FileUtil.readFile(f);
            // The file is posted from its read-back contents. An empty or unreadable file, or any
            // failed post, leaves the file on disk.
            if (fileData != null && fileData.length > 0 && postErrorLog(fileData))
                f.delete();
        }
    }

    /**
     * Returns true only for HTTP 200. Any other status, or any exception, yields false.
     */
    public static boolean postErrorLog(byte data[]) {
        HttpClient httpClient = null;
        try {
            httpClient = HttpConnManager.getHttpClient();
            HttpPost httppost = new HttpPost("www.baidu.com");
            ByteArrayEntity entry = new ByteArrayEntity(data);
            httppost.setEntity(entry);
            HttpResponse response = httpClient.execute(httppost);
            int resCode = response.getStatusLine().getStatusCode();
            if (resCode == 200)
                return true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Expired pooled connections of the shared client are closed whether or not the
            // request succeeded. The client itself is not shut down.
            if (httpClient != null) {
                ClientConnectionManager mgr = httpClient.getConnectionManager();
                if (mgr != null) {
                    mgr.closeExpiredConnections();
                }
            }

        }
        return false;
    }

    public static synchronized void logErrorData(String requestPath, byte gzipData[]) {
        StringBuilder errorData = new StringBuilder();
        errorData.append("TIMESTAMP->[").append(dateFormat.format(new Date())).append("]");
        errorData.append("\n");
        // The UIN field is always written empty.
        errorData.append("UIN->[");
        errorData.append("]");
        errorData.append("\n");
        // Each field sits on its own line in the form NAME->[value], and DATA is left open for the
        // raw payload.
        errorData.append("IMEI->[").append(MobileUtil.getImei(Application.getInstance().getApplication())).append("]");
        errorData.append("\n");
        errorData.append("ERRORTYPE->[gzip]");
        errorData.append("\n");
        errorData.append("REQUESTURL->[").append(requestPath).append("]");
        errorData.append("\n");
        errorData.append("DATA->[");
        // getBytes uses the platform default charset for the text header.
        byte errorBytes[] = errorData.toString().getBytes();
        byte end[] = "]".getBytes();
        // Sized exactly for header, payload and closing bracket. For example, a 120-byte header
        // and a 50-byte payload give 171 bytes, with the bracket at index 170.
        byte uploadBytes[] = new byte[errorBytes.length + gzipData.length + end.length];
        System.arraycopy(errorBytes, 0, uploadBytes, 0, errorBytes.length);
        // The gzip bytes are copied raw, without any text encoding, between DATA->[ and the
        // closing bracket.
        System.arraycopy(gzipData, 0, uploadBytes, errorBytes.length, gzipData.length);
        System.arraycopy(end, 0, uploadBytes, errorBytes.length + gzipData.length, end.length);
        uploadLogFile(uploadBytes);
    }

}
