package particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

/**
 * One particle of a gentle particle view: it starts at a random place along the bottom edge, drifts
 * upwards with a slight sideways sway and fades out; it is dead once faded or above the top edge.
 */
public class Particle {

    private static final Random RANDOM = new Random();

    private final RectF rect = new RectF();
    private Bitmap bitmap;
    private float x;
    private float y;
    private float speedX;
    private float speedY;
    private int size;
    private int alpha;
    private boolean alive;

    public Particle(int width, int height, Bitmap bitmap, int size) {
        reset(width, height, bitmap, size);
    }

    public void reset(int width, int height, Bitmap bitmap, int size) {
        this.bitmap = bitmap;
        // The size is at least 1, which keeps the random range below positive.
        this.size = Math.max(1, size);
        // Keeps the particle fully inside the width: width 100 and size 10 give an x from 0 to 90.
        x = RANDOM.nextInt(Math.max(1, width - this.size + 1));
        y = height;
        // The sideways drift is between -1 and 1 px per update, and the upward speed is between 2
        // and 5 px.
        speedX = (RANDOM.nextFloat() - 0.5f) * 2f;
        speedY = -(2f + RANDOM.nextFloat() * 3f);
        alpha = 255;
        alive = true;
    }

    public void update() {
        if (!alive) {
            return;
        }
        x += speedX;
        y += speedY;
        // Fades by 3 per update, so a particle lives at most 85 updates (255 / 3).
        alpha = Math.max(0, alpha - 3);
        if (alpha == 0 || y + size < 0) {
            alive = false;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        // Drawing a recycled bitmap throws, so a recycled bitmap is skipped.
        if (!alive || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        paint.setAlpha(alpha);
        rect.set(x, y, x + size, y + size);
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    public boolean isAlive() {
        return alive;
    }

    /**
     * This drops the reference only. The bitmap is not recycled here.
     */
    public void release() {
        bitmap = null;
        alive = false;
    }
}
