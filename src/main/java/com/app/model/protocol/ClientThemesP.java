package com.app.model.protocol;

public class ClientThemesP extends BaseProtocol {
}
