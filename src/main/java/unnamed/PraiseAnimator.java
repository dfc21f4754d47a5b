/*
 * Drives floating praise sprites drawn by a GL animation view. Each add method builds a
 * SpriteSheetAnimation with a random drawable of its kind and a random 1.00–1.20 scale. It also
 * attaches a ParticleAnimator whose rise, end scale and duration depend on the type, then appends
 * the sprite to a list guarded by lock. On each frame, accept updates every item, then prunes the
 * list and reports dirty while any item remains. onSizeChanged must run first: until it yields a
 * positive width and float height, canAddPraise refuses every new item, and the list never grows
 * past MAX_COUNT.
 */
package unnamed;

import android.content.res.Resources;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.app.activity.live.animation.core.view.GlAnimationView;

import java.util.ArrayList;
import java.util.Random;

public class PraiseAnimator extends AnimationDriver<GlAnimationView> {

    /**
     * small 1
     */
    public static final int TYPE_SMALL = 1;
    /**
     * big 2
     */
    public static final int TYPE_BIG = 2;

    /**
     * long 3
     */
    public static final int TYPE_LONG = 3;
    private static final String TAG = PraiseAnimator.class.getSimpleName();
    /**
     * Checked by canAddPraise; requests beyond this are dropped, not queued.
     */
    public static final int MAX_COUNT = 100;

    /**
     * bigPraise count.
     */
    private int bigCount = 12;
    /**
     * long praise count.
     */
    private int longCount = 2;

    /**
     * small praise count.
     */
    private int smallCount = 12;

    /**
     * bigPraise resources.
     */
    private int[] bigDrawables;

    /**
     * long Praise resources.
     */
    private int[] longDrawables;

    /**
     * small praise resources.
     */
    private int[] smallDrawables;
    /**
     * alive items.
     */
    private ArrayList<SpriteSheetAnimation> activeItems = new ArrayList<SpriteSheetAnimation>();

    /**
     * sync.
     */
    private Object lock = new Object();

    /**
     * Subtracted from viewWidth in onSizeChanged to place the emission point horizontally.
     */
    private int offsetX;

    /**
     * Subtracted from the top value in onSizeChanged to place the emission point vertically.
     */
    private int offsetY;

    /**
     * startX of particle animation.
     */
    private int startX;

    /**
     * startY of particle animation.
     */
    private int startY;

    /**
     * view's width.
     */
    private int viewWidth;

    /**
     * smaller praise drawable width.
     */
    private int smallWidth;
    /**
     * long praise drawable width.
     */
    private int longWidth;
    /**
     * BigPraise drawable width.
     */
    private int bigWidth;

    /**
     * the height of float layers.
     */
    private int floatHeight;

    /**
     * random.
     */
    private Random random = new Random();
    /**
     * Lengths of the drawable arrays. The constructor fills exactly this many entries, and
     * random.nextInt(count) picks an index in [0, count).
     */
    private static final int BIG_COUNT_DEFAULT = 2;
    private static final int LONG_COUNT_DEFAULT = 2;
    private static final int SMALL_COUNT_DEFAULT = 12;

