/*
 * Declares an empty class with no fields or methods.
 */
package com.velbelia.modlogin.data.holder;

public class LoginHolder {
}
