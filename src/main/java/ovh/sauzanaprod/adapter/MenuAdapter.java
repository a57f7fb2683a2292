/*
 * Flattens a menu tree (MenuComplet) into one row list through getLinearized(continentFilter,
 * countryFilter) and shows it in a RecyclerView with four row layouts. The constructor first shows
 * the menu stored in activity.preferences, then starts MenuLoader; a fresh menu replaces the menu
 * field, is saved, and the rows are rebuilt. Continent and country rows expand or collapse their
 * part of the tree by toggling a filter string and rebuilding from the same menu field. League
 * rows and plain rows pass the tapped entry to the OnMenuClickListener.
 */
package ovh.sauzanaprod.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ovh.sauzanaprod.objet.MenuComplet;
import ovh.sauzanaprod.objet.MenuLinearized;
import ovh.sauzanaprod.resumefoot.GestionActivity;
import ovh.sauzanaprod.resumefoot.R;
import ovh.sauzanaprod.resumefoot.views.MenuCell;
import ovh.sauzanaprod.task.MenuLoader;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int selectedIndex = 0;
    /**
     * Flattened rows now shown; setItems always replaces the whole list.
     */
    List<MenuLinearized> items = new ArrayList<>();
    boolean loaded = false;
    /**
     * Label of the expanded continent; the empty string means none is expanded.
     */
    String continentFilter = "";
    String countryFilter = "";
    /**
     * Full tree every toggle rebuilds from; the constructor replaces this initial value with the
     * stored menu.
     */
    MenuComplet menu = new MenuComplet();
    /**
     * Stays null until setClickListener; MenuCell gets it at bind time and league rows call it on
     * tap.
     */
    private OnMenuClickListener clickListener = null;

    GestionActivity activity;
    MenuLoader menuLoader;

    public MenuAdapter(GestionActivity activity) {
        this.activity = activity;
        // Shows the stored menu at once, before the network answer. The toggles rebuild from the
        // menu field, which onMenuLoaded replaces.
        setItems((menu = activity.preferences.getMenu()).getLinearized(continentFilter, countryFilter));

        menuLoader = new MenuLoader(activity);
        menuLoader.setListener(new MenuLoader.MenuLoadListener() {

            @Override
            public void onMenuLoaded(MenuComplet menu) {
                // Storing the new tree in the field makes later toggles rebuild from it and not
                // from the stored copy.
                MenuAdapter.this.menu = menu;
                activity.preferences.saveMenu(menu);
                setItems(menu.getLinearized(continentFilter, countryFilter));
            }

            // On failure the stored menu shown by the constructor stays on screen.
            @Override
            public void onError(String error) {
            }
        });
        // The load starts only after the listener is set, so its answer has a receiver.
        menuLoader.load();
    }

    public void setClickListener(OnMenuClickListener listener) {
        clickListener = listener;
    }

    /**
     * Copies the entries into the adapter's own list; the full notifyDataSetChanged also rebinds
     * unmoved rows so their plus/minus icons follow the new filters.
     */
    private void setItems(List<MenuLinearized> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Flags are checked in order league, pays, continent, so a row with both isPays and isLeague
     * set gets 3; a row with none set gets 0 and uses MenuCell.
     */
    @Override
    public int getItemViewType(int position) {
        MenuLinearized linearized = items.get(position);
        if (linearized.isLeague) {
            return 3;
        } else if (linearized.isPays) {
            return 2;
        } else if (linearized.isContinent) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Type 0 gives MenuCell, 1 a continent row, 2 a country row, and any other value (3) a
        // league row.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_menu_main_league, parent, false);
                holder = new MenuCell(view, activity);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_menu_continent, parent, false);
                holder = new ContinentViewHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_menu_pays, parent, false);
                holder = new CountryViewHolder(view);
                break;
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_menu_league, parent, false);
                holder = new LeagueViewHolder(view);
                break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A failure while binding one row is printed and leaves that row as previously bound.
        try {
            MenuLinearized linearized = items.get(position);
            // Switches on the holder's type, which onCreateViewHolder used to pick its class, so
            // each cast matches.
            switch (holder.getItemViewType()) {
                case 0: {
                    ((MenuCell) holder).bind(linearized, clickListener);
                    break;
                }
                case 1: {
                    ((ContinentViewHolder) holder).bind(linearized);
                    break;
                }
                case 2: {
                    ((CountryViewHolder) holder).bind(linearized);
                    break;
                }
                default: {
                    ((LeagueViewHolder) holder).bind(linearized);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Continent row: label, flag taken from activity.spriteSheet by the row's drapeau key, and a
     * plus/minus icon for its expanded state.
     */
    public class ContinentViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        TextView label;
        ImageView flag;
        ImageView toggleIcon;

        public ContinentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            label = (TextView) itemView.findViewById(R.id.tv_libelle);
            flag = (ImageView) itemView.findViewById(R.id.iv_drapeau);
            toggleIcon = (ImageView) itemView.findViewById(R.id.iv_plus_moins);

        }

        public void bind(final MenuLinearized linearized) {
            try {
                label.setText(linearized.libelle);
                flag.setImageBitmap(activity.spriteSheet.getSprite(linearized.drapeau));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the expanded continent collapses it; tapping another replaces
                        // it, e.g. "Asia" then "Asia" gives "", "Asia" then "Africa" gives
                        // "Africa"; countryFilter is kept.
                        if (continentFilter.equals(linearized.libelle)) {
                            continentFilter = "";
                        } else {
                            continentFilter = linearized.libelle;
                        }
                        setItems(menu.getLinearized(continentFilter, countryFilter));
                    }
                });

                // The icon reflects the filter at bind time; the full rebuild in setItems rebinds
                // it after each tap.
                if (continentFilter.equals(linearized.libelle)) {
                    toggleIcon.setImageResource(R.mipmap.moins);
                } else {
                    toggleIcon.setImageResource(R.mipmap.plus);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Country row, same as a continent row but toggling countryFilter, which is kept apart from
     * continentFilter.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        TextView label;
        ImageView flag;
        ImageView toggleIcon;

        public CountryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            label = (TextView) itemView.findViewById(R.id.tv_libelle);
            flag = (ImageView) itemView.findViewById(R.id.iv_drapeau);
            toggleIcon = (ImageView) itemView.findViewById(R.id.iv_plus_moins);

        }

        public void bind(final MenuLinearized linearized) {

            try {
                label.setText(linearized.libelle);
                flag.setImageBitmap(activity.spriteSheet.getSprite(linearized.drapeau));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (countryFilter.equals(linearized.libelle)) {
                            countryFilter = "";
                        } else {
                            countryFilter = linearized.libelle;
                        }
                        setItems(menu.getLinearized(continentFilter, countryFilter));
                    }
                });


                if (countryFilter.equals(linearized.libelle)) {
                    toggleIcon.setImageResource(R.mipmap.moins);
                } else {
                    toggleIcon.setImageResource(R.mipmap.plus);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * League row shows only its label; a tap forwards the entry to clickListener.
     */
    public class LeagueViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        TextView label;

        public LeagueViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            label = (TextView) itemView.findViewById(R.id.tv_libelle);
        }

        public void bind(final MenuLinearized linearized) {

            try {
                label.setText(linearized.libelle);
                // Set again on every bind because holders are recycled; the listener captures the
                // row bound now.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onMenuClick(linearized);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Receives the menu entry the user picked.
     */
    public interface OnMenuClickListener {
        void onMenuClick(MenuLinearized menu);
    }
}
