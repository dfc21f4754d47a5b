package com.renvozo.youyan.app.widget.framesseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import unnamed.FrameSource;

/**
 * seekbar底部的视频帧条: frameNum cells side by side, each showing the frame at the start of its
 * share of the video, cropped to fill the cell.
 */
public class SeekBarBottom extends View {

    private int mFrameNum;

    private FrameSource mProvider;

    private Bitmap[] mFrames = new Bitmap[0];

    /** Bumped on every reload, so frames from an older load are dropped. */
    private int mGeneration;

    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();

    public SeekBarBottom(Context context) {
        super(context);
    }

    public void setFrameNum(int frameNum) {
        mFrameNum = Math.max(0, frameNum);
        reset();
    }

    public void setGetVideoInfo(FrameSource provider) {
        mProvider = provider;
        reset();
    }

    /** Drops the shown frames and loads them again from the provider. */
    public void reset() {
        mGeneration++;
        mFrames = new Bitmap[mFrameNum];
        invalidate();
        loadFrames();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 && oldh == 0) {
            reset();
        }
    }

    /** Reads the frames off the main thread (a retriever is slow) and shows each as it arrives. */
    private void loadFrames() {
        final FrameSource provider = mProvider;
        final int frameNum = mFrameNum;
        final int generation = mGeneration;
        if (provider == null || frameNum == 0 || getWidth() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = provider.getDuration();
                for (int i = 0; i < frameNum && generation == mGeneration; i++) {
                    final int index = i;
                    final Bitmap frame = provider.getFrame(duration * i / frameNum);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation == mGeneration) {
                                mFrames[index] = frame;
                                invalidate();
                            }
                        }
                    });
                }
            }
        }, "SeekBarBottom").start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cells = mFrames.length;
        if (cells == 0) {
            return;
        }
        int height = getHeight();
        for (int i = 0; i < cells; i++) {
            Bitmap frame = mFrames[i];
            if (frame == null || frame.isRecycled()) {
                continue;
            }
            int left = getWidth() * i / cells;
            int right = getWidth() * (i + 1) / cells;
            mDst.set(left, 0, right, height);
            // Centre crop: the largest part of the frame with the cell's aspect ratio.
            int fw = frame.getWidth();
            int fh = frame.getHeight();
            if ((long) fw * height > (long) fh * (right - left)) {
                int w = (int) ((long) fh * (right - left) / Math.max(1, height));
                mSrc.set((fw - w) / 2, 0, (fw + w) / 2, fh);
            } else {
                int h = (int) ((long) fw * height / Math.max(1, right - left));
                mSrc.set(0, (fh - h) / 2, fw, (fh + h) / 2);
            }
            canvas.drawBitmap(frame, mSrc, mDst, null);
        }
    }
}
