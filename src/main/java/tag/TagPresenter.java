package tag;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.Presenter;
import app.api.BaseApi;

/**
 * The tag picker: the tags to choose from (the user options) and those picked, starting from the
 * profile row's tags.
 */
public class TagPresenter extends Presenter {
    private final TagView view;
    private final List<String> selectedTags = new ArrayList<>();
    private UserOptionP userOption;

    public TagPresenter(TagView view) {
        this.view = view;
    }

    @Override
    public TagView getView() {
        return view;
    }

    /** The store of values the editor handed over. */
    public BaseApi getDataCache() {
        return getCache();
    }

    public void setEditInfo(EditInfoB editInfo) {
        selectedTags.clear();
        if (editInfo.getTagData() != null && editInfo.getTagData().getList() != null) {
            selectedTags.addAll(editInfo.getTagData().getList());
        }
    }

    public void setUserOption(UserOptionP userOption) {
        this.userOption = userOption;
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    public List<String> getTags() {
        return userOption == null || userOption.getTags() == null ? new ArrayList<>() : userOption.getTags();
    }

    public List<String> getSelectedTags() {
        return selectedTags;
    }

    public int getMaxTagCount() {
        return userOption == null ? 0 : userOption.getMax_tag_num();
    }

    public boolean isSelected(int position) {
        return selectedTags.contains(getTags().get(position));
    }

    /** Picks the tag at position, or unpicks it. */
    public void toggle(int position) {
        String tag = getTags().get(position);
        if (!selectedTags.remove(tag)) {
            selectedTags.add(tag);
        }
        view.notifyTagChanged(position);
    }
}
