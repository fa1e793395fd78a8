/*
 * Shows a paged list of albums related to one track, whose id arrives in the "trackId" intent
 * extra. initView creates the adapter, and initEvents then attaches the back and load-more
 * listeners to it, so initView must run first. initData asks for page one when the network is up.
 * getRelateList is shared by the first load and by load-more, and both use the page field. A first
 * load replaces the list and switches between content, empty and error views, while load-more
 * appends and drives the adapter's load-more footer.
 */
package com.gartenix.bjgh.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.adapter.book.BookRecommendListAdapter;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.StatusBarUtil;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐
 */

public class BookRecommendListActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.list_recycler)
    RecyclerView mListRecycler;

    private BookRecommendListAdapter mAdapter;
    /**
     * Track id read from the intent. It is sent unchanged as "trackId" on every request, and is
     * null if the activity was started without that extra.
     */
    private String mId;
    /**
     * One-based number of the page most recently requested. It is advanced before a load-more
     * request and restored if that request fails.
     */
    private int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mId = getIntent().getStringExtra("trackId");
        // With no network, only the no-network view is shown and no request is made.
        if (NetworkUtils.checkNetwork(mContext)) {
            getRelateList(false);
        } else {
            showNoNetwork();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sizes the title_img placeholder to the status bar height before the immersive status bar
        // is enabled, so the title bar starts below the status bar area.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.title_img).getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(layoutParams);
        Eyes.setImmersiveStatusBar(this, true);

        mTitleBar.setTitleText(getString(R.string.related_suggestion_title));

        // The adapter starts with no data; the first successful load fills it through setNewData.
        mAdapter = new BookRecommendListAdapter(R.layout.item_book_relate_list, null);
        mListRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mListRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fires when the list is scrolled to its end while load-more is still open, and requests
        // the next page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getRelateList(true);
            }
        });
    }

    /**
     * Stores the id under "trackId", the same key initData reads back.
     */
    public static void intentTo(Activity activity, String id) {
        Intent intent = new Intent(activity, BookRecommendListActivity.class);
        intent.putExtra("trackId", id);
        activity.startActivity(intent);
    }

    private void getRelateList(final boolean isLoadMore) {
        // Keeps the current page so that a failed load-more can roll back. For example, on page 2
        // a load-more requests page 3; if it fails, page returns to 2 and the next attempt asks
        // for page 3 again.
        final int lastpage = page;
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        // Only the first load shows the full-screen loading view; load-more relies on the
        // adapter's footer.
        if (!isLoadMore) {
            showLoading();
        }

        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("count", "" + Const.PAGE_SIZE);
        map.put("trackId", mId);
        CommonRequest.getRelativeAlbumsUseTrackId(map, new IDataCallBack<RelativeAlbums>() {
            @Override
            public void onSuccess(RelativeAlbums relativeAlbums) {
                if (isLoadMore) {
                    List<Album> albumtList = relativeAlbums.getRelativeAlbumList();
                    if (null != albumtList && albumtList.size() > 0) {
                        mAdapter.addData(albumtList);
                        // A short page marks the end. If PAGE_SIZE were 20, a page of 7 albums
                        // calls loadMoreEnd. A full page of 20 keeps load-more open, and a
                        // following empty page ends it at the else branch.
                        if (albumtList.size() < Const.PAGE_SIZE) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // A first load replaces any earlier rows instead of appending, so a reload
                    // starts clean from page one.
                    List<Album> albumtList = relativeAlbums.getRelativeAlbumList();
                    if (null != albumtList && albumtList.size() > 0) {
                        mAdapter.setNewData(albumtList);
                        if (albumtList.size() < Const.PAGE_SIZE) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        showContent();
                    } else {
                        // An empty first page shows the empty view rather than an empty list.
                        showEmpty();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // The server's message is shown as a toast for both first-load and load-more
                // failures.
                ToastUtils.showShortToast(s);
                if (isLoadMore) {
                    page = lastpage;
                    mAdapter.loadMoreFail();
                } else {
                    showError();
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_recommend_list;
    }
}
