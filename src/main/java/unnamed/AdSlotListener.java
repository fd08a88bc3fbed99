package unnamed;

import android.view.ViewGroup;

// An ad page slot: puts an ad into the container of the given reader page.
public interface AdSlotListener {
    void placeAd(ViewGroup container, int page);
}
