/*
 * Woven AspectJ advice that tracks the user's path through pages and elements and reports each
 * step with EventReport.send. mNode holds the path in insertion order under keys "page_X" and
 * "element_X", and each report serializes its values as a JSON array in op_page, along with the
 * shared id mSid. The path restarts when MainTabActivity resumes (seeded with mCurrentPage) and
 * when a view tagged with an mIndexPage value is clicked, which also sets mCurrentPage and a new
 * mSid. Activity creation, onEventReport and sendElement calls, and clicks on tagged views add
 * entries; activity destruction removes that page's entries.
 */
package com.welvetor.ubc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.thirdpart.mta.MTA;
import com.torrevia.core.utils.ACache;
import com.welvetor.ubc.bean.UBCEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class UBCAspectJ {
    /**
     * Formats op_time as year-month-day and 24-hour time to seconds.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Gson mGson = new Gson();
    /**
     * 按照插入顺序排序，所以使用LinkedHashMap
     * 页面销毁的时候会移除对应节点
     */
    private Map<String,String> mNode = new LinkedHashMap<>();
    /**
     * Null until onResume or an index-page click first assigns it, so earlier events carry a null
     * sid.
     */
    private String mSid;
    /**
     * Tag values that start a new path when clicked; filled from string resources in the
     * constructor.
     */
    private List<String> mIndexPage = new ArrayList<>();
    /**
     * If no index page has been clicked yet this is null, and onResume resets the path to one
     * entry keyed "page_null" holding null.
     */
    private String mCurrentPage;
    /**
     * Persists the generated uniqId so anonymous users keep the same one across calls.
     */
    private ACache mACache = ACache.get(Application.getInstance().getApplication());

    public UBCAspectJ() {
        Resources resources = Application.getInstance().getApplication().getResources();
        //索引埋点种
        mIndexPage.add(resources.getString(R.string.index));
        mIndexPage.add(resources.getString(R.string.prdlist));
        mIndexPage.add(resources.getString(R.string.my));
        mIndexPage.add(resources.getString(R.string.ser));
        mIndexPage.add(resources.getString(R.string.noti));
        mIndexPage.add(resources.getString(R.string.appcall));
    }

    /**
     * Matches onCreate executions for AppCompatActivity, except code that lies within
     * BaseActivity.
     */
    @Pointcut("execution(* android.support.v7.app.AppCompatActivity.onCreate(..))&&!within(com.welvetor.torrevia.activity.BaseActivity)")
    public void onCreatePointcut() {}

    @Pointcut("execution(* com.welvetor.torrevia.activity.MainTabActivity.onResume(..))")
    public void onResumePointcut() {}

    @Pointcut("execution(* android.support.v7.app.AppCompatActivity.onDestroy(..))&&!within(com.welvetor.torrevia.activity.BaseActivity)")
    public void onDestroyPointcut() {}

    /**
     * Matches any method named onEventReport taking three Strings and binds them to the advice
     * parameters.
     */
    @Pointcut("execution(* *.onEventReport(String,String,String))&&args(name,paramStr,page)")
    public void onEventReportPointcut(String name, String paramStr,String page) {}

    @Pointcut("execution(* *.sendElement(String,String))&&args(elementId,param)")
    public void onSendElementPointcut(String elementId,String param) {}

    @Pointcut("execution(* *.onClick(android.view.View)) && args(view)")
    public void onClickPointcut(View view) {}

    @Pointcut("execution(* *.onItemClick(android.widget.AdapterView<?>,android.view.View,int,long)) && args(adapterView,view,position,id)")
    public void onItemClickPointcut(AdapterView<?> adapterView,View view,int position,long id) {}

    @After("onCreatePointcut()")
    public void onCreate(JoinPoint point) {
        Activity activity = (Activity) point.getTarget();
        String page = getPageId(activity);
        String pageStr = "page_" + page;
        // A page without an id adds no node and sends no event.
        if (TextUtils.isEmpty(page)) return;
        // Re-putting an existing key updates the value but keeps its original place in the
        // LinkedHashMap order.
        mNode.put(pageStr,page);

        String params = getPageParams(activity);
        UBCEvent event = createEvent(point);
        event.setSid(mSid);
        event.setOp_type("0");
        // With nodes {"page_A":"A","element_A":"A_buy","page_B":"B"} this yields
        // ["A","A_buy","B"].
        event.setOp_page(mGson.toJson(mNode.values()));
        event.setOp_params(params);
        EventReport.send(event);

    }

    @After("onResumePointcut()")
    public void onResume() {
        String pageStr = "page_" + mCurrentPage;
        //mCurrentPage为首页，表示重新开始计数
        String page = mCurrentPage;
        mSid = EventUtil.makeSid();
        mNode.clear();
        // Runs after MainTabActivity.onResume, so the path always restarts from the last clicked
        // index page with a fresh sid.
        mNode.put(pageStr,page);
    }

    @After("onDestroyPointcut()")
    public void onDestroy(JoinPoint point) throws Throwable {
        Activity activity = (Activity) point.getTarget();
        String page = getPageId(activity);
        String pageStr = "page_" + page;
        String elementStr = "element_" + page;
        // Only this page's own page and element entries go; entries of other pages stay in the
        // path.
        if (TextUtils.isEmpty(page)) return;

        if (mNode.containsKey(pageStr))
        mNode.remove(pageStr);
        if (mNode.containsKey(elementStr))
        mNode.remove(elementStr);
    }

    @After("onEventReportPointcut(name,paramStr,page)")
    public void onEventReport(JoinPoint point,String name,String paramStr,String page) {
        if (!TextUtils.isEmpty(page)) {
            String pageStr = "page_" + page;
            mNode.put(pageStr,page);
        }
        if (!TextUtils.isEmpty(name)) {
            // The element key uses the page even when it is empty: page "A" with name "buy" stores
            // "element_A" as "A_buy".
            String elementStr = "element_" + page;
            page = page + "_" + name;
            mNode.put(elementStr,page);
        }
        UBCEvent event = createEvent(point);
        event.setSid(mSid);
        event.setOp_params(paramStr == null? "" : paramStr);
        event.setOp_type("0");
        event.setOp_page(mGson.toJson(mNode.values()));
        EventReport.send(event);
    }

    @After("onSendElementPointcut(elementId, param)")
    public void onSendElement(JoinPoint point,String elementId,String param) {
        //如果是element，就会加入，如果不是就不插入
        if ((elementId).contains("_")) {
            String elementStr = "element_" + elementId.split("_")[0];
            mNode.put(elementStr,elementId);
        }
        UBCEvent event = createEvent(point);
        event.setSid(mSid);
        event.setOp_type("0");
        event.setOp_page(mGson.toJson(mNode.values()));
        event.setOp_params(param == null? "" : param);

        EventReport.send(event);
    }

    @After("onClickPointcut(view)")
    public void onClick(JoinPoint point,View clickView) throws Throwable {
        handlerClickEvent(point,clickView);
    }

    @After("onItemClickPointcut(adapterView,view,position,id)")
    public void onItemClick(JoinPoint point,AdapterView<?> adapterView,View clickView,int position,long id) throws Throwable {
        handlerClickEvent(point,clickView);
    }

    public void handlerClickEvent(JoinPoint point,View view) {
        UBCEvent ubcEvent = createEvent(point,view);
        // Views without a track tag send nothing.
        handlerTrackEvent(view,ubcEvent);
    }



    private UBCEvent createEvent(JoinPoint point) {
        return createEvent(point,null);
    }

    /**
     * The view argument does not change the event; only the common fields and the current time are
     * set.
     */
    private UBCEvent createEvent(JoinPoint point,View view) {
        Date now = new java.util.Date();
        String dateStr = mDateFormat.format(now);

        UBCEvent ubcEvent = new UBCEvent();
        ubcEvent.setOp_no("");
        ubcEvent.setOp_no_prev("");
        ubcEvent.setOp_result("OK");
        ubcEvent.setOp_time(dateStr);
        return ubcEvent;
    }

    private void handlerUbcEvent(View view, UBCEvent ubcEvent) {
        HashMap<String, String> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        ubcEvent.setSid("");
        ubcEvent.setOp_type("2");
        ubcEvent.setOp_params(mGson.toJson(map));
        ubcEvent.setOp_page(mGson.toJson(list));
        EventReport.send(ubcEvent);
    }

    /**
     * 根据trackevent的tag标识（id_名字）判断页面或元素并上报
     */
    private void handlerTrackEvent(View view, UBCEvent ubcEvent) {
        Object trackEventTag = view.getTag(R.id.track_event_tag);
        // Untagged views are not tracked at all.
        if (trackEventTag == null) return;
        String page =  trackEventTag.toString();
        // An index page clears the path before this click's node is added, so the click becomes
        // the first entry.
        if (mIndexPage.contains(page)) {
            mSid = EventUtil.makeSid();
            mNode.clear();
            mCurrentPage = page;
        }

        String eventId = null;
        if (page.contains("_")) {
            String[] split = page.split("_");
            // The last segment is the event id and the first names the element key: "A_b_c" gives
            // event id "c" and key "element_A"; a tag without "_" gives key "page_" plus the tag
            // and no event id.
            eventId = split[split.length - 1];
            page = "element_" + split[0];
        }else {
            page = "page_" + page;
        }
        //mta 上报
        Object trackEventIgnoreMta = view.getTag(R.id.track_event_tag_ignore_mta);
        // Only the String "true" in the ignore tag suppresses the MTA report, and tags without an
        // event id never reach MTA.
        if (!"true".equals(trackEventIgnoreMta) && !TextUtils.isEmpty(eventId)) {
            MTA.trackEvent(eventId);
        }
        // The full tag text is stored as the node value, whatever key was derived.
        mNode.put(page, trackEventTag.toString());
        String params = getElementParams(view);
        ubcEvent.setSid(mSid);
        ubcEvent.setOp_object(eventId);
        ubcEvent.setOp_params(params);
        ubcEvent.setOp_type("0");
        ubcEvent.setOp_page(mGson.toJson(mNode.values()));
        EventReport.send(ubcEvent);
    }

    private String getPageParams(Activity activity) {
        HashMap<String, String> map = new HashMap<>();
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null && extras.containsKey("key_page_params")) {
            // When no "key_page_params" extra exists, the empty map still gets the common fields
            // from addParams.
            map = (HashMap) extras.getSerializable("key_page_params");
        }
        return mGson.toJson(addParams(map));
    }

    private String getElementParams(View view) {
        HashMap<String, String> map = new HashMap<>();
        Object object = view.getTag(cn.udesk.R.id.track_event_params);
        if (object instanceof Map<?, ?>) {
            // The tag's own map is passed to addParams, which adds its keys to that same map
            // stored on the view.
            map = (HashMap<String, String>) object;
        }
        return mGson.toJson(addParams(map));
    }

    private HashMap<String, String> addParams(HashMap<String, String> map) {
        String userid = (String) SessionData.get().getVal("userid");
        String uniqId = mACache.getAsString("uniqId");
        if (TextUtils.isEmpty(uniqId)) {
            // A hashed id is made once and cached, so it stays the same while the cache keeps it.
            uniqId = EventUtil.makeSid();
            mACache.put("uniqId",uniqId);
        }
        map.put("custId",userid);
        // A signed-in user's id replaces the cached id; custId itself is null when nobody is
        // signed in.
        map.put("uniqId",userid != null ? userid : uniqId);
        //为了在集团APP中标识
        map.put("group",Application.getInstance().getCurrent_group());
        return map;
    }

    private String getPageId(Activity activity) {
        String page = EventUtil.getMetaData(activity);
        if (page == null) {
            Intent intent = activity.getIntent();
            // The manifest "page" meta-data wins; the "pageId" extra is only a fallback, and both
            // may be missing, giving null.
            page = intent.getStringExtra("pageId");
        }
        return page;
    }

}
