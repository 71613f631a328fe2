/*
 * Binds the presenter's message list to chat rows, read live through getChatMsgs and getChatMsg,
 * so the presenter owns the list and calls the notify methods. getItemViewType picks the
 * right-hand or left-hand layout by sender, and onBindViewHolder fills one content view per
 * message kind. playingPosition is shared by playAudio, stopAudio, release and the player's
 * listener: binding uses it with player.isPlaying() to light the one playing row. Each Holder
 * sends taps and long presses to the chat page through view().
 */
package chatpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.RedPacket;
import com.app.util.EmoticonUtil;

import PresenterContract.ImageLoader;
import audio.AudioPlayer;
import k.i.w.i.m.assemble.R;

/**
 * The messages of a one-to-one chat, the signed-in user's on the right and the other user's on
 * the left: text, pictures and emoticons, voice (played here, one at a time), red packets and
 * other kinds by a short text. Taps go to the chat page.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.Holder> {
    /**
     * View types from getItemViewType: SELF inflates the right-hand layout, OTHER the left-hand
     * one.
     */
    private static final int SELF = 1;
    private static final int OTHER = 0;

    private final Context context;
    private final ChatPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(-1);
    /**
     * Adapter position of the voice being played, or -1 for none; it is reset on stop, release,
     * error and completion.
     */
    private int playingPosition = -1;
    private final AudioPlayer player = new AudioPlayer(new AudioPlayer.PlayerListener() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onError(String error) {
            // The position is read before it is reset so that the failure is reported for the row
            // that was playing.
            int position = playingPosition;
            playingPosition = -1;
            view().onLoadFailed(position);
        }

        @Override
        public void onComplete() {
            playingPosition = -1;
        }

        @Override
        public void onProgress(int progress) {
        }
    });

    public ChatMessageAdapter(Context context, ChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * The presenter's view must implement FamilyApi, or this cast throws ClassCastException.
     */
    private FamilyApi view() {
        return (FamilyApi) presenter.getView();
    }

    @Override
    public int getItemCount() {
        return presenter.getChatMsgs().size();
    }

    @Override
    public int getItemViewType(int position) {
        return presenter.getChatMsg(position).isSelfSend() ? SELF : OTHER;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(viewType == SELF ? R.layout.item_chat_message_right : R.layout.item_chat_message_left, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatMsgDM message = presenter.getChatMsg(position);
        String avatar = message.getSender() != null ? message.getSender().getAvatar_url() : null;
        imageLoader.displayCircle(avatar, holder.avatar, R.drawable.icon_chat_avatar_default);
        // Holders are recycled, so every content view is hidden first and exactly one branch below
        // shows its own; otherwise a reused row could show an old picture beside new text.
        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.audio.setVisibility(View.GONE);
        holder.unplayed.setVisibility(message.isAudio() && message.getStatus() == ChatPresenter.UNPLAYED ? View.VISIBLE : View.GONE);
        holder.progress.setVisibility(message.getStatus() == ChatPresenter.SENDING ? View.VISIBLE : View.GONE);
        holder.failed.setVisibility(message.getStatus() == ChatPresenter.FAILED ? View.VISIBLE : View.GONE);
        // Only dice and finger messages get a game; one whose result is null falls through to the
        // plain-text branch.
        Game game = message.isGameDice() || message.isGameFinger() ? message.getGame() : null;
        if (message.isImage()) {
            Image image = message.getImage();
            holder.image.setVisibility(View.VISIBLE);
            if (image != null) {
                // big_url is preferred and local_url is the fallback, which covers a picture whose
                // message holds only its local path.
                imageLoader.displayImage(image.getBig_url() != null ? image.getBig_url() : image.getLocal_url(), holder.image);
            }
        } else if (message.isAudio()) {
            Audio audio = message.getAudio();
            holder.audio.setVisibility(View.VISIBLE);
            // A voice message without audio data shows a duration of 0.
            holder.duration.setText(context.getString(R.string.chat_voice_duration, audio == null ? 0 : audio.getDuration()));
            holder.audioIcon.setSelected(position == playingPosition && player.isPlaying());
        } else if (message.isRedPacket()) {
            RedPacket redPacket = message.getRedPacket();
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(redPacket != null && redPacket.getDescription() != null ? redPacket.getDescription() : context.getString(R.string.chat_red_packet));
        } else if (game != null && game.getResult() != null) {
            // A finger result is a 1-based number as text: "2" picks index 1 of the hands array. A
            // dice result is formatted into the points string.
            String result = message.isGameDice() ? context.getString(R.string.chat_game_dice_points, game.getResult())
                    : context.getResources().getStringArray(R.array.chat_game_finger_hands)[Integer.parseInt(game.getResult()) - 1];
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(game.getContent() + " " + result);
        } else {
            Content content = message.getContentObject();
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(content != null && content.getContent() != null ? withEmoticons(content.getContent(), holder.text) : context.getString(R.string.chat_message_unknown));
        }
    }

    /** The text with each emoticon code (such as "[微笑]") shown as its picture. */
    private CharSequence withEmoticons(String text, TextView view) {
        SpannableString spanned = new SpannableString(text);
        // Each emoticon picture is drawn as a square the size of the text, so it sits in line with
        // the words.
        int size = (int) view.getTextSize();
        for (Emoticon emoticon : EmoticonUtil.getEmoticonMap(context).values()) {
            // Every occurrence of every code is spanned, and the search resumes one past the last
            // match: for "[a][a]" with code "[a]", spans start at 0 and 3.
            for (int at = text.indexOf(emoticon.getCode()); at >= 0; at = text.indexOf(emoticon.getCode(), at + 1)) {
                Drawable picture = ContextCompat.getDrawable(context, emoticon.getIcon());
                picture.setBounds(0, 0, size, size);
                spanned.setSpan(new ImageSpan(picture), at, at + emoticon.getCode().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanned;
    }

    /**
     * Plays the voice message at position, its row's icon lit while it plays; tapping the one
     * playing stops it.
     */
    public void playAudio(int position, View row) {
        ChatMsgDM message = presenter.getChatMsg(position);
        Audio audio = message == null ? null : message.getAudio();
        if (audio == null || audio.getAudio_url() == null) {
            return;
        }
        // A second tap on the row that is playing stops it instead of restarting it.
        if (position == playingPosition && player.isPlaying()) {
            stopAudio();
            return;
        }
        // The position is set before play so that the listener's callbacks and later binds refer
        // to this row.
        playingPosition = position;
        // Playing a received voice clears its unplayed mark. With a row at hand the dot is hidden
        // directly; otherwise notifyItemChanged rebinds the row, and onBind then hides it because
        // the status is no longer UNPLAYED.
        if (message.getStatus() == ChatPresenter.UNPLAYED) {
            message.setStatus(ChatPresenter.SENT);
            if (row == null) {
                notifyItemChanged(position);
            } else {
                row.findViewById(R.id.view_unplayed).setVisibility(View.GONE);
            }
        }
        // The row's audio icon is handed to the player to show playback, or null when no row was
        // given.
        ImageView icon = row == null ? null : (ImageView) row.findViewById(R.id.iv_audio);
        player.play(context, audio.getAudio_url(), null, icon, null);
    }

    public void stopAudio() {
        playingPosition = -1;
        player.stop();
    }

    public void release() {
        playingPosition = -1;
        player.release();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView text;
        final ImageView image;
        final View audio;
        final ImageView audioIcon;
        final TextView duration;
        final View unplayed;
        final View progress;
        final View failed;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            text = itemView.findViewById(R.id.tv_content);
            image = itemView.findViewById(R.id.iv_image);
            audio = itemView.findViewById(R.id.ll_audio);
            audioIcon = itemView.findViewById(R.id.iv_audio);
            duration = itemView.findViewById(R.id.tv_duration);
            unplayed = itemView.findViewById(R.id.view_unplayed);
            progress = itemView.findViewById(R.id.progress_status);
            failed = itemView.findViewById(R.id.iv_send_fail);
            View.OnClickListener onContent = v -> {
                // getAdapterPosition can be -1 while the list is changing; getChatMsg returns null
                // for any out-of-range position, so such a tap is ignored.
                int position = getAdapterPosition();
                if (presenter.getChatMsg(position) != null) {
                    view().onItemClick(itemView, position);
                }
            };
            text.setOnClickListener(onContent);
            image.setOnClickListener(onContent);
            audio.setOnClickListener(onContent);
            avatar.setOnClickListener(v -> view().onAvatarClick(getAdapterPosition()));
            // A long press on a voice message offers to add it to the quick replies, but only for
            // the signed-in user's own messages; returning true consumes the press either way.
            audio.setOnLongClickListener(v -> {
                ChatMsgDM message = presenter.getChatMsg(getAdapterPosition());
                if (message != null && message.isSelfSend()) {
                    view().showQuickReplyAddDialog(message);
                }
                return true;
            });
        }
    }
}
