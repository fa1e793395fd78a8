/*
 * Lists an album's tracks page by page and starts playback of a tapped one. initData reads the
 * album id and loads page 1 through getChapterList, and the adapter's load-more listener calls it
 * again for later pages, with the shared page field holding the last requested page. A tap shows a
 * loading dialog, records the position, initializes the player if it is not connected and posts
 * message 2. handleMessage retries every 300 ms until the player connects, then gives it the
 * loaded list and opens BookPlayActivity.
 */
package com.gartenix.bjgh.fragment.book;

import android.app.Notification;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.activity.book.BookPlayActivity;
import com.gartenix.bjgh.adapter.book.BookChapterListAdapter;
import com.gartenix.bjgh.base.BaseFragment;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookChapterListFragment extends BaseFragment implements Handler.Callback {
    /**
     * Argument key for the album id, also used as the request parameter name sent to getTracks.
     */
    public static final String ALBUM_ID = "album_id";

    private RecyclerView mRecyclerChapter;
    /**
     * Last requested page: reset to 1 by a fresh load, increased by load-more, and restored if
     * that load fails.
     */
    private int page = 1;
    private BookChapterListAdapter mAdapter;
    private Handler mHandler;
    private String mId;
    private static final int noCrashNotifation = 10000;
    /**
     * Tapped list position, -1 until the first tap; handleMessage reads it once the player is
     * ready.
     */
    private int mSelectPosition = -1;

    /**
     * initData expects the bundle to hold ALBUM_ID.
     */
    public static BookChapterListFragment newInstance(Bundle bundle) {
        BookChapterListFragment fragment = new BookChapterListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View initViews() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_book_chapter_list, null);
        mRecyclerChapter = (RecyclerView) view.findViewById(R.id.recycler_chapter);
        mRecyclerChapter.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starts empty; getChapterList fills it with setNewData or addData.
        mAdapter = new BookChapterListAdapter(R.layout.item_book_chapter_list, null);
        mRecyclerChapter.setAdapter(mAdapter);
        // The fragment is the Handler's callback, so posted messages run in handleMessage on the
        // thread that created it.
        mHandler = new Handler(this);

        /**
         * 加载更多
         */
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getChapterList(true);
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mId = getArguments().getString(ALBUM_ID);
        // Without a network the first page is not requested and the no-network view is shown.
        if (NetworkUtils.checkNetwork(mActivity)) {
            getChapterList(false);
        } else {
            showNoNetwork();
        }

        /**
         * 音频列表点击事件
         */
        mRecyclerChapter.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                App.dialog.showLoadingDialog(mActivity, R.layout.loading);
                mSelectPosition = position;
                // The player is initialized, with a notification that opens BookPlayActivity, only
                // when it is not yet connected.
                if (XmPlayerManager.getInstance(mActivity) != null && !XmPlayerManager.getInstance(mActivity).isConnected()) {
                    Notification notification = XmNotificationCreater.getInstanse(mActivity).initNotification(mActivity, BookPlayActivity.class);
                    XmPlayerManager.getInstance(mActivity).init((int) System.currentTimeMillis(), notification);
                }
                // Posted instead of played at once because the player may still be connecting.
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 发送延迟消息 防止因页面执行太快播放器未加载完成
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // If not connected, the else branch reposts the message after 300 ms, so this
                // repeats until connection or until onDestroy removes it.
                if (XmPlayerManager.getInstance(mActivity) != null && XmPlayerManager.getInstance(mActivity).isConnected()) {
                    String id = String.valueOf(mAdapter.getItem(mSelectPosition).getDataId());
                    // The whole loaded list goes to the player, starting at the tapped index.
                    XmPlayerManager.getInstance(mActivity).setPlayList(mAdapter.getData(), mSelectPosition);
                    XmPlayerManager.getInstance(mActivity).getPlayList();
                    App.dialog.dismissLoadingDialog();
                    BookPlayActivity.intentTo(mActivity, mId, page, mSelectPosition, 0, id);
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 300);
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops a pending retry so it cannot open BookPlayActivity after the fragment is
            // destroyed.
            mHandler.removeMessages(2);
        }
        super.onDestroy();
        //取消网络请求
        OkGo.getInstance().cancelTag(this);
    }

    private void getChapterList(final boolean isLoadMore) {
        if (!isLoadMore) {
            // Only a fresh load shows the full-page loading state.
            showLoading();
        }
        // Kept so a failed load-more can restore the counter: page 3 becomes 4 for the request,
        // and an error sets it back to 3.
        final int lastPage = page;
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("count", Const.PAGE_SIZE + "");
        params.put(ALBUM_ID, mId);
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                if (!isLoadMore) {
                    List<Track> tracks = trackList.getTracks();
                    if (tracks != null && tracks.size() > 0) {
                        mAdapter.setNewData(tracks);
                        // A page shorter than PAGE_SIZE is taken as the last; an exactly full page
                        // keeps load-more on, and an empty next page then ends it.
                        if (tracks.size() < Const.PAGE_SIZE) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        showContent();
                    } else {
                        // An empty or null first page shows the empty view without touching the
                        // adapter's data.
                        showEmpty();
                    }
                } else {
                    List<Track> tracks = trackList.getTracks();
                    if (tracks != null && tracks.size() > 0) {
                        mAdapter.addData(tracks);
                        if (tracks.size() < Const.PAGE_SIZE) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed load-more keeps the listed items and marks the adapter's load-more as
                // failed; a failed first load shows the error view.
                if (isLoadMore) {
                    page = lastPage;
                    mAdapter.loadMoreFail();
                } else {
                    showError();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Releases CommonRequest when the view is torn down; onDestroy later cancels OkGo requests
        // tagged with this fragment.
        CommonRequest.release();
        super.onDestroyView();
    }
}
