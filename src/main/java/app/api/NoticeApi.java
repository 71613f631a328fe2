package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

public interface NoticeApi {

    /**
     * Uploads the local file for the given use ("advises" for feedback pictures) and answers its
     * url, or null when the upload failed. Blocks, so callers run it off the main thread.
     */
    String uploadFile(String path, String type);

    /**
     * images: the uploaded pictures' urls, each followed by a comma.
     */
    void submitFeedback(String type, String content, String images, RequestDataCallback<BaseProtocol> callback);
}
