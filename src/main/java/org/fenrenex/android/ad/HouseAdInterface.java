/*
 * Shows a self-hosted banner ad whose image address and click-through link are read from control
 * preferences, keyed by this interface's id and the publisher id. showAd first looks for an image
 * for the current ad format and falls back to a format-less image key. It builds a view only when
 * both an image and a link are present. The BannerView starts a worker thread in its constructor
 * to download and decode the bitmap, then passes the result to the UI thread, where it reports an
 * impression or a no-ad outcome to the listener and logs an analytics event. setListener must be
 * called before showAd, because the view's callbacks call the listener directly.
 */
package org.fenrenex.android.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.fenrenex.android.analytics.Analytics;

public class HouseAdInterface implements AdNetworkInterface {

	/**
	 * Receives the click, impression and no-ad callbacks from every BannerView created by this
	 * interface.
	 */
	private Listener listener;

	private final String id;

	public HouseAdInterface(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}
	
	
	@Override
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public View showAd(final AdViewContext adViewContext, final String publisherId) {
		Activity activity = adViewContext.getActivity();
		if (activity != null) {
			final SharedPreferences controlPrefs = adViewContext.getControlPrefs();
			// Keys take the form id.publisherId.image.format, id.publisherId.image and
			// id.publisherId.url; for example, id house, publisher p1 and a format whose toString
			// is BANNER give house.p1.image.banner.
			String prefix = id + "." + publisherId;
			final AdFormat adFormat = adViewContext.getAdFormat();
			final String image = controlPrefs.getString(prefix + ".image." + adFormat.toString().toLowerCase(Locale.US), null);
			final String bannerImage;
			if (image == null) {
				bannerImage = controlPrefs.getString(prefix + ".image", null);
				AdDispenser.log("show house ad " + publisherId + " default format: " + bannerImage);
			} else {
				bannerImage = image;
				AdDispenser.log("show house ad " + publisherId + " format " + adFormat + ": " + image);
			}
			final String url = controlPrefs.getString(prefix + ".url", null);

			// With no image or no link, nothing is added and null is returned, which is the same
			// result as when the activity is gone.
			if (bannerImage == null || url == null) {
				AdDispenser.log("no image or no url");
			} else {
				BannerView bannerView = new BannerView(activity, adViewContext, publisherId, bannerImage, url);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// The view is added empty; its bitmap appears only after the loader thread
				// finishes.
				adViewContext.getContainer().addView(bannerView, params);
				
				return bannerView;
			}
		}

		return null;
	}

	/**
	 * An image view that is also the Runnable for its own loader thread; on click it opens the
	 * link with an ACTION_VIEW intent.
	 */
	private class BannerView extends ImageView implements Runnable {

		private final AdViewContext adViewContext;
		private final String publisherId;
		private final String image;
		private final long start;

		public BannerView(final Context context, AdViewContext adViewContext, final String publisherId, final String image, final String url) {
			super(context);

			this.adViewContext = adViewContext;
			this.publisherId = publisherId;
			this.image = image;

			// Loading starts as soon as the view is constructed; start is the reference point for
			// the durations sent with the click, view and error events.
			new Thread(this, "HouseAdLoader").start();
			this.start = System.currentTimeMillis();

			setClickable(true);

			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					context.startActivity(i);

					listener.adClick(HouseAdInterface.this, adViewContext);
					
					long duration = System.currentTimeMillis() - start;
					Analytics.event(Analytics.EVENT_CATEGORY_AD, "click", publisherId, duration);
				}
			});
		}

		@Override
		public void run() {
			try {
				// A string that is not a valid URL goes to the MalformedURLException branch and
				// becomes a noAd report without an analytics event.
				URL url = new URL(image);
				final Bitmap bitmap;
				try (InputStream in = new BufferedInputStream(url.openStream())) {
					bitmap = BitmapFactory.decodeStream(in);
				}
				// decodeStream returns null for data it cannot decode, and throwing here sends
				// that case down the same error path as a failed download.
				if (bitmap == null) {
					throw new IOException("no image: " + image);
				}
				// Setting the bitmap and calling the listener must happen on the UI thread, so the
				// result is handed over through the activity.
				adViewContext.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setImageBitmap(bitmap);

						long duration = System.currentTimeMillis() - start;
						Analytics.event(Analytics.EVENT_CATEGORY_AD, "view", publisherId, duration);
						listener.adImpression(HouseAdInterface.this, adViewContext);
						
						AdDispenser.log("loaded house ad " + publisherId + " from " + image + ", size: " + bitmap.getWidth() + "x" + bitmap.getHeight());
						invalidate();
					}
				});
			} catch (final MalformedURLException e) {
				AdDispenser.log("MalformedURLException: " + e.getMessage());
				// post queues the callback on this view's UI thread, because the listener must not
				// be called from the loader thread.
				post(new Runnable() {
					@Override
					public void run() {
						listener.noAd(HouseAdInterface.this, adViewContext, "error:" + e.getMessage());
					}
				});
			} catch (final IOException e) {
				AdDispenser.log("IOException: " + e.getMessage());
				post(new Runnable() {
					@Override
					public void run() {
						listener.noAd(HouseAdInterface.this, adViewContext, "error:" + e.getMessage());
						long duration = System.currentTimeMillis() - start;
						Analytics.event(Analytics.EVENT_CATEGORY_AD, "error", publisherId, duration);
					}
				});
			}
		}
	}

	@Override
	public void unshowAd(AdViewContext adViewContext) {
	}

}
