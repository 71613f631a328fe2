/*
 * Empty bean with no fields or methods, so it carries no data.
 */
package com.app.model.protocol.bean;

public class UserDynamic {
}
