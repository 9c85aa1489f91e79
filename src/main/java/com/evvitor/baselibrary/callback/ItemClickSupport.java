/*
 * Adds item clicks to a RecyclerView without changing its adapter. One instance per RecyclerView
 * is kept in a static weak map, and a child-attach listener gives each newly attached item view
 * the shared click listener. A click is mapped back to its holder's adapter position and reported
 * unless that position is NO_POSITION. setOnItemClickListener also covers views already on screen,
 * and removeFrom removes both the attach listener and the click listeners of the current children.
 */
package com.evvitor.baselibrary.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * RecyclerView 子项点击：addTo(rv).setOnItemClickListener(...)
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    /**
     * Weak keys let a dropped RecyclerView be collected. Values are weak references because each
     * instance holds its RecyclerView strongly, so a strong value would keep its own key alive.
     * The RecyclerView keeps the instance reachable through the attach listener.
     */
    private static final Map<RecyclerView, WeakReference<ItemClickSupport>> SUPPORTS = new WeakHashMap<>();

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked at click time because views may have been wired while a listener was set
            // that is now null.
            if (mOnItemClickListener == null)
                return;
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Views attached before any listener is set are left alone; setOnItemClickListener
            // wires them later.
            if (mOnItemClickListener != null)
                view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        WeakReference<ItemClickSupport> ref = SUPPORTS.get(view);
        // A cleared weak reference counts as absent, so a new instance is created and stored.
        ItemClickSupport support = ref != null ? ref.get() : null;
        if (support == null) {
            support = new ItemClickSupport(view);
            SUPPORTS.put(view, new WeakReference<>(support));
        }
        return support;
    }

    public static ItemClickSupport removeFrom(RecyclerView view) {
        WeakReference<ItemClickSupport> ref = SUPPORTS.remove(view);
        ItemClickSupport support = ref != null ? ref.get() : null;
        if (support != null) {
            view.removeOnChildAttachStateChangeListener(support.mAttachListener);
            // Clears the click listeners of all current children, including any set by other code.
            for (int i = 0; i < view.getChildCount(); i++)
                view.getChildAt(i).setOnClickListener(null);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        // Passing null still installs the shared listener on visible children, which then does
        // nothing because of the null check in onClick.
        mOnItemClickListener = listener;
        // 已显示的子项也要设置
        for (int i = 0; i < mRecyclerView.getChildCount(); i++)
            mRecyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        return this;
    }
}
