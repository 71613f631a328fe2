package com.app.model.protocol;

import com.app.model.protocol.bean.DynamicComment;

import java.util.List;

/**
 * One page of a dynamic's comments or likes, with the count of them all.
 */
public class DynamicCommentListP extends BaseProtocol {
    private List<DynamicComment> comments;
    private int current_page;
    private int total_page;
    private int num;

    public List<DynamicComment> getComments() {
        return comments;
    }

    public int getNum() {
        return num;
    }

    /**
     * True before the first page too, so nothing more is asked for until a page came.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
