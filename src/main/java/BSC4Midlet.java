/*
 * Shows asset 42 centred as the whole game: initialization wraps it in a one-frame sprite sheet,
 * each frame draws that frame, and suspend and resume only flip a static flag.
 */
import javax.microedition.lcdui.Image;

public final class BSC4Midlet extends GameMidlet {

    public static boolean suspended;

    private SpriteSheet splash;

    protected void initialize() {
        Image image = Screen.loadImage(42);
        // Width sits in the upper 16 bits and height in the lower, so a 64x64 image packs to
        // 4194368.
        splash = SpriteSheet.create(42, new long[] {(long) image.getWidth() << 16 | image.getHeight()},
                new byte[] {0}, new byte[] {0});
    }

    protected void suspendGame() {
        suspended = true;
    }

    protected void resumeGame() {
        suspended = false;
    }

    protected void releaseResources() {
        splash = null;
        Screen.clearCache();
    }

    protected void relaunch() {
        dispatchEvent(2);
    }

    public void handleEvent(int eventCode) {
        dispatchEvent(eventCode);
    }

    protected void updateLogic() {
    }

    protected void renderFrame() {
        splash.drawFrame(0, (Screen.width - splash.getDrawWidth(0)) / 2, (Screen.height - splash.getDrawHeight(0)) / 2);
    }

    protected void afterFrame() {
    }

}
