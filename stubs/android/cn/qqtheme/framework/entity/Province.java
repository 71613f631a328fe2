/*
 * Replacement of AndroidPicker's province entity (the library is not served by any registry):
 * one province of the address picker.
 */
package cn.qqtheme.framework.entity;

public class Province {
}
