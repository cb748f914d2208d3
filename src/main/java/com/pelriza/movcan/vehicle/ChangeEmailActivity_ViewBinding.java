/*
 * Wires ChangeEmailActivity's views and click handling. The constructor looks up five views by id,
 * stores them in the activity's fields and routes clicks on the back image and the right-hand text
 * to the activity's onClick. unbind reverses this once: it clears the fields and detaches both
 * listeners.
 */
package com.pelriza.movcan.vehicle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelriza.movcan.R;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  private View imgTopBackView;

  private View tvRightView;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set when
   * this runs.
   */
  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeEmailActivity_ViewBinding(final ChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception ButterKnife throws when no view with
    // this id exists in the layout.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'imgTopBack' and method 'onClick'");
    target.imgTopBack = Utils.castView(view, R.id.img_top_back, "field 'imgTopBack'", ImageView.class);
    // Kept so that unbind can remove the listener later; the casted field is cleared separately.
    imgTopBackView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgMore'", ImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangeEmailActivity target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTopBack = null;
    target.txtTitle = null;
    target.tvRight = null;
    target.imgMore = null;
    target.nameEt = null;

    // Detaching the listeners drops the views' references to the activity through the anonymous
    // listeners.
    imgTopBackView.setOnClickListener(null);
    imgTopBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
