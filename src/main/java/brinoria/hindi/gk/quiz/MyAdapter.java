/*
 * Adapts a list of ResolveInfo entries for an AdapterView. The count and the items come straight
 * from the list, and a row's id is its position. getView inflates share_item only when no view is
 * given for reuse, then sets the icon and label that each entry loads through the given
 * PackageManager.
 */
package brinoria.hindi.gk.quiz;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The share list: one row per app that takes a text, with its icon and label.
 */
public class MyAdapter extends BaseAdapter {

    private final Context context;
    private final PackageManager pm;
    private final List<ResolveInfo> apps;

    public MyAdapter(Context context, PackageManager pm, List<ResolveInfo> apps) {
        this.context = context;
        this.pm = pm;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id is only meaningful while the list keeps its order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reused rows skip inflation, but both the icon and the label are set again below, so a
        // recycled row never keeps another app's values.
        if (view == null) {
            view = View.inflate(context, R.layout.share_item, null);
        }
        ResolveInfo app = apps.get(i);
        ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(pm));
        ((TextView) view.findViewById(R.id.app_label)).setText(app.loadLabel(pm));
        return view;
    }
}
