/*
 * Shows the detailed list for one ranking board and the merchant's own place on it. onCreate reads
 * the board name and customer type from the intent. It picks a two-column header for total assets,
 * or a three-column header with an amount label for the other boards, which also get a month
 * spinner. It then queries the current month through RankingListQueryTask. Later months arrive
 * from the spinner via DateChangeHandler, which records queryMonth and requeries. A failed query's
 * dialog either retries queryMonth or returns to MainActivity.
 */
package com.evlevio.bestpaycsclient.activity.account.rankinglist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galtaria.gos.datacenter.service.response.RankListDetailVo;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.adapter.RankingListAdapter;
import com.evlevio.bestpaycsclient.constants.UiConstants;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RankingListDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Copied from the intent's CUSTTYPE extra in onCreate.
     */
    private static String custType;
    /**
     * The month of the latest query as year, "-" and a two-digit month. It is set by onCreate and
     * DateChangeHandler and read by the retry in onDialogConfirm.
     */
    static String queryMonth;
    TextView myRankPlaceThree;
    TextView myRankNameThree;
    TextView myRankAmountThree;
    LinearLayout emptyNoticeLayout;
    /**
     * Copied from the RANKINGLIST_TYPE extra in onCreate and compared against the four board
     * names.
     */
    static String rankingType = "";
    /**
     * Set true just before the spinner is set up. DateChangeHandler clears it after its first
     * message, so that message only records the month and does not repeat onCreate's query.
     */
    static Boolean firstLoad = true;
    ProgressBar progressBar;
    AsyncTask<Object, Object, SparseArray<Object>> queryTask;
    RankingListAdapter adapter;
    List<RankListDetailVo> rankList;
    ListView listView;
    private LinearLayout titleTwoLayout;
    private LinearLayout titleThreeLayout;
    private TextView titleThreeNameText;
    private TextView titleTwoNameText;
    private TextView rankAmountText;
    /**
     * Receives the spinner's month changes. It is created by the field initializer, before
     * onCreate runs.
     */
    private Handler messageHandler = new DateChangeHandler(this);
    View underLine;
    LinearLayout myRankLayout;
    LinearLayout myRankTwoLayout;
    LinearLayout myRankThreeLayout;
    TextView myRankPlaceTwo;
    TextView myRankNameTwo;

    /**
     * 显示自己的排名；已在前100名列表中时隐藏
     */
    static void showMyRanking(RankingListDetailsActivity activity, List list, RankListDetailVo myRank, String rankType) {
        // The own-rank row needs both myRank and its position. Without them the row is hidden and
        // a warning is shown.
        if (StringUtils.isNotEmpty(myRank) && StringUtils.isNotEmpty(myRank.getPosition())) {
            int position = myRank.getPosition();
            // Only positions up to 100 are looked for in the list, matching by customer name. A
            // match hides the own-rank rows and underline, and any entry with the same name
            // counts. For example, position 42 with the name absent shows the row, while position
            // 150 shows it without scanning.
            if (position <= 100) {
                boolean inList = false;
                for (Object item : list) {
                    RankListDetailVo vo = (RankListDetailVo) item;
                    if (StringUtils.isEqual((Object) myRank.getCustomerName(), (Object) vo.getCustomerName())) {
                        inList = true;
                        break;
                    }
                }
                if (inList) {
                    activity.myRankLayout.setVisibility(View.GONE);
                    activity.myRankThreeLayout.setVisibility(View.GONE);
                    activity.myRankTwoLayout.setVisibility(View.GONE);
                    activity.underLine.setVisibility(View.GONE);
                    return;
                }
            }
            activity.underLine.setVisibility(View.VISIBLE);
            activity.myRankLayout.setVisibility(View.VISIBLE);
            // Total assets uses the two-column row with place and name. Every other board uses the
            // three-column row, which adds the formatted balance.
            if (StringUtils.isEqual((Object) rankType, (Object) "总资产榜单")) {
                activity.myRankPlaceTwo.setText(String.valueOf(position));
                activity.myRankNameTwo.setText(myRank.getCustomerName());
                activity.myRankTwoLayout.setVisibility(View.VISIBLE);
                activity.myRankThreeLayout.setVisibility(View.GONE);
            } else {
                activity.myRankPlaceThree.setText(String.valueOf(position));
                activity.myRankNameThree.setText(myRank.getCustomerName());
                activity.myRankAmountThree.setText(StringUtils.formatAmount((Object) myRank.getBalance()));
                activity.myRankTwoLayout.setVisibility(View.GONE);
                activity.myRankThreeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.myRankLayout.setVisibility(View.GONE);
            activity.showWarning("暂时无法获取您的排名信息");
        }
    }

    /**
     * 榜单名称转为榜单类型编号
     */
    static String getRankTypeCode(String rankType) {
        // Any name other than the four boards gives "". The names must match the RANKINGLIST_TYPE
        // values sent by RankingListActivity.
        String code = "";
        if (StringUtils.isEqual((Object) rankType, (Object) "消费榜单")) {
            code = "2";
        } else if (StringUtils.isEqual((Object) rankType, (Object) "网点拓展榜单")) {
            code = "4";
        } else if (StringUtils.isEqual((Object) rankType, (Object) "酬金收益榜单")) {
            code = "3";
        } else if (StringUtils.isEqual((Object) rankType, (Object) "总资产榜单")) {
            code = "1";
        }
        return code;
    }

    /**
     * The previous query is handed to cancelTask. A new RankingListQueryTask then starts, with the
     * month string as its only parameter.
     */
    final void queryRankingList(String date) {
        cancelTask(queryTask);
        queryTask = new RankingListQueryTask(this, this, "").execute(date);
    }

    @Override
    public final void onDialogConfirm(String tag, int requestCode) {
        super.onDialogConfirm(tag, requestCode);
        if ("QUERY_FAILRE".equals(tag)) {
            // Retry uses the month last queried: the first query's, or the one last picked in the
            // spinner, which is recorded by DateChangeHandler.
            this.queryRankingList(queryMonth);
        }
    }

    @Override
    public final void onDialogCancel(String tag, int requestCode) {
        super.onDialogCancel(tag, requestCode);
        if ("QUERY_FAILRE".equals(tag)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        cancelTask(queryTask);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list_details);
        this.listView = (ListView) this.findViewById(R.id.lv_rankingdetails);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBarInsise);
        this.titleTwoLayout = (LinearLayout) findViewById(R.id.ll_title_two);
        this.titleThreeLayout = (LinearLayout) findViewById(R.id.ll_title_three);
        this.titleThreeNameText = (TextView) findViewById(R.id.tv_rankingname_three);
        this.titleTwoNameText = (TextView) findViewById(R.id.tv_rankingname_two);
        this.rankAmountText = (TextView) findViewById(R.id.tv_rankingamount);
        this.emptyNoticeLayout = (LinearLayout) findViewById(R.id.ll_notice_empty);
        this.underLine = findViewById(R.id.line_under);
        this.myRankLayout = (LinearLayout) findViewById(R.id.ll_myranking);
        this.myRankTwoLayout = (LinearLayout) findViewById(R.id.ll_myranking_two);
        this.myRankThreeLayout = (LinearLayout) findViewById(R.id.ll_myranking_three);
        this.myRankPlaceTwo = (TextView) findViewById(R.id.tv_myrankingplace_two);
        this.myRankNameTwo = (TextView) findViewById(R.id.tv_myrankingname_two);
        this.myRankPlaceThree = (TextView) findViewById(R.id.tv_myrankingplace_three);
        this.myRankNameThree = (TextView) findViewById(R.id.tv_myrankingname_three);
        this.myRankAmountThree = (TextView) findViewById(R.id.tv_myrankingamount_three);
        rankingType = this.getIntent().getStringExtra("RANKINGLIST_TYPE");
        custType = this.getIntent().getStringExtra("CUSTTYPE");
        this.rankList = new ArrayList<RankListDetailVo>();
        String rankType = rankingType;
        String cusType = custType;
        this.setTitle(rankType);

        // Boards other than total assets get a month spinner. firstLoad is reset first so that the
        // spinner's first message only records the month.
        if (!StringUtils.isEqual((Object) rankingType, (Object) "总资产榜单")) {
            firstLoad = true;
            this.setupTimeSpinner(this.messageHandler, "MONTH", Calendar.getInstance());
        }

        if (StringUtils.isEqual((Object) rankingType, (Object) "总资产榜单")) {
            // A custType of "3" renames the name column to "代理名称" for every board except reward.
            if (StringUtils.isEqual((Object) cusType, (Object) "3"))
                this.titleTwoNameText.setText("代理名称");
            this.titleTwoLayout.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEqual((Object) rankingType, (Object) "消费榜单")) {
            if (StringUtils.isEqual((Object) cusType, (Object) "3"))
                this.titleThreeNameText.setText("代理名称");
            this.rankAmountText.setText("月消费额");
            this.titleThreeLayout.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEqual((Object) rankingType, (Object) "网点拓展榜单")) {
            if (StringUtils.isEqual((Object) cusType, (Object) "3"))
                this.titleThreeNameText.setText("代理名称");
            this.rankAmountText.setText("新增网点数");
            this.titleThreeLayout.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEqual((Object) rankingType, (Object) "酬金收益榜单")) {
            this.rankAmountText.setText("月酬金收益");
            this.titleThreeLayout.setVisibility(View.VISIBLE);
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. A single-digit month gets a leading zero, so
        // MONTH 2 gives "-03" and MONTH 9 gives "-10".
        int int_month = calendar.get(Calendar.MONTH) + 1;
        int int_year = calendar.get(Calendar.YEAR);
        String date = int_year + "-" + (int_month < 10 ? "0" + int_month : "" + int_month);
        // Recorded before the query starts, so a retry after a failure re-sends this same month.
        queryMonth = date;
        this.queryRankingList(date);
    }
}
