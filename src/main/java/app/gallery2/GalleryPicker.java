/*
 * Builds a photo picker over the device's MediaStore images. The constructor queries every image,
 * groups the images into albums by bucket id, preselects one album, and wires up the album list,
 * the photo grid and the strip of chosen photos. Tapping an album reloads photoPaths through
 * loadPhotos and swaps in a new PhotoAdapter. Tapping a photo appends its path to SelectedAdapter,
 * and tapping a strip item removes it; each change is reported through
 * GalleryActivity.updateCounter. The shared loadImages flag decides when AlbumAdapter requests
 * album covers again, and tapping the counter text opens the next screen with the chosen paths.
 */
package app.gallery2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.media.callbacks.AssetIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galrito.moviemaker.photo_audio_album.GridBitmaps_Activity;
import com.galrito.moviemaker.photo_audio_album.custom_galry_multiple.GalleryActivity;
import com.galrito.moviemaker.photo_audio_album.gifm.GifMaker;
import com.galrito.moviemaker.photo_audio_album.hlistview.widget.HListView;
import com.hdvideos.xplayer.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class GalleryPicker implements View.OnClickListener {
	public ArrayList<AlbumInfo> albums;
	public ArrayList<String> photoPaths;
	public GalleryActivity activity;
	public ImageLoader imageLoader;
	public LinearLayout albumLayout;
	public HListView photoLayout;
	public LinearLayout bottomBar;
	public TextView counterText;
	public TextView emptyText;

	public DisplayImageOptions displayOptions;

	public final HListView selectedList;

	public GridView photoGrid;
	public boolean selectable;
	public boolean loadImages = true;
	public SelectedAdapter selectedAdapter;
	public AlbumAdapter albumAdapter;
	public ListView albumList;
	public PhotoAdapter photoAdapter;
	/**
	 * Default cap on chosen photos; the constructor replaces it with its max argument.
	 */
	public int maxSelection = 15;

	/**
	 * act must be a GalleryActivity, because it is cast and later used for counter updates and
	 * transitions; the ids looked up below must exist in the album, photo and header layouts.
	 */
	public GalleryPicker(Context act, LinearLayout album, HListView photo,
			RelativeLayout header, int max) {
		maxSelection = max;
		this.albumLayout = album;
		this.photoLayout = photo;
		this.activity = (GalleryActivity) act;
		// shared image loader instance, created on first use
		imageLoader = ImageLoader.getInstance();
		albumList = (ListView) albumLayout.findViewById(R.id.listViewImage);
		emptyText = (TextView) albumLayout
				.findViewById(R.id.textview_no_gallery_image);

		// The placeholder icon shows while an image loads and for empty URIs, and decoded images
		// are also cached on disk.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(android.R.drawable.ic_menu_gallery);
		builder.showImageForEmptyUri(android.R.drawable.ic_menu_gallery);
		builder.cacheOnDisk(true);
		displayOptions = builder.build();
		selectedList = (HListView) photoLayout.findViewById(R.id.hListView1);
		selectedList.setHeaderDividersEnabled(true);
		selectedList.setFooterDividersEnabled(true);

		photoGrid = (GridView) albumLayout.findViewById(R.id.gridGallery);
		bottomBar = (LinearLayout) photoLayout.findViewById(R.id.linearBottom);
		counterText = (TextView) header.findViewById(R.id.textview_photo_counter);

		selectable = true;

		// =========================
		// load albums
		// =========================

		albums = new ArrayList<AlbumInfo>();
		ContentResolver contentResolver = albumLayout.getContext()
				.getContentResolver();
		// Rows come newest-modified first, so the first row the loop keeps for each bucket gives
		// that album's most recent image as its cover path.
		Cursor mediaCursor = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media._ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.BUCKET_ID }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		HashSet<String> albumSet = new HashSet<String>();
		int i;
		for (i = 0; i < mediaCursor.getCount(); i++) {
			AlbumInfo albumInfo = new AlbumInfo();
			mediaCursor.moveToPosition(i);
			int pathColumn = mediaCursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			int nameColumn = mediaCursor
					.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int bucketIdColumn = mediaCursor
					.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

			albumInfo.bucketName = mediaCursor.getString(nameColumn);
			albumInfo.coverPath = mediaCursor.getString(pathColumn);
			albumInfo.bucketId = mediaCursor.getString(bucketIdColumn);
			// Albums are deduplicated by bucket id: two folders with one name stay two albums.
			if (albumSet.add(albumInfo.bucketId)) {
				albums.add(albumInfo);
			}
		}
		mediaCursor.close();

		// Picks the album with the most photos among those listed before the first album named
		// camera (any case). Example: A has 5, B has 12, then Camera, then D with 30. A sets the
		// max to 5, B raises it to 12, Camera ends the loop, so B is chosen and D is never
		// counted. If camera comes first, selectIndex stays -1 and no photos load at start.
		int selectIndex = -1;
		if (albums != null) {
			int maxCount = 0;
			for (i = 0; i < albums.size(); i++) {
				if (albums.get(i).bucketName.equalsIgnoreCase("camera")) {
					break;
				}
				// countPhotos returns -1 when the query gives no cursor, which never beats
				// maxCount starting at 0.
				if (countPhotos(albums.get(i).bucketId) > maxCount) {
					maxCount = countPhotos(albums.get(i).bucketId);
					selectIndex = i;
				}
			}
		}
		if (selectIndex != -1) {
			if (albumList != null) {
				// The flag is set before AlbumAdapter exists, so the first bind already highlights
				// this row.
				albums.get(selectIndex).selected = true;
				loadPhotos(albums.get(selectIndex).bucketId);

				// Scroll to the selected position after loading the ListView
				albumList.post(new InitialScrollTask(selectIndex));
			}
		}

		albumAdapter = new AlbumAdapter(albumLayout.getContext(), albums);
		// The strip starts empty and fills only through photo taps.
		selectedAdapter = new SelectedAdapter(act,
				new ArrayList<String>());
		selectedList.setAdapter(selectedAdapter);
		// The adapter is set here, after InitialScrollTask was posted above, and still in time:
		// posted runnables run later on the UI thread, after this constructor returns.
		albumList.setAdapter(albumAdapter);
		albumList.setOnItemClickListener(new AlbumClickListener());

		albumList.setOnScrollListener(new ScrollListener());
		photoGrid.setOnItemClickListener(new PhotoClickListener(act));

		final Animation bounce = AnimationUtils.loadAnimation(
				albumLayout.getContext(), R.anim.btn_bounce);

		counterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(bounce);
				// The listener is set on the shared animation at each click and replaces the
				// previous one, so only one end callback acts per bounce. The selection check runs
				// when the bounce ends, not at the tap.
				bounce.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// Selected paths go out under "values"; outputMode 1 opens
						// GridBitmaps_Activity, 2 opens GifMaker, any other value does nothing.
						if (selectedAdapter.selectedPaths.size() > 0) {
							int outputMode = AssetIds.outputMode;
							switch (outputMode) {

							case 1:
								Intent gridIntent = new Intent(activity,
										GridBitmaps_Activity.class);
								gridIntent.putExtra("values",
										selectedAdapter.selectedPaths);
								albumLayout.getContext().startActivity(
										gridIntent);
								activity.overridePendingTransition(
										R.anim.zoomin, R.anim.zoomout);
								break;
                    case 2:
                        Intent i = new Intent(activity,
                                GifMaker.class);
                        i.putExtra("values",
                                selectedAdapter.selectedPaths);
                        albumLayout.getContext().startActivity(
                                i);
                        activity.overridePendingTransition(
                                R.anim.zoomin, R.anim.zoomout);
                        break;
							default:
								break;
							}

						} else if (selectedAdapter.selectedPaths.size() == 0) {
							android.widget.Toast.makeText(activity,
									"select atLeast one image", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});// onclicklistener ends

	}

	/**
	 * Posted to albumList so the smooth scroll runs later on the UI thread, once the adapter is in
	 * place; ScrollToPositionTask does the same for album taps.
	 */
	public class InitialScrollTask implements Runnable {

		public final int position;

		public InitialScrollTask(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			albumList.smoothScrollToPosition(position);
		}
	}

	public class ScrollToPositionTask implements Runnable {

		public final int position;

		public ScrollToPositionTask(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			albumList.smoothScrollToPosition(position);
		}
	}

	public class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int state) {
			// Scrolling recycles album rows onto other albums, so their covers load again.
			loadImages = true;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	public class AlbumClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			if (selectable) {
				if (albums != null && albums.size() > 0) {
					// Every flag is cleared first, so exactly one album is highlighted after the
					// refresh.
					for (int i = 0; i < albums.size(); i++) {
						albums.get(i).selected = false;
					}
					albums.get(pos).selected = true;
					if (albumAdapter != null) {
						albumAdapter.notifyDataSetChanged();
						// The scroll is posted so it runs after the list rebinds its rows from
						// notifyDataSetChanged.
						albumList.post(new ScrollToPositionTask(pos));
					}
				}
				// Each tap rereads the MediaStore for this bucket and rebuilds the grid, even when
				// the album was already selected.
				loadPhotos(albums.get(pos).bucketId);
				// Rows rebound after this skip reloading covers until the list scrolls or a row is
				// freshly inflated, either of which sets the flag back to true.
				loadImages = false;
			}
		}
	}

	public class PhotoClickListener implements AdapterView.OnItemClickListener {

		public final Context context;

		public PhotoClickListener(Context context) {

			this.context = context;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			GalleryActivity.pendingState++;
			;
			String path = photoPaths.get(pos);
			// Adds only while the count is below maxSelection, and the same path can be added more
			// than once. With maxSelection 15, the tap that finds 14 chosen adds the 15th; the
			// next tap shows the toast and adds nothing.
			if (selectedAdapter.selectedPaths.size() < maxSelection) {
				selectedAdapter.selectedPaths.add(path);
				selectedAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(
						selectedAdapter.context,
						new StringBuilder().append("Maximum ").append(maxSelection)
								.append(" photos can be selected.").toString(),
						Toast.LENGTH_SHORT).show();
			}
			((GalleryActivity) context).updateCounter(selectedAdapter
					.getCount());
			// scroll the selected strip to the newest entry
			int count = selectedAdapter.getCount();
			// The scroller is created on first use and reused on later taps.
			if (selectedList.positionScroller == null) {
				selectedList.positionScroller = selectedList.new PositionScroller();
			}
			selectedList.positionScroller.scrollTo(count);

			if (selectedAdapter.selectedPaths.size() > 17039368)
			{
				GalleryActivity.pendingState = android.R.string.no;
				android.widget.Toast.makeText(context,
						"Maximum 10 images only",
						android.widget.Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Rebuilds photoPaths for one bucket id, newest first, and gives the grid a new adapter over
	 * that list. When no usable file remains, emptyText is shown instead of the grid.
	 */
	public final void loadPhotos(String album) {

		ContentResolver contentResolver = albumLayout.getContext()
				.getContentResolver();
		Cursor mediaCursor = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media._ID },
				MediaStore.Images.Media.BUCKET_ID + "=?",
				new String[] { album }, MediaStore.Images.Media.DATE_MODIFIED
						+ " DESC");

		photoPaths = new ArrayList<String>();
		for (int i = 0; i < mediaCursor.getCount(); i++) {
			mediaCursor.moveToPosition(i);
			int pathColumn = mediaCursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			// File.length() is 0 for missing files as well as empty ones, so both are left out of
			// the grid.
			if (new File(mediaCursor.getString(pathColumn)).length() != 0.0)
				photoPaths.add(mediaCursor.getString(pathColumn));
		}
		mediaCursor.close();

		// Visibility is reset first so an earlier empty album's state does not linger; the check
		// below hides the grid again when nothing was found.
		emptyText.setVisibility(View.GONE);
		photoGrid.setVisibility(View.VISIBLE);

		photoAdapter = new PhotoAdapter(this, albumLayout.getContext(),
				photoPaths);

		photoGrid.setAdapter(photoAdapter);

		// An album whose files are all empty or missing also lands in this branch.
		if (photoPaths == null || photoPaths.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Counts the images in one bucket by running the same query as loadPhotos without reading any
	 * rows; -1 means the query returned no cursor.
	 */
	public final int countPhotos(String album) {
		ContentResolver contentResolver = albumLayout.getContext()
				.getContentResolver();
		Cursor mediaCursor = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media._ID },
				MediaStore.Images.Media.BUCKET_ID + "=?",
				new String[] { album }, MediaStore.Images.Media.DATE_MODIFIED
						+ " DESC");
		if (mediaCursor == null) {
			return -1;
		}
		int count = mediaCursor.getCount();
		mediaCursor.close();
		return count;
	}

	/**
	 * Backs the strip of chosen photos. selectedPaths is the list given to the constructor, which
	 * replaces the field's initial empty list, and it is the list the counter click sends to the
	 * next screen.
	 */
	public class SelectedAdapter extends BaseAdapter {
		public Context context;
		public ArrayList<String> selectedPaths = new ArrayList<String>();
		public LayoutInflater inflater;

		public SelectedAdapter(Context context, ArrayList<String> selectedPaths) {
			this.context = context;
			this.selectedPaths = selectedPaths;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return selectedPaths.size();
		}

		@Override
		public Object getItem(int pos) {
			return selectedPaths.get(pos);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup arg2) {

			if (view == null) {
				view = inflater.inflate(R.layout.grid_collage_test_item_1,
						null);
			}

			// Now we need to set the GridView row elements
			ImageView picture = (ImageView) view
					.findViewById(R.id.image);

			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage("file://" + selectedPaths.get(pos), picture,
					displayOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}
					});

			// Now we need to set the event
			view.setOnClickListener(new RemoveClickListener(pos));

			return view;
		}

		public class RemoveClickListener implements View.OnClickListener {

			public final int position;

			public RemoveClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Remove selected and notify datachanged
				selectedAdapter.selectedPaths.remove(position);
				selectedAdapter.notifyDataSetChanged();

				selectedAdapter.notifyDataSetChanged();

				// Keeps the header counter in step with the strip after each removal.
				activity.updateCounter(selectedAdapter.getCount());
			}
		}
	}

	/**
	 * Grid adapter for the current album. getCount and getView read galleryPicker.photoPaths
	 * rather than this adapter's own field, and both hold the list built by the loadPhotos call
	 * that created this adapter, until the next call replaces both.
	 */
	public class PhotoAdapter extends BaseAdapter {
		public final GalleryPicker galleryPicker;
		public Context context;
		public ArrayList<String> photoPaths;
		public SparseBooleanArray checkedItems;
		public LayoutInflater inflater;

		public PhotoAdapter(GalleryPicker galleryPicker, Context context,
				ArrayList<String> photoPaths) {
			this.galleryPicker = galleryPicker;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.checkedItems = new SparseBooleanArray();
			this.photoPaths = new ArrayList<String>();
			this.photoPaths = photoPaths;
		}

		@Override
		public int getCount() {
			return galleryPicker.photoPaths.size();
		}

		@Override
		public Object getItem(int pos) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {

			if (view == null) {
				view = inflater.inflate(R.layout.grid_collage_row_multiphoto_item,
						null);
			}
			// Now we need to set the GridView row elements
			ImageView picture = (ImageView) view
					.findViewById(R.id.imageView1);

			galleryPicker.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			galleryPicker.imageLoader.displayImage("file://" + galleryPicker.photoPaths.get(pos), picture,
					galleryPicker.displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
						}
					});

			return view;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Lists the albums with cover, name and a highlight for the selected one. It shares the
	 * picker's albums list, so selection flags changed by AlbumClickListener show up after
	 * notifyDataSetChanged.
	 */
	public class AlbumAdapter extends BaseAdapter {
		public Context context;
		public LayoutInflater inflater;
		public ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();

		public AlbumAdapter(Context context, ArrayList<AlbumInfo> albums) {
			this.context = context;
			this.albums = albums;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int pos) {
			return albums.get(pos);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {

			if (view == null) {
				view = inflater.inflate(R.layout.grid_collage_row_album_item, null);
				loadImages = true;
			}

			// Now we need to set the GridView row elements
			ImageView picture = (ImageView) view
					.findViewById(R.id.imageView1);

			TextView name = (TextView) view.findViewById(R.id.albumName);

			// selected state
			int color = Color.TRANSPARENT;
			if (albums.get(pos).selected) {
				color = Color.parseColor("#fa02e9");
			}
			// The colour is set on every bind, transparent included, which clears any highlight a
			// recycled row carries from another album.
			view.setBackgroundColor(color);

			// When false, no load starts and the ImageView keeps whatever bitmap it already shows,
			// while the name and highlight are still rebound.
			if (loadImages) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage("file://" + albums.get(pos).coverPath, picture,
						displayOptions, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
							}
						});
			}

			name.setText(albums.get(pos).bucketName);
			return view;
		}
	}

	/**
	 * One album per bucket id: bucketName for display, coverPath from its newest image, and
	 * selected for the highlight.
	 */
	public class AlbumInfo {
		public String bucketName;
		public boolean selected;
		public String coverPath;
		public String bucketId;
	}

}
