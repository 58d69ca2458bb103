package com.gallera.stream;

public final class FocusCenterLogic {
    public static final int $stable = 0;
    public static final FocusCenterLogic INSTANCE = new FocusCenterLogic();

    private FocusCenterLogic() {
    }

    /**
     * Offset that puts the item's centre at the viewport centre. top=500, height=100,
     * viewport=1000 gives 50. Returns 0 when the item overflows both edges.
     */
    public final float scrollDistance(float top, float height, float viewport) {
        if (top < 0.0f && top + height > viewport) {
            return 0.0f;
        }
        return (top + (height / 2.0f)) - (viewport / 2.0f);
    }

    // Scroll needed to bring the item 90 units inside the nearer edge; 0 when it is fully visible or spans the viewport.
    public final float edgeDistance(float top, float height, float viewport) {
        float bottom = top + height;
        if (top >= 0.0f && bottom <= viewport) {
            return 0.0f;
        }
        if (top < 0.0f && bottom > viewport) {
            return 0.0f;
        }
        if (top < 0.0f) {
            return top - 90.0f;
        }
        return bottom - viewport + 90.0f;
    }
}
