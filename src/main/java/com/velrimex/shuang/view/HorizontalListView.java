/*
 * Lays out every row of a ListAdapter side by side in one horizontal strip that scrolls by drag or
 * fling. bindRows rebuilds all children whenever the adapter is set or reports a change. onLayout
 * places the children end to end and records mMaxScrollX. Dragging, the fling animation in
 * computeScroll and relayout all scroll through the clamped scrollTo. Touch events reach the
 * children first and then a GestureDetector, whose tap handler finds the tapped child and reports
 * it through performItemClick.
 */
package com.velrimex.shuang.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：adapter 的每一行从左到右排开，手指拖动/快速滑动来滚动，
 * 点击通过 setOnItemClickListener 回调。
 * 分类数量很少，所以一次创建全部行，不做回收。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private Scroller mScroller;
    private GestureDetector mGesture;
    /**
     * Largest allowed scroll offset, set in onLayout and read by scrollTo and fling; it is 0 until
     * the first layout, so scrollTo pins everything to the start before then.
     */
    private int mMaxScrollX;
    /**
     * Reused by every tap lookup, so a tap allocates no rectangle.
     */
    private final Rect mRect = new Rect();

    /**
     * A change and an invalidation both rebuild every row from the current adapter.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        // Removing the rows here keeps bindRows from handing the previous adapter's views back as
        // convertView.
        removeAllViewsInLayout();
        // Stops any running fling and returns to the start, so the new data shows from its first
        // row.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        bindRows();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept: there is no selected view, and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    // 按位置重新取每一行，旧的行作为 convertView 传回 adapter
    private void bindRows() {
        // Children are copied out before removal, so the view that held position i is offered to
        // getView for the same position; positions past the old count get null.
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // A row without params takes its own width and the strip's full height.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // With preventRequestLayout true, adding does not request layout, hence the explicit
            // requestLayout after the loop.
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get an unspecified width, so a WRAP_CONTENT row keeps its natural width however
        // narrow the strip is; heights follow the parent's spec minus vertical padding.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthSpec, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The strip's width comes from the parent's spec (the suggested minimum only when
        // unspecified), not from its content; its height is the tallest row plus padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Content that overhangs the view: three 100px rows with no padding in a 250px view end at
        // x = 300, giving 50; content narrower than the view gives 0.
        mMaxScrollX = Math.max(0, x + getPaddingRight() - (r - l));
        // 数据变少后可能已经超出范围
        scrollTo(getScrollX(), 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including View.scrollBy from dragging, is clamped to 0..mMaxScrollX, and
        // the vertical offset is forced to 0.
        super.scrollTo(Math.max(0, Math.min(x, mMaxScrollX)), 0);
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame jumps to the scroller's position and posts another
        // redraw to reach the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    // 手势检测器先看到所有事件，子控件照常收到事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The result is true if either the children or the detector consumed the event. Because
        // onDown answers true, the down event counts as handled and the rest of the gesture keeps
        // arriving here.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a drag starts, the parent may no longer intercept, so an enclosing scroller
            // does not take over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            // distanceX is the previous x minus the current x, so a finger moving left gives a
            // positive value and raises scrollX.
            scrollBy((int) distanceX, 0);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocity is negated because a leftward swipe (negative velocity) must raise
            // scrollX.
            mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Hit rects are in unscrolled content coordinates, so the scroll offset is added to
            // the tap's x; y needs no shift because scrollY stays 0.
            int x = (int) e.getX() + getScrollX();
            int y = (int) e.getY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(mRect);
                if (mRect.contains(x, y)) {
                    // The first child whose rect contains the point is reported with its index as
                    // position; a tap on padding or past the last row returns false.
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    };
}
