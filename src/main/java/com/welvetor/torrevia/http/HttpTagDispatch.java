/*
 * Turns a server response envelope into a typed payload, choosing the type from the tag of the
 * request that produced it. The legacy entry parses raw JSON text into a BaseHttpResponseData and
 * rewrites any non-string data back into JSON text. It then copies the legacy command's context
 * and tag into a typed HttpDataRequest and calls the typed entry. The typed entry skips two
 * response codes and then switches on the HttpTag: most tags replace the data with a Gson-built
 * object or list, or with an empty default when data is missing; some leave it untouched, and a
 * tag with no case label throws. HttpTag pairs each constant with a code string, which toString
 * returns and fromString looks up.
 */
package com.welvetor.torrevia.http;

import android.text.TextUtils;

import cn.udesk.model.RobotMsgModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.entity.item.AccountDataWrapper;
import com.welvetor.torrevia.entity.item.HomeDataWrapper;
import com.welvetor.torrevia.entity.item.HomeFunctionItem;
import com.welvetor.torrevia.entity.item.HomeModule;
import com.welvetor.torrevia.entity.item.ModulesDataWrapper;
import com.welvetor.torrevia.entity.item.MyPropertyData;
import com.welvetor.torrevia.entity.item.MyTodoData;
import com.welvetor.torrevia.entity.pojo.AccountBalance;
import com.welvetor.torrevia.entity.pojo.AccountGas;
import com.welvetor.torrevia.entity.pojo.AccountIncome;
import com.welvetor.torrevia.entity.pojo.AliIMRes;
import com.welvetor.torrevia.entity.pojo.AliPayRes;
import com.welvetor.torrevia.entity.pojo.AllPayMethod;
import com.welvetor.torrevia.entity.pojo.BadgeRes;
import com.welvetor.torrevia.entity.pojo.BaiduWallet;
import com.welvetor.torrevia.entity.pojo.BalanceRechargeDesc;
import com.welvetor.torrevia.entity.pojo.BankCardInfo;
import com.welvetor.torrevia.entity.pojo.BankCardListWrapper;
import com.welvetor.torrevia.entity.pojo.BankCheckRes;
import com.welvetor.torrevia.entity.pojo.BankLimitInfo;
import com.welvetor.torrevia.entity.pojo.BaseHttpResponseData;
import com.welvetor.torrevia.entity.pojo.BindCardEntity;
import com.welvetor.torrevia.entity.pojo.BindCardPromiseResponse;
import com.welvetor.torrevia.entity.pojo.CardAccount;
import com.welvetor.torrevia.entity.pojo.ChangeRechargeDescRes;
import com.welvetor.torrevia.entity.pojo.ChangeWithdrawRes;
import com.welvetor.torrevia.entity.pojo.CheckBankCardRes;
import com.welvetor.torrevia.entity.pojo.CheckCardResponseEntity;
import com.welvetor.torrevia.entity.pojo.CheckTradePassRes;
import com.welvetor.torrevia.entity.pojo.CommonBankInfo;
import com.welvetor.torrevia.entity.pojo.ContinueBuyResponseEntity;
import com.welvetor.torrevia.entity.pojo.CreditStatus;
import com.welvetor.torrevia.entity.pojo.CreditSubmitRes;
import com.welvetor.torrevia.entity.pojo.CustomerChildQuestion;
import com.welvetor.torrevia.entity.pojo.CustomerPojo;
import com.welvetor.torrevia.entity.pojo.CustomerServicePojo;
import com.welvetor.torrevia.entity.pojo.Debit;
import com.welvetor.torrevia.entity.pojo.DebitWrapper;
import com.welvetor.torrevia.entity.pojo.DeviceInfoRes;
import com.welvetor.torrevia.entity.pojo.ExpireOperation;
import com.welvetor.torrevia.entity.pojo.FreeMallClassRes;
import com.welvetor.torrevia.entity.pojo.GasCardRes;
import com.welvetor.torrevia.entity.pojo.IdCardRes;
import com.welvetor.torrevia.entity.pojo.ImgRes;
import com.welvetor.torrevia.entity.pojo.Income;
import com.welvetor.torrevia.entity.pojo.JDPayRes;
import com.welvetor.torrevia.entity.pojo.LoanInstInfo;
import com.welvetor.torrevia.entity.pojo.LoanRecord;
import com.welvetor.torrevia.entity.pojo.MarkStatusResponse;
import com.welvetor.torrevia.entity.pojo.MsgNumRes;
import com.welvetor.torrevia.entity.pojo.MyBalanceData;
import com.welvetor.torrevia.entity.pojo.NoticeEntity;
import com.welvetor.torrevia.entity.pojo.NoticeItem;
import com.welvetor.torrevia.entity.pojo.OilCardRechargeEntity;
import com.welvetor.torrevia.entity.pojo.Order;
import com.welvetor.torrevia.entity.pojo.PCPayResult;
import com.welvetor.torrevia.entity.pojo.PackageRes;
import com.welvetor.torrevia.entity.pojo.PayRes;
import com.welvetor.torrevia.entity.pojo.PayResUrl;
import com.welvetor.torrevia.entity.pojo.PayResultStatus;
import com.welvetor.torrevia.entity.pojo.PetrolPrdWrapper;
import com.welvetor.torrevia.entity.pojo.PetrolRecords;
import com.welvetor.torrevia.entity.pojo.PrdInfo;
import com.welvetor.torrevia.entity.pojo.PrdInst;
import com.welvetor.torrevia.entity.pojo.PrdInstBill;
import com.welvetor.torrevia.entity.pojo.PurchaseCount;
import com.welvetor.torrevia.entity.pojo.PushMsgWrapper;
import com.welvetor.torrevia.entity.pojo.QQPayRes;
import com.welvetor.torrevia.entity.pojo.RechargeRes;
import com.welvetor.torrevia.entity.pojo.ReclaimPlan;
import com.welvetor.torrevia.entity.pojo.RedPackageForOilList;
import com.welvetor.torrevia.entity.pojo.RepayDetailItem;
import com.welvetor.torrevia.entity.pojo.RequestYeePayRes;
import com.welvetor.torrevia.entity.pojo.ResPrdInstsPojo;
import com.welvetor.torrevia.entity.pojo.ResUserIdentityInfo;
import com.welvetor.torrevia.entity.pojo.ResUserInfoPojo;
import com.welvetor.torrevia.entity.pojo.ResVersionPojo;
import com.welvetor.torrevia.entity.pojo.SetIdRes;
import com.welvetor.torrevia.entity.pojo.SmsResponse;
import com.welvetor.torrevia.entity.pojo.StoreResponse;
import com.welvetor.torrevia.entity.pojo.TransferPayConfirmRes;
import com.welvetor.torrevia.entity.pojo.TxLogRes;
import com.welvetor.torrevia.entity.pojo.UnionPayData;
import com.welvetor.torrevia.entity.pojo.UploadSignEntity;
import com.welvetor.torrevia.entity.pojo.VerifyRegisterResp;
import com.welvetor.torrevia.entity.pojo.WithdrawCityCode;
import com.welvetor.torrevia.entity.pojo.YeePayValidateRes;
import com.welvetor.torrevia.entity.pojo.order.ResCreateOrder;
import com.welvetor.torrevia.entity.pojo.risk.ValidateActionRes;
import com.welvetor.torrevia.entity.pojo.risk.ValidateResultRes;
import com.welvetor.torrevia.entity.pojo.trusteeship.PABankRes;
import com.welvetor.torrevia.entity.pojo.trusteeship.PABankSMSCodeRes;
import com.welvetor.torrevia.entity.pojo.trusteeship.PingAnCommonRes;
import com.welvetor.torrevia.entity.pojo.trusteeship.TrusteeshipProtocol;
import com.welvetor.torrevia.entity.pojo.trusteeship.TrustshipRegisterPreRes;
import com.welvetor.torrevia.entity.pojo.trusteeship.XWBankRes;
import com.welvetor.torrevia.entity.pojo.trusteeship.AuthLogsRes;
import com.welvetor.torrevia.http.request.HttpDataRequest;
import com.welvetor.torrevia.module.mvp.model.ChargeDetailResp;
import com.welvetor.torrevia.module.mvp.model.IncomeCalcRes;
import com.welvetor.torrevia.module.mvp.model.MyLoanData;
import com.welvetor.torrevia.module.mvp.model.QuestionDetailResp;
import com.welvetor.torrevia.module.mvp.model.RelativeFaqResp;
import com.welvetor.torrevia.module.mvp.model.WithdrawDetailResp;
import com.welvetor.ubc.bean.UBCStrategy;
import com.welvetor.ubc.bean.response.EventRes;
import com.welvetor.ubc.bean.response.PushEventRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * dispatch http request responseData
 * 
 */
public class HttpTagDispatch {

