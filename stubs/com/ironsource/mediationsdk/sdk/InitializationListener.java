// Stand-in for the ironSource ads SDK's InitializationListener (ad services are not rebuilt).
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
