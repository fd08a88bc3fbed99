// Opens androidx.fragment's package-private FragmentTransition.callSharedElementStartEnd to FragmentTransitions.
package androidx.fragment.app;

import android.view.View;

import androidx.collection.ArrayMap;

public final class FragmentTransitionAccess {
    private FragmentTransitionAccess() {
    }

    public static void callSharedElementStartEnd(Fragment inFragment, Fragment outFragment, boolean isPop, ArrayMap<String, View> sharedElements, boolean isStart) {
        FragmentTransition.callSharedElementStartEnd(inFragment, outFragment, isPop, sharedElements, isStart);
    }
}
