// Stand-in for the ad library's load-failure callback of NativeAdRecyclerActivity.
package unnamed;

import androidx.appcompat.app.NativeAdRecyclerActivity;

import com.google.android.gms.ads.AdListener;

public class RecyclerAdListener extends AdListener {
    private final NativeAdRecyclerActivity.AdRecyclerListener listener;

    public RecyclerAdListener(NativeAdRecyclerActivity activity, NativeAdRecyclerActivity.AdRecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        listener.onAdError(error);
    }
}
