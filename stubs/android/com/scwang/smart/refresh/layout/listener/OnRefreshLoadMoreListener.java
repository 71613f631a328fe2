/*
 * Replacement of SmartRefreshLayout's listener (see api.RefreshLayout).
 */
package com.scwang.smart.refresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
