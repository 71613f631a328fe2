package com.app.model.protocol;

public class FishesP extends BaseProtocol {
}
