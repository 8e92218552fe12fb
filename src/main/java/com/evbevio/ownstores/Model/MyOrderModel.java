/*
 * Holds one order as plain mutable fields: an int id, plus the order number, date, details, status
 * and amount, all kept as strings. The constructor sets every field at once, and each getter and
 * setter then reads or replaces one field.
 */
package com.evbevio.ownstores.Model;

public class MyOrderModel {

    private int id;
    /**
     * Date and amount stay as text, so any sorting or arithmetic must parse them first.
     */
    private String order_id, order_date, order_details, status, order_amount;

    /**
     * Arguments follow the field order: id, order number, date, details, status, amount.
     */
    public MyOrderModel(int id, String order_id, String order_date, String order_details, String status, String order_amount) {
        this.id = id;
        this.order_id = order_id;
        this.order_date = order_date;
        this.order_details = order_details;
        this.status = status;
        this.order_amount = order_amount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }


    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_date() {
        return order_date;
    }


    public String getOrder_details() {
        return order_details;
    }

    public void setOrder_details(String  order_details) {
        this.order_details = order_details;
    }


    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

}
