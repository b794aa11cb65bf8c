/*
 * Plain holder for one order's status, name, phone, address parts, remark and delivery fee, every
 * field kept as a String with no checks.
 */
package com.almedex.pomegranate.bean;

/** The fields of one order that the order screens show. */
public class OrderDetailsBean {
    /**
     * status is free text; no set of values is enforced here.
     */
    private String status;
    private String phone;
    private String name;
    /**
     * The province, city and county fields are stored apart from address; nothing here joins them
     * into one line.
     */
    private String province_id;
    private String city_id;
    private String county_id;
    private String address;
    private String remark;
    /**
     * deliver_fee is text, so code that adds it to a price must parse it first, and non-numeric
     * text would throw there, as Double.valueOf does.
     */
    private String deliver_fee;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(String deliver_fee) {
        this.deliver_fee = deliver_fee;
    }
}
