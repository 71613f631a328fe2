package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicCommentListP;
import com.app.model.protocol.bean.Dynamic;

/**
 * Publishing dynamics, and a dynamic's comments and likes.
 */
public interface DynamicApi {
    /**
     * type 1 text and pictures, 2 a video, 3 a voice clip of duration seconds; images is the
     * comma-separated urls of the uploaded pictures; talkId the topic it joins, 0 for none.
     */
    void publish(int type, String content, String images, String video, String audio, int duration, int talkId, RequestDataCallback<Dynamic> callback);

    /**
     * The page after page (the first when page is null) of the dynamic's comments (type 1, oldest
     * first) or of those who liked it (type 2).
     */
    void getComments(String dynamicId, int type, DynamicCommentListP page, RequestDataCallback<DynamicCommentListP> callback);

    /** Deletes a comment of one's own, or any comment on one's own dynamic. */
    void deleteComment(String commentId, RequestDataCallback<BaseProtocol> callback);
}
