/*
 * Shows the detail page for one product purchase record: name, count, amounts paid, purchase and
 * return dates, an optional extra link, renewal controls, maturity tips and support contacts. The
 * record comes in one of three ways, tried in order: as a serialized PrdInst extra, fetched by
 * prd_inst_id, or found by polling an order by order_id until the order lists an item whose
 * prd_inst_id is then fetched. Each request goes through its own CacheDataLoader, and that
 * loader's tag comes back as cmd or loader.getTag(). onSuccessResult and onQueryError branch on
 * that tag. initView rebuilds the whole screen from prd_inst, so it must run only after prd_inst
 * is set.
 */
package com.welvetor.torrevia.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.activity.balance.Balance;
import com.welvetor.torrevia.config.IpConfig;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.ExtraItem;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.OrderItem;
import com.welvetor.torrevia.entity.pojo.PrdInst;
import com.welvetor.torrevia.entity.pojo.ResUserInfoPojo;
import com.welvetor.torrevia.entity.req.OrderReq;
import com.welvetor.torrevia.entity.req.PrdInstReq;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.torrevia.ui.view.PrdRenewLayout;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PrdRenewLayout.RequestListener so the renewal panel can ask for a reload through
 * renewSuccess.
 */
public class IncomeInfoDetail extends BaseActivity implements PrdRenewLayout.RequestListener {

	/**
	 * The current record. It is null until it is passed in or loaded, and it is replaced on every
	 * successful TAG_PRD_INST or TAG_UPDATE_PRD_INST response.
	 */
	private PrdInst prd_inst = null;
	/**
	 * May be null when the page is opened by order id. In that case it is filled from the first
	 * order item before the record is requested.
	 */
	private String prd_inst_id;
	private String prd_type;
    private String order_id;
	/**
	 * There is one loader per request kind. The tag passed here is what the result callbacks
	 * compare against, so each tag must be distinct for the branches to route correctly.
	 */
	private CacheDataLoader prdLoader = new CacheDataLoader(TAG_PRD_INST, this);
	private CacheDataLoader updatePrdLoader = new CacheDataLoader(TAG_UPDATE_PRD_INST, this);
	private CacheDataLoader repurchaseLoader = new CacheDataLoader(TAG_REPURCHASE, this);
	private final String TAG_GET_ORDER_LOADER="get_order";
	private CacheDataLoader getOrderLoader = new CacheDataLoader(TAG_GET_ORDER_LOADER, this);
	private CacheDataLoader userInfoLoader = new CacheDataLoader(TAG_USERINFO_LOADER, this);
	/**
	 * Built only when the record has a renew list and null otherwise, which is why callers check
	 * it for null.
	 */
	private PrdRenewLayout mPrdRenewLayout;
	private static final int STATUS_NORMAL               = 1;
	private static final int STATUS_SPECIAL_PURCHASE_ENABLE    = 2;
	private static final int STATUS_OUT_OF_DATE                = 3;
	public static final String TAG_PRD_INST            = "prd_inst";
	public static final String TAG_UPDATE_PRD_INST     = "update_prd_inst";
	public static final String TAG_REPURCHASE                = "repurchase";
	public static final String TAG_USERINFO_LOADER     = "userinfo_loader";
	
	/**
	 * The stub holds the renewal panel. Once it is inflated, mViewStubLayout becomes the place
	 * findViewByIdViewStub searches.
	 */
	private ViewStub mViewStub;
	private View mViewStubLayout;
	private LinearLayout mCustomLayout;
	private View mNonRenew;
	private Dialog mDialog;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// Any of these extras may be absent; the null-or-empty checks below choose the load path.
		prd_inst_id = getIntent().getStringExtra("prd_inst_id");
		prd_type = getIntent().getStringExtra("prd_type");
		order_id = getIntent().getStringExtra("order_id");

		if (getIntent().getSerializableExtra("prd_inst") != null) {
			prd_inst = (PrdInst) getIntent().getSerializableExtra("prd_inst");
		}

        // With a record in hand the screen is built at once. Otherwise a loading view is shown and
        // the product id takes priority over the order id. If neither is present there is nothing
        // to load, so the failure view appears with no retry listener.
        if (prd_inst != null) {
            initView();
        } else {
            initLoadingView();
            if (!TextUtils.isEmpty(prd_inst_id)) {
                initPrdRequest();
            } else if (!TextUtils.isEmpty(order_id)) {
                getOrderRequest();
            } else {
                loadingFailed(null);
            }
        }

