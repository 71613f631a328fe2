package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.TelevisionsListP;
import com.app.model.protocol.BaseProtocol;

public interface NoticeApi {
    /**
     * Shares the live room of room_user_id (empty: the caller's own) with the users, ids joined
     * by commas ("3,7,").
     */
    void share(String user_ids, String room_user_id, String content, RequestDataCallback<BaseProtocol> callback);

    /**
     * Invites the user to the caller's family.
     */
    void inviteFamily(String user_id, RequestDataCallback<BaseProtocol> callback);

    /**
     * The banners of one place of the app ("home": the user lists, "mine", "p2p_video").
     */
    void getBanners(String type, RequestDataCallback<BannerListP> callback);

    /**
     * The TV strip's news after the one of id last_id (null: the latest), and when to ask again.
     */
    void getTelevisions(String last_id, RequestDataCallback<TelevisionsListP> callback);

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
