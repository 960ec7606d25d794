/*
 * Supplies the row views for a list of media items, each showing a thumbnail, a media-type badge
 * and a remove button. getView reuses rows through a MediaHolder stored as the row's tag. It then
 * picks how to draw the thumbnail from the item's type: photos and the audio icon are loaded by
 * Picasso with a circular transform, while video frames are extracted and clipped to a circle by
 * getRoundedShape. Removing an item takes it out of the list passed to the constructor, which
 * ArrayAdapter also reads. It then refreshes the adapter and posts an ECAdapterUpdateEvent on the
 * default EventBus.
 */
package com.dorrono.ecsdk.ui.adapters;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.events.ECAdapterUpdateEvent;
import com.dorrono.ecsdk.ui.ui.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

import logging.Logger2;

public class ECDetailMediaAdapter extends ArrayAdapter<ECMediaData> {
	/**
	 * Caches the three image views looked up once per inflated row, plus the item the row
	 * currently shows; on reuse only hMedia is reassigned.
	 */
	public static class MediaHolder {
		public ECMediaData hMedia;
		ImageView hMediaIcon;
		ImageView hClearMedia;
		ImageView hMediaTypeIcon;

		public MediaHolder(View hLayout, ECMediaData hMedia) {
			this.hMedia = hMedia;
			this.hMediaIcon = (ImageView) hLayout.findViewById(AppResources.ViewIds.mediaImageButton);
			this.hClearMedia = (ImageView) hLayout.findViewById(AppResources.ViewIds.clear_media);
			this.hMediaTypeIcon = (ImageView) hLayout.findViewById(AppResources.ViewIds.media_type_icon);
		}

	}

	Context context;
	int layoutResourceId;
	List<ECMediaData> data;
	int mItemHeight;
	int mItemWidth;

    /**
     * The single width sets both item dimensions, so photos are resized to a square of width by
     * width pixels.
     */
    public ECDetailMediaAdapter(Context context, int layoutResourceId, List<ECMediaData> data, int width) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		mItemWidth = width;
		mItemHeight = width;
	}

    /**
     * Stretches the whole source bitmap onto a new ARGB_8888 bitmap of the media column size,
     * clipped to a circle so the corners stay transparent; the source aspect ratio is not kept. A
     * null source throws at getWidth, and getView's catch turns that into the launcher icon.
     */
    public Bitmap getRoundedShape(Context context, Bitmap scaleBitmapImage) {
        int w = (int) context.getResources().getDimension(AppResources.dimen.media_column_width);
        int h = (int) context.getResources().getDimension(AppResources.dimen.media_column_height);
        Bitmap targetBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // The circle is centred on the pixel grid with a radius of half the smaller side; for
        // w=100 and h=80 the centre is (49.5, 39.5) and the radius is 40.
        path.addCircle(((float) w - 1) / 2, ((float) h - 1) / 2,
															(Math.min(((float) w), ((float) h)) / 2),
															Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
						  new Rect(0, 0,
								  sourceBitmap.getWidth(),
								  sourceBitmap.getHeight()),
						  new Rect(0, 0,
								  w,
								  h), null);
        return targetBitmap;
    }

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View hLayout = convertView;
		MediaHolder holder = null;
		if (hLayout == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			hLayout = inflater.inflate(layoutResourceId, parent, false);
			holder = new MediaHolder(hLayout, getItem(position));
			hLayout.setTag(holder);
		} else {
			holder = (MediaHolder) hLayout.getTag();
			holder.hMedia = getItem(position);
		}
		// The holder is re-tagged on every bind, so the click reads the item the row shows now
		// rather than the one it showed when inflated.
		holder.hClearMedia.setTag(holder);
		holder.hClearMedia.setOnClickListener(view -> {
				MediaHolder holder1 = (MediaHolder) view.getTag();
				if (holder1 != null && holder1.hMedia != null) {
					data.remove(holder1.hMedia);
					notifyDataSetChanged();
					EventBus.getDefault().post(new ECAdapterUpdateEvent());
				}
			});
		// Cancelling first stops a pending Picasso load for the row's previous item from later
		// overwriting the launcher icon.
		if (holder.hMedia.url == null) {
			Picasso.get().cancelRequest(holder.hMediaIcon);
			holder.hMediaTypeIcon.setVisibility(View.GONE);
			holder.hMediaIcon.setImageResource(AppResources.drawable.ic_launcher);
			return hLayout;
		}
		// The type is matched case-insensitively; a null type makes equalsIgnoreCase throw, which
		// lands in the catch below.
		try {
			if (holder.hMedia.type.equalsIgnoreCase("photo")) {
				Picasso.get()
						.load(holder.hMedia.url)
						.placeholder(AppResources.drawable.image_placeholder)
						.resize(mItemWidth, mItemHeight)
						.centerCrop()
						.transform(new CircleTransform())
						.into(holder.hMediaIcon);
                holder.hMediaTypeIcon.setVisibility(View.GONE);
			} else if (holder.hMedia.type.equalsIgnoreCase("video")) {
				// The url is read as a file path and a micro-size frame is decoded synchronously
				// on the calling thread.
				Bitmap originalThumb = ThumbnailUtils.createVideoThumbnail(
						holder.hMedia.url,
                        MediaStore.Images.Thumbnails.MICRO_KIND);
                Bitmap scaleBitmapImage = getRoundedShape(context, originalThumb);
                holder.hMediaIcon.setImageBitmap(scaleBitmapImage);
                holder.hMediaTypeIcon.setVisibility(View.VISIBLE);
			} else if (holder.hMedia.type.equalsIgnoreCase("audio")) {
                // Audio items show the badge and a bundled icon resized to the column dimensions
                // with centerInside, so the whole icon fits before the circle crop.
                holder.hMediaTypeIcon.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(AppResources.drawable.ic_media_audio)
                        .placeholder(AppResources.drawable.image_placeholder)
                        .resize(
                                context.getResources().getDimensionPixelSize(AppResources.dimen.media_column_width),
                                context.getResources().getDimensionPixelSize(AppResources.dimen.media_column_height))
                        .centerInside()
                        .transform(new CircleTransform())
                        .into(holder.hMediaIcon);
            }
		} catch (Exception e) {
			// Any failure while binding the thumbnail is logged and the launcher icon is shown
			// instead of a broken image.
			Logger2.log(Log.ERROR, e.getMessage());
			holder.hMediaIcon.setImageResource(AppResources.drawable.ic_launcher);
		}
		return hLayout;
	}

}
