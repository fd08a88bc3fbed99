// androidx.fragment's FragmentTransition.callSharedElementStartEnd under the name the transition piece uses.
package unnamed;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransitionAccess;

public final class FragmentTransitions {
    private FragmentTransitions() {
    }

    public static void callSharedElementStartEnd(Fragment inFragment, Fragment outFragment, boolean isPop, ArrayMap sharedElements, boolean isStart) {
        FragmentTransitionAccess.callSharedElementStartEnd(inFragment, outFragment, isPop, sharedElements, isStart);
    }
}
