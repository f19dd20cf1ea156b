/*
 * Binds a list of tag strings to a RecyclerView, one inflated lsv_item_tag row per entry, with the
 * string shown in its txt_tag.
 */
package com.prisanex.studio.hai.Circuitboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.studio.hai.Circuitboard.R;

import java.util.ArrayList;

/** The tag chips of the info dialog, one chip a tag. */
public class AdapterTags extends RecyclerView.Adapter<AdapterTags.MyViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied: a caller that changes the list must notify the adapter
     * itself.
     */
    private ArrayList<String> tags;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_tag;

        MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding only sets text.
            txt_tag = itemView.findViewById(R.id.txt_tag);
        }
    }

    public AdapterTags(Context context, ArrayList<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.lsv_item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt_tag.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list shows no chips.
        return tags.size();
    }
}
