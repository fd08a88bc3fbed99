// Stand-in for the Unity Ads banner view.
package com.unity3d.services.banners;

public interface BannerView {
    void destroy();
}
