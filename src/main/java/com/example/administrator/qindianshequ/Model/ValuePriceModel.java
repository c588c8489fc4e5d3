/*
 * Holds one option as string title, value and price, so any arithmetic on them needs parsing
 * first.
 */
package com.example.administrator.qindianshequ.Model;

import java.util.List;

/**
 * A charge option: hours or a charge type, and its price.
 */
public class ValuePriceModel {
    private String title;
    private String value;
    private String price;
    /**
     * Options of the same type nested under this one, so the options form a tree; it stays null
     * when nothing fills it.
     */
    private List<ValuePriceModel> chargeSiteOptionList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<ValuePriceModel> getChargeSiteOptionList() {
        return chargeSiteOptionList;
    }
}