    /**
     * The legacy stack's entry (task.HttpDataDownloadPool): reads the envelope from the already
     * decoded JSON text and runs the same typed dispatch for the command's tag. Returns null when
     * the text is no envelope.
     */
    public static BaseHttpResponseData dispatch(com.welvetor.torrevia.command.HttpDataRequest request,
            String json) {
        // A new Gson with default settings is built on every call, so fields map by their declared
        // names and no custom adapters apply. The same instance parses the envelope and also
        // writes the data back to text below.
        Gson gson = new Gson();
        // Gson yields null for null or empty text, and the check below turns that into a null
        // result. Text that is not well-formed JSON makes Gson throw its JsonSyntaxException,
        // which propagates to the caller instead of producing null.
        BaseHttpResponseData responseData = gson.fromJson(json, BaseHttpResponseData.class);
        if (responseData == null) {
            return null;
        }
        // The typed dispatch reads data through toString() and parses that text again. Any value
        // Gson has already built for data, such as an object, array or number, must therefore be
        // written back as JSON text first, because the toString() of such a value is not JSON in
        // general. A value that is already a String is kept, so data sent as a JSON-encoded string
        // is parsed from its contents later.
        if (responseData.getData() != null && !(responseData.getData() instanceof String)) {
            // Example: if the envelope's data is the object {"k":"v"}, toJson writes the text
            // {"k":"v"} back into the slot, and the typed switch can parse that into the tag's
            // type. Null data is left null, so the typed switch takes its empty-data branch for
            // it.
            responseData.setData(gson.toJson(responseData.getData()));
        }
        // Only the context and the tag are copied. The typed dispatch reads nothing from its
        // request except the tag, so no other setting of the legacy command affects how the data
        // is parsed.
        HttpDataRequest typedRequest = new HttpDataRequest();
        typedRequest.setContext(request.getContext());
        typedRequest.setTag(request.getTag());
        // The typed dispatch returns the same envelope instance with its data replaced in place,
        // so the result is never a copy. For a tag with no case label, the
        // IllegalArgumentException thrown there passes straight through to this method's caller.
        return dispatch(typedRequest, responseData);
    }

