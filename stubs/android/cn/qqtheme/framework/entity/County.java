/*
 * Replacement of AndroidPicker's county entity (the library is not served by any registry); the
 * address picker here picks down to the city, so it reports no county.
 */
package cn.qqtheme.framework.entity;

public class County {
    private String name;

    public String getName() {
        return name;
    }
}
