/*
 * Expandable list with a pull-to-refresh header that is inflated, measured and hidden by a
 * negative top padding equal to its height. onTouchEvent grows that padding as the finger drags
 * down from the list top, and the halved drag distance moves setState through LV_NORMAL,
 * LV_PULL_REFRESH and LV_RELEASE_REFRESH, which swap arrow animation and status text. Lifting the
 * finger in release state shows the whole header, enters LV_LOADING and calls the ResultCallback.
 * onScroll records the first visible position that the touch code needs. The caller ends loading
 * with refreshComplete, which hides the header and restores LV_NORMAL.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉列表刷新View
 */
public class PullDownRefreshView extends ExpandableListView implements AbsListView.OnScrollListener {
	/**
	 * Minimum halved drag, in pixels, before a pull can start from LV_NORMAL.
	 */
	private final static int PULL_REFRESH_START_Y = 110;
	/**
	 * Tolerance in pixels between the first child's top and the list's top padding for the list to
	 * count as scrolled fully up.
	 */
	private final static int SCROLL_Y = 3;
	
	private View headerView;
	/**
	 * Top padding of -headerHeight hides the header completely and 0 shows all of it.
	 */
	private int headerHeight;
	private int headerWidth;
	private LinearLayout headerLayout = null;
	private ImageView arrowImage = null;
	private ImageView progressImage = null;
	private TextView statusText = null;
	private TextView updateTimeText = null;
	private RotateAnimation pullAnimation;
	private RotateAnimation releaseAnimation;
	private boolean touchStarted = false;
	/**
	 * Y where the current drag was anchored; moveY is the latest finger Y, and their difference
	 * gives the pull distance.
	 */
	private int downY;
	private int moveY;
	/**
	 * Stays -1 until the first onScroll; a drag is anchored only when it is 0.
	 */
	private int firstVisibleItem = -1;
	private RefreshState state = RefreshState.LV_NORMAL;
	/**
	 * Set when leaving release state so that LV_PULL_REFRESH plays releaseAnimation and turns the
	 * arrow back.
	 */
	private boolean releaseTriggered = false;
	private ResultCallback refreshListener;
	/**
	 * When false, drags never move the header.
	 */
	boolean pullEnabled = true;
	/**
	 * When false, onTouchEvent returns true without handing the event to the list; ACTION_UP
	 * restores it to true.
	 */
	private boolean passTouchThrough = true;
	private boolean atTop = false;
	/**
	 * Receives the codes sent by postRefreshingMessage and postStopRefreshingMessage;
	 * PullDownRefreshHandler decides what they do.
	 */
	Handler refreshHandler = new PullDownRefreshHandler(this);

	public PullDownRefreshView(Context context) {
		super(context);

		initView(context);
	}

