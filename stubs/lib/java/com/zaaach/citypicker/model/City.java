// Stand-in for the CityPicker library com.zaaach.citypicker (not served by the registry).
package com.zaaach.citypicker.model;

public class City {
    private final String mName;
    private final String mProvince;
    private final String mCode;

    public City(String name, String province, String code) {
        mName = name;
        mProvince = province;
        mCode = code;
    }

    public String getName() {
        return mName;
    }
}
