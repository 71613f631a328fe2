package occupation;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Occupation;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.Presenter;
import app.api.BaseApi;

/**
 * Presenter of the occupation picker: the main jobs, the sub jobs of the one chosen, and the name
 * of a picked sub job.
 */
public class FamilyChatView extends Presenter {
    private final OccupationView view;
    private UserOptionP userOption;
    private int mainPosition;

    public FamilyChatView(OccupationView view) {
        this.view = view;
    }

    @Override
    public OccupationView getView() {
        return view;
    }

    /** The store of values the editor handed over. */
    public BaseApi getDataCache() {
        return getCache();
    }

    public void setUserOption(UserOptionP userOption) {
        this.userOption = userOption;
    }

    public List<Occupation> getMainJobs() {
        return userOption == null || userOption.getOccupations() == null ? new ArrayList<>() : userOption.getOccupations();
    }

    public List<Occupation> getSubJobs() {
        List<Occupation> main = getMainJobs();
        return mainPosition < main.size() && main.get(mainPosition).getList() != null ? main.get(mainPosition).getList() : new ArrayList<>();
    }

    public int getMainPosition() {
        return mainPosition;
    }

    public void selectMainJob(int position) {
        mainPosition = position;
        view.notifyMainJobChanged(position);
        view.notifySubJobChanged();
    }

    /** The name of the sub job with the id, or null. */
    public String getSelectedOccupation(int occupationId) {
        for (Occupation job : getSubJobs()) {
            if (job.getId() == occupationId) {
                return job.getName();
            }
        }
        return null;
    }
}