        // page params for tracking
        HashMap<String, String> page_params = new HashMap<>();
        page_params.put("prd_inst_id", prd_inst_id);
        page_params.put("prd_type", prd_type);
        page_params.put("order_id", order_id);
        // The map may hold null values when extras are absent. It is written back into the
        // launching intent under "key_page_params", so it can be read from getIntent() afterwards.
        Bundle p_bundle = new Bundle();
        p_bundle.putSerializable("key_page_params", page_params);
        getIntent().putExtras(p_bundle);
	}
	
	/**
	 * 设置view上的值
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		// initView can run again after a reload. setContentView replaces the whole hierarchy, so
		// every row and the view stub are fresh on each call.
		setContentView(R.layout.activity_myincome_detail);

		if (Build.VERSION.SDK_INT < 8) {
			this.findViewById(R.id.detail_pannel1).setBackgroundResource(
					R.drawable.normal_border_deep);
			this.findViewById(R.id.detail_pannel2).setBackgroundResource(
					R.drawable.normal_border_deep);
		}

		initItem(R.id.prd_name, getResources().getText(R.string.prd_name),
				prd_inst.getPrd_name());
        // Without a product URL the row gets no click handler. Its arrow is hidden and the value
        // is pinned to the right edge where the arrow would sit.
        if (!TextUtils.isEmpty(prd_inst.getPrd_url())) {
            initOnClick(R.id.prd_name);
        } else {
            View arrow_left = findViewById(R.id.prd_name).findViewById(R.id.arrow_right);
            if (arrow_left != null) {
                arrow_left.setVisibility(View.GONE);
            }
            View valueTV = findViewById(R.id.prd_name).findViewById(R.id.value_tv);
            if (valueTV != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) valueTV.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        initItem(R.id.purchase_number,
                getResources().getText(R.string.purchase_number),
                prd_inst.getPrd_count());
		// Amounts from the record go through StringUtil.fen2yuan before the currency unit is
		// appended. The balance and coupon amounts below are shown as they come.
		initItem(R.id.pay_amount, getResources().getText(R.string.pay_no),
                StringUtil.fen2yuan(prd_inst.getPay_amount())
						+ getResources().getString(R.string.monetary_unit));
        String account_amount = prd_inst.getAcc_amount();
        // An empty balance amount hides its whole panel. Further down, an empty coupon amount
        // hides both the coupon row and its divider line1.
        if (!TextUtils.isEmpty(account_amount)) {
            initItem(R.id.acc_amount,
                    getResources().getText(R.string.pay_password_type_balance)
                    , account_amount);
        } else {
            findViewById(R.id.acc_amount_panel).setVisibility(View.GONE);
        }
        //优惠券
        String coupon_amount = prd_inst.getCoupon_amount();
        if (!TextUtils.isEmpty(coupon_amount)) {
            initItem(R.id.coupon_pay_amount,
                    getResources().getText(R.string.coupon_pay_amount)
                    , coupon_amount);
        } else {
            findViewById(R.id.coupon_pay_amount).setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
        }
		initItem(R.id.place_order_date,
                getResources().getText(R.string.purchase_time),
                prd_inst.getPay_time());
        initItem(R.id.return_date, getResources().getText(R.string.return_date),
                prd_inst.getEnd_date());
		initItem(R.id.return_amount,
				getResources().getText(R.string.return_amount), StringUtil.fen2yuan(prd_inst.getTotal_amount())
						+ getResources().getString(R.string.monetary_unit));

        mCustomLayout = (LinearLayout) this.findViewById(R.id.custom_layout);
        initCustomLayout();

		mNonRenew = this.findViewById(R.id.non_renew);
		mViewStub = (ViewStub) this.findViewById(R.id.view_stub);
		// A non-null renew list, even an empty one, switches to the renewal panel. The stub is
		// inflated, and the PrdRenewLayout receives this listener, the record, the inflated view
		// and the id before initLayout builds it.
		if (prd_inst.getRenew_list() != null) {
			mNonRenew.setVisibility(View.GONE);
			mViewStubLayout = mViewStub.inflate();
			mPrdRenewLayout = new PrdRenewLayout(IncomeInfoDetail.this);
			mPrdRenewLayout.setRequestListener(this);
			mPrdRenewLayout.setPrdInst(prd_inst);
			mPrdRenewLayout.setView(mViewStubLayout);
			mPrdRenewLayout.setPrdInstId(prd_inst_id);
			mPrdRenewLayout.initLayout();
		} else {
			mNonRenew.setVisibility(View.VISIBLE);
		}
		
		// These run after the stub decision because findViewByIdViewStub looks inside the inflated
		// stub once it exists.
		initPrdStatus();
        initFeedback();
	}

    /**
     * Adds a single label row for the record's extra item. The click listener sits on the
     * container, so a tap anywhere in it opens the item's URL, and a missing URL makes the tap do
     * nothing. An absent extra item hides the container.
     */
    private void initCustomLayout() {
        final ExtraItem extra_item = prd_inst.getExtra_item();
        if (extra_item != null) {
            mCustomLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(this).inflate(R.layout.item_with_label_value_arrow, mCustomLayout, false);
            TextView label = (TextView) view.findViewById(R.id.label_tv);
            if (!TextUtils.isEmpty(extra_item.getLabel())) {
                label.setText(extra_item.getLabel());
            }
            mCustomLayout.addView(view);
            mCustomLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(extra_item.getUrl())) {
                        startMyBrowser(extra_item.getUrl());
                    }
                }
            });
        } else {
            mCustomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Filled by initFeedback and read again by the call dialog's confirm button.
     */
    private String service_phone_number;
    private Button btn_feedback;
    /**
     * The feedback button opens an H5 page under IpConfig.bigc_domain, passing the record id when
     * it is known. The phone link shows the hotline and asks for confirmation in a dialog before
     * calling.
     */
    private void initFeedback(){
        // The hotline comes from the "torrevia" preferences. If none is stored, the bundled
        // string resource is used.
        service_phone_number =
                getSharedPreferences("torrevia", Context.MODE_PRIVATE).getString("service_phone", getString(R.string.hotline_no_new));

        btn_feedback = (Button) findViewByIdViewStub(R.id.btn_feedback);
        btn_feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler tags the clicked view with R.id.track_event_tag before acting,
                // naming the tracking event for that click.
                v.setTag(R.id.track_event_tag, getString(R.string.buydetail_feedback));
                // 意见反馈
                Map<String, String> params = new HashMap<String, String>();
                if(!TextUtils.isEmpty(prd_inst_id)){
                    params.put("prd_inst_id", prd_inst_id);
                }
                // The fixed value "2" is sent here, not the prd_type field.
                params.put("prd_type", "2");
                startH5Function(IpConfig.bigc_domain + "/appH/feedbackPage", getString(R.string.btn_problem), params);
            }
        });

        TextView tvCallNumber = (TextView) findViewByIdViewStub(R.id.link_service_phone);
        tvCallNumber.setText(service_phone_number);
        tvCallNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.track_event_tag, getString(R.string.buydetail_ph));
                showYesNoCustomDialog(
                        getString(R.string.tips_call_service_phone) + service_phone_number,
                        getString(R.string.cancel),
                        null,
                        getString(R.string.call_confirm),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callPhone(service_phone_number);
                            }
                        });
            }
        });
    }

	/**
	 * Status "5" shows the maturity tips with a button to the balance screen. The tip text depends
	 * on whether renew is "1", and any other status hides the tips. The update response runs this
	 * again; it only sets listeners, text and visibility, so repeating it replaces handlers rather
	 * than adding more.
	 */
	private void initPrdStatus(){
		if("5".equals(prd_inst.getStatus())){
			Button btnGotoBalance = (Button)findViewByIdViewStub(R.id.btn_goto_balance);
			btnGotoBalance.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    // isFastDoubleClick filters rapid repeat taps so one tap opens one Balance
                    // screen.
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        v.setTag(R.id.track_event_tag, getString(R.string.buydetail_yuer));
                        go(Balance.class);
                        MTA.trackEvent("income.balance", "\u4e8b\u4ef6\u540d\u79f0", "\u67e5\u770b\u4f59\u989d");
                    }
				}
			});
			TextView tvManqiTips = (TextView) findViewByIdViewStub(R.id.tv_manqi_tips);
			if("1".equals(prd_inst.getRenew())){
				tvManqiTips.setText(R.string.manqi_tips_repurchase);
			}else{
				tvManqiTips.setText(R.string.manqi_tips_normal);
			}
			findViewByIdViewStub(R.id.manqi_tips).setVisibility(View.VISIBLE);
		}else{
			findViewByIdViewStub(R.id.manqi_tips).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Looks up ids in the inflated renewal panel when it exists, otherwise in the activity layout.
	 * The feedback, balance and tip views must therefore exist under the same ids in whichever of
	 * the two is searched.
	 */
	private View findViewByIdViewStub(int id){
		View v = null;
		if(mViewStubLayout != null){
			v = mViewStubLayout.findViewById(id);
		}else{
			v = findViewById(id);
		}
		return v;
	}
	
	/**
	 * view的click事件
	 */
	private void initOnClick(int id) {
		View view = findViewById(id);
		if (view == null) {
			return;
		}
		switch (id) {
		case R.id.prd_name:
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        view.setTag(R.id.track_event_tag, getString(R.string.buydetail_name));
                        // The URL is passed through Util.addParamToPrdUrl; a null result leaves
                        // the tap without effect.
                        String prd_url = Util.addParamToPrdUrl(prd_inst.getPrd_url());
                        if (prd_url != null) {
                            startMyBrowser(null, prd_url,
                                    true, false, false);
                        }
                    }
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the record under TAG_PRD_INST, whose success rebuilds the whole screen through
	 * initView.
	 */
	private void initPrdRequest() {
		PrdInstReq prdReq = new PrdInstReq();
		prdReq.setPrd_inst_id(prd_inst_id);
        prdReq.setPrd_type(prd_type);
		prdReq.setCmd(HttpTagDispatch.HttpTag.GET_PRDINST_INFO);

		HttpDataRequest req = HttpReqFactory.getInstance().post(prdReq, this);
		prdLoader.loadData(2, req);
	}

	/**
	 * Sends the same request as initPrdRequest but under TAG_UPDATE_PRD_INST. Its response only
	 * replaces prd_inst and reruns initPrdStatus, without rebuilding the layout.
	 */
	private void updatePrdRequest() {
		PrdInstReq prdReq = new PrdInstReq();
		prdReq.setPrd_inst_id(prd_inst_id);
		prdReq.setPrd_type(prd_type);
		prdReq.setCmd(HttpTagDispatch.HttpTag.GET_PRDINST_INFO);

		HttpDataRequest req = HttpReqFactory.getInstance().post(prdReq, this);
		updatePrdLoader.loadData(2, req);
	}

    /**
     * Each call counts one attempt in count. onSuccessResult compares that against retry_times to
     * decide whether to poll again.
     */
    private  void getOrderRequest(){
        OrderReq orderReq = new OrderReq();
        orderReq.setCmd(HttpTagDispatch.HttpTag.GET_ORDER);
        orderReq.setOrder_id(order_id);

        HttpDataRequest req = HttpReqFactory.getInstance().post(orderReq, this);
        getOrderLoader.loadData(2, req);
        count++;
    }

	/**
	 * When set, the next onResume clears it before anything else, so the status refresh and home
	 * page refresh run once per return to the page.
	 */
	private boolean repurchaseClicked;
	private boolean statusRefreshed;
	@Override
	protected void onResume() {
	    super.onResume();
	    if(repurchaseClicked){
	    	repurchaseClicked = false;
	    	updatePrdRequest();
	    	refreshHomePage(this);
	    }
	}

	@Override
	protected void onBtnBack() {
        // Hands the record id back to the caller. isrenew is added only when a record is loaded,
        // set from renew being "1".
        Intent intent = new Intent();
        intent.putExtra("prd_inst_id", prd_inst_id);
        if (prd_inst != null) {
            intent.putExtra("isrenew", "1".equals(prd_inst.getRenew()));
        }
        setResult(Activity.RESULT_OK, intent);
		finish();
		// Swaps the exit animation for a slide out to the right; it follows finish so it applies
		// to this closing.
		overridePendingTransition(0, R.anim.out_from_right);
	}

	@Override
	protected void onErrorTips(String cmd, String code, String msg) {
		// Error tips from the repurchase loader are not shown; all other commands fall through to
		// the base handling.
		if (!cmd.equals(TAG_REPURCHASE)) {
			super.onErrorTips(cmd, code, msg);
		}
	}

	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode code, String msg) {
		super.onQueryError(loader, code, msg);
		// Each failure screen's retry button repeats the request that failed. For the order path,
		// count is reset to 0 first so polling gets its full set of attempts again. Failures of
		// the update loader get only the base handling.
		if (loader.getTag().equals(TAG_PRD_INST)) {
            loadingFailed(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        initPrdRequest();
                    }
                }
            });
        } else if(TAG_GET_ORDER_LOADER.equals(loader.getTag())){
            loadingFailed(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonClickControl.isFastDoubleClick()) {
                        initLoadingView();
                        count = 0;
                        getOrderRequest();
                    }
                }
            });
        }else if (loader.getTag().equals(TAG_USERINFO_LOADER)) {
            // A user info failure still opens Balance, with the name and identity from the record
            // when it is loaded and a cash balance of "0".
            if (mDialog != null) {
                mDialog.dismiss(); // 请求失败取消菊花
            }
            // 跳到余额
            Intent i = new Intent(IncomeInfoDetail.this, Balance.class);
            if (prd_inst != null) {
                i.putExtra("cust_name", (prd_inst.getName() != null) ? prd_inst.getName() : "");
                i.putExtra("identity_no", (prd_inst.getIdentity_no() != null) ? prd_inst.getIdentity_no() : "");
            }
            i.putExtra("cash_balance", "0");
            startActivity(i);
        }
	}

	@Override
	protected void onErrorResult(String cmd, final BaseHttpResponseData result) {
		super.onErrorResult(cmd, result);
		if (cmd.equals(TAG_PRD_INST)) {
		    
		} else if(cmd.equals(TAG_UPDATE_PRD_INST)){
			
		} else if(cmd.equals(TAG_GET_ORDER_LOADER)){
			
		}else if(cmd.equals(TAG_REPURCHASE)){

		}else if (cmd.equals(TAG_USERINFO_LOADER)) {

		}

	}

	@Override
	protected void onSuccessResult(String cmd, BaseHttpResponseData result) {
		super.onSuccessResult(cmd, result);
		if (cmd.equals(TAG_PRD_INST)) {
			// A reload started by the renewal panel may have left its dialog open, so the dialog
			// is closed before the screen is rebuilt.
			if(mPrdRenewLayout != null){
				mPrdRenewLayout.dialogDismiss();
			}
			if(result.getData() != null && 
					(result.getData() instanceof PrdInst)){
				prd_inst = (PrdInst) result.getData();
				initView();
			}else{
                // A response that carries no PrdInst is treated like a failed load and offers the
                // same retry.
                loadingFailed(new OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		if (!ButtonClickControl.isFastDoubleClick()) {
                			initLoadingView();
                			initPrdRequest();
                		}
                	}
                });
			}
		} else if(cmd.equals(TAG_UPDATE_PRD_INST)){
			if(result.getData() != null && 
					(result.getData() instanceof PrdInst)){
				prd_inst = (PrdInst) result.getData();
				initPrdStatus();
			}
		} else if (cmd.equals(TAG_GET_ORDER_LOADER)) {
			// The first order item's prd_inst_id replaces the field and starts the record fetch.
			// An order with no items, or with an empty id, falls through to the polling below.
			if(result.getData() != null &&
                    (result.getData() instanceof Order)) {
				Order order = (Order) result.getData();
                List<OrderItem> items = order.getOrd_items();

                if (items != null && items.size() > 0) {
                    prd_inst_id = items.get(0).getPrd_inst_id();

                    if (!TextUtils.isEmpty(prd_inst_id)) {
                        initPrdRequest();
                        return;
                    }

                }
			}
            // With retry_times at 3, the first request leaves count at 1. Counts 1, 2 and 3 each
            // pass the check and schedule another try one second later. When count reaches 4 the
            // check fails and the failure view appears, making four requests in all. Only
            // successful responses poll; a query error goes to onQueryError instead.
            if (count <= retry_times) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderRequest();
                    }
                }, 1000);
            } else {
                loadingFailed(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonClickControl.isFastDoubleClick()) {
                            initLoadingView();
                            count = 0;
                            getOrderRequest();
                        }
                    }
                });
            }

        } else if (cmd.equals(TAG_USERINFO_LOADER)) {
            if (mDialog != null) {
                mDialog.dismiss(); // 取消菊花
            }
            // The balance screen receives the user's name, identity and cash balance, with null
            // fields sent as empty strings.
            if (result.getData() != null
                    && (result.getData() instanceof ResUserInfoPojo)) {
                ResUserInfoPojo res_user_info = (ResUserInfoPojo) result.getData();
                String cust_name = res_user_info.getUser_name();
                String identity_no = res_user_info.getIdentity();
                String cash_balance = res_user_info.getCash_balance();
                // 跳到余额
                Intent i = new Intent(IncomeInfoDetail.this, Balance.class);
                i.putExtra("cust_name", (cust_name != null) ? cust_name : "");
                i.putExtra("identity_no", (identity_no != null) ? identity_no : "");
                i.putExtra("cash_balance", (cash_balance != null) ? cash_balance : "");
                startActivity(i);
            }
        } 
	}
    /**
     * The highest attempt count that still allows another order poll; see the trace in
     * onSuccessResult.
     */
    private int retry_times = 3;
    /**
     * Order requests sent since the last reset. It starts at 0 and is raised by getOrderRequest.
     */
    private int count = 0;
	@Override
	public void onQueryComplete(BaseDataLoader loader, boolean hasNew) {
		super.onQueryComplete(loader, hasNew);		
	}

	/**
	 * Called by PrdRenewLayout after a renewal. It reloads under TAG_PRD_INST, so the panel's
	 * dialog is closed and the whole screen is rebuilt from the new record.
	 */
	@Override
	public void renewSuccess() {
		initPrdRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
