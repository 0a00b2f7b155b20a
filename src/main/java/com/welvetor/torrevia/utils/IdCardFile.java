/*
 * Builds upload path names and writes bitmaps to disk as JPEG files.
 */
package com.welvetor.torrevia.utils;

import android.graphics.Bitmap;

import com.welvetor.torrevia.config.FileConstants;
import com.welvetor.torrevia.http.session.SessionData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class IdCardFile {


    public static String getCosPath(){
        Object phone = null;
        phone = SessionData.get().getVal("userid");
        String uuid = null;
        // An absent or empty "userid" in the session falls back to a random UUID with its hyphens
        // removed.
        if(phone == null || "".equals(phone)) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
        }else {
            uuid = phone.toString();
        }
        long time = System.currentTimeMillis();
        // Example: userid "u1" and a clock value of 42 give "/u142", with no separator before the
        // time.
        String cosPath = "/"+uuid+time;
        return cosPath;
    }

    public static String save(Bitmap bmp, String filename,
                       String path) {
        try {
            // The target directory is FACEID_IMG_PATH with path appended, and it is created if it
            // is missing.
            String ALBUM_PATH = FileConstants.FACEID_IMG_PATH + path; // 目录
            File dirFile = new File(ALBUM_PATH);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File myCaptureFile = new File(ALBUM_PATH,
                    filename + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(myCaptureFile);
            // The bitmap is written at JPEG quality 100. Any exception makes the method return
            // null instead of a path.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return myCaptureFile.getAbsolutePath();
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
