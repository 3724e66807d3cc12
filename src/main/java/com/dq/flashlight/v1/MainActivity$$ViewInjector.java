/*
 * Stores the views of MainActivity's layout in the activity's fields and sends clicks on 24 of
 * them to MainActivity.onClick. Those 24 are the twenty RelativeLayout controls, which come in
 * front and B pairs, plus the four set_ Buttons. inject looks every id up in source, so it only
 * works once that source holds the inflated layout. reset sets each field inject assigned back to
 * null. The description strings given to findRequiredView appear only in the error raised when an
 * id is missing.
 */
package com.dq.flashlight.v1;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Holds no state: both members are static and take the activity to work on, so the same code
 * serves every MainActivity instance.
 */
public class MainActivity$$ViewInjector {
    /**
     * Looks each id up through finder in source, casts the result to the field's declared type and
     * stores it on target. A layout element of another type fails its cast with a
     * ClassCastException. Ids are resolved in the order written, so the first missing or mistyped
     * view ends the call and leaves every later field unassigned.
     */
    public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
        // One local is reused for every lookup; each block overwrites it before reading it, so no
        // value carries from one block to the next.
        View view;
        // findRequiredView throws when btn_open is absent from source; the quoted text names the
        // field and method so the message says what could not be bound.
        view = finder.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onClick'");
        target.btnOpen = (RelativeLayout) view;
        // A separate anonymous listener is created for each view, and each one captures target.
        // The view passed to onClick is the one tapped, and MainActivity.onClick switches on its
        // id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                // Delegation is direct, so the activity's 400 ms debounce and its id switch decide
                // what the tap does; the listener adds no filtering of its own.
                target.onClick(p0);
            }
        });
        // Each front control has a second view with the same field name plus a B suffix and an _b
        // id; both halves of a pair go to the same handler, which tells them apart by id.
        view = finder.findRequiredView(source, R.id.btn_open_b, "field 'btnOpenB' and method 'onClick'");
        target.btnOpenB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_SOS, "field 'btnSOS' and method 'onClick'");
        target.btnSOS = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_SOS_b, "field 'btnSOSB' and method 'onClick'");
        target.btnSOSB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_Police, "field 'btnPolice' and method 'onClick'");
        target.btnPolice = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_Police_b, "field 'btnPoliceB' and method 'onClick'");
        target.btnPoliceB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_20HZ, "field 'btn20HZ' and method 'onClick'");
        target.btn20HZ = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_20HZ_b, "field 'btn20HZB' and method 'onClick'");
        target.btn20HZB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_40HZ, "field 'btn40HZ' and method 'onClick'");
        target.btn40HZ = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_40HZ_b, "field 'btn40HZB' and method 'onClick'");
        target.btn40HZB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // The settiing spelling is part of both the id and the field name, and it has to match the
        // layout and MainActivity exactly.
        view = finder.findRequiredView(source, R.id.btn_settiing, "field 'btnSettiing' and method 'onClick'");
        target.btnSettiing = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_settiing_b, "field 'btnSettiingB' and method 'onClick'");
        target.btnSettiingB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_about, "field 'btnAbout' and method 'onClick'");
        target.btnAbout = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_about_b, "field 'btnAboutB' and method 'onClick'");
        target.btnAboutB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // The 60 and 80 pairs come after settings and about here; lookup order only decides which
        // missing id would be reported first.
        view = finder.findRequiredView(source, R.id.btn_60HZ, "field 'btn60HZ' and method 'onClick'");
        target.btn60HZ = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_60HZ_b, "field 'btn60HZB' and method 'onClick'");
        target.btn60HZB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_80HZ, "field 'btn80HZ' and method 'onClick'");
        target.btn80HZ = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_80HZ_b, "field 'btn80HZB' and method 'onClick'");
        target.btn80HZB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_upvote, "field 'btnUpvote' and method 'onClick'");
        target.btnUpvote = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_upvote_b, "field 'btnUpvoteB' and method 'onClick'");
        target.btnUpvoteB = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the views are stored as fields only, with no click listener. page must be a
        // NoSwipeViewPager in the layout, or the cast fails.
        view = finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (NoSwipeViewPager) view;
        // These icon and text views also come as plain and B versions. They are stored for
        // MainActivity to use and receive no events here.
        view = finder.findRequiredView(source, R.id.sett, "field 'sett'");
        target.sett = (ImageView) view;
        view = finder.findRequiredView(source, R.id.deleteads, "field 'deleteads'");
        target.deleteads = (TextView) view;
        view = finder.findRequiredView(source, R.id.sett_b, "field 'settB'");
        target.settB = (ImageView) view;
        view = finder.findRequiredView(source, R.id.deleteads_b, "field 'deleteadsB'");
        target.deleteadsB = (TextView) view;
        view = finder.findRequiredView(source, R.id.about, "field 'about'");
        target.about = (ImageView) view;
        view = finder.findRequiredView(source, R.id.about_text, "field 'aboutText'");
        target.aboutText = (TextView) view;
        view = finder.findRequiredView(source, R.id.about_b, "field 'aboutB'");
        target.aboutB = (ImageView) view;
        view = finder.findRequiredView(source, R.id.about_text_b, "field 'aboutTextB'");
        target.aboutTextB = (TextView) view;
        view = finder.findRequiredView(source, R.id.img_upvote, "field 'imgUpvote'");
        target.imgUpvote = (ImageView) view;
        view = finder.findRequiredView(source, R.id.upvote_text, "field 'upvoteText'");
        target.upvoteText = (TextView) view;
        view = finder.findRequiredView(source, R.id.img_upvote_b, "field 'imgUpvoteB'");
        target.imgUpvoteB = (ImageView) view;
        view = finder.findRequiredView(source, R.id.upvote_text_b, "field 'upvoteTextB'");
        target.upvoteTextB = (TextView) view;
        // The four set_ views are Button widgets rather than RelativeLayouts, yet they share the
        // same onClick handler, which maps them to background plans 1 to 4.
        view = finder.findRequiredView(source, R.id.set_a, "field 'setA' and method 'onClick'");
        target.setA = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.set_b, "field 'setB' and method 'onClick'");
        target.setB = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.set_c, "field 'setC' and method 'onClick'");
        target.setC = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.set_d, "field 'setD' and method 'onClick'");
        target.setD = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // MainActivity passes surView to LedFlashing.setSurView during setup; onCreate runs inject
        // before that call, so the field is already set by then.
        view = finder.findRequiredView(source, R.id.surView, "field 'surView'");
        target.surView = (SurfaceView) view;
        // bannerContainer is the last lookup; MainActivity later hands it to
        // AdmobPlugin.showBanner from its HTTP callbacks.
        view = finder.findRequiredView(source, R.id.banner_container, "field 'bannerContainer'");
        target.bannerContainer = (LinearLayout) view;
    }

    /**
     * Sets each of the 39 fields that inject assigns to null, in the same order. It touches only
     * the activity's fields, so the click listeners inject set stay on the views themselves.
     */
    public static void reset(MainActivity target) {
        target.btnOpen = null;
        target.btnOpenB = null;
        target.btnSOS = null;
        target.btnSOSB = null;
        target.btnPolice = null;
        target.btnPoliceB = null;
        target.btn20HZ = null;
        target.btn20HZB = null;
        target.btn40HZ = null;
        target.btn40HZB = null;
        target.btnSettiing = null;
        target.btnSettiingB = null;
        target.btnAbout = null;
        target.btnAboutB = null;
        target.btn60HZ = null;
        target.btn60HZB = null;
        target.btn80HZ = null;
        target.btn80HZB = null;
        target.btnUpvote = null;
        target.btnUpvoteB = null;
        // page and the fields below had no listeners in inject; clearing them only drops the
        // activity's references.
        target.page = null;
        target.sett = null;
        target.deleteads = null;
        target.settB = null;
        target.deleteadsB = null;
        target.about = null;
        target.aboutText = null;
        target.aboutB = null;
        target.aboutTextB = null;
        target.imgUpvote = null;
        target.upvoteText = null;
        target.imgUpvoteB = null;
        target.upvoteTextB = null;
        target.setA = null;
        target.setB = null;
        target.setC = null;
        target.setD = null;
        target.surView = null;
        target.bannerContainer = null;
    }
}
