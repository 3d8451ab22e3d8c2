/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry serves: a
 * RecyclerView with refresh and load-more callbacks and no indicator views (the progress styles
 * are kept only). onLoadMore fires when the list is scrolled down to its last item; onRefresh
 * fires from refresh(), the pull gesture's stand-in. Each stays off until refreshComplete() or
 * loadMoreComplete().
 */
package com.jcodecraeer.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class XRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    interface LoadingListener {
        fun onRefresh()

        fun onLoadMore()
    }

    private var pullRefreshEnabled = true
    private var loadingMoreEnabled = true
    private var refreshing = false
    private var loadingMore = false
    private var refreshProgressStyle = 0
    private var loadingMoreProgressStyle = 0
    private var loadingListener: LoadingListener? = null

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
    }

    fun setRefreshProgressStyle(style: Int) {
        refreshProgressStyle = style
    }

    fun setLoadingMoreProgressStyle(style: Int) {
        loadingMoreProgressStyle = style
    }

    fun setLoadingListener(listener: LoadingListener) {
        loadingListener = listener
    }

    /** What pulling the list down does. */
    fun refresh() {
        if (!pullRefreshEnabled || refreshing) return
        refreshing = true
        loadingListener?.onRefresh()
    }

    fun refreshComplete() {
        refreshing = false
    }

    fun loadMoreComplete() {
        loadingMore = false
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (dy > 0) loadMoreAtEnd()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) loadMoreAtEnd()
    }

    private fun loadMoreAtEnd() {
        val manager = layoutManager as? LinearLayoutManager ?: return
        val count = adapter?.itemCount ?: 0
        if (!loadingMoreEnabled || loadingMore || refreshing || count == 0) return
        if (manager.findLastVisibleItemPosition() < count - 1) return
        loadingMore = true
        loadingListener?.onLoadMore()
    }
}
