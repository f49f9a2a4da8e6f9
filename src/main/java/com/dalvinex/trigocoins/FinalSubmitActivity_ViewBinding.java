/*
 * Binds FinalSubmitActivity's annotated view fields to views found in a layout and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, while
 * the two-argument form searches any given root view. unbind works once per binding: it nulls the
 * stored target first, so a second call throws IllegalStateException.
 */
package com.dalvinex.trigocoins;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class FinalSubmitActivity_ViewBinding implements Unbinder {
  private FinalSubmitActivity target;

  @UiThread
  public FinalSubmitActivity_ViewBinding(FinalSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinalSubmitActivity_ViewBinding(FinalSubmitActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field description appears in that error message.
    target.boldTextView2 = Utils.findRequiredViewAsType(source, R.id.boldTextView2, "field 'boldTextView2'", TextView.class);
    target.contactUsThnks = Utils.findRequiredViewAsType(source, R.id.contactUsThnks, "field 'contactUsThnks'", TextView.class);
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", TextView.class);
    target.shareOnFacebook = Utils.findRequiredViewAsType(source, R.id.shareOnFacebook, "field 'shareOnFacebook'", ImageView.class);
    target.shareOnWhatsapp = Utils.findRequiredViewAsType(source, R.id.shareOnWhatsapp, "field 'shareOnWhatsapp'", ImageView.class);
    target.shareOnInstagram = Utils.findRequiredViewAsType(source, R.id.shareOnInstagram, "field 'shareOnInstagram'", ImageView.class);
    target.sellThanksAnimationView = Utils.findRequiredViewAsType(source, R.id.sellThanksAnimationView, "field 'sellThanksAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail fast through the null check
    // above.
    this.target = null;

    target.boldTextView2 = null;
    target.contactUsThnks = null;
    target.doneBtn = null;
    target.shareOnFacebook = null;
    target.shareOnWhatsapp = null;
    target.shareOnInstagram = null;
    target.sellThanksAnimationView = null;
  }
}
