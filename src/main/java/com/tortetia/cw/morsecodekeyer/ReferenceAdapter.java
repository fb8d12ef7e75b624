/*
 * List adapter that renders ReferenceItem rows from the layout resource passed to the constructor.
 * Each row shows the item's name and description in two text views.
 */
package com.tortetia.cw.morsecodekeyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ReferenceAdapter extends ArrayAdapter<ReferenceItem> {
    private Context context;
    private int layoutResourceId;

    public ReferenceAdapter(Context context, int i, List<ReferenceItem> list) {
        super(context, i, list);
        layoutResourceId = i;
        this.context = context;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        LayoutInflater layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view argument is ignored. Passing
        // false for attachToRoot returns the row itself, and the list then adds it.
        View rowView = layoutinflater.inflate(layoutResourceId, viewgroup, false);
        TextView descriptionView = (TextView) rowView.findViewById(IdResources.referenceDescription);
        TextView nameView = (TextView) rowView.findViewById(IdResources.referenceName);
        // The row layout must contain both referenceDescription and referenceName views, or
        // setText throws NullPointerException.
        descriptionView.setText(getItem(i).description);
        nameView.setText(getItem(i).name);
        return rowView;
    }
}
