/*
 * Builds the launcher's tab row from the AppJson tabs and keeps the views in list order, so a tab
 * index maps to its view. It tracks the selected index to drive onTabSelected and onTabUnselected
 * on tab clicks. After showing the row, it starts sign-in and gathers device info in the
 * background, sending that info on when it is delivered.
 */
package com.kotlin.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.kotlin.game.data.SkinTab;

import java.util.ArrayList;
import java.util.List;

import account.ConfigStore;
import app.device.DeviceInfo;
import report.AdReportManager;
import ui.TabItemView;

/**
 * The launcher screen: a row with one tab per tab of the app json, the first selected. On
 * creation it signs in and sends the device checks.
 */
public class MainActivity extends Activity {
    private final List<TabItemView> tabViews = new ArrayList<>();
    /**
     * Index into tabViews. It starts at 0, matching the first tab that onCreate marks as selected.
     */
    private int selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout row = new LinearLayout(this);
        List<SkinTab> tabs = ConfigStore.INSTANCE.getAppJson().getTabs();
        // A null tab list gives an empty row, and select is then never reached.
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            TabItemView tabView = new TabItemView(this);
            tabView.setTab(tabs.get(i));
            if (i == 0) {
                tabView.onTabSelected(0, 0);
            } else {
                tabView.onTabUnselected(0, i);
            }
            // The index is copied to an effectively final local because the lambda cannot capture
            // the changing loop variable.
            int position = i;
            tabView.setOnClickListener(v -> select(position));
            tabViews.add(tabView);
            row.addView(tabView);
        }
        setContentView(row);

        // No callback is passed, so nothing here waits on the sign-in result.
        AdReportManager.INSTANCE.reportDeviceInfo(null);
        DeviceInfo.INSTANCE.collectInfoAsync(getApplicationContext(), info -> AdReportManager.INSTANCE.reportParams(info));
    }

    private void select(int position) {
        // Clicking the already selected tab does nothing, so a tab is never told it moved to
        // itself.
        if (position == selected) {
            return;
        }
        tabViews.get(selected).onTabUnselected(selected, position);
        tabViews.get(position).onTabSelected(selected, position);
        selected = position;
    }
}
