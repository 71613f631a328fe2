/*
 * Replacement of AndroidPicker's city entity (the library is not served by any registry).
 */
package cn.qqtheme.framework.entity;

public class City {
    private String name;

    public String getName() {
        return name;
    }
}
