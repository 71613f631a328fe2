package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;

import PresenterContract.ImageLoader;
import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * A family's detail (its parameter is the family id): its picture, name, notice and member
 * count, and, for a user who is not a member, joining or applying to join as the family's join
 * condition allows.
 */
public class KiwiFamilyDetailActivity extends BaseActivity {

    public TextView nameText;
    public TextView noticeText;
    public TextView countText;
    public TextView joinText;
    private Family family;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_family_detail);
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.family_detail_title);
        findViewById(R.id.view_top_left).setOnClickListener(v -> finish());
        nameText = findViewById(R.id.tv_name);
        noticeText = findViewById(R.id.tv_descriptions);
        countText = findViewById(R.id.tv_user_num);
        joinText = findViewById(R.id.tv_join);
        joinText.setOnClickListener(v -> join());
        load();
    }

    private void load() {
        ApiFactory.getFamilyApi().getFamilyDetail(BaseRuntimeData.getInstance().getUserId(), getParamStr(), new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family result) {
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(result.getError_reason());
                    return;
                }
                show(result);
            }
        });
    }

    private void show(Family result) {
        family = result;
        new ImageLoader(R.mipmap.icon_default_avatar).displayImage(family.getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar));
        nameText.setText(family.getName());
        noticeText.setText(family.getDescriptions());
        countText.setText(getString(R.string.family_member_count, family.getUser_num()));
        joinText.setVisibility(family.isTourist() ? View.VISIBLE : View.GONE);
        int condition = family.getJoin_condition();
        joinText.setText(condition == 0 ? R.string.family_detail_join : condition == 1 ? R.string.family_detail_apply : R.string.family_join_closed);
        joinText.setEnabled(condition != 2);
    }

    private void join() {
        if (family == null) {
            return;
        }
        ApiFactory.getFamilyApi().applyToFamily(family.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (result == null) {
                    return;
                }
                showToast(result.getError_reason());
                if (result.isSuccess()) {
                    load();
                }
            }
        });
    }
}
