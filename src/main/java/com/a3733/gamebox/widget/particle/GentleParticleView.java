/*
 * Animates bitmap particles on a main-thread frame loop of about 30 ms. startAnimation posts a
 * runnable that calls updateParticles, invalidates, and posts itself again; onDraw draws every
 * live particle while running. Dead particles go into a ParticlePool, which later spawns reuse.
 * Particle size follows the view width, decoded bitmaps are cached by resource id, and detaching
 * stops the loop and releases bitmaps and particles. Nothing spawns until setParticleImage has set
 * a bitmap.
 */
package com.a3733.gamebox.widget.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import particle.Particle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GentleParticleView extends View {
    public List<Particle> particles = new ArrayList<>();
    public Paint paint;
    public Bitmap particleBitmap;
    public Handler handler;
    public Runnable frameRunnable;
    public Random random = new Random();
    /**
     * Caps live particles; setMaxParticles clamps it to 1..50. The pool below is built with this
     * starting value, and its capacity never changes later.
     */
    public int maxParticles = 20;
    public ParticlePool pool = new ParticlePool(maxParticles);  // 对象池
    public int particleSize;  // 动态计算粒子大小
    public long lastSpawnTime = 0;
    /**
     * First spawn gap is 300–899 ms; each spawn then draws a new gap of 300–799 ms.
     */
    public int spawnInterval = random.nextInt(600) + 300;
    public boolean isRunning = false;
    /**
     * Decoded bitmaps keyed by resource id, so switching back to an image skips decoding.
     */
    public SparseArray<Bitmap> bitmapCache = new SparseArray<>();

    public GentleParticleView(Context context) {
        super(context);
        init();
    }

    public GentleParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        paint = new Paint();
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Main looper, so updates and invalidate run on the UI thread with the drawing.
        handler = new Handler(Looper.getMainLooper());
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                updateParticles();
                invalidate();
                // Posts itself again every 30 ms, plus update time, until stopAnimation removes
                // it.
                handler.postDelayed(this, 30);
            }
        };
    }

    public final void updateParticles() {
        long currentTime = System.currentTimeMillis();
        // At most one particle spawns per frame, and only while under the cap, after the gap has
        // passed and once a bitmap is set.
        if (particles.size() < maxParticles && currentTime - lastSpawnTime > spawnInterval && particleBitmap != null) {
            Particle particle = pool.acquire();
            // The pool returns null when empty, so a new Particle is built; otherwise a pooled one
            // is reset to the current size and bitmap.
            if (particle == null) {
                particle = new Particle(getWidth(), getHeight(), particleBitmap, particleSize);
            } else {
                particle.reset(getWidth(), getHeight(), particleBitmap, particleSize);
            }
            particles.add(particle);
            lastSpawnTime = currentTime;
            spawnInterval = random.nextInt(500) + 300;
        }

        // Iterates backwards so removing index i does not shift elements not yet visited.
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle particle = particles.get(i);
            particle.update();
            if (!particle.isAlive()) {
                // A full pool does not keep the removed particle.
                pool.release(particles.remove(i));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame loop first so no update or draw uses the bitmaps recycled below.
        stopAnimation();
        for (int i = 0; i < bitmapCache.size(); i++) {
            Bitmap bitmap = bitmapCache.valueAt(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
        // With no bitmap, updateParticles spawns nothing until setParticleImage is called again.
        particleBitmap = null;
        for (Particle particle : particles) {
            particle.release();
        }
        particles.clear();
        pool.releaseAll();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isRunning) {
            for (Particle particle : particles) {
                particle.draw(canvas, paint);
            }
        } else {
            // When stopped, the list is emptied so the next start spawns fresh; stopAnimation's
            // invalidate brings this draw right after stopping.
            for (Particle particle : particles) {
                particle.reset(getWidth(), getHeight(), particleBitmap, particleSize);
            }
            particles.clear();  // 停止时清空
            // 强制清空画布，FIXME 暂时无效
            canvas.save();
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Particles are a quarter of the view width, e.g. width 400 gives 100 px.
        particleSize = w / 4;  // 根据View宽度动态设置粒子大小
    }

    public void setMaxParticles(int max) {
        // Clamps to 1..50, e.g. 80 becomes 50 and 0 becomes 1; trim then releases pooled particles
        // beyond the new limit.
        maxParticles = Math.max(1, Math.min(max, 50));  // 限制粒子数量范围
        pool.trim(maxParticles);
    }

    public void setParticleImage(int resourceId) {
        Bitmap cachedBitmap = bitmapCache.get(resourceId);
        // A cached bitmap that was recycled is decoded again, and the new one replaces the cache
        // entry.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            particleBitmap = cachedBitmap;
        } else {
            particleBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            bitmapCache.put(resourceId, particleBitmap);
        }
    }

    public void startAnimation() {
        // The guard stops the runnable from being posted twice, which would run two frame loops at
        // once.
        if (!isRunning) {
            isRunning = true;
            handler.post(frameRunnable);
        }
    }

    public void stopAnimation() {
        if (isRunning) {
            handler.removeCallbacks(frameRunnable);
            isRunning = false;
            invalidate();  // 确保停止时立即触发重绘
        }
    }

    // 内部类：对象池
    public static class ParticlePool {
        public final int capacity;
        public final List<Particle> particles;

        public ParticlePool(int capacity) {
            this.capacity = capacity;
            this.particles = new ArrayList<>(capacity);
        }

        public Particle acquire() {
            // Removing the last element avoids shifting the list; an empty pool gives null.
            return particles.isEmpty() ? null : particles.remove(particles.size() - 1);
        }

        public void release(Particle particle) {
            // Once the pool is full, the particle is not kept.
            if (particles.size() < capacity) {
                particles.add(particle);
            }
        }

        public void releaseAll() {
            for (Particle particle : particles) {
                particle.release();
            }
            particles.clear();
        }

        /**
         * Releases particles from the end until no more than newCapacity remain.
         */
        public void trim(int newCapacity) {
            while (particles.size() > newCapacity) {
                particles.remove(particles.size() - 1).release();
            }
        }
    }
}
