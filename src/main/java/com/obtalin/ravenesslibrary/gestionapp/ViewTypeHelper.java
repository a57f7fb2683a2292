/*
 * Maps each list item to a numeric view type and binds holders by that number, for
 * NativeAdAdapter's view creation and binding.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

public abstract class ViewTypeHelper {
    /**
     * Fields are checked in a fixed order, so an item with two ads set takes the first one's code;
     * 0 means no ad field is set.
     */
    public static int getViewType(ObjRecyclerView item)   {
        if (item.adAdInCube != null) {
            return 130;
        } else if (item.adFb1 != null) {
            return 100;
        } else if (item.adFb2 != null) {
            return 101;
        } else if (item.adAdmob != null) {
            return 110;
        } else if (item.adAutoPromo != null) {
            return 102;
        } else if (item.adUpdateApp != null) {
            return 103;
        }
        return 0;
    }

    public static void bindViewHolder( AdViewHolder vh, int type, ObjRecyclerView vo) {
        // Each bind is wrapped, so one failing ad only prints a trace; unknown codes, including 0,
        // bind nothing. Both Facebook codes use bindFacebook and pass the code so the holder can
        // tell them apart.
        switch (type) {
            case 100: {//Facebook
                try {
                    vh.bindFacebook(vo, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                break;
            case 101: {//Facebook
                try {
                    vh.bindFacebook(vo, 101);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                break;
            case 102: {//AutoPromo
                try {
                    vh.bindAutoPromo(vo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                break;
            case 103: {//Update
                try {
                    vh.bindUpdateApp(vo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                break;
            case 110: {//AdMob
                try {
                    vh.bindAdmob(vo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                break;
            case 130: {//AdInCube
                try {
                    vh.bindAdInCube(vo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }
}
