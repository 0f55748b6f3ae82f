/*
 * Runs the midlet headless in this JVM and checks its behaviour by reading and setting the shared
 * static fields directly: the splash drawn centred on black, the rules for pausing and resuming,
 * and the image cache reset. The game loop runs on its own thread, so tests poll or sleep before
 * asserting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class GameTest {

    // Starts BSC4Midlet as the host does, in this JVM, and waits for its first frames
    @BeforeClass
    public static void startGame() throws InterruptedException {
        Headless.main(new String[] {"--usesystemclassloader", "BSC4Midlet"});
        await(() -> GameMidlet.clampedDelta != 0);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 60 times, 50 ms apart, about 3 seconds; on timeout it returns quietly and
        // the caller's assertion reports the failure.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    }

    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so results compare as plain RGB.
        return pixel[0] & 0xFFFFFF;
    }

    // True when the loop runs frames (a paused loop waits 500 ms each turn)
    static boolean framesRun() throws InterruptedException {
        Thread.sleep(1200);
        return GameMidlet.frameDeltaMillis < 400;
    }

    @Test
    public void startShowsTheSplashCentredOnBlack() throws InterruptedException {
        assertSame(Screen.canvas, GameMidlet.display.getCurrent());
        // The loop's frame time is expected clamped to 40 to 100 ms.
        assertTrue(GameMidlet.clampedDelta >= 40 && GameMidlet.clampedDelta <= 100);
        Image frame = Image.createImage(Screen.width, Screen.height);
        // Draws the next frames into an offscreen image; the loop keeps this graphics because the
        // screen size stays the same.
        Screen.graphics = frame.getGraphics();
        Thread.sleep(300);
        // The 64-pixel square is expected at (width - 64) / 2; the corners inside must be the
        // image colour and the pixels just outside black.
        int x = (Screen.width - 64) / 2, y = (Screen.height - 64) / 2;
        assertEquals(0x3090E0, rgb(frame, x, y));
        assertEquals(0x3090E0, rgb(frame, x + 63, y + 63));
        assertEquals(0, rgb(frame, x - 1, y - 1));
        assertEquals(0, rgb(frame, x + 64, y + 64));
        assertEquals(0, rgb(frame, 0, 0));
    }

    @Test
    public void pauseAndResume() throws InterruptedException {
        GameMidlet midlet = GameMidlet.instance;
        // Already paused, or with a key state held, pauseApp leaves the game running.
        GameMidlet.paused = true;
        midlet.pauseApp();
        assertFalse(BSC4Midlet.suspended);
        GameMidlet.paused = false;
        Keys.state = 13;
        midlet.pauseApp();
        assertFalse(BSC4Midlet.suspended);
        Keys.state = 0;

        midlet.pauseApp();
        assertTrue(BSC4Midlet.suspended);
        // While locked, startApp must not restart frames.
        GameMidlet.locked = true;
        midlet.startApp();
        assertFalse(framesRun());
        assertTrue(BSC4Midlet.suspended);
        GameMidlet.locked = false;
        midlet.startApp();
        await(() -> !BSC4Midlet.suspended);
        assertFalse(BSC4Midlet.suspended);

        Screen.canvas.hideNotify();
        assertTrue(BSC4Midlet.suspended);
        Screen.canvas.showNotify();
        await(() -> !BSC4Midlet.suspended);
        assertFalse(BSC4Midlet.suspended);

        // With suppressPause set, pauseApp leaves the loop drawing frames even though the flag
        // says suspended.
        GameMidlet.suppressPause = true;
        BSC4Midlet.suspended = true;
        midlet.pauseApp();
        assertTrue(framesRun());
        GameMidlet.suppressPause = false;

        GameMidlet.dispatchEvent(5);
        await(() -> !BSC4Midlet.suspended);
        assertFalse(BSC4Midlet.suspended);
        assertFalse(GameMidlet.pendingResume);
    }

    @Test
    public void imagesAreCachedUntilReset() throws InterruptedException {
        Image splash = Screen.loadImage(42);
        assertNotNull(splash);
        assertSame(splash, Screen.loadImage(42));
        // The wait ends when clearCache has run, which also clears the flag.
        Screen.resetRequested = true;
        await(() -> !Screen.resetRequested);
        assertFalse(Screen.resetRequested);
        assertNotSame(splash, Screen.loadImage(42));
        // Ids 43 and 44 give no image.
        assertNull(Screen.loadImage(44));
        assertNull(Screen.loadImage(43));
    }

}
