/*
 * Feeds a RecyclerView grid of square image cells that Glide loads either from file paths or from
 * drawable resource ids. Each constructor fills only one source, so fromFiles must agree with the
 * constructor used, because getItemCount and onBindViewHolder read imagePaths when it is true and
 * resourceIds when it is false. The play icon is hidden on resource cells, and on every cell when
 * layoutMode is 2.
 */
package app.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.hdvideos.xplayer.videoplayer.R;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter{

	public Context context;
	public int[] resourceIds;
	public boolean fromFiles;
	public ArrayList<String> imagePaths;
	public DisplayMetrics displayMetrics;
	/**
	 * Set only by the path constructor; the resource constructor leaves it at 0.
	 */
	public int layoutMode;
	

	public ImageGridAdapter(Context context,ArrayList<String> imagePaths,boolean fromFiles,int layoutMode)
	{
		this.imagePaths = imagePaths;
		this.context = context;
		this.fromFiles = fromFiles;
		this.layoutMode = layoutMode;
	}
	
	public ImageGridAdapter(Context context,boolean fromFiles,int[] resourceIds)
	{
		this.context = context;
		this.fromFiles = fromFiles;
		this.resourceIds = resourceIds;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		ThemeViewHolder themeViewHolder = new ThemeViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(
						R.layout.square_frame_item, parent, false));

		return themeViewHolder;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
			
			// Read again on every bind; a screen 1080 pixels wide gives 540-pixel cells, so two
			// fit across.
			displayMetrics = context.getResources().getDisplayMetrics();
			// Square cells, each half the screen width
			int cellSize = (int) (0.5 * displayMetrics.widthPixels);
			holder.themeImage.getLayoutParams().width = cellSize;
			holder.themeImage.getLayoutParams().height = cellSize;
			
			
			if(fromFiles){
				RequestManager requestManager = Glide.with(context);
				String path = imagePaths.get(position);
				RequestBuilder request = requestManager.load(path);
				// Asks Glide for a copy at half the target size to show while the full image
				// loads.
				request.thumbnail(0.5f);
				request.into(holder.themeImage);
			}else{
				RequestBuilder request = Glide.with(context).load(resourceIds[position]);
				request.thumbnail(0.5f);
				request.into(holder.themeImage);
				holder.playIcon.setVisibility(View.GONE);
			}

			
		// Checked after either branch, so mode 2 also hides the icon on file cells; nothing here
		// sets it back to visible.
		if(layoutMode == 2){
			holder.playIcon.setVisibility(View.GONE);
		}
	}


	@Override
	public int getItemCount() {
		
		// Must name the same list that binding indexes by position, or positions run past the list
		// used there.
		if(fromFiles){
			
			return imagePaths.size();
		}else{
			
			return resourceIds.length;
		}
		
	}

	public class ThemeViewHolder extends RecyclerView.ViewHolder {

		public ImageView themeImage,playIcon;

		public ThemeViewHolder(View itemView) {
			super(itemView);

			themeImage = (ImageView) itemView.findViewById(R.id.theme_img);
			playIcon = (ImageView) itemView.findViewById(R.id.paly_layout);
			
		}

	}
}
