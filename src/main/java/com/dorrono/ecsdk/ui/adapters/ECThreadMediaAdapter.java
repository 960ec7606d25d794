/*
 * Shows the media of a thread as thumbnails, the same way the report adapter does, and adds an
 * upload status icon and live updates. The constructor registers the adapter on the default
 * EventBus, and cleanUp unregisters it; until then, the bus holds the adapter and calls onEvent
 * for every ECDBMediaChangeEvent. onEvent swaps the changed item into the shared list and redraws
 * that row. Tapping the status icon of a failed item offers a retry, which resets its status,
 * saves it through ECDBLoader and starts the media sender service. A sent item with a local file
 * shows a success icon for three seconds, then is saved with status 4.
 */
package com.dorrono.ecsdk.ui.adapters;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.core.widget.ImageViewCompat;

import androidx.core.content.ContextCompat;

import logging.Logger2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.database.events.ECDBMediaChangeEvent;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.events.ECAdapterUpdateEvent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * ECMediaData adapter
 */
public class ECThreadMediaAdapter extends RecyclerView.Adapter<ECThreadMediaAdapter.MediaHolder> {
    /**
     * Thumbnail size in dp, used for the view size and for Picasso resize.
     */
    int targetWidth = 160, targetHeight = 160;
    int layoutResourceId; //this will be the resource id of your row layout
    Context context;
    List<ECMediaData> data;
    boolean showDelete = true;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list by reference; deletes and onEvent updates both change it in place.
     */
    public ECThreadMediaAdapter(final Context context, final int resId, final List<ECMediaData> data, int width, int height, boolean delete) {
        layoutResourceId = resId;
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
        targetHeight = height;
        targetWidth = width;
        showDelete = delete;

        // Registering in the constructor means every instance needs a matching cleanUp call, or
        // the bus keeps it reachable.
        EventBus.getDefault().register(this);
    }

    /**
     * Static init method
     */
    public static ECThreadMediaAdapter initialize(final Context context, final int resId, final List<ECMediaData> data) {
        // Converts the pixel dimensions to dp by dividing by density, for example 320 px at
        // density 2.0 gives 160. The cast truncates.
        return new ECThreadMediaAdapter(
                context, resId, data,
                (int) (context.getResources().getDimension(AppResources.dimen.media_column_width) / context.getResources().getDisplayMetrics().density),
                (int) (context.getResources().getDimension(AppResources.dimen.media_column_height) / context.getResources().getDisplayMetrics().density),
                true
        );
    }

    public void cleanUp() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Draws the bitmap stretched into a targetWidth by targetHeight output, keeping only a
     * centered circle whose radius is half the smaller side.
     */
    public Bitmap getRoundedShape(Context context, Bitmap squareBitmap) {
        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Path path = new Path();
        float centerX = (targetWidth - 1) / 2f;
        float centerY = (targetHeight - 1) / 2f;
        float radius = Math.min(targetWidth, targetHeight) / 2f;

        path.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        canvas.clipPath(path);

        canvas.drawBitmap(squareBitmap, new Rect(0, 0, squareBitmap.getWidth(), squareBitmap.getHeight()), new Rect(0, 0, targetWidth, targetHeight), null);

        return output;
    }

