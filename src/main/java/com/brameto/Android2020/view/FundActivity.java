/*
 * Hosts the fund pages in a swipeable pager with a tab strip, colouring the selected tab jinse and
 * the others hui. Back navigation first returns to the first page. From the first page it opens
 * InvestmentActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this screen. The jlbut label opens
 * ParticularsActivity with a type that depends on a stored preference. Pausing sets the shared
 * Cart flags isFirstF1 and isFirstF2 to true.
 */
package com.brameto.Android2020.view;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.brameto.Android2020.GUtil.DensityUtil;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.FragmentAdapter;
import com.brameto.Android2020.custom.Cart;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.fragment.Fragment_one;
import com.brameto.Android2020.zhy.utils.CustomViewPager;

/**
 * 基金界面
 *
 */
public class FundActivity extends BaseActivity implements Fragment_one.OnPageOneListener {

    private TextView jlbut;
    private TextView _goback;
    private CustomViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    private PagerSlidingTabStrip tabs;
    //fragment1
    private Fragment_one fragment1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_fund);
    }

    @Override
    public void initData() {

    }
    @Override
    public void initView() {
        jlbut= (TextView)findViewById(R.id.jlbut);
        _goback= (TextView)findViewById(R.id._goback);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (CustomViewPager) findViewById(R.id.id_page_vp);
        jlbut.setOnClickListener(this);
        _goback.setOnClickListener(this);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // Keeps two pages on each side of the current one alive, so neighbouring fragments are not
        // rebuilt on a swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);

        //ViewPagerSlidingStrip
        tabs.setIndicatorHeight(6);
        tabs.setShouldExpand(true);
        tabs.setTextColorResource(R.color.hui);//文字样式的颜色
        tabs.setIndicatorColorResource(R.color.white);//底部线色
        // The tab text size is converted from 16 sp to pixels through DensityUtil.
        tabs.setTextSize(DensityUtil.sp2px(this, 16));//文字大小
        tabs.setUnderlineHeight(0);//底部分隔线的高度
        tabs.setViewPager(viewPager);
        // fragment1 is taken from the adapter's item 0 and registered so that its isPageOne
        // callbacks reach this activity, whose isPageOne body is empty.
        fragment1 = (Fragment_one) fragmentAdapter.getItem(0);
        fragment1.setOnPageOneListener(FundActivity.this);
        // The strip's first child is the LinearLayout holding the tab TextViews. The first tab is
        // coloured by hand because the page listener is attached only after setCurrentItem(0).
        TextView title = (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(0);
        title.setTextColor(getResources().getColor(R.color.jinse));
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the pager to the selected tab, then recolours every tab.
                viewPager.setCurrentItem(position);
                updateTextStyle(position);
            }

        });
    }

    private void updateTextStyle(int pos) {
        LinearLayout tabsContainer = (LinearLayout) tabs.getChildAt(0);
        // Treats every child of the container as a TextView. Example with three tabs and pos 1:
        // tab 1 turns jinse, and tabs 0 and 2 turn hui.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            if (pos == i) {
                tab.setTextColor(getResources().getColor(R.color.jinse));
            } else {
                tab.setTextColor(getResources().getColor(R.color.hui));
            }
        }
    }

    @Override
    public void updateView() {

    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id._goback:
                // From a later page the back label only returns to page 0 and stays on this
                // screen.
                if (viewPager.getCurrentItem()!=0){
                    viewPager.setCurrentItem(0);
                }else{
                    intent.setClass(FundActivity.this, InvestmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    backPage();
                }
                break;
            case R.id.jlbut:
                // Reads the preference key "-1": the value "1" selects type zztz, and any other or
                // unset value selects ywc. sign is "2" in both cases.
                if("1".equals(SShareFileUtil.getInstance().getString("-1",null))){
                    intent.setClass(FundActivity.this, ParticularsActivity.class);
                    intent.putExtra("type", "zztz");
                    intent.putExtra("sign", "2");
                    startActivity(intent);
                }else{
                    intent.setClass(FundActivity.this, ParticularsActivity.class);
                    intent.putExtra("type", "ywc");
                    intent.putExtra("sign", "2");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back on any page except the first moves to page 0, calls backPage and consumes the
            // key.
            if (viewPager.getCurrentItem()!=0){
                viewPager.setCurrentItem(0);
                backPage();
                return true;
            }
        }
        // Keys other than back go straight to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // Back on the first page opens InvestmentActivity with CLEAR_TOP, closes this screen and
        // still passes the key to the superclass.
        Intent intent=new Intent();
        intent.setClass(FundActivity.this, InvestmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        backPage();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object object) {

    }


    @Override
    public void isPageOne(boolean ispage) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both shared Cart flags are set to true every time this activity pauses, including when
        // ParticularsActivity opens over it.
        Cart.getInstance().isFirstF1 = true;
        Cart.getInstance().isFirstF2 = true;
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
