/*
 * Shows the audio SDK's category list as a four-column grid split into titled groups. initData
 * checks the network, starts a looping loading image and calls getCategoryList. That method
 * fetches the categories and sorts each one into entertainment, knowledge, life or other by
 * matching its name against lists filled by initCategoryType. It then hands the flattened list to
 * the adapter built in initView. Group headers are type 1 beans that fill a whole row, while
 * categories are type 0 beans that take one cell and open BookListActivity when tapped. The name
 * lists and the adapter must both exist before the request returns, since the callback reads them.
 */
package com.gartenix.bjgh.activity.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.adapter.book.BookCategoryAdapter;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.bean.book.CategoryBean;
import com.gartenix.bjgh.utils.NetworkUtils;
import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.StatusBarUtil;
import com.gartenix.bjgh.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Des:分类
 */
public class BookCategoryActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.list_recycler)
    RecyclerView mListRecycler;

    /**
     * Animatable of the loading image. It is looked up again whenever a new controller is set, and
     * cleared in onDestroy.
     */
    private Animatable mLoadingAnimation;
    private BookCategoryAdapter mAdapter;

    /**
     * Category names, spelled as the server returns them, that decide the group in
     * getCategoryList. A name found in none of these three lists falls into the other group.
     */
    private List<String> yuLeDatas = new ArrayList<>();
    private List<String> zhishiDatas = new ArrayList<>();
    private List<String> shenghuoDatas = new ArrayList<>();
    private List<String> qitaDatas = new ArrayList<>();

    private int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a network no request is made, and only the no-network state is shown.
        if (NetworkUtils.checkNetwork(mContext)) {
            showLoading();
            // A res scheme URI pointing at the loading drawable lets Fresco decode it as an
            // animated image, and auto-play starts it once it is decoded.
            final Uri uri = new Uri.Builder().scheme("res")
                    .path(String.valueOf(R.mipmap.loading)).build();
            //图片加载器;
            final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            ((SimpleDraweeView) findViewById(R.id.loading_gif)).setController(controller);
            // getAnimatable can be null while the image is still being decoded. The explicit start
            // is therefore only tried when the animatable already exists, and auto-play covers the
            // other case.
            mLoadingAnimation = ((SimpleDraweeView) findViewById(R.id.loading_gif)).getController().getAnimatable();
            if (mLoadingAnimation != null) {
                if (!mLoadingAnimation.isRunning()) {
                    mLoadingAnimation.start();
                }
            }

            getCategoryList();
        } else {
            showNoNetwork();
        }

    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_category;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The placeholder above the title bar is resized to the status bar height. With the
        // transparent immersive status bar set next, this keeps the title from being drawn under
        // the system icons.
        ViewGroup.LayoutParams titleLaparams = findViewById(R.id.title_img).getLayoutParams();
        titleLaparams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(titleLaparams);
        //设置状态栏透明
        Eyes.setImmersiveStatusBar(this, true);

        // The group name lists must be filled before getCategoryList's callback sorts categories,
        // or every category would land in the other group.
        initCategoryType();

        mTitleBar.setTitleText(getString(R.string.book_category_title));
        // The play history opens from the title bar's right text.
        mTitleBar.setRightText(getString(R.string.play_history_title));
        mTitleBar.setRightClick(new TitleBar.OnRightClick() {
            @Override
            public void onItemClick(View view) {
                PlayHistoryActivity.intentTo(BookCategoryActivity.this);
            }
        });

        // Created empty; content arrives later through setNewData in the request callback.
        mAdapter = new BookCategoryAdapter(null);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        // Span sizes on the four-column grid: a type 1 header spans all 4 columns so it sits on
        // its own row, and a type 0 category takes 1 column, giving four categories per row. Any
        // other type also takes 1 column.
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                switch (mAdapter.getItem(position).getType()) {
                    case 0:
                        return 1;
                    case 1:
                        return 4;
                    default:
                        return 1;
                }
            }
        });
        mListRecycler.setLayoutManager(gridLayoutManager);
        mListRecycler.setAdapter(mAdapter);
    }

    //初始化分类名称
    private void initCategoryType() {
        //    娱乐：有声书、广播剧、脱口秀、电影、畅销书、戏曲、相声评书、电台、动漫游戏、音乐、娱乐
        yuLeDatas.add("有声书");
        yuLeDatas.add("广播剧");
        yuLeDatas.add("脱口秀");
        yuLeDatas.add("电影");
        yuLeDatas.add("畅销书");
        yuLeDatas.add("戏曲");
        yuLeDatas.add("相声评书");
        yuLeDatas.add("电台");
        yuLeDatas.add("动漫游戏");
        yuLeDatas.add("音乐");
        yuLeDatas.add("娱乐");

        //      知识：历史、人文、英语、小语种、教育培训、国学书院、党课随身听、散文、诗歌、名校公开课
        zhishiDatas.add("历史");
        zhishiDatas.add("人文");
        zhishiDatas.add("英语");
        zhishiDatas.add("小语种");
        zhishiDatas.add("教育培训");
        zhishiDatas.add("国学书院");
        zhishiDatas.add("党课随身听");
        zhishiDatas.add("散文");
        zhishiDatas.add("诗歌");
        zhishiDatas.add("名校公开课");

        //   生活：旅游、汽车、儿童、健康养生、时尚生活、情感生活
        shenghuoDatas.add("旅游");
        shenghuoDatas.add("汽车");
        shenghuoDatas.add("儿童");
        shenghuoDatas.add("健康养生");
        shenghuoDatas.add("时尚生活");
        shenghuoDatas.add("情感生活");
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListRecycler.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookCategoryAdapter bookCategoryAdapter = (BookCategoryAdapter) adapter;
                // Only category cells (type 0) navigate. Taps on group headers, whose beans are
                // built with null data, are ignored.
                if (bookCategoryAdapter.getItem(position).getType() == 0) {
                    // The numeric category id is turned into a string by concatenation before
                    // being passed along with the display name.
                    String id = bookCategoryAdapter.getItem(position).getData()
                            .getId() + "";
                    String categoryName = bookCategoryAdapter.getItem(position).getData()
                            .getCategoryName();
                    BookListActivity.intentTo(BookCategoryActivity.this, id, categoryName);
                }
            }
        });
    }

    private void getCategoryList() {
        final Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.mipmap.loading)).build();
        //图片加载器;
        final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        ((SimpleDraweeView) findViewById(R.id.loading_gif)).setController(controller);
        mLoadingAnimation = ((SimpleDraweeView) findViewById(R.id.loading_gif)).getController().getAnimatable();
        if (mLoadingAnimation != null) {
            if (!mLoadingAnimation.isRunning()) {
                mLoadingAnimation.start();
            }
        }

        // The request is sent with an empty parameter map, and the results are sorted and shown in
        // the callback below.
        CommonRequest.getCategories(new HashMap<String, String>(), new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                System.out.println("object = [" + categoryList + "]");
                List<Category> categories = categoryList.getCategories();
                // A null or empty list shows the empty state instead of a grid that would hold
                // only headers.
                if (categories != null && categories.size() > 0) {
                    showContent();
                    // loadMoreEnd marks that there is no further page to load, since the
                    // categories arrive in a single response.
                    mAdapter.loadMoreEnd();

                    List<CategoryBean> dataAll = new ArrayList<>();

                    //娱乐分类
                    List<CategoryBean> yuLeData = new ArrayList<>();

                    //知识
                    List<CategoryBean> zhishiData = new ArrayList<>();

                    //生活
                    List<CategoryBean> shenghuoData = new ArrayList<>();

                    //其他
                    List<CategoryBean> qitaData = new ArrayList<>();

                    // Each name is checked against the lists in a fixed order, so a name present
                    // in more than one list goes to the first match. For example, 历史 is not in the
                    // entertainment list but is in the knowledge list, so it goes to zhishiData.
                    for (int i = 0; i < categories.size(); i++) {
                        if (yuLeDatas.contains(categories.get(i).getCategoryName())) {
                            yuLeData.add(new CategoryBean(categories.get(i)));
                        } else if (zhishiDatas.contains(categories.get(i).getCategoryName())) {
                            zhishiData.add(new CategoryBean(categories.get(i)));
                        } else if (shenghuoDatas.contains(categories.get(i).getCategoryName())) {
                            shenghuoData.add(new CategoryBean(categories.get(i)));
                        } else {
                            qitaData.add(new CategoryBean(categories.get(i)));
                        }
                    }
                    // Headers are added even when their group is empty, so all four titles always
                    // appear. Each title is followed by its categories in server order.
                    dataAll.add(new CategoryBean(null, 1, "娱乐"));
                    dataAll.addAll(yuLeData);

                    dataAll.add(new CategoryBean(null, 1, "知识"));
                    dataAll.addAll(zhishiData);

                    dataAll.add(new CategoryBean(null, 1, "生活"));
                    dataAll.addAll(shenghuoData);

                    dataAll.add(new CategoryBean(null, 1, "其他"));
                    dataAll.addAll(qitaData);

                    // setNewData replaces any earlier contents rather than appending to them.
                    mAdapter.setNewData(dataAll);
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Any request failure shows the error state; the code and message are only
                // printed.
                showError();
                System.out.println("code = [" + code + "], message = [" + message + "]");
            }
        });
    }

    /**
     * Starts this screen. No extras are needed because the categories are fetched from the
     * network.
     */
    public static void intentTo(Activity activity) {
        Intent intent = new Intent(activity, BookCategoryActivity.class);
        activity.startActivity(intent);
    }

    public static void intentTo(Context context) {
        Intent intent = new Intent(context, BookCategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        //释放内存
        if (mLoadingAnimation != null) {
            mLoadingAnimation = null;
        }
        // The SDK's request helper and player manager are released when this screen is destroyed.
        CommonRequest.release();
        XmPlayerManager.release();
        super.onDestroy();
    }

}