    /**
     * Runs on the main thread, so changing the list and notifying the adapter happen where
     * RecyclerView expects them. The item is found with equals, and the event's object replaces
     * it, so later binds see its new status. Null media, or media not in the list, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ECDBMediaChangeEvent event) {
        ECMediaData media = event.media;
        if (media != null) {
            int index = data.indexOf(media);
            if (index >= 0) {
                data.set(index, event.media);
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onBindViewHolder(final MediaHolder holder, final int position) {
        final ViewGroup.LayoutParams lp = holder.hMediaIcon.getLayoutParams();
        // Converts the dp size to pixels for this display before applying it.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, targetWidth, context.getResources().getDisplayMetrics());
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, targetHeight, context.getResources().getDisplayMetrics());

        holder.hMediaIcon.setLayoutParams(lp);

        holder.hMediaIcon.setOnClickListener((v) -> {
            if (holder != null && holder.hMedia != null) {
                // Rebinds this row with the media as payload, using the position it has now rather
                // than the one at bind time.
                notifyItemChanged(holder.getBindingAdapterPosition(), holder.hMedia);
            }
        });

        holder.hMedia = data.get(position);
        holder.hClearMedia.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.hClearMedia.setTag(holder);

        holder.hClearMedia.setOnClickListener((v) -> {
            MediaHolder tag = (MediaHolder) v.getTag();
            if (tag != null && tag.hMedia != null) {
                // Removes the first equal element, notifies at the holder's current position, and
                // tells listeners that the list changed.
                data.remove(tag.hMedia);
                notifyItemRemoved(holder.getBindingAdapterPosition());
                EventBus.getDefault().post(new ECAdapterUpdateEvent());
            }
        });

        // sending status: 0 failed, 1 and 3 uploading, 2 sent, 4 sent and already shown
        holder.hMediaStatusIcon.setTag(holder);
        // The tag holds the holder, so the click acts on whatever item the holder shows when
        // tapped.
        holder.hMediaStatusIcon.setOnClickListener((v) -> {
            MediaHolder tag = (MediaHolder) v.getTag();
            if (tag == null || tag.hMedia == null) return;

            // The dialog opens for status 0 and status 1, but confirming acts only on status 0;
            // for status 1 it just closes.
            if (tag.hMedia.sendingStatus == 0
                    || tag.hMedia.sendingStatus == 1
            ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(AppResources.string.retry_upload_message))
                        .setCancelable(true)
                        .setPositiveButton(
                                context.getResources().getString(
                                        AppResources.string.retry_upload
                                ),
                                (DialogInterface.OnClickListener) (dialog, id) -> {
                                    dialog.dismiss();
                                    if (
                                            tag != null &&
                                                    tag.hMedia != null &&
                                                    tag.hMedia.sendingStatus == 0
                                    ) {
                                        // Sets the item back to uploading with a fresh retry count
                                        // and saves it before the sender service starts.
                                        tag.hMedia.sendingStatus = 1;
                                        tag.hMedia.retryCount = 0;
                                        ECDBLoader.getInstance(context).saveMedia(tag.hMedia);
                                        ECSDK.startMediaSenderService();
                                    }

                                }
                        ).setNegativeButton(context.getString(AppResources.string.text_cancel),
                                (dialog, which) -> dialog.dismiss()
                        );
                final AlertDialog alert = builder.create();
                alert.show();
                return;
            }


        });

        // Status 0 shows the failed icon in the failed color.
        if (holder.hMedia.sendingStatus == 0) {
            holder.hMediaStatusIcon.setVisibility(View.VISIBLE);
            holder.hMediaStatusIcon.setImageDrawable(
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(context, AppResources.drawable.ic_media_upload_failed)
            );
            holder.hMediaStatusIcon.setImageTintList(
                    androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, AppResources.color.ec_c_media_failed)
            );
        } else if (holder.hMedia.sendingStatus == 1 || holder.hMedia.sendingStatus == 3) {
            // Statuses 1 and 3 both show the uploading icon.
            holder.hMediaStatusIcon.setVisibility(View.VISIBLE);
            holder.hMediaStatusIcon.setImageDrawable(
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(context, AppResources.drawable.ic_media_upload)
            );
            holder.hMediaStatusIcon.setImageTintList(
                    androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, AppResources.color.ec_c_media_upload)
            );
        } else if (holder.hMedia.sendingStatus == 2 && holder.hMedia.localUrl != null) {
            // Status 2 shows the success icon only when the item has a local file. A sent item
            // with only a URL falls to the last branch and hides the icon.
            holder.hMediaStatusIcon.setVisibility(View.VISIBLE);
            holder.hMediaStatusIcon.setImageDrawable(
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(context, AppResources.drawable.ic_media_success)
            );
            holder.hMediaStatusIcon.setImageTintList(
                    androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, AppResources.color.ec_c_media_success)
            );
            // The item is captured here, so the callback updates the media bound at start even if
            // the holder is rebound before it fires.
            final ECMediaData sentMedia = holder.hMedia;
            // Animating alpha to 1.0 over 3000 ms works as a three-second delay. When it ends, the
            // item is saved as status 4, which later binds hide. The icon is hidden only if the
            // holder still shows that same item.
            holder.hMediaStatusIcon.animate().alpha(1.0f).setDuration(3000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (holder != null) {
                        sentMedia.sendingStatus = 4;
                        ECDBLoader.getInstance(context).saveMedia(sentMedia);
                        if (holder.hMedia == sentMedia && holder.hMediaStatusIcon != null) holder.hMediaStatusIcon.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Status 4, and any other value, hides the icon.
            holder.hMediaStatusIcon.setVisibility(View.GONE);
        }

        // Items that are not sent, status 0, 1 or 3, are drawn at half opacity.
        if (holder.hMedia.sendingStatus == 2 || holder.hMedia.sendingStatus == 4) {
            holder.hMediaIcon.setAlpha(1.0f);
        } else {
            holder.hMediaIcon.setAlpha(0.5f);
        }

        // Clears any pending load and tint left by a previous binding of this recycled holder.
        Picasso.get().cancelRequest(holder.hMediaIcon);
        ImageViewCompat.setImageTintList(holder.hMediaIcon, null);

        // With no path and no URL, the launcher icon is shown and the thumbnail logic is skipped.
        if (holder.hMedia.localUrl == null && holder.hMedia.url == null) {
            holder.hMediaIcon.setImageResource(AppResources.drawable.ic_launcher);
            return;
        }

        // The local path is preferred over the URL.
        boolean isLocalFile = holder.hMedia.localUrl != null;
        String localUrlString = isLocalFile ? holder.hMedia.localUrl : holder.hMedia.url;

        try {
            // Matched ignoring case. A null type throws and falls to the catch below.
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
                    // Local video: a mini thumbnail is read from the file right away.
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(localUrlString, MediaStore.Images.Thumbnails.MINI_KIND);
                    holder.hMediaIcon.setImageBitmap(thumbnail);
                } else {
                    holder.hMediaIcon.setVisibility(View.GONE);
                }

                // Remote video: if no thumbnail can be built from the URL, a tinted video
                // placeholder is shown, and the icon hidden above is made visible again.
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
                // Audio uses a fixed drawable fitted whole with centerInside.
                Picasso.get().load(AppResources.drawable.ic_media_audio).resize(targetWidth, targetHeight).centerInside().into(holder.hMediaIcon);
            }

        } catch (Exception e) {
            // Any exception above is logged, and the launcher icon is shown instead.
            Logger2.log(Log.ERROR, e.getMessage());
            holder.hMediaIcon.setImageResource(AppResources.drawable.ic_launcher);
        }

    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(layoutResourceId, parent, false);

        // Media starts null and is set on each bind.
        return new MediaHolder(view, null);
    }

    /**
     * Holds the row's views, including the status button, plus hMedia, the item currently bound,
     * which every listener reads.
     */
    public static class MediaHolder extends RecyclerView.ViewHolder {
        ImageView hMediaIcon;
        ImageView hClearMedia;
        ImageView hMediaTypeIcon;
        AppCompatButton hRetryButton;
        AppCompatImageButton hMediaStatusIcon;

        public ECMediaData hMedia;

        public MediaHolder(View itemView, final ECMediaData media) {
            super(itemView);
            this.hMedia = media;
            this.hMediaIcon = (ImageView) itemView.findViewById(AppResources.ViewIds.mediaImageButton);
            this.hMediaIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.hClearMedia = (ImageView) itemView.findViewById(AppResources.ViewIds.clear_media);
            this.hMediaTypeIcon = (ImageView) itemView.findViewById(AppResources.ViewIds.media_type_icon);
            this.hRetryButton = (AppCompatButton) itemView.findViewById(AppResources.ViewIds.media_retry_btn);
            this.hMediaStatusIcon = (AppCompatImageButton) itemView.findViewById(AppResources.ViewIds.media_status_icon);
        }
    }
}
