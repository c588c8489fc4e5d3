package com.example.administrator.qindianshequ.Model;

/**
 * One wallet record: time in epoch ms, type, amount and text.
 */
public class history_model {
    private long created;
    private int type;
    private double money;
    private String content;

    public long getCreated() {
        return created;
    }

    public int getType() {
        return type;
    }

    public double getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }
}
