package app.api;

public interface DynamicApi {
}
