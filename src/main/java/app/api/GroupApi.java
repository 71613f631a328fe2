package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.ThrowBallDialogInfo;

/**
 * Group endpoints. Every method returns void and delivers its typed result only through the
 * RequestDataCallback, so callers must handle the outcome there and not after the call returns.
 */
public interface GroupApi {

    void joinGroup(String url_path, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void saveCallRecords(CallRecordListP protocol, RequestDataCallback<CallRecordListP> RequestDataCallback);

    void createGroup(String url_path, String agora_dialog_id, String duration, String charging_rule, String template, String latitude, RequestDataCallback<GeneralResultP> RequestDataCallback);

    /**
     * The state string and the int flag are separate arguments. Passing them in the wrong order
     * still compiles only if the types differ, which here they do.
     */
    void updateGroup(String url_path, String id, String state, int flag, RequestDataCallback<BaseProtocol> RequestDataCallback);

    void getGroupDialog(String url_path, RequestDataCallback<AgoraDialog> RequestDataCallback);

    void saveGroupDialog(AgoraDialog agoraDialog, RequestDataCallback<AgoraDialog> RequestDataCallback);

    void closeGroup(String url_path, String agora_dialog_id, RequestDataCallback<Close> RequestDataCallback);

    void getSpeedDating(String url_path, RequestDataCallback<SpeedDating> RequestDataCallback);

    void getCommentOptions(String url_path, RequestDataCallback<CommentOptionListP> RequestDataCallback);

    void matchSpeedDating(String url_path, String action, RequestDataCallback<SpeedDating> RequestDataCallback);

    void reportHeart(String url_path, RequestDataCallback<ReportHeart> RequestDataCallback);

    void getThrowBallInfo(String url_path, RequestDataCallback<ThrowBallDialogInfo> RequestDataCallback);

    void saveAgoraDialog(String url_path, String agora_dialog_id, RequestDataCallback<AgoraDialog> RequestDataCallback);

    /**
     * The int code comes before url_path here, unlike the other methods, so check the argument
     * order when calling.
     */
    void setGroupOption(int code, String url_path, String va, RequestDataCallback<BaseProtocol> RequestDataCallback);
}
