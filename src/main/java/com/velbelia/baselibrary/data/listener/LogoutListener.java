package com.velbelia.baselibrary.data.listener;

/**
 * Told when the user logs out, before the stored token is cleared.
 */
public interface LogoutListener {
    void onLogout();
}
