/*
 * Lists analysis reports in a RecyclerView with each row's date, score and total calories. All
 * rows share one click listener and one long-click listener, which recover the report from the tag
 * stored on the row view during binding. A click opens the report's web page in BrowserActivity
 * with the user token and a share flag added. A long click asks for confirmation and then hands
 * the report to the owning AnalyseHomeActivity for deletion.
 */
package com.veldatia.food.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.AnalyseHomeActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.AnalyseReport;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.view.LightAlertDialog;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.List;

public class AnalyseReportAdapter extends RecyclerView.Adapter<AnalyseReportAdapter.ViewHolder>
{

    private List<AnalyseReport> reports;
    private String              unitText;
    /**
     * Typed as AnalyseHomeActivity because deletion is delegated to its deleteReport method.
     */
    protected AnalyseHomeActivity activity;

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public View     contentView;
        public TextView timeText;
        public TextView scoreText;
        public TextView caloryText;

        public ViewHolder(View convertView) {
            super(convertView);
            this.contentView = convertView.findViewById(R.id.view_item);
            this.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            this.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
            this.caloryText = (TextView) convertView.findViewById(R.id.tv_calory);
        }
    }

    public AnalyseReportAdapter(AnalyseHomeActivity activity, List<AnalyseReport> reports) {
        super();
        this.activity = activity;
        this.reports = reports;
        unitText = activity.getString(R.string.analyse_unit_fen);
    }

    @Override
    public AnalyseReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_analyse_report, parent, false);
        return new AnalyseReportAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AnalyseReportAdapter.ViewHolder holder, int position) {
        final AnalyseReport report = reports.get(position);
        // The shared listeners have no position of their own, so this tag is how they learn which
        // report a row shows.
        holder.contentView.setTag(report);
        holder.contentView.setOnLongClickListener(longClickListener);
        holder.contentView.setOnClickListener(clickListener);
        // Formats the ISO time string with a dot-separated year.month.day pattern.
        holder.timeText.setText(DateFormatUtils.formatIso(report.time, "yyyy.MM.dd"));
        holder.scoreText.setText(String.valueOf(report.score));
        // Total calories as an integer followed by the kilocalorie unit; %d requires total_calory
        // to be an integral type.
        holder.caloryText.setText(String.format("%d千卡", report.total_calory));
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }


    private View.OnClickListener    clickListener     = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A null tag is skipped, so a view without a bound report does nothing on click.
            AnalyseReport report = (AnalyseReport) v.getTag();
            if (report != null) {
                // The report id fills the diets path on the food host, e.g. id 42 gives
                // /fb/v1/diets/42.html.
                String analyzeUrl = BooheeClient.getHost("food")
                        + String.format("/fb/v1/diets/%1$d.html", report.id);


                // The share flag is joined with an ampersand after whatever appendToken has added
                // to the URL.
                analyzeUrl = AppUtils.appendToken(analyzeUrl) + "&share=true";

                BrowserActivity.start(activity, analyzeUrl);

            }
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Skips the dialog if the activity is null or finishing, since a dialog cannot be
            // shown on a window that is going away.
            if (activity != null && !activity.isFinishing()) {
                final AnalyseReport report = (AnalyseReport) v.getTag();
                if (report != null) {
                    try {
                        LightAlertDialog dialog = LightAlertDialog.create(activity, activity.getString(R.string.app_name),
                                activity.getString(R.string.report_delete));
                        dialog.setCancelable(true);
                        // Cancel has no listener and only closes the dialog; deletion happens only
                        // through the submit button.
                        dialog.setNegativeButton(R.string.common_button_cancel, null);
                        dialog.setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.deleteReport(report);
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returning true consumes the long press in every case, so the ordinary click listener
            // does not also fire.
            return true;
        }
    };
}
