/*
 * Hands out the app's network API objects through static getters, so callers never construct them.
 * Most getters forward to getInstance() on a nested class of ApiHolder. Which of those classes
 * backs an interface is read from each call, not from its name; for example, FamilyApi comes from
 * ChatApiImpl. The payment, dialog, upload and gift objects are instead static fields built once
 * when the class is initialised, and each of their getters returns that same field.
 */
package app.api;

/**
 * 接口工厂
 */
public class ApiFactory extends BaseApi {

    public static FamilyApi getFamilyApi() {
        return ApiHolder.ChatApiImpl.getInstance();
    }

    public static FamilyVoiceApi getFamilyVoiceApi() {
        return ApiHolder.FamilyApiImpl.getInstance();
    }


    public static UserApi getUserApi() {
        return ApiHolder.UserApiImpl.getInstance();
    }

    public static DynamicApi getDynamicApi() {
        return ApiHolder.ShareApiImpl.getInstance();
    }

    public static NoticeApi getNoticeApi() {
        return ApiHolder.NoticeApiImpl.getInstance();
    }

    public static RedPacketApi getRedPacketApi() {
        return ApiHolder.ApiActionImpl.getInstance();
    }

    public static ApiHolder.BaseApiImpl getBaseApi() {
        // The cast throws ClassCastException if BaseApi's current impl is not an
        // ApiHolder.BaseApiImpl.
        return (ApiHolder.BaseApiImpl) BaseApi.getInstance().getImpl();
    }

    public static RemoteApi getRemoteApi() {
        return ApiHolder.LiveRoomApiImpl.getInstance();
    }

    public static ChatApi getChatApi() {
        return ApiHolder.QuickReplyApiImpl.getInstance();
    }

    public static MiscApi getMiscApi() {
        return ApiHolder.RoomApiImpl.getInstance();
    }

    public static LiveRoomApi getLiveRoomApi() {
        return ApiHolder.GiftApiImpl.getInstance();
    }

    public static LantaRenApi getLantaRenApi() {
        return ApiHolder.LantaRenApiImpl.getInstance();
    }

    public static GroupApi getGroupApi() {
        return ApiHolder.RecordApiImpl.getInstance();
    }

    /**
     * ApiHolder.create is given the interface class, and its result is kept for as long as the
     * class is loaded.
     */
    private static final PaymentController paymentController = ApiHolder.create(PaymentController.class);

    public static PaymentController getPaymentController() {
        return paymentController;
    }

    /** Uploads files to the backend (answers their urls). */
    public static NoticeApi getUploader() {
        // Goes through getNoticeApi, so uploads use the same NoticeApi source as notices.
        return getNoticeApi();
    }

    /** Uploads files to the backend (answers their urls), under the name the verification uses. */
    public static NoticeApi getOssApi() {
        return getNoticeApi();
    }

    /** The signed-in user, fetched again. */
    public static UserController getUserController() {
        return UserController.getInstance();
    }

    /**
     * Video and voice calls.
     */
    public static CallController getCallController() {
        return CallController.getInstance();
    }

    private static final DialogApi dialogApi = ApiHolder.create(DialogApi.class);
    /**
     * Built with new rather than through ApiHolder.create.
     */
    private static final UploadApi uploadApi = new UploadApi();
    private static final GiftManager giftManager = new GiftManager();

    public static DialogApi getDialogApi() {
        return dialogApi;
    }

    public static UploadApi getUploadApi() {
        return uploadApi;
    }

    public static GiftManager getGiftManager() {
        return giftManager;
    }
}
