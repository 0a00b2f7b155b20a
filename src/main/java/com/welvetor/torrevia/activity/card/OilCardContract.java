/*
 * Groups two callback interfaces, one for card number text changes and one for signalling that
 * initialization finished.
 */
package com.welvetor.torrevia.activity.card;

import android.text.Editable;

/**
 * desc : 回调监听放在一个类里面
 */

public class OilCardContract {
    public interface OnCardNumberChange {
        void change(Editable editable);
    }
    public interface OnInitComplete{
        void complete();
    }
}
