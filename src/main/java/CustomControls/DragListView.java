/*
 * Adds pull-to-refresh and load-at-bottom to a ListView. A non-selectable header text row sits at
 * position 0. onTouchEvent tracks a downward drag that starts while that row is visible and calls
 * onRefresh once the drag passes PULL_DISTANCE. onScrollStateChanged calls onLoadMore when
 * scrolling stops on the last row. m_Refreshing and m_LoadingMore block repeat calls until the
 * owner calls onRefreshComplete.
 */
package CustomControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的列表。第一行是下拉提示行，所以数据行的位置从1开始
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnRefreshLoadingMoreListener {
		public void onRefresh();

		public void onLoadMore();
	}

	OnRefreshLoadingMoreListener m_Listener = null;
	TextView m_Header;
	/**
	 * -1 means no drag is being tracked; any other value is the y where tracking began.
	 */
	float m_StartY = -1;
	boolean m_Refreshing = false;
	boolean m_LoadingMore = false;
	/**
	 * Example: down at y 100 and release at y 190 gives 90 > 80, so a refresh starts; a release at
	 * 170 gives 70 and nothing happens.
	 */
	int PULL_DISTANCE = 80;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Header = new TextView(context);
		m_Header.setGravity(android.view.Gravity.CENTER);
		m_Header.setPadding(0, 10, 0, 10);
		m_Header.setText("下拉刷新");
		addHeaderView(m_Header, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
		m_Listener = listener;
	}

	/**
	 * 刷新或加载完成
	 */
	public void onRefreshComplete() {
		// Clears both flags, so it has to be called after either a refresh or a load, or neither
		// will fire again.
		m_Refreshing = false;
		m_LoadingMore = false;
		m_Header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracks only while the header is the first visible row; otherwise the drag is an
			// ordinary scroll.
			m_StartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (m_StartY >= 0 && !m_Refreshing) {
				m_Header.setText(ev.getY() - m_StartY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (m_StartY >= 0 && !m_Refreshing && ev.getY() - m_StartY > PULL_DISTANCE) {
				m_Refreshing = true;
				m_Header.setText("正在刷新...");
				if (m_Listener != null) {
					m_Listener.onRefresh();
				}
			}
			m_StartY = -1;
			break;
		}
		// Every event still goes on to ListView, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	/**
	 * getCount includes the header, so getCount() > getHeaderViewsCount() needs at least one data
	 * row; an empty list never asks for more.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一行时加载更多
		if (scrollState == SCROLL_STATE_IDLE && !m_LoadingMore && !m_Refreshing
				&& getCount() > getHeaderViewsCount() && getLastVisiblePosition() == getCount() - 1) {
			m_LoadingMore = true;
			if (m_Listener != null) {
				m_Listener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
