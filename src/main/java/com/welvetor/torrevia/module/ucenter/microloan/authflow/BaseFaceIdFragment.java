/*
 * Base class for authentication-flow fragments that upload one local image and gate the camera
 * step behind a liveness license check and camera permission. For the upload, a subclass sets
 * uploadImgFile and calls getSignInfo. The sign response reaches onSuccessResult, which
 * initialises bizService with the returned credentials and starts an RxJava chain: compress the
 * file, put it at the path from IdCardFile, delete the local file, and hand the source URL to
 * onUploadSuccess on the main thread. For the camera step, doAuth requires login, fetches and
 * checks the license on an IO thread, and on a positive result calls requestCameraPerm, which
 * leads to enterNextPage. bizService is only assigned in onActivityCreated, so sign responses must
 * arrive after that.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.torrevia.core.utils.LogUtils;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.product.BaseFragment;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.CustomMenuItem;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.UploadSignEntity;
import com.welvetor.torrevia.entity.req.GetSignReq;
import com.welvetor.torrevia.model.upload.BizService;
import com.welvetor.torrevia.entity.upload.Compressor;
import com.welvetor.torrevia.entity.upload.PutObjectSample;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.utils.IdCardFile;
import com.megvii.licensemanager.ILicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenesslib.util.ConUtil;
import com.tencent.cos.model.PutObjectResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Subclasses supply the license manager, the upload callback and the next-page step; the rest of
 * the flow runs here.
 */
public abstract class BaseFaceIdFragment extends BaseFragment {
    /**
     * Read when the sign response arrives. After a non-null upload result it is deleted from disk
     * and set to null, so a later sign response shows the "not found" toast instead of uploading
     * again.
     */
    protected File uploadImgFile;
    /**
     * Holds the dialog from the last showProgressDialog call; dismissing it does not clear this
     * reference.
     */
    private Dialog progressDialog;

    private BizService bizService;
    private final String TAG_GET_SIGN_INFO = "tag_get_sign_info";
    /**
     * Built with TAG_GET_SIGN_INFO, the same tag onSuccessResult compares against to recognise the
     * sign response.
     */
    private CacheDataLoader getSignInfoLoader = new CacheDataLoader(TAG_GET_SIGN_INFO, this);

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to pick out the
     * camera request.
     */
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;

    /**
     * Called on an IO thread inside doAuth on every call; the returned manager is registered with
     * a new Manager each time.
     */
    protected abstract ILicenseManager getLicenseManager();

    /**
     * Receives the uploaded file's source URL on the main thread, after the progress dialog has
     * been dismissed.
     */
    protected abstract void onUploadSuccess(String url);

