/*
 * Drives identity card capture for the authentication flow. Each side of the card is photographed
 * with IDCardScanActivity, and the returned image is saved to a file on an io thread. It is then
 * handed to the inherited getSignInfo step, and when the base class reports onUploadSuccess with a
 * path, that path is sent for OCR. OCR replies accumulate in idCardInfo, and refreshView reveals
 * each captured side's fields until both are present and the next button appears. Confirming the
 * name and number sends a check request: success passes both values to the presenter, while two
 * known error codes open explanatory dialogs.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.IdCardRes;
import com.welvetor.torrevia.entity.req.FaceIdCheckReq;
import com.welvetor.torrevia.entity.req.FaceIdReq;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.ui.view.GeneralDialogFragment;
import com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment;
import com.welvetor.torrevia.utils.IdCardFile;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.licensemanager.ILicenseManager;
import com.megvii.livenesslib.util.ConUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

/**
 * @description 认证身份证页面
 */
public class AuthIdCardFragment extends BaseFaceIdFragment {

    /**
     * Request code used by enterNextPage when starting the scanner and matched in
     * onActivityResult; results under other codes only reach the superclass.
     */
    protected static final int INTO_FACEID_PAGE = 101;

    @BindView(R.id.idcard_img_front)
    View idcardImgFront;
    @BindView(R.id.idcard_img_back)
    View idcardImgBack;
    @BindView(R.id.idcard_info_front)
    View idcardInfoFront;
    @BindView(R.id.idcard_info_back)
    View idcardInfoBack;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.line_ui)
    View divideLine;
    @BindView(R.id.img_smaple)
    View idcardImgSample;

    /**
     * Side the next scan should capture, 0 for front and 1 for back; the click handlers write it
     * and enterNextPage sends it to the scanner as the side extra.
     */
    private int mSide;
    /**
     * Side reported back by the scanner's result intent, not mSide; it chooses the saved file
     * prefix and the side string of the OCR request.
     */
    private IDCardAttr.IDCardSide mIDCardSide;

    /**
     * Merged OCR result for both sides, null until the first OCR reply arrives; the back-side
     * click checks it before reading, and refreshView, showConfirmDialog and submitToCheck
     * dereference it directly.
     */
    private IdCardRes idCardInfo;
    private AuthContract.AuthPresenter presenter;

    private final String TAG_IDCARD_OCR = "tag_idcard_ocr";
    /**
     * Each loader is bound to its tag, which is how onSuccessResult, onErrorTips and onErrorResult
     * tell the OCR reply from the check reply.
     */
    private CacheDataLoader idcardInfoLoader = new CacheDataLoader(TAG_IDCARD_OCR, this);

    private final String TAG_IDCARD_CHECK = "tag_idcard_check";
    private CacheDataLoader idcardCheckLoader = new CacheDataLoader(TAG_IDCARD_CHECK, this);

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the requests of both loaders when the fragment leaves its activity.
        cancel(idcardCheckLoader, idcardInfoLoader);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports entry to this page on each creation, passing only the page name.
        onUBCEventReport(null, null, getString(R.string.auth_idcard));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_auth_id_card, container, false);
        // Binds the @BindView fields and the @OnClick handler to the inflated layout; those fields
        // are null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    public static AuthIdCardFragment newInstance(AuthContract.AuthPresenter presenter) {
        Bundle args = new Bundle();
        AuthIdCardFragment frag = new AuthIdCardFragment();
        frag.setArguments(args);
        // The presenter is stored on the instance rather than in the arguments bundle, which stays
        // empty.
        frag.setPresenter(presenter);
        return frag;
    }

    /**
     * Shows whichever sides idCardInfo has filled. After a front-only OCR, the front fields
     * replace the front capture image and the divider appears with a bottom margin. Once a back
     * OCR has also arrived, the back fields replace the back image, the background turns grey, the
     * next button shows, and the divider and sample image are hidden. idCardInfo must be non-null.
     */
    private void refreshView() {
        if (idCardInfo.isFront()) {
            setCardInfoView(idcardInfoFront, true);
            idcardImgFront.setVisibility(View.GONE);

            if (!idCardInfo.isBack()) {
                divideLine.setVisibility(View.VISIBLE);
                // The cast requires the divider's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divideLine.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.margin_m10));
            }
        }
        if (idCardInfo.isBack()) {
            setCardInfoView(idcardInfoBack, false);
            idcardImgBack.setVisibility(View.GONE);
        }

        if (idCardInfo.isFront() && idCardInfo.isBack()) {
            rootView.setBackgroundResource(R.color.color_grey_background);
            btnNext.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.GONE);
            idcardImgSample.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the two label/value rows of an info block: front shows name and ID number, back shows
     * issuing authority and expiry date. Missing label or value views are skipped, but the retake
     * button must exist because it is used without a null check.
     */
    private void setCardInfoView(View infoView, final boolean isFront) {
        infoView.setVisibility(View.VISIBLE);
        TextView label_one = (TextView) infoView.findViewById(R.id.label_item1);
        if (label_one != null) {
            label_one.setText(getString(isFront ? R.string.cust_name : R.string.idcard_department));
        }

        TextView value_one = (TextView) infoView.findViewById(R.id.value_item1);
        if (value_one != null) {
            value_one.setText(isFront ? idCardInfo.getName() : idCardInfo.getIssue_organ());
        }

        TextView label_two = (TextView) infoView.findViewById(R.id.label_item2);
        if (label_two != null) {
            label_two.setText(getString(isFront ? R.string.identity : R.string.idcard_expire_date));
        }
        TextView value_two = (TextView) infoView.findViewById(R.id.value_item2);
        if (value_two != null) {
            value_two.setText(isFront ? idCardInfo.getId_no() : idCardInfo.getExpire_date());
        }
        ImageView takePhoto = (ImageView) infoView.findViewById(R.id.btn_take_photo);
        // Retaking rescans the same side by setting mSide from isFront before calling the
        // inherited doAuth.
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSide = isFront ? 0 : 1;
                if (isFront) {
                    onUBCEventReport(getString(R.string.auth_idcard) + "_30052.3.1", null, null);
                } else {
                    onUBCEventReport(getString(R.string.auth_idcard) + "_30052.3.2", null, null);
                }
                doAuth();
            }
        });
    }

    /**
     * Front capture starts without any precondition. Back capture needs a front OCR result first;
     * otherwise, when the login check passes, a prompt to photograph the name side is shown. Next
     * opens the confirmation dialog only after a successful login check.
     */
    @OnClick({R.id.iv_front, R.id.iv_back, R.id.btn_next})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (checkLogin()) {
                    showConfirmDialog();
                    onUBCEventReport(getString(R.string.auth_idcard) + "_30052.5.1", null, null);
                    onUBCEventReport(getString(R.string.auth_idcard) + "_30052.6.1", null, null);
                }
                break;
            case R.id.iv_front:
                onUBCEventReport(getString(R.string.auth_idcard) + "_30052.3.1", null, null);
                mSide = 0;
                doAuth();
                break;
            case R.id.iv_back:
                onUBCEventReport(getString(R.string.auth_idcard) + "_30052.3.2", null, null);
                // Requires idCardInfo to be non-null with its front filled, so the back can never
                // be scanned before the front has been read.
                if (idCardInfo != null && idCardInfo.isFront()) {
                    mSide = 1;
                    doAuth();
                } else {
                    if (checkLogin())
                        showToast("请先拍摄身份证姓名面");
                }
                break;
        }
    }

    public void setPresenter(AuthContract.AuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTO_FACEID_PAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing side extra defaults to 0, which maps to the front side.
                mIDCardSide = data.getIntExtra("side", 0) == 0 ?
                        IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT : IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;

                // Decoding and saving run on an io thread, and the result is delivered on the main
                // thread, where the later steps show dialogs and start the upload.
                Observable.create(new ObservableOnSubscribe<IdCardResultBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<IdCardResultBean> e) throws Exception {
                        IdCardResultBean idCardResultBean = new IdCardResultBean();
                        idCardResultBean.setSide(data.getIntExtra("side", 0));

                        String validate = ConUtil.getFormatterTime(System.currentTimeMillis());
                        // The formatted current time forms the ImageId. The file name is the side
                        // prefix plus userId plus the current milliseconds; for example, a back
                        // scan by user 42 at 1234 ms is saved as back421234.
                        String ImageId = "IdCard" + validate;
                        byte[] portraitIDImg = data.getByteArrayExtra("idcardImg");
                        // A missing idcardImg extra throws here. Any exception in this block is
                        // routed to the error consumer, which asks the user to rescan.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(portraitIDImg, 0, portraitIDImg.length);
                        String userId = SessionData.get().getVal("userid");

                        String imgName = userId + System.currentTimeMillis();
                        if (mIDCardSide == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT) {
                            idCardResultBean.setIdcardImg(IdCardFile.save(bitmap, "front" + imgName, ImageId));
                        } else {
                            idCardResultBean.setIdcardImg(IdCardFile.save(bitmap, "back" + imgName, ImageId));
                        }
                        // Only a single onNext is emitted, with no onComplete, and the subscriber
                        // handles that one item.
                        e.onNext(idCardResultBean);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onIdCardResult((IdCardResultBean) o);
                    }

                    public void onIdCardResult(IdCardResultBean resultBean) throws Exception {
                        // An empty path means nothing was saved; then no upload starts and no
                        // progress dialog is shown.
                        if (!TextUtils.isEmpty(resultBean.getIdcardImg())) {
                            // Points the inherited uploadImgFile at the saved image, then shows
                            // progress and calls getSignInfo; the progress dialog is later
                            // dismissed by onSuccessResult or onErrorResult.
                            uploadImgFile = new File(resultBean.getIdcardImg());
                            showProgressDialog();
                            getSignInfo();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("身份证图片处理失败，请重新拍摄");
                    }
                });
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, the scanner may flag a missing permission in its result, and in that
                // case the app settings screen is opened.
                if (data != null) {
                    boolean noPermission = data.getBooleanExtra("EXA_DATA_NO_PERMISSION", false);
                    if (noPermission) {
                        toAppSettings();
                    }
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 10 is handled: a grant opens the scanner through enterNextPage, and a
        // denial shows a toast.
        switch (requestCode) {
            case 10:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("获取相机权限失败");
                } else {
                    enterNextPage();
                }
                break;
        }
    }

    /**
     * Shows the merged name and ID number on two lines for the user to confirm. The dialog is not
     * cancelable, so the user must choose one of its two buttons.
     */
    private void showConfirmDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_idcard_confirm_view, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_title.setText("信息有误将影响认证，请确认");
        tv_message.setText(Html.fromHtml(idCardInfo.getName() + "<br>" +
                idCardInfo.getId_no()));
        final GeneralDialogFragment dialog = new GeneralDialogFragment();
        dialog.showAnimation(false);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "idcardConfirmDialog");
        // The buttons are wired after show, through the same inflated view that became the dialog
        // content.
        Button positiveButton = (Button) view.findViewById(R.id.btn_positive);
        positiveButton.setText("确认无误");
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog with state loss allowed, shows progress and
                // sends the check request, whose reply arrives under TAG_IDCARD_CHECK.
                dialog.dismissAllowingStateLoss();
                showProgressDialog();
                submitToCheck();
                onUBCEventReport(getString(R.string.auth_idcard) + "_30052.6.2", null, null);
            }
        });

        Button negativeButton = (Button) view.findViewById(R.id.btn_cancel);
        negativeButton.setText("返回修改");
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                onUBCEventReport(getString(R.string.auth_idcard) + "_30052.6.3", null, null);
            }
        });
    }

    /**
     * Opened for the mismatch error code of the check request. Its dial button reads the service
     * number from shared preferences and falls back to a string resource when none is stored. The
     * entry event is reported right after show.
     */
    private void showIdCardNotMatchDialog() {
        new CustomDialogFragment.Builder(getContext()).setTitle("身份证与实名信息不符").setMessage(Html.fromHtml("请使用本人实名的身份证重新拍摄，如有疑问请联系客服"))
                .setNegativeButton("联系客服", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills the number into the dialer; the user still places
                        // the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + getContext()
                                .getSharedPreferences("torrevia",
                                        Context.MODE_PRIVATE).getString(
                                        "service_phone",
                                        getString(R.string.hotline_no_new)));
                        intent.setData(data);
                        startActivity(intent);
                        onUBCEventReport(getString(R.string.auth_idcard) + "_30052.7.3", null, null);
                    }
                })
                .setPositiveButton("返回修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUBCEventReport(getString(R.string.auth_idcard) + "_30052.7.2", null, null);
                    }
                }).createDialog().show(getFragmentManager());
        onUBCEventReport(getString(R.string.auth_idcard) + "_30052.7.1", null, null);
    }

    /**
     * 身份证已经绑定
     */
    private void showIdCardInUseDialog() {
        // Uses the same dialog builder and dialing as the mismatch dialog, but is opened for the
        // already-bound error code and reports its own event suffixes.
        new CustomDialogFragment.Builder(getContext()).setTitle("身份证已绑定其他账号").setMessage(Html.fromHtml("若您是身份证持有人，可联系客服进行绑定账号的修改"))
                .setNegativeButton("联系客服", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + getContext()
                                .getSharedPreferences("torrevia",
                                        Context.MODE_PRIVATE).getString(
                                        "service_phone",
                                        getString(R.string.hotline_no_new)));
                        intent.setData(data);
                        startActivity(intent);
                        onUBCEventReport(getString(R.string.auth_idcard) + "_30052.8.2", null, null);
                    }
                })
                .setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUBCEventReport(getString(R.string.auth_idcard) + "_30052.8.3", null, null);
                    }
                }).createDialog().show(getFragmentManager());
        onUBCEventReport(getString(R.string.auth_idcard) + "_30052.8.1", null, null);
    }

    @Override
    protected void enterNextPage() {
        Intent intent = new Intent(getContext(), IDCardScanActivity.class);
        intent.putExtra("side", mSide);
        intent.putExtra("isvertical", true);
        startActivityForResult(intent, INTO_FACEID_PAGE);
    }

    /**
     * Sends the merged name and ID number for checking; the reply comes back under
     * TAG_IDCARD_CHECK.
     */
    private void submitToCheck() {
        FaceIdCheckReq req = new FaceIdCheckReq();
        req.setCmd(HttpTagDispatch.HttpTag.ID_CARD_CHECK);
        req.setIdno(idCardInfo.getId_no());
        req.setName(idCardInfo.getName());
        HttpDataRequest httpDataRequest = HttpReqFactory.getInstance().post(req, getContext());
        idcardCheckLoader.loadData(2, httpDataRequest);
    }

    @Override
    protected ILicenseManager getLicenseManager() {
        // Supplies the license manager for the ID card quality library, built on the host
        // activity.
        return new IDCardQualityLicenseManager(getActivity());
    }

    @Override
    protected void onUploadSuccess(String path) {
        FaceIdReq req = new FaceIdReq();
        req.setCmd(HttpTagDispatch.HttpTag.ID_CARD_OCR);
        req.setSide(mIDCardSide == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT ? "front" : "back");
        req.setPath(path);
        HttpDataRequest request = HttpReqFactory.getInstance().post(req, getContext());
        idcardInfoLoader.loadData(2, request);
        showProgressDialog();
    }

    @Override
    public void onSuccessResult(String tag, BaseHttpResponseData data) {
        super.onSuccessResult(tag, data);
        disMissProgressDialog();
        // Merges OCR replies. The first reply is kept whole, and later replies copy only the
        // fields of the side they report. For example, a front reply sets name and ID number, and
        // a later back reply adds issuing authority and expiry date while keeping the front
        // fields. A retaken front then replaces only name and number.
        if (TAG_IDCARD_OCR.equals(tag)) {
            // A reply without an IdCardRes payload leaves idCardInfo and the view unchanged.
            if (data.getData() != null && data.getData() instanceof IdCardRes) {
                if (idCardInfo == null) {
                    idCardInfo = (IdCardRes) data.getData();
                } else {
                    IdCardRes temp = (IdCardRes) data.getData();
                    if (temp.isFront()) {
                        idCardInfo.setId_no(temp.getId_no());
                        idCardInfo.setName(temp.getName());
                    }
                    if (temp.isBack()) {
                        idCardInfo.setIssue_organ(temp.getIssue_organ());
                        idCardInfo.setExpire_date(temp.getExpire_date());
                    }
                }
                refreshView();
            }
        } else if (TAG_IDCARD_CHECK.equals(tag)) {
            // Passes the confirmed name and number to the presenter under these two keys, with 1
            // as the first argument.
            HashMap map = new HashMap<>();
            map.put("exa_data_id_card_name", idCardInfo.getName());
            map.put("exa_data_id_card_number", idCardInfo.getId_no());
            presenter.next(1, map);
        }
    }


    @Override
    public void onErrorTips(String tag, final String errorCode, String errorMsg) {
        // Only check errors are special-cased: the mismatch and already-bound codes open their own
        // dialogs instead of the default tip, and every other code or tag falls through to the
        // superclass.
        if (TAG_IDCARD_CHECK.equals(tag)) {
            //身份证与实名信息不符
            if ("10200020".equals(errorCode)) {
                showIdCardNotMatchDialog();
            } else if ("10200014".equals(errorCode)) {
                showIdCardInUseDialog();
            } else {
                super.onErrorTips(tag, errorCode, errorMsg);
            }
        } else {
            super.onErrorTips(tag, errorCode, errorMsg);
        }
    }

    @Override
    public void onErrorResult(String tag, BaseHttpResponseData data) {
        super.onErrorResult(tag, data);
        // Closes the progress dialog shown before either request once the base class has handled
        // the failure.
        disMissProgressDialog();
    }
}
