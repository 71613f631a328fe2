package occupation;

import profile.OptionAdapter;

/**
 * The main jobs; the chosen one shows selected and its sub jobs are listed beside.
 */
public class MainJobAdapter extends OptionAdapter {
    private final FamilyChatView presenter;

    public MainJobAdapter(FamilyChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected String textAt(int position) {
        return presenter.getMainJobs().get(position).getName();
    }

    @Override
    protected boolean isChosen(int position) {
        return position == presenter.getMainPosition();
    }

    @Override
    protected void onTap(int position) {
        presenter.selectMainJob(position);
    }

    @Override
    public int getItemCount() {
        return presenter.getMainJobs().size();
    }
}
