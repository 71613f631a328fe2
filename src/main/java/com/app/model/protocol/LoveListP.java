/*
 * Adds no members to BaseProtocol and carries only what it holds.
 */
package com.app.model.protocol;

public class LoveListP extends BaseProtocol {
}
