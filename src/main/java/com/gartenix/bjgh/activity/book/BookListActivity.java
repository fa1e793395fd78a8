/*
 * Shows the albums of one category in a paged list, with a side drawer of filter attributes, using
 * asynchronous CommonRequest calls. initView builds the two adapters that initEvents and the
 * request callbacks use later, so it must run before them. initData reads the category id and,
 * when a network is present, loads the filter attributes and the first page. Scrolling to the end
 * calls getBookList for the next page, and submitting the drawer builds a filter key and starts a
 * fresh load. page and mRequestSeq are shared between these calls and the callbacks, which drop
 * any reply belonging to a superseded fresh load.
 */
package com.gartenix.bjgh.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.adapter.book.BookFilterAdapter;
import com.gartenix.bjgh.adapter.book.BookListAdapter;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.utils.Const;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.status.Eyes;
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
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;
import com.ximalaya.ting.android.opensdk.model.metadata.MetaDataList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图书列表
 */
public class BookListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_book_list)
    RecyclerView mRecyclerBookList;
    @BindView(R.id.txt_cancel)
    TextView mTxtCancel;
    @BindView(R.id.txt_submit)
    TextView mTxtSubmit;
    @BindView(R.id.sort_recycler)
    RecyclerView mSortRecycler;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.layout_filter)
    RelativeLayout mLayoutFilter;
    /**
     * Fills the main list. Its load-more callbacks drive paging, and its data is replaced on every
     * successful fresh load.
     */
    private BookListAdapter mListAdapter;
    /**
     * Holds the filter attribute groups and the user's current selections, which are read back on
     * submit.
     */
    private BookFilterAdapter mFilterAdapter;
    /**
     * 1-based number of the last requested page. It is reset to 1 on a fresh load, incremented
     * before each load-more, and rolled back if that load-more fails.
     */
    private int page = 1;
    /**
     * Raised by each fresh load so responses of earlier queries can be ignored.
     */
    private int mRequestSeq;
    /**
     * Read from the intent in initData and sent as category_id with both the metadata request and
     * the album requests.
     */
    private String mCategoryId;
    /**
     * Joined attribute string from the drawer, such as a:1;b:2. It can become null after a submit
     * in which no selected attribute had a key.
     */
    private String mFilterKey = "";
    /**
     * Once a submit sets this, it stays true, so later load-more calls keep using the filtered
     * album request.
     */
    private boolean isFilter;
    /**
     * Animation of the loading image, kept so onDestroy can drop the reference.
     */
    private Animatable mLoadingAnimation;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sizes a placeholder view to the status bar height, so the title bar is not drawn under
        // the system icons once the immersive status bar is turned on.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.title_img).getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(layoutParams);
        // 沉浸式状态栏
        Eyes.setImmersiveStatusBar(BookListActivity.this, true);
        // Falls back to the default title when the extra is missing or empty.
        String categoryName = TextUtils.isEmpty(getIntent().getStringExtra("categoryName")) ? getString(R.string.book_list_title) : getIntent().getStringExtra("categoryName");
        mTitleBar.setTitleText(categoryName);
        // Both adapters start with null data. Content arrives later through setNewData in the
        // request callbacks.
        mListAdapter = new BookListAdapter(R.layout.item_book_list, null);
        mRecyclerBookList.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerBookList.setAdapter(mListAdapter);

        mFilterAdapter = new BookFilterAdapter(R.layout.item_book_filter, null);
        mSortRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mSortRecycler.setAdapter(mFilterAdapter);
    }

    @Override
    public void initEvents(@Nullable Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 上拉加载
        mListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each scroll to the end requests the next page with the current filter state.
                // getBookList increments page itself.
                getBookList(isFilter, mFilterKey, true);
            }
        });
        // Puts the filter icon at the right of the title bar, using the x42 dimension for both
        // width and height. Tapping it opens the drawer.
        mTitleBar.setRightImageView(mContext.getResources().getDrawable(R.drawable.ic_exam_filter),
                mContext.getResources().getDimensionPixelOffset(R.dimen.x42),
                mContext.getResources().getDimensionPixelOffset(R.dimen.x42));
        mTitleBar.setRightClick(new TitleBar.OnRightClick() {
            @Override
            public void onItemClick(View v) {
                mDrawerLayout.openDrawer(mLayoutFilter);
            }
        });
        mRecyclerBookList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The list adapter holds Album objects, so the tapped row's item is cast and
                // passed to the detail screen.
                Album item = (Album) ((BookListAdapter) adapter).getItem(position);
                BookDetailActivity.intentTo(BookListActivity.this, item);
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mCategoryId = getIntent().getStringExtra("categoryId");
        // 无网络支持状态判断
        if (NetworkUtils.checkNetwork(mContext)) {
            getBookCategory();
            // Here isFilter is false and mFilterKey is empty, so the first page uses the
            // unfiltered album request.
            getBookList(isFilter, mFilterKey, false);
        } else {
            showNoNetwork();
        }
    }

    /**
     * 请求图书分类
     */
    private void getBookCategory() {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", mCategoryId);
        // On success the drawer list is replaced with the returned attribute groups and marked
        // finished so it asks for no more. An empty or failed reply leaves the drawer empty.
        CommonRequest.getMetadataList(map, new IDataCallBack<MetaDataList>() {
            @Override
            public void onSuccess(@Nullable MetaDataList metaDataList) {
                if (metaDataList.getMetaDatas() != null && metaDataList.getMetaDatas().size() > 0) {
                    mFilterAdapter.setNewData(metaDataList.getMetaDatas());
                    mFilterAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }

    /**
     * 获取图书列表
     *
     * @param isLoadMore 是否加载更多
     */
    private void getBookList(boolean isFilter, String filterKey, final boolean isLoadMore) {
        // Saved so that a failed load-more can restore page, and a retry then asks for the same
        // page again.
        final int lastPage = page;
        // A fresh load resets paging and increments mRequestSeq, while a load-more keeps the
        // sequence so its reply still counts. Example: the first load gets seq 1 and page 1, and
        // scrolling asks for page 2 with seq 1. A filter submit then gets seq 2 and page 1, so a
        // late page-2 reply is ignored because 1 differs from 2.
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
            mRequestSeq++;
        }
        final int seq = mRequestSeq;
        // Only fresh loads cover the screen with the loading view. Load-more relies on the
        // adapter's footer instead.
        if (!isLoadMore) {
            showLoading();
            // A res URI whose path is the drawable id lets Fresco load the bundled animated image,
            // and auto-play starts it once it is decoded.
            Uri uri = new Uri.Builder().scheme("res")
                    .path(String.valueOf(R.mipmap.loading))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            ((SimpleDraweeView) findViewById(R.id.loading_gif)).setController(controller);

            // The animatable may not exist yet while the image is still loading, so it is started
            // only when it is present and not already running.
            mLoadingAnimation = ((SimpleDraweeView) findViewById(R.id.loading_gif)).getController().getAnimatable();
            if (mLoadingAnimation != null && !mLoadingAnimation.isRunning()) {
                mLoadingAnimation.start();
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("category_id", mCategoryId);
        map.put("page", page + "");
        // count is Const.PAGE_SIZE, which the callbacks also use to detect the last page.
        map.put("count", Const.PAGE_SIZE + "");
        map.put("calc_dimension", "1");

        // With a filter, the metadata album endpoint is used, and metadata_attributes is added
        // only for a non-empty key. Without a filter, the plain album list is fetched with the
        // same other parameters.
        if (isFilter) {
            if (!TextUtils.isEmpty(filterKey)) {
                map.put("metadata_attributes", filterKey);
            }
            CommonRequest.getMetadataAlbumList(map, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(AlbumList albumList) {
                    // A reply from a superseded fresh load is dropped before it touches the list
                    // or page.
                    if (seq != mRequestSeq) return;
                    // On a fresh load, non-empty data replaces the list, and a page shorter than
                    // PAGE_SIZE ends paging. With a PAGE_SIZE of N, a reply of N-1 albums shows
                    // them and offers no further load-more. An empty reply shows the empty state.
                    if (!isLoadMore) {
                        List<Album> data = albumList.getAlbums();
                        if (data != null && data.size() > 0) {
                            mListAdapter.setNewData(data);
                            if (data.size() < Const.PAGE_SIZE) {
                                mListAdapter.loadMoreEnd();
                            } else {
                                mListAdapter.loadMoreComplete();
                            }
                            showContent();
                        } else {
                            showEmpty();
                        }
                    } else {
                        // On a load-more, data is appended. An empty page also ends paging,
                        // because it means the previous full page was the last one.
                        List<Album> data = albumList.getAlbums();
                        if (data != null && data.size() > 0) {
                            mListAdapter.addData(data);
                            if (data.size() < Const.PAGE_SIZE) {
                                mListAdapter.loadMoreEnd();
                            } else {
                                mListAdapter.loadMoreComplete();
                            }
                        } else {
                            mListAdapter.loadMoreEnd();
                        }
                    }

                }

                @Override
                public void onError(int i, String s) {
                    // A failed load-more restores page and puts the footer into its failed state.
                    // A failed fresh load replaces the screen with the error view.
                    if (seq != mRequestSeq) return;
                    ToastUtils.showShortToast(s);
                    if (isLoadMore) {
                        page = lastPage;
                        mListAdapter.loadMoreFail();
                    } else {
                        showError();
                    }
                }
            });

        } else {
            // Same handling as the filtered branch, applied to the unfiltered album list.
            CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(AlbumList albumList) {
                    if (seq != mRequestSeq) return;
                    if (!isLoadMore) {
                        List<Album> data = albumList.getAlbums();
                        if (data != null && data.size() > 0) {
                            mListAdapter.setNewData(data);
                            if (data.size() < Const.PAGE_SIZE) {
                                mListAdapter.loadMoreEnd();
                            } else {
                                mListAdapter.loadMoreComplete();
                            }
                            showContent();
                        } else {
                            showEmpty();
                        }
                    } else {
                        List<Album> data = albumList.getAlbums();
                        if (data != null && data.size() > 0) {
                            mListAdapter.addData(data);
                            if (data.size() < Const.PAGE_SIZE) {
                                mListAdapter.loadMoreEnd();
                            } else {
                                mListAdapter.loadMoreComplete();
                            }
                        } else {
                            mListAdapter.loadMoreEnd();
                        }
                    }

                }

                @Override
                public void onError(int i, String s) {
                    if (seq != mRequestSeq) return;
                    ToastUtils.showShortToast(s);
                    if (isLoadMore) {
                        page = lastPage;
                        mListAdapter.loadMoreFail();
                    } else {
                        showError();
                    }
                }
            });

        }
    }

    /**
     * 页面跳转
     *
     * @param activity     activity
     * @param categoryId   分类ID
     * @param categoryName 分类名称
     */
    public static void intentTo(Activity activity, String categoryId, String categoryName) {
        // These extra keys must match the ones read in initView and initData.
        Intent intent = new Intent(activity, BookListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        activity.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_list;
    }

    @OnClick({R.id.txt_cancel, R.id.txt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                mDrawerLayout.closeDrawer(mLayoutFilter);
                break;
            case R.id.txt_submit:
                // With no selections, submit only closes the drawer and leaves the current list
                // and filter unchanged.
                if (mFilterAdapter != null && mFilterAdapter.getSelectList() != null && mFilterAdapter.getSelectList().size() > 0) {
                    HashMap<Integer, Attributes> selectList = mFilterAdapter.getSelectList();
                    StringBuilder sb = new StringBuilder();
                    // Each selection with a non-empty key becomes key:value followed by a
                    // semicolon. HashMap iteration order decides the sequence of the pairs.
                    for (Map.Entry entry : selectList.entrySet()) {
                        if (!TextUtils.isEmpty(((Attributes) entry.getValue()).getAttrKey())) {
                            sb.append(((Attributes) entry.getValue()).getAttrKey() + ":" + ((Attributes) entry.getValue()).getAttrValue());
                            sb.append(";");
                        }
                    }
                    // The trailing semicolon is cut off, so selections a=1 and b=2 give a:1;b:2.
                    // If every key was empty, the result is null and getBookList sends no
                    // attribute parameter.
                    mFilterKey = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
                    isFilter = true;
                    // Starts a fresh filtered load from page 1, which also makes any reply still
                    // in flight stale.
                    getBookList(isFilter, mFilterKey, false);
                }
                mDrawerLayout.closeDrawer(mLayoutFilter);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the reference to the loading animation before the base class teardown.
        if (mLoadingAnimation != null) {
            mLoadingAnimation = null;
        }
        super.onDestroy();
    }
}
