/*
 * A bottom dialog built from a user and two MenuItem lists. initViews shows the avatar and
 * nickname, lays out the first list as equal-width icon cells in one row and the second as
 * full-width text rows, and hides the second block when that list is empty. Each cell made by
 * itemView dismisses the dialog, then reports its index, item and user to onMenuItemClick. An
 * avatar tap dismisses and sends onSendForm a UserForm holding the user's id.
 */
package chatdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import java.util.List;

import PresenterContract.ImageLoader;
import listener.ClickListener;
import menu.MenuItem;

/**
 * A group member's menu from the bottom: the member's avatar and name (a tap opens the profile),
 * a row of actions for everyone (gift, private message, @) and the managers' actions (mute, kick)
 * with their notes; a tap on an action tells the listener and closes the menu.
 */
public class UserMenuDialog extends BaseDialog {

    /** What the chat does with the menu's taps. */
    public interface Listener {
        void onSendForm(UserForm userForm);

        /**
         * position is the index within whichever list the item came from, so both lists start at
         * 0; the MenuItem tells them apart.
         */
        void onMenuItemClick(int position, MenuItem data, User user);
    }

    private final List<MenuItem> items;
    private final List<MenuItem> otherItems;
    private final User user;
    private Listener listener;

    public UserMenuDialog(Context context, List<MenuItem> items, List<MenuItem> otherItems, User user) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        super(context, R.style.base_dialog, Gravity.BOTTOM, -1, -2);
        this.items = items;
        this.otherItems = otherItems;
        this.user = user;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_group_user_menu;
    }

    @Override
    public void initViews() {
        new ImageLoader(R.mipmap.icon_default_avatar).displayCircle(user.getAvatar_url(),
                (ImageView) findViewById(R.id.iv_user_menu_avatar), R.mipmap.icon_default_avatar);
        ((TextView) findViewById(R.id.tv_user_menu_nickname)).setText(user.getNickname());
        LinearLayout row = findViewById(R.id.ll_user_menu_items);
        for (int i = 0; i < items.size(); i++) {
            TextView item = itemView(items.get(i), i);
            item.setCompoundDrawablesWithIntrinsicBounds(0, items.get(i).getIcon(), 0, 0);
            // Width 0 with weight 1 splits the row evenly, so three items take a third each.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout others = findViewById(R.id.ll_user_menu_others);
        for (int i = 0; i < otherItems.size(); i++) {
            MenuItem data = otherItems.get(i);
            TextView item = itemView(data, i);
            // A subtitle, when present, goes on a second line under the title in the same view; a
            // null or empty one leaves the title alone.
            if (!TextUtils.isEmpty(data.getSubtitle())) {
                item.setText(data.getTitle() + "\n" + data.getSubtitle());
            }
            others.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An empty second list hides its block, so no blank space is left under the row.
        others.setVisibility(otherItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private TextView itemView(final MenuItem data, final int position) {
        // Inflated with no parent, so the layout params given to addView are the ones that apply.
        TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_group_user_menu, null);
        item.setText(data.getTitle());
        item.setOnClickListener(new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // The menu closes before the listener runs, whichever action was tapped.
                dismiss();
                if (listener != null) {
                    listener.onMenuItemClick(position, data, user);
                }
            }
        });
        return item;
    }

    @Override
    public void setListeners() {
        findViewById(R.id.iv_user_menu_avatar).setOnClickListener(new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                dismiss();
                if (listener != null) {
                    UserForm form = new UserForm();
                    // Only userid is filled; the form's other fields keep their defaults.
                    form.userid = user.getId();
                    listener.onSendForm(form);
                }
            }
        });
    }
}
