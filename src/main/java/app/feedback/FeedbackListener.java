package app.feedback;

import mvp.BaseView;

import com.app.model.protocol.BaseProtocol;

/**
 * Feedback 页面 View 接口
 */
public interface FeedbackListener extends BaseView {

    /**
     * 提交成功回调
     */
    void onFeedbackSubmitted(BaseProtocol response);

    /**
     * 图片点击回调
     */
    void onImageClicked(int position);

    /**
     * 图片列表变化回调
     */
    void onImagesChanged();
}
