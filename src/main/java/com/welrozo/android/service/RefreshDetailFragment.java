package com.welrozo.android.service;

/**
 * Told when the smileys given to a teacher reached the server, so the detail shows them locked.
 */
public interface RefreshDetailFragment {

    /**
     * Takes no arguments, so the implementer reloads the smileys itself.
     */
    void onRefreshSmileysView();
}
