/*
 * Lists the user's diet reports from Api.getDietReports a page at a time, kept in reports, which
 * the adapter shows as they are. loadReports(true) starts again from page one at creation and on
 * each ReportEvent. loadReports(false), called from the scroll listener, asks for the page after
 * the last one loaded. page and totalPages are both set only on a successful answer and decide
 * whether pages are left. deleteReport drops a row once the server confirms the delete.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.adapter.AnalyseReportAdapter;
import com.veldatia.food.model.AnalyseReport;
import com.veldatia.food.model.event.ReportEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's diet reports, a page at a time, the latest first: a tap opens one, a long press
 * offers to delete it (deleteReport). The list reloads when a report is made (ReportEvent).
 */
public class AnalyseHomeActivity extends SwipeBackCompatActivity {

    RecyclerView listView;
    View         emptyView;

    private List<AnalyseReport>  reports    = new ArrayList<>();
    private AnalyseReportAdapter adapter;
    /**
     * The last page loaded (0 = none).
     */
    private int                  page       = 0;
    /**
     * The page count the server reports; it is 1 before any answer so that the first load passes
     * the guard.
     */
    private int                  totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse_home);
        listView = (RecyclerView) findViewById(R.id.rv_main);
        emptyView = findViewById(R.id.tv_none);
        EventBus.getDefault().register(this);
        setTitleText("饮食分析");
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AnalyseReportAdapter(this, reports);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadReports(false);
            }
        });
        loadReports(true);
    }

    private void loadReports(final boolean refresh) {
        if (refresh) {
            page = 0;
            totalPages = 1;
        }
        // Stops once the last page is in: with totalPages 3 and page 3 loaded, 3 >= 3 returns.
        // With page 0 the request always goes ahead. A missing total_pages reads as 0, so no page
        // after the first follows.
        if (page > 0 && page >= totalPages) {
            return;
        }
        final int next = page + 1;
        showLoading();
        Api.getDietReports(next, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // The old rows are cleared only when the new first page arrives, so a failed
                // refresh leaves them on screen.
                if (refresh) {
                    reports.clear();
                }
                // page advances only here, so a failed load asks for the same page the next time.
                page = next;
                totalPages = json.optInt("total_pages");
                List<AnalyseReport> list = FastJsonUtils.parseJsonArray(json.optString("diets"),
                        AnalyseReport.class);
                if (list != null) {
                    reports.addAll(list);
                }
                showReports();
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    private void showReports() {
        adapter.notifyDataSetChanged();
        // Shows the empty text whenever no report is left, including after the last one is
        // deleted.
        emptyView.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the adapter after the user confirmed; the row goes once the server deleted it.
     */
    public void deleteReport(final AnalyseReport report) {
        showLoading();
        Api.deleteDietReport(report.id, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                reports.remove(report);
                showReports();
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    public void onEventMainThread(ReportEvent event) {
        loadReports(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate so that the closed screen gets no more ReportEvents.
        EventBus.getDefault().unregister(this);
    }
}
