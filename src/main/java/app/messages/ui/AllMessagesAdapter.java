/*
 * Shows a list of contacts behind one extra leading row: row 0 is a fixed entry, and each later
 * row N shows contacts.get(N - 1). getItemViewType picks the holder kind, onCreateViewHolder
 * inflates it, and onBindViewHolder fills only the contact rows. Both holders route their taps
 * through the activity's showInterstitial, cast to AdActivity, and the callback starts
 * AppMessageActivity with a bundle under "bundle_transfer". The filter string given at
 * construction decides whether contact rows show an app icon or a single/group drawable.
 */
package app.messages.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.deletedmessages.DeletedMessageMatcher;

import app.media.AppUtils;

import applogic.code.p004ui.AdActivity;
import applogic.code.p004ui.AppMessageActivity;

import com.unseenmessenger.deletedmessages.R;

import app.model.ContactItem;

import java.util.List;

public class AllMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an AdActivity, because both click listeners cast it; any other activity throws
     * ClassCastException on the first tap.
     */
    private Activity activity;
    private List<ContactItem> contacts;
    private Context context;
    /**
     * Compared against the all-packages value on every bind of a contact row, so a null filter
     * would throw there.
     */
    private String filter;

    public AllMessagesAdapter(Activity activity, Context context, List<ContactItem> contacts, String filter) {
        this.activity = activity;
        this.context = context;
        this.contacts = contacts;
        this.filter = filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 comes only from position 0, so the all-messages layout is inflated just for that
        // row; every other type gets a contact row.
        if (viewType == 1) {
            return new AllMessagesAdapter.AllMessagesHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_message, viewGroup, false));
        }
        return new AllMessagesAdapter.ContactRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_unseen_contact, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // the first row opens the messages of all apps
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Row 0 also comes through here. The position > 0 guard leaves its static layout
        // untouched.
        bindContactRow(viewHolder, position);
    }

    private void bindContactRow(RecyclerView.ViewHolder viewHolder, int position) {

        if (position > 0) {
            // Shifts past the leading row: position 3 reads contacts.get(2).
            ContactItem contactItem = contacts.get(position - 1);
            AllMessagesAdapter.ContactRowHolder holder = (AllMessagesAdapter.ContactRowHolder) viewHolder;

            String timestamp = contactItem.getTime();

            holder.timeStamp.setText(timestamp);

            holder.name.setText(contactItem.getName());
            String lastMsg = contactItem.getLastMessage();

            if (DeletedMessageMatcher.isDeletedMessage(lastMsg)) {
                lastMsg = context.getResources().getString(R.string.this_message_was_deleted_red_background);
            }

            // "<br>" tags are removed before HTML parsing, so they add no line breaks to the
            // preview.
            holder.lastMessage.setText(AppUtils.fromHtml(lastMsg.replace("<br>", "")));
            String SENDER_SEARCH = "sender_search";
            String ALL_PACKAGES = "unseen_messenger_all_packages";
            // With the all-packages filter the row shows the contact's app icon, passed as the
            // placeholder; any other filter shows a drawable for the kind of conversation.
            if (filter.equals(ALL_PACKAGES) && !filter.equals(SENDER_SEARCH)) {
                com.bumptech.glide.Glide.with(context)
                        .load("")
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .centerCrop()
                                .placeholder(AppUtils.loadAppIcon(contactItem.getPackageName(), context))
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                        .into(holder.icon);
            } else {
                // Only a type of exactly "single_message" gets contact_single; every other type
                // gets contact_group.
                com.bumptech.glide.Glide.with(context).load(contactItem.getType().equals("single_message") ? R.drawable.contact_single : R.drawable.contact_group)
                        .apply(new com.bumptech.glide.request.RequestOptions()
                                .centerCrop()
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                        .into(holder.icon);
            }
        }


    }

    @Override
    public int getItemCount() {
        // One more than the list to make room for row 0, so an empty list still shows the
        // all-messages row.
        return contacts.size() + 1;
    }

    private class ContactRowHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView lastMessage;
        TextView timeStamp;
        LinearLayout root;
        ImageView icon;

        private ContactRowHolder(View view) {
            super(view);

            timeStamp = view.findViewById(R.id.time_stamp);
            lastMessage = view.findViewById(R.id.contact_last_message);
            name = view.findViewById(R.id.contact_name);
            root = view.findViewById(R.id.root);
            icon = view.findViewById(R.id.app_icon);

            root.setOnClickListener(new View.OnClickListener() {
                private void openChat(String packageName, String name) {
                    Intent intent = new Intent(activity, AppMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppMessageActivity.EXTRA_PACKAGE_SELECTED, packageName);
                    bundle.putString(AppMessageActivity.EXTRA_APP_SELECTED, name);
                    intent.putExtra("bundle_transfer", bundle);
                    activity.startActivity(intent);
                }

                @Override
                public void onClick(View view) {
                    // Read at tap time and shifted past row 0: tapping adapter row 1 opens
                    // contacts.get(0).
                    int position = getAdapterPosition() - 1;
                    // Package and name are copied into locals before showInterstitial, so the
                    // callback opens the contact that was tapped even if the list changes before
                    // it runs.
                    String packageName = contacts.get(position).getPackageName();
                    String name = contacts.get(position).getName();
                    ((AdActivity) activity).showInterstitial(() -> openChat(packageName, name));
                }
            });
        }
    }

    private class AllMessagesHolder extends RecyclerView.ViewHolder {

        LinearLayout root;

        private AllMessagesHolder(View view) {
            super(view);

            root = view.findViewById(R.id.root);

            root.setOnClickListener(new View.OnClickListener() {

                private void openChat() {
                    Intent intent = new Intent(activity, AppMessageActivity.class);
                    // An empty bundle carries no selected package or app name, unlike the bundle a
                    // contact row sends.
                    intent.putExtra("bundle_transfer", new Bundle());
                    activity.startActivity(intent);
                }

                @Override
                public void onClick(View view) {
                    ((AdActivity) activity).showInterstitial(this::openChat);
                }
            });
        }
    }


}
