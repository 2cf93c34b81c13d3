// Stand-in for the ad network SDK's configuration, which cannot be had here: only the ad type.
package com.uxatxw.adojsd293722;

public final class AdConfig {
    public enum AdType { }

    private AdConfig() {
    }
}
