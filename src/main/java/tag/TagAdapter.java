package tag;

import profile.OptionAdapter;

/**
 * The tags to choose from; a picked one shows selected, a tap picks or unpicks it.
 */
public class TagAdapter extends OptionAdapter {
    private final TagPresenter presenter;

    public TagAdapter(TagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected String textAt(int position) {
        return presenter.getTags().get(position);
    }

    @Override
    protected boolean isChosen(int position) {
        return presenter.isSelected(position);
    }

    @Override
    protected void onTap(int position) {
        presenter.toggle(position);
    }

    @Override
    public int getItemCount() {
        return presenter.getTags().size();
    }
}
