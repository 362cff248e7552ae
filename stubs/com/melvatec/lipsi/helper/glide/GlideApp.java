// Stands in for the code that Glide's annotation processor generates for CustomGlideModule (GlideApp):
// written by hand in that shape, with only the members the app calls.
package com.melvatec.lipsi.helper.glide;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideApp {
  private GlideApp() {
  }

  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.with(context);
  }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }
}
