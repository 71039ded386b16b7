package com.myapp.sdkproxy;

/**
 * An order of the game: its id, the product's name and the amount in fen (650 is 6.50 yuan).
 */
public class PayOrder {
    private final String id;
    private final String name;
    /**
     * In fen: an amount of 5 reaches the channel SDK as "0.05".
     */
    private final int amount;

    public PayOrder(String id, String name, int amount) {
        this.id = id;
        this.name = name;
        this.amount = amount;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public int getAmount() { return amount; }
}
