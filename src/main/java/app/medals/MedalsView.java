/*
 * A view contract that adds showing a loaded medal list to BaseView.
 */
package app.medals;

import mvp.BaseView;

import com.app.model.protocol.MedalsListP;

public interface MedalsView extends BaseView {

    void showMedals(MedalsListP list);
}
