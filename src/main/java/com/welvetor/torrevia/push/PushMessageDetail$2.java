/*
 * Click listener for a button on the PushMessageDetail screen. It reports the click and then
 * routes the message URL by scheme and host: to registration, to the app's URL dispatcher (which
 * may require login first), or to the in-app browser. Each click is wrapped in NBS tracing and an
 * aspect callback built from a join point prepared once per class load.
 */
package com.welvetor.torrevia.push;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.welvetor.torrevia.utils.StringUtil;
import com.welvetor.torrevia.R;
import com.welvetor.torrevia.activity.Login;
import com.welvetor.torrevia.activity.Register;
import com.welvetor.torrevia.system.Application;
import com.welvetor.torrevia.utils.AppFunctionDispatch;
import com.welvetor.ubc.util.UBCAspectJ;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class PushMessageDetail$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final PushMessageDetail pushMessageDetail;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
    Factory factory = new Factory("PushMessageDetail.java", PushMessageDetail$2.class);
    // The join point's static part is created once, in the static initializer, and reused for
    // every click.
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.welvetor.torrevia.push.PushMessageDetail$2", "android.view.View", "v", "", "void"), 106);
    }

        PushMessageDetail$2(PushMessageDetail paramPushMessageDetail) {
            this.pushMessageDetail = paramPushMessageDetail;
         }

    @Override
    public void onClick(View paramView) {
      NBSEventTraceEngine.onClickEventEnter(paramView, this);
      // Made before the try block so that the finally block can always pass it to the aspect.
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, paramView);
          String str = null;
          try {
             str = this.pushMessageDetail.mPushMsg.getUrl();

             // An empty URL does nothing: no report is sent and no screen opens.
             if (!TextUtils.isEmpty(str)) {
                String msg_id = this.pushMessageDetail.mPushMsg.getMsg_id();
                DeviceRegister.sendPushAction(this.pushMessageDetail,
                        "evt_btn_click", msg_id, null, null);
                Uri uri = StringUtil.getUri(str);

               if ("jtjr".equals(uri.getScheme())) {
                   // Registration opens with request code 2 and returns early; the finally block
                   // still runs.
                   if ("register".equals(uri.getHost())) {
                       Intent intent = new Intent(this.pushMessageDetail, Register.class);
                       pushMessageDetail.startActivityForResult(intent, 2);
                       this.pushMessageDetail.overridePendingTransition(R.anim.in_from_right, 0);
                       return;
                   }

                    // updateVer links open whatever the user status is; every other jtjr host
                    // needs a non-zero user status, or the Login screen opens instead with request
                    // code 1.
                    if ("updateVer".equals(uri.getHost())) {
                        new AppFunctionDispatch(pushMessageDetail).gotoUrl(str, null);
                    } else {
                        if (Application.getInstance().getUserStatus() != 0) {
                            new AppFunctionDispatch(pushMessageDetail).gotoUrl(str, null);
                        } else {
                            Intent loginIntent = new Intent(this.pushMessageDetail, Login.class);
                            pushMessageDetail.startActivityForResult(loginIntent, 1);
                            this.pushMessageDetail.overridePendingTransition(R.anim.push_in_bottom, 0);
                        }
                    }
                } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    pushMessageDetail.startMyBrowser(null,
                            this.pushMessageDetail.mPushMsg.getUrl(), true, true, false);
                }
            }
        } finally {
            UBCAspectJ.aspectOf().onClick(joinPoint, paramView);
            NBSEventTraceEngine.onClickEventExit();
        }
   }
}
