/*
 * Holds the feedback screen's state and submits the form; both feedback adapters read this state.
 * The state is the type list, the chosen type and up to maxImages picked images. Submitting shows
 * progress, then either posts the text directly or first uploads each image on a new thread and
 * posts the text with the returned names. The reply reaches FeedbackView as a toast with the
 * server's message, plus onFeedbackSubmitted when the error code is 0.
 */
package app.feedback;

import mvp.BaseView;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FeedBackType;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.feedback.R;

import PresenterContract.BasePresenter;

import app.api.ApiFactory;
import app.api.NoticeApi;

import threadpool.ThreadPoolManager;

public class FeedbackPresenter extends BasePresenter {

    public List<FeedBackType> types;

    public NoticeApi feedbackApi;

    public FeedBackType selectedType;

    public List<LocalMedia> images;

    /**
     * Caps the image grid: FeedbackImageAdapter drops its add cell once this many images are
     * picked.
     */
    public int maxImages = 4;

    public FeedbackView view;

    public FeedbackPresenter(FeedbackView view) {
        super();
        this.view = view;
        types = new ArrayList<>();
        images = new ArrayList<>();
        feedbackApi = ApiFactory.getNoticeApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public List<FeedBackType> getTypes() {
        return types;
    }

    public void setSelectedType(FeedBackType selectedType) {
        this.selectedType = selectedType;
    }

    public FeedBackType getSelectedType() {
        return this.selectedType;
    }

    /**
     * Returns the live list, so changes made through it are seen by the adapter.
     */
    public List<LocalMedia> getSelectedImages() {
        return this.images;
    }

    public LocalMedia getImage(int position) {
        return images.get(position);
    }

    /**
     * 提交反馈（Presenter 层统一处理上传和提交）
     */
    public void submit(String info) {
        view.showProgress(R.string.loading,false,true);
        if (images.size() > 0) {
            // 有图片上传
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Uploads run one after another, and a failed upload is logged and skipped.
                    // Each returned name is followed by a comma, so uploading a.jpg and b.jpg
                    // gives "a.jpg,b.jpg," with a trailing comma.
                    String imageUrls = "";
                    for (int i = 0; i < getSelectedImages().size(); i++) {
                        LocalMedia media = getImage(i);
                        String fileName = ApiFactory.getNoticeApi().uploadFile(media.getPath(), "advises");
                        if (TextUtils.isEmpty(fileName)) {
                            MLog.i("devuser", "阿里云上传失败");
                            continue;
                        }
                        MLog.i("devuser", "宽度:" + media.getWidth() + " 高度:" + media.getHeight());
                        imageUrls += fileName + ",";
                    }
                    // When every upload fails, the user is told on the main thread and nothing
                    // is submitted.
                    if(TextUtils.isEmpty(imageUrls)){
                        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showToast(R.string.upload_fail);
                            }
                        });
                        return;
                    }
                    submitFeedback(info, imageUrls);
                }
            });
            thread.start();
        } else {
            // Without images, the text is sent at once on the calling thread with an empty image
            // string.
            submitFeedback(info,"");
        }
    }

    public void removeImage(int position) {
        // The position must be within the list, since ArrayList.remove throws otherwise.
        images.remove(position);
        view.onImagesChanged();
    }

    /**
     * 图片点击回调
     */
    public void onImageClicked(int position) {
        view.onImageClicked(position);
    }


    public FeedBackType getType(int position) {
        return types.get(position);
    }


    /**
     * 提交反馈数据到服务器
     */
    public void submitFeedback(String info, String imageUrls) {
        // selectedType must be set before submitting, because its type code is read here without a
        // check.
        feedbackApi.submitFeedback(selectedType.getType(), info, imageUrls, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol response) {
                view.requestDataFinish();
                if (checkCallbackData(response, false)) {
                    // The server's message is shown whatever the error code, and only code 0
                    // reports success.
                    view.showToast(response.getError_reason());
                    if (response.getError() == 0) {
                        view.onFeedbackSubmitted(response);
                    }
                }
            }
        });
    }
}
