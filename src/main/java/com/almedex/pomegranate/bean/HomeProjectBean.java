/*
 * Plain holder for one strip item; every field, price and counts included, is kept as text as
 * given.
 */
package com.almedex.pomegranate.bean;

/** One item of a home topic's strip. */
public class HomeProjectBean {
    private String id;
    private String name;
    /**
     * Price is a String, so a caller that needs a number must parse it, and text that is not
     * numeric would fail there.
     */
    private String price;
    private String pic_1;
    /**
     * salescount, sale and inventory are strings too, with no check here that they hold numbers.
     */
    private String salescount;
    private String singlesize;
    private String sale;
    private String inventory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPic_1() {
        return pic_1;
    }

    public void setPic_1(String pic_1) {
        this.pic_1 = pic_1;
    }

    public String getSalescount() {
        return salescount;
    }

    public void setSalescount(String salescount) {
        this.salescount = salescount;
    }

    public void setSinglesize(String singlesize) {
        this.singlesize = singlesize;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }
}
