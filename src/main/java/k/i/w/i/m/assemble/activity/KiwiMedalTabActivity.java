/*
 * Shows a user's medals in a three-column grid. MedalsPresenter loads them, taking the target user
 * id from the UserForm parameter when one is given. It hands the list back through showMedals,
 * which replaces the contents of the medals list that the adapter reads and then redraws. Each
 * cell shows the medal's name and image, at full opacity when lit and 0.3 alpha when not.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.form.UserForm;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.bean.Medals;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.ImageLoader;
import app.medals.MedalsPresenter;
import app.medals.MedalsView;
import k.i.w.i.m.assemble.R;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * A user's medals (param: a UserForm with the user's id), three a row; those not lit are faded.
 */
public class KiwiMedalTabActivity extends BaseActivity implements MedalsView {
    private MedalsPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader();
    /**
     * This is the one list the adapter reads. showMedals replaces its contents rather than the
     * list itself, so the adapter stays bound to it.
     */
    private final List<Medals> medals = new ArrayList<>();
    public RecyclerView medalList;

    private final BaseRecyclerAdapter<BaseViewHolder> adapter = new BaseRecyclerAdapter<BaseViewHolder>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_medal;
        }

        @Override
        public int getItemCount() {
            return medals.size();
        }

        @Override
        public void onBindItem(BaseViewHolder holder, int position) {
            Medals medal = medals.get(position);
            holder.setText(R.id.tv_name, medal.getName());
            ImageView icon = holder.getImageView(R.id.iv_medal);
            imageLoader.displayImage(medal.getImage_url(), icon);
            icon.setAlpha(medal.isIs_light() ? 1f : 0.3f);
        }
    };

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_medal_tab);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.medal_title));
        setLeftPic(R.mipmap.icon_back_gray, v -> finish());
        medalList = findViewById(R.id.rv_medals);
        medalList.setLayoutManager(new GridLayoutManager(this, 3));
        medalList.setAdapter(adapter);
        presenter = new MedalsPresenter(this);
        UserForm form = (UserForm) getParam();
        // Without a form, no target id is set on the presenter.
        if (form != null) {
            presenter.setTargetUserId(form.getUserid());
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Loading waits until after creation, when the presenter and its target id are in place.
        presenter.loadMedals();
    }

    @Override
    public void showMedals(MedalsListP list) {
        medals.clear();
        // A null medal list leaves the grid empty instead of throwing.
        if (list.getMedals() != null) {
            medals.addAll(list.getMedals());
        }
        adapter.notifyDataSetChanged();
    }
}
