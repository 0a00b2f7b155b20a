/*
 * Receives analytics events from JavaScript and parses their optional JSON parameters into a
 * string map. It then records the page id on the current activity's intent and hands the event to
 * the UBCAspectJ aspect. A static join point describing onUBCEventReport's signature is built once
 * when the class loads. Each report wraps its three arguments in a JoinPoint built from it, so the
 * aspect gets the method signature along with the values.
 */
package com.welvetor.torrevia.rn.components;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class ReactUBCNative extends ReactContextBaseJavaModule {

    /**
     * Set by initJoinPoints from the static initializer, so it is filled before any instance
     * exists and before onUBCEventReport can use it.
     */
    private static JoinPoint.StaticPart reportJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReactUBCNative.java", ReactUBCNative.class);
        reportJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onUBCEventReport", "com.welvetor.torrevia.rn.components.ReactUBCNative",
                        "java.lang.String:java.util.HashMap:java.lang.String", "elementId:param:pageId", "", "void"), 47);
    }

    public ReactUBCNative(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReactUBC";
    }

    @ReactMethod
    public void sendId(String eventId, String param, String pageId) {
        // Stays null when param is empty or does not parse as a JSON object. For example, "[1]"
        // throws inside the try, the trace is printed, and the event is still reported with a null
        // map.
        HashMap<String, String> customEventMap = null;
        if (!TextUtils.isEmpty(param)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type HashMap<String, String>,
            // which a plain class literal would lose.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                if(gson instanceof Gson){
                    customEventMap = NBSGsonInstrumentation.fromJson(gson,param, type);
                }else{
                    customEventMap = gson.fromJson(param, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onUBCEventReport(eventId, customEventMap, pageId);
    }

    public void onUBCEventReport(String eventId, HashMap<String, String> customEventMap, String pageId) {
        JoinPoint point = Factory.makeJP(reportJoinPoint, this, this, new Object[]{eventId, customEventMap, pageId});
        try{
            // Each non-null pageId overwrites the "pageId" extra on the current activity's intent,
            // so the extra holds the page of the latest event. A null pageId leaves any earlier
            // value in place.
            if (getCurrentActivity() != null && getCurrentActivity().getIntent() != null && pageId != null){
                getCurrentActivity().getIntent().putExtra("pageId", pageId);
            }
        }finally{
            // the event is always handed to the UBC aspect, even if storing the page id failed
            UBCAspectJ.aspectOf().onUBCEventReport(point, eventId, customEventMap, pageId);
        }
    }
}
