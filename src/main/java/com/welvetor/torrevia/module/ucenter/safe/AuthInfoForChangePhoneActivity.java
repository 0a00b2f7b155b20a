/*
 * Collects two ID card photos and submits them as one COMMIT_NEW_PHONE_APPROVE request, together
 * with the new and old phone numbers from the intent. Both image views call the same
 * selectPicture; mPickFront, set just before that call, tells showImgForUri which side the
 * returned Uri belongs to. onActivityResult must pass results to PhotoUtils, which reports back
 * through PhotoResultListener. commit checks that both Uris exist, encodes each photo and posts
 * the request, and only a success tagged TAG_COMMIT closes the screen with RESULT_OK.
 */
package com.welvetor.torrevia.module.ucenter.safe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevia.core.utils.PhotoUtils;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.req.ChangePhoneUploadImgReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;

import java.io.ByteArrayOutputStream;

/**
 * 更换绑定手机号：上传身份证正反面照片，提交人工审核。
 * Started by AppFunctionDispatch with the new phone ("tel") and the old one ("exa_key_old_phone").
 */
public class AuthInfoForChangePhoneActivity extends BaseActivity {

    /**
     * Tag of the commit loader; onSuccessResult matches on it, so other results don't close the
     * screen.
     */
    private static final String TAG_COMMIT = "commit_new_phone_approve";

    ImageView mIvIdCardP;
    ImageView mIvIdCardB;
    TextView mTvLabP;
    TextView mTvLabB;

    /**
     * Kept so that onDestroy can unbind it.
     */
    private AuthInfoForChangePhoneActivity_ViewBinding mBinding;
    private PhotoUtils mPhotoUtils;
    /* 当前选择的是正面(true)还是反面(false) */
    private boolean mPickFront;
    /**
     * Set only when a photo is chosen; a later choice for the same side replaces it.
     */
    private Uri mFrontUri;
    private Uri mBackUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info_change_phone);
        setTitle(getString(R.string.change_phone_title));
        mBinding = new AuthInfoForChangePhoneActivity_ViewBinding(this);
        mPhotoUtils = new PhotoUtils(new PhotoResultListener(this));
    }

    /**
     * The side must be stored before selectPicture, because the chosen photo arrives later and
     * showImgForUri only reads mPickFront.
     */
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_id_card_p:
                mPickFront = true;
                mPhotoUtils.selectPicture(this);
                break;
            case R.id.iv_id_card_b:
                mPickFront = false;
                mPhotoUtils.selectPicture(this);
                break;
            case R.id.tv_show_id_card_p_example:
                showOkCustomDialog(getString(R.string.change_phone_example_front));
                break;
            case R.id.tv_show_id_card_b_example:
                showOkCustomDialog(getString(R.string.change_phone_example_back));
                break;
            case R.id.btn_upload:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Called by PhotoResultListener with the chosen photo.
     */
    void showImgForUri(Uri uri) {
        // Files the photo under the side of the most recent tap and hides that side's label, so
        // the image takes its place.
        if (mPickFront) {
            mFrontUri = uri;
            mIvIdCardP.setImageURI(uri);
            mTvLabP.setVisibility(View.GONE);
        } else {
            mBackUri = uri;
            mIvIdCardB.setImageURI(uri);
            mTvLabB.setVisibility(View.GONE);
        }
    }

    private void commit() {
        // Both sides are required; nothing is encoded or sent until both exist.
        if (mFrontUri == null || mBackUri == null) {
            showToast(getString(R.string.change_phone_need_pics));
            return;
        }
        // Each photo is decoded and recompressed in full here; if either fails, one toast stops
        // the commit.
        String front = encodePicture(mFrontUri);
        String back = encodePicture(mBackUri);
        if (front == null || back == null) {
            showToast(getString(R.string.change_phone_pic_error));
            return;
        }
        ChangePhoneUploadImgReq req = new ChangePhoneUploadImgReq();
        req.setCmd(HttpTagDispatch.HttpTag.COMMIT_NEW_PHONE_APPROVE);
        req.setTel(getIntent().getStringExtra("tel"));
        req.setOld_tel(getIntent().getStringExtra("exa_key_old_phone"));
        req.setPic_type_a(front);
        req.setPic_type_b(back);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, this);
        // A new loader for each commit, under TAG_COMMIT, so that onSuccessResult recognises its
        // result.
        new CacheDataLoader(TAG_COMMIT, this).loadData(2, request);
    }

    /* JPEG of the photo, Base64 without line breaks; null when it can't be read */
    private String encodePicture(Uri uri) {
        // Any failure, such as an unreadable Uri, a decoding error or a null bitmap reaching
        // compress, is caught and becomes null. 80 is the JPEG quality on the 0 to 100 scale.
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoUtils sees the result first so that a picked photo reaches showImgForUri; the super
        // call still receives every result.
        mPhotoUtils.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData result) {
        super.onSuccessResult(tag, result);
        if (TAG_COMMIT.equals(tag)) {
            showToast(getString(R.string.change_phone_submitted));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding created in onCreate.
        if (mBinding != null) {
            mBinding.unbind();
        }
    }

    /**
     * Static nested class that forwards picker results to the activity it was built with.
     */
    static class PhotoResultListener implements PhotoUtils.OnPhotoResultListener {
        final AuthInfoForChangePhoneActivity activity;

        PhotoResultListener(AuthInfoForChangePhoneActivity activity) {
            this.activity = activity;
        }

        /**
         * A chosen photo is shown through the activity; a cancel does nothing, so the current image
         * stays.
         */
        @Override
        public void onPhotoResult(Uri uri) {
            this.activity.showImgForUri(uri);
        }

        @Override
        public void onPhotoCancel() {
        }
    }
}
