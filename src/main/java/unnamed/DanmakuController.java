/*
 * Wraps a DanmakuView and drives it with settings and data taken from a BarrageStyle. The
 * constructor builds a DanmakuContext from the style and installs a view callback. prepare then
 * reads a JSON file, keeps only its "data" array, and hands the view a parser built from that
 * array together with the context. Playback calls (start, pause, seekTo, resume) do nothing until
 * the view reports that it is prepared. release drops the view, after which the view-driving calls
 * return early. setMediaPlaying must come before preparation finishes for the view to start by
 * itself, and addNextDanmaku pushes the style's pending item into the view.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.app.widget.danmaku.danmaku.loader.IllegalDataException;
import com.renvozo.youyan.app.widget.danmaku.danmaku.model.android.DanmakuContext;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DanmakuController {
    private static final String TAG = DanmakuController.class.getSimpleName();
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    private BarrageParser parser;
    private boolean mediaPlaying = false;
    private BarrageStyle barrageStyle;

    /**
     * Both arguments are required; a null one is logged and rejected with IllegalArgumentException
     * before any state is built.
     */
    public DanmakuController(DanmakuView danmakuView, BarrageStyle barrageStyle) {
        if (danmakuView == null) {
            Debug.e("DanmuController", "danmakuView is null");
            throw new IllegalArgumentException("danmakuView is null");
        }
        if (barrageStyle == null) {
            Debug.e("DanmuController", "barrageStyleImpl is null");
            throw new IllegalArgumentException("barrageStyleImpl is null");
        }
        this.barrageStyle = barrageStyle;

        // Both maps are keyed by danmaku type. Key 1 gets the style's getType value as its line
        // limit, 2 for the live style and 5 for the video style. Types 1 and 5 have overlap
        // prevention turned on.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        this.danmakuView = danmakuView;

        danmakuContext = DanmakuContext.create();
        // createFilter is called twice, so a style that returns a new object on each call
        // registers the second one. The listener ignores both filter events.
        if (this.barrageStyle.createFilter() != null) {
            danmakuContext.registerFilter(this.barrageStyle.createFilter(), new DanmakuFilter.FilterListener() {
                @Override
                public void onFiltered(BarrageItem barrageItem, boolean xoff) {

                }

                @Override
                public void onRemoved(BarrageItem barrageItem) {

                }
            });
        }

        maxLinesPair.put(1, this.barrageStyle.getType());
        danmakuContext.setMaximumLines(maxLinesPair);
        // Sets style 0 with a single 0 value, turns off duplicate merging and uses a 1.2x scroll
        // speed. The same line-limit map is applied again here.
        danmakuContext.setDanmakuStyle(0, new float[]{0.0f}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2F).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);

        this.danmakuView.setCallback(new DanmakuViewCallbacks.Callback() {
            @Override
            public void prepared() {
                Debug.d(TAG, "onPrepared : " + mediaPlaying);
                // Auto-start happens only when setMediaPlaying(true) was called before the view
                // finished preparing; otherwise start must be called explicitly.
                if (mediaPlaying) {
                    DanmakuController.this.danmakuView.start();
                }
            }

            @Override
            public void updateTimer(DanmakuTimer time) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BarrageItem item) {
            }
        });
        this.danmakuView.enableDanmakuDrawingCache(true);
    }
    /**
     * A null stream gives a parser whose model is always an empty BarrageModel, so the view is
     * prepared with no items.
     */
    private BarrageParser createParser(InputStream stream) {
        if (stream == null) {
            return new BarrageParser() {

                @Override
                protected BarrageData createModel() {
                    return buildModel();
                }

                protected BarrageModel buildModel() {
                    BarrageModel model = new BarrageModel();
                    return model;
                }
            };
        } else {
            // A load failure is only printed, and parsing still goes ahead with whatever data
            // source the loader holds. The style's parser is preferred, and JsonBarrageParser is
            // the fallback when the style returns null.
            BarrageLoader loader = BarrageLoaderFactory.create(BarrageLoaderFactory.TAG_JSON);
            try {
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            BarrageParser result = null;
            if (barrageStyle.createParser() != null) {
                result = barrageStyle.createParser();
            } else {
                result = new JsonBarrageParser();
            }
            result.load(loader.getDataSource());
            return result;
        }
    }
    public void prepare() {
        prepare((String) null);
    }

    /**
     * An empty source, a file without "data" or a "data" that is not an array all give an empty
     * parser. Any exception is logged and also gives an empty parser.
     */
    public void prepare(String source) {
        if (danmakuView == null) {
            Debug.d(TAG, "prepare error.");
            return;
        }

        if (TextUtils.isEmpty(source)) {
            parser = createParser(null);
        } else {
            try {

                // source is a file path; the file is read whole into a string and parsed as a JSON
                // object.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(StreamUtils.getString(new FileInputStream(source)));
                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");

                    if (jsonArray != null) {
                        // Only the "data" array is turned back into JSON text and fed to the
                        // loader, so {"data":[...]} becomes [...].
                        byte[] bytes = (!(jsonArray instanceof org.json.JSONArray)?jsonArray.toString():NBSJSONArrayInstrumentation.toString(jsonArray)).getBytes();
                        parser = createParser(new ByteArrayInputStream(bytes));
                    } else {
                        parser = createParser(null);
                    }
                } else {
                    parser = createParser(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                parser = createParser(null);
            }
        }
        // Reached for every outcome above, including the empty parser.
        danmakuView.prepare(parser, danmakuContext);
    }

    public boolean addNextDanmaku() {
        // The style builds the item from content set on it beforehand. Both styles return null
        // when no content is pending, so a repeated call without new content returns false.
        BarrageItem barrageItem = barrageStyle.createDanmaku(danmakuContext, danmakuView);

        if (danmakuView != null && barrageItem != null) {
            danmakuView.addDanmaku(barrageItem);
            return true;
        }
        return false;
    }

    private boolean isViewPrepared() {
        return danmakuView != null && danmakuView.isPrepared();
    }

    /**
     * Guarded by isViewPrepared, so calls made before prepare completes or after release are
     * logged and dropped; pause, seekTo and resume follow the same rule.
     */
    public void start(long ms) {
        Debug.d(TAG, "start");
        if (!isViewPrepared()) {
            Debug.d(TAG, "start error.");
            return;
        }
        danmakuView.start(ms);
    }

    public void pause() {
        Debug.d(TAG, "pause");
        if (!isViewPrepared()) {
            Debug.d(TAG, "pause error.");
            return;
        }
        danmakuView.pause();
    }

    public void seekTo(long ms) {
        Debug.d(TAG, "seekTo : " + ms);
        if (!isViewPrepared()) {
            Debug.d(TAG, "seekTo error.");
            return;
        }
        danmakuView.seekTo(Long.valueOf(ms));
    }

    public void resume() {
        Debug.d(TAG, "resume");
        if (!isViewPrepared()) {
            Debug.d(TAG, "resume error.");
            return;
        }
        danmakuView.resume();
    }

    public void release() {
        Debug.d(TAG, "release");

        // With the view nulled, this controller cannot drive a view again, and prepare returns at
        // once.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    public void setVisibility(boolean visibility) {
        Debug.d(TAG, "setVisibility : " + visibility);
        if (danmakuView != null) {
            if (visibility) {
                danmakuView.show();
            } else {
                danmakuView.hide();
            }
        }
    }

    public void setMediaPlaying(boolean playing) {
        Debug.d(TAG, "setOutSideMediaPlayerIsPlaying : " + playing);
        // Read only by the prepared callback, so changing it after preparation neither starts nor
        // stops playback.
        mediaPlaying = playing;
    }
}
