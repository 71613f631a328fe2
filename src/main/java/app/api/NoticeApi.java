package app.api;

public interface NoticeApi {
}
