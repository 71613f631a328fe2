package dynamiccreate;

import com.app.model.protocol.bean.Dynamic;

import mvp.BaseView;

/**
 * The publish screen.
 */
public interface CreateDynamicView extends BaseView {
    void refreshMediaList(boolean hasAdd);

    /**
     * The config came: the recorder takes its lengths.
     */
    void applyRecordLimits();

    /**
     * The config allows a voice clip.
     */
    void showRecordContainer(int type);

    void onPublished(Dynamic dynamic);

    void onPublishFailed();

    /**
     * A cell of the media grid was tapped; the one after the media is the add cell.
     */
    void onMediaClick(int position);
}
