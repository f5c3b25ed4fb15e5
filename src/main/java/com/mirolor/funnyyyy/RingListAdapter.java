/*
 * List adapter for the ring rows. Each row map in items is drawn into a row view whose five child
 * views are looked up once and kept as the view's tag in a RowHolder, so recycled views skip the
 * lookup. The from keys and to ids are read by fixed index, so the caller's order must be: 0 icon,
 * 1 title, 2 info, 3 play button, 4 options button. Each bind attaches a fresh
 * PlayToggleClickListener and RowMenuClickListener for the row's position, and handler lets worker
 * threads ask for a redraw.
 */
package com.mirolor.funnyyyy;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RingListAdapter extends BaseAdapter {
    /**
     * Screen whose rings, player state and dialogs the row listeners reach through this field.
     */
    final directorActivity activity;
    /**
     * Built with the adapter in setupAdapter, which runs from onCreate and onResume, so it is
     * bound to the main thread's looper.
     */
    public Handler handler = new RefreshHandler(this);
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    private int ids[]; // 布局中组件的id数组
    private String keys[]; // Map中关键字数组
    private RowHolder holder; // 容器(组件集合)

    public RingListAdapter(directorActivity activity, Context context,
                           ArrayList list, int resource, String[] from, int[] to) {
        this.activity = activity;
        this.items = list;
        this.context = context;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both arrays are copied, so later changes to the caller's arrays do not affect how rows
        // are drawn.
        keys = new String[from.length];
        ids = new int[to.length];
        System.arraycopy(from, 0, keys, 0, from.length);
        System.arraycopy(to, 0, ids, 0, to.length);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // A recycled view already carries its holder as a tag. Only a new view is inflated and
        // searched.
        if (convertView != null) {
            holder = (RowHolder) convertView.getTag();
        } else {

            View contentView = inflater.inflate(R.layout.ring_select_row_new, null);

            holder = new RowHolder(this);

            holder.icon = (ImageView) contentView.findViewById(ids[0]);

            holder.info = (TextView) contentView.findViewById(ids[2]);

            holder.playButton = (ImageButton) contentView.findViewById(ids[3]);

            holder.title = (TextView) contentView.findViewById(ids[1]);

            // The view at slot 4 opens the row's options dialog through RowMenuClickListener, not
            // a direct delete.
            holder.deleteButton = (ImageButton) contentView.findViewById(ids[4]);

            contentView.setTag(holder);
            convertView = contentView;
        }

        HashMap item = (HashMap) items.get(position);
        // A null entry leaves a recycled view showing the contents and listeners of the row it
        // held before.
        if (item != null) {

            String ringTitle = (String) item.get(keys[1]);
            String ringInfo = (String) item.get(keys[2]);

            String play = (String) item.get(keys[3]);

            // The icon entry must be a non-null Integer resource id, because unboxing a missing
            // one throws.
            int resId = (Integer) item.get(keys[0]);

            holder.icon.setImageResource(resId);

            holder.title.setText(ringTitle);

            holder.info.setText(ringInfo);

            // Only the exact string "play" shows the stop icon. Any other value, including null,
            // shows the play icon.
            if ("play".equals(play)) {
                holder.playButton.setImageResource(R.drawable.liststop);
            } else {
                holder.playButton.setImageResource(R.drawable.listplay);
            }

            // Listeners are replaced on every bind because a recycled view would otherwise keep
            // the listeners and position of its previous row.
            holder.playButton
                    .setOnClickListener(new PlayToggleClickListener(this, position));

            holder.deleteButton.setOnClickListener(new RowMenuClickListener(
                    this, position));

        }
        return convertView;
    }
}
