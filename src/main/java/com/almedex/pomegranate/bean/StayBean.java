/*
 * Carries one goods line of an order as strings: name, price, count, size and picture, each with a
 * getter and a setter, plus an item id that can only be set. No value is parsed or checked, so
 * count and price stay exactly as the parser stored them.
 */
package com.almedex.pomegranate.bean;

/** One goods line of an order, as the order parsers fill it. */
public class StayBean {
    private String name;
    private String price;
    private String count;
    private String size;
    private String pic_model;
    private String item_id;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPic_model() {
        return pic_model;
    }

    public void setPic_model(String pic_model) {
        this.pic_model = pic_model;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
