/*
 * Drives a gift combo countdown panel made of an inflated layout with a progress view and an icon
 * that changes as progress advances. setActive shows the panel and calls start, which clears
 * pending callbacks, starts the progress view for duration seconds and posts updateTask on the
 * main-thread handler. updateTask re-posts itself every refreshIntervalMs, invalidating the
 * progress view and updating the icon. It stops when the percent reaches 100, which it reports
 * through onFinish, or when the panel is inactive or the listener is null. Taps while active are
 * reported through onTap.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.gift.GiftCombosProgressView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 礼物连击效果
 */
public class GiftComboPanel {

    public static final String TAG = GiftComboPanel.class.getSimpleName();
    private static int[] COMBO_ICONS = new int[]{ R.drawable.ic_num_combos_1, R.drawable.ic_num_combos_2, R.drawable.ic_num_combos_3 };
    /**
     * Poll interval for updateTask: 60 ms normally, 100 ms when readTotalMemory returns less than
     * 16*1024*1024, which includes its -1 failure result.
     */
    private static int refreshIntervalMs;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GiftCombosProgressView progressView;
    private ImageView iconView;
    private long duration;
    private boolean active;
    private View rootView;
    private float percent;
    private ComboListener listener;

    static {
        refreshIntervalMs = 60;
        if (readTotalMemory() < 16 * 1024 * 1024) {
            refreshIntervalMs = 100;
        }
    }

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Clearing the listener ends the polling loop on its next run.
            if (getListener() == null) {
                handler.removeCallbacks(this);
                return;
            }

            percent = progressView.getPercent();
            // When inactive the task returns without re-posting, so polling stops; at 100 percent
            // onFinish is called once and polling stops as well.
            if (!active || percent >= 100) {
                if (percent >= 100 && getListener() != null) {
                    getListener().onFinish();
                    handler.removeCallbacks(this);
                }
                return;
            }

            progressView.invalidate();
            handler.postDelayed(this, refreshIntervalMs);
            // The icon index falls as percent rises: below 33.3 shows COMBO_ICONS[2], below 66.6
            // shows [1], otherwise [0]; e.g. 50 gives i = 1 and index 1.
            int i = Math.min(2, (int) (percent / 33.3F));
            iconView.setImageResource(COMBO_ICONS[2 - i]);
        }
    };

    public GiftComboPanel(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_gift_combos, null);
        progressView = (GiftCombosProgressView) rootView.findViewById(R.id.gift_combos_progress);
        iconView = (ImageView) rootView.findViewById(R.id.gift_combos_img);
        iconView.setImageResource(COMBO_ICONS[2]);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (active) {
                    // Resets only the local percent field; the next updateTask run reads it again
                    // from progressView.
                    percent = 0;
                    if (getListener() != null) {
                        getListener().onTap();
                    }
                }
            }
        });
    }

    public View getView() {
        return rootView;
    }

    public void setDuration(long seconds) {
        duration = seconds;
        Debug.d(TAG, "setDuration duration:" + seconds);
    }

    public void setActive(boolean active) {
        int visibility = active ? View.VISIBLE : View.GONE;
        this.active = active;
        rootView.setVisibility(visibility);
        if (active) {
            start();
        } else {
            stop();
        }
    }

    public void start() {
        stop();
        // duration is stored in seconds and converted to milliseconds here; the stop call first
        // keeps an earlier loop from running alongside the new one.
        progressView.start(duration * 1000);
        handler.post(updateTask);
    }

    public void stop() {
        percent = 0;
        // Passing null removes every pending runnable on this handler, and updateTask is the only
        // one ever posted.
        handler.removeCallbacksAndMessages(null);
    }

    public ComboListener getListener() {
        return listener;
    }

    public void setListener(ComboListener listener) {
        this.listener = listener;
        if (listener == null) {
            stop();
        }
    }

    /**
     * @return total memory, KB
     */
    public static long readTotalMemory() {
        String total = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String line = reader.readLine();
            if (line != null) {
                total = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Parses the first /proc/meminfo line, e.g. "MemTotal:  2048000 kB" yields 2048000, the
        // text between ':' and 'k' trimmed; returns -1 if nothing was read.
        return total != null ? Integer.parseInt(total.substring(total.indexOf(':') + 1, total.indexOf('k')).trim()) : -1;
    }

    public interface ComboListener {
        void onTap();

        void onFinish();
    }
}
