package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Holds the package name so DashboardFragment can open its details from onAdClosed() rather than at click
 * time.
 */
class PackageAdListener extends AdListener {
    final DashboardFragment fragment;
    final String packageName;

    PackageAdListener(DashboardFragment fragment,String packageName){
        this.fragment=fragment;
        this.packageName=packageName;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        fragment.openPackageDetails(packageName);
    }
}
