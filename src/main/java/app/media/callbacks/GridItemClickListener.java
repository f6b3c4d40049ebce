/*
 * Handles a tap on one photo in the grid. It copies the photo's file into the host activity's
 * temporary photo file and opens the copy in the cropper with a 1:1 aspect. The adapter item at
 * the stored position supplies the source path through toString(). The tapped position is written
 * to the shared PlaybackState before any file work, so it is set even when the photo cannot be
 * opened.
 */
package app.media.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.media.playback.PlaybackState;

import com.galrito.moviemaker.photo_audio_album.GridBitmaps_Activity;
import com.galrito.moviemaker.photo_audio_album.cropp.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GridItemClickListener implements View.OnClickListener {
  /**
   * Holder of the tapped cell; its adapter supplies both the item path and the host activity.
   */
  public final GridBitmaps_Activity.GridAdapter.ViewHolder holder;
  public final int position;

  @Override
  public void onClick(View v) {
    PlaybackState.selectedPosition = position;
    InputStream in=null;
    OutputStream out=null;
    // A photo that cannot be opened is reported, and nothing is copied or cropped.
    try {
      in = new FileInputStream(new File(holder.adapter.getItem
              (position).toString()));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      Toast.makeText(v.getContext(), "Photo could not be opened", Toast.LENGTH_SHORT).show();
      return;
    }
    try {
      // If the temporary file cannot be opened for writing, the error is only printed and out
      // stays null.
      out = new FileOutputStream(holder.adapter.hostActivity.tempPhotoFile);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    try {
      GridBitmaps_Activity.copyStream(in, out);
      out.close();
      in.close();
    } catch (IOException e) {
      // An IOException while copying or closing is only printed, and the cropper is still launched
      // below.
      e.printStackTrace();
    }
    // open the copied photo in the square cropper
    GridBitmaps_Activity activity = holder.adapter.hostActivity;
    Intent intent = new Intent(activity.getApplicationContext(), CropImage.class);
    intent.putExtra("image-path", activity.tempPhotoFile.getPath());
    intent.putExtra("scale", true);
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    // The crop result comes back to the host's onActivityResult under request code 3.
    activity.startActivityForResult(intent, 3);
  }

  public GridItemClickListener(GridBitmaps_Activity.GridAdapter.ViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }
}
