package com.velbelia.baselibrary.data.event;

/**
 * Posted when a sign-in has finished.
 */
public class LoginSuccessEvent {

    public LoginSuccessEvent() {
    }
}
