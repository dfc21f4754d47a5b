/*
 * Gates both refresh and load-more on the activity's checkNetwork(true) result, so every request
 * is checked again at the moment it starts.
 */
package unnamed;

import com.renvozo.youyan.app.activity.BaseActivity;

public class ActivityLoadPolicy implements LoadPolicy {
    private BaseActivity activity;

    public ActivityLoadPolicy(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canRefresh() {
        return activity.checkNetwork(true);
    }

    @Override
    public boolean canLoadMore() {
        return activity.checkNetwork(true);
    }
}
