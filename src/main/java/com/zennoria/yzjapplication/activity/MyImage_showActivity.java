/*
 * Full-screen image viewer that shows the entry at position in the imgList extra and closes when
 * the image is tapped.
 */
package com.zennoria.yzjapplication.activity;

import android.view.View;
import android.widget.ImageView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.utils.ImageLoader;

import java.util.List;

/**
 * 查看大图：imgList 中第 position 张，点击关闭
 */
public class MyImage_showActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.image_show;
    }

    @Override
    protected void initViews() {
        ImageView imageView = (ImageView) findView(R.id.img_show);
        imageView.setOnClickListener(this);
        List<String> imgList = getIntent().getStringArrayListExtra("imgList");
        // position defaults to 0. An absent list, or a position at or past the end, leaves the
        // view empty; for example, position 3 with 3 URLs loads nothing.
        int position = getIntent().getIntExtra("position", 0);
        if (imgList != null && position < imgList.size()) {
            ImageLoader.loadImage(this, imgList.get(position), imageView, 0);
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void viewClick(View view) {
        finish();
    }
}
