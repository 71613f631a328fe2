package app.api;

public interface FamilyVoiceApi {
}
