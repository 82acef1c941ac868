/*
 * Shows one image full screen with pinch zoom, taken from the url extra.
 */
package com.sylano.events.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.util.MediaUtils;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ImageZoomActivity extends AppCompatActivity {

  @BindView(R.id.image)
  ImageViewTouch img;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zoom_image);
    ButterKnife.bind(this);
    // The url extra goes through MediaUtils.getCachedFileUri, and the returned string is what
    // Picasso loads; the intent must carry extras.
    String ruta = MediaUtils.getCachedFileUri(ImageZoomActivity.this, getIntent().getExtras().getString("url"));
    // FIT_TO_SCREEN together with fit() scales the image to the view's size.
    img.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    Picasso.with(ImageZoomActivity.this).load(ruta).fit().into(img);

  }

  /**
   * Takes a View so it fits a click-handler signature; it acts like the back button.
   */
  public void killMe(View view) {
    onBackPressed();
  }
}
