/*
 * Binds SettingActivity's annotated fields to views looked up in source through ButterKnife's
 * Finder, and clears them again in reset.
 */
package com.dq.flashlight.v1;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class SettingActivity$$ViewInjector {
  /**
   * Each findRequiredView call carries a text naming the field, which ButterKnife reports if the
   * view is missing; each view is then cast to its field's type, so a widget of another type in
   * the layout fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dq.flashlight.v1.SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = (ImageView) view;
    // This listener is how the @OnClick method on SettingActivity gets called when the back image
    // is clicked.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    target.linearLayout = (RelativeLayout) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.switch_led, "field 'switchLed'");
    target.switchLed = (SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.switch_shack, "field 'switchShack'");
    target.switchShack = (SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.switch_screen, "field 'switchScreen'");
    target.switchScreen = (SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.switch_notify, "field 'switchNotify'");
    target.switchNotify = (SwitchCompat) view;
  }

  /**
   * Nulls every bound field so the activity no longer holds its views.
   */
  public static void reset(com.dq.flashlight.v1.SettingActivity target) {
    target.imgBack = null;
    target.linearLayout = null;
    target.switchLed = null;
    target.switchShack = null;
    target.switchScreen = null;
    target.switchNotify = null;
  }
}
