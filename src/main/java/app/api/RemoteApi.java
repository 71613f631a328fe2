/*
 * Declares, as one interface with no behaviour of its own, the operations callers use for
 * accounts, dynamics, user lists, guards, medals, rings, albums and settings. Every void method
 * hands its result to a RequestDataCallback whose type argument is the protocol or bean it answers
 * with. In all but getCometUrl that callback is the last parameter. Only getAlbumList,
 * getCachedUser and getUploadResult return their result directly instead. Ids are not typed alike:
 * user ids are String in most methods but int in ring, remark, likeAudio, feedForbidden and
 * sendGift, and dynamic and topic ids appear both as String and as int.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.TopicSquareDetailP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.ApiResult;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.FeedsListP;
import com.app.model.protocol.bean.GreetCheck;
import com.app.model.protocol.bean.GuardRemove;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TopicSquareP;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

public interface RemoteApi {
    /**
     * Answers a User with no arguments, the same shape as getUserInfo; getCachedUser also takes no
     * arguments but returns its User directly, with no callback.
     */
    void getCurrentUser(RequestDataCallback<User> callback);

    void fetchUser(String userId, RequestDataCallback<User> callback);

    /**
     * The fields go in as a string-to-string map; saveSettings and submitForm take the same map
     * type but answer GeneralResultP and BaseProtocol instead of a User.
     */
    void updateUser(Map<String, String> params, RequestDataCallback<User> callback);

    void getOnlineMatching(RequestDataCallback<OnlineMatching> callback);

    void getDynamicComment(String dynamicId, RequestDataCallback<DynamicComment> callback);

    void getDynamicConfiguration(RequestDataCallback<DynamicConfiguration> callback);

    /**
     * Four Strings precede the callback in the order phone, code, password, extra; code and
     * password share a type, so a swapped call still compiles.
     */
    void loginByPhone(String phone, String code, String password, String extra, RequestDataCallback<User> callback);

    /**
     * The DynamicListP goes in and one comes back, as in loadDynamicPage, refreshDynamicList and
     * loadDynamics; userId is first here, after the list in the two middle ones and absent from
     * loadDynamics.
     */
    void submitDynamicList(String userId, DynamicListP listP, RequestDataCallback<DynamicListP> callback);

    /**
     * Keeps the phone, code, extra order of loginByPhone without its password; registerUser keeps
     * phone, code, password without extra.
     */
    void loginWithCode(String phone, String code, String extra, RequestDataCallback<User> callback);

    /** Binds the phone to the signed-in account with the code sent to it; answers the account. */
    void bindMobile(String phone, String code, RequestDataCallback<User> callback);

    /**
     * Returns its AlbumListP to the caller directly, while getAlbumsOf answers the same type for a
     * userId through a callback.
     */
    AlbumListP getAlbumList(String userId);

    void reportAbuse(String userId, RequestDataCallback<GeneralResultP> callback);

    User getCachedUser();

    /** Deletes the account of userId (one whose deletion is pending) now. */
    void cancelAccount(String userId, RequestDataCallback<GeneralResultP> callback);

    void sendFeedback(String content, RequestDataCallback<BaseProtocol> callback);

    /**
     * fetchUserList, refreshUserList, loadMoreUsers, reloadUserList and loadFollowingList share
     * this one shape, a UserListP in and a UserListP answered; loadUserListPage adds an int type
     * before the list.
     */
    void fetchUserList(UserListP listP, RequestDataCallback<UserListP> callback);

    void removeGuard(int type, String userId, int position, RequestDataCallback<GuardRemove> callback);

    void getTopicSquare(String topicId, RequestDataCallback<TopicSquareP> callback);

    /**
     * getAirDropList repeats these id and type Strings and adds page, which is a String there but
     * an int in getDynamicFeed.
     */
    void getAirDropActivities(String id, String type, RequestDataCallback<AirDropActivities> callback);

    void loadDynamicPage(DynamicListP listP, String userId, RequestDataCallback<DynamicListP> callback);

    void updateStatus(int status, RequestDataCallback<BaseProtocol> callback);

    void getAirDropList(String id, String type, String page, RequestDataCallback<AirDropListP> callback);

    void uploadIdCard(RequestDataCallback<UploadIdCard> callback);

    void submitReport(String userId, String reason, String content, RequestDataCallback<GeneralResultP> callback);

    void getSignInList(RequestDataCallback<SignInListP> callback);

    void refreshUserList(UserListP listP, RequestDataCallback<UserListP> callback);

    /**
     * The callback is the first parameter here and the int type follows it, the reverse of every
     * other method in the interface.
     */
    void getCometUrl(RequestDataCallback<CometUrl> callback, int type);

    /**
     * Has the same signature as unlikeDynamic, dynamicId then userId, and both answer a Like.
     */
    void likeDynamic(String dynamicId, String userId, RequestDataCallback<Like> callback);

    /**
     * Five Strings precede the callback in the order dynamicId, content, replyId, userId, extra,
     * so arguments misplaced among them still compile.
     */
    void postComment(String dynamicId, String content, String replyId, String userId, String extra, RequestDataCallback<DynamicComment> callback);

    void unfollowUser(String userId, RequestDataCallback<GeneralResultP> callback);

    /**
     * Matches unfollowUser and blockUser: a userId in, a GeneralResultP out.
     */
    void followUser(String userId, RequestDataCallback<GeneralResultP> callback);

    /**
     * checkGreetingReply answers the same GreetCheck but also takes a content String after the
     * userId.
     */
    void checkGreeting(String userId, RequestDataCallback<GreetCheck> callback);

    void getInteractions(RequestDataCallback<InterAction> callback);

    void updateVisibility(boolean visible, RequestDataCallback<User> callback);

    /**
     * getDynamic, getDynamicDetail and getDynamicById each answer a single Dynamic: by a String
     * id, by a String id plus userId, and by an int id.
     */
    void getDynamic(String dynamicId, RequestDataCallback<Dynamic> callback);

    void getRing(String ringId, int type, RequestDataCallback<Ring> callback);


    /**
     * Takes a name where fetchUser takes a userId; both answer a User.
     */
    void fetchUserByName(String name, RequestDataCallback<User> callback);

    /**
     * loadGuardList, loadUserGuardList and refreshGuardList all pass a GuardListP in and answer
     * one; they differ only in the int type and userId they add.
     */
    void loadGuardList(int type, GuardListP listP, RequestDataCallback<GuardListP> callback);

    void loadUserGuardList(int type, String userId, GuardListP listP, RequestDataCallback<GuardListP> callback);

    void getDynamicDetail(String dynamicId, String userId, RequestDataCallback<Dynamic> callback);

    void getFishes(int type, String userId, RequestDataCallback<FishesP> callback);

    /**
     * The String type comes after the list here, while refreshFastWords takes the list alone.
     */
    void loadFastWords(FastWordListP listP, String type, RequestDataCallback<FastWordListP> callback);

    void updateSetting(int value, RequestDataCallback<BaseProtocol> callback);

    void requestSmsToken(String phone, String type, String extra, RequestDataCallback<SmsToken> callback);

    void loadUserListPage(int type, UserListP listP, RequestDataCallback<UserListP> callback);

    /**
     * Requires a HashMap, not the Map accepted by updateUser and saveSettings.
     */
    void bindRing(HashMap<String, String> params, RequestDataCallback<Ring> callback);

    void getUserInfo(RequestDataCallback<User> callback);

    void unlikeDynamic(String dynamicId, String userId, RequestDataCallback<Like> callback);

    /**
     * userId and content are both Strings, and the int type comes last.
     */
    void sendMessage(String userId, String content, int type, RequestDataCallback<BaseProtocol> callback);

    /**
     * Takes an int id, while deleteDynamic takes a String dynamicId.
     */
    void deleteItem(int id, RequestDataCallback<BaseProtocol> callback);

    void refreshDynamicList(DynamicListP listP, String userId, RequestDataCallback<DynamicListP> callback);

    void submitForm(Map<String, String> params, RequestDataCallback<BaseProtocol> callback);

    void logout(RequestDataCallback<BaseProtocol> callback);

    void checkPluginUpdate(String pluginName, RequestDataCallback<PluginUpdateP> callback);

    void getGeneralStatus(RequestDataCallback<GeneralResultP> callback);

    void loadMoreUsers(UserListP listP, RequestDataCallback<UserListP> callback);

    void blockUser(String userId, RequestDataCallback<GeneralResultP> callback);

    /**
     * Takes an int type, then five Strings in the order content, images, video, location, topic,
     * then an int visibility; the Strings must keep that order because the compiler cannot tell
     * them apart.
     */
    void publishDynamic(int type, String content, String images, String video, String location, String topic, int visibility, RequestDataCallback<Dynamic> callback);

    /**
     * topicId is an int here but a String in getTopicSquare, and the FeedsListP passed in is
     * answered as a TopicSquareDetailP, not as its own list type.
     */
    void getTopicSquareDetail(int topicId, FeedsListP feedsListP, RequestDataCallback<TopicSquareDetailP> callback);

    void refreshFastWords(FastWordListP listP, RequestDataCallback<FastWordListP> callback);

    void verifyCode(String code, RequestDataCallback<BaseProtocol> callback);

    void refreshGuardList(String userId, GuardListP listP, RequestDataCallback<GuardListP> callback);

    void setPassword(String password, RequestDataCallback<BaseProtocol> callback);

    void updateLevel(int level, RequestDataCallback<GeneralResultP> callback);

    void getAirDrop(String id, RequestDataCallback<AirDrop> callback);

    void reloadUserList(UserListP listP, RequestDataCallback<UserListP> callback);

    void getMedals(String userId, String type, RequestDataCallback<Medals> callback);

    void registerUser(String phone, String code, String password, RequestDataCallback<User> callback);

    void submitRating(String userId, int score, RequestDataCallback<BaseProtocol> callback);

    void getStatus(int type, RequestDataCallback<GeneralResultP> callback);

    void checkGreetingReply(String userId, String content, RequestDataCallback<GreetCheck> callback);

    void loginThirdParty(ThirdLogin thirdLogin, RequestDataCallback<User> callback);

    /**
     * Takes five Strings and an int page and answers a single Dynamic, not a list type.
     */
    void getDynamicFeed(String userId, String type, String content, String images, String location, int page, RequestDataCallback<Dynamic> callback);

    /**
     * loadMedalList and refreshMedalList share the shape userId then MedalsListP, answering a
     * MedalsListP.
     */
    void loadMedalList(String userId, MedalsListP listP, RequestDataCallback<MedalsListP> callback);

    void getGiftList(String userId, String type, RequestDataCallback<GiftListP> callback);

    void getUserOption(String userId, RequestDataCallback<UserOptionP> callback);

    void clearNotifications(RequestDataCallback<GeneralResultP> callback);

    void loadFollowingList(UserListP listP, RequestDataCallback<UserListP> callback);

    void refreshMedalList(String userId, MedalsListP listP, RequestDataCallback<MedalsListP> callback);

    /**
     * The four Strings go in the order name, idNumber, frontImage, backImage; uploadIdCard answers
     * the same UploadIdCard bean with no inputs.
     */
    void uploadIdCardImages(String name, String idNumber, String frontImage, String backImage, RequestDataCallback<UploadIdCard> callback);

    void deleteDynamic(String dynamicId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Three Strings in the order old, new, confirm; passing new and confirm in the wrong order
     * still compiles.
     */
    void changePassword(String oldPassword, String newPassword, String confirmPassword, RequestDataCallback<BaseProtocol> callback);

    void getDynamicById(int dynamicId, RequestDataCallback<Dynamic> callback);

    void getAlbumsOf(String userId, RequestDataCallback<AlbumListP> callback);

    /** Adds the uploaded pictures (urls joined by commas) to the album; answers the new photos in that order. */
    AlbumListP getUploadResult(String ids);

    /** Deletes a photo of the signed-in user's album. */
    void deleteAlbum(String id, RequestDataCallback<GeneralResultP> callback);

    /** Saves the order of the album (the photo ids joined by commas). */
    void sortAlbums(String ids, RequestDataCallback<BaseProtocol> callback);

    void updatePrivacy(int type, int value, RequestDataCallback<BaseProtocol> callback);

    /**
     * The int count sits between the two String ids, ringId and userId.
     */
    void buyRing(String ringId, int count, String userId, RequestDataCallback<Ring> callback);

    void sendVerification(String phone, RequestDataCallback<GeneralResultP> callback);

    void loadDynamics(DynamicListP listP, RequestDataCallback<DynamicListP> callback);

    /**
     * Takes a whole User plus a field String and answers a User.
     */
    void updateUserProfile(User user, String field, RequestDataCallback<User> callback);

    void saveSettings(Map<String, String> params, RequestDataCallback<GeneralResultP> callback);

    void loginWithPassword(String account, String password, RequestDataCallback<User> callback);

    void updateTag(String tag, int type, RequestDataCallback<BaseProtocol> callback);

    /**
     * Four Strings in the order name, idNumber, image, video.
     */
    void submitRealPersonAuth(String name, String idNumber, String image, String video, RequestDataCallback<RealPersonAuth> callback);

    void sendRequest(String url, RequestDataCallback<ApiResult> callback);

    void updateProfile(String nickname, String avatar, String extra, RequestDataCallback<User> callback);

    void acceptInvitation(String invitationId, RequestDataCallback<BaseProtocol> callback);

    void dismissNotice(String noticeId, RequestDataCallback<BaseProtocol> callback);

    void activateAccount(String code, RequestDataCallback<BaseProtocol> callback);

    void syncData(RequestDataCallback<BaseProtocol> callback);

    /**
     * Takes an int start and end, yet answers a single Dynamic rather than a list.
     */
    void getDynamicsByRange(int start, int end, RequestDataCallback<Dynamic> callback);

    void signIn(RequestDataCallback<SignIn> callback);

    void resetPassword(String phone, String password, RequestDataCallback<BaseProtocol> callback);

    /**
     * Takes an int id and a String type and answers an AbilitiesP.
     */
    void getAbilities(int id, String type, RequestDataCallback<AbilitiesP> callback);

    /**
     * Accosts (rings) a user; from names the page it was done on.
     */
    void ring(String from, int user_id, RequestDataCallback<Ring> callback);

    /** The signed-in user's own name for a user; an empty one clears it. */
    void remark(int user_id, String remark, RequestDataCallback<GeneralResultP> callback);

    /** Likes a user's voice intro; the answer carries its new like count. */
    void likeAudio(int user_id, RequestDataCallback<User> callback);

    /** Forbids (1) or allows (0) a user's posting of dynamics. */
    void feedForbidden(int user_id, int status, RequestDataCallback<GeneralResultP> callback);

    /** Sends a gift to a user; the answer carries the sender's diamonds left. */
    void sendGift(int gift_id, int user_id, String from, RequestDataCallback<GiftListP> callback);

    /** Reports what the user did (action) to a target in a scene. */
    void reportAction(String action, String targetId, String scene, RequestDataCallback<BaseProtocol> callback);

    /** Uploads the local video at path as the signed-in user's cover video; the answer carries its url. */
    void uploadCoverVideo(String path, RequestDataCallback<User> callback);
}
