/*
 * Hosts five map-related pages in one container and switches between them like tabs. onCreate
 * keeps the launching intent's "Data" extra and opens page 0; setTabSelection then hides every
 * page created so far and either shows the requested one or creates and adds it on first use.
 * Pages are hidden rather than replaced, so each keeps its state while another is shown. Pages
 * call back into setTabSelection, as the company page's return button does.
 */
package com.renlarex.fireyun;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.MyLocationData;

public class BDMapActivity extends Activity {
    public MyLocationData CurrLocation = null;
    /**
     * Copied from the intent extra in onCreate and passed on only as the first page's "Data"
     * argument; it becomes null when the extra is absent.
     */
    private String initParam = "";

    /**
     * Each page field stays null until its tab is first chosen; hideFragments relies on that null
     * check to know which pages are already in the container.
     */
    public BDMapShowFragment showFragment;
    public BDMapQueryFrament queryFragment;
    public BDMapCompanyFrament companyFragment;
    public BDMapFireFrament fireFragment;
    public BDMapXfzFrament xfzFragment;

    private FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        fragmentManager = getFragmentManager();
        //设置默认Fragment
        Intent intent = getIntent();
        // Must be read before setTabSelection(0) below, because that call builds the first page's
        // arguments from initParam.
        initParam = intent.getStringExtra("Data");
        setTabSelection(0);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *            每个tab页对应的下标。0到4依次对应showFragment、queryFragment、companyFragment、fireFragment、xfzFragment。
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Example: after visiting tab 2, choosing 0 queues hide(show), hide(company), then
        // show(show), so within this one transaction only the first page ends up visible.
        switch (index) {
            case 0:
                if (showFragment == null) {
                    // 如果showFragment为空，则创建一个并添加到界面上
                    showFragment = new BDMapShowFragment();
                    Bundle tBundle = new Bundle();
                    tBundle.putString("Data", initParam);
                    showFragment.setArguments(tBundle);
                    // The argument bundle is attached only here, at creation, so later selections
                    // of tab 0 reuse the page with its original "Data" value.
                    transaction.add(R.id.mapContent, showFragment);
                } else {
                    // 如果showFragment不为空，则直接将它显示出来
                    transaction.show(showFragment);
                }
                break;
            case 1:
                if (queryFragment == null) {
                    queryFragment = new BDMapQueryFrament();
                    // 如果queryFragment为空，则创建一个并添加到界面上
                    transaction.add(R.id.mapContent, queryFragment);
                } else {
                    // 如果queryFragment不为空，则直接将它显示出来
                    transaction.show(queryFragment);
                }
                break;
            case 2:
                if (companyFragment == null) {
                    companyFragment = new BDMapCompanyFrament();
                    // 如果companyFragment为空，则创建一个并添加到界面上
                    transaction.add(R.id.mapContent, companyFragment);
                } else {
                    // 如果companyFragment不为空，则直接将它显示出来
                    transaction.show(companyFragment);
                }
                break;
            case 3:
                if (fireFragment == null) {
                    fireFragment = new BDMapFireFrament();
                    // 如果fireFragment为空，则创建一个并添加到界面上
                    transaction.add(R.id.mapContent, fireFragment);
                } else {
                    // 如果fireFragment不为空，则直接将它显示出来
                    transaction.show(fireFragment);
                }
                break;
            case 4:
                if (xfzFragment == null) {
                    xfzFragment = new BDMapXfzFrament();
                    // 如果xfzFragment为空，则创建一个并添加到界面上
                    transaction.add(R.id.mapContent, xfzFragment);
                } else {
                    // 如果xfzFragment不为空，则直接将它显示出来
                    transaction.show(xfzFragment);
                }
                break;
            // An index outside 0 to 4 still commits the hides, leaving no page visible.
            default:
                break;
        }
        // One commit applies the hides and the add or show together.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only pages already created are hidden; a null field means the page was never added, so
        // there is nothing to hide.
        if (showFragment != null) {
            transaction.hide(showFragment);
        }
        if (queryFragment != null) {
            transaction.hide(queryFragment);
        }
        if (companyFragment != null) {
            transaction.hide(companyFragment);
        }
        if (fireFragment != null) {
            transaction.hide(fireFragment);
        }
        if (xfzFragment != null) {
            transaction.hide(xfzFragment);
        }
    }

}
