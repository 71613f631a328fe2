/*
 * Shows a greeting dialog for one user. bindUser stores the user in the presenter, fills the
 * avatar, age and city, and asks the presenter to refresh. setVoiceMode, from the view contract,
 * chooses between two modes. In one, a record entry reports an event, opens voice recording
 * through the router and closes the dialog. In the other, a collapsible quick-reply list is shown
 * and its first reply is preselected. Picking a reply stores it in the presenter and enables
 * confirm, which sends that stored reply and then dismisses.
 */
package com.bravatro.kiwi.dialog;

import contracts.UserApi;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import app.api.BaseApi;
import util.LevelUtils;

import presenters.SayVoiceHelloPresenter;

import adapters.QuickReplyAdapter;

/**
 * des:    打招呼
 */
public final class SayVoiceHelloDialog extends BaseDialog implements UserApi {
    /**
     * Holds the bound user and the chosen reply; created by createPresenter and also handed to the
     * adapter in initViews.
     */
    public SayVoiceHelloPresenter presenter;
    public View rootView;
    public ImageView avatarView;
    public View closeView;
    public AnsenTextView ageView;
    public AnsenTextView locationView;
    public AnsenTextView voiceMsgView;
    public AnsenTextView  voiceMsgNarrowView;
    public AnsenTextView confirmView;
    public RecyclerView recyclerView;
    public QuickReplyAdapter adapter;
    public final ImageLoader imageLoader = new ImageLoader(-1);
    /**
     * Optional; while null, onVoiceItemSelected does nothing.
     */
    public UserSelectListener userSelectListener;

