// Stand-in for the Megvii Face++ licence fetcher. The licence server is not here, so it always
// refuses: no licence is handed to the registered managers.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final Context context;
    private final List<ILicenseManager> managers = new ArrayList<ILicenseManager>();

    public Manager(Context context) {
        this.context = context;
    }

    public void registerLicenseManager(ILicenseManager manager) {
        managers.add(manager);
    }

    /** The licence server refuses every request: nothing is stored. */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
