/*
 * Base for the app's screens. onCreate sets the layout from getLayoutId, then calls initViews,
 * initEvents and initData in that order, so data loading can use views found earlier. The activity
 * is itself a click listener and forwards every click to viewClick. It also holds one lazily
 * created progress dialog that showPd and dismissPd share.
 */
package com.zennoria.yzjapplication.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * 所有界面的基类：布局、控件、事件、数据依次初始化，自身是控件的点击监听。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Created on the first showPd and reused; later calls only change its message.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because findView looks up ids in this layout.
        setContentView(getLayoutId());
        initViews();
        initEvents();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initData();

    public abstract void viewClick(View view);

    @Override
    public void onClick(View view) {
        viewClick(view);
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    //加载框
    protected void showPd(Context context, String msg) {
        if (progressDialog == null) {
            // The dialog is built with the context passed to the first call, and later calls
            // ignore their context argument.
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void dismissPd() {
        // Does nothing when no dialog exists yet or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
