package com.quanotix.view.showcase.shape;

/**
 * 引导层中高亮区域的矩形，宽高为0时取目标View的大小
 */
public class RectangleShape {
    private final int width;
    private final int height;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
