/*
 * Shows the phrases from ChatApi.getCommonWords in a RecyclerView backed by the words list, which
 * is replaced in full on each load. Loading runs in every onResume, so coming back from the add
 * screen shows a new phrase. A delete reloads from the backend rather than removing a row locally.
 * Sending stores the phrase in BaseApi before posting the event, so a subscriber to 59 can read it
 * under the key.
 */
package k.i.w.i.m.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.bean.FastWord;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.BaseApi;
import k.i.w.i.m.assemble.R;

/**
 * The signed-in user's common phrases: "添加" adds one, a row's delete removes it, and a tap on
 * a row sends it into the chat in front (event 59 with the phrase under
 * "KIWI_COMMON_WORDS_ADAPTER", and as the result's "str") and closes the screen.
 */
public class KiwiCommondWordsActivity extends BaseActivity {
    /**
     * Owned by this activity and changed only in load's callback; the adapter reads it by
     * position.
     */
    private final List<FastWord> words = new ArrayList<>();
    private final WordsAdapter adapter = new WordsAdapter();

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_common_words);
        super.onCreateContent(savedInstanceState);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.common_words_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        TextView add = findViewById(R.id.view_top_right);
        add.setText(R.string.common_words_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(v -> startActivity(new Intent(this, KiwiAddCommonWordsActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows the first create, so no separate first load is needed.
        load();
    }

    private void load() {
        ApiFactory.getChatApi().getCommonWords(new RequestDataCallback<FastWordListP>() {
            @Override
            public void dataCallback(FastWordListP result) {
                // On failure the old rows stay. A null reply shows an empty toast text.
                if (result == null || !result.isSuccess()) {
                    showToast(result == null ? "" : result.getError_reason());
                    return;
                }
                // Cleared before adding, so a null fast_words list leaves the list empty.
                words.clear();
                if (result.getFast_words() != null) {
                    words.addAll(result.getFast_words());
                }
                // Zero phrases show tv_empty; three phrases hide it.
                findViewById(R.id.tv_empty).setVisibility(words.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void delete(FastWord word) {
        // The row stays until the reload answers. A null reply does nothing.
        ApiFactory.getChatApi().deleteCommonWords(word.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (result != null && result.isSuccess()) {
                    load();
                } else if (result != null) {
                    showToast(result.getError_reason());
                }
            }
        });
    }

    private void send(FastWord word) {
        // Stored before the event is posted, so a subscriber handling 59 finds the phrase under
        // this key.
        BaseApi.getInstance().put("KIWI_COMMON_WORDS_ADAPTER", word);
        EventBus.getDefault().post(59);
        // The same phrase is also returned as the extra "str" with RESULT_OK, for a caller that
        // opened this screen for a result.
        setResult(RESULT_OK, new Intent().putExtra("str", word.getContent()));
        finish();
    }

    private class WordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because ViewHolder is abstract. Child views are
            // looked up by id on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_words, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Listeners are set again on every bind and capture this word, so a recycled row acts
            // on the phrase it now shows.
            FastWord word = words.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(word.getContent());
            holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(v -> delete(word));
            holder.itemView.setOnClickListener(v -> send(word));
        }
    }
}
