/*
 * Supplies UserEngine with opening callbacks for the add-bank-card entry screen, sending the open
 * step to the trusteeship-open flow.
 */
package com.welvetor.torrevia.module.bankcard;

import android.app.Activity;

import com.welvetor.torrevia.engine.UserEngine;

class AddBankCardEntryOpeningListener implements UserEngine.OpeningListener {

    /**
     * Set once at construction.
     */
    final AddBankCardEntryActivity activity;

    AddBankCardEntryOpeningListener(AddBankCardEntryActivity instance) {
        this.activity = instance;
    }

    @Override
    public String getCustomPageId() {
        // Returns null, so no custom page id is provided.
        return null;
    }

    @Override
    public void toOpenAction(Activity context, UserEngine.OpeningAction nextAction) {
        // Passes the caller-supplied context and next action straight on, rather than the stored
        // activity.
        UserEngine.toTrusteeshipOpen(context, nextAction);
    }

    /**
     * Cancelling takes no action here.
     */
    @Override
    public void onCancel() {
    }
}
