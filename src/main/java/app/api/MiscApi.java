package app.api;

public interface MiscApi {
}
