// Stands in for the code that Glide's annotation processor generates for CustomGlideModule (GlideOptions):
// written by hand in that shape, with only the members the app calls.
package com.melvatec.lipsi.helper.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions {
  public static GlideOptions bitmapTransform(Transformation<Bitmap> transformation) {
    return new GlideOptions().transform(transformation);
  }

  @Override
  public GlideOptions transform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }
}
