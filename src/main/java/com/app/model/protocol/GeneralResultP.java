/*
 * Adds no members to BaseProtocol, so it carries only what BaseProtocol holds.
 */
package com.app.model.protocol;

public class GeneralResultP extends BaseProtocol {
}
