/*
 * Base for fragments. onCreateView inflates getLayoutId without attaching the result to the
 * container and hands the root view to initViews before returning it. It also offers a toast, a
 * lazily created loading dialog and toLogin, which opens LoginActivity.
 */
package com.zennoria.yzjapplication.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zennoria.yzjapplication.activity.LoginActivity;

/**
 * Fragment 基类：加载 getLayoutId 的布局后交给 initViews。
 */
public abstract class BaseLazyFragment extends Fragment {
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves the view unattached, because the fragment manager adds it to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected void showToast(String msg) {
        // Needs the fragment to be attached, since getActivity supplies the toast's context.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading(Context context, String msg) {
        // Built with the first call's context and then reused, so later calls only change the
        // message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //未登录时去登录
    protected void toLogin() {
        // Starts LoginActivity from the host activity. On success LoginActivity stores the token
        // and finishes itself.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
}
