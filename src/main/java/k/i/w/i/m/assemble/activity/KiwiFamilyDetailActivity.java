/*
 * Loads one family's detail for the current user and fills the screen with it. The join button is
 * shown only when isTourist is true. Its label and enabled state follow join_condition. A
 * successful application reloads the detail, so the button is redrawn from fresh server data.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.PlainScreenActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Family;

import PresenterContract.ImageLoader;
import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * A family's detail (its parameter is the family id): its picture, name, notice and member
 * count, and, for a user who is not a member, joining or applying to join as the family's join
 * condition allows.
 */
public class KiwiFamilyDetailActivity extends PlainScreenActivity {

    public TextView nameText;
    public TextView noticeText;
    public TextView countText;
    public TextView joinText;
    private Family family;

    public KiwiFamilyDetailActivity() {
        super(R.layout.activity_kiwi_family_detail, R.string.family_detail_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        nameText = findViewById(R.id.tv_name);
        noticeText = findViewById(R.id.tv_descriptions);
        countText = findViewById(R.id.tv_user_num);
        joinText = findViewById(R.id.tv_join);
        joinText.setOnClickListener(v -> join());
        load();
    }

    private void load() {
        // Sends the current user's id with the family id string from the parameter. The answer
        // goes to show().
        ApiFactory.getFamilyApi().getFamilyDetail(BaseRuntimeData.getInstance().getUserId(), getParamStr(), answer(false, this::show));
    }

    private void show(Family result) {
        // Kept for join(), which does nothing until the first load has succeeded.
        family = result;
        new ImageLoader(R.mipmap.icon_default_avatar).displayImage(family.getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar));
        nameText.setText(family.getName());
        noticeText.setText(family.getDescriptions());
        countText.setText(getString(R.string.family_member_count, family.getUser_num()));
        joinText.setVisibility(family.isTourist() ? View.VISIBLE : View.GONE);
        int condition = family.getJoin_condition();
        // Condition 0 shows join, 1 shows apply, and any other value shows the closed label. The
        // button is disabled only when the condition is 2.
        joinText.setText(condition == 0 ? R.string.family_detail_join : condition == 1 ? R.string.family_detail_apply : R.string.family_join_closed);
        joinText.setEnabled(condition != 2);
    }

    private void join() {
        if (family != null) {
            // After a successful application the whole detail is loaded again.
            ApiFactory.getFamilyApi().applyToFamily(family.getId(), answer(true, result -> load()));
        }
    }
}
