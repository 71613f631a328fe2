package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.PlainScreenActivity;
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
public class KiwiCreateLantaRenActivity extends PlainScreenActivity {

    public EditText nameEdit;
    private VoiceRoomPrepare prepare;

    public KiwiCreateLantaRenActivity() {
        super(R.layout.activity_kiwi_create_lantaren, R.string.lantaren_create);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        prepare = (VoiceRoomPrepare) getParam();
        new ImageLoader(R.mipmap.icon_default_avatar).displayImage(prepare.getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_family_name)).setText(prepare.getFamily_name());
        nameEdit = findViewById(R.id.et_name);
        nameEdit.setText(prepare.getName());
        findViewById(R.id.tv_commit).setOnClickListener(v -> create());
    }

    private void create() {
        ApiFactory.getLantaRenApi().createRoom(prepare.getId(), nameEdit.getText().toString().trim(), answer(false, result -> {
            Family family = new Family();
            family.setId(prepare.getFamily_id());
            BaseApi.getInstance().getRouter().toLantaRen(family);
            finish();
        }));
    }
}
