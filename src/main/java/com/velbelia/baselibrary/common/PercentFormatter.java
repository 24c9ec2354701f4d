/*
 * Formats a float with two decimals using a new DecimalFormat per call, so the default locale's
 * separator applies.
 */
package com.velbelia.baselibrary.common;

import java.text.DecimalFormat;

public final class PercentFormatter {

    private PercentFormatter() {
    }

    /**
     * Two decimals; for example, 12.5 gives "12.50".
     */
    public static String format(float value) {
        return new DecimalFormat("0.00").format(value);
    }
}
