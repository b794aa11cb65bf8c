/*
 * Holds one search result as plain strings: id, brand id, name, mall link, picture, current price
 * and original price. Each field is set through its own setter, and the class has no getters.
 */
package com.almedex.pomegranate.bean;

/** One item of a search answer. */
public class SearchBean {
    private String id;
    private String brand_id;
    private String name;
    private String malllink;
    private String pic_model;
    private String price;
    /**
     * The original price is kept as text beside price; no value is converted or compared here.
     */
    private String price_ori;

    public void setId(String id) {
        this.id = id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMalllink(String malllink) {
        this.malllink = malllink;
    }

    public void setPic_model(String pic_model) {
        this.pic_model = pic_model;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_ori(String price_ori) {
        this.price_ori = price_ori;
    }
}
