/*
 * Checks that destroying the app ends the game thread within three seconds, clears the display
 * reference and drops cached images; the thread comes from a private static field read by
 * reflection.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class ExitTest {

    @Test
    public void destroyEndsTheLoopAndReleases() throws Exception {
        GameTest.startGame();
        Field field = GameMidlet.class.getDeclaredField("gameThread");
        field.setAccessible(true);
        Thread gameThread = (Thread) field.get(null);
        Image splash = Screen.loadImage(42);
        GameMidlet.instance.destroyApp(true);
        gameThread.join(3000);
        assertFalse(gameThread.isAlive());
        assertNull(GameMidlet.display);
        // A new instance shows the cache was emptied and the image loaded again.
        assertNotSame(splash, Screen.loadImage(42));
    }

}
