/*
 * Full-screen canvas whose static fields hold the current size and graphics for all drawing code,
 * plus a lazy image cache keyed by asset id; show and hide notices go to the running midlet as
 * events.
 */
import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class Screen extends GameCanvas {

    public static Screen canvas;
    public static Graphics graphics;
    public static int width, height;

    public static boolean resetRequested;
    private static Image[] images = new Image[Assets.fileNames.length];

    public Screen() {
        super(false);
        setFullScreenMode(true);
        canvas = this;
    }

    public static final void updateScene() {
        // Graphics is fetched again only when the size changes, so a graphics set from outside
        // stays in use until then.
        if (canvas.getWidth() != width || canvas.getHeight() != height) {
            width = canvas.getWidth();
            height = canvas.getHeight();
            graphics = canvas.getGraphics();
        }
    }

    public static final void drawScene() {
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
    }

    public static final Image loadImage(int imgId) {
        // A failed load leaves the slot null, so it is tried again on the next call.
        if (images[imgId] == null && Assets.fileNames[imgId] != null) {
            try {
                images[imgId] = Image.createImage(Assets.archivePath[0] + Assets.fileNames[imgId]);
            } catch (IOException ignored) {
            }
        }
        return images[imgId];
    }

    public static final void clearCache() {
        images = new Image[Assets.fileNames.length];
        resetRequested = false;
    }

    protected final void hideNotify() {
        GameMidlet.instance.handleEvent(1);
    }

    protected final void showNotify() {
        GameMidlet.instance.handleEvent(3);
    }

}
