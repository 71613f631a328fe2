/*
 * Adds nothing to BaseProtocol; instances carry only inherited state.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class OnlineMatching extends BaseProtocol {
}
