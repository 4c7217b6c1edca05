package com.obvivex.yokasdk.listener;

/**
 * Holds the listener of the current screen and the account drop-down's listener.
 */
public class CallbackRegistry {
    /**
     * Created lazily without locking, like the other singletons.
     */
    private static CallbackRegistry sInstance = null;

    /**
     * One listener at a time: setting the next screen's listener replaces the last, and nothing
     * here clears it.
     */
    private ActionListener listener;
    private ProgressListener progressListener;

    public static CallbackRegistry getInstance() {
        if (null == sInstance) {
            sInstance = new CallbackRegistry();
        }
        return sInstance;
    }

    public ActionListener getListener() {
        return listener;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
