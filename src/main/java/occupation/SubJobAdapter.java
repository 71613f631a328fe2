/*
 * Lists the sub jobs of the presenter's chosen main job, reading them anew on every call, and a
 * tap passes that sub job's id to the screen's onOptionSelected.
 */
package occupation;

import profile.OptionAdapter;

/**
 * The sub jobs of the chosen main job; a tap picks one.
 */
public class SubJobAdapter extends OptionAdapter {
    private final FamilyChatView presenter;

    public SubJobAdapter(FamilyChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected String textAt(int position) {
        return presenter.getSubJobs().get(position).getName();
    }

    @Override
    protected boolean isChosen(int position) {
        // No row ever shows chosen, because a pick goes straight to the screen.
        return false;
    }

    @Override
    protected void onTap(int position) {
        presenter.getView().onOptionSelected(presenter.getSubJobs().get(position).getId());
    }

    @Override
    public int getItemCount() {
        return presenter.getSubJobs().size();
    }
}
