/*
 * Page that hosts a native ad: onCreateView inflates page_3 and keeps its native_container layout,
 * and showNative hands that layout to AdmobPlugin.
 */
package com.dq.flashlight.v1.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dq.flashlight.v1.AdmobPlugin;
import com.dq.flashlight.v1.R;

public class MyDemoFragment3 extends Fragment {

    private View nativeContainer;


    private LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        nativeContainer =  inflater.inflate(R.layout.page_3, container, false);
        // Assigns the field, not the parent ViewGroup parameter of the same name.
        this.container = nativeContainer.findViewById(R.id.native_container);
        return nativeContainer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void changeBackground(int plan){
        if(nativeContainer!=null) {
        }
    }

    public void showNative(){
        // Before onCreateView has run, container is null and nothing is shown.
        if(container!=null){
            AdmobPlugin.showNativeExpressAdView(1,container);
        }

    }

}
