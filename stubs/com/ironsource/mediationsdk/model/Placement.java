// Stand-in for the ironSource ads SDK's Placement (ad services are not rebuilt): the named place in
// the game that a rewarded ad was shown for.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }
}
