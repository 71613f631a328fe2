package audiotagmvp;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AudioTag;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import threadpool.ThreadPoolManager;

/**
 * The voice tag: prompts to read out and the length limits from the backend, one prompt after
 * the other, and a recording uploaded and stored as the user's voice tag.
 */
public class AudioTagPresenter extends BasePresenter {
    private final AudioTagView view;
    private AudioTag audioTag;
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
        contentIndex = (contentIndex + 1) % audioTag.getContents().size();
        return audioTag.getContents().get(contentIndex);
    }

    public void uploadAudio(final String path, final long duration) {
        view.showProgress();
        ThreadPoolManager.getInstance().execute(() -> {
            final String url = ApiFactory.getUploader().uploadFile(path, "audio");
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> {
                if (TextUtils.isEmpty(url)) {
                    view.requestDataFinish();
                    view.showToast("上传失败");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("audio_url", url);
                params.put("audio_duration", String.valueOf(duration));
                ApiFactory.getRemoteApi().updateUser(params, new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User user) {
                        if (!checkCallbackData(user, true)) {
                            return;
                        }
                        view.requestDataFinish();
                        if (!user.isErrorNone()) {
                            view.showToast(user.getError_reason());
                            return;
                        }
                        RuntimeData.getInstance().setUser(user);
                        view.onSaveSuccess("语音签名已提交审核");
                    }
                });
            });
        });
    }
}
