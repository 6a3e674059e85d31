// Stand-in for the CityPicker library com.zaaach.citypicker (not served by the registry).
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
