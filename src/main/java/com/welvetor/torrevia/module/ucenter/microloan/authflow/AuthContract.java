/*
 * Groups the interfaces of the step-by-step authentication flow: a presenter forwards step changes
 * to a view and relays activity results and permission results to a listener that is set on it.
 */
package com.welvetor.torrevia.module.ucenter.microloan.authflow;

import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.Map;

public class AuthContract {

    public interface AuthPresenter {

        // 下一步
        void next(int step, Map data);

        // 设置Activity回调监听
        void  setActListener(ActListener actListener);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults);
    }

    /**
     * Implemented by code that needs the activity and permission results the presenter relays.
     */
    public interface ActListener {
        void onActResult(int requestCode, int resultCode, Intent data);

        void onActPermissionsResult(int requestCode, @NonNull String[] permissions,
                                    @NonNull int[] grantResults);
    }


    public interface AuthView {

        void next(int step, Map data);
    }
}
