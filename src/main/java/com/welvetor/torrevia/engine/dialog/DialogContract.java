/*
 * Groups the interfaces that split the dialog feature between a view side and a presenter side.
 * DialogEngine implements DialogView and creates a DialogPresenterImpl to serve as its
 * DialogPresenter. The presenter supplies the web-view settings and remembers which ad positions
 * have already been shown. DialogListener is the public callback the view calls when a dialog it
 * opened is closed through its own buttons or links.
 */
package com.welvetor.torrevia.engine.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.webkit.WebSettings;

import com.welvetor.torrevia.engine.UserEngine;
import com.welvetor.torrevia.entity.db.AdEntity;
import com.welvetor.torrevia.entity.item.ImageData;

import java.util.List;

public class DialogContract {

    interface DialogPresenter {
        void buildWebSettings(WebSettings settings, String cachePath);
        void addPageShowItemToList(String pos);
        boolean hasShowInEvent(String pos);
    }

    interface DialogView {
        void showH5Dialog(Context context, String url, DialogListener listener);
        void showTrusteeshipDialog(UserEngine.OpeningAction action, UserEngine.OpeningListener listener, FragmentActivity activity);
        void showHomeAdListDialog(FragmentManager fragmentManager, List<ImageData> operationData, boolean needJump2Invest);
        boolean canShowAdDialog(String pos);
        void showAdDialogByStrategy(Context context, AdEntity adEntity);
        void showAdDialogByStrategy(Context context, AdEntity adEntity, DialogListener dialogListener);
        void disMissDialog(String tag, DialogListener dialogListener);
    }

    public interface DialogListener {
        void dismiss();
    }
}
