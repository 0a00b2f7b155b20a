/*
 * Runs the face liveness step of the authentication flow. Tapping the auth button calls doAuth,
 * and enterNextPage opens LivenessActivity for a result. When the check succeeds, the best frame
 * is decoded and saved to a file on an I/O thread, and then getSignInfo is called on the main
 * thread. When onUploadSuccess receives a stored path, it posts a face check request through
 * faceCheckLoader; success opens CreditIndexActivity and closes the host activity. Failed checks
 * show a toast, and a cancelled check that reports missing permission calls toAppSettings.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavio.verifypaysdk.view.component.utils.UiUtils;
import com.torrevia.core.utils.ViewUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.FaceIdReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.module.ucenter.microloan.CreditIndexActivity;
import com.welvetor.torrevia.ui.view.guide.GuideUtils;
import com.welvetor.torrevia.utils.IdCardFile;
import com.megvii.licensemanager.ILicenseManager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AuthPersonFaceFragment extends BaseFaceIdFragment {
    /**
     * Container whose height meaureContentHeight sets to the space left after the status bar, the
     * toolbar and a fixed 301dp block.
     */
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;

    //人脸识别
    private static final int PAGE_INTO_LIVENESS = 100;
    /**
     * Matched in onSuccessResult so that only the face check response opens the next screen.
     */
    private final String TAG_FACE_CHECK = "tag_face_check";
    private CacheDataLoader faceCheckLoader = new CacheDataLoader(TAG_FACE_CHECK, this);
    private AuthContract.AuthPresenter presenter;

    @Override
    public void onDetach() {
        super.onDetach();
        cancel(faceCheckLoader);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_auth_person_face, container, false);
        ButterKnife.bind(this, view);
        meaureContentHeight();
        return view;
    }

    private void meaureContentHeight() {
        // Example: a 1920px screen with a 72px status bar, a 168px toolbar and 301dp at density 3
        // (903px) gives 1920 - 72 - 168 - 903 = 777px. Any exception is only printed and leaves
        // the height as inflated.
        try {
            int screenHeigh = GuideUtils.getScreenHeigh(getActivity());
            int statusHeight = ViewUtil.getStatusHeight(getActivity());
            int toolBarHeight = ViewUtil.getToolBarHeight(getActivity());
            int instructionHeight = UiUtils.dip2px(getActivity(), 301);
            ViewGroup.LayoutParams layoutParams = mRlParent.getLayoutParams();
            layoutParams.height = (screenHeigh - statusHeight - toolBarHeight - instructionHeight);
            mRlParent.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports an event that carries the auth_face label when the fragment is created.
        onUBCEventReport(null, null, getString(R.string.auth_face));
    }


    /**
     * The arguments bundle is empty, and the presenter is held only in a field, so it is not part
     * of the saved arguments.
     */
    public static AuthPersonFaceFragment newInstance(AuthContract.AuthPresenter presenter){
        Bundle bundle=new Bundle();
        AuthPersonFaceFragment fragment=new AuthPersonFaceFragment();
        fragment.setArguments(bundle);
        fragment.setPresenter(presenter);

        return fragment;
    }


    @OnClick({R.id.btn_auth})
    void click(View view) {
        // Only btn_auth is bound here, and doAuth runs before the start event is reported.
        if (view.getId() == R.id.btn_auth) {
            doAuth();
            onUBCEventReport(getString(R.string.auth_face_start), null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for PAGE_INTO_LIVENESS, the request code enterNextPage uses, are handled
        // here; other codes are left to the superclass call above.
        if (requestCode == PAGE_INTO_LIVENESS) {
            // 人脸检测
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                try {
                    // The liveness outcome is a JSON string in the 'result' extra. Its resultcode
                    // is compared with string resource ids, and a code that is neither the success
                    // id nor a known failure id gets the generic failure toast.
                    org.json.JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                    int resultCode1 = jsonObject.getInt("resultcode");
                    if (resultCode1 == R.string.verify_success) {
                        // 成功
                    } else {
                        if (resultCode1 == R.string.liveness_detection_failed_not_video) {
                            Toast.makeText(getActivity(), getString(R.string.liveness_detection_failed_not_video), Toast.LENGTH_SHORT).show();

                        } else if (resultCode1 == R.string.liveness_detection_failed_timeout) {
                            Toast.makeText(getActivity(), getString(R.string.liveness_detection_failed_timeout), Toast.LENGTH_SHORT).show();
                        } else if (resultCode1 == R.string.liveness_detection_failed) {
                            Toast.makeText(getActivity(), getString(R.string.liveness_detection_failed), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.liveness_detection_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Separately from the toast branch, an upload starts only when the 'result'
                    // text equals the verify_success string and the images map holds a non-empty
                    // image_best byte array.
                    if (jsonObject.getString("result").equals(getResources().getString(R.string.verify_success))) {
                        Map<String, Object> images = (Map<String, Object>) bundle.getSerializable("images");

                        if (images.containsKey("image_best")) {
                            byte[] image = (byte[]) images.get("image_best");
                            if (image != null && image.length > 0) {
                                // 有最佳图进行保存
                                uploadFaceImg(image);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSON parse failure or a missing key ends handling here with only a stack
                    // trace, and no upload happens.
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled check is acted on only when the extra flags missing permission; a
                // plain cancel does nothing.
                if (data != null && data.getBooleanExtra("EXA_DATA_NO_PERMISSION", false)) {
                    toAppSettings();
                }
            }
        }
    }

    private void uploadFaceImg(final byte[] image) {
        // The dialog stays up after a successful save and is dismissed in onError, in
        // onErrorResult or after the face check succeeds.
        showProgressDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Runs on an I/O thread: the byte array is decoded to a bitmap and saved under
                // time-based names, and the returned path is kept in uploadImgFile.
                String name = "IdCard"
                        + ConUtil.getFormatterTime(System.currentTimeMillis());
                String formatterTime2 = ConUtil.getFormatterTime2(System.currentTimeMillis());
                String path = IdCardFile.save(
                        NBSBitmapFactoryInstrumentation.decodeByteArray(image, 0, image.length),
                        "idcardImg-Front" + formatterTime2, name);
                uploadImgFile = new File(path);
                e.onNext("success");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        String result = (String) value;
                        handleUploaded(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 上传失败
                        disMissProgressDialog();
                        Toast.makeText(getContext(), "上传图片出错", Toast.LENGTH_SHORT).show();
                    }

                    // Continues to getSignInfo only when the save step recorded a file.
                    public void handleUploaded(String result) {
                        //上传成功
                        if (uploadImgFile != null) {
                            getSignInfo();
                        }
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void enterNextPage() {
        Intent intentVerify = new Intent(getContext(), LivenessActivity.class);
        startActivityForResult(intentVerify, PAGE_INTO_LIVENESS);
    }

    @Override
    protected ILicenseManager getLicenseManager() {
        return new LivenessLicenseManager(getActivity());
    }

    @Override
    protected void onUploadSuccess(String oosPath) {
        showProgressDialog();
        FaceIdReq faceIDReq = new FaceIdReq();
        faceIDReq.setPath(oosPath);
        faceIDReq.setCmd(HttpTagDispatch.HttpTag.FACE_CHECK);
        HttpDataRequest faceIdCheckRequest = HttpReqFactory.getInstance().post(faceIDReq, getContext());
        faceCheckLoader.loadData(2, faceIdCheckRequest);
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        if (TAG_FACE_CHECK.equals(tag)) {
            disMissProgressDialog();
            Intent intent = new Intent(getActivity(), CreditIndexActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onErrorTips(String tag, String errorCode, String descInfo) {
        super.onErrorTips(tag, errorCode, descInfo);
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData result) {
        super.onErrorResult(tag, result);
        disMissProgressDialog();
    }

    public void setPresenter(AuthContract.AuthPresenter presenter) {
        this.presenter=presenter;
    }
}
