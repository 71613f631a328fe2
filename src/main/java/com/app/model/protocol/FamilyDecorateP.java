package com.app.model.protocol;

public class FamilyDecorateP extends BaseProtocol {
}
