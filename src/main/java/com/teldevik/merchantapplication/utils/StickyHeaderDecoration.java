/*
 * Works in two passes per layout. getItemOffsets leaves a gap the height of a header above each
 * section's first row, and onDrawOver paints headers into those gaps and over the top row. Both go
 * through getHeader, which creates, binds and measures one header for each header id and caches
 * it. onDrawOver also records where each header lands so that findHeaderViewUnder can hit-test
 * taps. Cached holders are never rebound, so call clearHeaderCache when header content changes.
 */
package com.teldevik.merchantapplication.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the section headers of a StickyHeaderAdapter: above the first row of each section, and
 * pinned to the top for the section of the top row until the next header pushes it up.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Header holders by header id, made once and reused until clearHeaderCache.
     */
    public Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();

    private final StickyHeaderAdapter mAdapter;
    private StickyHeaderHelper stickyHeaderHelper;

    /**
     * Where each header was drawn last, by header id, for findHeaderViewUnder.
     */
    private final Map<Long, Rect> mHeaderBounds = new HashMap<>();

    public interface StickyHeaderHelper {
        /**
         * Called each time getHeader creates a new header holder, which happens during layout or
         * drawing.
         */
        void onHeaderAdded();
    }

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    public void setStickyHeaderHelper(StickyHeaderHelper stickyHeaderHelper) {
        this.stickyHeaderHelper = stickyHeaderHelper;
    }

    public void clearHeaderCache() {
        mHeaderCache.clear();
        mHeaderBounds.clear();
    }

    /**
     * The header drawn at (x, y), or null.
     */
    public View findHeaderViewUnder(float x, float y) {
        for (Map.Entry<Long, Rect> entry : mHeaderBounds.entrySet()) {
            // Uses the bounds from the last onDrawOver; where a pinned header overlaps the next
            // one, whichever entry the HashMap yields first wins.
            if (entry.getValue().contains((int) x, (int) y) && mHeaderCache.containsKey(entry.getKey())) {
                return mHeaderCache.get(entry.getKey()).itemView;
            }
        }
        return null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int headerHeight = 0;
        // A header is created and measured here the first time its section is laid out, so its
        // height is known before any drawing.
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            headerHeight = getHeader(parent, position).itemView.getHeight();
        }
        // Only the top inset is set, which pushes a section's first row down by its header's
        // height; other rows get no gap.
        outRect.set(0, headerHeight, 0, 0);
    }

    private boolean hasHeader(int position) {
        // Compares with the previous row's id; for example, ids 5, 5, 7 give headers at positions
        // 0 and 2 only.
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(key);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            // Bound with the first position seen for this id; later rows of the same section reuse
            // that binding.
            mAdapter.onBindHeaderViewHolder(holder, position);
            // Measured and laid out by hand because the header is never added to the RecyclerView;
            // without this its size would read 0.
            measure(parent, holder.itemView);
            mHeaderCache.put(key, holder);
            if (stickyHeaderHelper != null) {
                stickyHeaderHelper.onHeaderAdded();
            }
        }
        return holder;
    }

    private void measure(RecyclerView parent, View header) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        // The width is exactly the list's width minus its side padding. The height is unbounded,
        // so the header takes the height it asks for, or wrap_content when it has no layout
        // params.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                header.getLayoutParams() == null ? ViewGroup.LayoutParams.MATCH_PARENT : header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                header.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : header.getLayoutParams().height);
        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Cleared every frame so that only headers drawn now can be hit.
        mHeaderBounds.clear();
        long previousHeaderId = -1;
        for (int layoutPos = 0; layoutPos < parent.getChildCount(); layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int adapterPos = parent.getChildAdapterPosition(child);
            if (adapterPos == RecyclerView.NO_POSITION) {
                continue;
            }
            long headerId = mAdapter.getHeaderId(adapterPos);
            // The top row always gets its section's header, even in the middle of a section, and
            // that is the sticky one. Lower rows get a header only when they start a section, and
            // a section already drawn is not drawn again.
            if (headerId == previousHeaderId || (layoutPos != 0 && !hasHeader(adapterPos))) {
                continue;
            }
            previousHeaderId = headerId;
            View header = getHeader(parent, adapterPos).itemView;
            int top = getHeaderTop(parent, child, header, adapterPos, layoutPos);
            canvas.save();
            // Draws at the row's left edge; save and restore keep the translation from affecting
            // later drawing.
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
            mHeaderBounds.put(headerId, new Rect(child.getLeft(), top, child.getLeft() + header.getWidth(),
                    top + header.getHeight()));
        }
    }

    /**
     * The top row's header sticks to the top, until the next section's header reaches it.
     */
    private int getHeaderTop(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
        int headerHeight = header.getHeight();
        // Normally the header sits right above its row's top, inside the gap that getItemOffsets
        // made.
        int top = (int) child.getY() - headerHeight;
        if (layoutPos == 0) {
            long currentId = mAdapter.getHeaderId(adapterPos);
            for (int i = 1; i < parent.getChildCount(); i++) {
                int nextPos = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (nextPos != RecyclerView.NO_POSITION && mAdapter.getHeaderId(nextPos) != currentId) {
                    // The next section's header sits one header height above its row, so the
                    // pinned header must end where that header begins. With a header height of 40
                    // and the next row at y 60, the offset is 60 - 80 = -20, so the pinned header
                    // spans -20 to 20 and meets the next header at 20.
                    int offset = (int) parent.getChildAt(i).getY() - (headerHeight + header.getHeight());
                    if (offset < 0) {
                        return offset;
                    }
                    // Only the first row of a different section matters; if it is far enough down,
                    // the pinned header is clamped below.
                    break;
                }
            }
            // When the top row's section began above the screen, its header's top would be
            // negative, so it is held at 0.
            top = Math.max(0, top);
        }
        return top;
    }
}
