/*
 * Runs the family chat around FamilyChatPresenter, which owns the chat list and its lock. The
 * activity draws that list through ChatAdapter and turns input-bar events and menu picks into
 * presenter calls. It also implements FamilyChatView so the presenter can push updates back. While
 * the screen is resumed, a main-thread Handler runs a poll that asks for chats above the highest
 * numeric id held. Chats from other senders are posted on the session bus, and the next poll is
 * scheduled from each answer's callback. The family id sits in the shared
 * FamilyChatState.currentFamilyId from onAfterCreate until onDestroy.
 */
package k.i.w.i.m.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.braletia.chatinput.ChatInput2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.ImageLoader;
import app.api.ApiFactory;
import app.family.chat.FamilyChatPresenter;
import app.family.chat.FamilyChatView;
import chatdialog.RedPacketDialog;
import k.i.w.i.m.assemble.R;
import mention.MentionConfig;
import mention.MentionHelper;
import mention.MentionSpan;
import session.SessionManager;

/**
 * The family chat, the screen the router's toFamilyChat opens with the family the backend
 * answered: the chats (older ones with a pull), the input bar, the message and member menus and
 * red packets, driven by FamilyChatPresenter. The family's new chats are asked for every
 * {@link #POLL_MILLIS} while the screen is in front and handed to the presenter as its
 * "family_chats" session events (there is no IM server here).
 */
public class KiwiFamilyChatActivity extends BaseActivity implements FamilyChatView {
    /**
     * Sets the wait after resume before the first request, and the wait after each answer before
     * the next one.
     */
    public static final long POLL_MILLIS = 2000;

