/*
 * Shows a ranked list of families in a RecyclerView. onCreateContent inflates the layout and wires
 * an adapter that reads the shared families list for its count, rows and taps. onAfterCreate
 * fetches the first page of the rank tab and refills that list. The place shown on a row comes
 * from its position in the list, not from the server. A tap opens that row's family through the
 * presenter's router.
 */
package z.y.c.family.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.draviria.family.R;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import PresenterContract.Presenter;
import app.api.ApiFactory;
import mvp.BaseView;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * The family rank: families by their activity, each row with its place, avatar, name and
 * activity; a tap opens the family.
 */
public class RankForFamilyWidget extends BaseWidget {

    /** The rank's tab of the family list. */
    public static final String RANK_URL = "family/recommend";

    /**
     * The adapter's count, binding and click handling all read this list; a successful load
     * replaces its whole contents.
     */
    public final List<Family> families = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * A presenter whose view is this widget; the row click handler uses it for its router.
     */
    private final BasePresenter presenter = new BasePresenter() {
        @Override
        public BaseView getView() {
            return RankForFamilyWidget.this;
        }
    };

    public RankForFamilyWidget(Context context) {
        super(context);
    }

    public RankForFamilyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankForFamilyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_rank_for_family);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new BaseRecyclerAdapter<BaseViewHolder>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_family_rank;
            }

            @Override
            public void onViewHolderCreated(BaseViewHolder holder) {
                // The listener is set once per holder and reads the holder's position only when
                // the row is tapped, not when the holder is made.
                holder.itemView.setOnClickListener(v -> presenter.getRouter().openFamily(families.get(holder.position)));
            }

            @Override
            public void onBindItem(BaseViewHolder holder, int position) {
                Family family = families.get(position);
                // The place is 1-based from list order: the first family shows 1 and the tenth
                // shows 10.
                holder.setText(R.id.tv_rank, String.valueOf(position + 1));
                holder.loadImage(R.id.iv_avatar, family.getAvatar_url(), R.mipmap.icon_default_avatar);
                holder.setText(R.id.tv_name, family.getName());
                holder.setText(R.id.tv_number, family.getActive_score_text());
            }

            @Override
            public int getItemCount() {
                return families.size();
            }
        });
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Asks for page 1 of the rank tab with an empty second argument; no later page is
        // requested.
        ApiFactory.getFamilyApi().getFamilies(RANK_URL, "", 1, new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP result) {
                // A null or failed answer, or one with no list, leaves the current rows as they
                // are.
                if (result != null && result.isSuccess() && result.getFamilies() != null) {
                    families.clear();
                    families.addAll(result.getFamilies());
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }
}
