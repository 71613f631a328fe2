package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.VoiceRoomPrepare;

import PresenterContract.ImageLoader;
import app.api.ApiFactory;
import app.api.BaseApi;
import k.i.w.i.m.assemble.R;

/**
 * Opens a family's voice room from what the backend prepared (the form, its id the room's): the
 * family and the room's name, which the manager may change; once opened, the user enters the room.
 */
public class KiwiCreateLantaRenActivity extends BaseActivity {

    public EditText nameEdit;
    private VoiceRoomPrepare prepare;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_create_lantaren);
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.lantaren_create);
        findViewById(R.id.view_top_left).setOnClickListener(v -> finish());
        prepare = (VoiceRoomPrepare) getParam();
        new ImageLoader(R.mipmap.icon_default_avatar).displayImage(prepare.getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_family_name)).setText(prepare.getFamily_name());
        nameEdit = findViewById(R.id.et_name);
        nameEdit.setText(prepare.getName());
        findViewById(R.id.tv_commit).setOnClickListener(v -> create());
    }

    private void create() {
        ApiFactory.getLantaRenApi().createRoom(prepare.getId(), nameEdit.getText().toString().trim(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(result.getError_reason());
                    return;
                }
                Family family = new Family();
                family.setId(prepare.getFamily_id());
                BaseApi.getInstance().getRouter().toLantaRen(family);
                finish();
            }
        });
    }
}
