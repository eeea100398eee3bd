package com.evdavan.sdk.floatwindow;

/**
 * Which float button shows and where: type 1 the big button (FloatView), 2 the vertical one,
 * 3 the small one; its side, its height as a share of the screen, and whether it snaps to the edge.
 */
public class FloatViewConfig {
    private final int type;
    private final AbstractFloatView.Direction direction;
    private final float position;
    private final boolean offset;

    public FloatViewConfig(int type, AbstractFloatView.Direction direction, float position, boolean offset) {
        this.type = type;
        this.direction = direction;
        this.position = position;
        this.offset = offset;
    }

    public int getType() { return type; }
    public AbstractFloatView.Direction getDirection() { return direction; }
    public float getPosition() { return position; }
    /** Whether the button snaps to the edge. */
    public boolean getOffset() { return offset; }
}
