package dynamic;

import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;

/**
 * One user's dynamics, page by page (the Auth flavour's user dynamics page).
 */
public class FamilyChatView extends DynamicPresenter {

    public FamilyChatView(DynamicListView view) {
        super(view);
    }

    /**
     * The user whose dynamics these are.
     */
    public UserForm getUser() {
        UserForm form = new UserForm();
        form.userid = getUserId();
        return form;
    }

    public boolean isSelf(UserForm user) {
        return getCurrentUser() != null && user.userid == getCurrentUser().getId();
    }

    public void getFirstPage() {
        refreshData(null);
    }

    public void getNextPage() {
        loadMoreData(null);
    }

    public Dynamic getItem(int position) {
        return getDynamic(position);
    }

    public DynamicListP getPageInfo() {
        return getDynamicListP();
    }

    /**
     * A dynamic changed elsewhere: the list empties and is loaded again when the page resumes.
     */
    public void resetData() {
        dynamics.clear();
    }
}
