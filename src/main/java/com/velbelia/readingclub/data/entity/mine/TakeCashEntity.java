/*
 * Holds bank-card details as seven Strings: a card id, a card number, a bank number, the
 * cardholder, image references for the card and an ID, and a title. Each is accessed through a
 * plain getter and setter.
 */
package com.velbelia.readingclub.data.entity.mine;

public class TakeCashEntity {

    /**
     * bank_card_id, bank_no and card_no are three separate fields, and nothing here validates
     * their format or links them.
     */
    private String bank_card_id;
    private String bank_card_img;
    private String bank_no;
    /**
     * Card numbers are kept as Strings, which preserves leading zeros that a numeric type would
     * drop.
     */
    private String card_no;
    private String cardholder;
    private String id_img;
    private String title;

    public String getBank_card_id() {
        return bank_card_id;
    }

    public String getBank_card_img() {
        return bank_card_img;
    }

    public String getBank_no() {
        return bank_no;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCardholder() {
        return cardholder;
    }

    public String getId_img() {
        return id_img;
    }

    public String getTitle() {
        return title;
    }

    public void setBank_card_id(String bank_card_id) {
        this.bank_card_id = bank_card_id;
    }

    public void setBank_card_img(String bank_card_img) {
        this.bank_card_img = bank_card_img;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public void setId_img(String id_img) {
        this.id_img = id_img;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