	public PullDownRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		// Inflated with no parent, so the header may lack layout params; measureView supplies
		// defaults in that case.
		headerView = LayoutInflater.from(context).inflate(R.layout.myview_header, null);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.list_header);
		arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		progressImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_progress);
		progressImage.setBackgroundResource(R.drawable.progressloading);
		statusText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		updateTimeText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);

		// Measure the header and hide it above the list
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// Null data and isSelectable false keep the header from being selected like a list row.
		addHeaderView(headerView, null, false);
		// Hides the header above the list until a pull lowers this padding.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);

		// Initialize the animations
		pullAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		pullAnimation.setInterpolator(new LinearInterpolator());
		pullAnimation.setDuration(250);
		pullAnimation.setFillAfter(true);
		releaseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		releaseAnimation.setInterpolator(new LinearInterpolator());
		releaseAnimation.setDuration(250);
		releaseAnimation.setFillAfter(true);

		// Registers this view as its own scroll listener so that firstVisibleItem and atTop are
		// kept up to date.
		setOnScrollListener(this);
	}

	/**
	 * Measures a view that has not been laid out yet
	 * 
	 * @param child
	 *            view to measure
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Parent spec 0 means UNSPECIFIED with size 0, so the width comes from the params alone.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int paramsHeight = params.height;
		int childHeightSpec;
		// Only a positive fixed height is measured EXACTLY; WRAP_CONTENT and MATCH_PARENT are
		// negative and fall through to UNSPECIFIED, so the header reports its natural height.
		if (paramsHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(paramsHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Sets the header layout state
	 * 
	 * @param state
	 *            current state
	 */
	void setState(RefreshState state) {
		switch (state) {
		// Normal state
			case LV_NORMAL:
				arrowImage.clearAnimation();
				arrowImage.setImageResource(R.drawable.m_arrow);
				break;

			// The drop-down refresh
			case LV_PULL_REFRESH:
				progressImage.setVisibility(View.GONE);
				arrowImage.setVisibility(View.VISIBLE);
				statusText.setText("下拉刷新");
				arrowImage.clearAnimation();
				// Only true when coming back from release state, so the arrow animates from -180
				// back to 0 instead of jumping.
				if (releaseTriggered) {
					releaseTriggered = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(releaseAnimation);
				}
				break;

			// Release to refresh
			case LV_RELEASE_REFRESH:
				arrowImage.setVisibility(View.VISIBLE);
				progressImage.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				updateTimeText.setVisibility(View.VISIBLE);

				// Builds the update-time label each time release state is entered.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
				String date = sdf.format(new Date());
				updateTimeText.setText("最近更新:" + date);
				
				arrowImage.clearAnimation();
				arrowImage.startAnimation(pullAnimation);

				statusText.setText("松开刷新");
				break;

			// Refreshing
			case LV_LOADING:
				progressImage.setVisibility(View.VISIBLE);
				((AnimationDrawable) progressImage.getBackground()).start();
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
				statusText.setText("加载中...");
				statusText.setGravity(android.view.Gravity.CENTER);
				statusText.setPadding(7, 18, 0, 0);
				updateTimeText.setVisibility(View.INVISIBLE);
				break;
		}

		// Stored after the views change; every switch in onTouchEvent reads this field.
		this.state = state;
	}

	/**
	 * Refresh the end data for updating
	 */
	public final void refreshComplete() {
		// Counterpart to the LV_LOADING entry in ACTION_UP; until the caller calls this, the
		// header stays fully shown in loading state.
		headerView.setPadding(0, -1 * headerHeight - 30, 0, 0);
		System.out.println("refreshView_header.getHeight()=================" + headerView.getHeight());
		setState(RefreshState.LV_NORMAL);
	}
	
	/***
	 * To try to refresh
	 */
	public final void postRefreshingMessage() {
		// Only queues the code on refreshHandler; the handler chooses the action.
		refreshHandler.sendEmptyMessage(662009);
	}
	
	public final void postStopRefreshingMessage() {
		refreshHandler.sendEmptyMessage(662011);
	}
	
	@Override
	public void onScroll(AbsListView v, int firstVisible, int visibleCount, int totalCount) {
		this.firstVisibleItem = firstVisible;
		// atTop is set only here.
		if (firstVisibleItem == 0) {
			atTop = true;
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				touchStarted = false;
				passTouchThrough = true;
				releaseTriggered = false;

				// While loading, lifting the finger changes nothing and the list handles the
				// event.
				if (state == RefreshState.LV_LOADING) {
					return passTouchThrough ? super.onTouchEvent(event) : true;
				}

				switch (state) {
					case LV_NORMAL:
						break;

					case LV_PULL_REFRESH:
						// Released short of the threshold, so the header snaps back out of sight.
						headerView.setPadding(0, -1 * headerHeight, 0, 0);
						setState(RefreshState.LV_NORMAL);
						break;

					case LV_RELEASE_REFRESH:
						// Zero padding keeps the whole header visible during loading.
						headerView.setPadding(0, 0, 0, 0);
						setState(RefreshState.LV_LOADING);

						// With no listener, the view stays in LV_LOADING until refreshComplete is
						// called.
						if (refreshListener != null) {
							refreshListener.onResult();
						}
						break;
				}
				break;

			case MotionEvent.ACTION_DOWN:
				// Monitoring the start touch the screen
				if (!touchStarted && firstVisibleItem == 0) {
					downY = (int) event.getY();
					touchStarted = true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				moveY = (int) event.getY();

				if (!touchStarted && firstVisibleItem == 0) {
					downY = (int) event.getY();
					touchStarted = true;
				}

				if (!touchStarted || state == RefreshState.LV_LOADING) {
					break;
				}

				// Halving damps the pull; with headerHeight 80, a 240 px drag gives 120, which is
				// at least 110, so a pull starts with padding 120 - 80 = 40.
				int pullOffsetY = moveY - downY;
				pullOffsetY /= 2;

				if (!pullEnabled) {
					break;
				}

				// Empty list, so there is nothing to pull.
				if (getCount() <= 0) {
					break;
				}

				// Only pull when the first item sits at the top of the list
				View topView = getChildAt(0);
				// Skips the move when StringUtils.isNotNull rejects the first child.
				if (!StringUtils.isNotNull(topView)) {
					break;
				}
				// The header follows the finger only with the list scrolled to the very top and,
				// until a pull has started, the drag past PULL_REFRESH_START_Y.
				if (atTop && Math.abs(topView.getTop() - getListPaddingTop()) < SCROLL_Y && (state != RefreshState.LV_NORMAL || pullOffsetY >= PULL_REFRESH_START_Y)) {
					switch (state) {
						case LV_NORMAL:
							if (pullOffsetY > 0) {
								headerView.setPadding(0, pullOffsetY - headerHeight, 0, 0);
								setState(RefreshState.LV_PULL_REFRESH);
							}
							break;

						case LV_PULL_REFRESH:
							// Keeps the list on its first row while the header grows.
							setSelection(0);
							headerView.setPadding(0, pullOffsetY - headerHeight, 0, 0);
							// Dragged above the anchor, so the pull is cancelled and the list
							// stops receiving the events.
							if (pullOffsetY < 0) {
								passTouchThrough = false;
								setState(RefreshState.LV_NORMAL);
							} else if (pullOffsetY > headerHeight) {
								releaseTriggered = true;
								setState(RefreshState.LV_RELEASE_REFRESH);
							}
							break;

						case LV_RELEASE_REFRESH:
							setSelection(0);
							headerView.setPadding(0, pullOffsetY - headerHeight, 0, 0);
							// Dragged back below the release threshold
							if (pullOffsetY >= 0 && pullOffsetY <= headerHeight) {
								releaseTriggered = true;
								setState(RefreshState.LV_PULL_REFRESH);
							} else if (pullOffsetY < 0) {
								setState(RefreshState.LV_NORMAL);
							}
							break;
					}
				}
				break;
		}

		// Also reached after the ACTION_UP switch, where passTouchThrough has just been reset to
		// true.
		return passTouchThrough ? super.onTouchEvent(event) : true;
	}

	/**
	 * Set the refresh listening
	 * 
	 * @param pullIter
	 */
	public void setOnRefreshListener(ResultCallback pullIter) {
		// Passing null removes the callback; ACTION_UP checks for null before calling it.
		refreshListener = pullIter;
	}
}
