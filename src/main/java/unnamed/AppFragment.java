package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AdActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Base of the app's fragments: the host activity, a main-thread handler and the ad calls of the host. */
public abstract class AppFragment extends Fragment {
    public FragmentActivity activity;
    public Handler mainHandler;
    public final Object handlerLock = new Object();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = requireActivity();
    }

    public void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Runs the callback later on the main thread, while this fragment is still added. */
    public void postAction(HostCallback callback) {
        if (mainHandler == null) {
            synchronized (handlerLock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(() -> {
            if (isAdded()) {
                callback.invoke(this);
            }
        });
    }

    /** Shows the host's interstitial when one is due; the callback runs once it is closed or not shown. */
    public void showInterstitialAd(ResultCallback callback) {
        if (activity instanceof AdActivity) {
            AdActivity host = (AdActivity) activity;
            host.showInterstitialIfAllowed(host.new AnalyticsShowListener() {
                @Override
                public void onAdDismissed(AdNetwork network) {
                    callback.onResult(network);
                }
            });
        } else {
            callback.onResult(AdNetwork.NONE);
        }
    }

    /** Loads a native ad of the host into the view; the listener hears the outcome. */
    public void loadNativeAd(ViewGroup monetizeView, AdLayoutConfig options, AdViewListener listener) {
        AdViewConfig.Builder builder = new AdViewConfig.Builder();
        builder.adSize = options;
        builder.listener = listener;
        if (activity instanceof AdActivity) {
            ((AdActivity) activity).showAd(monetizeView, new AdViewConfig(builder));
        } else if (listener != null) {
            listener.onAdFailed(AdNetwork.NONE, monetizeView, "No ad host");
        }
    }
}
