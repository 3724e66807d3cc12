/*
 * Binds AboutActivity's views once its layout is set. inject looks up four required views by id in
 * source through the Finder and stores them in the activity's fields. It also wires the send
 * button and the back image to the activity's single onClick handler. reset nulls the same four
 * fields.
 */
package com.dq.flashlight.v1;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * Class file is a part of ButterKnife.
 */
public class AboutActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
        View view;
        // The description string names the field and method bound to this id, for the message
        // ButterKnife gives when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
        target.btnSend = (Button) view;
        // Both listeners call the same target.onClick, which tells the two views apart by their
        // id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.editText2, "field 'editText'");
        target.editText = (EditText) view;
        view = finder.findRequiredView(source, R.id.native_container, "field 'nativeContainer'");
        target.nativeContainer = (LinearLayout) view;
    }

    /**
     * Only the field references are cleared; the click listeners set in inject stay on the views.
     */
    public static void reset(AboutActivity target) {
        target.btnSend = null;
        target.imgBack = null;
        target.editText = null;
        target.nativeContainer = null;
    }
}
