/*
 * Wires ChangeGearPwdActivity's views and clicks. The constructor stores the title, three password
 * fields and the layout in the activity. It routes taps on the submit and back buttons, which have
 * no fields of their own, to the activity's onClick. unbind clears all of this once, and a second
 * call throws an exception.
 */
package com.pelriza.movcan.vehicle;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelriza.movcan.R;

public class ChangeGearPwdActivity_ViewBinding implements Unbinder {
  private ChangeGearPwdActivity target;

  private View summitBtnView;

  private View topBackBtnView;

  /**
   * Uses the window's decor view as the root, so this only works after setContentView.
   */
  public ChangeGearPwdActivity_ViewBinding(ChangeGearPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeGearPwdActivity_ViewBinding(final ChangeGearPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.topBartitle = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'topBartitle'", TextView.class);
    target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", EditText.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    target.confirmPwdEt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_et, "field 'confirmPwdEt'", EditText.class);
    target.changePwdLayout = Utils.findRequiredViewAsType(source, R.id.change_pwd_layout, "field 'changePwdLayout'", LinearLayout.class);
    // Only the view is kept, for unbind; the activity has no field for the submit button.
    view = Utils.findRequiredView(source, R.id.summit_btn, "method 'onClick'");
    summitBtnView = view;
    // The debouncing listener drops repeat taps that come in quick succession, so one press sends
    // a single request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back_btn, "method 'onClick'");
    topBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeGearPwdActivity target = this.target;
    // A second unbind is refused here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBartitle = null;
    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.confirmPwdEt = null;
    target.changePwdLayout = null;

    // Removing the listeners frees the views from holding the activity through the anonymous
    // listeners.
    summitBtnView.setOnClickListener(null);
    summitBtnView = null;
    topBackBtnView.setOnClickListener(null);
    topBackBtnView = null;
  }
}
