/*
 * Shows one album's details. initData reads the Album that intentTo passed under the "Album" key,
 * fills in the cover, title, announcer and update date, then builds a two-tab pager with an intro
 * tab and a program list tab. The tab adapter creates each fragment once, stores it in an activity
 * field and gives it a bundle taken from the album, so both tabs depend on the same intent extra.
 * If the extra is absent, the header keeps its layout defaults and the fragments get empty
 * bundles.
 */
package com.gartenix.bjgh.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.fragment.book.BookChapterListFragment;
import com.gartenix.bjgh.fragment.book.BookIntroFragment;
import com.gartenix.bjgh.utils.TimeUtils;
import com.gartenix.bjgh.utils.fresco.FrescoUtils;
import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.StatusBarUtil;
import com.gartenix.bjgh.view.PageTabStrip;
import com.gartenix.bjgh.view.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * Des:有声书详情
 */
public class BookDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.img_book)
    SimpleDraweeView mImgBook;
    @BindView(R.id.tv_book_name)
    TextView mTvBookName;
    @BindView(R.id.img_author_avatar)
    SimpleDraweeView mImgAuthorAvatar;
    @BindView(R.id.tv_book_author)
    TextView mTvBookAuthor;
    @BindView(R.id.tv_update_time)
    TextView mTvUpdateTime;
    @BindView(R.id.tab_indicater)
    PageTabStrip mTabIndicater;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Album from the intent. It may be null, and each reader here checks for that before using it.
     */
    private Album mAlbum;
    private BookIntroFragment mBookIntroFragment;
    private BookChapterListFragment mBookChapterListFragment;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // This key must match the one written by intentTo.
        mAlbum = getIntent().getParcelableExtra("Album");
        if (mAlbum != null) {
            if (!TextUtils.isEmpty(mAlbum.getAlbumTitle())) {
                mTvBookName.setText(mAlbum.getAlbumTitle());
            }
            // Cover and avatar are requested as squares, using the pixel sizes of the x160 and x60
            // dimension resources for both width and height.
            FrescoUtils.toSmallImage(mImgBook,
                    mAlbum.getCoverUrlMiddle(),
                    mContext.getResources().getDimensionPixelSize(R.dimen.x160),
                    mContext.getResources().getDimensionPixelSize(R.dimen.x160));

            if (!TextUtils.isEmpty(mAlbum.getAnnouncer().getNickname())) {
                mTvBookAuthor.setText(mAlbum.getAnnouncer().getNickname());
            }
            FrescoUtils.toSmallImage(mImgAuthorAvatar,
                    mAlbum.getAnnouncer().getAvatarUrl(),
                    mContext.getResources().getDimensionPixelSize(R.dimen.x60),
                    mContext.getResources().getDimensionPixelSize(R.dimen.x60));

            // The update timestamp is formatted with TimeUtils' DATE_FORMAT_DATE pattern.
            mTvUpdateTime.setText(TimeUtils.getTimeString(mAlbum.getUpdatedAt(), TimeUtils.DATE_FORMAT_DATE));
        }
        // The pager is built whether or not an album arrived.
        initViewPager();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ViewGroup.LayoutParams titleLaparams = findViewById(R.id.title_img).getLayoutParams();
        titleLaparams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(titleLaparams);
        //设置状态栏透明
        Eyes.setImmersiveStatusBar(this, true);
        mTitleBar.setTitleText(getString(R.string.book_detail_title));
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        //首先清除所有view
        mViewPager.removeAllViews();
        TagAdapter mTagAdapter = new TagAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTagAdapter);
        //离屏幕有多少页面变化;
        mViewPager.setOffscreenPageLimit(2);
        mTabIndicater.setFocusable(false);
        mTabIndicater.setViewPager(mViewPager);
    }

    /**
     * Packs the album as a parcelable under "Album", the key that initData reads back.
     */
    public static void intentTo(Activity activity, Album album) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("Album", album);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Supplies the two tabs. The titles array decides the page count, so a new tab needs both a
     * title and a branch in getItem.
     */
    private class TagAdapter extends FragmentStatePagerAdapter {

        private String[] titles = {"简介", "节目"};

        public TagAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle;
            if (position == 0) {
                // Fragments are cached in activity fields, so later calls return the same instance
                // and the bundle is built only the first time.
                if (mBookIntroFragment == null) {
                    bundle = new Bundle();
                    if (mAlbum != null) {
                        bundle.putString("introductionData", mAlbum.getAlbumIntro());
                    }
                    mBookIntroFragment = BookIntroFragment.newInstance(bundle);
                }

                return mBookIntroFragment;
            } else if (position == 1) {
                if (mBookChapterListFragment == null) {
                    bundle = new Bundle();
                    if (mAlbum != null) {
                        // The album id is passed as a string; without an album, the bundle carries
                        // no id.
                        bundle.putString("album_id", mAlbum.getId() + "");
                    }
                    mBookChapterListFragment = BookChapterListFragment.newInstance(bundle);
                }
                return mBookChapterListFragment;
            }
            // Reached only if getCount grows beyond the two positions handled above.
            throw new IllegalStateException("没有这个Fragment");
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
