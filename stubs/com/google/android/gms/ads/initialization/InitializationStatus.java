// Stand-in for the AdMob SDK's InitializationStatus (not the real library): reported when initialisation completes.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