    public PraiseAnimator(int offsetX, int offsetY) {
        smallCount = SMALL_COUNT_DEFAULT;
        bigCount = BIG_COUNT_DEFAULT;
        bigDrawables = new int[bigCount];
        bigDrawables[0] = R.drawable.ic_praise_big1;
        bigDrawables[1] = R.drawable.ic_praise_big2;
        longDrawables = new int[longCount];
        longDrawables[0] = R.drawable.ic_praise_long1;
        longDrawables[1] = R.drawable.ic_praise_long2;
        smallDrawables = new int[smallCount];
        smallDrawables[0] = R.drawable.ic_praise_sm1;
        smallDrawables[1] = R.drawable.ic_praise_sm2;
        smallDrawables[2] = R.drawable.ic_praise_sm3;
        smallDrawables[3] = R.drawable.ic_praise_sm4;
        smallDrawables[4] = R.drawable.ic_praise_sm5;
        smallDrawables[5] = R.drawable.ic_praise_sm6;
        smallDrawables[6] = R.drawable.ic_praise_sm7;
        smallDrawables[7] = R.drawable.ic_praise_sm8;
        smallDrawables[8] = R.drawable.ic_praise_sm9;
        smallDrawables[9] = R.drawable.ic_praise_sm10;
        smallDrawables[10] = R.drawable.ic_praise_sm11;
        smallDrawables[11] = R.drawable.ic_praise_sm12;
        // Each kind is measured from its first drawable and drawn as a square of that width, so
        // every drawable of a kind is drawn at the first one's width.
        smallWidth = getResources().getDrawable(R.drawable.ic_praise_sm1).getIntrinsicWidth();
        longWidth = getResources().getDrawable(R.drawable.ic_praise_long1).getIntrinsicWidth();
        bigWidth = getResources().getDrawable(R.drawable.ic_praise_big1).getIntrinsicWidth();
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onSizeChanged(int left, int top, int right, int bottom) {
        super.onSizeChanged(left, top, right, bottom);
        // viewWidth takes the first argument; canAddPraise needs it to be positive.
        viewWidth = left;
        // This is half the screen height minus 90 dp. For example, on a 1920 px screen where 50 dp
        // is 150 px and 40 dp is 120 px, it gives 960 − 150 − 120 = 690.
        floatHeight = (int) (DeviceUtils.getScreenHeight() / 2f - DeviceUtils.dip2px(50f) -
                DeviceUtils.dip2px(40f));
        startY = top - offsetY;
        // Every new sprite starts at, and scales around, this point: offsetX in from viewWidth,
        // then shifted right by 3 dp.
        startX = viewWidth - offsetX + DeviceUtils.dip2px(3f);
    }

    /**
     * add a small praise.
     */
    public void addSmallPraise() {
        if (canAddPraise()) {
            SpriteSheetAnimation pa = new SpriteSheetAnimation();
            pa.setSize(smallWidth, smallWidth);
            float scale = randomScale();
            pa.setScaleX(scale);
            pa.setScaleY(scale);
            pa.setPivotX(startX);
            pa.setPivotY(startY);
            pa.setSource(smallDrawables[random.nextInt(smallCount)]);
            // The animator receives the start point, a rise from computeStartY, an end scale from
            // getScale and a random duration, all chosen by the same type constant.
            pa.setAnimator(new ParticleAnimator(pa, startX, startY, computeStartY(TYPE_SMALL),
                    getScale(TYPE_SMALL), getResources(), getDuration(TYPE_SMALL)));
            addItem(pa);
        }
    }

    /**
     * add a big praise.
     */
    public void addBigPraise() {
        if (canAddPraise()) {
            SpriteSheetAnimation pa = new SpriteSheetAnimation();
            pa.setSize(bigWidth, bigWidth);
            float scale = randomScale();
            pa.setScaleX(scale);
            pa.setScaleY(scale);
            pa.setPivotX(startX);
            pa.setPivotY(startY);
            pa.setSource(bigDrawables[random.nextInt(bigCount)]);
            pa.setAnimator(new ParticleAnimator(pa, startX, startY, computeStartY(TYPE_BIG),
                    getScale(TYPE_BIG), getResources(), getDuration(TYPE_BIG)));
            addItem(pa);
        }
    }


    /**
     * add a long praise.
     */
    public void addLongPraise() {
        if (canAddPraise()) {
            SpriteSheetAnimation pa = new SpriteSheetAnimation();
            pa.setSize(longWidth, longWidth);
            float scale = randomScale();
            pa.setScaleX(scale);
            pa.setScaleY(scale);
            pa.setPivotX(startX);
            pa.setPivotY(startY);
            pa.setSource(longDrawables[random.nextInt(longCount)]);
            pa.setAnimator(new ParticleAnimator(pa, startX, startY, computeStartY(TYPE_LONG),
                    getScale(TYPE_LONG), getResources(), getDuration(TYPE_LONG)));
            addItem(pa);
        }
    }

    /**
     * could add a praise.
     *
     * @return true or false.
     */
    private boolean canAddPraise() {
        return viewWidth > 0 && floatHeight > 0 && activeItems.size() < MAX_COUNT;
    }


    @Override
    public boolean accept(GlAnimationView view) {
        // Because removeDeadItems returns the number left, accept reports dirty whenever any item is
        // still in the list.
        boolean dirty = false;
        synchronized (lock) {
            // Updates run under lock, so an add from another thread cannot change the list
            // mid-loop; each item is also given its index.
            for (int i = 0; i < activeItems.size(); i++) {
                SpriteSheetAnimation item = activeItems.get(i);
                if (item != null) {
                    item.update(view, i);
                }
            }
        }

        if (removeDeadItems() != 0) {
            dirty = true;
        }

        return dirty;
    }

    /**
     * add a animatior into list.
     *
     * @param item animatior.
     */
    private void addItem(SpriteSheetAnimation item) {
        synchronized (lock) {
            activeItems.add(item);
        }
        // Called after the lock is released, so the start notification runs without holding lock.
        notifyAnimationStart();
    }

    /**
     * remove all the items already dead.
     *
     * @return the animating num left.
     */
    private int removeDeadItems() {
        synchronized (lock) {
            // Items whose isAnimating() returns true are removed. Stepping i back after a removal
            // re-reads slot i, which now holds the next item, so none is skipped.
            for (int i = 0; i < activeItems.size(); i++) {
                SpriteSheetAnimation item = activeItems.get(i);
                if (item != null) {
                    if (item.isAnimating()) {
                        activeItems.remove(i);
                        i--;
                    }
                }
            }

            return activeItems.size();
        }
    }

    /**
     * compute the start position of vertical.
     *
     * @return the start position of vertical.
     */
    private float computeStartY(int type) {

        int drawableWidth = getDrawableWidth(type);
        // The sprite's half-extent at its end scale, taken off the float height. For example, with
        // floatHeight 690, a small width of 60 and scale 0.1: 1.1 × 60 / 2 = 33, so leftHeight is
        // 657.
        float halfHeight = (getScale(type) + 1) * drawableWidth / 2f;
        float leftHeight = floatHeight - halfHeight;
        float startY;
        switch (type) {
            case TYPE_BIG:
            case TYPE_LONG:
                // Big and long sprites rise 90% of leftHeight plus up to 15% more. A non-positive
                // leftHeight uses nextInt(1), which always returns 0.
                startY = leftHeight * 0.9f + random.nextInt(leftHeight <= 0 ? 1 : (int) (leftHeight * 0.15f));
                break;
            default:
                // Small sprites rise 75% plus up to 25%. With leftHeight 657 this gives 492.75
                // plus nextInt(164), so at most 655.75.
                startY = leftHeight * 0.75f + random.nextInt(leftHeight <= 0 ? 1 : (int) (leftHeight * 0.25f));
                break;
        }

        return startY;
    }

    /**
     * get the width of drawable from type.
     *
     * @param type the such as big type or sm type.
     * @return the width of the drawable.
     */
    private int getDrawableWidth(int type) {
        // Unknown types fall back to the small width.
        int drawableWidth = smallWidth;
        switch (type) {
            case TYPE_SMALL:
                drawableWidth = smallWidth;
                break;
            case TYPE_BIG:
                drawableWidth = bigWidth;
                break;
            case TYPE_LONG:
                drawableWidth = longWidth;
                break;
            default:
                break;
        }
        return drawableWidth;
    }

    /**
     * get the duration of animation.
     *
     * @param type small type or big type.
     * @return duration value.
     */
    private long getDuration(int type) {
        long duration;
        switch (type) {
            case TYPE_BIG:
                // Big lasts 2000–2499 ms, long 1000–2499 ms, and small or any other type 2500–3999
                // ms.
                duration = random.nextInt(500) + 2000L;
                break;
            case TYPE_LONG:
                duration = random.nextInt(1500) + 1000L;
                break;
            default:
                duration = random.nextInt(1500) + 2500L;
                break;
        }

        return duration;
    }

    /**
     * get specific type's scale.
     *
     * @param type small big or big
     * @return scale.
     */
    private float getScale(int type) {
        float scale;
        switch (type) {
            case TYPE_BIG:
            case TYPE_LONG:
                // Used both as the ParticleAnimator end scale and in computeStartY's half-extent.
                scale = 0.5f;
                break;
            default:
                scale = 0.1f;
                break;
        }
        return scale;
    }

    /**
     * get random scale.
     *
     * @return scale value from 1.00 to 1.2
     */
    private float randomScale() {
        // nextInt(21) yields 0–20, so the result runs from 1.00 to 1.20 in steps of 0.01.
        float randomScale = 1 + random.nextInt(21) / 100f;
        return randomScale;
    }

    /**
     * get Resources.
     */
    private Resources getResources() {
        // Taken from the application object, so the animator needs no Context of its own.
        return YouyanApplication.getYouyanApplication().getResources();
    }

}
