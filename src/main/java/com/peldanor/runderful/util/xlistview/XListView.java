/*
 * Turns finger moves into two pull gestures: dragging down at the top grows the header's hint, and
 * letting go past pullDistance holds it open and calls onRefresh; dragging up at the end adds up
 * footerPull, and letting go past the same distance calls onLoadMore, as does tapping the footer.
 * The refreshing and loading flags are set here and cleared only by stopRefresh, and by
 * stopLoadMore or noMore. So each request must be answered before another of its kind can start,
 * and no load starts while a refresh runs.
 */
package com.peldanor.runderful.util.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;

/**
 * A ListView that refreshes when pulled down at its top and loads the next page when pulled up at
 * its end or when its footer is tapped. The screen is told through IXListViewListener and answers
 * with stopRefresh / stopLoadMore, or noMore when the last page has come.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How far, in dp, the list must be pulled before letting go refreshes or loads. */
    private static final int PULL_DISTANCE_DP = 60;
    /** Pulling moves the header by this fraction of the finger's way. */
    private static final float PULL_RATIO = 1.8f;

    /**
     * The screen's callbacks; with none set, gestures still change the header and footer but
     * nothing is loaded.
     */
    private IXListViewListener listener;
    /**
     * Its layout height is the header's visible height: pulling resizes this text view, not the
     * header row itself.
     */
    private TextView headerHint;
    /**
     * Hidden until setPullLoadEnable(true) or setHint, and the tap target for loading more.
     */
    private View footerContent;
    private View footerProgress;
    private TextView footerHint;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    /**
     * True from a released pull past pullDistance until stopRefresh; while set, further pulls
     * neither move the header nor start another refresh.
     */
    private boolean refreshing;
    /**
     * True from startLoadMore until stopLoadMore or noMore; while set, it blocks further loads and
     * footer pulls.
     */
    private boolean loading;
    /**
     * Set by noMore and cleared only by setPullLoadEnable(true); it blocks loads and keeps the
     * last-page hint.
     */
    private boolean noMore;
    /**
     * PULL_DISTANCE_DP in pixels, e.g. 60 dp at density 3 is 180 px; the same threshold serves the
     * header and the footer.
     */
    private int pullDistance;
    /**
     * Raw Y of the previous event, or -1 when no gesture is in progress.
     */
    private float lastY = -1;
    /**
     * Upward finger travel in px while the list shows its last row; unlike the header, it is not
     * divided by PULL_RATIO.
     */
    private float footerPull;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        // Header and footer are added as non-selectable rows, so getCount includes them and the
        // last-row test in onTouchEvent is met once the footer shows.
        addHeaderView(header, null, false);
        View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerContent.setVisibility(GONE);
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Closes a header that is open; while disabled, the move branch no longer grows it.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /** Shows the "load more" footer; enabling it again after noMore starts paging anew. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            noMore = false;
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
        footerContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        // Takes the header from pullDistance back to 0; until the screen calls this after
        // onRefresh, later pulls are ignored.
        setHeaderHeight(0);
        headerHint.setText(R.string.xlistview_header_hint_normal);
    }

    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(GONE);
        // Keeps the last-page hint if noMore came before this call.
        if (!noMore) {
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /** The last page has come: the footer says so and no longer loads. */
    public void noMore() {
        noMore = true;
        loading = false;
        footerProgress.setVisibility(GONE);
        footerHint.setText(R.string.xlistview_footer_hint_nomore);
    }

    /** Puts a text in the footer, e.g. that the list is empty. */
    public void setHint(String hint) {
        // Shows the footer even when loading more is disabled.
        footerContent.setVisibility(VISIBLE);
        footerHint.setText(hint);
    }

    private void startLoadMore() {
        // Any one of these flags makes the tap or the released pull do nothing, so onLoadMore
        // cannot run twice for one page or during a refresh.
        if (!pullLoadEnable || loading || noMore || refreshing) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(VISIBLE);
        footerHint.setText(R.string.loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return headerHint.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerHint.getLayoutParams();
        // Clamped at 0 so upward moves can shrink the header but never give it a negative height.
        lp.height = Math.max(0, height);
        headerHint.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a new gesture: sets the reference Y for dy and a fresh footer count.
                lastY = ev.getRawY();
                footerPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // No DOWN has been seen since the last release, so this move only sets the
                // reference and dy is 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only at the top; once open, it also shrinks on
                // upward moves. For example, 90 px down adds 50 px of header.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (dy / PULL_RATIO));
                    headerHint.setText(getHeaderHeight() >= pullDistance
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // The event is consumed without calling super, so the list does not scroll
                    // while the header moves.
                    return true;
                }
                // At the last row a finger moving up gives a negative dy, so subtracting it adds
                // the distance; the event still reaches super and scrolls the list.
                if (pullLoadEnable && !loading && !noMore && getLastVisiblePosition() >= getCount() - 1 && dy < 0) {
                    footerPull -= dy;
                    footerHint.setText(footerPull >= pullDistance
                            ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    // Let go past the threshold, the header stays at pullDistance showing the
                    // loading text until stopRefresh; let go short of it, the header closes.
                    if (getHeaderHeight() >= pullDistance) {
                        refreshing = true;
                        setHeaderHeight(pullDistance);
                        headerHint.setText(R.string.loading);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Goes through startLoadMore's guard, so a long pull still does nothing while
                // loading, after noMore or during a refresh.
                if (footerPull >= pullDistance) {
                    startLoadMore();
                }
                footerPull = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
