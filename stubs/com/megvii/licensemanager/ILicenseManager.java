// Stand-in for the Megvii Face++ licence manager interface: checkCachedLicense() gives the expiry
// time of the cached licence, 0 when there is none.
package com.megvii.licensemanager;

public interface ILicenseManager {
    long checkCachedLicense();
}
