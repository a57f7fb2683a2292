// Stand-in for the AdInCube SDK's banner view (not served by any registry): a plain text view that
// says which network served it.
package com.adincube.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BannerView extends TextView {
    AdinCubeBannerEventListener listener;

    BannerView(Context context, AdinCube.Banner.Size size) {
        super(context);
        setText("AdInCube banner");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
        setTextColor(Color.BLACK);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(BannerView.this);
            }
        });
    }
}
