/*
 * Holds one category's id, name, image URL, a text of its subcategory names and the subcategory
 * list as a JSONArray. The constructor keeps the caller's JSONArray itself rather than a copy, so
 * later changes to that array show through getSubcat.
 */
package com.evbevio.ownstores.Model;

import org.json.JSONArray;

public class CategoryModel {

    private int id;
    private String name, img_url, subnames;
    private JSONArray subcat;

    public CategoryModel(int id, String name, String img_url, String subnames, JSONArray subcat) {
        this.id = id;
        this.name = name;
        this.img_url = img_url;
        this.subnames = subnames;
        this.subcat = subcat;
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

    public String getSubnames() {
        return subnames;
    }

    public JSONArray getSubcat() {
        return subcat;
    }

}