    /**
     * Rewrites the data of responseData in place and returns the same instance. The data must be
     * null, an empty string, or text whose toString() is the JSON itself; the legacy entry above
     * ensures this by re-serializing non-strings. Neither responseData nor the request's tag may
     * be null: getCode() is called on the envelope directly, and a switch on a null enum throws
     * NullPointerException. A null code matches neither skip value, so such a response is still
     * parsed.
     */
    public static BaseHttpResponseData dispatch(HttpDataRequest request,
    		BaseHttpResponseData responseData) {

		// responses with these codes are passed through without parsing
		if(!"10000021".equals(responseData.getCode())
				&& !"10200018".equals(responseData.getCode())){
    		// Gson is created only when parsing will happen. A response carrying either skip code
    		// returns with its data exactly as received, and its tag is never checked, so even a
    		// tag with no case label does not throw for it.
    		Gson gson = new Gson();
    		// The branch depends only on the request tag, not on anything in the response. Tags
    		// whose payloads share a type are grouped under one body. Each parsing branch follows
    		// one pattern: null data, or data whose text is empty, becomes an empty default;
    		// otherwise the text goes to Gson, and any parse error propagates out of this method.
    		switch (request.getTag()) {
    		// MY_CARD yields a List of CardAccount. When data is null or "", the caller gets an
    		// empty ArrayList instead of null, so code reading this tag can iterate the result
    		// without a null check.
    		case MY_CARD:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<CardAccount>());
    			} else {
    				String result = responseData.getData().toString();
    				// The anonymous TypeToken subclass keeps the element type that Java erases
    				// from generics, so Gson builds CardAccount elements instead of generic maps.
    				// A JSON object where an array is expected makes Gson throw.
    				Type type = new TypeToken<List<CardAccount>>(){}.getType();
    				List<CardAccount> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// CARD_INFO parses a single CardAccount, not a list, so its data must be a JSON
    		// object. An empty payload becomes a CardAccount from the no-argument constructor,
    		// holding whatever defaults that class sets.
    		case CARD_INFO:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new CardAccount());
    			} else {
    				String result = responseData.getData().toString();
    				CardAccount item = gson.fromJson(result, CardAccount.class);
    				responseData.setData(item);
    			}
    			break;
    		// RENEW_NEW_ORDER_ID and GET_PRDINST_INFO fall through to one body, so both produce a
    		// PrdInst. Giving one of these tags a different type means splitting the two labels.
    		case RENEW_NEW_ORDER_ID:
    		case GET_PRDINST_INFO:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PrdInst());
    			} else {
    				String result = responseData.getData().toString();
    				PrdInst prd = gson.fromJson(result, PrdInst.class);
    				responseData.setData(prd);
    			}
    			break;
    		// The logged-in and not-logged-in product queries both parse into PackageRes, so code
    		// handling either tag casts the data the same way.
    		case GET_PRDS:
    		case GET_PRDS_NOTLOGIN:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PackageRes());
    			} else {
    				String result = responseData.getData().toString();
    				PackageRes item = gson.fromJson(result, PackageRes.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_ORDER expects one order object, while GET_ORDER_LIST just below expects an array
    		// of the same Order type. Sending the other shape for either tag makes Gson throw.
    		case GET_ORDER:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new Order());
    			} else {
    				String result = responseData.getData().toString();
    				Order mOrderRes = gson.fromJson(result, Order.class);
    				responseData.setData(mOrderRes);
    			}
    			break;
    		// An empty or null order list becomes an empty ArrayList of Order, so the caller sees
    		// zero orders rather than a missing value.
    		case GET_ORDER_LIST:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<Order>());
    			} else {
    				String result = responseData.getData().toString();
    				Type type = new TypeToken<List<Order>>(){}.getType();
    				List<Order> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// This branch tests for emptiness with TextUtils.isEmpty and reads the text with
    		// String.valueOf. Once the null check has passed, both behave exactly like the
    		// "".equals and toString() forms used elsewhere, so the two styles select the same
    		// cases.
    		case GET_LASTEST_VERSION:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new ResVersionPojo());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ResVersionPojo pojo = gson.fromJson(result, ResVersionPojo.class);
    				responseData.setData(pojo);
    			}
    			break;
    		// GET_PRD_INSTS expects a JSON array and yields a List of ResPrdInstsPojo, or an empty
    		// list when data is missing.
    		case GET_PRD_INSTS:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<ResPrdInstsPojo>());
    			} else {
    				String result = responseData.getData().toString();
    				Type type = new TypeToken<List<ResPrdInstsPojo>>(){}.getType();
    				List<ResPrdInstsPojo> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// CREATE_ORDER parses a ResCreateOrder. A missing payload still gives the caller an
    		// object, which looks the same as one parsed from an empty JSON object {}.
    		case CREATE_ORDER:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ResCreateOrder());
    			} else {
    				String result = responseData.getData().toString();
    				ResCreateOrder item = gson.fromJson(result, ResCreateOrder.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_MY_BALANCE yields a MyBalanceData object, or a default instance when data is
    		// missing, so its data is never null after this branch.
    		case GET_MY_BALANCE:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new MyBalanceData());
    			} else {
    				String result = responseData.getData().toString();
    				MyBalanceData item = gson.fromJson(result, MyBalanceData.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_USER_INFO yields one ResUserInfoPojo. The data must be a JSON object, because an
    		// array makes Gson throw for this class target.
    		case GET_USER_INFO:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ResUserInfoPojo());
    			} else {
    				String result = responseData.getData().toString();
    				ResUserInfoPojo item = gson.fromJson(result, ResUserInfoPojo.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_PRD_INST_LOGS parses into a PrdInstBill object, not a bare list. Any log entries
    		// must therefore sit inside that object's JSON rather than forming a top-level array.
    		case GET_PRD_INST_LOGS:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PrdInstBill());
    			} else {
    				String result = responseData.getData().toString();
    				PrdInstBill item = gson.fromJson(result, PrdInstBill.class);
    				responseData.setData(item);
    			}
    			break;
    		// The dictionary is read as a list of LinkedHashMap, so each entry keeps its keys in
    		// the order they appear in the JSON. A nested object or array as a value makes Gson
    		// throw, because each value is bound to String.
    		case GET_SYS_DICT:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<LinkedHashMap<String, String>>());
    			} else {
    				String result = responseData.getData().toString();
    				Type type = new TypeToken<List<LinkedHashMap<String, String>>>(){}.getType();
    				List<LinkedHashMap<String, String>> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// GET_PAY_METHOD parses into a single AllPayMethod object, not a list, so its JSON
    		// must be an object. An empty payload gives a default AllPayMethod.
    		case GET_PAY_METHOD:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new AllPayMethod());
    			} else {
    				String result = responseData.getData().toString();
    				AllPayMethod item = gson.fromJson(result, AllPayMethod.class);
    				responseData.setData(item);
    			}
    			break;
    		// WAP_PAY gives a PayResUrl. The payment channels further down each have their own
    		// result type, so the tag used when sending decides which class the caller must cast
    		// the data to.
    		case WAP_PAY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PayResUrl());
    			} else {
    				String result = responseData.getData().toString();
    				PayResUrl item = gson.fromJson(result, PayResUrl.class);
    				responseData.setData(item);
    			}
    			break;
    		// Every tag in this group leaves data exactly as received. On the legacy path that is
    		// the payload's JSON text, null or "". Callers of these tags must treat data as that
    		// raw value, not as a parsed object.
    		case SET_CARD_PAYMENT:
    		case NOA_CHECKCARD_CONFIRM:
    		case CHANGE_INVOICE:
    		case NOA_PAY_CONFIRM:
    		case NOA_VALIDATE:
    		case YEEPAY_PAY_CONFIRM:
    		case CLIENT_PAY_COMPLETE:
    		case REPURCHASE:
    		case ADD_GAS_CARD:
    		case SET_TRADE_PASSWORD:
    		case SET_TRADE_PASSWORD_NEW:
    		case RESET_TRADE_PASSWORD:
    		case BIND_CARD:
    		case ORDER_CANCEL:
    		case CHANGE_PWD:
    		case DEL_CARD:
    		case LOGOUT:
    		case REPORT_CUST_PROP:
    		case QUESTION_VOTE:
    		case REPORT_LOSS:
    		case WITHDRAW_APPLY:
    		case PRD_RENEW:
    		case PRD_CANCEL_RENEW:
    		case PRD_LOOP_RENEW:
    		case SMSCODE_NEW:
    		case CHANGE_TEL:
    		case CHANGE_BANK:
    		case UN_BIND_BANK_CARD:
    		case DEL_BANK_CARD:
    		case DELETE_CARD_PROMISE:
    		case UPDATE_PUSH_CHANNEL:
    		case TRANSFER_PAY_PROGRESS:
    		case RENEW_INDEX:
    		case RENEW_ORDERS:
    		case FACE_CHECK:
    		case PA_BIND_CARD:
    		case PA_UNBIND_CARD:
    		case PA_WITH_DRAW_OLD:
    		case CHECK_IDENTITY:
    		case APPROVE_CHANGEPHONE:
    		case GET_TRANSFER_INFO:
    		case FETCH_SMSCODE:
    		case FETCH_SMSCODE_CHECKLOGIN:
    		case COMMIT_NEWPHONE:
    		case COMMIT_NEW_PHONE_APPROVE:
    		case GET_MY_GAS_LIST:
    		case GET_MY_GAS_DETAIL:
    		case MY_GAS_LOSS:
    		case MY_GAS_CHANGE:
    		case MY_GAS_RECHARGE:
    		case GAS_CHARGE_ORDERS:
    		case CONFIRM_ORDER_PAYTOKEN:
    		case VERIFY_LOGIN_PWD:
    		case SMSCODE:
    			// Breaking here leads to the same final return as the early-return tags near the
    			// end of the switch, so those tags and this group end the same way.
    			break;
    		// GET_LATEST_ACT yields a List of ImgRes. An empty payload gives an empty list, so
    		// callers never need a null check for this tag.
    		case GET_LATEST_ACT:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<ImgRes>());
    			} else {
    				String result = responseData.getData().toString();
    				Type type = new TypeToken<List<ImgRes>>(){}.getType();
    				List<ImgRes> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// GET_OP_DATA and GET_CUST_PROP read a flat JSON object into a HashMap of String to
    		// String. That map does not keep key order, unlike the LinkedHashMap entries of
    		// GET_SYS_DICT. A nested value makes Gson throw.
    		case GET_OP_DATA:
    		case GET_CUST_PROP:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new HashMap<String, String>());
    			} else {
    				String result = responseData.getData().toString();
    				Type mType = new TypeToken<HashMap<String, String>>(){}.getType();
    				Map<String, String> map = gson.fromJson(result, mType);
    				responseData.setData(map);
    			}
    			break;
    		// CHANGE_PAY and AGENT_CHARGE both parse into PayRes, the same type AGENT_CHARGE_NEW
    		// uses further down in its own identical body.
    		case CHANGE_PAY:
    		case AGENT_CHARGE:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PayRes());
    			} else {
    				String result = responseData.getData().toString();
    				PayRes response = gson.fromJson(result, PayRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// REGIST, FORGET_PASSWORD, SHORTCUT_LOGIN and LOGIN all yield a CustomerPojo, so the
    		// reader of any of these tags casts to one type. An empty payload gives a default
    		// CustomerPojo rather than null.
    		case REGIST:
    		case FORGET_PASSWORD:
    		case SHORTCUT_LOGIN:
    		case LOGIN:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new CustomerPojo());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				CustomerPojo customer = gson.fromJson(result, CustomerPojo.class);
    				responseData.setData(customer);
    			}
    			break;
    		// WX_APP_PAY uses the same HashMap of String to String shape as the GET_OP_DATA group,
    		// in a separate body. The map's keys come straight from the keys of the JSON object.
    		case WX_APP_PAY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new HashMap<String, String>());
    			} else {
    				String result = responseData.getData().toString();
    				Type mType = new TypeToken<HashMap<String, String>>(){}.getType();
    				Map<String, String> map = gson.fromJson(result, mType);
    				responseData.setData(map);
    			}
    			break;
    		// UNION_PAY yields a UnionPayData object, which is a different type from the other
    		// payment channels, so its reader cannot share their cast.
    		case UNION_PAY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new UnionPayData());
    			} else {
    				String result = responseData.getData().toString();
    				UnionPayData item = gson.fromJson(result, UnionPayData.class);
    				responseData.setData(item);
    			}
    			break;
    		// CHECK_GASONLINE_CARD parses into GasCardRes. An empty reply gives a default instance
    		// instead of null.
    		case CHECK_GASONLINE_CARD:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new GasCardRes());
    			} else {
    				String result = responseData.getData().toString();
    				GasCardRes response = gson.fromJson(result, GasCardRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// BANK_CARD_LIST parses into a wrapper object, not directly into a list, so its JSON
    		// must be an object. Compare MY_CARD above, which expects a bare array.
    		case BANK_CARD_LIST:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new BankCardListWrapper());
    			} else {
    				String result = responseData.getData().toString();
    				BankCardListWrapper item = gson.fromJson(result, BankCardListWrapper.class);
    				responseData.setData(item);
    			}
    			break;
    		// BIND_BANK_CARD and RISK_VALIDATE_BIND_BANK_CARD share BankCheckRes with
    		// BANK_CARD_CHECK further down, so all three tags can be read by one result handler.
    		case BIND_BANK_CARD:
    		case RISK_VALIDATE_BIND_BANK_CARD:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new BankCheckRes());
    			} else {
    				String result = responseData.getData().toString();
    				BankCheckRes response = gson.fromJson(result, BankCheckRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// This list uses a TypeToken of ArrayList rather than List, so the declared result is
    		// ArrayList of TxLogRes. With either token, missing data gives the caller an empty
    		// ArrayList.
    		case CASH_ACCOUNT_TX_LOG:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<TxLogRes>());
    			} else {
    				String result = responseData.getData().toString();
    				Type type = new TypeToken<ArrayList<TxLogRes>>(){}.getType();
    				ArrayList<TxLogRes> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// WITHDRAW_SUPPORT_BANK also uses an ArrayList token, yielding CommonBankInfo entries
    		// from a JSON array, or an empty list when data is missing.
    		case WITHDRAW_SUPPORT_BANK:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<CommonBankInfo>());
    			} else {
    				String result = responseData.getData().toString();
    				Type type = new TypeToken<ArrayList<CommonBankInfo>>(){}.getType();
    				ArrayList<CommonBankInfo> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// WITHDRAW_CITY_CODE parses one WithdrawCityCode object, so its JSON must be an object
    		// even though a list might be expected from the name.
    		case WITHDRAW_CITY_CODE:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new WithdrawCityCode());
    			} else {
    				String result = responseData.getData().toString();
    				WithdrawCityCode item = gson.fromJson(result, WithdrawCityCode.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_MY_BONUS and GET_MY_BONUS_LIST both yield one Income object. Even the list tag's
    		// JSON must therefore be an object, because a bare array makes Gson throw for this
    		// class target.
    		case GET_MY_BONUS:
    		case GET_MY_BONUS_LIST:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new Income());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Income mIncome = gson.fromJson(result, Income.class);
    				responseData.setData(mIncome);
    			}
    			break;
    		// Unlike its neighbours, this branch parses and stores in a single expression. The
    		// outcome is the same: an AccountIncome, or a default one when data is missing.
    		case GET_DUTY_LOGS:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new AccountIncome());
    			} else {
    				responseData.setData(gson.fromJson(String.valueOf(responseData.getData()), AccountIncome.class));
    			}
    			break;
    		// GET_GAS_CHARGE_LOGS yields an AccountGas object, or a default instance when the
    		// payload is null or empty.
    		case GET_GAS_CHARGE_LOGS:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new AccountGas());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				AccountGas response = gson.fromJson(result, AccountGas.class);
    				responseData.setData(response);
    			}
    			break;
    		// CHANGE_TRANS_LOGS and GET_BALANCE_LOGS share AccountBalance, so both log tags hand
    		// the caller the same type.
    		case CHANGE_TRANS_LOGS:
    		case GET_BALANCE_LOGS:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new AccountBalance());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				AccountBalance response = gson.fromJson(result, AccountBalance.class);
    				responseData.setData(response);
    			}
    			break;
    		// The logged-in and not-logged-in home queries parse into HomeDataWrapper, the same
    		// type FREE_MALL_INDEX uses further down.
    		case GET_HOME_INFO:
    		case GET_HOME_INFO_NOTLOGIN:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new HomeDataWrapper());
    			} else {
    				String result = responseData.getData().toString();
    				HomeDataWrapper item = gson.fromJson(result, HomeDataWrapper.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_STORE_INDEX yields a full StoreResponse. The follow-up store tag below parses
    		// only a nested part of that class.
    		case GET_STORE_INDEX:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new StoreResponse());
    			} else {
    				String result = responseData.getData().toString();
    				StoreResponse response = gson.fromJson(result, StoreResponse.class);
    				responseData.setData(response);
    			}
    			break;
    		// GET_INCOME_TIPS reuses ChangeRechargeDescRes, the type CHANGE_RECHARGE_DESC also
    		// parses into further down.
    		case GET_INCOME_TIPS:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ChangeRechargeDescRes());
    			} else {
    				String result = responseData.getData().toString();
    				ChangeRechargeDescRes response = gson.fromJson(result, ChangeRechargeDescRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// This tag parses into the nested StoreResponse.ModulesBean type alone, not a whole
    		// StoreResponse. Its JSON is therefore read as that nested object, and an empty
    		// payload becomes a bare ModulesBean.
    		case GET_STORE_GOODS_MORE:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new StoreResponse.ModulesBean());
    			} else {
    				String result = responseData.getData().toString();
    				StoreResponse.ModulesBean response = gson.fromJson(result, StoreResponse.ModulesBean.class);
    				responseData.setData(response);
    			}
    			break;
    		// GET_HOME_CORNERS yields a List of HomeFunctionItem from a JSON array, or an empty
    		// ArrayList when data is missing.
    		case GET_HOME_CORNERS:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<HomeFunctionItem>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<HomeFunctionItem>>(){}.getType();
    				List<HomeFunctionItem> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// GET_MY_PETROL parses into a PetrolRecords object, while GET_PETROL_PRDS further down
    		// uses PetrolPrdWrapper, so the two petrol tags need different casts.
    		case GET_MY_PETROL:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PetrolRecords());
    			} else {
    				String result = responseData.getData().toString();
    				PetrolRecords prd = gson.fromJson(result, PetrolRecords.class);
    				responseData.setData(prd);
    			}
    			break;
    		// GET_PUSH_MSG wraps its messages in a PushMsgWrapper object, so the JSON must be an
    		// object rather than a bare array.
    		case GET_PUSH_MSG:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PushMsgWrapper());
    			} else {
    				String result = responseData.getData().toString();
    				PushMsgWrapper item = gson.fromJson(result, PushMsgWrapper.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_COUPON parses a DebitWrapper object, while GET_MY_COUPON below parses a bare
    		// List of Debit. The two coupon tags expect different JSON shapes for the same element
    		// type.
    		case GET_COUPON:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new DebitWrapper());
    			} else {
    				String result = responseData.getData().toString();
    				DebitWrapper response = gson.fromJson(result, DebitWrapper.class);
    				responseData.setData(response);
    			}
    			break;
    		case CHECK_TRADE_PWD:
    			//检查交易密码是否正确
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				// An empty reply gives a default CheckTradePassRes. The caller reads its
    				// fields rather than testing the data for null.
    				responseData.setData(new CheckTradePassRes());
    			} else {
    				String result = responseData.getData().toString();
    				CheckTradePassRes item = gson.fromJson(result, CheckTradePassRes.class);
    				responseData.setData(item);
    			}
    			break;
    		case GET_MY_COUPON:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<Debit>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<Debit>>(){}.getType();
    				List<Debit> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// GET_PRD is the one tag whose empty payload is set to null rather than to a default
    		// object. Callers must null-check the data before using it as a PrdInfo.
    		case GET_PRD:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(null);
    			} else {
    				String result = String.valueOf(responseData.getData());
    				PrdInfo item = gson.fromJson(result, PrdInfo.class);
    				responseData.setData(item);
    			}
    			break;
    		// AGENT_CHARGE_NEW repeats the PayRes branch of CHANGE_PAY and AGENT_CHARGE in a body
    		// of its own. Both bodies give the same result for the same data.
    		case AGENT_CHARGE_NEW:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PayRes());
    			} else {
    				String result = responseData.getData().toString();
    				PayRes response = gson.fromJson(result, PayRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// VERIFY_REGISTER yields a VerifyRegisterResp object, or a default instance when the
    		// reply carries no data.
    		case VERIFY_REGISTER:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new VerifyRegisterResp());
    			} else {
    				String result = responseData.getData().toString();
    				VerifyRegisterResp item = gson.fromJson(result, VerifyRegisterResp.class);
    				responseData.setData(item);
    			}
    			break;
    		case GET_PETROL_PRDS:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PetrolPrdWrapper());
    			} else {
    				String result = responseData.getData().toString();
    				PetrolPrdWrapper item = gson.fromJson(result, PetrolPrdWrapper.class);
    				responseData.setData(item);
    			}
    			break;
    		// The YEEPAY tags for card check, pay request and validation each parse into a
    		// different type. YEEPAY_PAY_CONFIRM is in the pass-through group and keeps its raw
    		// data.
    		case YEEPAY_CARD_CHECK:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new CheckBankCardRes());
    			} else {
    				String result = responseData.getData().toString();
    				CheckBankCardRes response = gson.fromJson(result, CheckBankCardRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// YEEPAY_REQUEST_PAY and YEEPAY_QUICK_PAY share RequestYeePayRes, so both request
    		// forms return the same structure.
    		case YEEPAY_REQUEST_PAY:
    		case YEEPAY_QUICK_PAY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new RequestYeePayRes());
    			} else {
    				String result = responseData.getData().toString();
    				RequestYeePayRes response = gson.fromJson(result, RequestYeePayRes.class);
    				responseData.setData(response);
    			}
    			break;
    		case YEEPAY_VALIDATE:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new YeePayValidateRes());
    			} else {
    				String result = responseData.getData().toString();
    				YeePayValidateRes response = gson.fromJson(result, YeePayValidateRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// BAIDU_WALLET yields a BaiduWallet object. Its empty-data default follows the same
    		// pattern as the other payment tags.
    		case BAIDU_WALLET:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new BaiduWallet());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				BaiduWallet response = gson.fromJson(result, BaiduWallet.class);
    				responseData.setData(response);
    			}
    			break;
    		// BANK_CARD_CHECK parses into BankCheckRes, the type the bank-binding tags above use,
    		// here with the TextUtils-style empty check.
    		case BANK_CARD_CHECK:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new BankCheckRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				BankCheckRes response = gson.fromJson(result, BankCheckRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// GET_CARD_DETAIL_INFO and GET_CARD_VERIFY_INFO both give a BankCardInfo, so details
    		// and verification data share one model.
    		case GET_CARD_DETAIL_INFO:
    		case GET_CARD_VERIFY_INFO:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new BankCardInfo());
    			} else {
    				String result = responseData.getData().toString();
    				BankCardInfo response = gson.fromJson(result, BankCardInfo.class);
    				responseData.setData(response);
    			}
    			break;
    		case MY_PROPERTY_NOT_LOGIN:
    		case MY_PROPERTY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new MyPropertyData());
    			} else {
    				String result = responseData.getData().toString();
    				MyPropertyData item = gson.fromJson(result, MyPropertyData.class);
    				responseData.setData(item);
    			}
    			break;
    		case MY_ACCOUNT:
    		case MY_ACCOUNT_NOTLOGIN:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new AccountDataWrapper());
    			} else {
    				String result = responseData.getData().toString();
    				AccountDataWrapper item = gson.fromJson(result, AccountDataWrapper.class);
    				responseData.setData(item);
    			}
    			break;
    		case MY_TODO_NOT_LOGIN:
    		case MY_TODO:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new MyTodoData());
    			} else {
    				String result = responseData.getData().toString();
    				MyTodoData item = gson.fromJson(result, MyTodoData.class);
    				responseData.setData(item);
    			}
    			break;
    		// ALI_PAY has its own AliPayRes. ALIWAP_PAY in the next group parses into JDPayRes, so
    		// the two Ali tags cannot share one result reader.
    		case ALI_PAY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new AliPayRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				AliPayRes response = gson.fromJson(result, AliPayRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// JD_PAY, ALIWAP_PAY and BFWAP_PAY share JDPayRes, so their three responses have one
    		// shape.
    		case JD_PAY:
    		case ALIWAP_PAY:
    		case BFWAP_PAY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new JDPayRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				JDPayRes response = gson.fromJson(result, JDPayRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// QQ_PAY yields a QQPayRes object, or a default instance when data is null or empty.
    		case QQ_PAY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new QQPayRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				QQPayRes response = gson.fromJson(result, QQPayRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// ALI_IM parses into AliIMRes. Despite the Ali prefix, this type is separate from both
    		// payment result types above.
    		case ALI_IM:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new AliIMRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				AliIMRes response = gson.fromJson(result, AliIMRes.class);
    				responseData.setData(response);
    			}
    			break;
    		// NEW_HOME_INFO and GET_PRD_LIST share ModulesDataWrapper, unlike GET_HOME_INFO, which
    		// parses into HomeDataWrapper.
    		case NEW_HOME_INFO:
    		case GET_PRD_LIST:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new ModulesDataWrapper());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ModulesDataWrapper item = gson.fromJson(result, ModulesDataWrapper.class);
    				responseData.setData(item);
    			}
    			break;
    		// ID_ONLY yields a SetIdRes object. An empty payload gives a default instance rather
    		// than null.
    		case ID_ONLY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new SetIdRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				SetIdRes item = gson.fromJson(result, SetIdRes.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_CHARGE_DETAIL, WITHDRAW_DETAIL and GET_PAY_RESULT each parse into their own
    		// single-object type, with a default instance when the payload is empty.
    		case GET_CHARGE_DETAIL:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ChargeDetailResp());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ChargeDetailResp item = gson.fromJson(result, ChargeDetailResp.class);
    				responseData.setData(item);
    			}
    			break;
    		case WITHDRAW_DETAIL:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new WithdrawDetailResp());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				WithdrawDetailResp item = gson.fromJson(result, WithdrawDetailResp.class);
    				responseData.setData(item);
    			}
    			break;
    		case GET_PAY_RESULT:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PayResultStatus());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				PayResultStatus item = gson.fromJson(result, PayResultStatus.class);
    				responseData.setData(item);
    			}
    			break;
    		// CUSTOMER_SERVICE_CENTER returns one CustomerServicePojo object, while the search tag
    		// below returns a bare list of CustomerChildQuestion.
    		case CUSTOMER_SERVICE_CENTER:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new CustomerServicePojo());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				CustomerServicePojo item = gson.fromJson(result, CustomerServicePojo.class);
    				responseData.setData(item);
    			}
    			break;
    		case CUSTOMER_SERVICE_CENTER_SEARCH:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<CustomerChildQuestion>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<CustomerChildQuestion>>(){}.getType();
    				List<CustomerChildQuestion> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// GET_QUESTION yields a single QuestionDetailResp, while COMMON_QUESTION below yields
    		// a List of RelativeFaqResp.
    		case GET_QUESTION:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new QuestionDetailResp());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				QuestionDetailResp item = gson.fromJson(result, QuestionDetailResp.class);
    				responseData.setData(item);
    			}
    			break;
    		case COMMON_QUESTION:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<RelativeFaqResp>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<RelativeFaqResp>>(){}.getType();
    				List<RelativeFaqResp> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// TAG_GET_ADDITIONS_PERSON expects a JSON array and yields PurchaseCount entries, or
    		// an empty list when data is missing.
    		case TAG_GET_ADDITIONS_PERSON:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<PurchaseCount>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<PurchaseCount>>(){}.getType();
    				List<PurchaseCount> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// Among the loan tags, GET_MY_LOAN_LIST, GET_RECLAIM_PLAN, GET_LOAN_PURCHASE_LIST and
    		// LOAN_DETAIL parse objects. Only GET_REPAY_DETAIL expects a bare JSON array.
    		case GET_MY_LOAN_LIST:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new MyLoanData());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				MyLoanData item = gson.fromJson(result, MyLoanData.class);
    				responseData.setData(item);
    			}
    			break;
    		case GET_REPAY_DETAIL:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<RepayDetailItem>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<RepayDetailItem>>(){}.getType();
    				List<RepayDetailItem> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		case GET_RECLAIM_PLAN:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ReclaimPlan());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ReclaimPlan item = gson.fromJson(result, ReclaimPlan.class);
    				responseData.setData(item);
    			}
    			break;
    		case GET_LOAN_PURCHASE_LIST:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new LoanRecord());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				LoanRecord item = gson.fromJson(result, LoanRecord.class);
    				responseData.setData(item);
    			}
    			break;
    		case LOAN_DETAIL:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new LoanInstInfo());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				LoanInstInfo item = gson.fromJson(result, LoanInstInfo.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_EXPIRE_OPS yields an ExpireOperation object. INCOME_CALC and REGISTER_DEVICE
    		// below follow the same single-object pattern with their own types.
    		case GET_EXPIRE_OPS:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ExpireOperation());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ExpireOperation item = gson.fromJson(result, ExpireOperation.class);
    				responseData.setData(item);
    			}
    			break;
    		case INCOME_CALC:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new IncomeCalcRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				IncomeCalcRes item = gson.fromJson(result, IncomeCalcRes.class);
    				responseData.setData(item);
    			}
    			break;
    		case REGISTER_DEVICE:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new DeviceInfoRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				DeviceInfoRes item = gson.fromJson(result, DeviceInfoRes.class);
    				responseData.setData(item);
    			}
    			break;
    		// REPORT_PUSH and REPORT_PUSH_ACTION fall through to the strategy branch, so their
    		// responses are read as UBCStrategy just like GET_UBC_STRATEGY. A caller of either
    		// report tag receives that type.
    		case REPORT_PUSH:
    		case REPORT_PUSH_ACTION:
    		case GET_UBC_STRATEGY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new UBCStrategy());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				UBCStrategy item = gson.fromJson(result, UBCStrategy.class);
    				responseData.setData(item);
    			}
    			break;
    		// SEND_UBC_EVENT and SEND_PUSH_EVENT each have their own result type, EventRes and
    		// PushEventRes, unlike the report tags above, which share UBCStrategy.
    		case SEND_UBC_EVENT:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new EventRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				EventRes item = gson.fromJson(result, EventRes.class);
    				responseData.setData(item);
    			}
    			break;
    		case SEND_PUSH_EVENT:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PushEventRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				PushEventRes item = gson.fromJson(result, PushEventRes.class);
    				responseData.setData(item);
    			}
    			break;
    		// PC_PAY yields a PCPayResult object, or a default instance when data is missing.
    		case PC_PAY:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new PCPayResult());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				PCPayResult response = gson.fromJson(result, PCPayResult.class);
    				responseData.setData(response);
    			}
    			break;
    		// USER_IDENTITY_INFO yields a ResUserIdentityInfo object. An empty payload gives a
    		// default instance.
    		case USER_IDENTITY_INFO:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ResUserIdentityInfo());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ResUserIdentityInfo item = gson.fromJson(result, ResUserIdentityInfo.class);
    				responseData.setData(item);
    			}
    			break;
    		// TRUSTEESHIP_PROTOCOL expects a JSON array and yields a List of TrusteeshipProtocol,
    		// or an empty list when data is missing.
    		case TRUSTEESHIP_PROTOCOL:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<TrusteeshipProtocol>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<TrusteeshipProtocol>>(){}.getType();
    				List<TrusteeshipProtocol> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// Both bot tags produce a RobotMsgModel from the imported cn.udesk library, so hot
    		// questions and answers arrive in one model type.
    		case YIBOT_HOT_QUESTION://热门问题
    		case YIBOT_ANSWER://返回问题答案
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new RobotMsgModel());
    			} else {
    				String res = String.valueOf(responseData.getData());
    				RobotMsgModel yiBotAnswer = gson.fromJson(res, RobotMsgModel.class);
    				responseData.setData(yiBotAnswer);
    			}
    			break;
    		// GET_NOTICE_HOME yields NoticeItem entries. GET_APP_NOTICE_CONFIG further down uses
    		// NoticeEntity, and unlike this tag it leaves empty data unreplaced.
    		case GET_NOTICE_HOME:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<NoticeItem>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<NoticeItem>>(){}.getType();
    				List<NoticeItem> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// BALANCE_RECHARGE and CHANGE_RECHARGE share RechargeRes, so both recharge tags return
    		// one structure.
    		case BALANCE_RECHARGE:
    		case CHANGE_RECHARGE:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new RechargeRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				RechargeRes response = gson.fromJson(result, RechargeRes.class);
    				responseData.setData(response);
    			}
    			break;
    		case CHANGE_RECHARGE_DESC:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ChangeRechargeDescRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ChangeRechargeDescRes item = gson.fromJson(result, ChangeRechargeDescRes.class);
    				responseData.setData(item);
    			}
    			break;
    		// CHANGE_WITHDRAW yields a ChangeWithdrawRes object, or a default instance when the
    		// reply has no data.
    		case CHANGE_WITHDRAW:
    			if (responseData.getData() == null || "".equals(responseData.getData().toString())) {
    				responseData.setData(new ChangeWithdrawRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ChangeWithdrawRes item = gson.fromJson(result, ChangeWithdrawRes.class);
    				responseData.setData(item);
    			}
    			break;
    		// The three FREE_MALL tags differ in shape: the index reuses HomeDataWrapper, the
    		// class list is a bare array, and the goods list is one HomeModule object.
    		case FREE_MALL_INDEX:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new HomeDataWrapper());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				HomeDataWrapper entity = gson.fromJson(result, HomeDataWrapper.class);
    				responseData.setData(entity);
    			}
    			break;
    		case FREE_MALL_CLASS_LIST:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<FreeMallClassRes>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<FreeMallClassRes>>(){}.getType();
    				List<FreeMallClassRes> entity = gson.fromJson(result, type);
    				responseData.setData(entity);
    			}
    			break;
    		case FREE_MALL_GOODS_LIST:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new HomeModule());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				HomeModule entity = gson.fromJson(result, HomeModule.class);
    				responseData.setData(entity);
    			}
    			break;
    		// ID_CARD_CHECK stores a BindCardEntity, so callers of this tag cast to that type and
    		// not to the IdCardRes that ID_CARD_OCR produces.
    		case ID_CARD_CHECK:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new BindCardEntity());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				BindCardEntity res = gson.fromJson(result, BindCardEntity.class);
    				responseData.setData(res);
    			}
    			break;
    		// All seven XW_ tags share XWBankRes, so each of them returns one structure whatever
    		// the operation.
    		case XW_OPENING:
    		case XW_BIND_CARD:
    		case XW_CHANGE_PHONENO:
    		case XW_CHECK_PWD:
    		case XW_WITHDRAW:
    		case XW_RESET_PWD:
    		case XW_UNBIND_CARD:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new XWBankRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				XWBankRes res = gson.fromJson(result, XWBankRes.class);
    				responseData.setData(res);
    			}
    			break;
    		// The current and _OLD register tags parse into different types, PingAnCommonRes here
    		// and PABankRes next. Moving a caller from one tag to the other changes the cast it
    		// needs.
    		case PA_TRUSTSHIP_REGISTER:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new PingAnCommonRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				PingAnCommonRes res = gson.fromJson(result, PingAnCommonRes.class);
    				responseData.setData(res);
    			}
    			break;
    		case PA_TRUSTSHIP_REGISTER_OLD:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new PABankRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				PABankRes res = gson.fromJson(result, PABankRes.class);
    				responseData.setData(res);
    			}
    			break;
    		// PA_SMS_CODE yields a PABankSMSCodeRes, which is separate from the PingAnCommonRes
    		// type most PA_ tags use.
    		case PA_SMS_CODE:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new PABankSMSCodeRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				PABankSMSCodeRes res = gson.fromJson(result, PABankSMSCodeRes.class);
    				responseData.setData(res);
    			}
    			break;
    		// Both pre-register tags, old and new, share TrustshipRegisterPreRes, unlike the two
    		// register tags, which each have their own type.
    		case PA_PRE_TRUSTSHIP_REGISTER_OLD:
    		case PA_PRE_TRUSTSHIP_REGISTER:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new TrustshipRegisterPreRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				TrustshipRegisterPreRes res = gson.fromJson(result, TrustshipRegisterPreRes.class);
    				responseData.setData(res);
    			}
    			break;
    		// TRANSFER_PAY_CONFIRM is parsed into TransferPayConfirmRes, while
    		// TRANSFER_PAY_PROGRESS sits in the pass-through group and keeps raw data.
    		case TRANSFER_PAY_CONFIRM:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new TransferPayConfirmRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				TransferPayConfirmRes res = gson.fromJson(result, TransferPayConfirmRes.class);
    				responseData.setData(res);
    			}
    			break;
    		case GET_SIGN_INFO:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new UploadSignEntity());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				UploadSignEntity res = gson.fromJson(result, UploadSignEntity.class);
    				responseData.setData(res);
    			}
    			break;
    		// GET_COS_SIGN and GET_SIGN_INFO both yield UploadSignEntity, through separate but
    		// identical bodies.
    		case GET_COS_SIGN:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new UploadSignEntity());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				UploadSignEntity entity = gson.fromJson(result, UploadSignEntity.class);
    				responseData.setData(entity);
    			}
    			break;
    		// RISK_VALIDATE_ACTION and RISK_VALIDATION_RESULT each have their own type, while
    		// RISK_VALIDATE_BIND_BANK_CARD is parsed into BankCheckRes together with the
    		// bank-binding tags.
    		case RISK_VALIDATE_ACTION:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new ValidateActionRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ValidateActionRes res = gson.fromJson(result, ValidateActionRes.class);
    				responseData.setData(res);
    			}
    			break;
    		case RISK_VALIDATION_RESULT:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new ValidateResultRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				ValidateResultRes res = gson.fromJson(result, ValidateResultRes.class);
    				responseData.setData(res);
    			}
    			break;
    		// CHECK_OIL_CARD yields a CheckCardResponseEntity, or a default instance when the
    		// reply carries no data.
    		case CHECK_OIL_CARD:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new CheckCardResponseEntity());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				CheckCardResponseEntity res = gson.fromJson(result, CheckCardResponseEntity.class);
    				responseData.setData(res);
    			}
    			break;
    		case GET_CONTINUE_BUY_INFO:
    			// This check is the reverse of the usual pattern and has no else branch. A null or
    			// empty payload is left as it came, null or "", instead of being replaced by a
    			// default, so callers must check the data before casting it to
    			// ContinueBuyResponseEntity.
    			if (responseData.getData() != null && !TextUtils.isEmpty(responseData.getData().toString())) {
    				String result = String.valueOf(responseData.getData());
    				ContinueBuyResponseEntity res = gson.fromJson(result, ContinueBuyResponseEntity.class);
    				responseData.setData(res);
    			}
    			break;
    		// BALANCE_RECHARGE_DESC yields a BalanceRechargeDesc, separate from the
    		// ChangeRechargeDescRes used by the CHANGE_ recharge description tag.
    		case BALANCE_RECHARGE_DESC:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new BalanceRechargeDesc());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				BalanceRechargeDesc item = gson.fromJson(result, BalanceRechargeDesc.class);
    				responseData.setData(item);
    			}
    			break;
    		// GET_BANK_LIMIT_LIST expects a JSON array of BankLimitInfo and gives an empty
    		// ArrayList when data is missing.
    		case GET_BANK_LIMIT_LIST:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<BankLimitInfo>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<BankLimitInfo>>() {}.getType();
    				List<BankLimitInfo> bankLimitInfo = gson.fromJson(result, type);
    				responseData.setData(bankLimitInfo);
    			}
    			break;
    		case GET_OIL_CARD_RECHARGE_INFO:
    			// This tag follows the same keep-as-received rule as GET_CONTINUE_BUY_INFO: data
    			// becomes an OilCardRechargeEntity only when it is present and non-empty.
    			if (responseData.getData() != null && !TextUtils.isEmpty(responseData.getData().toString())) {
    				String result = String.valueOf(responseData.getData());
    				OilCardRechargeEntity res = gson.fromJson(result, OilCardRechargeEntity.class);
    				responseData.setData(res);
    			}
    			break;
    		case GET_RED_PACKAGE_LIST_FOR_OIL:
    			// When present, the data becomes a List of RedPackageForOilList. An absent payload
    			// stays null or "" and is not turned into an empty list, unlike most list tags
    			// above.
    			if (responseData.getData() != null && !TextUtils.isEmpty(responseData.getData().toString())) {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<RedPackageForOilList>>() {}.getType();
    				List<RedPackageForOilList> res = gson.fromJson(result, type);
    				responseData.setData(res);
    			}
    			break;
    		// ID_CARD_OCR yields an IdCardRes object, or a default instance when data is missing.
    		case ID_CARD_OCR:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new IdCardRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				IdCardRes res = gson.fromJson(result, IdCardRes.class);
    				responseData.setData(res);
    			}
    			break;
    		// CREDIT_STATUS and CREDIT_SUBMIT each parse into their own type, CreditStatus and
    		// CreditSubmitRes, with defaults for empty replies.
    		case CREDIT_STATUS:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new CreditStatus());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				CreditStatus res = gson.fromJson(result, CreditStatus.class);
    				responseData.setData(res);
    			}
    			break;
    		// BIND_CARD_SMS_CODE and BIND_CARD_PROMISE each have their own result type.
    		// DELETE_CARD_PROMISE is in the pass-through group and keeps raw data.
    		case BIND_CARD_SMS_CODE:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new SmsResponse());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				SmsResponse res = gson.fromJson(result, SmsResponse.class);
    				responseData.setData(res);
    			}
    			break;
    		case BIND_CARD_PROMISE:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new BindCardPromiseResponse());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				BindCardPromiseResponse res = gson.fromJson(result, BindCardPromiseResponse.class);
    				responseData.setData(res);
    			}
    			break;
    		case GET_MARK_STATUS:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new MarkStatusResponse());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				MarkStatusResponse item = gson.fromJson(result, MarkStatusResponse.class);
    				responseData.setData(item);
    			}
    			break;
    		case CREDIT_SUBMIT:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new CreditSubmitRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				CreditSubmitRes res = gson.fromJson(result, CreditSubmitRes.class);
    				responseData.setData(res);
    			}
    			break;
    		// Eleven tags share PingAnCommonRes through this label group, the same type
    		// PA_TRUSTSHIP_REGISTER uses. A further tag with this response shape only needs
    		// another label here.
    		case PROTOCOL_BIND_PAY:
    		case PA_PRD_TENDER:
    		case PA_AUTO_TENDER:
    		case PA_RECHARGE:
    		case PA_WITH_DRAW:
    		case PA_BIND_CARD_H5:
    		case PA_CHANGE_CARD:
    		case PA_CHANGE_PHONE:
    		case PA_RESET_TRADE_PWD:
    		case PA_SET_TRADE_PWD:
    		case SIGN_PURCHASE:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new PingAnCommonRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				PingAnCommonRes res = gson.fromJson(result, PingAnCommonRes.class);
    				responseData.setData(res);
    			}
    			break;
    		case GET_APP_DIALOG_CONFIG:
    			// GET_APP_DIALOG_CONFIG and GET_APP_NOTICE_CONFIG parse a list only when data is
    			// present. Missing data stays null or "", so callers of these two tags must check
    			// the value before iterating it as a list.
    			if (responseData.getData() != null && !TextUtils.isEmpty(responseData.getData().toString())) {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<AdEntity>>() {
    				}.getType();
    				List<AdEntity> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		case GET_APP_NOTICE_CONFIG:
    			if (responseData.getData() != null && !TextUtils.isEmpty(responseData.getData().toString())) {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<NoticeEntity>>() {
    				}.getType();
    				List<NoticeEntity> item = gson.fromJson(result, type);
    				responseData.setData(item);
    			}
    			break;
    		// PA_AUTHORIZATION_INFO yields one AuthLogsRes object rather than a bare list of logs,
    		// so its JSON must be an object.
    		case PA_AUTHORIZATION_INFO:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new AuthLogsRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				AuthLogsRes entity = gson.fromJson(result, AuthLogsRes.class);
    				responseData.setData(entity);
    			}
    			break;
    		// GET_MSG_NUM parses one MsgNumRes object, while GET_BADGE below expects a JSON array
    		// of BadgeRes.
    		case GET_MSG_NUM:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new MsgNumRes());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				MsgNumRes res = gson.fromJson(result, MsgNumRes.class);
    				responseData.setData(res);
    			}
    			break;
    		case GET_BADGE:
    			if (responseData.getData() == null || TextUtils.isEmpty(responseData.getData().toString())) {
    				responseData.setData(new ArrayList<BadgeRes>());
    			} else {
    				String result = String.valueOf(responseData.getData());
    				Type type = new TypeToken<List<BadgeRes>>(){}.getType();
    				List<BadgeRes> res = gson.fromJson(result, type);
    				responseData.setData(res);
    			}
    			break;
    		// These three tags return at once with their data untouched, which ends the same way
    		// as the pass-through group's break. A request tagged NONE therefore gets its envelope
    		// back unparsed.
    		case CHANGE_INDEX:
    		case CHANGE_INCOME_DETAIL:
    		case NONE:
    			return responseData;
    		// Any tag not named in a case label lands here, unless the response carried a skip
    		// code. String concatenation calls the tag's toString, so the message shows its code,
    		// for example "Unknown HttpTag for request: 504". A new HttpTag constant needs a case
    		// label above, or requests using it will throw.
    		default:
    			throw new IllegalArgumentException("Unknown HttpTag for request: " + request.getTag());
    		}
		}
		// Every parsing or pass-through branch and both skip codes arrive here. The data has been
		// replaced only on the parsing branches.
		return responseData;
    }

    /**
     * Each constant carries a code string, ns. fromString maps a code back to its constant, and
     * toString returns the code, so printing or concatenating a tag yields the code rather than
     * the constant's name. Codes come in two forms, digit strings and dotted names, and both go
     * through the same lookup.
     */
    public enum HttpTag {
        /**
         * NONE carries "0", and the typed dispatch returns envelopes for it without parsing.
         */
        NONE("0"),
        SMSCODE("101"),
        REGIST("12010040"),
        LOGIN("12010041"),
        SHORTCUT_LOGIN("112"),
        LOGOUT("104"),
        GET_SYS_DICT("111"),
        REPORT_LOSS("113"),
        FORGET_PASSWORD("115"),
        GET_PAY_METHOD("116"),
        MY_CARD("201"),
        CARD_INFO("202"),
        DEL_CARD("362"),
        GET_LASTEST_VERSION("108"),
        GET_PRD_INSTS("203"),
        GET_PRDS("221"),
        GET_PRDS_NOTLOGIN("222"),
        GET_ORDER("302"),
        ORDER_CANCEL("322"),
        GET_ORDER_LIST("303"),
        WAP_PAY("306"),
        GET_PRDINST_INFO("204"),
        GET_PRD_INST_LOGS("205"),
        BIND_CARD("207"),
        CHECK_GASONLINE_CARD("196"),
        CREATE_ORDER("301"),
        CONFIRM_ORDER_PAYTOKEN("10010006"),
        AGENT_CHARGE("305"),
        CLIENT_PAY_COMPLETE("331"),
        AGENT_CHARGE_NEW("311"),
        GET_USER_INFO("105"),
        GET_LATEST_ACT("503"),
        GET_CUST_PROP("110"),
        REPORT_CUST_PROP("109"),
        WX_APP_PAY("304"),
        UNION_PAY("309"),
        CHANGE_PWD("106"),
        SET_TRADE_PASSWORD("117"),
        SET_TRADE_PASSWORD_NEW("124"),
        RESET_TRADE_PASSWORD("118"),
        ADD_GAS_CARD("119"),
        BIND_BANK_CARD("12010053"),
        CASH_ACCOUNT_TX_LOG("120"),
        WITHDRAW_APPLY("121"),
        CHECK_TRADE_PWD("126"),
        WITHDRAW_SUPPORT_BANK("127"),
        WITHDRAW_CITY_CODE("128"),
        GET_MY_BONUS("231"),
        GET_MY_BONUS_LIST("11010003"),
        GET_GAS_CHARGE_LOGS("141"),
        GET_DUTY_LOGS("142"),
        GET_BALANCE_LOGS("143"),
        BANK_CARD_LIST("123"),
        GET_MSG_NUM("12013004"),
        NEW_HOME_INFO("12013000"),
        GET_HOME_INFO("130"),
        GET_HOME_INFO_NOTLOGIN("133"),
        GET_HOME_CORNERS("12010001"),
        GET_PUSH_MSG("131"),
        GET_COUPON("151"),
        GET_MY_COUPON("com.jyblife.tech.gas_card.IMyCouponList"),
        REPURCHASE("217"),
        GET_MY_PETROL("230"),
        GET_PRD("223"),
        INCOME_CALC("11010007"),
        VERIFY_REGISTER("132"),
        GET_PETROL_PRDS("224"),
        /**
         * EMPTY_CMD is the only constant with no case label in the typed dispatch. A response
         * dispatched under it reaches the default branch and throws, unless its code is one of the
         * skip values.
         */
        EMPTY_CMD("504"),
        YEEPAY_VALIDATE("343"),
        YEEPAY_REQUEST_PAY("341"),
        YEEPAY_PAY_CONFIRM("344"),
        YEEPAY_QUICK_PAY("342"),
        YEEPAY_CARD_CHECK("340"),
        BANK_CARD_CHECK("351"),
        BAIDU_WALLET("350"),
        GET_CARD_VERIFY_INFO("352"),
        GET_CARD_DETAIL_INFO("12010024"),
        SET_CARD_PAYMENT("129"),
        MY_ACCOUNT("12013003"),
        MY_ACCOUNT_NOTLOGIN("12013006"),
        MY_PROPERTY("153"),
        MY_TODO("154"),
        MY_PROPERTY_NOT_LOGIN("12010004"),
        MY_TODO_NOT_LOGIN("12010005"),
        ID_ONLY("155"),
        GET_PRD_LIST("12013002"),
        GET_OP_DATA("11010024"),
        NOA_VALIDATE("368"),
        NOA_CHECKCARD_CONFIRM("364"),
        NOA_PAY_CONFIRM("367"),
        ALI_PAY("370"),
        JD_PAY("371"),
        BFWAP_PAY("373"),
        ALIWAP_PAY("375"),
        QQ_PAY("372"),
        ALI_IM("380"),
        GET_PAY_RESULT("354"),
        GET_CHARGE_DETAIL("363"),
        WITHDRAW_DETAIL("156"),
        CHANGE_INVOICE("390"),
        CUSTOMER_SERVICE_CENTER("160"),
        GET_QUESTION("162"),
        QUESTION_VOTE("163"),
        CUSTOMER_SERVICE_CENTER_SEARCH("161"),
        COMMON_QUESTION("410"),
        TAG_GET_ADDITIONS_PERSON("398"),
        GET_LOAN_PURCHASE_LIST("394"),
        LOAN_DETAIL("395"),
        GET_MY_LOAN_LIST("393"),
        GET_REPAY_DETAIL("397"),
        GET_RECLAIM_PLAN("396"),
        GET_EXPIRE_OPS("11010002"),
        PRD_RENEW("11010004"),
        PRD_CANCEL_RENEW("11010005"),
        PRD_LOOP_RENEW("11010006"),
        RENEW_INDEX("12010049"),
        RENEW_ORDERS("12010050"),
        RENEW_NEW_ORDER_ID("12010055"),
        REGISTER_DEVICE("65010002"),
        UPDATE_PUSH_CHANNEL("65010003"),
        GET_UBC_STRATEGY("65010001"),
        REPORT_PUSH("65010004"),
        REPORT_PUSH_ACTION("65010005"),
        SEND_UBC_EVENT("65010000"),
        SEND_PUSH_EVENT("65010006"),
        PC_PAY("10020002"),
        USER_IDENTITY_INFO("12010008"),
        SMSCODE_NEW("12010013"),
        CHANGE_TEL("12010012"),
        DEL_BANK_CARD("12010011"),
        GET_MY_BALANCE("12010016"),
        BALANCE_RECHARGE_DESC("12010051"),
        GET_NOTICE_HOME("11010017"),
        YIBOT_HOT_QUESTION("17010001"),
        YIBOT_ANSWER("17010002"),
        CHANGE_PAY("10020008"),
        TRUSTEESHIP_PROTOCOL("12010017"),
        CHANGE_TRANS_LOGS("11010012"),
        CHANGE_RECHARGE("11010016"),
        CHANGE_RECHARGE_DESC("11010014"),
        CHANGE_WITHDRAW("11010015"),
        BALANCE_RECHARGE("11010018"),
        CHANGE_INDEX("11010011"),
        CHANGE_INCOME_DETAIL("11010013"),
        FREE_MALL_INDEX("11010021"),
        FREE_MALL_CLASS_LIST("11010022"),
        FREE_MALL_GOODS_LIST("11010023"),
        PA_TRUSTSHIP_REGISTER("12010062"),
        PA_TRUSTSHIP_REGISTER_OLD("12010030"),
        PA_SMS_CODE("12010031"),
        PA_BIND_CARD("12010033"),
        PA_PRE_TRUSTSHIP_REGISTER("12010061"),
        PA_PRE_TRUSTSHIP_REGISTER_OLD("12010035"),
        GET_BANK_LIMIT_LIST("12010054"),
        XW_OPENING("12010014"),
        XW_WITHDRAW("12010020"),
        XW_BIND_CARD("12010010"),
        XW_UNBIND_CARD("12010022"),
        XW_CHANGE_PHONENO("12010021"),
        XW_CHECK_PWD("12010018"),
        XW_RESET_PWD("12010019"),
        TRANSFER_PAY_CONFIRM("12010037"),
        TRANSFER_PAY_PROGRESS("12010038"),
        CHANGE_BANK("12010025"),
        GET_SIGN_INFO("11010027"),
        RISK_VALIDATE_ACTION("16040002"),
        RISK_VALIDATE_BIND_BANK_CARD("16040010"),
        RISK_VALIDATION_RESULT("16040003"),
        CHECK_OIL_CARD("11010028"),
        GET_CONTINUE_BUY_INFO("12010043"),
        GET_OIL_CARD_RECHARGE_INFO("11010030"),
        GET_RED_PACKAGE_LIST_FOR_OIL("11010031"),
        CREDIT_STATUS("45010001"),
        CREDIT_SUBMIT("45010002"),
        ID_CARD_CHECK("12010060"),
        ID_CARD_OCR("12010056"),
        FACE_CHECK("12010057"),
        PA_PRD_TENDER("12070001"),
        PA_AUTO_TENDER("12010066"),
        PA_AUTHORIZATION_INFO("21020028"),
        PA_SET_TRADE_PWD("12010065"),
        PA_RESET_TRADE_PWD("12010067"),
        PA_RECHARGE("21030001"),
        PA_WITH_DRAW("12010064"),
        PA_WITH_DRAW_OLD("12010032"),
        PA_BIND_CARD_H5("21020011"),
        PA_CHANGE_CARD("21020015"),
        PA_CHANGE_PHONE("21020016"),
        PROTOCOL_BIND_PAY("21030002"),
        SIGN_PURCHASE("12070002"),
        BIND_CARD_SMS_CODE("12010071"),
        BIND_CARD_PROMISE("12010069"),
        DELETE_CARD_PROMISE("12010070"),
        UN_BIND_BANK_CARD("12010072"),
        PA_UNBIND_CARD("12010034"),
        GET_APP_NOTICE_CONFIG("com.jyblife.logic.h5.common_logic.IGetUserNoticeInfo"),
        GET_APP_DIALOG_CONFIG("com.jyblife.logic.h5.common_logic.IGetUserAdWindowInfo"),
        CHECK_IDENTITY("com.jyblife.logic.tech.user.ICheckUserInfo"),
        APPROVE_CHANGEPHONE("com.jyblife.logic.tech.user.IChangeUserInfo"),
        FETCH_SMSCODE("com.jyblife.base.h5.micro_sms.IGetSmsVerifyCode"),
        FETCH_SMSCODE_CHECKLOGIN("com.jyblife.logic.h5.user.IGetLoginStatusSmsCode"),
        COMMIT_NEWPHONE("com.jyblife.logic.tech.user.IChangeTelService"),
        GET_COS_SIGN("com.jyblife.com.bg.logic.GetQCloudImageAuthroization2"),
        COMMIT_NEW_PHONE_APPROVE("com.jyblife.logic.tech.user.IUserPicStorage"),
        GET_MARK_STATUS("com.jyblife.logic.tech.user.IGetUserAuthInfo"),
        GET_MY_GAS_LIST("com.jyblife.tech.gas_card.IGetMyGasCardsList"),
        GET_MY_GAS_DETAIL("com.jyblife.tech.gas_card.IGetGasCardDetail"),
        MY_GAS_LOSS("com.jyblife.tech.gas_card.IGasCardLoss"),
        MY_GAS_CHANGE("com.jyblife.tech.gas_card.IGasCardChange"),
        MY_GAS_RECHARGE("com.jyblife.tech.gas_card.IMyGasOrders"),
        GAS_CHARGE_ORDERS("com.jyblife.tech.gas_card.IOilGasChargeDetail"),
        GET_STORE_INDEX("12013001"),
        GET_STORE_GOODS_MORE("12013005"),
        GET_BADGE("12014002"),
        GET_TRANSFER_INFO("11015001"),
        GET_INCOME_TIPS("12014001"),
        VERIFY_LOGIN_PWD("66601001");

        /**
         * Stores the constant's code once. Enum constructors are implicitly private, so the listed
         * constants are the only instances.
         */
        HttpTag(String ns){
            this.ns = ns;
        }

        /**
         * This field is package-private and final: it is fixed per constant and can be read inside
         * this package without a getter. Elsewhere, toString is the way to read it.
         */
        final String ns;

        /**
         * Scans values() in declaration order, compares the codes ignoring case and returns the
         * first match. Null text, or a code no constant carries, gives null rather than throwing,
         * so callers must handle null. Example: "12010041" returns LOGIN and "101" returns
         * SMSCODE.
         */
        public static HttpTag fromString(String text) {
          if (text != null) {
            for (HttpTag b : HttpTag.values()) {
              // Ignoring case matters only for codes that contain letters, which are the dotted
              // names. For digit-only codes, equalsIgnoreCase acts as plain equality.
              if (text.equalsIgnoreCase(b.ns)) {
                return b;
              }
            }
          }
          return null;
        }

        /**
         * Returns ns rather than name(), so String.valueOf or concatenation of a tag gives its
         * code, as the exception message in dispatch shows. Use name() to get the constant's
         * identifier.
         */
        @Override
        public String toString() {
            return ns;
        }
    }
}
