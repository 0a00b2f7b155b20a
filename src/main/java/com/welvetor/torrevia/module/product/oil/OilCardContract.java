/*
 * Callback interfaces for the oil-card views: card-number text changes and initialisation
 * completion.
 */
package com.welvetor.torrevia.module.product.oil;

import android.text.Editable;

public class OilCardContract {

    public interface OnCardNumberChange {
        void change(Editable s);
    }

    public interface OnInitComplete {
        void complete();
    }
}
