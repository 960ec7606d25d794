/*
 * Shows a list of ECMediaData items in a RecyclerView as fixed-size thumbnails, each with an
 * optional delete button. onCreateViewHolder inflates the given row layout, and MediaHolder looks
 * up its three image views once. onBindViewHolder sizes the icon, clears what a recycled holder
 * last showed, then picks the thumbnail source from the media type and from whether a local path
 * is set. The list passed in is used as is: the delete button removes the item from it, notifies
 * the removal and posts an ECAdapterUpdateEvent on the default EventBus.
 */
package com.dorrono.ecsdk.ui.adapters;

import org.greenrobot.eventbus.EventBus;

import androidx.core.widget.ImageViewCompat;

import androidx.core.content.ContextCompat;

import logging.Logger2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.events.ECAdapterUpdateEvent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ECReportMediaAdapter extends RecyclerView.Adapter<ECReportMediaAdapter.MediaHolder> {
    /**
     * Thumbnail size in dp. The constructor overwrites these defaults, and the same numbers are
     * also passed to Picasso resize.
     */
    int targetWidth = 160, targetHeight = 160;
    int layoutResourceId; //this will be the resource id of your row layout
    Context context;
    List<ECMediaData> data;
    /**
     * When false, every bound row hides its delete button.
     */
    boolean showDelete = true;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list by reference, so removals made by the delete button change that list
     * too.
     */
    public ECReportMediaAdapter(final Context context, final int resId, final List<ECMediaData> data, int width, int height, boolean delete) {
        layoutResourceId = resId;
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
        targetHeight = height;
        targetWidth = width;
        showDelete = delete;
    }

    /**
     * Static init method
     */
    public static ECReportMediaAdapter initialize(final Context context, final int resId, final List<ECMediaData> data) {
        // Turns the pixel dimension resources back into dp by dividing by the screen density. For
        // example, 240 px at density 1.5 gives 160, which onBindViewHolder turns back into 240 px.
        // The int cast drops any fraction.
        return new ECReportMediaAdapter(
                context, resId, data,
                (int) (context.getResources().getDimension(AppResources.dimen.media_column_width) / context.getResources().getDisplayMetrics().density),
                (int) (context.getResources().getDimension(AppResources.dimen.media_column_height) / context.getResources().getDisplayMetrics().density),
                true
        );
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Scales the whole source bitmap into a new targetWidth by targetHeight ARGB_8888 bitmap,
     * clipped to a circle. Pixels outside the circle stay transparent.
     */
    public Bitmap getRoundedShape(Context context, Bitmap squareBitmap) {
        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Path path = new Path();
        // Centering at (size - 1) / 2 puts a 160-wide center at 79.5, the middle of pixel indices
        // 0 to 159. The radius is half the smaller side, so the circle fits a non-square target.
        float centerX = (targetWidth - 1) / 2f;
        float centerY = (targetHeight - 1) / 2f;
        float radius = Math.min(targetWidth, targetHeight) / 2f;

        path.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        canvas.clipPath(path);

        // The source rectangle covers the whole input, so a non-square input is stretched rather
        // than cropped.
        canvas.drawBitmap(squareBitmap, new Rect(0, 0, squareBitmap.getWidth(), squareBitmap.getHeight()), new Rect(0, 0, targetWidth, targetHeight), null);

        return output;
    }

    @Override
    public void onBindViewHolder(final MediaHolder holder, final int position) {
        final ViewGroup.LayoutParams lp = holder.hMediaIcon.getLayoutParams();
        // Converts the dp size to pixels for the current display, so the row has the same physical
        // size on every density.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, targetWidth, context.getResources().getDisplayMetrics());
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, targetHeight, context.getResources().getDisplayMetrics());

        holder.hMediaIcon.setLayoutParams(lp);
        // Holders are recycled, so a pending load for the previous item is cancelled; otherwise it
        // could land in this row. The tint is cleared because the video placeholder branch sets
        // one.
        Picasso.get().cancelRequest(holder.hMediaIcon);
        ImageViewCompat.setImageTintList(holder.hMediaIcon, null);

        // Rebinds this row with the media as payload. The position is read at click time, so it
        // stays right after earlier removals.
        holder.hMediaIcon.setOnClickListener((v) -> {
            if (holder != null && holder.hMedia != null) {
                notifyItemChanged(holder.getAdapterPosition(), holder.hMedia);
            }
        });

        // The listeners above read hMedia only when clicked, so they see the item assigned here.
        holder.hMedia = data.get(position);
        holder.hClearMedia.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // The delete listener reads the item through this tag, which is always the holder's
        // current binding.
        holder.hClearMedia.setTag(holder);

        holder.hClearMedia.setOnClickListener((v) -> {
            MediaHolder tag = (MediaHolder) v.getTag();

            if (tag != null && tag.hMedia != null) {
                // Removes the first element equal to the bound media, then notifies the position
                // the holder has now.
                data.remove(tag.hMedia);
                notifyItemRemoved(holder.getAdapterPosition());
                EventBus.getDefault().post(
                        new ECAdapterUpdateEvent()
                );
            }
        });

        // With neither a local path nor a URL, the launcher icon is shown and type handling is
        // skipped.
        if (holder.hMedia.localUrl == null && holder.hMedia.url == null) {
            holder.hMediaIcon.setImageResource(AppResources.drawable.ic_launcher);
            return;
        }

        // When both are set, the local path is used.
        boolean isLocalFile = holder.hMedia.localUrl != null;
        String localUrlString = isLocalFile ? holder.hMedia.localUrl : holder.hMedia.url;

        try {
            // The type is matched ignoring case. A null type throws here and is caught below,
            // showing the launcher icon. Any other type leaves the image view as it is.
            if (holder.hMedia.type.equalsIgnoreCase("photo")) {
                if (isLocalFile) {
                    Picasso.get().load(new File(localUrlString)).resize(targetWidth, targetHeight).centerCrop().into(holder.hMediaIcon);
                } else {
                    Picasso.get().load(localUrlString).resize(targetWidth, targetHeight).centerCrop().into(holder.hMediaIcon);
                }
                holder.hMediaTypeIcon.setVisibility(View.GONE);
            } else if (holder.hMedia.type.equalsIgnoreCase("video")) {
                holder.hMediaTypeIcon.setVisibility(View.VISIBLE);
                if (isLocalFile && localUrlString != null) {
                    // For a local file, the mini thumbnail is built right away from the file, on
                    // the calling thread.
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(localUrlString, MediaStore.Images.Thumbnails.MINI_KIND);
                    holder.hMediaIcon.setImageBitmap(thumbnail);
                } else {
                    // A remote video hides the icon here, and the block below shows it again.
                    holder.hMediaIcon.setVisibility(View.GONE);
                }

                // Runs only for a remote URL: it tries to build a thumbnail from the URL, and if
                // that fails or returns null it shows ic_has_video tinted with ec_c_icon.
                if (localUrlString != null && !isLocalFile) {
                    Bitmap thumbnail = null;
                    try {
                        thumbnail = ThumbnailUtils.createVideoThumbnail(localUrlString, MediaStore.Images.Thumbnails.MINI_KIND);
                        holder.hMediaIcon.setImageBitmap(thumbnail);
                    } catch (Exception e) {
                        // thumbnail stays null, the video placeholder is shown below
                    }
                    if (thumbnail == null) {
                        holder.hMediaIcon.setImageResource(AppResources.drawable.ic_has_video);
                        ImageViewCompat.setImageTintList(
                            holder.hMediaIcon,
                            ColorStateList.valueOf(
                                ContextCompat.getColor(context, AppResources.color.ec_c_icon)
                            )
                        );
                    }
                    holder.hMediaIcon.setVisibility(View.VISIBLE);
                }
            } else if (holder.hMedia.type.equalsIgnoreCase("audio")) {
                holder.hMediaTypeIcon.setVisibility(View.VISIBLE);
                // Audio gets a fixed drawable, fitted with centerInside so the whole icon stays
                // visible.
                Picasso.get().load(AppResources.drawable.ic_media_audio).resize(targetWidth, targetHeight).centerInside().into(holder.hMediaIcon);
            }

        } catch (Exception e) {
            // An exception from any branch above is logged, and the launcher icon replaces the
            // image.
            Logger2.log(Log.ERROR, e.getMessage());
            holder.hMediaIcon.setImageResource(AppResources.drawable.ic_launcher);
        }

    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(layoutResourceId, parent, false);

        // The holder starts with no media; onBindViewHolder sets it.
        return new MediaHolder(view, null);
    }

    /**
     * Caches the row's image views and keeps hMedia, the item currently bound, which the click
     * listeners read.
     */
    public static class MediaHolder extends RecyclerView.ViewHolder {
        ImageView hMediaIcon;
        ImageView hClearMedia;
        ImageView hMediaTypeIcon;

        public ECMediaData hMedia;

        public MediaHolder(View itemView, final ECMediaData media) {
            super(itemView);
            this.hMedia = media;
            this.hMediaIcon = (ImageView) itemView.findViewById(AppResources.ViewIds.mediaImageButton);
            this.hMediaIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.hClearMedia = (ImageView) itemView.findViewById(AppResources.ViewIds.clear_media);
            this.hMediaTypeIcon = (ImageView) itemView.findViewById(AppResources.ViewIds.media_type_icon);
        }
    }
}
