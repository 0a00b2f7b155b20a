/*
 * Supplies the click handler with the "JMessageExtra" string from the launch intent's extras, or
 * null when the intent has no extras.
 */
package com.welvetor.torrevia.push.oppo;

import com.welvetor.torrevia.push.BaseOpenClickActivity;

public class OppoOpenClickActivity extends BaseOpenClickActivity {
    @Override
    public String getExtraData() {
        return getIntent().getExtras() != null ? getIntent().getExtras().getString("JMessageExtra") : null;
    }
}
