/*
 * Tracks page visits, clicks, custom reports and request errors by advising app methods, and turns
 * each into a UBCEvent handed to EventReport. Each event carries the session id mSid. Visits and
 * clicks also carry op_page, the JSON array of values of mNode, which is an insertion-ordered path
 * of page and element ids. Pages join the path when an activity is created or reported, clicks set
 * their page's entry to the element id, and destroyed pages leave it. An index-page click starts a
 * new sid and a fresh path. The lifecycle callbacks cache the path and sid when the activity count
 * reads zero on stop, and checkNodeIsNull can restore them for a path that does not begin at an
 * index page.
 */
package com.welvetor.ubc.util;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrevia.core.utils.ACache;
import com.torrevia.core.utils.DeviceUtil;
import com.torrevia.core.utils.MobileUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.welvetor.ubc.core.EventReport;
import com.welvetor.ubc.event.UBCEvent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
@NBSInstrumented
public class UBCAspectJ {
    /**
     * ACache keys: KEY_NODE holds the path as JSON, KEY_SID holds the session id, and KEY_UNIQ_ID
     * holds an id generated once and then reused.
     */
    private static final String KEY_NODE = "node";
    private static final String KEY_SID = "sid";
    private static final String KEY_UNIQ_ID = "uniq_id";

    /**
     * Formats op_time to the second, using the device's default time zone.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Stays null until an index page, a restart or a cached restore sets it, and is sent as-is on
     * every event.
     */
    private String mSid;
    /**
     * The last index page id matched by isIndexPage; onRestart seeds the new path with it.
     */
    private String mCurrentPage;
    private Gson mGson = new Gson();
    /**
     * Re-putting an existing key changes its value but keeps its position. For example,
     * {home=home} after the click "home_banner_7" becomes {home=home_banner_7}, and op_page is
     * ["home_banner_7"].
     */
    private Map<String, String> mNode = new LinkedHashMap<>();
    /**
     * Page ids that start a new session and path; they are tested only with contains.
     */
    private List<String> mIndexPage = new ArrayList<>();
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // When the count is zero at start, the cached path and sid are dropped, so
            // checkNodeIsNull has nothing to restore from.
            if (com.welvetor.torrevia.system.Application.getInstance().getActivityCount() == 0) {
                mACache.remove(KEY_NODE);
                mACache.remove(KEY_SID);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The path is saved only if it is non-empty and the sid only if it is set; otherwise
            // the values cached earlier stay.
            if (com.welvetor.torrevia.system.Application.getInstance().getActivityCount() == 0) {
                if (mNode.size() > 0) {
                    mACache.put(KEY_NODE, mGson.toJson(mNode));
                }
                if (mSid != null) {
                    mACache.put(KEY_SID, mSid);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    /**
     * Field initializers run before the constructor body, so mACache exists before the callbacks
     * are registered and can fire.
     */
    private ACache mACache = ACache.get(com.welvetor.torrevia.system.Application.getInstance().getApplication());

    public UBCAspectJ() {
        Resources resources = com.welvetor.torrevia.system.Application.getInstance().getApplication().getResources();

        mIndexPage.add(resources.getString(R.string.index));
        mIndexPage.add(resources.getString(R.string.prdlist));
        mIndexPage.add(resources.getString(R.string.my));
        mIndexPage.add(resources.getString(R.string.store));
        mIndexPage.add(resources.getString(R.string.noti));
        mIndexPage.add(resources.getString(R.string.appcall));

        // Runs once per instance, and aspectOf builds only one instance through its path.
        com.welvetor.torrevia.system.Application.getInstance().getApplication()
                .registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    private static UBCAspectJ sInstance;

    /**
     * The one aspect instance that the hand-woven advice calls go through; made on first use,
     * once the Application is there.
     */
    public static synchronized UBCAspectJ aspectOf() {
        if (sInstance == null) {
            sInstance = new UBCAspectJ();
        }
        return sInstance;
    }

    /**
     * Around advice for the listeners that route their click through a closure: the click runs
     * first, then it is reported like any other click.
     */
    public void aroundOnClick(ProceedingJoinPoint joinPoint, View view) throws Throwable {
        // Proceeds with the original arguments so the click handler runs first; if it throws, the
        // exception propagates and no report is made.
        joinPoint.proceed(joinPoint.getArgs());
        handlerClickEvent(view);
    }

    /**
     * The !within clauses leave out onCreate bodies written inside the listed base classes.
     */
    @Pointcut("execution(* android.support.v7.app.AppCompatActivity.onCreate(..))" +
            "&&!within(com.welvetor.torrevia.base.BaseActivity)" +
            "&&!within(com.welvetor.torrevia.base.BaseAbstractNetActivity)" +
            "&&!within(com.welvetor.torrevia.base.BaseAbstractCommonActivity)" +
            "&&!within(com.welvetor.torrevia.rn.core.BaseReactActivity)"
    )
    public void onCreatePointcut() {

    }

    @After("onCreatePointcut()")
    public void onCreate(JoinPoint joinPoint) {
        // A target that is not an Activity records nothing.
        Activity activity = getActivity(joinPoint);
        if (activity == null) {
            return;
        }
        String pageId = getPageId(activity);
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        // The key and value are both the page id; a page already in the path keeps its earlier
        // position.
        mNode.put(pageId, pageId);
        // Must follow the put, because checkNodeIsNull reads the first path value.
        checkNodeIsNull();
        // Sent after any restore, so op_page includes the cached path.
        reportPageEvent(getPageParams(activity));
    }

    @Pointcut("execution(* com.welvetor.torrevia.tasks.home.MainTabActivity.onRestart(..))")
    public void onRestartPointcut() {

    }

    @After("onRestartPointcut()")
    public void onRestart() {
        // The local copy shadows the field and holds the same value.
        String mCurrentPage = this.mCurrentPage;
        // A new sid and a path holding only the last index page; no event is sent.
        mSid = EventUtil.makeSid();
        mNode.clear();
        mNode.put(mCurrentPage, mCurrentPage);
    }

    @Pointcut("execution(* android.support.v7.app.AppCompatActivity.onDestroy(..))" +
            "&&!within(com.welvetor.torrevia.base.BaseActivity)" +
            "&&!within(com.welvetor.torrevia.base.BaseAbstractNetActivity)" +
            "&&!within(com.welvetor.torrevia.base.BaseAbstractCommonActivity)")
    public void onDestroyPointcut() {

    }

    @After("onDestroyPointcut()")
    public void onDestroy(JoinPoint joinPoint) {
        Activity activity = getActivity(joinPoint);
        if (activity == null) {
            return;
        }
        String pageId = getPageId(activity);
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        // Removes both the page key and its "element_" key; for example, page "detail" drops
        // "detail" and "element_detail".
        String elementId = "element_" + pageId;
        if (mNode.containsKey(pageId)) {
            mNode.remove(pageId);
        }
        if (mNode.containsKey(elementId)) {
            mNode.remove(elementId);
        }
    }

    /**
     * Binds the clicked View from any onClick(View) execution, except code inside
     * CustomDialogFragment.
     */
    @Pointcut("execution(* *.onClick(android.view.View)) && args(view)" +
            "&&!within(com.welvetor.torrevia.ui.view.dialog.CustomDialogFragment)")
    public void onClickPointcut(View view) {

    }


    @After("onClickPointcut(view)")
    public void onClick(JoinPoint joinPoint, View view) {
        // After advice runs only when the handler returns normally, so a throwing handler reports
        // nothing.
        handlerClickEvent(view);
    }

    @Pointcut("execution(* *.onUBCEventReport(String,java.util.HashMap,String))" +
            "&&args(elementId,param,pageId)")
    public void onUBCEventReportPointcut(String elementId, HashMap<String, String>
            param, String pageId) {

    }

    @After("onUBCEventReportPointcut(elementId,param,pageId)")
    public void onUBCEventReport(JoinPoint joinPoint, String elementId, HashMap<String, String>
            param, String pageId) {

        // A null map is replaced so addParams has a map to fill.
        if (param == null) {
            param = new HashMap<>();
        }
        // The page id wins: with both ids set, only a visit is sent and the element id is ignored.
        // No new sid is made here.
        if (!TextUtils.isEmpty(pageId)) {
            mNode.put(pageId, pageId);
            reportPageEvent(mGson.toJson(addParams(param)));
        } else if (!TextUtils.isEmpty(elementId)) {
            // Passes true, so custom element reports never reach MTA; the id still needs an
            // underscore.
            reportElementEvent(true, elementId, mGson.toJson(addParams(param)));
        }
    }

    @Pointcut("execution(* *.onItemClick(android.widget.AdapterView<?>,android.view.View,int,long)) && args(adapterView,view,position,id)")
    public void onItemClickPointcut(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Reports from the clicked row view's tags; position and id are unused.
     */
    @After("onItemClickPointcut(adapterView,view,position,id)")
    public void onItemClick(JoinPoint joinPoint, AdapterView<?> adapterView, View view, int position, long id) {
        handlerClickEvent(view);
    }

    @Pointcut("execution(* *.onRequestReport(java.util.HashMap))&&args(requestData)")
    public void onRequestReportPointcut(HashMap requestData) {

    }

    @After("onRequestReportPointcut(requestData)")
    public void onRequestReport(JoinPoint joinPoint, HashMap<String, String> requestData) {

        // Null request data sends nothing.
        if (requestData == null) {
            return;
        }

        // The error event has no op_page, and addParams writes into the caller's requestData map.
        UBCEvent event = createEvent();
        event.setSid(mSid);
        event.setOp_params(mGson.toJson(addParams(requestData)));
        event.setOp_type("error");
        EventReport.add(event);
    }

    public void handlerClickEvent(View view) {

        // This tag holds a page or element id; untagged views report nothing.
        Object pageIdTag = view.getTag(R.id.track_event_tag);

        if (pageIdTag == null) {
            return;
        }

        String pageId = pageIdTag.toString();
        // When true, isIndexPage has already made a new sid and a path holding only this page, so
        // the visit reports that fresh path.
        if (isIndexPage(pageId)) {
            reportPageEvent(mGson.toJson(addParams(new HashMap<String, String>())));
        } else {
            Object ignoreMTATag = view.getTag(R.id.track_event_tag_ignore_mta);
            // True only if the tag's string is exactly "true"; a missing tag or any other value
            // lets the MTA event go out.
            boolean ignoreMTA = !(ignoreMTATag == null || !"true".equals(ignoreMTATag.toString()));
            String params = getElementParams(view);
            reportElementEvent(ignoreMTA, pageId, params);
        }

    }

    private void reportPageEvent(String params) {
        UBCEvent event = createEvent();
        event.setSid(mSid);
        event.setOp_type("visit");
        // op_page lists the path values in insertion order.
        event.setOp_page(mGson.toJson(mNode.values()));
        event.setOp_params(params);
        EventReport.add(event);
    }

    private void reportElementEvent(boolean ignoreMTA, String pageId, String params) {
        // Ids without an underscore are dropped with no event and no path change.
        if (!pageId.contains("_")) {
            return;
        }
        UBCEvent event = createEvent();
        // For example, "home_banner_7" gives nodeId "home" and eventId "7". split removes trailing
        // empty strings, so "home_" gives ["home"] and both ids are "home".
        String[] pageIdArr = pageId.split("_");
        String nodeId = pageIdArr[0];
        String eventId = pageIdArr[pageIdArr.length - 1];
        event.setOp_object(pageId);
        event.setOp_type("click");
        // Sets the page's path entry to the full element id, appending "home" if it is absent.
        mNode.put(nodeId, pageId);
        event.setSid(mSid);
        event.setOp_params(params);
        event.setOp_page(mGson.toJson(mNode.values()));
        event.setOp_object(pageId);
        EventReport.add(event);
        // MTA receives only the last underscore segment.
        if (!ignoreMTA) {
            MTA.trackEvent(eventId);
        }
    }

    /**
     * Has side effects: a match replaces the sid and the path before returning true.
     */
    private boolean isIndexPage(String currentPage) {
        if (mIndexPage.contains(currentPage)) {
            mSid = EventUtil.makeSid();
            mNode.clear();
            // The assignment inside put sets mCurrentPage first, so the key and the value are the
            // same id.
            mNode.put(mCurrentPage = currentPage, mCurrentPage);
            return true;
        }
        return false;
    }

    private UBCEvent createEvent() {
        // Every event starts with the current time, blank op_no, op_no_prev and op_object, and
        // op_result "OK"; callers set the rest.
        Date date = new Date();
        String op_time = mDateFormat.format(date);
        UBCEvent event = new UBCEvent();
        event.setOp_no("");
        event.setOp_no_prev("");
        event.setOp_result("OK");
        event.setOp_object("");
        event.setOp_time(op_time);
        return event;
    }

    private String getPageParams(Activity activity) {
        String pageParams;
        Bundle bundle = activity.getIntent().getExtras();
        // Uses the map stored under "key_page_params" in the launching intent's extras; otherwise
        // it uses an empty map with only the common fields.
        if (bundle != null && bundle.containsKey("key_page_params")) {
            pageParams = mGson.toJson(addParams((HashMap<String, String>) bundle.getSerializable("key_page_params")));
        } else {
            pageParams = mGson.toJson(addParams(new HashMap<String, String>()));
        }
        return pageParams;
    }

    private String getElementParams(View view) {
        String elementParams;
        Object objects = view.getTag(R.id.track_event_params);
        // A tag that is not a HashMap is ignored and only the common fields are sent.
        if (objects instanceof HashMap) {
            HashMap<String, String> paramsMap = (HashMap<String, String>) objects;
            elementParams = mGson.toJson(addParams(paramsMap));
        } else {
            elementParams = mGson.toJson(addParams(new HashMap<String, String>()));
        }
        return elementParams;
    }

    /**
     * Adds the common fields into the given map in place and returns it, overwriting any caller
     * values under the same keys.
     */
    private HashMap<String, String> addParams(HashMap<String, String> paramsMap) {
        String cust_id = (String) SessionData.get().getVal("userid");
        String uniq_id = mACache.getAsString(KEY_UNIQ_ID);
        // The uniq_id is generated with makeSid on first need, cached, and reused after that.
        if (TextUtils.isEmpty(uniq_id)) {
            uniq_id = EventUtil.makeSid();
            mACache.put(KEY_UNIQ_ID, uniq_id);
        }
        paramsMap.put("cust_id", cust_id);
        paramsMap.put(KEY_UNIQ_ID, uniq_id);
        paramsMap.put("rid", com.welvetor.torrevia.system.Application.getInstance().getDeviceId());
        paramsMap.put("group", com.welvetor.torrevia.system.Application.getInstance().getCurrent_group());
        paramsMap.put("platform", "Android");
        paramsMap.put("device", MobileUtil.getManufacturer() + "-" + DeviceUtil.getModel());
        paramsMap.put("ver", MobileUtil.getVersionName(com.welvetor.torrevia.system.Application.getInstance().getApplication().getApplicationContext()));
        paramsMap.put("cid", com.welvetor.torrevia.system.Application.getInstance().getChannelId());
        paramsMap.put("mobile_data", String.valueOf(MonitorUtil.getMoblieData()));
        paramsMap.put("wifi_data", String.valueOf(MonitorUtil.getWifiData()));
        return paramsMap;
    }

    private String getPageId(Activity activity) {
        // Manifest meta data comes first, with the "pageId" intent extra as the fallback; if both
        // are null, callers skip the event.
        String pageId = EventUtil.getMetaDataIgnoreIndex(activity);
        if (pageId == null) {
            pageId = activity.getIntent().getStringExtra("pageId");
        }
        return pageId;
    }

    private Activity getActivity(JoinPoint joinPoint) {
        // getTarget is the executing object, so a non-Activity target gives null.
        if (joinPoint.getTarget() instanceof Activity) {
            return (Activity) joinPoint.getTarget();
        }
        return null;
    }

    // When the path does not start at an index page, restore the cached path and sid in front of it.
    private void checkNodeIsNull() {
        Object[] objects = mNode.values().toArray();
        // The first path value is non-null because onCreate puts this page before calling here. If
        // the path does not start at an index page, the cached path's keys go first and the
        // current entries overwrite them. With no cached path, fromJson returns null and putAll
        // throws; the catch then leaves mNode and mSid unchanged.
        if (!mIndexPage.contains(objects[0])) {
            try {
                String cache_node = mACache.getAsString(KEY_NODE);
                Map<String, String> map = mGson.fromJson(cache_node, new TypeToken<Map<String, String>>() {
                }.getType());
                map.putAll(mNode);
                // The cached sid replaces the current one together with the path.
                mSid = mACache.getAsString(KEY_SID);
                mNode.clear();
                mNode.putAll(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
