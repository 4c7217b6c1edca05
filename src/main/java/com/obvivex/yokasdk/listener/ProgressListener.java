package com.obvivex.yokasdk.listener;

/**
 * Told when an account is removed from the saved-account drop-down: the accounts left and the
 * index of the removed one.
 */
public interface ProgressListener {
    /**
     * accountCount is the number left after removal; accountIndex is where the removed item was.
     */
    void onItemRemoved(int accountCount, int accountIndex);
}
