/*
 * Declares one callback contract through which other code pushes events and commands into an
 * implementer: lifecycle-style notices, form stages, room, family and group-chat updates, sharing,
 * sign-in and navigation requests. Every method returns void, so an implementer hands nothing back
 * to its caller, and any outcome must travel some other way. The interface keeps no state and
 * fixes no call order. Payloads are the shared model beans and protocol types, so changing one of
 * those reaches every implementer.
 */
package app.api;

import app.forms.AlbumQueryForm;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;

/**
 * No method here has a default body, so a method added here must be given a body in every
 * implementing class.
 */
public interface ApiAction {
    /**
     * The flag is addressed by a string key and set to a boolean; nothing here limits which keys
     * are valid.
     */
    void setFlag(String str, boolean bool);

    /**
     * Takes the base Form type, whereas checkForm and the onForm callbacks take UserForm, so a
     * caller holding any Form subtype can submit it here.
     */
    void submitForm(Form form);

    void share(ShareParam param);

    void reloadData();

    void showText(String text);

    void onStart();

    void onRetry();

    void onStop();

    void onResume();

    void onPause();

    void onReset();

    void onCleared();

    void onDestroy();

    void onSwipeRefresh();

    void onRefresh();

    void onAction();

    /**
     * Carries both the row index and its value, so an implementer need not look the value up from
     * the position.
     */
    void onItemSelected(int position, String itemValue);

    void onBind();

    void onDetach();

    void onActivated();

    void onOptionChanged(UserOptionP optionP, String value);
    void onConnected();
    void onTextChanged(String text);
    void onRoomSelected(Room room);
    void onVerifyAuth();
    void checkForm(UserForm userForm);
    void dismissDialog();
    void onFormLoaded(UserForm userForm);
    void onFormSaved(UserForm userForm);
    void onFormChecked(UserForm userForm);
    void onVideoForm(VideoForm videoForm);
    void onFormReset(UserForm userForm);
    void onFormOpened(UserForm userForm);

    void onUserChanged(User user);
    void onUpdated(String path);
    void onCanceled();

    void onLiked(int count);

    void onUnlike();

    void onEnd();

    void onNotify();

    void onShow();

    void onDeleted();

    void setStatus(int status, String message);

    void onDataReceived(String data);

    void onRoomRefreshed(VoiceRoomBaseP room);

    void onSettingsSaved(InterAction action);

    void onRated();

    void onLiveRoom(LiveRoomP liveRoom);

    void onDynamicLoaded();

    void onGiftListLoaded();

    void onLantaRenCreated(FamilyVoiceRoomP room);

    void onCodeSent(String phone);

    void onRingSelected(String ring);

    void onFamilyChanged(Family family);

    void onFamilyUpdate(Family family);

    /**
     * Unlike onFamilyChanged and onFamilyUpdate, this also passes the list position, so an
     * implementer can update a single row.
     */
    void onFamilyItemChanged(Family family, int position);

    void onCountChanged(int count);

    void onTopChanged();

    void onVisibilityChanged();

    void onShareResult(ShareParam result);

    void onThrowBall();

    /**
     * Takes the info to display, while onThrowBall carries none.
     */
    void showThrowBall(ThrowBallDialogInfo info);

    void onCurrentChanged();

    void onAuthSubmitted(RealPersonAuth auth);

    void onPasswordChanged();

    void openUrl(String url);

    void openTopic(String url);

    void onFamilyLoaded(Family family);

    void onProfileUpdated(ShareParam param);

    void onRangeLoaded();

    void selectTab(int index);

    void onAccepted();

    void onLoginSuccess();

    void refreshAll();

    void onLogout();

    void onFamilyRemoved(Family deleted);

    void onUnfollow();

    void onVerified(Family family);

    void onFollow();

    void onSend();

    void onFollowingLoaded();

    void onTopicSquare(TopicSquare topicSquare);

    void onGuardList(String uid);

    void onReported(int i);

    void onSynced();

    void onMedalRefresh(User user);

    void onHide();

    void onPasswordReset(String s);

    void onMedalsLoaded();

    void onAbilities();

    void onPasswordSet(String s);

    void onDismissed(GroupChat groupChat);

    void onGroupChatLoaded(GroupChat groupChat);

    void onAlbumQuery(AlbumQueryForm form);

    void onRingBought();

    void onCheckUpdate();

    void onOptionLoaded();

    void onFeedLoaded(String feed);

    void onGreetingReply(String reply);

    void onLevelChanged();

    void onFormShow(UserForm userForm);

    void onNameSearch(String name);

    void onUserUpdated(User user);

    void onPositionChanged(int position);

    void performAction(InterAction action);

    void onMessage(String message);

    void onTextReceived(String text);
}
