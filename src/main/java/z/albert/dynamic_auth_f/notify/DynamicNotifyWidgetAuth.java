package z.albert.dynamic_auth_f.notify;

import app.dynamic.notice.DynamicCommentAdapter;
import app.dynamic.notice.DynamicNoticePresenter;
import app.dynamic.notice.DynamicNoticeView;

import chat.ChatInputCallbacks;

import PresenterContract.Presenter;

import fastclick.FastClickUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;

import z.albert.dynamic_auth_f.R;

public class DynamicNotifyWidgetAuth extends BaseWidget implements DynamicNoticeView {

    public DynamicCommentAdapter adapter;
    public RecyclerView recyclerView;
    public ChatInput2 chatInput;
    public DynamicNoticePresenter presenter;


    public DynamicNotifyWidgetAuth(Context context) {
        super(context);
    }

    public DynamicNotifyWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicNotifyWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DynamicCommentAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // Hide the reply box as soon as the list starts scrolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (chatInput != null && chatInput.getVisibility() == View.VISIBLE) {
                        chatInput.showKeyboardPanel();
                        chatInput.setVisibility(GONE);
                    }
                }
            }
        });
    }

    public ChatInput2.InputCallback chatInputCallback = new ChatInput2.InputCallback() {

        @Override
        public void onAttached() {
            ChatInputCallbacks.onAttached(this);
        }

        @Override
        public void onTextChange(CharSequence s) {
            ChatInputCallbacks.onTextChange(this, s);
        }

        public void onSendClick() {
            ChatInputCallbacks.onSendClick(this);
        }

        @Override
        public void onSendMessage(int sendType, String content) {
            if (FastClickUtil.isFastClick())
                return;
            if (presenter.getSelectedComment() != null) {
                presenter.sendComment(content);
            }
        }


        @Override
        public void onVoiceStart() {
            ChatInputCallbacks.onVoiceStart(this);
        }

        @Override
        public void onEmoticonPick(EmoticonImage emoticonImage) {
            ChatInputCallbacks.onEmoticonPick(this, emoticonImage);
        }

        @Override
        public void onTopicClick() {
            ChatInputCallbacks.onTopicClick(this);
        }

        @Override
        public void onCommonWordsClick() {
            ChatInputCallbacks.onCommonWordsClick(this);
        }

        @Override
        public void onQuickReplyClick(QuickReply quickReply) {
            ChatInputCallbacks.onQuickReplyClick(this, quickReply);
        }

        @Override
        public void onRedPacketEnd() {
            ChatInputCallbacks.onRedPacketEnd(this);
        }

        @Override
        public void onPanelChanged(View panel) {
            ChatInputCallbacks.onPanelChanged(this, panel);
        }

        @Override
        public void onKeyboardShow() {
            ChatInputCallbacks.onKeyboardShow(this);
        }

        @Override
        public void onKeyboardHide() {
            ChatInputCallbacks.onKeyboardHide(this);
        }

        @Override
        public void onMorePanelOpen() {
            ChatInputCallbacks.onMorePanelOpen(this);
        }


    };

    @Override
    public void addViewAction() {
        super.addViewAction();
        chatInput.setCallback(chatInputCallback);
        chatInput.setHint("\u6709\u7231\u7684\u8bc4\u8bba\uff0c\u8bf4\u70b9\u597d\u542c\u7684!");
        chatInput.setShowBottom(false);
        chatInput.setShowVoiceBtn(false);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null)
            presenter = new DynamicNoticePresenter(this);
        return presenter;
    }

    @Override
    public void onCommentPosted() {
        chatInput.setContent("");
        chatInput.showKeyboardPanel();
        chatInput.setVisibility(GONE);
    }

    @Override
    public void showEmpty(boolean empty) {
        requestDataFinish(presenter.getNoticeList().isLastPaged());
        setVisibility(R.id.tv_empty, empty);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showReplyBox() {
        chatInput.setVisibility(VISIBLE);
        chatInput.hideKeyboardPanels();
        if (presenter.getSelectedComment() != null) {
            String targetName = presenter.getSelectedComment().getNickname();
            chatInput.setHint("\u56de\u590d@" + targetName);
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.refreshNotices();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_dynamic_notify_auth);
        chatInput = findViewById(R.id.chat_input);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        initRecyclerView();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatInput != null && chatInput.getVisibility() == View.VISIBLE) {
                chatInput.showKeyboardPanel();
                chatInput.setVisibility(GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMoreNotices();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshNotices();
    }
}
