/*
 * Carries one freight value as unparsed text; because the field is package-private, same-package
 * code can also reach it without the accessors.
 */
package com.velbelia.readingclub.data.entity.pointsmall;

public class FreightEntity {
    String freight;

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
}
