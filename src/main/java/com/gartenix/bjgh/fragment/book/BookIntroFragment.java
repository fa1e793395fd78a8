/*
 * Shows a book's introduction in a single TextView, taken from the INTRODUCTION_DATA argument;
 * newInstance attaches the bundle and initViews applies the text while inflating.
 */
package com.gartenix.bjgh.fragment.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseFragment;

public class BookIntroFragment extends BaseFragment {
    public static final String INTRODUCTION_DATA = "introductionData";
    private TextView mBookIntro;

    public static BookIntroFragment newInstance(Bundle bundle) {
        BookIntroFragment fragment = new BookIntroFragment();
        // With a null bundle getArguments() returns null, and initViews then keeps the layout's
        // default text.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View initViews() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_book_intro, null);
        mBookIntro = (TextView) view.findViewById(R.id.tv_course_introduce);
        Bundle args = getArguments();
        // An empty or missing string also leaves the layout's default text instead of clearing it.
        if (args != null && !TextUtils.isEmpty(args.getString(INTRODUCTION_DATA))) {
            mBookIntro.setText(args.getString(INTRODUCTION_DATA));
        }
        return view;
    }

    @Override
    protected void initData() {
        // Nothing is loaded here; all content comes from the arguments read in initViews.
        super.initData();
    }
}
