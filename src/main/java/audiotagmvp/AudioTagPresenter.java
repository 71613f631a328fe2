/*
 * Loads the audio_tag user option, keeps the returned AudioTag and tells the view, which then
 * pulls prompts one at a time through getTagContent. Until loadOptions succeeds, prompts come back
 * as "". uploadAudio uploads the recorded file and then saves its URL and duration to the profile.
 */
package audiotagmvp;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AudioTag;

import java.util.HashMap;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import profile.ProfileSaver;

/**
 * The voice tag: prompts to read out and the length limits from the backend, one prompt after
 * the other, and a recording uploaded and stored as the user's voice tag.
 */
public class AudioTagPresenter extends BasePresenter {
    private final AudioTagView view;
    private AudioTag audioTag;
    /**
     * Starts at -1 so that the first getTagContent call yields index 0.
     */
    private int contentIndex = -1;

    public AudioTagPresenter(AudioTagView view) {
        this.view = view;
    }

    @Override
    public AudioTagView getView() {
        return view;
    }

    public AudioTag getAudioTagConfig() {
        return audioTag;
    }

    public void loadOptions() {
        ApiFactory.getRemoteApi().getUserOption("audio_tag", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP option) {
                if (checkCallbackData(option, false) && option.isErrorNone()) {
                    audioTag = option.getAudio_tag();
                    view.getOptionSuccess();
                }
            }
        });
    }

    /** The next prompt, round the list. */
    public String getTagContent() {
        if (audioTag == null || audioTag.getContents() == null || audioTag.getContents().isEmpty()) {
            return "";
        }
        // Wraps around the list: with three prompts the indexes go 0, 1, 2, 0.
        contentIndex = (contentIndex + 1) % audioTag.getContents().size();
        return audioTag.getContents().get(contentIndex);
    }

    public void uploadAudio(final String path, final long duration) {
        view.showProgress();
        // The save runs only inside the upload callback, so it always carries the uploaded file's
        // URL; the duration is sent as decimal text.
        ProfileSaver.upload(this, path, "audio", "上传失败", url -> {
            Map<String, String> params = new HashMap<>();
            params.put("audio_url", url);
            params.put("audio_duration", String.valueOf(duration));
            ProfileSaver.save(this, params, user -> view.onSaveSuccess("语音签名已提交审核"));
        });
    }
}
