package com.evbevio.ownstores.Model;

public class SearchModel {

    private int id, cat_id;
    private String name;

    // cat_id is not 0 for a category, 0 for a product
    public SearchModel(int id, String name, int cat_id) {
        this.id = id;
        this.name = name;
        this.cat_id = cat_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCat_id() {
        return cat_id;
    }

}
