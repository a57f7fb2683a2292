/*
 * Loads the bundled regular and bold fonts from assets and applies a typeface across a view
 * hierarchy. Each font is created on first request and cached in the instance, so a FontManager
 * reads each asset once as long as loading succeeds. applyTypeface walks the tree depth-first and
 * changes only text widgets, passing over other views.
 */
package com.obtalin.ravenesslibrary.core;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

public class FontManager {

    AssetManager assets;
    Typeface regularFont;
    Typeface boldFont;

    public FontManager(AssetManager assets){
        this.assets = assets;
    }

    /**
     * Recursive: a group with children is never styled itself, only its descendants; a childless
     * group or a plain view is styled when it is a TextView or one of the listed widgets.
     */
    public static void applyTypeface(View v, Typeface font) {
        if (v instanceof ViewGroup){
            ViewGroup vg = (ViewGroup)v;
            if (vg.getChildCount() == 0) {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setTypeface(font);
                } else if (v instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) v;
                    checkBox.setTypeface(font);
                } else if (v instanceof android.widget.Button) {
                    android.widget.Button button = (android.widget.Button) v;
                    button.setTypeface(font);
                } else if (v instanceof android.widget.EditText) {
                    android.widget.EditText editText = (android.widget.EditText) v;
                    editText.setTypeface(font);
                }
            } else {
                int vgCnt = vg.getChildCount();
                for (int i=0; i < vgCnt; i++) {
                    View v2 = vg.getChildAt(i);
                    applyTypeface(v2, font);
                }
            }
        } else {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTypeface(font);
            } else if (v instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) v;
                checkBox.setTypeface(font);
            } else if (v instanceof android.widget.Button) {
                android.widget.Button button = (android.widget.Button) v;
                button.setTypeface(font);
            } else if (v instanceof android.widget.EditText) {
                android.widget.EditText editText = (android.widget.EditText) v;
                editText.setTypeface(font);
            }
        }
    }

    public Typeface getRegularFont() {
        if(regularFont == null){
            try {
                // If the .ttf asset cannot be loaded the .otf is tried; a failure there reaches
                // the caller, and the field stays null so the next call tries again.
                regularFont = Typeface.createFromAsset(assets, "fonts/DefautRegular.ttf");
            }catch (Exception e){
                regularFont = Typeface.createFromAsset(assets, "fonts/DefautRegular.otf");
            }
        }
        return regularFont;
    }

    public Typeface getBoldFont() {
        if(boldFont == null){
            try {
                // Same .ttf then .otf fallback and caching as the regular font.
                boldFont = Typeface.createFromAsset(assets, "fonts/DefautBold.ttf");
            }catch (Exception e){
                boldFont = Typeface.createFromAsset(assets, "fonts/DefautBold.otf");
            }
        }
        return boldFont;
    }

    public void applyRegularFont(View v){
        // Loads the regular font on first use before walking the tree.
        applyTypeface(v, getRegularFont());
    }
}
