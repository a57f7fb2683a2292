// Stand-in for the AdInCube SDK's banner view (not served by any registry): a plain text view that
// says which network served it.
package com.adincube.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class g_2 extends TextView {
    b_2 listener;

    g_2(Context context, a_2.a_3.a_4 size) {
        super(context);
        setText("AdInCube banner");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0xB2));
        setTextColor(Color.BLACK);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.c(g_2.this);
            }
        });
    }
}
