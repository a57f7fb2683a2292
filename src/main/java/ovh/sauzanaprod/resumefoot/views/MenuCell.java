/*
 * Row holder for the side menu. It binds an entry's label and flag sprite, or the home entry when
 * given null, and reports a tap on the row to the listener with that same entry.
 */
package ovh.sauzanaprod.resumefoot.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ovh.sauzanaprod.adapter.MenuAdapter;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;

public class MenuCell extends RecyclerView.ViewHolder {
    public View rootView;
    TextView labelView;
    ImageView flagView;

    GestionActivity activity;
    public MenuCell(View itemView, GestionActivity activity) {
        super(itemView);
        rootView = itemView;
        this.activity = activity;
        labelView = (TextView) rootView.findViewById(R.id.tv_libelle);
        flagView = (ImageView) rootView.findViewById(R.id.iv_drapeau);
    }

    /**
     * A null menu means the home row: it shows the fixed home label and icon and passes null on
     * click. Any exception while binding is printed and swallowed; if it comes before the click
     * listener is set, the row gets no click handler.
     */
    public void bind(final MenuLinearized menu, final MenuAdapter.OnMenuClickListener listener) {
        try {
            if(menu == null) {
                labelView.setText(activity.getString(R.string.accueil));
                flagView.setImageResource(R.mipmap.home);
            }
            else {
                labelView.setText(menu.libelle);

                // The flag bitmap comes from the activity's sprite sheet, looked up by the entry's
                // drapeau value.
                flagView.setImageBitmap(activity.spriteSheet.getSprite(menu.drapeau));
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuClick(menu);
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