    public BaseFaceIdFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before any sign response is handled, because onSuccessResult calls init on
        // it.
        bizService = BizService.instance();
    }

    /**
     * Posts the sign request through the loader; the result comes back through onSuccessResult, so
     * uploadImgFile should be set before calling this.
     */
    protected void getSignInfo() {
        GetSignReq getSignReq = new GetSignReq();
        getSignReq.setCmd(HttpTagDispatch.HttpTag.GET_SIGN_INFO);
        getSignReq.setScope("2");
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(getSignReq, getContext());
        getSignInfoLoader.loadData(2, httpDataRequest);
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData httpResult) {
        super.onSuccessResult(tag, httpResult);
        if (TAG_GET_SIGN_INFO.equals(tag)) {
            // If the data is missing or of another type, no upload starts and only the dialog is
            // closed.
            if (httpResult.getData() != null && httpResult.getData() instanceof UploadSignEntity) {
                UploadSignEntity uploadSignEntity = (UploadSignEntity) httpResult.getData();
                // The credentials must be applied before the upload chain runs, because the put
                // step uses this same bizService.
                bizService.init(getContext(), uploadSignEntity.getAppid(), uploadSignEntity.getBucket(), uploadSignEntity
                        .getAuthorization());
                if (uploadImgFile != null) {
                    uploadImgsListByRx(uploadImgFile);
                } else {
                    // The credentials are still applied here, but nothing is uploaded.
                    showToast("图片未找到");
                }
            } else {
                disMissProgressDialog();
            }
        }
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData httpResult) {
        super.onErrorResult(tag, httpResult);
    }

    /**
     * 通过rx的方法上传文件
     */
    private void uploadImgsListByRx(File file) {
        // The chain is subscribed on the IO scheduler, so compression and upload run off the main
        // thread, and only the observer callbacks return to the main thread.
        Observable.just(file).map(new Function<File, File>() {
            @Override
            public File apply(File file) throws Exception {
                LogUtils.dTag("wang", "压缩图片" + Thread.currentThread());
                File compressFile = null;
                try {
                    // If compression throws IOException, the stack trace is printed and this map
                    // returns null; RxJava 2 does not accept null from map, so the chain ends in
                    // onError.
                    compressFile = new Compressor(getContext()).compressToFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return compressFile;
            }
        }).map(new Function<File, PutObjectResult>() {
            @Override
            public PutObjectResult apply(File file) throws Exception {
                String destPath = IdCardFile.getCosPath();
                PutObjectResult result = PutObjectSample.putObjectForSamllFile(bizService, destPath, file.getAbsolutePath());
                return result;
            }
        }).map(new Function<PutObjectResult, String>() {
            @Override
            public String apply(PutObjectResult putObjectResult) throws Exception {
                // The file deleted here is the original one in uploadImgFile, not the compressed
                // copy that was passed down the chain. On a null result it stays on disk.
                if (putObjectResult != null){
                    LogUtils.dTag("XIAO", putObjectResult.source_url);
                    if (uploadImgFile != null) {
                        if (uploadImgFile.exists()) {
                            uploadImgFile.delete();
                        }
                        uploadImgFile = null;
                    }
                }else {
                    LogUtils.dTag("XIAO", "putObjectResults is null");
                }
                // This URL is what onNext passes to onUploadSuccess.
                return putObjectResult.source_url;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String cosUrl) {
                handleUploadUrl(cosUrl);
            }

            @Override
            public void onError(Throwable e) {
                // Reached by a failure in any stage (compression, upload or mapping); shows a
                // toast and closes the dialog.
                Toast.makeText(getContext(), "上传图片出错", Toast.LENGTH_SHORT).show();
                disMissProgressDialog();
            }

            private void handleUploadUrl(String cosUrl) {
                disMissProgressDialog();
                onUploadSuccess(cosUrl);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Without a logged-in user this opens the login screen and returns without showing a dialog or
     * checking the license.
     */
    protected void doAuth() {
        if (!checkLogin()){
            return;
        }
        // Emits a single onNext and never calls onComplete; an exception from any license call is
        // delivered as onError instead.
        Observable<Long> obs = Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> observer) throws Exception {
                String uuidString = ConUtil.getUUIDString(getActivity());
                Manager manager = new Manager(getActivity());
                ILicenseManager license = getLicenseManager();
                manager.registerLicenseManager(license);
                // This is a network call, which is why the whole block is subscribed on
                // Schedulers.io().
                manager.takeLicenseFromNetwork(uuidString);
                long checkCachedLicense = license.checkCachedLicense();
                observer.onNext(checkCachedLicense);
            }
        });

        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long checkCachedLicense) {
                        handleLicenseState(checkCachedLicense);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disMissProgressDialog();
                    }

                    private void handleLicenseState(Long checkCachedLicense) {
                        disMissProgressDialog();
                        // A result of zero or less only closes the dialog; no message is shown and
                        // the camera step is not reached.
                        if (checkCachedLicense > 0) {
                            requestCameraPerm();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The dialog is shown after subscribing, but the result is posted to the main thread, so
        // dismissal cannot run before this show.
        showProgressDialog();
    }

    /**
     * 6.0以上申请相机权限
     */
    private void requestCameraPerm() {
        // Below API 23, permissions are granted at install time, so the flow moves straight on.
        if (Build.VERSION.SDK_INT >= 23) {//6.0动态申请权限
            int cameraPerm = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (cameraPerm != PackageManager.PERMISSION_GRANTED) {
                // Requested through the activity, so the result goes to the activity's callback,
                // and this fragment's onRequestPermissionsResult runs only if the activity passes
                // it on.
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.CAMERA}, EXTERNAL_STORAGE_REQ_CAMERA_CODE);
            } else {
                enterNextPage();
            }
        } else {
            enterNextPage();
        }
    }

    /**
     * Reached from requestCameraPerm when the permission is already held or not needed, or from
     * onRequestPermissionsResult after a grant.
     */
    protected abstract void enterNextPage();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public void onCreateMenu(List<CustomMenuItem> menus) {
    }

    @Override
    public void onMenuItemSelected(int menuId) {

    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CAMERA_CODE:
                // An empty result means the request was cancelled
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("获取相机权限失败");
                } else {
                    enterNextPage();
                }
                break;
        }
    }

    protected boolean checkLogin() {
        // A status of 0 counts as logged out; any other value counts as logged in.
        boolean isLogin = Application.getInstance().getUserStatus() != 0;
        if (!isLogin) {
            Intent loginIntent = new Intent(getContext(), Login.class);
            startActivity(loginIntent);
            getActivity().overridePendingTransition(R.anim.push_in_bottom, 0);
            return false;
        }
        return true;
    }

    protected void showProgressDialog() {
        progressDialog = showProgressDialog(false, false, null);
    }

    protected void disMissProgressDialog() {
        // The null check covers a dismiss that comes before any dialog was shown, for example a
        // sign response with unexpected data.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a dialog explaining the missing permission. The negative button only reports an event;
     * the positive button opens this app's system details page. The event names differ between
     * AuthPersonFaceFragment and other subclasses.
     */
    public void toAppSettings() {
        String permissionInfo = getResources().getString(R.string.show_request_permission_tips);
        new CustomDialogFragment.Builder(getActivity()).setMessage(permissionInfo)
                .setTitle(getResources().getString(R.string.request_permission_fail))
                .setNegativeButton("以后再说", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(BaseFaceIdFragment.this instanceof AuthPersonFaceFragment)
                            onUBCEventReport(getString(R.string.auth_persmission_cancel), null, null);
                        else{
                            onUBCEventReport(getString(R.string.auth_idcard)+ "_30052.4.3", null, null);
                        }
                    }
                })
                .setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "package:" URI points the settings screen at this app's own details
                        // page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri
                                .parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                        if(BaseFaceIdFragment.this instanceof AuthPersonFaceFragment)
                            onUBCEventReport(getString(R.string.auth_persmission_setting), null, null);
                        else{
                            onUBCEventReport(getString(R.string.auth_idcard)+ "_30052.4.2", null, null);
                        }
                    }
                })
                .createDialog()
                .show(getActivity().getSupportFragmentManager());
        // Reports that the dialog was displayed, separately from the two button events.
        if(BaseFaceIdFragment.this instanceof AuthPersonFaceFragment)
            onUBCEventReport(getString(R.string.auth_persmission_dialog), null, null);
        else{
            onUBCEventReport(getString(R.string.auth_idcard)+ "_30052.4.1", null, null);
        }
    }
}
