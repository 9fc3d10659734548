package unnamed;

public enum ScaleLevel {
    LOW(0.5f),
    NORMAL(1.0f),
    HIGH(1.5f);

    public final float scale;

    ScaleLevel(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
