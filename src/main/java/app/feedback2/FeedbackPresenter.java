/*
 * Holds the feedback screen's state: the feedback types with the one chosen, and up to four picked
 * images, which the two adapters read and change. Submission runs through uploadAndSubmit. It
 * uploads any images on a background thread, then posts the chosen type, the text and the
 * comma-joined image URLs. Results reach the screen through the FeedbackListener.
 */
package app.feedback2;

import PresenterContract.BasePresenter;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.NoticeApi;
import app.feedback.FeedbackListener;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FeedBackType;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.feedback_auth.R;

import mvp.BaseView;

import threadpool.ThreadPoolManager;

/**
 *
 * 描述：数据处理类
 **/

public class FeedbackPresenter extends BasePresenter {

	public NoticeApi commonApi;
	public FeedbackListener view;
	public List<FeedBackType> typeList;
	public FeedBackType selectedType;
	public List<LocalMedia> mediaList;
	/**
	 * This is the image cap. The image adapter uses it to size the grid and to hide the add slot.
	 */
	public int maxImageCount = 4;

	public FeedbackPresenter(FeedbackListener feedbackView) {
		this.view = feedbackView;
		typeList = new ArrayList<>();
		mediaList = new ArrayList<>();
		commonApi = ApiFactory.getNoticeApi();
	}

	public List<FeedBackType> getTypeList() {
		return typeList;
	}

	/**
	 * 根据位置获取反馈类型
	 * @param index
	 * @return
	 */
	public FeedBackType getType(int index){
		return typeList.get(index);
	}

	public void setSelectedType(FeedBackType selectedType) {
		this.selectedType = selectedType;
	}

	public FeedBackType getSelectedType() {
		return selectedType;
	}

	public List<LocalMedia> getMediaList(){
		return mediaList;
	}

	public LocalMedia getMedia(int index){
		return mediaList.get(index);
	}

	public int getMaxImageCount(){
		return maxImageCount;
	}

	public void previewMedia(int index){
		view.onImageClicked(index);
	}

	public void removeMedia(int index){
		mediaList.remove(index);
		// The screen is told first, and the image adapter redraws after this returns.
		view.onImagesChanged();
	}

	@Override
	public BaseView getView() {
		return view;
	}
	/**
	 * feedback
	 * @param content 用户心里话
	 */
	public void submitFeedback(String content,String httpPaths) {
		// selectedType must be set before this call, since its type code is read here.
		commonApi.submitFeedback(selectedType.getType(), content,httpPaths, new RequestDataCallback<BaseProtocol>() {
			@Override
			public void dataCallback(BaseProtocol iBaseProtocol) {
				// The screen's request-finished hook runs before the result is checked, so it
				// fires on success and failure alike.
				view.requestDataFinish();
				if (checkCallbackData(iBaseProtocol, false)) {
					// The server's message is shown whatever the error code is, and only error 0
					// counts as submitted.
					view.showToast(iBaseProtocol.getError_reason());
					if (iBaseProtocol.getError() == 0) {
						view.onFeedbackSubmitted(iBaseProtocol);
					}
				}
			}
		});
	}

	public void uploadAndSubmit(final String content){
		// The progress shown here is closed either by requestDataFinish in submitFeedback or by
		// hideProgress when every upload fails.
		view.showProgress(R.string.loading,false,true);
		if(mediaList.size()>0) {
			Thread uploadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					String httpPaths = "";
					// Uploads run one after another in image order, and a failed image is logged
					// and skipped. With three images where the second fails, httpPaths ends as
					// "url1,url3,".
					for (int i = 0; i < mediaList.size(); i++) {
						LocalMedia media = getMedia(i);
						String httpPath = ApiFactory.getNoticeApi().uploadFile(media.getPath(), "advises");
						if (TextUtils.isEmpty(httpPath)) {
							MLog.i("uploader", "阿里云上传失败");
						} else {
							MLog.i("uploader", "宽度:" + media.getWidth() + " 高度:" + media.getHeight());
							httpPaths = httpPaths + httpPath + ",";
						}
					}
					// Empty only when every upload failed: the user is told on the main thread and
					// nothing is submitted.
					if (TextUtils.isEmpty(httpPaths)) {
						ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
							@Override
							public void run() {
								view.hideProgress();
								view.showToast(R.string.upload_fail);
							}
						});
						return;
					}
					submitFeedback(content, httpPaths);
				}
			});
			uploadThread.start();
		}else {
			// With no images, the request goes out at once on the calling thread with an empty
			// path string.
			submitFeedback(content,"");
		}
	}
}
