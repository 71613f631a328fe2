/*
 * Replacement of AndroidAutoSize's marker (the library is not served by any registry): a screen
 * that implements it is left out of the library's size scaling. Nothing scales screens here, so
 * the marker carries no behaviour.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
