/*
 * Works out real visibility for a fragment that forwards its lifecycle and setUserVisibleHint
 * calls here, and reports changes through the callback. A visible hint inside a hidden parent is
 * downgraded: the fragment is marked waiting and its framework hint is set to false. When a
 * parent's hint changes, setUserVisibleHint walks the child fragments that implement
 * VisibilityCallback. It shows waiting children again, or hides visible children and marks them
 * waiting.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Tells a fragment when it really becomes visible to the user: resumed with a true user-visible
 * hint, inside a parent fragment that is visible too. A child whose parent is hidden waits
 * (waitingShowToUser) and is shown together with its parent.
 */
public class FragmentVisibilityController {

    /**
     * Implemented by the fragment that owns the controller.
     */
    public interface VisibilityCallback {
        void setWaitingShowToUser(boolean waiting);

        boolean isWaitingShowToUser();

        boolean isVisibleToUser();

        /**
         * Lets the controller change the framework's stored hint without re-entering the
         * fragment's own setUserVisibleHint override.
         */
        void callSuperSetUserVisibleHint(boolean isVisibleToUser);

        /**
         * The second flag is true when the call comes from onResume or onPause, and false when it
         * comes from a hint change.
         */
        void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause);
    }

    private final Fragment fragment;
    private final VisibilityCallback callback;
    /**
     * Backs the accessors at the end of the class for fragments that keep their waiting state
     * here.
     */
    private boolean waitingShowToUser;

    public FragmentVisibilityController(Fragment fragment, VisibilityCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void onActivityCreated() {
        // Covers a child whose hint was already true when its activity was created while the
        // parent was still hidden.
        if (fragment.getUserVisibleHint()) {
            Fragment parent = fragment.getParentFragment();
            if (parent != null && !parent.getUserVisibleHint()) {
                callback.setWaitingShowToUser(true);
                callback.callSuperSetUserVisibleHint(false);
            }
        }
    }

    public void onResume() {
        // Only a fragment whose hint is true reports a change on resume and pause.
        if (fragment.getUserVisibleHint()) {
            callback.onVisibleToUserChanged(true, true);
        }
    }

    public void onPause() {
        if (fragment.getUserVisibleHint()) {
            callback.onVisibleToUserChanged(false, true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        Fragment parent = fragment.getParentFragment();
        if (isVisibleToUser && parent != null && !parent.getUserVisibleHint()) {
            // The parent is hidden: wait until it is shown.
            callback.setWaitingShowToUser(true);
            callback.callSuperSetUserVisibleHint(false);
            return;
        }
        // While the fragment is not resumed no change is reported here; onResume reports it later
        // if the hint is then true.
        if (fragment.isResumed()) {
            callback.onVisibleToUserChanged(isVisibleToUser, false);
        }
        // Children can only be reached while the fragment is attached to an activity and added.
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        if (children == null) {
            return;
        }
        for (Fragment child : children) {
            if (!(child instanceof VisibilityCallback)) {
                continue;
            }
            VisibilityCallback childCallback = (VisibilityCallback) child;
            // Only children marked waiting are reshown, so a child that was never shown keeps its
            // own hint.
            if (isVisibleToUser && childCallback.isWaitingShowToUser()) {
                childCallback.setWaitingShowToUser(false);
                child.setUserVisibleHint(true);
            } else if (!isVisibleToUser && child.getUserVisibleHint()) {
                child.setUserVisibleHint(false);
                // Marking the child waiting after hiding it means it comes back the next time this
                // parent is shown.
                childCallback.setWaitingShowToUser(true);
            }
        }
    }

    public boolean isWaitingShowToUser() {
        return waitingShowToUser;
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        this.waitingShowToUser = waitingShowToUser;
    }

    public boolean isVisibleToUser() {
        // Both conditions are needed: a true hint on a paused fragment does not count as visible.
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }
}
