/*
 * Feedback form for the Kiwi screens. The types come from the backend after creation and are
 * appended to the presenter's list. The text and the chosen type are checked on submit. Pictures
 * are picked through PictureSelectUtil and added to the presenter's list, then the grid is
 * redrawn. Once the presenter reports the submission, the screen closes. The presenter holds all
 * the form state, and both adapters read from it.
 */
package k.i.w.i.m.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CommentOptionListP;
import com.app.util.PictureSelectUtil;

import PresenterContract.Presenter;
import app.api.ApiFactory;
import app.feedback.FeedbackImageAdapter;
import app.feedback.FeedbackOptionAdapter;
import app.feedback.FeedbackPresenter;
import app.feedback.FeedbackView;
import listener.ClickListener;

/**
 * Feedback of the Kiwi screens: pick a type (the backend's feedback options), write, add up to
 * four pictures, submit.
 */
public class FeedBackWidgetKiwi extends BaseWidget implements FeedbackView {
    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int REQUEST_PICTURES = 22;

    public FeedbackPresenter presenter;
    private FeedbackOptionAdapter optionAdapter;
    private FeedbackImageAdapter imageAdapter;
    private EditText contentEdit;

    public FeedBackWidgetKiwi(Context context) {
        super(context);
    }

    public FeedBackWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created lazily on first call; the adapters built in onCreateContent are handed this same
     * field.
     */
    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new FeedbackPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_feedback_kiwi);
        contentEdit = findViewById(R.id.et_content);
        RecyclerView typeList = findViewById(R.id.rv_type);
        typeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        typeList.setAdapter(optionAdapter = new FeedbackOptionAdapter(presenter));
        RecyclerView imageList = findViewById(R.id.rv_image);
        imageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        imageList.setAdapter(imageAdapter = new FeedbackImageAdapter(presenter));
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_submit, new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                // Trimming makes text that is only whitespace count as empty.
                String content = contentEdit.getText().toString().trim();
                // The type is checked before the text, so if both are missing only the type
                // message shows.
                if (presenter.getSelectedType() == null) {
                    showToast(R.string.feedback_type_empty);
                } else if (TextUtils.isEmpty(content)) {
                    showToast(R.string.feedback_content_empty);
                } else {
                    presenter.submit(content);
                }
            }
        });
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // If the result is null, has an error or has no options, the type grid stays empty and
        // submit can never get past the type check.
        ApiFactory.getGroupApi().getCommentOptions("feedback", new RequestDataCallback<CommentOptionListP>() {
            @Override
            public void dataCallback(CommentOptionListP result) {
                if (result != null && result.isErrorNone() && result.getOptions() != null) {
                    presenter.getTypes().addAll(result.getOptions());
                    optionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The add tile picks more pictures; a picture shows full screen.
     */
    @Override
    public void onImageClicked(int position) {
        // The add tile sits one past the last picture: with 2 pictures chosen, positions 0 and 1
        // preview and position 2 opens the picker.
        if (position == presenter.getSelectedImages().size()) {
            // The picker may add only the remaining room; for example, with a maximum of 4 and 2
            // chosen it asks for 2.
            PictureSelectUtil.selectImage(presenter.getMaxImages() - presenter.getSelectedImages().size(), true, false, true, REQUEST_PICTURES);
        } else {
            PictureSelectUtil.preview(position, presenter.getSelectedImages());
        }
    }

    @Override
    public void onImagesChanged() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled pick, leaves the list unchanged.
        if (requestCode == REQUEST_PICTURES && resultCode == Activity.RESULT_OK) {
            presenter.getSelectedImages().addAll(PictureSelectUtil.getSelectResult(data));
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The response is not inspected here; once called, the screen closes.
     */
    @Override
    public void onFeedbackSubmitted(BaseProtocol response) {
        finish();
    }
}
