package musiclist;

import com.app.model.protocol.bean.LocalMusic;

import java.util.HashMap;
import java.util.List;

import mvp.BaseView;

/**
 * The track picker as its presenter drives it.
 */
public interface FamilyChatView extends BaseView {

    void onSelectedChanged(HashMap<String, LocalMusic> selectedMusic);

    void onConfirmSelected(List<LocalMusic> selectedMusic);

    void onScanResult(List<LocalMusic> list);
}
