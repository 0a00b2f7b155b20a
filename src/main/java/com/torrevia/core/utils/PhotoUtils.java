/*
 * Starts the camera or the image picker for a result and turns the returned activity result into a
 * call on an OnPhotoResultListener. The caller's Activity must forward its onActivityResult here,
 * where requests are matched by INTENT_TAKE and INTENT_SELECT. For the camera, a target file Uri
 * under external storage is made first and kept in the static currentUri, which onActivityResult
 * later reads to find the photo. Because currentUri is static, every instance shares it. When
 * notCrop is false, results go through corp, and a false return leads to onPhotoCancel.
 */
package com.torrevia.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoUtils {
    private final String logTag = PhotoUtils.class.getSimpleName();
    public static final String CROP_FILE_NAME = "crop_file.jpg";
    public static final int INTENT_CROP = 1243;
    public int Width = 700;
    public int Height = 700;
    /**
     * When true, results go to the listener without passing through corp. The two constructors
     * without a notcrop argument leave it true.
     */
    public boolean notCrop = true;

    // mode  |  id
    public static final int INTENT_TAKE = 3;
    public static final int INTENT_SELECT = 4;

    // Result
    public static Uri currentUri;

    private OnPhotoResultListener listener;

    public PhotoUtils(int width, int height, OnPhotoResultListener photoResultListener) {
        Width = width;
        Height = height;
        listener = photoResultListener;
    }

    public PhotoUtils(OnPhotoResultListener photoResultListener) {
        // Sets the size to 1280×720 and leaves notCrop true.
        this(1280, 720, photoResultListener);
    }

    public PhotoUtils(boolean notcrop, int width, int height, OnPhotoResultListener photoResultListener) {
        Width = width;
        Height = height;
        notCrop=notcrop;
        listener = photoResultListener;
    }

    public PhotoUtils(Uri uri, boolean notcrop, int width, int height, OnPhotoResultListener photoResultListener) {
        Width = width;
        Height = height;
        notCrop=notcrop;
        listener = photoResultListener;
    }


    public void takePicture(Activity act) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // createTempUri sets currentUri before the launch, and it stays set even if no camera
            // activity resolves and nothing starts.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createTempUri(act));
            if (isIntentAvailable(act, intent)) {
                act.startActivityForResult(intent, INTENT_TAKE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InlinedApi")
    public void selectPicture(Activity act) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (isIntentAvailable(act, intent)) {
                act.startActivityForResult(intent, INTENT_SELECT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将"file:///xxx"格式的Uri交给getUriForFile重新生成
     */
    public static Uri convertFileUriToFileProviderUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            File f = new File(uri.getPath());
            uri = PhotoUtils.getUriForFile(context, f);
        }
        return uri;
    }

    public static Uri getTempUri(Context mContext) {
        // The name comes from the current time to the second, so two calls within one second point
        // at the same file. The images folder under the external storage root is created if
        // absent.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault());
        String photoName = dateFormat.format(new Date());
        String filename = photoName + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), "/images/" + filename);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        return PhotoUtils.getUriForFile(mContext, file);
    }

    public static Uri getUriForFile(Context mContext, File file) {
        // Builds a plain file Uri with Uri.fromFile, so convertFileUriToFileProviderUri also
        // returns a file Uri.
        Uri fileUri = Uri.fromFile(file);
        return fileUri;
    }

    /**
     * FileProvider名称
     */
    public static final String getFileProviderName(Context context) {
        // Appends .fileprovider to the package name, so com.example.app gives
        // com.example.app.fileprovider.
        return context.getPackageName() + ".fileprovider";
    }

    private Uri createTempUri(Activity act) {
        currentUri = getTempUri(act);
        return currentUri;
    }

    /**
     * 检测sd卡是否存在
     */
    public static boolean checkSDCard() {
        boolean flag = false;
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            flag = true;
        }
        return flag;
    }

    protected boolean isIntentAvailable(Activity act, Intent intent) {
        final PackageManager packageManager = act.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit start can reach. With none, callers skip the launch and no result ever
        // arrives.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public void setWidthAndHeight(int width, int height) {
        Width = width;
        Height = height;
    }

    public boolean isNotCrop() {
        return notCrop;
    }

    public void setNotCrop(boolean notCrop) {
        this.notCrop = notCrop;
    }

    /**
     * 处理选择照片返回数据
     */
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // Without a listener nothing is handled, so set one before forwarding results.
        if (listener == null) {
            Log.e(logTag, "onPhotoResultListener is not null");
            return;
        }
        // resultCode is not consulted; the outcome depends only on the photo file or the returned
        // data.
        switch (requestCode) {
            case INTENT_TAKE: {
                if (currentUri == null) {
                    showToast(act, "获取图片出错..");
                    return;
                }
                //检查文件是否存在
				File file = new File(currentUri.getPath());
				// If the file is missing, for example when the camera wrote nothing, neither
				// callback fires.
				if (file.exists()) {
                    if (notCrop) {
                        listener.onPhotoResult(currentUri);
                        return;
                    } else {
                        // A true return from corp means it took over the result; otherwise the
                        // listener gets onPhotoCancel.
                        if (corp(act, currentUri)) {
                            return;
                        }
                    }
                    listener.onPhotoCancel();
                }
                break;
            }
            case INTENT_SELECT: {
                // A missing Intent or data Uri is treated as a cancel.
                if (data != null && data.getData() != null) {// 选择的是单张照片，可裁剪
                    Uri uri = data.getData();
                    if (notCrop) {
                        if (null != uri) {
                            listener.onPhotoResult(uri);
                            return;
                        } else {
                            showToast(act, "获取图片出错..");
                        }
                    } else {
                        if (corp(act, uri)) {
                            return;
                        }
                    }
                }
                listener.onPhotoCancel();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Display toast
     */
    private void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 裁剪图片
     * @param src 待裁剪的图片
     * @return  裁剪成功
     */
    public boolean corp(Activity act, Uri src) {
        return false;
    }

    /**
     * 清除裁剪的临时文件
     *
     * @return true for cleared successfully
     */
    public boolean clearCropFile(Uri uri) {
        // Returns true only when the file existed and was deleted; a null Uri, a missing file or a
        // failed delete all return false. The Uri path is used as a filesystem path, so this suits
        // file Uris.
        if (uri == null) {
            return false;
        }
        File f = new File(uri.getPath());
        if (f.exists()) {
            boolean result = f.delete();
            if (result) {
                Log.i(logTag, "Cached crop file cleared.");
            } else {
                Log.e(logTag, "Failed to clear cached crop file.");
            }
            return result;
        } else {
            Log.w(logTag, "Trying to clear cached crop file but it does not exist.");
        }
        return false;
    }

    /**
     * At most one of the two methods is called per forwarded result. In the camera case, neither
     * is called when currentUri is null or the file is missing.
     */
    public interface OnPhotoResultListener {
        /**
         * 获取到Image
         */
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }

    public OnPhotoResultListener getOnPhotoResultListener() {
        return listener;
    }

    public void setOnPhotoResultListener(OnPhotoResultListener photoResultListener) {
        listener = photoResultListener;
    }
}
