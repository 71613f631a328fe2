/*
 * Hosts the SelectFriendListWidgetKiwi found in its layout. onCreateContent sets the layout before
 * the base setup, so that onCreateWidget can find and start the widget. onAfterCreate reads the
 * widget's ShareParam to choose the room or family title and to add the back arrow.
 */
package k.i.w.i.share.select;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.ShareParam;
import com.app.widget.CoreWidget;

import k.i.w.i.selectfriends.SelectFriendListWidgetKiwi;

/**
 * Picks friends to share a live room with, or to invite to the family, in a
 * SelectFriendListWidgetKiwi; the title says which.
 */
public class ShareSelectActivity extends BaseActivity {
    private SelectFriendListWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_select_friend_list);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        ShareParam param = widget.getShareParam();
        if (param == null) {
            // Without a param the widget closes the screen itself, so no title is set.
            return;
        }
        setTitle("live".equals(param.getType()) ? R.string.share_select_room_title : R.string.share_select_family_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }
}
