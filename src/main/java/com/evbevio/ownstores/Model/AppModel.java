/*
 * Holds one store entry's id, name, image URL and location name. All four are set once in the
 * constructor and only read back through getters, so a changed value needs a new object.
 */
package com.evbevio.ownstores.Model;

public class AppModel {

    private int id;
    private String name, img_url, location_name;

    public AppModel(int id, String name, String img_url, String location_name) {
        this.id = id;
        this.name = name;
        this.img_url = img_url;
        this.location_name = location_name;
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

    public String getLocation_name() {
        return location_name;
    }

}
