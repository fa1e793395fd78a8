/*
 * Plays the tracks of one audiobook album through the shared XmPlayerManager and shows the current
 * chapter, its cover, its intro and the related albums. On start, getCurrentTrackPage asks
 * CommonRequest for the page that holds the history track and fills the chapter adapter. Handler
 * message 2 then starts the player at mSelectChapterPos once the player service is connected,
 * retrying every 300 ms until it is. getChapterList keeps the loaded chapters as a window of pages
 * from topPage to page, and after each append or prepend it hands the grown adapter list back to
 * the player so that adapter and player indices stay aligned. The previous, next and back actions
 * first upload a listening record through uploadHistory and only then move playback or close the
 * screen, while the player and ad listeners keep the seek bar, times, cover and buttons in step
 * with playback.
 */
package com.gartenix.bjgh.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.adapter.book.BookPlayChapterListAdapter;
import com.gartenix.bjgh.adapter.book.BookRecommendListAdapter;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.TimeUtils;
import com.gartenix.bjgh.utils.ToolUtil;
import com.gartenix.bjgh.utils.fresco.FrescoUtils;
import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.LogUtils;
import com.gartenix.bjgh.utils.util.StatusBarUtil;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.gartenix.bjgh.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 听书播放页
 */
public class BookPlayActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.img_book_cover)
    SimpleDraweeView mImgBookCover;
    @BindView(R.id.pre_sound)
    ImageButton mBtnPreSound;
    @BindView(R.id.play_or_pause)
    ImageButton mBtnPlayOrPause;
    @BindView(R.id.next_sound)
    ImageButton mBtnNextSound;
    @BindView(R.id.tv_track_name)
    TextView mTvTrackName;
    @BindView(R.id.iv_chapter_show)
    ImageView mImgChapterShow;
    /**
     * Its data list is the list given to the player, so an adapter position and the player's
     * current index refer to the same track.
     */
    private BookPlayChapterListAdapter mAdapter;
    private String mAlbumId;
    /**
     * The process-wide instance from XmPlayerManager.getInstance. initData adds this screen's
     * listeners and onDestroy removes them.
     */
    private XmPlayerManager mPlayerManager;
    /**
     * Filled from getLastPlayTracks and zero until that reply arrives. While it is zero, playIndex
     * treats next as unavailable and onSoundPlayComplete does not page forward.
     */
    private int mTotalCount;//总集数
    /**
     * Number of the last chapter page in the adapter, taken first from the "page" extra and moved
     * by getChapterList.
     */
    private int page = 1;
    private int topPage = 1;//已加载的第一页
    /**
     * True while a prepend (top) request is in flight, so scroll events and the previous button
     * cannot start a second one.
     */
    private boolean mTopLoading;
    private LinearLayoutManager mLinearLayoutManager;
    @BindView(R.id.recycler_chapter)
    RecyclerView mRecyclerChapter;
    @BindView(R.id.ll_chapter)
    RelativeLayout mLlChapter;
    @BindView(R.id.recycler_related)
    RecyclerView mRecyclerRelated;
    private BookRecommendListAdapter mRecommendAdapter;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    /**
     * Set when each sound is prepared and sent as play_begin_at by uploadHistory.
     */
    private long playBeginAt;
    private Animatable mLoadingAnimation;
    @BindView(R.id.tv_introduction)
    TextView mTvIntroduction;
    @BindView(R.id.ll_related)
    LinearLayout mLlRelated;
    @BindView(R.id.tv_recommend_more)
    TextView mTvRecommendMore;
    /**
     * Set once the history track has been found in the loaded data. Until then, in mode 1, each
     * full page triggers the next page load.
     */
    private boolean mIsFind;
    /**
     * Value 1 turns on top paging, the history-track search and result 102 on close. Value 0
     * reuses the player's existing play list and plays as soon as the page query returns.
     */
    private int mIsFrom;
    /**
     * Adapter index that message 2 passes to playList and that the chapter panel scrolls to. It
     * follows the player index on every sound switch.
     */
    private int mSelectChapterPos;
    private Handler mHandler;
    /**
     * Compared with String.valueOf(getDataId()) of loaded tracks by calling equals on this value,
     * so it must be non-null whenever mode 1 searches.
     */
    private String mHistoryTrackId;
    /**
     * False while the user drags the seek bar, so onPlayProgress does not move the thumb under the
     * finger.
     */
    private boolean mUpdateProgress = true;

    /**
     * Reads the launch extras ("position" defaults to 0, "page" to 1), wires the player and both
     * lists, shows what the player already holds outside mode 1, then starts the network load.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mAlbumId = getIntent().getStringExtra("albumId");
        mSelectChapterPos = getIntent().getIntExtra("position", 0);
        page = getIntent().getIntExtra("page", 1);
        mIsFrom = getIntent().getIntExtra("isFrom", 0);
        mHistoryTrackId = getIntent().getStringExtra("historyTrackId");
        mHandler = new Handler(this);
        mPlayerManager = XmPlayerManager.getInstance(this);
        // Both connect listeners set list-loop play mode and then detach themselves, so the mode
        // is applied on the first connection and not by these listeners again.
        mPlayerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {

            @Override
            public void onConnected() {
                mPlayerManager.removeOnConnectedListerner(this);
                mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
            }
        });
        mPlayerManager.setOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
                mPlayerManager.setOnConnectedListerner(null);
            }
        });
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        mPlayerManager.addAdsStatusListener(mAdsListener);
        mRecommendAdapter = new BookRecommendListAdapter(R.layout.item_book_relate_list, null);
        mRecyclerRelated.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerRelated.setAdapter(mRecommendAdapter);
        mRecyclerRelated.setNestedScrollingEnabled(false);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerChapter.setLayoutManager(mLinearLayoutManager);
        mAdapter = new BookPlayChapterListAdapter(mPlayerManager, R.layout.item_book_play_chapter_list, null);
        mRecyclerChapter.setAdapter(mAdapter);
        // Bottom end of the window: load-more asks for the page after page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getChapterList(true, false, false, false);
            }
        });
        // In mode 1, reaching row 0 asks for the page before topPage. getChapterList returns at
        // once when topPage is 1 or a prepend is already running, so repeated scroll callbacks do
        // not stack requests.
        mRecyclerChapter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0 && mIsFrom == 1) {
                    getChapterList(false, true, false, false);
                }
            }
        });
        // Outside mode 1, if the player already has a play list, that list becomes the chapter
        // list, and the title, cover and intro come from the item at mSelectChapterPos before any
        // reply arrives.
        if (mIsFrom != 1 && mPlayerManager != null && mPlayerManager.getPlayList() != null
                && mPlayerManager.getPlayList().size() > 0) {
            mAdapter.setNewData(mPlayerManager.getPlayList());
            if (!TextUtils.isEmpty(((Track) mPlayerManager.getPlayList().get(mSelectChapterPos)).getTrackTitle())) {
                mTvTrackName.setText(((Track) mPlayerManager.getPlayList().get(mSelectChapterPos)).getTrackTitle());
            }
            FrescoUtils.toSmallImage(mImgBookCover, ((Track) mPlayerManager.getPlayList().get(mSelectChapterPos)).getCoverUrlLarge()
                    , mContext.getResources().getDimensionPixelSize(R.dimen.x358), mContext.getResources().getDimensionPixelSize(R.dimen.x358));
            if (!TextUtils.isEmpty(((Track) mPlayerManager.getPlayList().get(mSelectChapterPos)).getTrackIntro())) {
                mTvIntroduction.setText(((Track) mPlayerManager.getPlayList().get(mSelectChapterPos)).getTrackIntro());
            }
        }
        // With a network, show the spinner and query the history page; without one, show the
        // no-network state and request nothing.
        if (NetworkUtils.checkNetwork(mContext)) {
            //加载中
            showLoading();
            // A res-scheme URI whose path is the resource id lets Fresco load the animated mipmap.
            // The animatable is also started explicitly if auto play has not started it yet.
            Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.mipmap.loading))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            ((SimpleDraweeView) findViewById(R.id.loading_gif)).setController(controller);
            mLoadingAnimation = ((SimpleDraweeView) findViewById(R.id.loading_gif)).getController().getAnimatable();
            if (null != mLoadingAnimation && !mLoadingAnimation.isRunning()) {
                mLoadingAnimation.start();
            }
            getCurrentTrackPage();
        } else {
            showNoNetwork();
        }
    }

    /**
     * Playback pauses whenever this screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerManager != null && mPlayerManager.isPlaying()) {
            mPlayerManager.pause();
        }
    }

    /**
     * Sizes the title placeholder image to the status-bar height for the immersive bar. It starts
     * with next, play/pause and the seek bar disabled and the times hidden; message 2 enables them
     * after playList.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.title_img).getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(layoutParams);
        Eyes.setImmersiveStatusBar(this, true);
        mTitleBar.setTitleText(getString(R.string.book_play_title));
        mBtnPreSound.setEnabled(true);
        mBtnNextSound.setEnabled(false);
        mBtnPlayOrPause.setEnabled(false);
        mSeekBar.setEnabled(false);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mTvCurrentTime.setVisibility(View.GONE);
        mTvTotalTime.setVisibility(View.GONE);
        mTvCurrentTime.setText("");
        mTvTotalTime.setText("");
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        // The title-bar back action goes through uploadHistory(0), like the back key, so a record
        // is sent before finish.
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadHistory(0);
            }
        });
        // Hands the whole adapter list and the tapped index to the player, which keeps player
        // indices equal to adapter positions, then hides the chapter panel.
        mRecyclerChapter.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookPlayChapterListAdapter mAdapter = (BookPlayChapterListAdapter) adapter;
                Track track = (Track) mAdapter.getData().get(position);
                mPlayerManager.playList(mAdapter.getData(), position);
                mLlChapter.setVisibility(View.GONE);
            }
        });
        mRecyclerRelated.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Album album = ((BookRecommendListAdapter) adapter).getItem(position);
                BookDetailActivity.intentTo(BookPlayActivity.this, album);
            }
        });
        // Dragging stops progress updates. On release the thumb is sent as a fraction of the
        // track, e.g. progress 40 of max 100 seeks to 0.4.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUpdateProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayerManager.seekToByPercent((float) seekBar.getProgress() / seekBar.getMax());
                mUpdateProgress = true;
            }
        });
    }

    /**
     * 获取篇章列表
     *
     * @param isLoadMore
     * @param isTopMore
     */
    private void getChapterList(final boolean isLoadMore, final boolean isTopMore, final boolean isNext, final boolean isPre) {
        // isLoadMore appends page+1, isTopMore prepends topPage-1, and neither set reloads from
        // page 1. isNext and isPre mark requests made for the next and previous buttons. Passing
        // both paging flags as true is rejected with a toast.
        if (isLoadMore && isLoadMore == isTopMore) {
            ToastUtils.showShortToast("不能为相同值");
            return;
        }
        // page is the last page loaded and topPage the first. The counter moves before the
        // request is sent; onError puts both back, so a failed page is requested again on the
        // next try instead of being skipped.
        final int lastPage = page, lastTopPage = topPage;
        if (isLoadMore) {
            page++;
        } else if (isTopMore) {
            // Page 1 is already the first page of the album, so there is nothing to prepend and no
            // request is made.
            if (topPage <= 1) {
                return;
            }
            // A prepend is already running, so this one is dropped, but a previous-button press
            // gets its button back.
            if (mTopLoading) {
                if (isPre) {
                    mBtnPreSound.setEnabled(true);
                }
                return;
            }
            mTopLoading = true;
            topPage--;
        } else {
            // A full reload restarts the window at page 1.
            page = 1;
            topPage = 1;
        }
        Map<String, String> map = new HashMap<>();
        // Top loads ask for the new topPage and the others ask for page. For example, with pages 3
        // to 5 loaded, top-more asks for page 2 and load-more asks for page 6.
        int requestPage = isTopMore ? topPage : page;
        // A page number of zero is left out of the request.
        if (requestPage != 0) {
            map.put("page", requestPage + "");
        }
        map.put("count", Const.PAGE_SIZE + "");
        map.put("album_id", mAlbumId);
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(final TrackList trackList) {
                // Runs before the reply is handled, so the top-paging flag clears and the calling
                // button comes back even when the page turns out empty.
                pageRequestEnded(isTopMore, isNext, isPre);
                final List<Track> tracks = trackList.getTracks();
                if (isLoadMore) {
                    if (tracks != null && tracks.size() > 0) {
                        mAdapter.addData(tracks);
                        // The grown list is handed back with the same current index, since
                        // appended tracks come after the playing one.
                        mPlayerManager.setPlayList(mAdapter.getData(), mPlayerManager.getCurrentIndex());
                        if (isNext) {
                            // For a next-button or completion request, playNext moves from the old
                            // last track onto the first appended track.
                            mPlayerManager.playNext();
                        }
                        if (!mIsFind && mIsFrom == 1) {
                            // Only the page just appended, the last tracks.size() items, is
                            // searched for the history track.
                            for (int i = mAdapter.getData().size() - tracks.size(); i < mAdapter.getData().size(); i++) {
                                // A match records its adapter index and posts message 2, which
                                // plays from it.
                                if (mHistoryTrackId.equals(String.valueOf(mAdapter.getData().get(i).getDataId()))) {
                                    mSelectChapterPos = i;
                                    mIsFind = true;
                                    mHandler.sendEmptyMessage(2);
                                    break;
                                }
                            }
                        }
                        // A page shorter than Const.PAGE_SIZE is the album's last, so load-more is
                        // closed. A full page keeps it open and, in mode 1, until the history
                        // track is found, fetches the next page right away, chaining requests page
                        // by page.
                        if (tracks.size() < Const.PAGE_SIZE) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                            if (!mIsFind && mIsFrom == 1) {
                                getChapterList(true, false, false, false);
                            }
                        }
                    } else {
                        // An empty appended page also ends load-more.
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    if (isTopMore) {
                        if (tracks != null && tracks.size() > 0) {
                            mAdapter.addData(0, tracks);
                            // The prepended page moves the playing track down by its size.
                            mPlayerManager.setPlayList(mAdapter.getData(), mPlayerManager.getCurrentIndex() + tracks.size());
                            // For the previous button, play jumps to the last prepended track,
                            // which sits just before the old first one; with 20 prepended tracks,
                            // play starts at index 19.
                            if (isPre) {
                                mPlayerManager.playList(mAdapter.getData(), tracks.size() - 1);
                            }
                        }
                    } else {
                        if (tracks != null && tracks.size() > 0) {
                            // A full reload replaces the list instead of adding to it.
                            mAdapter.setNewData(tracks);
                            if (!mIsFind && mIsFrom == 1) {
                                for (int i = (page - 1) * Const.PAGE_SIZE; i < (page - 1) * Const.PAGE_SIZE + tracks.size(); i++) {
                                    if (mHistoryTrackId.equals(String.valueOf(mAdapter.getData().get(i).getDataId()))) {
                                        mSelectChapterPos = i;
                                        mIsFind = true;
                                        mHandler.sendEmptyMessage(2);
                                        break;
                                    }
                                }
                            }
                            if (tracks.size() < Const.PAGE_SIZE) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                                if (!mIsFind && mIsFrom == 1) {
                                    getChapterList(true, false, false, false);
                                }
                            }
                        } else {
                            // An empty first page shows the empty state.
                            showEmpty();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                pageRequestEnded(isTopMore, isNext, isPre);
                // A failed paging request restores both counters and marks load-more as failed so
                // it can be retried. A failed full load shows the error state.
                if (isLoadMore || isTopMore) {
                    page = lastPage;
                    topPage = lastTopPage;
                    mAdapter.loadMoreFail();
                } else {
                    showError();
                }
            }
        });
    }

    /**
     * A chapter page request has ended: top paging may start again and the button that asked for
     * it is enabled.
     */
    private void pageRequestEnded(boolean isTopMore, boolean isNext, boolean isPre) {
        if (isTopMore) {
            mTopLoading = false;
        }
        if (isNext) {
            mBtnNextSound.setEnabled(true);
        }
        if (isPre) {
            mBtnPreSound.setEnabled(true);
        }
    }

    /**
     * 当前播放在整张专辑中的位置
     */
    private int albumPosition() {
        // Zero-based index within the whole album: with a page size of 20, topPage 3 and current
        // index 5 give 40 + 5 = 45.
        return (topPage - 1) * Const.PAGE_SIZE + mPlayerManager.getCurrentIndex();
    }

    /**
     * 获取当前播放的页码
     */
    private void getCurrentTrackPage() {
        // Asks for the page of mAlbumId that contains mHistoryTrackId, with Const.PAGE_SIZE tracks
        // per page. The reply carries that page's number, its tracks and the album's total count.
        Map<String, String> params = new HashMap<String, String>();
        params.put("album_id", mAlbumId);
        params.put("track_id", mHistoryTrackId);
        params.put("count", Const.PAGE_SIZE + "");
        CommonRequest.getLastPlayTracks(params, new IDataCallBack<LastPlayTrackList>() {
            @Override
            public void onSuccess(@Nullable LastPlayTrackList list) {
                showContent();
                // The server reports which page holds the history track. Opened from the history
                // (mIsFrom 1), only that page is loaded and later paging counts from it; from the
                // player (mIsFrom 0), the list already holds pages 1 to page.
                if (mIsFrom == 1) {
                    page = topPage = list.getPageid();
                }
                // Stored in both modes, because playIndex and onSoundPlayComplete compare
                // albumPosition against it.
                mTotalCount = list.getTotalCount();
                // Mode 0 already has its list from initData, so playback starts at once through
                // message 2.
                if (mIsFrom == 0) {
                    mHandler.sendEmptyMessage(2);
                }
                if (mIsFrom == 1) {
                    List<Track> tracks = list.getTracks();
                    // Mode 1 shows the returned page and searches it for the history track. An
                    // empty page falls back to a full reload from page 1.
                    if (tracks != null && tracks.size() > 0) {
                        mAdapter.setNewData(tracks);
                        if (!mIsFind && mIsFrom == 1) {
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (mHistoryTrackId.equals(String.valueOf(mAdapter.getData().get(i).getDataId()))) {
                                    mSelectChapterPos = i;
                                    mIsFind = true;
                                    mHandler.sendEmptyMessage(2);
                                    break;
                                }
                            }
                        }
                    } else {
                        getChapterList(false, false, false, false);
                    }
                }
            }

            @Override
            public void onError(int i, String message) {
                // On error the content is shown anyway, and message 2 runs after 300 ms, playing
                // whatever the adapter holds or toasting that there is no data.
                showContent();
                mHandler.sendEmptyMessageDelayed(2, 300);
            }
        });
    }

    /**
     * 页面跳转
     *
     * @param activity
     * @param albumId
     * @param chapterId
     * @param isFrom
     * @param historyTrackId
     */
    public static void intentTo(Activity activity, String albumId, int page, int chapterId, int isFrom, String historyTrackId) {
        // The chapterId argument travels as the "position" extra and becomes mSelectChapterPos.
        Intent intent = new Intent(activity, BookPlayActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("position", chapterId);
        intent.putExtra("page", page);
        intent.putExtra("isFrom", isFrom);
        intent.putExtra("historyTrackId", historyTrackId);
        activity.startActivity(intent);
    }

    /**
     * Same extras as intentTo, but started for a result; in mode 1 the screen finishes with result
     * code 102.
     */
    public static void intentToForResult(Activity activity, String albumId, int page, int chapterId, int isFrom, String historyTrackId, int requestCode) {
        Intent intent = new Intent(activity, BookPlayActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("position", chapterId);
        intent.putExtra("page", page);
        intent.putExtra("isFrom", isFrom);
        intent.putExtra("historyTrackId", historyTrackId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant, so the result is delivered to the fragment rather than to its activity.
     */
    public static void intentToForResult(Fragment fragment, String albumId, int page, int chapterId, int isFrom, String historyTrackId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BookPlayActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("position", chapterId);
        intent.putExtra("page", page);
        intent.putExtra("isFrom", isFrom);
        intent.putExtra("historyTrackId", historyTrackId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_play;
    }

    @OnClick({R.id.iv_chapter_show, R.id.pre_sound, R.id.play_or_pause, R.id.next_sound, R.id.ll_chapter, R.id.tv_recommend_more})
    public void onClick(View v) {
        switch (v.getId()) {
            // Previous and next disable their own button and upload the record first. The button
            // is re-enabled later by playIndex, pageRequestEnded or a sound switch.
            case R.id.pre_sound:
                mBtnPreSound.setEnabled(false);
                uploadHistory(1);
                break;
            case R.id.next_sound:
                mBtnNextSound.setEnabled(false);
                uploadHistory(2);
                break;
            case R.id.play_or_pause:
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                } else {
                    mPlayerManager.play();
                }
                break;
            case R.id.iv_chapter_show:
                if (mLlChapter.getVisibility() == View.VISIBLE) {
                    mLlChapter.setVisibility(View.GONE);
                } else {
                    // scrollToPositionWithOffset with offset 0 puts the selected chapter at the
                    // top of the panel, not just somewhere in view. An index of -1 skips the
                    // scroll.
                    if (mSelectChapterPos != -1) {
                        mRecyclerChapter.scrollToPosition(mSelectChapterPos);
                        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerChapter.getLayoutManager();
                        manager.scrollToPositionWithOffset(mSelectChapterPos, 0);
                    }
                    mLlChapter.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_chapter:
                mLlChapter.setVisibility(View.GONE);
                break;
            case R.id.tv_recommend_more:
                // Opens the full related list for the playing sound's id; nothing happens when no
                // sound is current.
                if (mPlayerManager.getCurrSound() != null) {
                    BookRecommendListActivity.intentTo(this, String.valueOf(mPlayerManager.getCurrSound().getDataId()));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is shared and outlives this screen, so its listeners must come off here. A
        // pending message 2 is dropped so playList cannot run after destroy.
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
            mPlayerManager.removeAdsStatusListener(mAdsListener);
        }
        if (null != mHandler) {
            mHandler.removeMessages(2);
        }
        // The player and request singletons stay for the book screens still open; the categories
        // screen, the first of them, releases them.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, not a key repeat, is consumed and goes through uploadHistory(0).
        // The screen finishes only in the upload callback.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            uploadHistory(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message 2 starts playback. With no data it toasts; with data but no connected player it
     * posts itself again after 300 ms until the service is connected. It returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 2:
                if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() <= 0) {
                    App.dialog.dismissLoadingDialog();
                    ToastUtils.showShortToast(getString(R.string.play_video_no_data));
                } else {
                    if (mPlayerManager != null && mPlayerManager.isConnected()) {
                        App.dialog.dismissLoadingDialog();
                        mPlayerManager.playList(mAdapter.getData(), mSelectChapterPos);
                        // Controls disabled in initView, or by an ad or buffering, are enabled
                        // once the play list is handed over.
                        mBtnPreSound.setEnabled(true);
                        mBtnNextSound.setEnabled(true);
                        mBtnPlayOrPause.setEnabled(true);
                        mSeekBar.setEnabled(true);
                        Log.i("onStartPlayAds", "playList");
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 上传听歌记录
     *
     * @param type
     */
    private void uploadHistory(final int type) {
        // The loading dialog stays up until the upload callback. Success and error both dismiss it
        // and run playIndex(type): 0 closes, 1 goes to the previous track, 2 to the next, so
        // navigation happens whatever the upload result.
        App.dialog.showLoadingDialog(this, R.layout.loading);
        String breakSecond = "";
        String trackId = "";
        PlayableModel model = mPlayerManager.getCurrSound();
        if (model != null) {
            if (model instanceof Track) {
                Track track = (Track) model;
                // The seconds come from the seek-bar percentage times duration over 100 in integer
                // math; progress 30 of a 600-second track gives 180. For non-Track sounds the
                // track id and seconds are sent empty.
                int progress = mSeekBar.getProgress();
                breakSecond = String.valueOf(progress * track.getDuration() / 100);
                trackId = String.valueOf(model.getDataId());
            } else if (model instanceof Schedule) {

            } else if (model instanceof Radio) {

            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("content_type", "1");
        params.put("album_id", mAlbumId);
        params.put("track_id", trackId);
        params.put("play_begin_at", String.valueOf(playBeginAt));
        params.put("play_end_at", String.valueOf(TimeUtils.getCurrentTimeInLong()));
        params.put("break_second", breakSecond);
        CommonRequest.uploadHistory(params, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(@Nullable PostResponse object) {
                App.dialog.dismissLoadingDialog();
                playIndex(type);
            }

            @Override
            public void onError(final int code, final String message) {
                App.dialog.dismissLoadingDialog();
                playIndex(type);
            }
        });
    }

    /**
     * The first page of the albums related to the playing track, as BookRecommendListActivity
     * ("更多") asks for them, shown under the player.
     */
    private void getRelatedAlbums(long trackId) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("count", Const.PAGE_SIZE + "");
        map.put("trackId", String.valueOf(trackId));
        // An error leaves the previous related list in place; success replaces it on each prepared
        // sound.
        CommonRequest.getRelativeAlbumsUseTrackId(map, new IDataCallBack<RelativeAlbums>() {
            @Override
            public void onSuccess(RelativeAlbums relativeAlbums) {
                mRecommendAdapter.setNewData(relativeAlbums.getRelativeAlbumList());
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * 播放上一首或下一首
     *
     * @param type
     */
    private void playIndex(int type) {
        // Previous: at the album's first track it toasts. In mode 1 at loaded index 0 with earlier
        // pages, it prepends with isPre, which then plays the last prepended track. Otherwise
        // playPre. The button stays disabled while the prepend runs, and when the player is
        // absent, disconnected or empty.
        if (type == 1) {
            if (mPlayerManager != null && mPlayerManager.isConnected()) {
                if (mPlayerManager.getPlayList() != null && mPlayerManager.getPlayList().size() > 0) {
                    if ((mIsFrom == 0 && mPlayerManager.getCurrentIndex() == 0) || (mIsFrom == 1 && mPlayerManager.getCurrentIndex() == 0 && topPage == 1)) {
                        ToastUtils.showShortToast(R.string.ximalaya_play_first);
                        mBtnPreSound.setEnabled(true);
                    } else if (mIsFrom == 1 && mPlayerManager.getCurrentIndex() == 0) {
                        getChapterList(false, true, false, true);
                    } else {
                        mPlayerManager.playPre();
                        mBtnPreSound.setEnabled(true);
                    }
                } else {
                    mBtnPreSound.setEnabled(false);
                }
            } else {
                mBtnPreSound.setEnabled(false);
            }
        } else if (type == 2) {
            if (mPlayerManager != null && mPlayerManager.isConnected()) {
                // Next needs a known, non-zero total count as well as a connected player with a
                // list.
                if (mPlayerManager.getPlayList() != null && mPlayerManager.getPlayList().size() > 0 && mTotalCount > 0) {
                    // mTotalCount - 1 is the last track of the whole album, so nothing further can
                    // be played. The loaded list starts at topPage, which gives the album
                    // position of a loaded index.
                    if (albumPosition() == mTotalCount - 1) {
                        ToastUtils.showShortToast(R.string.ximalaya_play_end);
                        mBtnNextSound.setEnabled(true);
                    } else if (mPlayerManager.getCurrentIndex() == mAdapter.getData().size() - 1 && mAdapter.getData().size() != mTotalCount) {
                        getChapterList(true, false, true, false);
                    } else {
                        mPlayerManager.playNext();
                        mBtnNextSound.setEnabled(true);
                    }
                } else {
                    mBtnNextSound.setEnabled(false);
                }
            } else {
                mBtnNextSound.setEnabled(false);
            }
        } else if (type == 0) {
            // Close: mode 1 reports result 102 to the opener before finish.
            if (mIsFrom == 1) {
                setResult(102, new Intent());
            }
            finish();
        }
    }

    /**
     * 广告
     */
    private IXmAdsStatusListener mAdsListener = new IXmAdsStatusListener() {
        // While ad info loads, the seek bar and times are reset and disabled and the play icon is
        // shown.
        @Override
        public void onStartGetAdsInfo() {//开始请求广告数据
            mSeekBar.setEnabled(false);
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mTvCurrentTime.setVisibility(View.GONE);
            mTvTotalTime.setVisibility(View.GONE);
            mTvCurrentTime.setText("");
            mTvTotalTime.setText("");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {//返回获取到的广告列表

        }

        @Override
        public void onAdsStartBuffering() {//广告cache开始

        }

        @Override
        public void onAdsStopBuffering() {//广告cache结束

        }

        @Override
        public void onStartPlayAds(Advertis advertis, int i) {//广告开始播放

        }

        @Override
        public void onCompletePlayAds() {//广告播放完毕
            Log.i("onCompletePlayAds", "onCompletePlayAds");
            // Once an ad ends, play/pause and the seek bar are enabled again.
            mBtnPlayOrPause.setEnabled(true);
            mSeekBar.setEnabled(true);
            mPlayerManager.getCurrSound();
        }

        @Override
        public void onError(int what, int extra) {
            Log.i("onError", "onError what" + ":" + what + ", extra:" + extra);
        }
    };

    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        //声音准备就绪
        @Override
        public void onSoundPrepared() {
            // Stamps the start time for the next history upload, redraws the chapter rows (their
            // adapter holds the player), and loads albums related to the new sound.
            Log.i("onStartPlayAds", "onSoundPrepared");
            playBeginAt = TimeUtils.getCurrentTimeInLong();
            mSeekBar.setEnabled(true);
            mTvCurrentTime.setVisibility(View.VISIBLE);
            mTvTotalTime.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            getRelatedAlbums(mPlayerManager.getCurrSound().getDataId());
        }

        //开始播放
        @Override
        public void onPlayStart() {
            LogUtils.e("onPlayStart");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_pause);
        }

        //暂停播放
        @Override
        public void onPlayPause() {
            Log.i("onStartPlayAds", "onPlayPause");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
        }

        //停止播放
        @Override
        public void onPlayStop() {
            LogUtils.e("onPlayStop");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
        }

        //声音播放完毕
        @Override
        public void onSoundPlayComplete() {
            // A finished track pauses the player. If it was the last loaded track but not the
            // album's last, the next page is appended with isNext so playNext carries on; at the
            // album's end nothing more happens.
            Log.i("onStartPlayAds", "onSoundPlayComplete");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
            XmPlayerManager.getInstance(mContext).pause();
            if (mPlayerManager != null && mPlayerManager.isConnected() && mPlayerManager.getPlayList() != null
                    && mPlayerManager.getPlayList().size() > 0 && mTotalCount > 0) {
                if (albumPosition() == mTotalCount - 1) {

                } else if (mPlayerManager.getCurrentIndex() == mAdapter.getData().size() - 1 && mAdapter.getData().size() != mTotalCount) {
                    getChapterList(true, false, true, false);
                }
            }
        }

        //播放出错
        @Override
        public boolean onError(XmPlayerException e) {
            Log.i("onStartPlayAds", "onError " + e.getMessage());
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
            return false;
        }

        //缓冲进度
        @Override
        public void onBufferProgress(int percent) {
            // Buffer percent uses the same 0–100 scale as the seek bar.
            mSeekBar.setSecondaryProgress(percent);
        }

        //缓冲开始
        @Override
        public void onBufferingStart() {
            // The bar and times are reset while buffering and come back on buffering stop or the
            // next progress update.
            mSeekBar.setEnabled(false);
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mTvCurrentTime.setVisibility(View.GONE);
            mTvTotalTime.setVisibility(View.GONE);
            mTvCurrentTime.setText("");
            mTvTotalTime.setText("");
        }

        //缓冲结束
        @Override
        public void onBufferingStop() {
            mSeekBar.setEnabled(true);
        }

        //播放进度更新
        @Override
        public void onPlayProgress(int currentPosition, int duration) {
            // The title chosen here by sound type is not used further in this method.
            PlayableModel playableModel = mPlayerManager.getCurrSound();
            if (playableModel != null) {
                String title = "";
                if (playableModel instanceof Track) {
                    title = ((Track) playableModel).getTrackTitle();
                } else if (playableModel instanceof Schedule) {
                    title = ((Schedule) playableModel).getRelatedProgram().getProgramName();
                } else if (playableModel instanceof Radio) {
                    title = ((Radio) playableModel).getRadioName();
                }
            }
            mTvCurrentTime.setVisibility(View.VISIBLE);
            mTvTotalTime.setVisibility(View.VISIBLE);
            mTvCurrentTime.setText(ToolUtil.formatTime(currentPosition));
            mTvTotalTime.setText(ToolUtil.formatTime(duration));
            // Progress becomes a percentage: 90000 of 360000 ms gives 25. It is skipped while
            // dragging, and when the duration is 0, to avoid dividing by it.
            if (mUpdateProgress && duration != 0) {
                mSeekBar.setProgress((int) ((float) (100 * currentPosition) / duration));
            }
        }

        //切歌
        @Override
        public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
            Log.i("onSoundSwitch", "onSoundSwitch index:" + newModel);
            String trackTitle = null;
            String coverUrl = null;
            String content = "";
            PlayableModel itemModel = mPlayerManager.getCurrSound();
            // Keeps the panel's scroll target on the track the player moved to, whatever caused
            // the switch.
            mSelectChapterPos = mPlayerManager.getCurrentIndex();
            if (itemModel != null) {
                // Title, cover and intro are read by sound type; a Schedule has no intro, so it
                // clears the text.
                if (itemModel instanceof Track) {
                    Track track = (Track) itemModel;
                    trackTitle = track.getTrackTitle();
                    coverUrl = track.getCoverUrlLarge();
                    content = track.getTrackIntro();
                } else if (itemModel instanceof Schedule) {
                    coverUrl = ((Schedule) itemModel).getRelatedProgram().getBackPicUrl();
                    trackTitle = ((Schedule) itemModel).getRelatedProgram().getProgramName();
                    content = "";
                } else if (itemModel instanceof Radio) {
                    coverUrl = ((Radio) itemModel).getCoverUrlLarge();
                    trackTitle = ((Radio) itemModel).getRadioName();
                    content = ((Radio) itemModel).getRadioDesc();
                }
                mTvTrackName.setText(trackTitle);
                FrescoUtils.toSmallImage(mImgBookCover, coverUrl, mContext.getResources().getDimensionPixelSize(R.dimen.x358)
                        , mContext.getResources().getDimensionPixelSize(R.dimen.x358));
                mTvIntroduction.setText(content);
            }
            // Any switch re-enables both buttons, including ones disabled by a press whose page
            // request is still pending.
            updateButtonStatus();
        }

        private void updateButtonStatus() {
            //上一首按钮
            mBtnPreSound.setEnabled(true);
            //下一首按钮
            mBtnNextSound.setEnabled(true);
        }


    };
}
