/*
 * Lists the user's play history and opens the play screen at the chosen entry's album and track
 * once the player is connected. initData loads the first page when the network is up; that first
 * load keeps only entries whose content type is 1. Tapping a row shows a loading dialog, stores
 * the entry's album and track ids in fields, starts the player if needed and posts message 2.
 * handleMessage re-posts that message every 300 ms until the player reports connected, then opens
 * the play screen for result. When that screen returns result 102 for request 101, the list is
 * reloaded from page one.
 */
package com.gartenix.bjgh.activity.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.adapter.book.BookHistoryListAdapter;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.StatusBarUtil;
import com.gartenix.bjgh.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistoryList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放记录
 */
public class PlayHistoryActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_history)
    RecyclerView mRecyclerHistory;

    private BookHistoryListAdapter mAdapter;
    private int page = 1;
    /**
     * Carries message 2, the player-connection poll; this activity is its callback.
     */
    private Handler mHandler;
    /**
     * albumId and historyTrackId are written on each tap and read later in handleMessage, so the
     * most recent tap decides which entry opens.
     */
    private String albumId;
    private String historyTrackId;

    @Override
    public void initView(Bundle savedInstanceState) {

        ViewGroup.LayoutParams layoutParams = findViewById(R.id.title_img).getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(layoutParams);
        Eyes.setImmersiveStatusBar(this, true);

        mTitleBar.setTitleText(getString(R.string.play_history_title));
        // Handler(Callback) binds to the looper of the thread calling initView, so handleMessage
        // runs on that thread.
        mHandler = new Handler(this);
        mAdapter = new BookHistoryListAdapter(R.layout.item_book_history_list, null);
        mRecyclerHistory.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerHistory.setAdapter(mAdapter);


    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayHistoryActivity.this.finish();
            }
        });

        mRecyclerHistory.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                App.dialog.showLoadingDialog(PlayHistoryActivity.this, R.layout.loading);
                albumId = String.valueOf(((BookHistoryListAdapter)adapter).getItem(position).getHistoryAlbum().getAlbumId());
                historyTrackId = String.valueOf(((BookHistoryListAdapter)adapter).getItem(position).getHistoryAlbum().getTrackId());
                // init is called only when the player is not yet connected. Because the code does
                // not wait for the connection here, it polls through the handler instead of
                // opening the play screen directly.
                if (XmPlayerManager.getInstance(PlayHistoryActivity.this)!=null && !XmPlayerManager.getInstance(PlayHistoryActivity.this).isConnected()) {
                    XmPlayerManager.getInstance(PlayHistoryActivity.this).init();
                }
                // Starts the poll at once; handleMessage then retries until the player is
                // connected.
                mHandler.sendEmptyMessage(2);
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without network no request is made and no state view is changed.
        if (NetworkUtils.checkNetwork(mContext)) {
            getHistoryList(false);
        }
    }

    private void getHistoryList(final boolean isLoadMore) {

        if (!isLoadMore) {
            showLoading();
        }
        final int lastpage = page;
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }

        // The request map is sent empty, so the page field is not passed to getPlayHistoryByUid.
        Map<String, String> map = new HashMap<>();
        CommonRequest.getPlayHistoryByUid(map, new IDataCallBack<PlayHistoryList>() {
            @Override
            public void onSuccess(PlayHistoryList historyList) {
                List<PlayHistory> alist = historyList.getPlayHistory();
                List<PlayHistory> mList = new ArrayList<>();
                // Keeps only entries with content type 1. For example, 5 returned entries of which
                // 3 have type 1 give 3 rows on a first load.
                for (int i = 0; i <alist.size() ; i++) {
                    if(1 == alist.get(i).getContentType()){
                        mList.add(alist.get(i));
                    }
                }
                // The load-more branch appends getPlayHistory() as returned, without the
                // content-type filter.
                if (isLoadMore) {
                    List<PlayHistory> albumtList = historyList.getPlayHistory();
                    if (null != albumtList && albumtList.size() > 0) {
                        mAdapter.addData(albumtList);
                        if (albumtList.size() < Const.PAGE_SIZE) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    if (null != mList && mList.size() > 0) {
                        mAdapter.setNewData(mList);
                        // End-of-list is judged on the filtered count, so 3 kept entries out of a
                        // full page still call loadMoreEnd.
                        if (mList.size() < Const.PAGE_SIZE) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        showContent();
                    } else {
                        showEmpty();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // No toast is shown here; a failed load-more restores the previous page number,
                // and a failed first load shows the error view.
                if (isLoadMore) {
                    page = lastpage;
                    mAdapter.loadMoreFail();
                } else {
                    showError();
                }
            }
        });
    }

    public static void intentTo(Activity activity) {
        activity.startActivity(new Intent(activity, PlayHistoryActivity.class));
    }

    public static void intentTo(Context context) {
        context.startActivity(new Intent(context, PlayHistoryActivity.class));
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops any pending message 2, so the poll cannot open the play screen after this
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Waits until the player is connected, then opens the play screen.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (XmPlayerManager.getInstance(PlayHistoryActivity.this)!=null &&XmPlayerManager.getInstance(PlayHistoryActivity.this).isConnected()){
                    App.dialog.dismissLoadingDialog();
                    BookPlayActivity.intentToForResult(PlayHistoryActivity.this, albumId, 1, 0,1,historyTrackId,101);
                }else{
                    // There is no retry limit; polling stops only once the player connects or
                    // onDestroy removes the message.
                    mHandler.sendEmptyMessageDelayed(2, 300);
                }
                break;

        }
        // Returning false lets the Handler also run its own handleMessage, which is empty for a
        // plain Handler.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the one used when the play screen is opened from handleMessage.
        if (requestCode == 101 && resultCode ==102){
            getHistoryList(false);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_play_history;
    }
}
