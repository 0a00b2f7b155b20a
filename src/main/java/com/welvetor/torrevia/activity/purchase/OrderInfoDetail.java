/*
 * Loads one order by the "order_id" intent extra, shows it, and lets the user pay or cancel an
 * order that is not front-paid. onCreate sends a GET_ORDER request through getOrderLoader, after a
 * one-second delay if the caller asks for one. Replies come back by loader tag into
 * onSuccessResult or onErrorResult. A valid Order is stored in the order field before initView
 * builds the screen from it. The first order item is kept in item and drives the product name,
 * card row, invoice row and payment hand-off. Cancelling posts ORDER_CANCEL through
 * orderCancelLoader behind a progress dialog; on success the screen closes and a local refresh
 * broadcast is sent.
 */
package com.welvetor.torrevia.activity.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.BaseActivity;
import com.welvetor.torrevia.http.HttpEngine;
import com.welvetor.torrevia.http.HttpTagDispatch;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.entity.BaseDataLoader;
import com.welvetor.torrevia.entity.CacheDataLoader;
import com.welvetor.torrevia.entity.pojo.Account;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.OrderItem;
import com.welvetor.torrevia.entity.pojo.ProductPojo;
import com.welvetor.torrevia.entity.req.OrderReq;
import com.welvetor.torrevia.utils.ButtonClickControl;
import com.welvetor.torrevia.utils.SLog;
import com.welvetor.torrevia.utils.SensetiveInfoUtils;
import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.utils.Util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderInfoDetail extends BaseActivity {

	public static final String TAG_ORDER_CANCEL = "order_cancel";

	/**
	 * Used both as the loader's name and to tell its replies apart in the result callbacks.
	 */
	private final String TAG_GET_ORDER_LOADER = "get_order";
	
    private CacheDataLoader getOrderLoader = new CacheDataLoader(TAG_GET_ORDER_LOADER, this);
    
    private CacheDataLoader orderCancelLoader = new CacheDataLoader(TAG_ORDER_CANCEL, this);
	
	private String order_id;
	private Order  order;
	
	/**
	 * Stays empty when the order has no first item, which sends initView down the branch that
	 * hides the card panel.
	 */
	private String prd_type = ""; //产品类型，是否是油卡
	/**
	 * First entry of the order's item list, or null when the list is null or empty; the product
	 * link and the pay hand-off both read it.
	 */
	private OrderItem item;

	/**
	 * Set only while a cancel request runs; the cancel success, cancel error and query error paths
	 * each dismiss it.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		order_id = getIntent().getStringExtra("order_id");
		initLoadingView();

		// Without an order id nothing is requested, and the failure view is shown with no retry
		// listener.
		if(!TextUtils.isEmpty(order_id))
		{
		    //如果需要延时，1s后再查询订单
		    boolean delay = getIntent().getBooleanExtra("delay", false);
		    // The caller can ask for the query to wait one second; the request is posted on
		    // mHandler.
		    if(delay){
		        mHandler.postDelayed(new Runnable() {
		            
		            @Override
		            public void run() {
		                getOrderRequest();
		            }
		        }, 1000);
		    }else
		    {
		        getOrderRequest();
		    }
		}else{
			loadingFailed(null);
		}
	}
	
	/**
	 * Call only after order has been set from a successful reply, because order is read here
	 * without a null check. The layout is set here rather than in onCreate, so the loading view
	 * stays up until data arrives.
	 */
	private void initView()
	{
		setContentView(R.layout.activity_order_detail);
			
		// SDK_INT < 8 时使用带边框的背景
		if (Build.VERSION.SDK_INT < 8) {
			findViewById(R.id.detail_pannel1)
					.setBackgroundResource(R.drawable.normal_border_deep);
			findViewById(R.id.detail_pannel3)
					.setBackgroundResource(R.drawable.normal_border_deep);
		}
		
		//只取第一个产品数据
		List<OrderItem> list = order.getOrd_items();
		if(list!=null&&list.size()>0){
			item = list.get(0);
			if(item!=null){
				prd_type = item.getPrd_type();
			}
		}
		String prd_name_text = "";
		
		//油卡产品只显示产品名称的第一行，其他产品显示完整名称
		if("1".equals(prd_type)){
			// For type "1" the name is cut at the first CRLF, so "A\r\nB" shows "A"; other types
			// show the full name, or an empty string when there is no item.
			if(item!=null){
				prd_name_text = item.getPrd_name();
				int index = prd_name_text.indexOf("\r\n");
				if(index!=-1)
					prd_name_text = prd_name_text.substring(0, index);
			}
			initItem(R.id.prd_name, getResources().getText(R.string.purchase_prd_name), prd_name_text);
		}else{
			prd_name_text = item!=null?item.getPrd_name():"";
			initItem(R.id.prd_name, getResources().getText(R.string.purchase_prd_name), prd_name_text);
		}
		initOnClick(R.id.prd_name);
		
		// 申购金额
		String total_amount = order.getTotal_amount();
		// An empty total shows "0"; otherwise the value goes through StringUtil.fen2yuan before
		// the currency unit string is appended.
		String total_amount_text = TextUtils.isEmpty(total_amount) ? "0" : StringUtil.fen2yuan(total_amount);
		initItem(R.id.purchase_number, getResources().getText(R.string.label_pay_amount), total_amount_text + getResources().getString(R.string.monetary_unit));
		
		// 申购日期
		String pay_time_text = order.getPay_time();
		initItem(R.id.place_order_date,
		        getResources().getText(R.string.purchase_date), pay_time_text);

		// Only type "1" fills the card and invoice rows; every other type, "2" included, hides the
		// whole card panel.
		if("1".equals(prd_type)){
			//油卡绑定信息
			String card_no = "";
			
			if(item!=null)
				card_no = item.getCard_no();
			
			// An empty card number shows the not-bound text in place of a formatted card string.
			if (TextUtils.isEmpty(card_no)) {
				initItem(R.id.binded_card_info, getResources().getText(
						R.string.petrol_card), getResources().getText(
						R.string.not_bind_card_in_detail));
				
			} else {
				
				String item_name = "";
				if(item!=null)
					item_name = item.getName();
				
				String carNo = SensetiveInfoUtils.getGasCardStr(
						item.getGas_type(), card_no, item_name);
				
				initItem(R.id.binded_card_info, getResources().getText(
						R.string.petrol_card), carNo);
				
			}
			
			// 油卡是否选择开发票
			String is_invoice = order.getInvoiced();
			// Any invoiced value other than "1", null included, shows the invoiced0 text.
			if ("1".equals(is_invoice)) {
                initItem(R.id.need_invoice, getResources().getText(
                        R.string.invoice_name), getResources().getText(
                        R.string.invoiced1));
            } else {
                initItem(R.id.need_invoice, getResources().getText(
                        R.string.invoice_name), getResources().getText(
                        R.string.invoiced0));
            }
			
		}else if("2".equals(prd_type)){
			View card_info = findViewById(R.id.card_info_pannel);
			if (card_info != null) {
				card_info.setVisibility(View.GONE);
			}
			
		}else{
			View card_info = findViewById(R.id.card_info_pannel);
			if (card_info != null) {
				card_info.setVisibility(View.GONE);
			}
		}
		
		// 抵用券
		String acc_amount = order.getAcc_amount();
		String coupon_name = order.getCoupon_name();
		String coupon_amount = order.getCoupon_amount();
		// With no coupon name and a balance that is empty or "0", both the coupon and balance rows
		// and their separator lines are hidden together. Otherwise each row is decided on its own
		// below.
		if(TextUtils.isEmpty(coupon_name)&&(TextUtils.isEmpty(acc_amount)||acc_amount.equals("0"))){
			View coupons1 = findViewById(R.id.coupons_info);
			if (coupons1 != null) {
				coupons1.setVisibility(View.GONE);
			}
			View coupons2 = findViewById(R.id.line);
			if (coupons2 != null) {
				coupons2.setVisibility(View.GONE);
			}
			//使用余额
			View coupons3 = findViewById(R.id.balance_info);
			if (coupons3 != null) {
				coupons3.setVisibility(View.GONE);
			}
			View coupons4 = findViewById(R.id.line2);
			if (coupons4 != null) {
				coupons4.setVisibility(View.GONE);
			}
			
		}else{
			// The coupon row needs both a name and an amount, though only the name is displayed.
			if(TextUtils.isEmpty(coupon_name)||TextUtils.isEmpty(coupon_amount)){
				View coupons1 = findViewById(R.id.coupons_info);
				if (coupons1 != null) {
					coupons1.setVisibility(View.GONE);
				}
				View coupons2 = findViewById(R.id.line);
				if (coupons2 != null) {
					coupons2.setVisibility(View.GONE);
				}
			}else
				initItem(R.id.coupons_info, getResources().getText(
		        R.string.use_coupons_title), coupon_name);
			
			// A balance of "0" is treated like an empty one, and the row and its line are hidden.
			if(TextUtils.isEmpty(acc_amount)||acc_amount.equals("0")){
				View coupons3 = findViewById(R.id.balance_info);
				if (coupons3 != null) {
					coupons3.setVisibility(View.GONE);
				}
				View coupons4 = findViewById(R.id.line2);
				if (coupons4 != null) {
					coupons4.setVisibility(View.GONE);
				}
				
			}else{
				String acc_amount_text = "";
				acc_amount_text = StringUtil.fen2yuan(acc_amount);
				initItem(R.id.balance_info, getResources().getText(
						R.string.use_balance), acc_amount_text + getResources().getString(R.string.monetary_unit));
			}
			
		}
		
		//共付金额
		String pay_amount_text = order.getPay_amount();
		// Uses the same rule as the total: an empty value shows "0".
		pay_amount_text = TextUtils.isEmpty(pay_amount_text) ? "0" : StringUtil.fen2yuan(pay_amount_text);
		initItem(R.id.pay_amount, getResources().getText(
		        R.string.pay_no), pay_amount_text + getResources().getString(R.string.monetary_unit));
		
		//如果是前置支付："1"是，"0"否
		String front_paid = order.getFront_paid();
		
		// Front-paid orders ("1") show only the tips panel; any other value shows the expiry tip
		// and the pay and cancel buttons.
		if("1".equals(front_paid)){
			
			findViewById(R.id.tips_pannel).setVisibility(View.VISIBLE);
			findViewById(R.id.out_of_time_ll).setVisibility(View.GONE);
			findViewById(R.id.btn_pannel).setVisibility(View.GONE);
			
		}else{
			
			findViewById(R.id.tips_pannel).setVisibility(View.GONE);
			findViewById(R.id.out_of_time_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_pannel).setVisibility(View.VISIBLE);
			
			Button payment_immediately = (Button) findViewById(R.id.btn_payment_immediately);
			payment_immediately.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// isFastDoubleClick filters repeated taps so that a burst of taps starts one
					// payment screen.
					if (!ButtonClickControl.isFastDoubleClick()) {
						Intent intent = new Intent(OrderInfoDetail.this,
								PayMethodChooser.class);

						// 将订单及产品信息传递给支付方式选择页
						intent.putExtra("order_id", order.getOrder_id());
						intent.putExtra("pay_amount", order.getPay_amount());
						// The product pojo and account are built from item, and the quantity falls
						// back to "0" when there is no item.
						intent.putExtra("prd_selected", (Serializable) buildProductPojo());
						intent.putExtra("account_info", buildAccount());
						String purchase_number = "0";
						if(item!=null)
							purchase_number = item.getNum();
						intent.putExtra("purchase_number", purchase_number);

						startActivity(intent);

					}
				}
			});

			Button cancel_payment = (Button) findViewById(R.id.btn_payment_cancel);
			cancel_payment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancelling is offered only behind a yes/no dialog, and only when an order id
					// exists.
					if (!ButtonClickControl.isFastDoubleClick() && !TextUtils.isEmpty(order_id)) {

						showYesNoCustomDialog(
								getResources().getString(
										R.string.confirm_payment_cancel),
								getResources().getString(R.string.noBtn), null,
								getResources().getString(R.string.yesBtn),
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										orderCancelRequest(order_id);
									}
								});
					}
				}
			});
			
			//计算超时时间
			long h =0,m=0;
			try {
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date expire_date = sf.parse(order.getExpire_at());
				
				Date now_date = new Date();
				
				long now_ms = now_date.getTime();
				long expire_at_ms = expire_date.getTime();
				// Whole hours and leftover minutes come from integer division. For example,
				// 9,300,000 ms left gives h = 2 and m = (9,300,000 - 7,200,000) / 60,000 = 35.
				h = (expire_at_ms - now_ms)/1000/60/60;
				m = (expire_at_ms - now_ms - h*60*60*1000)/1000/60;
				
				
				SLog.e("h = " + h);
				SLog.e("m = " + m);
			} catch (Exception e) {
				// A failed parse of expire_at, such as another format or a null string, shows zero
				// hours and zero minutes.
				h = 0;
				m = 0;
			}
			
			String tip_start = getResources().getString(R.string.order_out_of_date_tip_start);
			String tip_end = getResources().getString(R.string.order_out_of_date_tip_end);

			String hour = getResources().getString(R.string.order_out_of_date_hour);
			String minute = getResources().getString(R.string.order_out_of_date_mini);
			
			StringBuffer sb = new StringBuffer(tip_start);
			// Hours are left out when h is not positive, so 35 minutes left reads as tip_start +
			// "35" + minute + tip_end.
			if(h>0){
				sb.append(h);
				sb.append(hour);
			}
			
			sb.append(m).append(minute);
			sb.append(tip_end);
			
			((TextView)findViewById(R.id.tv_order_out_date_tip)).setText(sb.toString());
		}

	}

	private void initOnClick(int id) {
		View v = findViewById(id);
		if (v != null) {
			// Only the product name row gets a listener; any other id gets none.
			switch (id) {
			case R.id.prd_name:
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!ButtonClickControl.isFastDoubleClick()) {
							// The item's URL, or null without an item, goes through
							// Util.addParamToPrdUrl, and the browser opens only when the result is
							// non-empty.
							String prd_url = Util.addParamToPrdUrl(item!=null ? item.getPrd_url() : null);
								
								if(!TextUtils.isEmpty(prd_url)){
									startMyBrowser(null,
											prd_url, true, false, false);
								}
						}
					}
				});
				break;
			}
		}
	}
	
    private void orderCancelRequest(String order_id) {
        OrderReq request = new OrderReq();
        request.setCmd(HttpTagDispatch.HttpTag.ORDER_CANCEL);
        request.setOrder_id(order_id);
        
        HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(
                request, this);

        // Both requests in this class pass 2 as the first loadData argument.
        orderCancelLoader.loadData(2, dataRequest);
        // Kept in mDialog so the result and error callbacks can dismiss it.
        mDialog = showProgressDialog(true, false, null);
    }
	
	private void getOrderRequest(){
		
	    OrderReq request = new OrderReq();
        request.setCmd(HttpTagDispatch.HttpTag.GET_ORDER);
        request.setOrder_id(this.order_id);
       
        HttpDataRequest dataRequest = HttpReqFactory.getInstance().post(request, this);

        this.getOrderLoader.loadData(2, dataRequest);
	}
	
	@Override
	protected void onErrorTips(String Tag, String errorCode, String msgResult)
	{
		// Base-class error tips are shown only for the order query; cancel errors are reported
		// through orderCancelFailed instead.
		if (TAG_GET_ORDER_LOADER.equals(Tag)) {
			super.onErrorTips(Tag, errorCode, msgResult);
		}
	}
	
	@Override
	public void onQueryError(BaseDataLoader loader, HttpEngine.HttpCode error,
			String exceptionMsg) {
		// The cancel progress dialog is also closed here, so a failed query does not leave it
		// showing.
		super.onQueryError(loader, error, exceptionMsg);
		if (mDialog != null)
			mDialog.dismiss();
	}
	
    @Override
    protected void onErrorResult(String failTag, BaseHttpResponseData data) {
        super.onErrorResult(failTag, data);

        // A failed order query shows the failure view with a retry action that restores the
        // loading view and sends the request again.
        if (TAG_GET_ORDER_LOADER.equals(failTag)) {
        	loadingFailed(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!ButtonClickControl.isFastDoubleClick()) {
						initLoadingView();
						getOrderRequest();
					}
				}
			});
		} else if(failTag.equals(TAG_ORDER_CANCEL)){
		    
			// A failed cancel dismisses the dialog and then shows the server's message in a toast.
			if (mDialog != null)
				mDialog.dismiss();
			
			orderCancelFailed(data.getCode(), data.getMsg());
		}
    }
    
    @Override
    protected void onSuccessResult(String tag, BaseHttpResponseData data) {
    	super.onSuccessResult(tag, data);
        if (TAG_GET_ORDER_LOADER.equals(tag)) {
        	// A reply with no data, or with data that is not an Order, is handled like a failure,
        	// with the same retry action as onErrorResult.
        	if (data.getData() == null
        			|| data.getData() instanceof Order == false) {
        		loadingFailed(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					if (!ButtonClickControl.isFastDoubleClick()) {
    						initLoadingView();
    						getOrderRequest();
    					}
    				}
    			});
        		return;
        	} else {
				// order is reset and then set from the reply before initView, which reads it.
				this.order = null;
				if ((data.getData() instanceof Order)) {
					this.order = (Order) data.getData();
				}
				
				initView();
        	}
        }else if(tag.equals(TAG_ORDER_CANCEL)){
        	if (mDialog != null)
				mDialog.dismiss();
        	
			//取消成功
			Toast.makeText(this, R.string.payment_cancel_success, Toast.LENGTH_SHORT).show();
			// On a successful cancel the screen closes with a slide-out animation, then a local
			// broadcast tells listeners to refresh.
			this.finish();
			OrderInfoDetail.this.overridePendingTransition(0, R.anim.out_from_right);
			
			sendRefreshBroadcast();

        }
    }
    
    
    @Override
    public void onQueryComplete(BaseDataLoader loader, boolean isFromCache) {
        
    	super.onQueryComplete(loader, isFromCache);
    }
	
	 private void orderCancelFailed(String code, String msg) {
			// msg若不为空,则显示msg
			msg = (!TextUtils.isEmpty(msg)) ? msg : getResources().getString(R.string.payment_cancel_failed);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			
	 }
	 
	 private void sendRefreshBroadcast() {
			// Sent through LocalBroadcastManager, so only receivers registered in this app's
			// process for this action get it.
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("jyb.main.REFRESH"));
	}
	 
	/**
	 * With no item, an empty ProductPojo is still returned, so the pay screen gets a non-null
	 * object.
	 */
	private ProductPojo buildProductPojo(){
		ProductPojo productPojo = new ProductPojo();
		if(item!=null){
			productPojo.setPrd_id(item.getPrd_id());
			productPojo.setPrd_name(item.getPrd_name());
			productPojo.setPrd_type(item.getPrd_type());
		}
		
		return productPojo;
	}
	 
	/**
	 * Copies only the identity number; without an item the account stays empty.
	 */
	private Account buildAccount(){
		Account account = new Account();
		
		if(item!=null)
			account.setIdentity_no(item.getIdentity_no());
		
		return account;
	}

}
