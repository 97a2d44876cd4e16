/*
 * Lists contacts one row per item, with no extra rows, and every row uses the same contact layout.
 * Each row shows the contact's title, its time, a last-message preview with deleted messages
 * replaced by a fixed string, and the icon of the contact's app. A tap opens MessageUI with a
 * bundle naming the contact, its package and app label, and whether it is a single conversation.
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

import applogic.code.p004ui.MessageUI;

import com.unseenmessenger.deletedmessages.R;

import app.model.ContactItem;

import java.util.List;

public class UnseenContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<ContactItem> contacts;
    public Context context;


    public UnseenContactAdapter(Activity activity, Context context, List<ContactItem> contacts, String filter) {
        this.activity = activity;
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new UnseenContactAdapter.ContactHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_unseen_contact, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // A single row kind, so onCreateViewHolder never needs to look at the type.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindContact(viewHolder, position);
    }

    private void bindContact(RecyclerView.ViewHolder viewHolder, int position) {
        // Positions map straight to list indexes: row 0 is contacts.get(0).
        ContactItem contactItem = contacts.get(position);
        UnseenContactAdapter.ContactHolder holder = (UnseenContactAdapter.ContactHolder) viewHolder;

        String timestamp = contactItem.getTime();

        holder.timeStamp.setText(timestamp);

        // Shows getTitle, the same value that is sent as the contact name on a tap.
        holder.name.setText(contactItem.getTitle());
        String lastMsg = contactItem.getLastMessage();

        if (DeletedMessageMatcher.isDeletedMessage(lastMsg)) {
            lastMsg = context.getResources().getString(R.string.this_message_was_deleted_red_background);
        }

        // Removing "<br>" keeps those tags from adding line breaks to the preview.
        holder.lastMessage.setText(AppUtils.fromHtml(lastMsg.replace("<br>", "")));
        // The icon of the contact's app is given as the placeholder of this request.
        com.bumptech.glide.Glide.with(context)
                .load("")
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .placeholder(AppUtils.loadAppIcon(contactItem.getPackageName(), context))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                .into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    private class ContactHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView lastMessage;
        TextView timeStamp;
        LinearLayout root;
        ImageView icon;

        private ContactHolder(View view) {
            super(view);

            timeStamp = view.findViewById(R.id.time_stamp);
            lastMessage = view.findViewById(R.id.contact_last_message);
            name = view.findViewById(R.id.contact_name);
            root = view.findViewById(R.id.root);
            icon = view.findViewById(R.id.app_icon);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at tap time, so the contact matches the row's current place after the
                    // list changes.
                    int position = getAdapterPosition();
                    Intent intent = new Intent(activity, MessageUI.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sender", "sender_contacts_home");
                    bundle.putString("sender_contacts_home_contact_name", contacts.get(position).getTitle());
                    bundle.putString("sender_contacts_home_package_name", contacts.get(position).getPackageName());
                    // The app label is looked up from the same package name that is sent above.
                    bundle.putString("sender_contacts_home_app_name", AppUtils.getAppLabelOrDefault(contacts.get(position).getPackageName(), context));
                    // True only for a type of exactly "single_message"; any other type is sent as
                    // false.
                    bundle.putBoolean("is_single_contact", contacts.get(position).getType().equals("single_message"));
                    intent.putExtra("bundle_transfer", bundle);
                    activity.startActivity(intent);

                }
            });
        }
    }
}
