package com.quanotix.view.showcase;

/**
 * 引导层显示、关闭的回调，order为Builder.isSetSqueu设置的序号
 */
public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView, int order);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView, int order);
}