    private FamilyChatPresenter presenter;
    private ChatInput2 chatInput;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView mentionTip;
    private MentionHelper mentionHelper;
    /**
     * Built during field setup, before the presenter exists. That is why getItemCount guards
     * against a null presenter.
     */
    private final ChatAdapter adapter = new ChatAdapter();
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_avatar);
    /**
     * Bound to the main looper, so polls and their follow-up work run on the UI thread, where the
     * adapter and the presenter's list are read.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared on pause. removeCallbacks cannot stop a request already sent, so the answer checks
     * this flag before scheduling another poll.
     */
    private boolean polling;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            fetchNew();
        }
    };

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_family_chat);
        super.onCreateContent(savedInstanceState);
        presenter = new FamilyChatPresenter(this);
        setLeftPic(R.mipmap.icon_back_white, v -> finish());
        mentionTip = findViewById(R.id.tv_family_chat_mention);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_family_chat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling comes to rest, the presenter is allowed to flush again.
                    presenter.setFlushAllowed(true);
                }
            }
        });
        // Pull-to-refresh asks for older history. The spinner is ended by onHistoryLoaded or
        // requestDataFinish.
        refreshLayout.setOnRefreshListener(layout -> presenter.loadMoreHistory());
        mentionTip.setOnClickListener(v -> {
            // A negative position means there is no mention to jump to. The mention map is cleared
            // and the tip hidden in either case.
            int position = presenter.getFirstMentionId();
            if (position >= 0) {
                recyclerView.scrollToPosition(position);
            }
            presenter.getMentionMapView().clear();
            hideMentionTip();
        });
        chatInput = findViewById(R.id.chat_input);
        chatInput.setCallback(new ChatInput2.InputCallback() {
            @Override
            public void onAttached() {
                // Covers the case where the edit text did not exist yet when onAfterCreate ran.
                // The null check in initMentionHelper keeps this to one helper.
                initMentionHelper();
            }

            @Override
            public void onEmoticonPick(EmoticonImage image) {
                presenter.sendEmoticon(image);
            }

            @Override
            public void onSendMessage(int lotSelection, String text) {
                sendText(text);
            }

            @Override
            public void onCommonWordsClick() {
                presenter.getRouter().openCommonWords();
            }
        });
    }

    /** The common word picked on the screen the input's entry opened (request 28) is sent. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 28 with a non-empty "str" extra is sent, with the same 0 second argument
        // that sendText uses.
        if (requestCode == 28 && resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("str"))) {
            presenter.sendTextMessage(data.getStringExtra("str"), 0);
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        this.className = "KiwiFamilyChatActivity";
        super.onAfterCreate(savedInstanceState);
        initMentionHelper();
        // The parameter must be a Family. Its id goes into the shared static, which onDestroy
        // resets to 0.
        presenter.setFamily((Family) getParam());
        family.FamilyChatState.currentFamilyId = ((Family) getParam()).getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        presenter.setPaused(false);
        // The flag is set before posting, so the first poll's answer can reschedule. The first
        // request goes out POLL_MILLIS after resume, not immediately.
        polling = true;
        handler.postDelayed(poll, POLL_MILLIS);
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        presenter.setPaused(true);
        presenter.saveLastReadTime();
        polling = false;
        // Drops only the queued poll. An answer already on its way is stopped from rescheduling by
        // the polling flag set to false just above.
        handler.removeCallbacks(poll);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        family.FamilyChatState.currentFamilyId = 0;
        presenter.onDestroy();
        if (mentionHelper != null) {
            mentionHelper.destroy();
        }
        super.onDestroy();
    }

    /** The chats newer than the newest held, from others (one's own come back with their send). */
    private void fetchNew() {
        // Removes any other queued poll, for example one posted by a quick pause and resume, so
        // that this request's answer schedules the next one.
        handler.removeCallbacks(poll);
        // Takes the highest id made only of digits and skips empty or non-numeric ids. For
        // example, ids "101", "", "a1" and "99" give 101. If no id qualifies, an empty string is
        // sent instead of "0".
        int lastId = 0;
        for (Chat chat : presenter.getChatList()) {
            if (!TextUtils.isEmpty(chat.getId()) && TextUtils.isDigitsOnly(chat.getId())) {
                lastId = Math.max(lastId, Integer.parseInt(chat.getId()));
            }
        }
        ApiFactory.getFamilyApi().getNewFamilyChats(presenter.getFamilyIdStr(), lastId == 0 ? "" : String.valueOf(lastId),
                new RequestDataCallback<GroupChatMessageListP>() {
                    @Override
                    public void dataCallback(GroupChatMessageListP result) {
                        if (polling) {
                            // Scheduled before the answer is checked, so failed or empty answers
                            // still keep the loop going.
                            handler.postDelayed(poll, POLL_MILLIS);
                        }
                        // On a null answer, an error or a missing list, nothing is posted and no
                        // flush is requested.
                        if (result == null || !result.isErrorNone() || result.getFamily_chats() == null) {
                            return;
                        }
                        List<Chat> others = new ArrayList<>();
                        for (Chat chat : result.getFamily_chats()) {
                            if (!chat.isSelfSend()) {
                                others.add(chat);
                            }
                        }
                        // Other senders' chats are posted on the "family_chats" session event only
                        // when at least one is left after filtering.
                        if (!others.isEmpty()) {
                            SessionManager.getInstance().post("family_chats", others);
                        }
                        // Requested after every usable answer, even one that brought no new chats.
                        presenter.throttleFlush();
                    }
                });
    }

    private void sendText(String text) {
        // Text that is blank after trimming is dropped. The untrimmed text is what gets sent.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        Editable editable = chatInput.getEtContent().getText();
        // Any mention spans in the edit text make the message an @-message. Their user ids are
        // joined with commas, so users 12 and 34 give "12,34".
        MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
        if (spans != null && spans.length > 0) {
            StringBuilder ids = new StringBuilder();
            for (MentionSpan span : spans) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(span.getUserId());
            }
            presenter.sendTextWithAt(text, 0, ids.toString());
        } else {
            presenter.sendTextMessage(text, 0);
        }
        // Clearing the input after either kind of send also removes its mention spans, so the next
        // message starts without them.
        chatInput.getEtContent().setText("");
    }

    private void initMentionHelper() {
        // Needs the input's edit text to exist. Once made, the helper is kept and never rebuilt.
        if (mentionHelper == null && chatInput.getEtContent() != null) {
            mentionHelper = new MentionHelper();
            mentionHelper.setConfig(new MentionConfig());
            mentionHelper.attach(chatInput.getEtContent());
        }
    }

    /** Puts "@nickname" of the member into the input, once per member. */
    public void insertMention(User user) {
        // Does nothing for a missing nickname or before the helper exists.
        if (user == null || TextUtils.isEmpty(user.getNickname()) || mentionHelper == null) {
            return;
        }
        Editable editable = chatInput.getEtContent().getText();
        // Span ids are strings, so the user's int id is converted before comparing. A member
        // already mentioned is not added twice.
        for (MentionSpan span : editable.getSpans(0, editable.length(), MentionSpan.class)) {
            if (TextUtils.equals(span.getUserId(), String.valueOf(user.getId()))) {
                return;
            }
        }
        Spannable spannable = mentionHelper.buildSpannable(new MentionSpan(String.valueOf(user.getId()), user.getNickname(), null));
        // The mention goes at the end of the text, not at the cursor, followed by a space.
        editable.append(spannable).append(" ");
    }

    private void openRedPacket(final int position) {
        Chat chat = presenter.getChatAt(position);
        RedPacket packet = chat.getRedPacket();
        // The sender's name and avatar are copied onto the packet so the dialog can show them.
        // Opening the packet is passed back to the presenter by position.
        if (chat.getSender() != null) {
            packet.setNickname(chat.getSender().getNickname());
            packet.setAvatar_url(chat.getSender().getAvatar_url());
        }
        new RedPacketDialog(this, packet).setListener(redPacket -> presenter.openRedPacket(position)).show();
    }

    @Override
    public void onChatListLoaded(boolean empty, boolean scrollToBottom) {
        // Always a full refresh. Scrolling happens only when the presenter asks for it.
        adapter.notifyDataSetChanged();
        if (scrollToBottom) {
            scrollToBottom();
        }
    }

    @Override
    public void onHistoryLoaded(int start, int count) {
        refreshLayout.finishRefresh();
        // Older chats are inserted as a block at start, and the refresh spinner is ended.
        adapter.notifyItemRangeInserted(start, count);
    }

    @Override
    public void appendChats(List<Chat> chats) {
        // Adding the chats and clearing the presenter's pending chats happen together under the
        // presenter's lock. The adapter is refreshed after the lock is released.
        presenter.getChatLock().lock();
        presenter.getChatList().addAll(chats);
        presenter.clearPendingChats();
        presenter.getChatLock().unlock();
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void onNewChats() {
    }

    @Override
    public void onChatCreated(Chat chat) {
        scrollToBottom();
    }

    @Override
    public void onChatSent(Chat chat) {
    }

    @Override
    public void onChatSendFailed() {
        showToast(R.string.family_chat_send_fail);
    }

    @Override
    public void notifyItemChanged(int position) {
        // Positions outside the adapter's current range are ignored.
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToBottom() {
        // An empty list is not scrolled.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Also ends the pull-to-refresh spinner.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showMentionTip() {
        mentionTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMentionTip() {
        mentionTip.setVisibility(View.GONE);
    }

    /** The pinned chat over the list, its sender's name before its text. */
    @Override
    public void showTopChat(Chat chat) {
        TextView top = findViewById(R.id.tv_family_chat_top);
        top.setVisibility(chat == null ? View.GONE : View.VISIBLE);
        if (chat != null) {
            // With no sender, the text has no name prefix. Otherwise it reads "nickname: "
            // followed by the content parsed from HTML.
            String name = chat.getSender() == null ? "" : chat.getSender().getNickname() + ": ";
            top.setText(name + Html.fromHtml(String.valueOf(chat.getContentObject().getContent())));
        }
    }

    @Override
    public void showFamily(Family family) {
        ((TextView) findViewById(R.id.tv_family_chat_title)).setText(family.getName());
    }

    @Override
    public void showBanners(List<Banner> banners) {
    }

    @Override
    public void updateMemberGroup(MemberGroup group) {
    }

    @Override
    public void showRedPacket(RedPacket redPacket) {
        // A red packet that is not found in the list is ignored.
        int position = presenter.findRedPacketPosition(redPacket.getId());
        if (position >= 0) {
            openRedPacket(position);
        }
    }

    @Override
    public void showRedPacketResult(RedPacket redPacket, int position) {
        showToast(redPacket.getDescription());
    }

    /** The message menu: one's own chat is recalled or deleted. */
    @Override
    public void showMenu(final int position, View anchor) {
        final Chat chat = presenter.getChatAt(position);
        // Other people's chats and notice rows get no menu.
        if (chat == null || !chat.isSelfSend() || chat.isTip()) {
            return;
        }
        String[] items = {getString(R.string.family_chat_recall), getString(R.string.family_chat_delete)};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            // Item 0 recalls. Item 1 deletes through the presenter and refreshes the list, but a
            // server delete is sent only when the chat's id is all digits.
            if (which == 0) {
                presenter.onChatAction("recall", chat, position);
            } else {
                presenter.onChatAction("delete", chat, position);
                adapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(chat.getId()) && TextUtils.isDigitsOnly(chat.getId())) {
                    presenter.deleteFamilyChat(Integer.parseInt(chat.getId()));
                }
            }
        }).show();
    }

    @Override
    public void showUserCard(User user) {
        // The card opens the user's detail screen by id.
        presenter.getRouter().toUserDetail(user.getId());
    }

    /** The member menu: mention, and for the family's managers mute and kick. */
    @Override
    public void showUserMenu(final User user) {
        // Item index maps to action: 0 mention, 1 mute, 2 kick. All three items are listed each
        // time.
        String[] items = {getString(R.string.family_chat_mention), getString(R.string.family_chat_mute), getString(R.string.family_chat_kick)};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            if (which == 0) {
                insertMention(user);
            } else if (which == 1) {
                presenter.muteFamilyMember(user.getId());
            } else {
                presenter.kickMember(user.getId());
            }
        }).show();
    }

    @Override
    public void showUserInfo(User user) {
        // A user-info request opens the same member menu.
        showUserMenu(user);
    }

    @Override
    public void showInfoDialog(int roomStatus, String coverPhoto, String content) {
    }

    @Override
    public void showTelevision(Televisions televisions) {
    }

    @Override
    public void showAirDropActivities(AirDropActivities activities) {
    }

    @Override
    public void showAirDrop(AirDrop airDrop) {
    }

    @Override
    public void onChatMessage(ChatMsgDM message) {
    }

    @Override
    public void onSignInSuccess(Family family) {
        // Shows the text the family answer carries in its error_reason field as the toast.
        showToast(family.getError_reason());
    }

    @Override
    public void onFamilyDismissed() {
        // The screen closes when the family is dismissed.
        finish();
    }

    @Override
    public void onEnterLantaRen(FamilyVoiceRoomP room) {
    }

    @Override
    public void onLantaRenChanged(FamilyVoiceRoomP room, AgoraDialog dialog) {
    }

    @Override
    public void onDialogAccepting() {
    }

    @Override
    public void onDialogResponseFailed() {
    }

    @Override
    public void startCall(AgoraDialog dialog) {
    }

    @Override
    public void startVoiceDialog(AgoraDialog dialog) {
    }

    /** The rows: notices centred, chats with the sender's avatar and name. */
    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Zero until the presenter has been created in onCreateContent.
            return presenter == null ? 0 : presenter.getChatList().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 marks a notice row and type 1 a chat row. onCreateViewHolder picks the layout
            // from this value.
            return presenter.getChatAt(position).isTip() ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.item_group_chat_tip : R.layout.item_group_chat_message;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final Chat chat = presenter.getChatAt(position);
            View item = holder.itemView;
            TextView content = item.findViewById(R.id.tv_content);
            // Notice rows only get their text. Their layout is not expected to hold the sender
            // views below.
            if (chat.isTip()) {
                content.setText(chat.getContentObject().getContent());
                return;
            }
            final User sender = chat.getSender();
            ((TextView) item.findViewById(R.id.tv_nickname)).setText(sender == null ? "" : sender.getNickname());
            ImageView avatar = item.findViewById(R.id.iv_avatar);
            imageLoader.displayCircle(sender == null ? null : sender.getAvatar_url(), avatar, R.mipmap.icon_default_avatar);
            ImageView picture = item.findViewById(R.id.iv_image);
            // Image chats show the picture in place of the text. Red packets show their status
            // text, or the description when the status text is empty.
            picture.setVisibility(chat.isImage() ? View.VISIBLE : View.GONE);
            content.setVisibility(chat.isImage() ? View.GONE : View.VISIBLE);
            if (chat.isImage()) {
                imageLoader.displayCircle(chat.getImage().getPreview_url(), picture, R.mipmap.icon_default_avatar);
            } else if (chat.isRedPacket()) {
                RedPacket packet = chat.getRedPacket();
                content.setText(getString(R.string.family_chat_red_packet,
                        TextUtils.isEmpty(packet.getStatus_text()) ? packet.getDescription() : packet.getStatus_text()));
            } else {
                content.setText(Html.fromHtml(String.valueOf(chat.getContentObject().getContent())));
            }
            avatar.setOnClickListener(v -> {
                // The member menu opens only for another person's chat that has a known sender.
                if (sender != null && !chat.isSelfSend()) {
                    presenter.showUserMenu(sender);
                }
            });
            content.setOnClickListener(v -> {
                if (chat.isRedPacket()) {
                    // Reads the holder's position at click time rather than the one it was bound
                    // at, so rows shifted by inserted history still open the right chat.
                    openRedPacket(holder.getAdapterPosition());
                }
            });
            content.setOnLongClickListener(v -> {
                // The long click is always consumed, so no plain click follows it.
                presenter.showChatMenu(v, holder.getAdapterPosition());
                return true;
            });
        }
    }
}
