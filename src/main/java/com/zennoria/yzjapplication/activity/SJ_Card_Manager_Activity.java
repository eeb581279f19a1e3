/*
 * Hosts SJ_Card_down_ManagerFrag, filling the activity's content view.
 */
package com.zennoria.yzjapplication.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zennoria.yzjapplication.fragment.SJ_Card_down_ManagerFrag;

/**
 * 导出管理的宿主：只放 SJ_Card_down_ManagerFrag
 */
public class SJ_Card_Manager_Activity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation because the fragment manager restores the earlier fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SJ_Card_down_ManagerFrag()).commit();
        }
    }
}
