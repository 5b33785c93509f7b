/*
 * Shows Song items in the platform's two-line list row, reusing rows that the list hands back.
 */
package de.lorvara.app.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Jukebox rows: the song's title above its artist.
 */
public class SongAdapter extends ArrayAdapter<Song> {

    /**
     * The adapter starts empty; songs arrive later through ArrayAdapter's add or addAll.
     */
    public SongAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both text views, so only their texts are replaced.
        // Inflating with parent and false gives the row the list's layout params without attaching
        // it twice.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Song song = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(song.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(song.getArtist());
        return row;
    }
}
