package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to a greeting (an accost).
 */
public class GreetCheck extends BaseProtocol {
}
