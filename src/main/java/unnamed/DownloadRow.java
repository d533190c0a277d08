package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmebex.trikaal_sandhya_demo.DownloadManagerNewActivity;
import com.renmebex.trikaal_sandhya_demo.R;

/**
 * One queued download's row on the download screen: a line with the chapter title or its latest
 * status, a progress bar with the percent, a "downloaded" mark and a cancel control. The row
 * inflates itself into the container with the given id (R.id.parent, inside layoutDownloadBody of
 * the download screen the context belongs to).
 */
public class DownloadRow {

    public Context context;
    public View rowView;
    public TextView titleView;
    public TextView percentView;
    public TextView doneView;
    public ProgressBar progressBar;
    public Button cancelButton;
    public String itemKey;

    public DownloadRow(Context context, int parentId) {
        this.context = context;
        ViewGroup parent = (ViewGroup) ((Activity) context).findViewById(parentId);
        rowView = LayoutInflater.from(context).inflate(R.layout.download_row_layout, parent, false);
        titleView = (TextView) rowView.findViewById(R.id.download_row_title);
        percentView = (TextView) rowView.findViewById(R.id.download_row_percent);
        doneView = (TextView) rowView.findViewById(R.id.download_row_done);
        progressBar = (ProgressBar) rowView.findViewById(R.id.download_row_progress);
        cancelButton = (Button) rowView.findViewById(R.id.download_row_cancel);

        // The cancel control stops this row's task through the download screen, which knows the
        // row by its queue position (the item key). A task that has not started yet gets no
        // callback, so the row is marked cancelled here as well.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(itemKey);
                DownloadManagerNewActivity manager = (DownloadManagerNewActivity) DownloadRow.this.context;
                manager.cancelTask(position);
                manager.updateProgress(DownloadManagerNewActivity.downloadQueue.get(position).getName() + " "
                        + DownloadRow.this.context.getResources().getString(R.string.is_cancel), position, "0");
            }
        });
        parent.addView(rowView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The status messages carry the chapter title, so they replace the row's line. */
    public void setStatusText(String status) {
        titleView.setText(status);
    }

    public void setItemKey(String key) {
        itemKey = key;
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        percentView.setText(percent + "%");
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        percentView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        percentView.setVisibility(View.GONE);
    }

    /** Shows the chapter as downloaded; there is nothing left to cancel. */
    public void markCompleted() {
        doneView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }

    /** The row's task has ended (done, cancelled or already on disk): the cancel control goes. */
    public void markFinished() {
        cancelButton.setVisibility(View.GONE);
    }
}
