package profile;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.BaseApi;

/**
 * The profile editor: the rows (EditInfoB) and pick options from the backend, the values changed
 * since, and saving them (a picked avatar is uploaded first).
 */
public class EditInfoPresenter extends BasePresenter {
    private final WidgetListener view;
    private final List<EditInfoB> items = new ArrayList<>();
    private final Map<String, String> changedParams = new LinkedHashMap<>();
    private final Map<String, Integer> filledCounts = new HashMap<>();
    private UserOptionP userOption;
    private User otherUser;
    private int currentPosition = -1;
    private Runnable onItemsLoaded;

    public EditInfoPresenter(WidgetListener view) {
        this.view = view;
    }

    @Override
    public WidgetListener getView() {
        return view;
    }

    /** The store of values handed to the screens this one opens. */
    public BaseApi getTempStore() {
        return getCache();
    }

    /** Run when the rows came from the backend. */
    public void setOnItemsLoaded(Runnable onItemsLoaded) {
        this.onItemsLoaded = onItemsLoaded;
    }

    public void setOtherUser(User otherUser) {
        this.otherUser = otherUser;
    }

    public User getOtherUser() {
        return otherUser;
    }

    /** The user whose profile is shown. */
    public User getUser() {
        return otherUser != null ? otherUser : getCurrentUser();
    }

    /** The rows and options, of the signed-in user or of the other user shown. */
    public void loadData() {
        String of = otherUser == null ? "edit_info" : "edit_info_" + otherUser.getId();
        ApiFactory.getRemoteApi().getUserOption(of, new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP option) {
                if (!checkCallbackData(option, false)) {
                    return;
                }
                if (!option.isErrorNone()) {
                    view.showToast(option.getError_reason());
                    return;
                }
                userOption = option;
                items.clear();
                items.addAll(option.getEdit_info());
                for (EditInfoB item : items) {
                    filledCounts.put(item.getKey(), TextUtils.isEmpty(item.getContent()) ? 0 : 1);
                }
                if (onItemsLoaded != null) {
                    onItemsLoaded.run();
                }
                view.onDataUpdated(getCompletePercent());
            }
        });
    }

    public int getItemCount() {
        return items.size();
    }

    /** The row at position; it becomes the row being edited. */
    public EditInfoB getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        currentPosition = position;
        return items.get(position);
    }

    /** The row at position, for showing it. */
    public EditInfoB itemAt(int position) {
        return items.get(position);
    }

    public EditInfoB getCurrentItem() {
        return currentPosition < 0 || currentPosition >= items.size() ? null : items.get(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The first row still empty, to scroll to. */
    public int getScrollPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.isEmpty(items.get(i).getContent()) && items.get(i).getType() == 3) {
                return i;
            }
        }
        return 0;
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    /** The choices of a picked field, by its key. */
    public List<String> getOptions(String key) {
        if (userOption == null || userOption.getOptions() == null) {
            return null;
        }
        return userOption.getOptions().get(key);
    }

    public Map<String, String> getChangedParams() {
        return changedParams;
    }

    public boolean isChanged() {
        return !changedParams.isEmpty();
    }

    public void markFilled(String key) {
        setFilledCount(key, 1);
    }

    public void setFilledCount(String key, int count) {
        filledCounts.put(key, count);
        view.onDataUpdated(getCompletePercent());
    }

    /** The share of rows filled, as "80%". */
    public String getCompletePercent() {
        int filled = 0;
        for (int count : filledCounts.values()) {
            filled += count > 0 ? 1 : 0;
        }
        return filledCounts.isEmpty() ? "0%" : filled * 100 / filledCounts.size() + "%";
    }

    /** The signed-in user's album. */
    public List<Album> getAlbums() {
        User user = getCurrentUser();
        return user == null || user.getAlbums() == null ? new ArrayList<>() : user.getAlbums();
    }

    /** The avatar tip was shown. */
    public void onShowAvatarTip() {
        getCache().reportEvent(String.valueOf(getCurrentUser().getId()), "show", "avatar_tip", 1, "");
    }

    /** A picked avatar is a local file until it is uploaded. */
    public boolean needUpload() {
        String avatar = changedParams.get("avatar_url");
        return !TextUtils.isEmpty(avatar) && !avatar.startsWith("http");
    }

    public void uploadAndSave() {
        ProfileSaver.upload(this, changedParams.get("avatar_url"), "avatar", "头像上传失败", url -> {
            changedParams.put("avatar_url", url);
            saveInfo();
        });
    }

    /** Sends the changed values; the user the backend answers becomes the signed-in user. */
    public void saveInfo() {
        if (changedParams.isEmpty()) {
            view.requestDataFinish();
            view.finishWithResult();
            return;
        }
        ProfileSaver.save(this, new HashMap<>(changedParams), user -> {
            changedParams.clear();
            view.showToast("保存成功");
            view.finishWithResult();
        });
    }
}
