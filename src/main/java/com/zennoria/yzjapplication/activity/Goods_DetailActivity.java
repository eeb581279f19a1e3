/*
 * Shows one product passed in as the serializable goodsBean extra: its title, its price after the
 * currency prefix, and its image. Nothing is loaded from the network, and a missing extra leaves
 * the layout as inflated.
 */
package com.zennoria.yzjapplication.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.CommodyList;
import com.zennoria.yzjapplication.utils.ImageLoader;

/**
 * 商品详情：goodsBean 的标题、价格和图片
 */
public class Goods_DetailActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.goods_detail;
    }

    @Override
    protected void initViews() {
        findView(R.id.img_back).setOnClickListener(this);
        CommodyList.DataBean goodsBean = (CommodyList.DataBean) getIntent().getSerializableExtra("goodsBean");
        if (goodsBean != null) {
            ((TextView) findView(R.id.tx_title)).setText(goodsBean.getTitle());
            ((TextView) findView(R.id.tx_money)).setText(getString(R.string.yuan_) + goodsBean.getPrice());
            ImageLoader.loadImage(this, goodsBean.getPic(), (ImageView) findView(R.id.img), 0);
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
        // Back is the only view with a listener, so every click closes the screen.
        finish();
    }
}
