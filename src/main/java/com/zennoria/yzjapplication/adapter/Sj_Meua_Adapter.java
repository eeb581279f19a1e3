/*
 * Pages one Sj_List_Fragment per SJ_Meua_Bean.DataBean menu entry. Each fragment receives its
 * entry's category id under the "SJ_Cate" key, and each page title is the entry's name. The page
 * count follows the list size, so the list must be non-null.
 */
package com.zennoria.yzjapplication.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zennoria.yzjapplication.bean.SJ_Meua_Bean;
import com.zennoria.yzjapplication.fragment.Sj_List_Fragment;

import java.util.List;

public class Sj_Meua_Adapter extends FragmentPagerAdapter {
    private List<SJ_Meua_Bean.DataBean>menus;

    public Sj_Meua_Adapter(FragmentManager fm,List<SJ_Meua_Bean.DataBean>menus) {
        super(fm);
        this.menus=menus;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
        // manager. The id is therefore set once, through arguments, at creation.
        Sj_List_Fragment fragment=new Sj_List_Fragment();
        Bundle bundle=new Bundle();
        bundle.putString("SJ_Cate",menus.get(position).getCid());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null menu entry gives an empty title instead of a name.
        return menus.get(position)!=null?menus.get(position).getName():"";
    }
}