    public SayVoiceHelloDialog(Context context) {
        // Requests a dialog that fills the window; back press and outside taps both cancel it.
        super(context, R.style.base_dialog, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_say_voice_hello;
    }


    @Override
    public void initViews() {
        super.initViews();
        rootView = findViewById(R.id.rootview);
        avatarView = findViewById(R.id.iv_avatar);
        closeView = findViewById(R.id.iv_close);
        ageView = findViewById(R.id.tv_age);
        locationView = findViewById(R.id.tv_location);
        voiceMsgView = findViewById(R.id.tv_voice_msg);
        voiceMsgNarrowView = findViewById(R.id.tv_voice_msg_narrow);
        confirmView = findViewById(R.id.tv_confirm);
        // Confirm starts unselected and disabled, so nothing can be sent until replySelectListener
        // runs for a reply.
        confirmView.setSelected(false);
        confirmView.setEnabled(false);

        recyclerView = findViewById(R.id.recyclerview);
        // Item animations are off, so the notifyDataSetChanged call in setVoiceMode redraws the
        // list without animating.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the presenter reference held at this moment and reports picks
        // through replySelectListener.
        adapter = new QuickReplyAdapter(getContext(), presenter);
        adapter.setReplySelectListener(replySelectListener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The full-window root takes taps on the background, which collapse an open reply list.
        setClickListener(rootView, clickListener);
        setClickListener(closeView, clickListener);
        setClickListener(confirmView, clickListener);
        setClickListenerById(R.id.ll_voice_msg, clickListener);
        setClickListenerById(R.id.ll_goto_record, clickListener);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A background tap hides the list and clears the selected state of the narrow message
            // view, which tracks whether the list is open.
            if (view.getId() == R.id.rootview) {
                setVisibility(recyclerView, View.GONE);
                voiceMsgNarrowView.setSelected(false);
            } else if (view.getId() == R.id.iv_close) {
                dismiss();
            }else if (view.getId()==R.id.ll_goto_record){
               // 去录音
                BaseApi.getInstance().reportEvent(String.valueOf(presenter.getUser().getId()), "open_dialog", "open_dialog", 0, null);
                presenter.getRouter().openVoiceRecord();
                dismiss();
            }else if (view.getId()==R.id.ll_voice_msg){
                // Toggles the list: VISIBLE becomes GONE and GONE becomes VISIBLE, with the narrow
                // view selected only while open. INVISIBLE matches neither case and is left
                // unchanged.
                int visibility = recyclerView.getVisibility();
                switch (visibility){
                    case View.VISIBLE:
                        setVisibility(recyclerView, View.GONE);
                        voiceMsgNarrowView.setSelected(false);
                        break;
                    case View.GONE:
                        setVisibility(recyclerView, View.VISIBLE);
                        voiceMsgNarrowView.setSelected(true);
                        break;
                }
            } else if (view.getId()==R.id.tv_confirm ){
                // If no reply was stored, nothing is sent, but the dialog still closes.
                QuickReply quickReply = presenter.getSelectedReply();
                if (quickReply != null) {
                    presenter.sendReply(quickReply);
                }
                dismiss();
            }
        }
    };

    /**
     * Called by the adapter on a tap and by setVoiceMode for the first reply. It stores the pick,
     * shows its remark, collapses the list and enables confirm.
     */
    public ReplySelectListener replySelectListener = new ReplySelectListener() {
        @Override
        public void onReplySelected(QuickReply quikReply) {
            presenter.selectReply(quikReply);
            voiceMsgView.setText(quikReply.getRemark());
            setVisibility(recyclerView, View.GONE);
            voiceMsgNarrowView.setSelected(false);
            // Once enabled, confirm stays enabled; later picks only replace the stored reply and
            // the remark text.
            confirmView.setSelected(true);
            confirmView.setEnabled(true);
        }
    };


    public final void setUserSelectListener(UserSelectListener userSelectListener) {
        this.userSelectListener = userSelectListener;
    }

    @Override
    public Presenter createPresenter() {
        // A new presenter is built when none exists or when LevelUtils.isNull returns true for
        // the current one.
        if (presenter == null || LevelUtils.isNull(presenter)) {
            presenter = new SayVoiceHelloPresenter(this);
        }
        return presenter;
    }


    /**
     * Passes the presenter's bound user and the item position to userSelectListener, if one is
     * set.
     */
    @Override
    public  void onVoiceItemSelected(int position) {
        if (null != userSelectListener){
            userSelectListener.onUserSelected(presenter.getUser(),position);
        }

    }

    @Override
    public void setVoiceMode(boolean voiceMode) {
        // Voice mode shows only the record entry and hides the reply-message row; the else branch
        // does the reverse.
        if (voiceMode){
            // 打开录音
                setVisibilityById(R.id.ll_goto_record,View.VISIBLE);
                setVisibilityById(R.id.ll_voice_msg,View.GONE);
        }else {
            setVisibilityById(R.id.ll_goto_record,View.GONE);
            setVisibilityById(R.id.ll_voice_msg,View.VISIBLE);
            // Redraws the list, then preselects item 0 through the same listener a tap uses, which
            // enables confirm. If getQuickReply(0) returns null, confirm stays disabled.
            adapter.notifyDataSetChanged();
            QuickReply quickReply = presenter.getQuickReply(0);
            if (quickReply != null){
                replySelectListener.onReplySelected(quickReply);
            }
        }
    }

    /**
     * Null users are ignored. Otherwise the user is stored first, since the record click and
     * onVoiceItemSelected read it back through presenter.getUser().
     */
    public final void bindUser(User user) {
        if (user == null) {
            return;
        }
        presenter.setUser(user);
        imageLoader.displayImage(user.getAvatar_url(), avatarView);
        ageView.setText(user.getAge());
        // The age tag is selected for men and unselected otherwise.
        ageView.setSelected(user.isMan());
        locationView.setText(user.getCity_name());
        // The city line is hidden when the city name is null or empty.
        locationView.setVisibility(TextUtils.isEmpty(user.getCity_name()) ? View.GONE : View.VISIBLE);
        presenter.refresh();
    }


    public interface ReplySelectListener {
        void onReplySelected(QuickReply quikReply);
    }

    public interface UserSelectListener{
        void onUserSelected(User user,int position);
    }
}
