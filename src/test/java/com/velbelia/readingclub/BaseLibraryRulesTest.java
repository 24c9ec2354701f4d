/*
 * Checks the base library's phone and e-mail validators against accepted and refused inputs, and
 * checks that the login token and user outlive a simulated app restart until both are cleared.
 * restartApp simulates the restart by wiping UserManager's in-memory fields through reflection, so
 * any value read afterwards must come from storage.
 */
package com.velbelia.readingclub;

import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the base library that the login jobs rest on: the phone and e-mail checks,
 * and the login stores across a restart of the app.
 */
@RunWith(AppTestRunner.class)
public class BaseLibraryRulesTest {

    /**
     * What a restart of the app loses: the copies kept in memory (UserManager's current user).
     * The preferences files the stores write stay, as they do on a device.
     */
    static void restartApp() throws Exception {
        // Only these two static fields are reset. A name that does not exist fails the test with
        // NoSuchFieldException; it is not skipped.
        for (String name : new String[]{"user", "userContext"}) {
            Field field = UserManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // The null target works only because the fields are static. setAccessible lets the
            // write go through whatever the fields' visibility is.
            field.set(null, null);
        }
    }

    @Test
    public void phoneCheckTakesElevenDigitMobileNumbersOnly() {
        assertTrue(ParseUtils.isValidPhone("13800005100"));
        assertTrue(ParseUtils.isValidPhone("19912345678"));
        assertFalse(ParseUtils.isValidPhone("12800005100"));
        assertFalse(ParseUtils.isValidPhone("1380000510"));
        assertFalse(ParseUtils.isValidPhone("138000051000"));
        assertFalse(ParseUtils.isValidPhone("1380000510a"));
        // A leading space is refused, so the check does not trim its input.
        assertFalse(ParseUtils.isValidPhone(" 13800005100"));
        assertFalse(ParseUtils.isValidPhone(""));
        // Null returns false, as the empty string does, and does not throw.
        assertFalse(ParseUtils.isValidPhone(null));
        assertTrue(ParseUtils.isMobile("15000005100"));
        assertFalse(ParseUtils.isMobile("23800005100"));
    }

    @Test
    public void emailCheckWantsANameADomainAndAnEnding() {
        assertTrue(ParseUtils.isEmail("reader@example.com"));
        assertTrue(ParseUtils.isEmail("read.er+club@mail.example.cn"));
        assertFalse(ParseUtils.isEmail("reader@example"));
        assertFalse(ParseUtils.isEmail("reader.example.com"));
        assertFalse(ParseUtils.isEmail("@example.com"));
        assertFalse(ParseUtils.isEmail("reader@example.c"));
        // A non-ASCII local part is refused even when the domain is valid.
        assertFalse(ParseUtils.isEmail("读者@example.com"));
        assertFalse(ParseUtils.isEmail(""));
        assertFalse(ParseUtils.isEmail(null));
    }

    @Test
    public void tokenAndUserSurviveARestartUntilCleared() throws Exception {
        // Precondition: nobody is logged in before the sign-in below.
        assertFalse(MApplication.getInstance().checkUserIsLogin2());
        Host.startServer();
        String uid = Host.signIn("13800005100");
        String token = TokenStore.getToken();

        // After the wipe, every value asserted below must be read back from what signIn stored.
        restartApp();
        assertEquals(token, TokenStore.getToken());
        assertEquals(uid, TokenStore.getUserInfo().getUid());
        assertEquals(uid, UserManager.getUser().getUid());
        assertEquals("13800005100", UserManager.getUser().getPhone());
        assertTrue(MApplication.getInstance().checkUserIsLogin2());

        // Both stores must be cleared, because the token and the user are kept apart.
        TokenStore.clearToken();
        UserManager.clearUser();
        restartApp();
        assertNull(TokenStore.getToken());
        assertNull(UserManager.getUser());
        assertFalse(MApplication.getInstance().checkUserIsLogin2());
    }
}
