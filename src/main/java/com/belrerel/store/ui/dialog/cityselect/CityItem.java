package com.belrerel.store.ui.dialog.cityselect;

/**
 * One row of the area list: its code, its name and the code its own children are listed under.
 */
public class CityItem {

    private final String id;
    private final String name;
    private final String childCode;

    public CityItem(String id, String name, String childCode) {
        this.id = id;
        this.name = name;
        this.childCode = childCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChildCode() {
        return childCode;
    }
}
