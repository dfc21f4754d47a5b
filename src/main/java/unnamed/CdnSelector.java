/*
 * Chooses which of several download sources to use, and moves away from one after repeated errors
 * or sustained slow speed. Each source has its own SourceState, indexed in step with the sources
 * array, holding its error count, last measured speed and count of consecutive slow samples.
 * reportError and checkSpeed update those counters. When the failing source is the current one,
 * they call selectNextSource to move currentIndex. fillQualityInfo then copies the current source
 * into a DispatchUrl. A currentIndex of -1 means every source has reached three errors.
 */
package unnamed;

public class CdnSelector extends SourceState {
    private static final int WAIT_SHORT_MS = 2000;
    private static final int WAIT_LONG_MS = 10000;
    private static final int MAX_FAILURES = 3;
    private static final int SLOW_THRESHOLD = 100;

    private UrlBean[] sources;
    private SourceState[] sourceStates;
    /**
     * Starts at source 0. Once it becomes -1, reportError returns -1 without moving and
     * fillQualityInfo fails.
     */
    private int currentIndex;

    public CdnSelector(UrlBean[] sources) {
        this.sources = sources;

        this.sourceStates = new SourceState[sources.length];
        for (int i = 0; i < sourceStates.length; i++) {
            sourceStates[i] = new SourceState();
        }

        this.currentIndex = 0;
    }

    private int findSourceIndex(String url) {
        for (int i = 0; i < sources.length; i++) {
            if (url.equals(sources[i].getUrl())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An index below zero means the caller knows only the URL, so the source is looked up by it.
     * An unknown URL or an out-of-range index changes nothing and returns the current index.
     * Errors on a source that is not current are counted but never trigger a switch.
     */
    public int reportError(int index, String url, int errorCode) {
        if (index < 0) {
            index = findSourceIndex(url);
        }
        if (index < 0 || index >= sourceStates.length) {
            return currentIndex;
        }

        sourceStates[index].errorCount++;
        // Also counts the total on the selector's own inherited errorCount field.
        errorCount++;

        if (currentIndex != index) {
            return currentIndex;
        }

        selectNextSource(errorCode);
        if (currentIndex == -1) {
            DebugLog.dispatch(0, 1002, index);
            return currentIndex;
        }

        // A switch is reported with kind 2. Staying on the same source is reported with kind 1,
        // unless the error was a slow-speed report (code 2), which stays silent.
        if (currentIndex != index) {
            DebugLog.info("onError index: " + index + " , url: " + url + " , errorCode : " + errorCode);
            DebugLog.dispatch(2, errorCode, currentIndex);
        } else if (errorCode != 2) {
            DebugLog.dispatch(1, errorCode, currentIndex);
        }

        return currentIndex;
    }

    /**
     * Returns false when the source is unknown or when a slow streak made the selector leave it,
     * and true otherwise, including before the sampler has produced a speed. Example: speeds 80,
     * 90 and 70 in a row give slow counts 1, 2 and 3. The third resets the count and reports error
     * code 2. A sample of 100 or more in between would have reset the streak to 0.
     */
    public boolean checkSpeed(int index, String url, int bytes, long elapsed) {
        if (index < 0) {
            index = findSourceIndex(url);
        }
        if (index < 0 || index >= sourceStates.length) {
            return false;
        }

        int speed = sourceStates[index].speedTester.accumulate(bytes, elapsed);
        if (speed <= 0) {
            return true;
        }

        sourceStates[index].speed = speed;

        if (sourceStates[index].speed < SLOW_THRESHOLD) {
            sourceStates[index].slowCount++;
            if (sourceStates[index].slowCount >= MAX_FAILURES) {
                sourceStates[index].slowCount = 0;
                int prev = currentIndex;
                reportError(index, url, 2);
                // False here means the report moved currentIndex away from the source that was
                // current before it.
                return prev == currentIndex;
            }
        } else {
            sourceStates[index].slowCount = 0;
        }

        return true;
    }

    /**
     * When no source is left, leaves out untouched and returns -1. Otherwise it fills in the
     * index, URL, host and retry delay of the current source and returns its index.
     */
    public int fillQualityInfo(DispatchUrl out) {
        int idx = currentIndex;
        if (idx < 0) {
            DebugLog.info("TOP-QUALITY index: " + idx);
            return -1;
        }

        out.setIndex(idx);
        out.setUrl(sources[idx].getUrl());
        out.setTimeout(getRetryDelay(idx));
        out.setHost(sources[idx].getHost());
        DebugLog.info("TOP-QUALITY index: " + idx + " , url: " + sources[idx]);
        return idx;
    }

    /**
     * Gives 2000 unless curIndex is the last source and every earlier source has at least three
     * errors, in which case it gives 10000. Example with three sources: curIndex 2 with error
     * counts 3 and 4 on sources 0 and 1 gives 10000. If source 1 had 2 errors, it gives 2000. A
     * single source always gets 10000, because there is no earlier source to check.
     */
    public int getRetryDelay(int curIndex) {
        int delay = 2000;
        if (curIndex >= sources.length - 1) {
            for (int i = 0; i < curIndex; i++) {
                if (sourceStates[i].errorCount < 3) {
                    return delay;
                }
            }
            delay = 10000;
        }
        return delay;
    }

    /**
     * For an ordinary error, picks the lowest-indexed source with fewer than three errors, which
     * may be the current one again, or -1 if there is none. For a slow report (reason 2), it
     * prefers another source with no errors and no speed measured yet. Failing that, it falls back
     * to source 0 if that is not current and still has fewer than three errors; otherwise
     * currentIndex stays as it is.
     */
    private void selectNextSource(int reason) {
        if (reason != 2) {
            for (int i = 0; i < sourceStates.length; i++) {
                if (sourceStates[i].errorCount < 3) {
                    currentIndex = i;
                    return;
                }
            }
            currentIndex = -1;
        } else {
            for (int i = 0; i < sourceStates.length; i++) {
                if (i != currentIndex && sourceStates[i].errorCount == 0 && sourceStates[i].speed <= 0) {
                    currentIndex = i;
                    return;
                }
            }

            if (sourceStates.length > 0 && currentIndex > 0 && sourceStates[0].errorCount < 3) {
                currentIndex = 0;
            }
        }
    }
}
