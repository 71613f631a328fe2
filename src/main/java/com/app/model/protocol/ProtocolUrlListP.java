/*
 * Adds no members to BaseProtocol, carrying only what it holds.
 */
package com.app.model.protocol;

public class ProtocolUrlListP extends BaseProtocol {
}
