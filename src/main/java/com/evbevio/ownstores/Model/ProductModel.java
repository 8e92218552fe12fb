/*
 * Holds one product row's values: its ids, name, image, two prices, a variants text, a quantity
 * text, a total and an int named off. Every field is set only by the constructor and read by
 * getters, with no setters. A change of quantity or variant therefore means building a new object.
 */
package com.evbevio.ownstores.Model;

public class ProductModel {

    /**
     * varient_id and off are plain ints, so an absent value can only be carried as some number,
     * never as null.
     */
    private int id, varient_id, off;
    private String name, img_url, varients, quantity;
    /**
     * Prices are doubles, so sums of them can carry binary rounding and need formatting to two
     * decimals for display.
     */
    private double price, sellingPrice, totalPrice;

    public ProductModel(int id, String name, String img_url, double price, double sellingPrice, String varients, String quantity, double totalPrice, int varient_id, int off) {
        this.id = id;
        this.name = name;
        this.img_url = img_url;
        this.price = price;
        this.sellingPrice = sellingPrice;
        this.varients = varients;
        this.quantity = quantity;
        this.totalPrice = totalPrice;
        this.varient_id = varient_id;
        this.off = off;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public double getPrice() {
        return price;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public String getVarients() {
        return varients;
    }

    public String getQuantity() {
        return quantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getVarient_id() {
        return varient_id;
    }

    public int getOff() {
        return off;
    }

}
