/*
 * Shows a list of apps, each with a name, an icon and a checkbox, and keeps the selection as a
 * flag on each AppInfo in the shared list. A row tap flips that flag and rebinds the row.
 * selectAll and setAppSelected change flags for every app or for one package name.
 * buildSelectionFilter later reads the same flags to produce a placeholder string and the matching
 * package names, so the selection lives in the list, not in the views.
 */
package app.messages.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.unseenmessenger.deletedmessages.R;

import java.util.ArrayList;
import java.util.List;

import app.listener.SelectionListener;
import app.model.AppFilterQuery;
import app.model.AppInfo;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AppSelectionAdapter extends RecyclerView.Adapter<AppSelectionAdapter.AppViewHolder> {
    private Context context;
    public List<AppInfo> apps;

    public SelectionListener listener;

    /**
     * The list is kept by reference, so flag changes made here are seen by anyone else holding it.
     */
    public AppSelectionAdapter(Context context, List<AppInfo> apps, SelectionListener selectionListener) {
        this.context = context;
        this.apps = apps;
        this.listener = selectionListener;

    }

    public List<AppInfo> getApps() {
        return apps;
    }

    @Override
    @NonNull
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_filters, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        final AppInfo app = apps.get(position);
        holder.name.setText(app.getName());

        // Glide loads the icon into the recycled ImageView, and the disk cache keeps it for later
        // binds.
        com.bumptech.glide.Glide.with(context)
                .load(app.getIcon())
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.icon);

        // Both branches are needed because holders are reused, so a checkbox would otherwise keep
        // the state of the row it showed before.
        if (app.isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is read at click time, because the
                // position passed to onBindViewHolder can be outdated once items change.
                int pos = holder.getAdapterPosition();
                AppInfo app = apps.get(pos);

                boolean selected = app.isSelected();
                // The listener hears only about unselection; selecting an app sends no callback.
                if (selected)
                    listener.onAppUnselected();

                app.setSelected(!selected);
                notifyItemChanged(pos);
            }
        });
    }

    /**
     * Every row is notified one by one, so each visible checkbox is redrawn from its new flag.
     */
    public void selectAll(boolean selected) {
        for (int i = 0; i < getApps().size(); i++) {
            AppInfo app = getApps().get(i);
            app.setSelected(selected);
            notifyItemChanged(i);
        }
    }

    public void setAppSelected(boolean selected, String appPackageName) {
        for (int i = 0; i < getApps().size(); i++) {
            AppInfo app = getApps().get(i);
            // Only the first app with a matching package name is changed; the loop stops there,
            // and a name with no match changes nothing.
            if (app.getPackageName().equals(appPackageName)) {
                app.setSelected(selected);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    // Builds "?,?,..." placeholders and the package names of the selected apps
    public AppFilterQuery buildSelectionFilter() {
        List<AppInfo> selectedApps = new ArrayList<>();
        for (AppInfo app : apps) {
            if (app.isSelected())
                selectedApps.add(app);
        }

        // For three selected apps this gives "?,?,?" with three package names in list order; with
        // none selected it gives "" and an empty array.
        String[] params = new String[selectedApps.size()];
        StringBuilder questionMarks = new StringBuilder();
        for (int i = 0; i < selectedApps.size(); i++) {
            params[i] = selectedApps.get(i).getPackageName();

            questionMarks.append("?");
            if (i != selectedApps.size() - 1) {
                questionMarks.append(",");
            }
        }

        return new AppFilterQuery(questionMarks.toString(), params);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        AppCompatCheckBox checkBox;
        TextView name;
        RelativeLayout row;

        AppViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.app_selection_layout);
            icon = itemView.findViewById(R.id.app_selection_icon);
            name = itemView.findViewById(R.id.app_selection_text);
            checkBox = itemView.findViewById(R.id.app_selection_checkbox);
            // The checkbox ignores taps, so they reach the row's click listener, which alone
            // toggles the flag.
            checkBox.setClickable(false);
        }

    }
}
