/*
 * Fills a RecyclerView with category thumbnails and lets a text query narrow the list. The adapter
 * keeps the full list and a filtered view of it. Every bind and click reads the filtered view,
 * which getFilter replaces in publishResults before asking the view to redraw. The row count is
 * double the filtered size, and each position maps back to a category modulo that size, so the
 * categories appear twice in a row. Clicks go to the listener set by setOnItemClickListener, if
 * one is set.
 */
package com.prisanex.studio.hai.Circuitboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisanex.studio.hai.Circuitboard.R;
import com.prisanex.studio.hai.Circuitboard.activities.MainActivity;
import com.prisanex.studio.hai.Circuitboard.models.Category;

import java.util.ArrayList;

public class AdapterHome extends RecyclerView.Adapter<AdapterHome.MyViewHolder> implements Filterable {

    MainActivity activity;
    private Context context;
    private ArrayList<Category> categories;
    private ArrayList<Category> categoriesFiltered;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Category categoryInfo, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_category;
        TextView txt_category_name;
        TextView txt_total_wallpaper;
        private RelativeLayout lyt_parent;

        MyViewHolder(View itemView) {
            super(itemView);
            img_category = itemView.findViewById(R.id.category_image);
            txt_category_name = itemView.findViewById(R.id.category_name);
            txt_total_wallpaper = itemView.findViewById(R.id.total_wallpaper);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
        }
    }

    public AdapterHome(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
        // Both fields start as the same list object, so nothing is copied; the filter later swaps
        // only categoriesFiltered.
        this.categoriesFiltered = categories;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_category_home, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Positions wrap around the category list, which is shown twice over
        String pathSource = categoriesFiltered.get(position % categoriesFiltered.size()).getCategory_image();
        // Keeps what follows the first '/category/' and encodes spaces, so 'upload/category/red
        // board.jpg' gives 'red%20board.jpg', appended to the server's thumbnail folder; the
        // stored path must contain '/category/' followed by a name.
        String[] myTokens = pathSource.split("/category/");
        String image_path = "http://wallpaper-server.example/guanlisa/Circuitboard/upload/category/thumbscategory/";
        String url = image_path + myTokens[1].replace(" ", "%20");

        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_transparent)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.img_category);

        // The name and count labels are hidden on every bind, so each tile shows only its image.
        holder.txt_category_name.setVisibility(View.GONE);
        holder.txt_total_wallpaper.setVisibility(View.GONE);

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Reports the index into the filtered list, not the adapter position: with
                    // three categories, position 4 yields category 1 and pos 1.
                    mOnItemClickListener.onItemClick(view, categoriesFiltered.get(position % categoriesFiltered.size()), position % categoriesFiltered.size());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // With five filtered categories this returns 10, and an empty result gives 0, so
        // onBindViewHolder is never reached with a zero-size modulo.
        return categoriesFiltered == null ? 0 : 2 * categoriesFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Category> result;
                if (charString.isEmpty()) {
                    result = categories;
                } else {
                    ArrayList<Category> filteredList = new ArrayList<>();
                    for (Category row : categories) {
                        if (row.getCategory_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, so the list swap and notifyDataSetChanged happen where
                // the RecyclerView reads its data.
                categoriesFiltered = (ArrayList<Category>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
