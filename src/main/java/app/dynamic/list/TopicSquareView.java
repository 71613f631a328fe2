/*
 * View contract for the topic square: toggles the empty state and shows dynamics.
 */
package app.dynamic.list;

import mvp.BaseView;

import com.app.model.protocol.DynamicListP;

public interface TopicSquareView extends BaseView {

	void setEmptyState(boolean b);

	void showDynamicList(DynamicListP dynamicsP);
}
