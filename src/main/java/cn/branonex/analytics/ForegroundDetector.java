package cn.branonex.analytics;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台检测 (foreground detection) from the activity calls that SessionTracker passes on: the app is
 * in the foreground from the first resumed activity until a stop with no activity resumed.
 */
class ForegroundDetector {

    enum AppState {
        IN_FOREGROUND, IN_BACKGROUND
    }

    interface Listener {
        void onStateChanged(AppState state);
    }

    private static final ForegroundDetector instance = new ForegroundDetector();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private AppState state = AppState.IN_BACKGROUND;
    private int resumed;

    static ForegroundDetector getInstance() {
        return instance;
    }

    void addListener(Listener listener) {
        listeners.add(listener);
    }

    synchronized void onActivityResumed(Activity activity) {
        resumed++;
        setState(AppState.IN_FOREGROUND);
    }

    synchronized void onActivityPaused(Activity activity) {
        if (resumed > 0) {
            resumed--;
        }
    }

    synchronized void onStop() {
        if (resumed == 0) {
            setState(AppState.IN_BACKGROUND);
        }
    }

    private void setState(AppState newState) {
        if (state != newState) {
            state = newState;
            for (Listener listener : listeners) {
                listener.onStateChanged(newState);
            }
        }
    }
}
