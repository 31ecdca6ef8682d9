/*
 * Adapter that renders ListItem objects as rigalista rows, each showing the item's title in
 * singolalinea and its image in play.
 */
package it.quatatia.mirkodalmonte.quatatia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class RowAdapter extends ArrayAdapter<ListItem> {
    public RowAdapter(final Context context, final List<ListItem> list) {
        super(context, R.layout.rigalista, list);
    }
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent on every call, so each position gets a fresh view.
        View rowView = inflater.inflate(R.layout.rigalista, null);
        TextView titleTextView = (TextView) rowView.findViewById(R.id.singolalinea);
        ImageView playImageView = (ImageView) rowView.findViewById(R.id.play);
        // getItem reads the list given to the constructor, so position must be within its size.
        ListItem item = getItem(position);
        titleTextView.setText(item.title);
        playImageView.setImageResource(item.imageResId);
        return rowView;
    }
}
