package app.core.base.image;

/** Rounded corners for a loaded image: their radius, a margin, and which corners (all, here). */
public class ImageCorner {
    public enum Sides {
        ALL
    }

    public final int radius;

    public ImageCorner(int radius, int margin, Sides sides) {
        this.radius = radius;
    }
}
