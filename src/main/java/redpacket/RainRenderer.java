/*
 * Runs a dedicated thread that draws falling red packets and leaves onto a TextureView's surface
 * with a software Canvas, and answers touch hit tests from the UI thread. The TextureView
 * callbacks publish or withdraw the SurfaceTexture under lock; run() waits on that lock until a
 * surface exists, then renderFrames lays out every drop and loops drawing frames until
 * stopRequested is set. Drops live in a copy-on-write list so the UI thread's hitTest and
 * markCaught can read and change drop state while the render thread iterates it. stopRendering,
 * called by the overlay's countdown or by the loop once nothing is on screen, both ends the loop
 * and reports onFinished(true).
 */
package redpacket;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.snn.giftrain.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RainRenderer extends Thread implements TextureView.SurfaceTextureListener {
    /**
     * Static, so shared by every renderer; renderFrames resets it from the packet bitmap height
     * and uses it to scale each frame's step.
     */
    public static int rainSpeed = 100;
    public Resources resources;
    /**
     * Guards surfaceTexture and is the monitor run() waits on for a surface or a stop request.
     */
    public final Object lock = new Object();
    public volatile boolean stopRequested;
    public Paint fillPaint;
    public Paint bitmapPaint;
    public RenderListener listener;
    public int viewHeight;
    public int viewWidth;
    public SurfaceTexture surfaceTexture;
    public Bitmap redPacketBitmap;
    public Map<Integer, Bitmap> bitmapCache;
    /**
     * Copy-on-write so hitTest and findDrop on the UI thread can iterate while the render thread
     * clears, refills or iterates it.
     */
    public List<RainDrop> drops;     //下雨的情况
    public Random random;
    /**
     * Packets per layout; each is paired with a leaf, so the list holds twice this many entries,
     * 400 by default.
     */
    public int dropCount = 200;
    public RainDrop catchingDrop;

    public void markCaught(int dropId) {
        RainDrop hitDrop = findDrop(dropId);
        if (hitDrop != null)
            hitDrop.setState(3);
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public RainRenderer(Resources resources) {
        super("TextureViewCanvas Renderer");
        bitmapCache = new ConcurrentHashMap<>();
        drops = new CopyOnWriteArrayList<>();
        random = new Random();

        this.resources = resources;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        redPacketBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_redpacket_1);
    }

    public final RainDrop findDrop(int id) {
        RainDrop drop = null;
        // Packets are added in pairs with a leaf, so the packet with this id is usually at id * 2.
        int pos = id * 2;
        // For id 7 index 14 is checked first; the full scan runs only when that index is out of
        // range or holds a drop with another id, and null comes back if nothing matches.
        if (drops.size() > pos)
            drop = drops.get(pos);
        if (drop == null || drop.getId() != id)
            for (RainDrop rainDrop : drops) {
                if (rainDrop.getId() == id) {
                    drop = rainDrop;
                    break;
                }
            }
        return drop;
    }

    public final Bitmap loadBitmap(int resId) {
        Bitmap bitmap;
        // The first request decodes the resource and caches it; later ones for the same id reuse
        // the stored bitmap until renderFrames clears the cache.
        if (bitmapCache.containsKey(resId)) {
            bitmap = bitmapCache.get(resId);
        } else {
            bitmap = BitmapFactory.decodeResource(resources, resId);
            bitmapCache.put(resId, bitmap);
        }
        return bitmap;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        synchronized (lock) {
            surfaceTexture = st;
            lock.notify();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        synchronized (lock) {
            surfaceTexture = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
        // ignored
    }

    public void stopRendering() {
        // Setting the flag under the lock and notifying wakes run() if it is still waiting for a
        // surface.
        synchronized (lock) {
            stopRequested = true;
            lock.notify();
        }
        // Called from the overlay's countdown on the UI thread or from the render loop once
        // nothing is drawn, it reports onFinished(true) on that caller's thread whenever a
        // listener is set.
        if (listener != null) {
            listener.onFinished(true);
        }
    }

    public int hitTest(int x, int y) {
        if (stopRequested) {
            return -1;
        } else {
            if (redPacketBitmap == null) {
                return -1;
            } else if (drops.size() <= 0) {
                return -1;
            } else {
                for (RainDrop drop : drops) {
                    // Each drop is tested against the red packet bitmap's size and the first
                    // catchable one under the point wins; state 2 marks it as hit before its id is
                    // returned.
                    if (drop.isCatchable() && drop.contains(x, y, redPacketBitmap.getWidth(), redPacketBitmap.getHeight())) {
                        drop.setState(2);
                        return drop.getId();
                    }
                }

                return -1;
            }
        }
    }

    @Override
    public void run() {
        SurfaceTexture surfaceTexture;
        // onStarted fires before any surface is available, so the overlay reveals the view while
        // this thread may still be waiting.
        if (listener != null) {
            listener.onStarted();
        }
        // renderFrames runs as the loop update after each successful wait; if it returns without a
        // stop request, the loop waits for a surface again and rebuilds the rain from scratch.
        for (; !stopRequested; renderFrames()) {
            surfaceTexture = null;
            synchronized (lock) {
                while (!stopRequested && (surfaceTexture = this.surfaceTexture) == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie);
                    }
                }
                if (stopRequested) {
                    break;
                }
            }
            Log.d("RedPacketRender", "Got surfaceTexture=" + surfaceTexture);
        }
        Log.d("RedPacketRender","Renderer thread exiting");
    }

    public final void renderFrames() {
        Surface surface;
        synchronized (lock) {
            SurfaceTexture st = surfaceTexture;
            if (st == null) {
                Log.d("RedPacketRender","ST null on entry");
                return;
            }
            surface = new Surface(st);
        }
        drops.clear();
        // Scale factor for the per-frame step: a 325 px tall packet gives 10, a 260 px one gives
        // 8.
        rainSpeed = (int) (redPacketBitmap.getHeight() * 10 / 325f);
        // Bounds of the larger activate animation, 750 by 1400 for a 230 by 250 packet; the
        // offsets centre it on the packet, -260 and -575 in that case.
        int activateBitmapWidthWithAnim = redPacketBitmap.getWidth() * 750 / 230;
        int activateBitmapHeightWithAnim = redPacketBitmap.getHeight() * 1400 / 250;
        int activateBitmapOffsetLeftWithAnim = -(activateBitmapWidthWithAnim - redPacketBitmap.getWidth()) / 2;
        int activateBitmapOffsetTopWithAnim = -(activateBitmapHeightWithAnim - redPacketBitmap.getHeight()) / 2;
        int showBitmapOffsetLeft = (viewWidth - activateBitmapWidthWithAnim) / 2;
        int showBitmapOffsetTop = (viewHeight - activateBitmapHeightWithAnim) / 2;


        float screenDensity = resources.getDisplayMetrics().density;

        int rangeX = viewWidth - redPacketBitmap.getWidth();
        int leafRangeX = viewWidth - redPacketBitmap.getWidth() * 35 / 230;
        int leftPosxNew = rangeX * 16 / 30;
        int rightPosxNew = rangeX * 7 / 30;
        int xNewPosRotate = rangeX * 5 / 6;
        int topStartPos = -redPacketBitmap.getHeight();
        int topStartPosNew = redPacketBitmap.getHeight() * 7 / 10;
        int startPos = viewHeight;
        int xOffsetLeft = redPacketBitmap.getWidth() * 368 / 230;
        int yOffsetTop = redPacketBitmap.getHeight() * 400 / 250;
        int xLeftOffset = -(xOffsetLeft - redPacketBitmap.getWidth()) / 2;
        int yTopOffset = -(yOffsetTop - redPacketBitmap.getHeight()) / 2;

        // Half-width of the random jitter: with rangeX 850 and a 230 px packet, (850 - 690) / 6 =
        // 26, so xTemp falls in -26 to 26; narrow views clamp it to 0.
        int delta = Math.max(0, (rangeX - redPacketBitmap.getWidth() * 3) / 6);
        int xTemp = 0;
        for (int i = 0; i < dropCount; i++) {
            if (i >= 5) {
                xTemp = random.nextInt(delta * 2 + 1) - delta;
            }
            RainDrop drop;
            // Five columns per row; every drop is paired with a leaf.
            switch (i % 5) {
                // Each index sits a tenth of the view height above the previous: with height 2000
                // and start 175, packet 0 is at 175 and packet 10 at -1825, while cases 2 to 4 are
                // moved down a further ninth of the height.
                case 1:
                    drop = new RainDrop(rangeX - redPacketBitmap.getWidth() / 2, topStartPosNew - startPos * i / 10 + xTemp);
                    break;
                case 2:
                    drop = new RainDrop(redPacketBitmap.getWidth() / 2, topStartPosNew - startPos * i / 10 + startPos / 9 + xTemp);
                    break;
                case 3:
                    drop = new RainDrop(xTemp + redPacketBitmap.getWidth(), topStartPosNew - startPos * i / 10 + startPos / 9 + xTemp);
                    break;
                case 4:
                    drop = new RainDrop(rangeX - redPacketBitmap.getWidth() * 2, topStartPosNew - startPos * i / 10 + startPos / 9 + xTemp);
                    break;
                default:
                    drop = new RainDrop(leftPosxNew, topStartPosNew - startPos * i / 10 + xTemp);
            }
            drop.setBitmapRes(ViewConstants.dropBitmap());
            drop.setId(i);
            drop.setState(RainDrop.FALL_STATES[random.nextInt(RainDrop.FALL_STATES.length)]);
            drops.add(drop);
            // The leaf gets a random x up to leafRangeX and starts up to 99 px above its packet;
            // state 5 gives it the largest extra fall factor.
            int x = (int) (leafRangeX * random.nextFloat());
            drop = new RainDrop(x, topStartPosNew - startPos * i / 10 - random.nextInt(100));
            drop.setBitmapRes(ViewConstants.leafBitmap());//落叶
            drop.setState(5);
            drops.add(drop);
        }

        long prevTime = 0;
        while (!stopRequested) {
            long curTime = System.nanoTime();
            Canvas canvas;
            try {
                canvas = surface.lockCanvas(null);
            } catch (Exception iae) {
                iae.printStackTrace();
                canvas = null;
            }
            if (canvas == null) {
                Log.d("RedPacketRender","lockCanvas() failed");
                break;
            }
            long frameTime;
            try {
                if (canvas.getWidth() != viewWidth ||
                        canvas.getHeight() !=  viewHeight) {
                    Log.d("RedPacketRender","WEIRD: width/height mismatch");
                }

                // Clear the previous frame.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // Scale the step by the time elapsed since the previous frame.
                frameTime = System.nanoTime();
                // The step is a pixel count: the first frame uses rainSpeed itself, later ones
                // elapsed milliseconds times rainSpeed / 10, so 16 ms at rainSpeed 10 moves 16 px.
                int deltaTimeMillis;
                if (prevTime == 0) {
                    deltaTimeMillis = rainSpeed;
                } else {
                    deltaTimeMillis = Math.round((frameTime - prevTime) / 1000000.0f * rainSpeed / 10);
                }

                Iterator<RainDrop> alphaItr = drops.iterator();
                boolean stillActive = false;
                while (alphaItr.hasNext()) {
                    RainDrop dropItem = alphaItr.next();
                    // Every drop first moves by the full step and its state then adds a fraction,
                    // so with a 16 px step a leaf moves 16 + 14 = 30 px and a state 12 drop 16 + 8
                    // = 24 px.
                    dropItem.offsetY(deltaTimeMillis);
                    int newX = dropItem.offsetX(0);
                    int newY;
                    if (dropItem.getState() == 5) {
                        newY = dropItem.offsetY((int) (0.91f * deltaTimeMillis));
                    } else if (dropItem.getState() == 11) {
                        newY = dropItem.offsetY((int) (0.61f * deltaTimeMillis));
                    } else if (dropItem.getState() == 12) {
                        newY = dropItem.offsetY((int) (0.5f * deltaTimeMillis));
                    } else if (dropItem.getState() == 13) {
                        newY = dropItem.offsetY((int) (0.75f * deltaTimeMillis));
                    } else {
                        newY = dropItem.offsetY((int) (0.55f * deltaTimeMillis));
                    }
                    // Drops outside the visible band skip state handling and drawing and do not
                    // count as active this frame.
                    if (newY <= topStartPos || newY >= viewHeight) {
                        continue;
                    }
                    int hitTime = dropItem.addFrames(1) - 1;
                    switch (dropItem.getState()) {
                        case 2:
                            if (hitTime == 0)
                                dropItem.setBitmapRes(ViewConstants.hitBitmap);
                            if (hitTime > 60) {
                                dropItem.setState(3);
                            }
                            break;
                        case 3:
                            // Each caught image lasts 10 frames, so hitTime 25 shows image 2; at
                            // hitTime 0 the drop is shifted so the larger image centres on the
                            // packet.
                            int index = (int) (hitTime / 10.0f);
                            if (index < ViewConstants.caughtBitmap.length) {
                                dropItem.setBitmapRes(ViewConstants.caughtBitmap[index]);
                                if (hitTime == 0) {
                                    newX = dropItem.offsetX(xLeftOffset);
                                    newY = dropItem.offsetY(yTopOffset);
                                }
                            } else {
                                // After the last image the drop is pushed 5000 px down, so the
                                // band check skips it from then on.
                                dropItem.offsetY(5000);
                            }
                            break;
                        case 4:
                            newY = dropItem.offsetY(-deltaTimeMillis);
                            int frameNow = (int) (hitTime / 10.0f);
                            if (frameNow < ViewConstants.activateBitmap.length) {
                                dropItem.setBitmapRes(ViewConstants.activateBitmap[frameNow]);
                                if (hitTime == 0) {
                                    dropItem.offsetX(activateBitmapOffsetLeftWithAnim);
                                    dropItem.offsetY(activateBitmapOffsetTopWithAnim);
                                } else {
                                    // Fraction of the remaining gap to the centred position
                                    // covered this frame, reaching 1 after (length - 2) * 10
                                    // frames: with 12 images, hitTime 50 moves it halfway.
                                    float percentage = Math.min(1.0f, 1.0f * hitTime / ((int) ((ViewConstants.activateBitmap.length - 2) * 10.0f)));
                                    dropItem.offsetX((int) (percentage * (showBitmapOffsetLeft - newX)));
                                    dropItem.offsetY((int) (percentage * (showBitmapOffsetTop - newY)));
                                }
                            } else {
                                frameNow -= ViewConstants.activateBitmap.length;
                                dropItem.setBitmapRes(ViewConstants.activatedBitmap[frameNow % ViewConstants.activatedBitmap.length]);
                            }
                            catchingDrop = dropItem;
                            if (hitTime > ViewConstants.activateBitmap.length * 10.0f + 500.0f) {
                                dropItem.offsetY(5000);
                                catchingDrop = null;
                            }
                            // Drawn on top of the others after the loop.
                            continue;
                        default:
                            break;
                    }
                    Bitmap bitmap = loadBitmap(dropItem.getBitmapRes());
                    canvas.drawBitmap(bitmap, newX, newY, bitmapPaint);
                    stillActive = true;
                }
                if (catchingDrop != null) {
                    int x = catchingDrop.offsetX(0);
                    int y = catchingDrop.offsetY(0);
                    Bitmap b = loadBitmap(catchingDrop.getBitmapRes());
                    canvas.drawBitmap(b, x, y, bitmapPaint);
                    ViewConstants.recordFrame(catchingDrop.getBitmapRes());
                    stillActive = true;
                }

                // stillActive is set only by drops drawn this frame, so a frame with nothing in
                // the visible band ends the rain.
                if (!stillActive) {
                    // Nothing left on screen; clear the list and stop.
                    drops.clear();
                    // Here stopRendering runs on the render thread, so onFinished and the
                    // overlay's release start from this thread; the flag it sets ends the while
                    // loop once this frame is posted.
                    stopRendering();
                }
            } finally {
                try {
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException iae) {
                    break;
                }
            }
            long postTime = System.nanoTime();
            // Frames are paced to at least 10 ms: a frame that took 4 ms sleeps 6 ms, one over 10
            // ms does not sleep.
            long sleepTimeMs = 10 - ((postTime - curTime) / 1000000);
            if (sleepTimeMs > 0) {
                SystemClock.sleep(sleepTimeMs);
            }
            prevTime = frameTime;
        }

        surface.release();
        drops.clear();
        bitmapCache.clear();
    }

    /**
     * onStarted is called on the render thread as run() begins; onFinished comes only from
     * stopRendering, which passes true.
     */
    public interface RenderListener {
        /**
         * 开始渲染
         */
        void onStarted();

        /**
         * 渲染完成
         *
         * @param successful
         */
        void onFinished(boolean successful);
    }

}
