import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private static final int rowOrder[] = {0, 6, 3, 5, 2, 4, 1, 7};

    private static final int colOrder[] = {0, 6, 4, 2, 5, 3, 1, 7};

    private byte[] frameIndices;
    private int count;

    private long[] regions;
    private int[] flags;

    private Image image;

    public static SpriteSheet create(int imgId, long[] rect, byte[] indices, byte[] alpha) {
        SpriteSheet s = new SpriteSheet();
        s.image = Screen.loadImage (imgId);
        s.frameIndices = indices;
        s.count = indices.length;
        s.regions = rect;
        s.flags = new int[alpha.length];
        for (int i = 0; i < alpha.length; i++) {
            s.flags[i] = rowOrder[alpha[i]];
        }

        return s;
    }

    public final int getCount() {
        return count;
    }

    public final int getDrawWidth(int flagIndex) {
        int cropVal = (int) regions[frameIndices[flagIndex] & 0x00FF];
        if ((flags[flagIndex] & 4) != 0) return cropVal & 0x0000FFFF;
        else return (cropVal >>> 16) & 0x0000FFFF;
    }

    public final int getDrawHeight(int flagIndex) {
        int cropVal = (int) regions[frameIndices[flagIndex] & 0x00FF];
        if ((flags[flagIndex] & 4) != 0) return (cropVal >>> 16) & 0x0000FFFF;
        else return cropVal & 0x0000FFFF;
    }

    public final void drawFrame(int frameIndex, int x, int y) {
        long srcRect = regions[frameIndices[frameIndex] & 0x00FF];
        Screen.graphics.drawRegion(image, (int) ((srcRect >>> 48) & 0x0000FFFF), (int) ((srcRect >>> 32) & 0x0000FFFF),
                (int) ((srcRect >>> 16) & 0x0000FFFF), (int) (srcRect & 0x0000FFFF), flags[frameIndex], x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final int getOrientedWidth(int flagIndex, int orientation) {
        if ((orientation & 1) != 0) return getDrawHeight(flagIndex);
        return getDrawWidth(flagIndex);
    }

    public final int getOrientedHeight(int flagIndex, int orientation) {
        if ((orientation & 1) != 0) return getDrawWidth(flagIndex);
        return getDrawHeight(flagIndex);
    }

    public final void drawTransformed(int flagIndex, int orientation, int x, int y) {
        long srcRect = regions[frameIndices[flagIndex] & 0x00FF];
        int drawHeight = (int) (srcRect & 0x0000FFFF);
        int drawWidth = (int) ((srcRect >>> 16) & 0x0000FFFF);
        int srcY = (int) ((srcRect >>> 32) & 0x0000FFFF);
        int srcX = (int) ((srcRect >>> 48) & 0x0000FFFF);
        int storedAlpha = colOrder[flags[flagIndex]];
        int flipIndex = (orientation << 3) + storedAlpha;
        int mappedFlip = TransformTable.transforms[flipIndex];
        Screen.graphics.drawRegion(image, srcX, srcY, drawWidth, drawHeight, rowOrder[mappedFlip], x, y, Graphics.TOP | Graphics.LEFT);
    }
}
