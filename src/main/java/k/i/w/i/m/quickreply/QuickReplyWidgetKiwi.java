/*
 * Shows a pull-to-refresh list of quick replies and lets the user record new voice replies, edit a
 * reply's remark or delete one. FamilyChatPresenter loads the data and calls back into this widget
 * as FamilyChatView: onLoadFinish refreshes the list, and onReplySaved reloads it. The commit
 * button and an optional page parameter both open the recording dialog, but only when the config's
 * create tip is empty. Saving a recording, saving an edit and pulling to refresh all lead back to
 * presenter.loadData().
 */
package k.i.w.i.m.quickreply;

import PresenterContract.Presenter;

import quickreplymvp.FamilyChatPresenter;
import quickreplymvp.FamilyChatView;
import quickreplymvp.QuickReplyAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogHelper;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.QuickReply;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.RecordAudioReplyDialog;
import com.bravatro.kiwi.dialog.ReplyEditDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import listener.ClickListener;

public class QuickReplyWidgetKiwi extends BaseWidget implements FamilyChatView {

    public RecyclerView recyclerView;
    public ReplyEditDialog replyEditDialog;
    public QuickReplyAdapter adapter;
    /**
     * Page parameter read once in onAfterCreate and used on the first onLoadFinish, which then
     * clears it.
     */
    public String pendingAction;
    public FamilyChatPresenter presenter;
    /**
     * Created on first use and reused. onDestroy releases it and sets it to null, so a later
     * showAudioReplyDialog would build a new one.
     */
    public RecordAudioReplyDialog audioReplyDialog;


    public QuickReplyWidgetKiwi(Context context) {
        super(context);
    }

    public QuickReplyWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReplyWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_quickreply_kiwi);
        // Load-more is turned off, so the layout only refreshes on a pull, which goes to
        // onRefresh.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setPrimaryColors(Color.parseColor("#F5F6F9"));
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(Util.dip2px(1), 0, 0)
        );
        // The adapter gets whatever presenter is set at this moment, so getPresenter must already
        // have created it.
        adapter = new QuickReplyAdapter(getActivity(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The load starts before pendingAction is read, so this relies on onLoadFinish running
        // after this method returns.
        presenter.loadData();
        pendingAction = getParamStr();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_commit, clickListener);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        if (audioReplyDialog != null) {
            audioReplyDialog.release();
            audioReplyDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.loadData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            // Stops the pull-to-refresh spinner once a request ends, whether it was started by a
            // pull or by code.
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onLoadFinish(boolean isEmpty) {
        setVisibility(R.id.tv_empty, isEmpty);
        adapter.notifyDataSetChanged();
        // 页面参数要求时直接打开录音弹窗
        if (TextUtils.isEmpty(presenter.getConfig().getCreate_tip())
                && TextUtils.equals("open_dialog", pendingAction)) {
            showAudioReplyDialog();
        }
        // Cleared whatever the outcome, so later reloads (after a refresh, a recording or a save)
        // never reopen the dialog.
        pendingAction = null;
    }

    public void showAudioReplyDialog() {
        if (audioReplyDialog == null) {
            audioReplyDialog = new RecordAudioReplyDialog(getActivity());
            audioReplyDialog.setListener(audioReplyDialogListener);
        }
        audioReplyDialog.show();
    }


    @Override
    public void showReplyEditDialog(QuickReply reply) {
        if (replyEditDialog == null) {
            // The dialog and its callback are built only once. The callback uses the reply the
            // dialog hands back, not the reply from this first call, so later calls with other
            // replies still send the right id.
            replyEditDialog = new ReplyEditDialog(getActivity(), new ReplyEditDialog.SubmitCallback() {
                @Override
                public void onSubmit(String remark, ChatMsgDM chatMsgDM, QuickReply reply) {
                    presenter.sendReply(reply.getId(), remark);
                }
            });
        }
        // Hints and length limits are applied again on every show because the config can change
        // after a reload.
        replyEditDialog.setHints(presenter.getConfig().getRemark_tip(), presenter.getConfig().getMax_length(), presenter.getConfig().getMin_length());
        replyEditDialog.setRemark(reply.getRemark());
        replyEditDialog.setReply(reply);
        replyEditDialog.show();
    }

    @Override
    public void showDeleteConfirm(int groupId, int id) {
        // A new dialog is built for each request, and confirming deletes the reply identified by
        // both groupId and id.
        ConfirmDialog dialog = new ConfirmDialog(getContext(), "确定删除这条语音吗？", "", new ConfirmDialog.TextInputCallback() {
            @Override
            public void onConfirm(String s, String s1) {
                presenter.deleteReply(groupId, id);
            }

            @Override
            public void onCancel(String s) {
                DialogHelper.onCancel(this, s);
            }

            @Override
            public void onInput(String s) {

            }
        });
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setInputType(0);
        dialog.setTextColor(Color.parseColor("#000000"));
        dialog.show();
    }

    @Override
    public void onReplySaved(String msg) {
        if (replyEditDialog != null) {
            replyEditDialog.dismiss();
        }
        // The list is reloaded after a save so it shows the new remark. The edit dialog is
        // dismissed first, if it exists.
        presenter.loadData();
        showToast(msg);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_commit) {
                // A non-empty create tip blocks recording: the tip is shown as a toast instead of
                // opening the dialog.
                if (!TextUtils.isEmpty(presenter.getConfig().getCreate_tip())) {
                    showToast(presenter.getConfig().getCreate_tip());
                    return;
                }
                showAudioReplyDialog();
            }
        }
    };

    public RecordAudioReplyDialog.AudioReplyDialogListener audioReplyDialogListener = new RecordAudioReplyDialog.AudioReplyDialogListener() {
        @Override
        public void onRecordFinished() {
            // A finished recording reloads the list so the new reply appears.
            presenter.loadData();
        }
    };
}
