/*
 * Publishes a dynamic from the picked media and the backend's config. loadConfig fetches the
 * config; until it arrives, the limits fall back to 9, 15 and 60, and publishing without media is
 * refused. publishDynamic and publishVoiceDynamic sort the media into paths and call publish,
 * which uploads on a pool thread and then sends one publish request from the main executor. The
 * shared callback ends the progress and reports the outcome, and the screen supplies the media
 * list, the media type and the topic id.
 */
package dynamiccreate;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import audio.AudioManager;
import mvp.BaseView;
import threadpool.ThreadPoolManager;

/**
 * Publishes a dynamic: text with pictures or a video, or with a voice clip, within the limits of
 * the backend's config. A published dynamic is announced (EventBus 18) so that the feeds reload.
 */
public class CreateDynamicPresenter extends BasePresenter {
    /** Kinds of a dynamic: text and pictures, a video, a voice clip. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_VOICE = 3;

    private final CreateDynamicView view;
    /**
     * The same list the adapter reads; getMediaList returns it live, so changes the screen makes
     * are published as they stand.
     */
    private final List<LocalMedia> mediaList = new ArrayList<>();
    private DynamicConfiguration config;
    private int mediaType;
    /** The topic the dynamic joins (the id a topic's join button hands on), 0 for none. */
    private int topicId;

    public CreateDynamicPresenter(CreateDynamicView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadConfig() {
        ApiFactory.getRemoteApi().getDynamicConfiguration(new RequestDataCallback<DynamicConfiguration>() {
            @Override
            public void dataCallback(DynamicConfiguration result) {
                // On a failed request config stays null and the fallback limits remain in force.
                if (checkCallbackData(result, false) && result.isSuccess()) {
                    config = result;
                    view.applyRecordLimits();
                    // The voice recorder is offered only when the config allows audio longer than
                    // 0.
                    if (result.getMax_audio_duration() > 0) {
                        view.showRecordContainer(TYPE_VOICE);
                    }
                }
            }
        });
    }

    public DynamicConfiguration getConfig() {
        return config;
    }

    public boolean canPublishWithoutMedia() {
        return config != null && config.isCan_publish_without_media();
    }

    public int getMaxImageCount() {
        return config == null ? 9 : config.getMax_image_count();
    }

    public int getMaxVideoDuration() {
        return config == null ? 15 : config.getMax_video_duration();
    }

    public int getMaxAudioDuration() {
        return config == null ? 60 : config.getMax_audio_duration();
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public LocalMedia getMedia(int position) {
        return position >= 0 && position < mediaList.size() ? mediaList.get(position) : null;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean hasImages() {
        return mediaType == TYPE_IMAGE && !mediaList.isEmpty();
    }

    /**
     * Whether a call holds the audio, when a video must not play.
     */
    public AudioManager getAppController() {
        return AudioManager.getInstance();
    }

    public void publishDynamic(String content) {
        String video = "";
        List<String> images = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            // A media item whose mime type starts with "video" is taken as the video; any other
            // item is added as a picture path.
            if (media.getMimeType() != null && media.getMimeType().startsWith("video")) {
                video = media.getPath();
            } else {
                images.add(media.getPath());
            }
        }
        // Any video makes the kind TYPE_VIDEO; otherwise it is TYPE_IMAGE, even when no pictures
        // were picked.
        publish(TextUtils.isEmpty(video) ? TYPE_IMAGE : TYPE_VIDEO, content, images, video, "", 0);
    }

    public void publishVoiceDynamic(String content, String audioFile, long seconds) {
        List<String> images = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            // For a voice dynamic every picked item is sent as a picture, and the seconds are
            // narrowed to int.
            images.add(media.getPath());
        }
        publish(TYPE_VOICE, content, images, "", audioFile, (int) seconds);
    }

    /**
     * The pictures, the video and the voice clip are uploaded first, off the main thread; the
     * dynamic is published with the addresses the backend gave them, or fails when one upload did.
     */
    private void publish(int type, String content, List<String> images, String video, String audio, int duration) {
        view.showProgress();
        ThreadPoolManager.getInstance().execute(() -> {
            List<String> urls = new ArrayList<>();
            for (String image : images) {
                // The uploads run one after another on the pool thread; a null url counts as a
                // failed upload in the check below.
                urls.add(ApiFactory.getUploader().uploadFile(image, "dynamic"));
            }
            String videoUrl = TextUtils.isEmpty(video) ? "" : ApiFactory.getUploader().uploadFile(video, "video");
            String audioUrl = TextUtils.isEmpty(audio) ? "" : ApiFactory.getUploader().uploadFile(audio, "audio");
            // The view and the publish request are reached only from the main executor.
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> {
                // If any upload failed, no publish request is sent and the view hears of the
                // failure.
                if (urls.contains(null) || videoUrl == null || audioUrl == null) {
                    view.hideProgress();
                    view.onPublishFailed();
                    return;
                }
                // Picture urls are joined with commas, so ["a","b"] gives "a,b" and no pictures
                // give "". topicId is read at this moment.
                ApiFactory.getDynamicApi().publish(type, content, TextUtils.join(",", urls), videoUrl, audioUrl, duration, topicId, callback);
            });
        });
    }

    /**
     * One callback serves every publish. It hides the progress in every case, including a null
     * result.
     */
    private final RequestDataCallback<Dynamic> callback = new RequestDataCallback<Dynamic>() {
        @Override
        public void dataCallback(Dynamic result) {
            view.hideProgress();
            if (result != null && result.isSuccess()) {
                // The event is posted before onPublished, so other screens hear of the dynamic
                // before this screen acts on it.
                EventBus.getDefault().post(18);
                view.onPublished(result);
            } else {
                view.onPublishFailed();
            }
        }
    };
}
