/*
 * Shows a full-screen, title-less feedback screen. onCreate sets the window features before the
 * content, binds views through ButterKnife, then asks AdmobPlugin to fill nativeContainer with the
 * ad for placement 3. onClick either sends the typed text through HttpManager and closes, or just
 * closes for the back image.
 */
package com.dq.flashlight.v1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dq.flashlight.v1.http.HttpManager;

public class AboutActivity extends Activity {

    @InjectView(R.id.btn_send)
    Button btnSend;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.editText2)
    EditText editText;
    @InjectView(R.id.native_container)
    LinearLayout nativeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.activity_about);
        // Injection must follow setContentView so the ids resolve; nativeContainer is null until
        // this line and is used on the next.
        ButterKnife.inject(this);

        // This path posts through the activity stored by AdmobPlugin.setActivity, so that method
        // must already have been called.
        AdmobPlugin.showAboutNativeExpressAdView(AboutActivity.this,3,nativeContainer);

    }

    @OnClick({R.id.btn_send, R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                String text = editText.getText().toString();
                // Only an empty string is rejected; whitespace-only text is still sent.
                if (text.isEmpty()) {
                    Toast.makeText(AboutActivity.this, "Please Enter your feedback",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // feedback
                    HttpManager.getInstance()
                            .feedbackRequest(AboutActivity.this, editText.getText().toString());
                    // The thank-you toast and finish do not wait for any result from
                    // feedbackRequest.
                    Toast.makeText(AboutActivity.this, "Thank you for your feedback!",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }
}
