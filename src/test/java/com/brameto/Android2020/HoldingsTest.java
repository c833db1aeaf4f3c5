package com.brameto.Android2020;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brameto.Android2020.view.FundActivity;
import com.brameto.Android2020.view.InvestmentActivity;
import com.brameto.Android2020.view.ParticularsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import stubserver.Accounts;
import stubserver.Investments;

import static org.junit.Assert.assertEquals;

/** I5-I9: my investments and their records, details by type, orders, bank limits, coupons. */
public class HoldingsTest extends AppTestBase {

    private Accounts.User user;

    /** The investment home, reached from the home screen. */
    private InvestmentActivity investments() throws Exception {
        click(home(), R.id.textView27);
        return follow(InvestmentActivity.class);
    }

    /** The list of a pull-to-refresh view, once it holds the given number of rows. */
    private static ListView rows(View parent, int id, final int count) throws Exception {
        final ListView list = (ListView) ((PullToRefreshBase<?>) parent.findViewById(id)).getRefreshableView();
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static Fragment page(FundActivity f, int i) {
        ViewPager pager = (ViewPager) f.findViewById(R.id.id_page_vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void myInvestmentsShowHoldingsInProgressAndFinishedAndTheirEarningsRecords() throws Exception {
        user = loggedIn();
        server.investments.addBalance(user.userid, 3000, "充值");
        Investments.Holding held = server.investments.buy(user.userid, "P1001", 1000);
        held.bought = LocalDate.now().minusDays(3);
        server.investments.buy(user.userid, "P1008", 1500).active = false;
        click(investments(), R.id.mytouzibut);
        FundActivity f = follow(FundActivity.class);

        View one = page(f, 0).getView();
        ListView holding = rows(one, R.id.list, 2);
        assertEquals("1000.0元", text(one, R.id.zongzichanjine));
        assertEquals("0.2元", text(one, R.id.leijishouyitext));
        assertEquals("0.1元", text(one, R.id.zuorishouyitext));
        View r = row(holding, 1);
        assertEquals("稳盈宝活期", text(r, R.id.item_name));
        assertEquals("0.2", text(r, R.id.chiyoushouyi));

        click(f, R.id.jlbut);
        ParticularsActivity records = follow(ParticularsActivity.class);
        ListView earnings = rows(records.getWindow().getDecorView(), R.id.yuejilulistview, 2);
        assertEquals("稳盈宝活期收益", text(row(earnings, 0), R.id.mingcheng));
        assertEquals("+0.1", text(row(earnings, 0), R.id.jine));

        ((LinearLayout) ((ViewGroup) f.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        View two = page(f, 1).getView();
        ListView finished = rows(two, R.id.list, 2);
        assertEquals("半年盈180天", text(row(finished, 1), R.id.item_name));
        assertEquals("1500.0元", text(two, R.id.zongzichanjine));
    }
}
