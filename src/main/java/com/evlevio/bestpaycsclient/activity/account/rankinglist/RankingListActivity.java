/*
 * Shows where the merchant ranks on four boards and opens the detailed list for whichever board is
 * tapped. onCreate binds the views and starts QueryRankingListTask, which fills the rank labels,
 * stores custType and calls updateLayoutVisibility. When the query fails, confirming its dialog
 * reruns the query and cancelling returns to MainActivity. The board name sent with each tap is
 * the same text RankingListDetailsActivity compares to pick its columns and type code.
 */
package com.evlevio.bestpaycsclient.activity.account.rankinglist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.util.StringUtils;

/**
 * 排名榜界面
 */
public class RankingListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Written by QueryRankingListTask and forwarded by onClick. Being static, it holds whatever
     * the last successful query in this process stored, or null if none has succeeded. A tap
     * before the first result therefore forwards that older value.
     */
    static String custType;
    /**
     * Filled by QueryRankingListTask with texts such as "第5名".
     */
    TextView totalAssetsText;
    TextView consumeText;
    TextView rewardText;
    TextView networkExpText;
    private Button totalAssetsButton;
    private Button consumeButton;
    private Button rewardButton;
    private Button networkExpButton;
    /**
     * Made visible by the task only after a successful query.
     */
    LinearLayout contentLayout;
    ProgressBar progressBar;
    private RelativeLayout consumeLayout;
    private RelativeLayout rewardLayout;
    private RelativeLayout networkExpLayout;
    /**
     * The pending ranking query, kept so that a rerun or finish can hand it to cancelTask.
     */
    private AsyncTask<Object, Object, SparseArray<Object>> rankingTask = null;

    /**
     * Starts the ranking query. The previous task is handed to cancelTask before the new one is
     * started and stored.
     */
    private void initActionBar() {
        cancelTask(this.rankingTask);
        this.rankingTask = (new QueryRankingListTask(this, this)).execute(new Object[0]);
    }

    @Override
    public final void onDialogConfirm(String tag, int requestCode) {
        super.onDialogConfirm(tag, requestCode);
        if ("QUERY_FAILRE".equals(tag)) {
            this.initActionBar();
        }
    }

    /**
     * A custType of "3" shows the network-expansion cell and its divider and hides the reward
     * cell; any other value shows the reward cell instead. A state of 1 then also hides the
     * consume and reward cells and all three dividers. For example, custType "1" with state 1
     * leaves only the total-assets cell. CustType "3" with state 1 leaves total assets and network
     * expansion, the latter without its divider.
     */
    public final void updateLayoutVisibility(int state) {
        if (StringUtils.isEqual(custType, "3")) {// 类型为3时显示网点拓展，否则显示酬金收益
            findViewById(R.id.vline_networkExp).setVisibility(View.VISIBLE);
            this.networkExpLayout.setVisibility(View.VISIBLE);
            this.rewardLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.vline_reward).setVisibility(View.VISIBLE);
            this.networkExpLayout.setVisibility(View.GONE);
            this.rewardLayout.setVisibility(View.VISIBLE);
        }

        if (1 == state) {
            findViewById(R.id.vline_consume).setVisibility(View.GONE);
            findViewById(R.id.vline_reward).setVisibility(View.GONE);
            findViewById(R.id.vline_networkExp).setVisibility(View.GONE);
            this.rewardLayout.setVisibility(View.GONE);
            this.consumeLayout.setVisibility(View.GONE);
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

    /**
     * The pending query is handed to cancelTask whenever this screen finishes, including after the
     * failure dialog's cancel.
     */
    @Override
    public void finish() {
        super.finish();
        cancelTask(this.rankingTask);
    }

    /**
     * Every tap carries custType. The board name must match the texts RankingListDetailsActivity
     * compares: "消费榜单", for example, becomes type code "2" there. Ids other than the four buttons
     * start nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, RankingListDetailsActivity.class);
        intent.putExtra("CUSTTYPE", custType);
        switch (view.getId()) {
            case R.id.btn_totalAssets:
                intent.putExtra("RANKINGLIST_TYPE", "总资产榜单");
                startActivity(intent);
                break;
            case R.id.btn_consume:
                intent.putExtra("RANKINGLIST_TYPE", "消费榜单");
                startActivity(intent);
                break;
            case R.id.btn_reward:
                intent.putExtra("RANKINGLIST_TYPE", "酬金收益榜单");
                startActivity(intent);
                break;
            case R.id.btn_networkExp:
                intent.putExtra("RANKINGLIST_TYPE", "网点拓展榜单");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        this.totalAssetsText = (TextView) findViewById(R.id.tv_totalAssetsShow);
        this.consumeText = (TextView) findViewById(R.id.tv_consumeShow);
        this.rewardText = (TextView) findViewById(R.id.tv_rewardShow);
        this.networkExpText = (TextView) findViewById(R.id.tv_networkExpShow);
        this.totalAssetsButton = (Button) findViewById(R.id.btn_totalAssets);
        this.consumeButton = (Button) findViewById(R.id.btn_consume);
        this.rewardButton = (Button) findViewById(R.id.btn_reward);
        this.networkExpButton = (Button) findViewById(R.id.btn_networkExp);

        this.rewardLayout = (RelativeLayout) findViewById(R.id.ll_reward);
        this.consumeLayout = (RelativeLayout) findViewById(R.id.ll_consume);
        this.networkExpLayout = (RelativeLayout) findViewById(R.id.ll_networkExp);
        this.totalAssetsButton.setOnClickListener(this);
        this.consumeButton.setOnClickListener(this);
        this.rewardButton.setOnClickListener(this);
        this.networkExpButton.setOnClickListener(this);
        // The query starts only after every view and listener is bound, since the task writes to
        // these fields when it finishes.
        initActionBar();
    }
}
