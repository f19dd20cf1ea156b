/*
 * Binds a list of wallpapers to RecyclerView tiles that show a thumbnail, view and download
 * counts, a favorite star and a gif or video badge. The image source depends on the item's type.
 * Items of type 'url' load their own address through Glide, while uploaded files are turned into a
 * thumbnail path on the server and loaded through Picasso. Favorite state comes from a DBHelper
 * lookup on each bind, and Config flags decide which overlay blocks appear. Taps go to the
 * listener set by setOnItemClickListener, together with the list index.
 */
package com.prisanex.studio.hai.Circuitboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.squareup.picasso.Picasso;
import com.prisanex.studio.hai.Circuitboard.R;
import com.prisanex.studio.hai.Circuitboard.models.Wallpaper;
import com.prisanex.studio.hai.Circuitboard.utilities.Config;
import com.prisanex.studio.hai.Circuitboard.utilities.DBHelper;
import com.prisanex.studio.hai.Circuitboard.utilities.Tools;

import java.util.ArrayList;

public class AdapterWallpaper extends RecyclerView.Adapter<AdapterWallpaper.MyViewHolder> {
    private Context context;
    private ArrayList<Wallpaper> wallpapers;
    /**
     * Assigned by each view holder's constructor rather than the adapter's, so it exists only once
     * the first holder is built; onBindViewHolder can rely on it because RecyclerView creates a
     * holder before binding one.
     */
    private DBHelper dbHelper;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Wallpaper wallpaper, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_wallpaper, wallpaperType, fav;
        private RelativeLayout lyt_view_download;
        private LinearLayout lyt_view_count, lyt_download_count, lyt_favorite;
        private MaterialRippleLayout lyt_parent;
        TextView txt_view_count, txt_download_count;


        MyViewHolder(View itemView) {
            super(itemView);
            fav = itemView.findViewById(R.id.fav);
            wallpaperType = itemView.findViewById(R.id.wallpaperType);
            img_wallpaper = itemView.findViewById(R.id.img_wallpaper);
            txt_view_count = itemView.findViewById(R.id.txt_view_count);
            txt_download_count = itemView.findViewById(R.id.txt_download_count);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
            lyt_view_download = itemView.findViewById(R.id.lyt_view_download);
            lyt_view_count = itemView.findViewById(R.id.lyt_view_count);
            lyt_download_count = itemView.findViewById(R.id.lyt_download_count);
            lyt_favorite = itemView.findViewById(R.id.lyt_favorite);

            dbHelper = new DBHelper(context);
        }
    }

    public AdapterWallpaper(Context context, ArrayList<Wallpaper> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_rectangle_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the exact, case-sensitive type 'url' loads image_url directly; every other type is
        // treated as an uploaded file.
        if (wallpapers.get(position).getType().equals("url")) {
            Glide.with(context)
                    .load(wallpapers.get(position).getImage_url().replace(" ", "%20"))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_transparent)
                    .centerCrop()
                    .into(holder.img_wallpaper);
        } else {
            String pathSource = wallpapers.get(position).getImage_upload();
            // Takes the second '/'-separated segment as the file name, so the upload path needs at
            // least one slash; 'wallpapers/sea.png' gives 'sea.png' and then
            // 'upload/thumbs/sea.png'.
            String[] myTokens= pathSource.split("/");
            String fileName = myTokens[1];
            String image_path = "upload/thumbs/";
            // Videos use a jpg thumbnail with the same base name
            if (myTokens[1].endsWith(".mp4")){
                // Splitting at the first dot keeps the base name, so 'sea.mp4' becomes
                // 'upload/thumbs/sea.jpg', while 'a.b.mp4' yields 'a.jpg'.
                String[] delim = fileName.split("\\.");
                image_path = image_path + delim[0] + ".jpg";
            }else {
                image_path = image_path + fileName;
            }
             // Spaces are encoded only after the folder and file are joined, and the whole path is
             // then appended to the fixed server root.
             String url = "http://wallpaper-server.example/guanlisa/Circuitboard/" + image_path.replace(" ", "%20");

            Picasso.with(context).load(url).placeholder(R.drawable.ic_transparent).into(holder.img_wallpaper);
        }

        holder.txt_view_count.setText(Tools.withSuffix(wallpapers.get(position).getView_count()));
        holder.txt_download_count.setText(Tools.withSuffix(wallpapers.get(position).getDownload_count()));

        // An empty result from the favorites table means the image is not saved, shown as a white
        // star; any row gives the red star. The query runs on every bind, on the main thread.
        if (dbHelper.getFavRow(wallpapers.get(position).getImage_id(), "tbl_favorite").size() == 0) {
            holder.fav.setImageResource(R.drawable.ic_star_white);
        } else {
            holder.fav.setImageResource(R.drawable.ic_star_red);
        }

        // Files ending in neither extension get GONE explicitly, because a recycled holder may
        // still show the previous item's badge.
        if (wallpapers.get(position).getImage_upload().endsWith(".gif")) {
            holder.wallpaperType.setVisibility(View.VISIBLE);
            holder.wallpaperType.setImageResource(R.drawable.ic_gif);
        }else if (wallpapers.get(position).getImage_upload().endsWith(".mp4")) {
                holder.wallpaperType.setVisibility(View.VISIBLE);
                holder.wallpaperType.setImageResource(R.drawable.ic_video);
        } else {
            holder.wallpaperType.setVisibility(View.GONE);

        }

        if (Config.SHOW_FAVORITE) {
            holder.lyt_favorite.setVisibility(View.VISIBLE);
        } else {
            holder.lyt_favorite.setVisibility(View.GONE);
        }

        if (Config.SHOW_VIEW_COUNT) {
            holder.lyt_view_count.setVisibility(View.VISIBLE);
        } else {
            holder.lyt_view_count.setVisibility(View.GONE);
        }

        if (Config.SHOW_DOWNLOAD_COUNT) {
            // Videos never show a download count, even when the flag is on.
            if (wallpapers.get(position).getImage_upload().endsWith(".mp4")){
                holder.lyt_download_count.setVisibility(View.GONE);
            }else {
                holder.lyt_download_count.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lyt_download_count.setVisibility(View.GONE);
        }

        // The shared bar stays visible while any one of its three blocks is enabled and collapses
        // only when all three flags are off.
        if (Config.SHOW_VIEW_COUNT || Config.SHOW_DOWNLOAD_COUNT || Config.SHOW_FAVORITE) {
            holder.lyt_view_download.setVisibility(View.VISIBLE);
        } else {
            holder.lyt_view_download.setVisibility(View.GONE);
        }

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The captured position equals the list index, since this adapter shows each
                    // wallpaper once.
                    mOnItemClickListener.onItemClick(view, wallpapers.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. The count is read on each call, so later changes to the
        // caller's list show only after a notify call.
        return wallpapers.size();
    }
}
