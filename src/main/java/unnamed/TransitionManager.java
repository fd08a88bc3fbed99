package unnamed;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Runs a transition on a scene root at its next pre-draw. It animates between the values captured
 * now and those captured at that frame.
 */
public class TransitionManager {
    public static Transition defaultTransition = new AutoTransition();
    /**
     * One map per thread, held weakly. If it has been collected, getRunningTransitions replaces it
     * with an empty one.
     */
    public static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> runningTransitions =
            new ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>();
    /**
     * Scene roots whose transition is waiting for a pre-draw. A root appears at most once.
     */
    public static ArrayList<ViewGroup> pendingScenes = new ArrayList<ViewGroup>();

    public static void beginDelayedTransition(@NonNull final ViewGroup sceneRoot,
            @Nullable Transition transition) {
        // A second call for a root that is already pending is ignored, and so is a call for a root
        // not yet laid out.
        if (!pendingScenes.contains(sceneRoot) && ViewCompat.Api19Impl.isLaidOut(sceneRoot)) {
            pendingScenes.add(sceneRoot);
            if (transition == null) {
                transition = defaultTransition;
            }
            // Cloned so the caller's transition, or the shared default, keeps no captured values
            // from this run.
            Transition transitionClone = transition.clone();
            ArrayList<Transition> runningTransitions =
                    getRunningTransitions().getOrDefault(sceneRoot, null);
            // Running transitions are paused so they hold still while start values are captured.
            // onPreDraw resumes them after the end values are taken.
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.pause(sceneRoot);
                }
            }
            if (transitionClone != null) {
                // true captures start values from the current layout.
                transitionClone.captureValues(sceneRoot, true);
            }
            Scene previousScene = (Scene) sceneRoot.getTag(TransitionIds.transition_current_scene);
            if (previousScene != null) {
                // No current scene is expected on the scene root here
                throw null;
            }
            sceneRoot.setTag(TransitionIds.transition_current_scene, null);
            if (transitionClone != null) {
                // One listener handles both the next pre-draw and detachment, and it removes
                // itself from both whichever comes first.
                DelayedTransitionListener listener = new DelayedTransitionListener(transitionClone, sceneRoot);
                sceneRoot.addOnAttachStateChangeListener(listener);
                sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
            }
        }
    }

    /**
     * Returns this thread's map from scene root to running transitions. It creates an empty map if
     * none exists or the old one was collected.
     */
    @NonNull
    public static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                TransitionManager.runningTransitions.get();
        if (runningTransitions != null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> transitions = runningTransitions.get();
            if (transitions != null) {
                return transitions;
            }
        }
        ArrayMap<ViewGroup, ArrayList<Transition>> transitions =
                new ArrayMap<ViewGroup, ArrayList<Transition>>();
        runningTransitions = new WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>(transitions);
        TransitionManager.runningTransitions.set(runningTransitions);
        return transitions;
    }

    /**
     * Finishes a delayed transition at the first pre-draw after beginDelayedTransition. It drops
     * the transition if the root detaches first.
     */
    public static class DelayedTransitionListener implements ViewTreeObserver.OnPreDrawListener,
             View.OnAttachStateChangeListener {
        public Transition transition;
        public ViewGroup sceneRoot;
        public DelayedTransitionListener(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        @Override
        public boolean onPreDraw() {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
            // remove returns false if the detach path already ran; the frame then draws unchanged.
            if (!TransitionManager.pendingScenes.remove(sceneRoot)) {
                // Transition had already completed by the time the listener got
                // called
                return true;
            }

            // Add to running list, handle end to remove it
            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                    TransitionManager.getRunningTransitions();
            ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
            ArrayList<Transition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<Transition>();
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // Copied before the new transition is added, so only the earlier, paused
                // transitions are resumed below.
                previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
            }
            currentTransitions.add(transition);
            // Takes the transition off the root's running list when it ends.
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                    currentTransitions.remove(transition);
                    transition.removeListener(this);
                }
            });
            // false captures end values from the layout as it stands for this frame.
            transition.captureValues(sceneRoot, false);
            if (previousRunningTransitions != null) {
                for (Transition previousTransition : previousRunningTransitions) {
                    previousTransition.resume(sceneRoot);
                }
            }

            // Pair the captured start and end values in the transition's match order
            transition.mStartValuesList = new ArrayList<>();
            // The two lists always grow together. Index i in each forms one pair, with null for a
            // side that has no match.
            transition.mEndValuesList = new ArrayList<>();
            TransitionValuesMaps startValues = transition.mStartValues;
            TransitionValuesMaps endValues = transition.mEndValues;
            SimpleArrayMap<View, TransitionValues> unmatchedStart = new ArrayMap<>(startValues.mViewValues);
            SimpleArrayMap<View, TransitionValues> unmatchedEnd = new ArrayMap<>(endValues.mViewValues);
            // Passes run in mMatchOrder: 1 matches by instance, 2 by name, 3 by id and 4 by item
            // id; other values are skipped. A view paired by an earlier pass has left the
            // unmatched maps and cannot be paired again.
            for (int i = 0; i < transition.mMatchOrder.length; i++) {
                int matchType = transition.mMatchOrder[i];
                if (matchType == 1) {
                    // Match by view instance
                    for (int j = unmatchedStart.mSize - 1; j >= 0; j--) {
                        View view = unmatchedStart.keyAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            TransitionValues end = unmatchedEnd.remove(view);
                            if (end != null && transition.isValidTarget(end.view)) {
                                TransitionValues start = unmatchedStart.removeAt(j);
                                transition.mStartValuesList.add(start);
                                transition.mEndValuesList.add(end);
                            }
                        }
                    }
                } else if (matchType == 2) {
                    // Match by transition name
                    SimpleArrayMap<String, View> startNames = startValues.mNameValues;
                    SimpleArrayMap<String, View> endNames = endValues.mNameValues;
                    int count = startNames.mSize;
                    for (int j = 0; j < count; j++) {
                        View startView = startNames.valueAt(j);
                        if (startView != null && transition.isValidTarget(startView)) {
                            View endView = endNames.get(startNames.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                // Both views must still be unmatched; one taken by an earlier pass
                                // is skipped.
                                TransitionValues start = unmatchedStart.getOrDefault(startView, null);
                                TransitionValues end = unmatchedEnd.getOrDefault(endView, null);
                                if (start != null && end != null) {
                                    transition.mStartValuesList.add(start);
                                    transition.mEndValuesList.add(end);
                                    unmatchedStart.remove(startView);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                } else if (matchType == 3) {
                    // Match by view id
                    SparseArray<View> startIds = startValues.mIdValues;
                    SparseArray<View> endIds = endValues.mIdValues;
                    int count = startIds.size();
                    for (int j = 0; j < count; j++) {
                        View startView = startIds.valueAt(j);
                        if (startView != null && transition.isValidTarget(startView)) {
                            View endView = endIds.get(startIds.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                TransitionValues start = unmatchedStart.getOrDefault(startView, null);
                                TransitionValues end = unmatchedEnd.getOrDefault(endView, null);
                                if (start != null && end != null) {
                                    transition.mStartValuesList.add(start);
                                    transition.mEndValuesList.add(end);
                                    unmatchedStart.remove(startView);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                } else if (matchType == 4) {
                    // Match by item id
                    LongSparseArray<View> startItemIds = startValues.mItemIdValues;
                    LongSparseArray<View> endItemIds = endValues.mItemIdValues;
                    int count = startItemIds.size();
                    for (int j = 0; j < count; j++) {
                        View startView = startItemIds.valueAt(j);
                        if (startView != null && transition.isValidTarget(startView)) {
                            View endView = endItemIds.get(startItemIds.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                TransitionValues start = unmatchedStart.getOrDefault(startView, null);
                                TransitionValues end = unmatchedEnd.getOrDefault(endView, null);
                                if (start != null && end != null) {
                                    transition.mStartValuesList.add(start);
                                    transition.mEndValuesList.add(end);
                                    unmatchedStart.remove(startView);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                }
            }
            // Leftovers become one-sided pairs: start values with a null end first, then end
            // values with a null start.
            for (int i = 0; i < unmatchedStart.mSize; i++) {
                TransitionValues start = unmatchedStart.valueAt(i);
                if (transition.isValidTarget(start.view)) {
                    transition.mStartValuesList.add(start);
                    transition.mEndValuesList.add(null);
                }
            }
            for (int i = 0; i < unmatchedEnd.mSize; i++) {
                TransitionValues end = unmatchedEnd.valueAt(i);
                if (transition.isValidTarget(end.view)) {
                    transition.mEndValuesList.add(end);
                    transition.mStartValuesList.add(null);
                }
            }

            // Cancel or drop running animators in this window that the new transition replaces
            SimpleArrayMap<Animator, Transition.AnimationInfo> runningAnimators = Transition.getRunningAnimators();
            int numOldAnims = runningAnimators.mSize;
            WindowIdApi18 windowId = new WindowIdApi18(sceneRoot);
            // Walks backward because entries may be removed during the loop.
            for (int i = numOldAnims - 1; i >= 0; i--) {
                Animator anim = runningAnimators.keyAt(i);
                if (anim != null) {
                    Transition.AnimationInfo oldInfo = runningAnimators.getOrDefault(anim, null);
                    // Only animators from the same window as this scene root are considered.
                    if (oldInfo != null && oldInfo.mView != null && windowId.equals(oldInfo.mWindowId)) {
                        TransitionValues oldValues = oldInfo.mValues;
                        View oldView = oldInfo.mView;
                        TransitionValues startValue = transition.getTransitionValues(oldView, true);
                        TransitionValues endValue = transition.getMatchedTransitionValues(oldView, true);
                        // If the new transition has no values for the view, its raw end value is
                        // used, so a changed view can still stop the old animator.
                        if (startValue == null && endValue == null) {
                            endValue = transition.mEndValues.mViewValues.get(oldView);
                        }
                        // The old animator is stopped only if the new transition has values for
                        // its view and the old transition sees a change to the new end values.
                        // Animators not yet started are just dropped from the map; started ones
                        // are cancelled.
                        boolean cancel = (startValue != null || endValue != null)
                                && oldInfo.mTransition.isTransitionRequired(oldValues, endValue);
                        if (cancel) {
                            if (!anim.isRunning() && !anim.isStarted()) {
                                runningAnimators.remove(anim);
                            } else {
                                anim.cancel();
                            }
                        }
                    }
                }
            }
            // Animators are built only after the replaced ones are cleared, and then started
            // together.
            transition.createAnimators(sceneRoot, transition.mStartValues, transition.mEndValues,
                    transition.mStartValuesList, transition.mEndValuesList);
            transition.runAnimators();
            // true lets this frame draw.
            return true;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /**
         * The root left the window before its pre-draw. The pending entry is dropped, paused
         * transitions are resumed and the start values cleared, so nothing animates.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
            TransitionManager.pendingScenes.remove(sceneRoot);
            ArrayList<Transition> runningTransitions =
                    getRunningTransitions().get(sceneRoot);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.resume(sceneRoot);
                }
            }
            transition.clearValues(true);
        }
    }
}
