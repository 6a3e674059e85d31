// Stand-in for the CityPicker library com.zaaach.citypicker (not served by the registry).
package com.zaaach.citypicker.model;

public class City {
    private final String mName;

    // The picker shows and reports the name alone.
    public City(String name, String province, String code) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
