/*
 * Checks how a sprite sheet reports and draws a frame under its stored transform and a requested
 * orientation, with the game paused so the loop does not draw over the test's target.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteSheetTest {

    @BeforeClass
    public static void startAndPause() throws InterruptedException {
        GameTest.startGame();
        GameMidlet.instance.pauseApp();
        Thread.sleep(200); // let the frame in progress end: a paused loop draws nothing
    }

    // A 40x10 frame of the splash image, stored untransformed (index 0) and with transform 1 (index 1)
    private static SpriteSheet create() {
        // 40L << 16 | 10 packs to 2621450, one 40x10 frame used by both entries.
        return SpriteSheet.create(42, new long[] {40L << 16 | 10}, new byte[] {0, 0}, new byte[] {0, 1});
    }

    @Test
    public void storedTransformAndOrientationSwapSizes() {
        SpriteSheet sheet = create();
        assertEquals(40, sheet.getDrawWidth(0));
        assertEquals(10, sheet.getDrawHeight(0));
        // Transform 1 swaps width and height, and orientation 1 swaps them likewise while
        // orientation 2 does not.
        assertEquals(10, sheet.getDrawWidth(1));
        assertEquals(40, sheet.getDrawHeight(1));
        assertEquals(10, sheet.getOrientedWidth(0, 1));
        assertEquals(40, sheet.getOrientedHeight(0, 1));
        assertEquals(40, sheet.getOrientedWidth(0, 2));
        assertEquals(10, sheet.getOrientedHeight(0, 2));
    }

    @Test
    public void orientationOneDrawsTheFrameTurned() {
        Image target = Image.createImage(64, 64);
        Screen.graphics = target.getGraphics();
        Screen.graphics.setColor(0);
        Screen.graphics.fillRect(0, 0, 64, 64);
        create().drawTransformed(0, 1, 0, 0);
        // Turned, the frame covers x 0 to 9 and y 0 to 39, so (9, 39) is inside and (10, 0) and
        // (0, 40) are outside.
        assertEquals(0x3090E0, GameTest.rgb(target, 9, 39));
        assertEquals(0, GameTest.rgb(target, 10, 0));
        assertEquals(0, GameTest.rgb(target, 0, 40));
    }

}
