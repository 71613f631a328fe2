/*
 * The sheet's layout hosts a new ChatListFragment as a child fragment. onStart pins the dialog
 * window to the bottom at full width and two thirds of the display height.
 */
package com.module.chatlist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.module.chat_auth.ChatListFragment;

/**
 * The conversations of the messages tab in a sheet over the screen in front (the tab's own
 * ChatListFragment); a tap opens that chat.
 */
public class ChatListDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_chat_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Added only on first creation; after a state restore the child fragment manager brings
        // back the earlier fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_chat_list, new ChatListFragment()).commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // For example, a 1920-pixel-high display gives 1280 pixels; multiplying before dividing
        // keeps the integer result exact here.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 2 / 3);
    }

    /**
     * False before the dialog exists and once it is no longer showing.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
