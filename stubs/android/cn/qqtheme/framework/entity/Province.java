/*
 * Replacement of AndroidPicker's province entity (the library is not served by any registry):
 * one province of the address picker, with its cities.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province {
    private String name;
    private List<City> cities = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }
}
