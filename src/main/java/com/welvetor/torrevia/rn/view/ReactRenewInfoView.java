/*
 * React Native view manager "ReactRenewInfoView" that shows a product's renewal details and a
 * switch that turns automatic renewal on or off. Each prop setter binds the annotated fields to
 * the given view and fills them, formatting amounts and skipping empty values. Toggling the switch
 * calls loopRenew, which shows a progress dialog and posts a renewal request. On success it shows
 * a toast, reports the event and posts a RenewEvent; on error it flips the switch back while
 * mReverting is set, so the listener sends no second request.
 */
package com.welvetor.torrevia.rn.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.torrevia.core.ui.customview.Switch;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.event.RenewEvent;
import com.welvetor.torrevia.entity.req.LoopsRenewReq;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.ui.view.DialogBoxNew;
import com.welvetor.ubc.util.UBCAspectJ;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class ReactRenewInfoView extends SimpleViewManager<View> {

    @BindView(R.id.tv_prd_name)
    TextView mTextPrdName;

    @BindView(R.id.btn_unrenew)
    Button mOrderDetail;

    @BindView(R.id.tv_renew_amount)
    TextView mTextRenewAmount;

    @BindView(R.id.tv_renew_bonus)
    TextView mTextRenewBonus;

    @BindView(R.id.expire_date)
    TextView mTextExpireDate;

    @BindView(R.id.switch_renew)
    Switch mAutoRenew;

    @BindView(R.id.tv_amount)
    TextView mTextBonusAmount;

    @BindView(R.id.tv_desc)
    TextView mTextDesc;

    @BindView(R.id.tv_date)
    TextView mTextDate;

    /**
     * The progress dialog of the latest request; a new request dismisses any earlier dialog before
     * showing its own.
     */
    private Dialog mDialog;
    /**
     * True only while onQueryError flips the switch back, telling the listener to ignore that
     * change.
     */
    private boolean mReverting;
    /**
     * Tag passed to CacheDataLoader for the renewal request.
     */
    private static final String TAG_PRD_LOOP_RENEW = "prd_auto_renew";

    @Override
    public String getName() {
        return "ReactRenewInfoView";
    }


    /**
     * One manager serves every view, so each prop setter first binds the fields to the view it is
     * given. Both ids are kept on that view's switch and read from it when it is toggled. prdInstId
     * goes into the request; orderId, or prdInstId if orderId is empty, goes into the report.
     */
    @ReactProp(name = "orderId")
    public void setOrderId(View view, String id) {
        ButterKnife.bind(this, view);
        mAutoRenew.setTag(R.id.renew_order_id, id);
    }

    @ReactProp(name = "prdInstId")
    public void setPrdInstId(View view, String id) {
        ButterKnife.bind(this, view);
        mAutoRenew.setTag(R.id.renew_prd_inst_id, id);
    }

    @ReactProp(name = "prdName")
    public void setPrdName(View view, String prdName) {
        ButterKnife.bind(this, view);
        if (!TextUtils.isEmpty(prdName)) {
            // The name goes through Html.fromHtml, so markup in it is shown as formatted text.
            mTextPrdName.setText(Html.fromHtml(prdName));
        }
    }

    @ReactProp(name = "renewAmount")
    public void setRenewAmount(View view, String renewAmount) {
        ButterKnife.bind(this, view);
        if (!TextUtils.isEmpty(renewAmount)) {
            // Formatted by StringUtil.fen2yuanFormat and shown with a "元" suffix; an empty or null
            // value leaves the label unchanged.
            mTextRenewAmount.setText(StringUtil.fen2yuanFormat(renewAmount) + "元");
        }
    }

    @ReactProp(name = "renewBonus")
    public void setRenewBonus(View view, String renewBonus) {
        ButterKnife.bind(this, view);
        if (!TextUtils.isEmpty(renewBonus)) {
            mTextRenewBonus.setText(StringUtil.fen2yuanFormat(renewBonus) + "元");
        }
    }

    @ReactProp(name = "expireDate")
    public void setExpireDate(View view, String expireDate) {
        ButterKnife.bind(this, view);
        if (!TextUtils.isEmpty(expireDate)) {
            mTextExpireDate.setText(expireDate);
        }
    }

    @ReactProp(name = "bonusAmount")
    public void setBonusAmount(View view, String bonusAmount) {
        ButterKnife.bind(this, view);
        if (!TextUtils.isEmpty(bonusAmount)) {
            // Converted by StringUtil.fen2yuan, parsed to a double and rounded up to a whole
            // number. A conversion result of "12.3" shows "13", and "12.0" shows "12".
            String temp = StringUtil.fen2yuan(bonusAmount);
            double tempval = StringUtil.parseDouble(temp);
            double result = Math.ceil(tempval);
            mTextBonusAmount.setText(String.valueOf((int) result));
        }
    }

    @ReactProp(name = "bounsDesc")
    public void setBonusDesc(View view, String bounsDesc) {
        ButterKnife.bind(this, view);
        if (!TextUtils.isEmpty(bounsDesc)) {
            mTextDesc.setText(bounsDesc);
        }
    }

    @ReactProp(name = "bounsDate")
    public void setBounsDate(View view, String bounsDate) {
        ButterKnife.bind(this, view);
        if (!TextUtils.isEmpty(bounsDate)) {
            mTextDate.setText(bounsDate);
        }
    }

    @ReactProp(name = "autoRenew")
    public void setAutoRenew(View view, boolean autoRenew) {
        ButterKnife.bind(this, view);
        // The checked state is set before this call attaches its listener, so the new listener
        // does not react to the value coming from JavaScript.
        mAutoRenew.setChecked(autoRenew);
        mAutoRenew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mReverting) {
                    return;
                }
                // isChecked is the state the user chose, and it becomes the value of the request.
                loopRenew((Switch) buttonView, isChecked);
            }
        });
    }

    @Override
    public View createViewInstance(ThemedReactContext reactContext) {
        LayoutInflater inflater = LayoutInflater.from(reactContext);
        View view = inflater.inflate(R.layout.view_unrenew, null);
        // Binding must happen before setupView, which uses the bound fields.
        ButterKnife.bind(this, view);
        setupView(reactContext);
        return view;
    }

    private void setupView(Context context) {
        // The unrenew button is hidden on every instance.
        mOrderDetail.setVisibility(View.GONE);
    }

    private void loopRenew(final Switch switchView, boolean autoRenew) {
        // No request is made when the switch has no context or its ThemedReactContext has no
        // current activity; the switch then keeps its toggled state.
        if (switchView.getContext() == null) {
            return;
        }
        if (((ThemedReactContext) switchView.getContext()).getCurrentActivity() == null) {
            return;
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = showProgressDialog(false, false, null, switchView.getContext());
        // The ids are read from the tags that setOrderId and setPrdInstId stored on this switch,
        // so each switch sends its own view's ids.
        final String orderId = (String) switchView.getTag(R.id.renew_order_id);
        final String prdInstId = (String) switchView.getTag(R.id.renew_prd_inst_id);
        CacheDataLoader prdLoopRenewLoader = new CacheDataLoader(TAG_PRD_LOOP_RENEW, new BaseDataLoader.DataLoaderCallback() {
            @Override
            public void onStartQuery(BaseDataLoader baseDataLoader) {

            }

            @Override
            public void onQuerying(BaseDataLoader baseDataLoader) {

            }

            @Override
            public void onQueryError(BaseDataLoader baseDataLoader, HttpEngine.HttpCode httpCode, String msg) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mReverting = true;
                // Flipping the state restores the value from before the user's toggle.
                switchView.setChecked(!switchView.isChecked());
                mReverting = false;
            }

            @Override
            public void onQueryComplete(BaseDataLoader baseDataLoader, boolean fromCache) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // The toast follows the switch's state at completion, which is the state that was
                // requested.
                if (switchView.isChecked()) {
                    Toast.makeText(switchView.getContext(), R.string.turn_on_loop_renew, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(switchView.getContext(), R.string.turn_off_loop_renew, Toast.LENGTH_SHORT).show();
                }
                // reporting
                HashMap<String, String> parameter = new HashMap<>();
                parameter.put("ordid", TextUtils.isEmpty(orderId) ? prdInstId : orderId);
                parameter.put("switch", switchView.isChecked() ? "on" : "off");
                onUBCEventReport(switchView.getContext().getString(R.string.xtsuc_zdxt), parameter, switchView.getContext().getString(R.string.xtsuc));
                EventBus.getDefault().post(new RenewEvent());
            }

            @Override
            public void onQueryCanceled(BaseDataLoader baseDataLoader) {

            }
        });

        LoopsRenewReq loopsRenewReq = new LoopsRenewReq();
        loopsRenewReq.setCmd(HttpTagDispatch.HttpTag.PRD_LOOP_RENEW);
        loopsRenewReq.setPrd_inst_id(prdInstId);
        // The request carries "1" to turn renewal on and "0" to turn it off, for the prd_inst_id
        // taken from the switch's tag.
        loopsRenewReq.setValue(autoRenew ? "1" : "0");
        prdLoopRenewLoader.loadData(2, HttpReqFactory.getInstance().post(loopsRenewReq, switchView.getContext()));
    }

    /**
     * Builds a DialogBoxNew of type 2 with empty title and text fields and shows it, passing
     * isDim, isCanBackPress and listener through; loopRenew calls it with false, false and null.
     */
    public Dialog showProgressDialog(boolean isDim, boolean isCanBackPress,
                                     final DialogInterface.OnCancelListener listener, Context context) {
        DialogBoxNew dialogBox = new DialogBoxNew(context);
        dialogBox.setDialogType(2);
        dialogBox.setDim(isDim);

        return dialogBox.showDialog("", "", "", "", null, null,
                listener, isCanBackPress);
    }

    /**
     * Builds a join point from this instance, the three arguments and the static part ajc$tjp_0,
     * then hands it and the arguments to the UBCAspectJ instance from aspectOf, which does the
     * reporting.
     */
    public void onUBCEventReport(String elementId, HashMap<String, String> param, String pageId){
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{elementId, param, pageId});
        UBCAspectJ aspect = UBCAspectJ.aspectOf();
        aspect.onUBCEventReport(joinPoint, elementId, param, pageId);
    }

    static {
        // Runs once at class load and fills ajc$tjp_0 with a description of onUBCEventReport's
        // signature, which every report then uses.
        Factory factory = new Factory("ReactRenewInfoView.java", ReactRenewInfoView.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onUBCEventReport", "com.welvetor.torrevia.rn.view.ReactRenewInfoView", "java.lang.String:java.util.HashMap:java.lang.String", "elementId:param:pageId", "", "void"), 242);
    }
    private static final JoinPoint.StaticPart ajc$tjp_0;
}
