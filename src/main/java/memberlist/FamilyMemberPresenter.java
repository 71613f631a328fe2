package memberlist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * The members (type 1) or visitors (type 2) of a family, page by page, and what the patriarch and
 * elders do to a member: mute and unmute, kick, make or unmake an elder, hand over the patriarch
 * role. After each change the list is loaded again, so it shows the family as it now is.
 */
public class FamilyMemberPresenter extends BasePresenter {
    private final FamilyChatView view;
    private final List<User> members = new ArrayList<>();
    private int type;
    private Family family;
    private UserListP membersPage = new UserListP();
    private boolean loaded;

    public FamilyMemberPresenter(FamilyChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void initData(int type, Family family) {
        this.type = type;
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }

    public User getLoginUser() {
        return getCurrentUser();
    }

    public List<User> getMembers() {
        return members;
    }

    public UserListP getMembersPage() {
        return membersPage;
    }

    /** A row was tapped. */
    public void selectMember(int position) {
        view.onMemberClick(position);
    }

    public User getUser(int position) {
        return position >= 0 && position < members.size() ? members.get(position) : null;
    }

    /** Once a first page has come, showing the tab again loads it anew. */
    public boolean needsRefresh() {
        return loaded;
    }

    public void loadFirstPage() {
        load(1);
    }

    public void loadNextPage() {
        if (membersPage.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        load(membersPage.getCurrent_page() + 1);
    }

    private void load(final int page) {
        ApiFactory.getFamilyApi().getFamilyMembers(family.getId(), type, page, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                view.hideProgress();
                if (!checkCallbackData(result, false) || !result.isSuccess()) {
                    return;
                }
                loaded = true;
                membersPage = result;
                if (page == 1) {
                    members.clear();
                }
                if (result.getUsers() != null) {
                    members.addAll(result.getUsers());
                }
                view.onDataLoaded(-1, members.isEmpty());
            }
        });
    }

    public void forbid(int position) {
        ApiFactory.getFamilyApi().muteMember(family.getId(), getUser(position).getId(), changed);
    }

    public void cancelForbid(int position) {
        ApiFactory.getFamilyApi().muteMember(family.getId(), getUser(position).getId(), changed);
    }

    public void kickOut(int position) {
        ApiFactory.getFamilyApi().kickMember(family.getId(), getUser(position).getId(), changed);
    }

    /** elder 1 makes the member an elder, 0 takes the role back. */
    public void setManager(int position, int elder) {
        ApiFactory.getFamilyApi().setFamilyElder(family.getId(), getUser(position).getId(), elder, changed);
    }

    public void transferPatriarch(int position) {
        ApiFactory.getFamilyApi().transferPatriarch(family.getId(), getUser(position).getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (result == null) {
                    return;
                }
                view.showToast(result.getError_reason());
                if (result.isSuccess()) {
                    view.onPatriarchTransferred();
                }
            }
        });
    }

    /** Shows the server's word on a change and, when it was made, the list as it now is. */
    private final RequestDataCallback<BaseProtocol> changed = new RequestDataCallback<BaseProtocol>() {
        @Override
        public void dataCallback(BaseProtocol result) {
            if (result == null) {
                return;
            }
            view.showToast(result.getError_reason());
            if (result.isSuccess()) {
                loadFirstPage();
            }
        }
    };
}
