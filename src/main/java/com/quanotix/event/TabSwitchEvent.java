package com.quanotix.event;

/**
 * 切换主页的tab: home_select is the main tab (0 首页, 1 产品, 2 借款, 3 我的), product_select the
 * product list page, current_select a sub page of it.
 */
public class TabSwitchEvent {
    private int home_select;
    private int product_select;
    private int current_select;

    /**
     * Example: new TabSwitchEvent(1, 0, 0) selects the 产品 tab. The other two values are only
     * meaningful for that page.
     */
    public TabSwitchEvent(int home_select, int product_select, int current_select) {
        this.home_select = home_select;
        this.product_select = product_select;
        this.current_select = current_select;
    }

    public int getHome_select() {
        return home_select;
    }

    public int getProduct_select() {
        return product_select;
    }

    public int getCurrent_select() {
        return current_select;
    }

    public static void post(TabSwitchEvent event) {
        MainThreadPost.post(event);
    }
}
