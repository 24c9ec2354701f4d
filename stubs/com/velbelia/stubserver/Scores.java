package com.velbelia.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in server: every user's points (积分) with their ledger, and the days the user signed in.
 * Points start at zero; only the app's own flows change them (a daily sign-in gives points, a paid
 * points order takes them), or a test through State.awardScore. Ledger reasons: "0" sign-in, "1"
 * and "2" exchange, "3" invite, "4" invite with a gift pack (claimed once with an address, which
 * sets relation_id to the gift pack); type "0" a gain, "1" a spending.
 */
public final class Scores {

    static final String GAINED = "0";
    static final String SPENT = "1";
    /** Points of the n-th day of a sign-in run: 5 a day more each day, from the 7th day on the most. */
    static final int SIGN_STEP = 5;
    static final int SIGN_DAYS = 7;

    private final Map<String, Book> books = new HashMap<>();
    private int nextRecordId = 1;

    static final class Record {
        final int id;
        final String reason;
        final String type;
        final int amount;
        String relationId;
        final String createTime = Shop.now();

        Record(int id, String reason, String type, int amount, String relationId) {
            this.id = id;
            this.reason = reason;
            this.type = type;
            this.amount = amount;
            this.relationId = relationId;
        }
    }

    /** One user's points, ledger (oldest first), sign-in days and sign-in reminder. */
    static final class Book {
        int balance;
        final List<Record> records = new ArrayList<>();
        final TreeSet<LocalDate> signDays = new TreeSet<>();
        boolean remind;
    }

    Book book(String uid) {
        Book book = books.get(uid);
        if (book == null) {
            book = new Book();
            books.put(uid, book);
        }
        return book;
    }

    /** Writes a ledger record and changes the balance by it. */
    Record add(String uid, String reason, String type, int amount, String relationId) {
        Book book = book(uid);
        Record record = new Record(nextRecordId++, reason, type, amount, relationId);
        book.records.add(record);
        book.balance += GAINED.equals(type) ? amount : -amount;
        return record;
    }

    /** The user's ledger record with that id, or null. */
    Record record(String uid, int id) {
        for (Record record : book(uid).records) {
            if (record.id == id) {
                return record;
            }
        }
        return null;
    }

    /** Days signed in a row up to and including day (0 when day is not signed). */
    static int run(Book book, LocalDate day) {
        int n = 0;
        while (book.signDays.contains(day.minusDays(n))) {
            n++;
        }
        return n;
    }

    /** Points of the n-th day of a run. */
    static int signScore(int nthDay) {
        return SIGN_STEP * Math.min(Math.max(nthDay, 1), SIGN_DAYS);
    }
}
