package unnamed;

import android.widget.AbsListView;

/**
 * {@link AbsListView.OnScrollListener} which pauses image loading during scrolling.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

	private UilImageLoader loaderEngine;

	private final boolean pauseOnFling;
	private final boolean pauseOnScroll;
	private final AbsListView.OnScrollListener externalListener;

	/**
	 * Constructor
	 *
	 * @param imageLoader  {@link UilImageLoader} instance
	 * @param pauseOnScroll Whether {@link UilImageLoader#pause() pause} on scroll or not
	 * @param pauseOnFling Whether {@link UilImageLoader#pause() pause} on fling or not
	 */
	public PauseOnScrollListener(UilImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		// No external listener is used; only the engine reacts to scroll states.
		this(imageLoader, pauseOnScroll, pauseOnFling, null);
	}

	/**
	 * Constructor
	 *
	 * @param loaderEngine  {@link UilImageLoader} instance
	 * @param pauseOnScroll Whether {@link UilImageLoader#pause() pause} on scroll or not
	 * @param pauseOnFling Whether {@link UilImageLoader#pause() pause} on fling or not
	 * @param customListener Your custom {@link AbsListView.OnScrollListener} for {@linkplain AbsListView
	 *                       list view} which also should get scroll events
	 */
	public PauseOnScrollListener(UilImageLoader loaderEngine, boolean pauseOnScroll, boolean pauseOnFling,
	                             AbsListView.OnScrollListener customListener) {
		this.loaderEngine = loaderEngine;
		this.pauseOnFling = pauseOnFling;
		this.pauseOnScroll = pauseOnScroll;
		externalListener = customListener;
	}

	/**
	 * Unknown states leave the engine as it is. The external listener still gets every state after
	 * the engine has reacted.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			// Idle always resumes, even when neither flag caused a pause.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				loaderEngine.resume();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (pauseOnScroll) {
					loaderEngine.pause();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				if (pauseOnFling) {
					loaderEngine.pause();
				}
				break;
		}
		if (externalListener != null) {
			externalListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Scroll positions are only forwarded; pausing depends on state changes alone.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
