/*
 * Shows an expandable list of common problems, built from two string-array resources. onCreate
 * inflates the layout, starts HelpDataLoader on a new thread, and attaches the expand, collapse
 * and child-click listeners. Parent entries have the form "title|subtitle", and each child names
 * the parent it belongs to in its second field.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ExpandableListView;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.KeyValueItem;
import com.evlevio.bestpaycsclient.entity.ItemGroup;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {

    ExpandableListView commonProblemList;
    List<ItemGroup> parentItems = new ArrayList<>();
    boolean groupExpanded = false;
    /**
     * Starts at -1, a value that no group index can equal.
     */
    int expandedGroup = -1;
    /**
     * 适配器
     */
    HelpExpandableAdapter adapter;
    private final int mode = 1;
    private int selectedIndex = 0;

    /**
     * Both Handlers are built during field initialisation, so they deliver on the thread that
     * constructs the activity.
     */
    Handler expandHandler = new HelpAdapterHandler(this);
    Handler collapseHandler = new HelpRefreshHandler(this);

    // Each entry of CommonProblemChildData is "id|parentId|title|content"
    static List<KeyValueItem> loadChildItems(String parentId) {
        // The whole array is scanned on every call, and split is given an escaped pipe because it
        // takes a regex. Each entry needs at least four fields. For example, "7|2|Q|A" with
        // parentId "2" yields name "7", value "Q" and type "A", while any other parentId skips
        // that entry.
        List<KeyValueItem> list = new ArrayList<>();
        String[] stringArray = BestPayApplication.getInstance().getResources().getStringArray(R.array.CommonProblemChildData);
        for (int index = 0; index < stringArray.length; index++) {
            String[] parts = stringArray[index].split("\\|");
            if (StringUtils.isEqual((Object) parts[1], (Object) parentId)) {
                KeyValueItem child = new KeyValueItem();
                child.name = parts[0];
                child.value = parts[2];
                child.type = parts[3];
                list.add(child);
            }
        }
        return list;
    }

    /**
     * Builds one group per entry in resource order, taking title from the first field and subtitle
     * from the second; each entry needs at least two fields.
     */
    static List<ItemGroup> loadParentItems() {
        List<ItemGroup> list = new ArrayList<>();
        String[] stringArray = BestPayApplication.getInstance().getResources().getStringArray(R.array.CommonProblemParentData);
        for (int index = 0; index < stringArray.length; index++) {
            ItemGroup group = new ItemGroup();
            String[] parts = stringArray[index].split("\\|");
            group.title = parts[0];
            group.subtitle = parts[1];
            list.add(group);
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        commonProblemList = (ExpandableListView) findViewById(R.id.commonProlem);
        // 对应的分组前标识去掉
        commonProblemList.setGroupIndicator(null);

        getSupportActionBar().setTitle(R.string.title_activity_help);

        // Loading runs off the main thread, so the listeners below are attached before the data is
        // necessarily in place.
        new Thread(new HelpDataLoader(HelpActivity.this)).start();

        commonProblemList.setOnGroupExpandListener(new HelpGroupExpandListener(HelpActivity.this));

        /**
         * 关闭展开的父条目
         */

        commonProblemList.setOnGroupCollapseListener(new HelpGroupCollapseListener(HelpActivity.this));

        commonProblemList.setOnChildClickListener(new HelpChildClickListener(HelpActivity.this));

    }
}
