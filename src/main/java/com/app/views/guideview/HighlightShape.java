package com.app.views.guideview;

/**
 * 实现功能：高亮的形状<br/>
 *
 */
public enum HighlightShape {
    /**
     * Chosen per target through a view tag keyed by the view's id.
     */
    Rectangle,  // 矩形
    Circle,     // 圆形
    Oval,       // 橄榄球形
    NOLIGHT,    // 无高亮
    CUSTOM      // 自定义
}
