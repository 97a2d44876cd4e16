/*
 * Lists apps with their name, package name and icon, lets the user toggle selection by tapping,
 * and reorders entries through onItemMove, which swaps items in the shared list. Selection is a
 * flag on each AppInfo; selected rows show a check mark, a drag handle and the theme's selectable
 * background. Apps that aren't installed can be unselected but not selected, and a tap on one
 * shows a warning instead. Touch, long press and click all store the row's position in
 * selectedPosition, which getSelectedPosition returns. getSelectedAppsJson turns the selected
 * apps, in the current list order, into a JSON array.
 */
package app.messages.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.unseenmessenger.deletedmessages.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listener.DismissibleViewHolder;
import app.listener.ItemMover;
import app.media.AppUtils;
import app.model.AppInfo;

// A RecyclerView adapter listing apps that can be selected and reordered

public class SelectAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMover {

    /**
     * Resolved once from the theme in the constructor; its resourceId becomes the background of
     * selected rows.
     */
    private TypedValue backgroundValue;

    public Context context;
    public ArrayList<AppInfo> apps;
    public int selectedPosition;

    public SelectAppsAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;

        // Passing true follows attribute references, so resourceId names the final drawable that
        // setBackgroundResource can use.
        backgroundValue = new TypedValue();
        context.getTheme()
                .resolveAttribute(android.R.attr.selectableItemBackground, backgroundValue, true);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swapping keeps the list size the same, and the new order is the order
        // getSelectedAppsJson later writes out.
        Collections.swap(apps, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

    }

    //getters
    public ArrayList<AppInfo> getApps() {
        return apps;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Each selected app becomes an object with "app_name" and "app_package_name"; an app whose put
     * fails is skipped; no selection gives an empty array.
     */
    public JSONArray getSelectedAppsJson() {
        JSONArray selectedApps = new JSONArray();

        for (AppInfo app : apps) {
            try {
                if (app.isSelected()) {
                    JSONObject appJson = new JSONObject();
                    appJson.put("app_name", app.getName());
                    appJson.put("app_package_name", app.getPackageName());

                    selectedApps.put(appJson);
                }
            } catch (Exception e) {
                continue;
            }
        }

        return selectedApps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedAppViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_apps_item_layout, parent, false));
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    public void onBindViewHolder(RecyclerView.ViewHolder rvHolder, int position) {

        final SelectedAppViewHolder holder = (SelectedAppViewHolder) rvHolder;
        final AppInfo app = apps.get(position);

        holder.appName.setText(app.getName());
        holder.packageName.setText(app.getPackageName());
        holder.icon.setImageDrawable(app.getIcon());

        // Both branches set visibility and background because holders are recycled. INVISIBLE
        // keeps the icons' space, so text doesn't shift, and resource 0 removes the selectable
        // background.
        if (app.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.draggingIcon.setVisibility(View.VISIBLE);
            holder.rootLayout.setBackgroundResource(backgroundValue.resourceId);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            holder.draggingIcon.setVisibility(View.INVISIBLE);
            holder.rootLayout.setBackgroundResource(0);
        }

        // Installed apps get a white background and the others a separate color, which is also set
        // on every bind for recycled holders.
        if (app.isInstalled()) {
            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        } else {
            holder.mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAppNotInstalled));
        }

        // the long click listener is attached to the entire layout
        holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // remember the position of the held item
                selectedPosition = holder.getAdapterPosition();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        holder.mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // remember the position of the touched item
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectedPosition = holder.getAdapterPosition();
                }

                // Returning false lets the event go on to the long-click and click listeners, so
                // this one only records the position.
                return false;
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                selectedPosition = position;

                AppInfo clickedApp = apps.get(position);

                // Installed apps toggle either way. For uninstalled apps only unselecting is
                // allowed; otherwise the flag stays and the user sees a toast.
                if (clickedApp.isInstalled()) {
                    if (clickedApp.isSelected()) {
                        clickedApp.setSelected(false);
                    } else {
                        clickedApp.setSelected(true);
                    }
                    apps.set(position, clickedApp);
                    notifyItemChanged(position);
                } else {
                    if (clickedApp.isSelected()) {
                        clickedApp.setSelected(false);
                        apps.set(position, clickedApp);
                        notifyItemChanged(position);
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.install_app_to_select));
                        // The refused selection is also logged as an event under the "Choose Apps
                        // UI" category.
                        AppUtils.logEvent("Choose Apps UI", "Warning", "App Not Installed");
                    }
                }

            }
        });
    }

    /**
     * The drag callbacks from DismissibleViewHolder are empty, so starting or finishing a drag
     * changes nothing in the row.
     */
    private class SelectedAppViewHolder extends RecyclerView.ViewHolder implements DismissibleViewHolder {

        ImageView icon;
        TextView appName;
        TextView packageName;
        RelativeLayout mainLayout;
        AppCompatImageView selectedIcon;
        AppCompatImageView draggingIcon;
        LinearLayout rootLayout;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        SelectedAppViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.selected_app_icon);
            appName = view.findViewById(R.id.selected_app_name);
            packageName = view.findViewById(R.id.selected_app_package_name);
            mainLayout = view.findViewById(R.id.selected_apps_main_layout);
            selectedIcon = view.findViewById(R.id.unseen_app_selected);
            draggingIcon = view.findViewById(R.id.unseen_app_dragging_icon);
            rootLayout = view.findViewById(R.id.selected_app_root_layout);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onDragFinished() {

        }
    }
}
