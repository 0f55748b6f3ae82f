/*
 * Runs the game as a MIDlet through a static state machine shared by the lifecycle callbacks and
 * one game thread: 0 before initialization, 1 running, 2 suspended, 3 finished. Lifecycle
 * callbacks and other callers pass numbered events to dispatchEvent; event 2 in state 0 creates
 * the display, the canvas and the thread. The thread calls initialize once, then runs frames of
 * about 40 ms that update and draw the scene before calling updateLogic, renderFrame, the canvas
 * flush and afterFrame. Suspend, resume and exit reach the thread only through flags that it
 * checks on its next pass.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class GameMidlet extends MIDlet implements Runnable {

    private static Thread gameThread;

    private static int state;
    private static boolean exitRequested;

    /**
     * Public, so other code can also request a resume; the thread calls resumeGame on its next
     * pass, and in state 2 that also returns the game to state 1.
     */
    public static boolean pendingResume;
    private static boolean fireHeld;
    private static boolean pendingSuspend;

    private static long frameStartMillis;
    private static long lastFrameMillis;

    public static int frameDeltaMillis, clampedDelta;

    public static GameMidlet instance;
    public static boolean suppressPause = false, paused = false, locked = false;
    public static Display display;

    public GameMidlet() {
        instance = this;
        state = 0;
    }

    public static final void requestExit() {
        exitRequested = true;
    }

    protected abstract void initialize();

    protected abstract void suspendGame();

    protected abstract void resumeGame();

    protected abstract void releaseResources();

    protected abstract void relaunch();

    public abstract void handleEvent(int eventCode);

    protected abstract void updateLogic();

    protected abstract void renderFrame();

    protected abstract void afterFrame();

    protected final void startApp() {
        dispatchEvent(2);
    }

    protected final void destroyApp(boolean force) {
        // Only sets the flag, so shutdown happens when the loop next checks it, up to about 500 ms
        // later while suspended.
        exitRequested = true;
    }

    protected final void pauseApp() {
        // Parsed as paused || (suppressPause && BSC4Midlet.suspended); otherwise the pause arrives
        // as event 0, which suspends a running game at once.
        if (paused || suppressPause && BSC4Midlet.suspended) return;
        dispatchEvent(0);
    }

    public final void run() {
        // Any thread other than the one started in dispatchEvent goes to relaunch and returns
        // before the cleanup at the end of this method.
        if (Thread.currentThread() != gameThread) {
            relaunch();
            return;
        } else {
            lastFrameMillis = System.currentTimeMillis();
            while (!exitRequested) {
                frameStartMillis = System.currentTimeMillis();
                // On the first pass this is close to 0, because lastFrameMillis was set just
                // before the loop.
                frameDeltaMillis = (int) (frameStartMillis - lastFrameMillis);
                lastFrameMillis = frameStartMillis;
                if (state == 0) {
                    initialize();
                    state = 1;
                } else if (state == 1) {
                    if (Screen.resetRequested) Screen.clearCache();
                    if (fireHeld) fireHeld = false;
                    // When both flags are set by event 5 or 6, suspendGame runs before resumeGame
                    // within the same frame.
                    if (pendingSuspend) {
                        instance.suspendGame();
                        pendingSuspend = false;
                    }
                    if (pendingResume) {
                        instance.resumeGame();
                        pendingResume = false;
                    }
                    // The delta passed on is kept in the range 40 to 100 ms: a 150 ms frame gives
                    // 100, a 20 ms frame gives 40.
                    clampedDelta = frameDeltaMillis;
                    if (clampedDelta > 100) clampedDelta = 100;
                    else if (clampedDelta < 40) clampedDelta = 40;
                    Screen.updateScene();
                    Screen.drawScene();
                    updateLogic();
                    renderFrame();
                    Screen.canvas.flushGraphics();
                    afterFrame();
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException ignored) {
                    }
                    // Pads the frame to 40 ms from its start: if the work took 25 ms and the fixed
                    // sleep 10 ms, it waits 5 ms more; if the frame already took longer, it does
                    // not wait.
                    long waitMillis = 40L - (System.currentTimeMillis() - frameStartMillis);
                    if (waitMillis > 0L) {
                        try {
                            Thread.sleep(waitMillis);
                        } catch (InterruptedException ignored) {
                        }
                    }
                } else if (state == 2) {
                    try {
                        // While suspended, the thread polls about twice a second for a resume
                        // request instead of drawing frames.
                        Thread.sleep(500L);
                    } catch (InterruptedException ignored) {
                    }
                    if (pendingResume) {
                        instance.resumeGame();
                        pendingResume = false;
                        state = 1;
                    }
                }
            }
        }
        // The cleared display and thread fields let a later event 2 in state 0 pass the display ==
        // null check, although state is now 3.
        releaseResources();
        state = 3;
        display = null;
        gameThread = null;
        this.notifyDestroyed();
    }

    public static final void dispatchEvent(int eventCode) {
        // Every event is dropped while Keys.state is 13.
        if (Keys.state == 13) return;
        if (eventCode == 4) fireHeld = true;
        switch (state) {
            case 0:
                // The null check keeps a repeated start from creating a second canvas or thread;
                // the Screen is constructed before its canvas is shown.
                if (eventCode == 2 && display == null) {
                    display = Display.getDisplay(instance);
                    new Screen();
                    display.setCurrent(Screen.canvas);
                    (gameThread = new Thread(instance)).start();
                }
                return;
            case 1:
                // Events 0 and 1 suspend immediately on the calling thread, not on the game
                // thread.
                if (eventCode == 0 || eventCode == 1) {
                    instance.suspendGame();
                    state = 2;
                } else if (eventCode == 5 || eventCode == 6) {
                    pendingSuspend = true;
                    pendingResume = true;
                }
                return;
            case 2:
                if (eventCode == 2 || eventCode == 3) {
                    // While locked, events 2 and 3 leave the game suspended.
                    if (!locked) {
                        pendingResume = true;
                    }
                }
                return;
            default:
        }
    }

    public static final void collectGarbage() {
        // The sleep gives the collector about 100 ms before the caller continues.
        System.gc();
        try {
            Thread.sleep(100L);
        } catch (InterruptedException ignored) {
        }
    }

}
