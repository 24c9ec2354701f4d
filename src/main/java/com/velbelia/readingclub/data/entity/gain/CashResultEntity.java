/*
 * Mutable, Serializable holder for the details of one cash result: card id, cardholder, amount,
 * title and poundage. It exposes only getters and setters, with no checks and no derived values.
 */
package com.velbelia.readingclub.data.entity.gain;

import java.io.Serializable;

public class CashResultEntity implements Serializable{

    private String bank_card_id;
    /**
     * The amount is kept as text while poundage is a double, so any arithmetic combining the two
     * must parse money first.
     */
    private String money;
    private double poundage;
    private String title;
    private String cardholder;

    public String getBank_card_id() {
        return bank_card_id;
    }

    public String getMoney() {
        return money;
    }

    public double getPoundage() {
        return poundage;
    }

    public String getTitle() {
        return title;
    }

    public void setBank_card_id(String bank_card_id) {
        this.bank_card_id = bank_card_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPoundage(double poundage) {
        this.poundage = poundage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }
}
