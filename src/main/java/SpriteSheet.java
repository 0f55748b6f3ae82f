/*
 * Draws frames cut from a single image, where each frame names a source region and a drawing
 * transform. Regions are packed into longs with x, y, width and height as 16-bit fields, from the
 * high bits to the low bits. Stored transform codes 0 to 7 are turned into MIDP transform
 * constants when the sheet is built. drawTransformed maps them back and combines them with an
 * orientation through TransformTable.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    /**
     * Converts a stored code into a MIDP Sprite transform constant; storedTransforms is its
     * inverse, for example 2 maps to 3 and 3 maps back to 2.
     */
    private static final int midpTransforms[] = {0, 6, 3, 5, 2, 4, 1, 7};

    private static final int storedTransforms[] = {0, 6, 4, 2, 5, 3, 1, 7};

    private byte[] frameIndices;
    private int count;

    /**
     * Low 32 bits hold width << 16 | height, which the width and height methods read after the int
     * cast.
     */
    private long[] regions;
    private int[] frameTransforms;

    private Image image;

    public static SpriteSheet create(int imgId, long[] regions, byte[] indices, byte[] transforms) {
        SpriteSheet s = new SpriteSheet();
        s.image = Screen.loadImage (imgId);
        s.frameIndices = indices;
        s.count = indices.length;
        s.regions = regions;
        s.frameTransforms = new int[transforms.length];
        for (int i = 0; i < transforms.length; i++) {
            s.frameTransforms[i] = midpTransforms[transforms[i]];
        }

        return s;
    }

    public final int getCount() {
        return count;
    }

    public final int getDrawWidth(int frameIndex) {
        int size = (int) regions[frameIndices[frameIndex] & 0x00FF];
        // MIDP transforms 4 to 7 swap the axes, so a 16 by 24 region drawn with transform 5
        // reports a width of 24.
        if ((frameTransforms[frameIndex] & 4) != 0) return size & 0x0000FFFF;
        else return (size >>> 16) & 0x0000FFFF;
    }

    public final int getDrawHeight(int frameIndex) {
        int size = (int) regions[frameIndices[frameIndex] & 0x00FF];
        if ((frameTransforms[frameIndex] & 4) != 0) return (size >>> 16) & 0x0000FFFF;
        else return size & 0x0000FFFF;
    }

    public final void drawFrame(int frameIndex, int x, int y) {
        long srcRect = regions[frameIndices[frameIndex] & 0x00FF];
        Screen.graphics.drawRegion(image, (int) ((srcRect >>> 48) & 0x0000FFFF), (int) ((srcRect >>> 32) & 0x0000FFFF),
                (int) ((srcRect >>> 16) & 0x0000FFFF), (int) (srcRect & 0x0000FFFF), frameTransforms[frameIndex], x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final int getOrientedWidth(int frameIndex, int orientation) {
        // Odd orientations swap the axes once more on top of the frame's own transform.
        if ((orientation & 1) != 0) return getDrawHeight(frameIndex);
        return getDrawWidth(frameIndex);
    }

    public final int getOrientedHeight(int frameIndex, int orientation) {
        if ((orientation & 1) != 0) return getDrawWidth(frameIndex);
        return getDrawHeight(frameIndex);
    }

    public final void drawTransformed(int frameIndex, int orientation, int x, int y) {
        long srcRect = regions[frameIndices[frameIndex] & 0x00FF];
        int drawHeight = (int) (srcRect & 0x0000FFFF);
        int drawWidth = (int) ((srcRect >>> 16) & 0x0000FFFF);
        int srcY = (int) ((srcRect >>> 32) & 0x0000FFFF);
        int srcX = (int) ((srcRect >>> 48) & 0x0000FFFF);
        int storedTransform = storedTransforms[frameTransforms[frameIndex]];
        // Orientation must be 0 to 7 to stay inside the 64 entries; stored code 0 with orientation
        // 1 reads entry 8, which is 1, and is drawn as MIDP constant 6.
        int transform = TransformTable.transforms[(orientation << 3) + storedTransform];
        Screen.graphics.drawRegion(image, srcX, srcY, drawWidth, drawHeight, midpTransforms[transform], x, y, Graphics.TOP | Graphics.LEFT);
    }
}
