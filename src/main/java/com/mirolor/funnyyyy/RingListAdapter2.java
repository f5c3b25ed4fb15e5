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

/**
 * List adapter for the library rows. Each item is a HashMap read through keys[0..2] (icon
 * resource, title, info), shown in views viewIds[0..2]; viewIds[3] is the row's button.
 */
public class RingListAdapter2 extends BaseAdapter {
	
	final MyLibrary library;
	RingListAdapter2 adapter;
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private String[] keys;
	private int[] viewIds;
	private RingViewHolder currentHolder;
	public Handler handler = new RingListHandler(this);

	/**
	 * The key and view-id arrays are copied, so later changes to the caller's arrays do not affect
	 * the adapter. They need at least three and four entries, or getView throws
	 * ArrayIndexOutOfBoundsException. paramInt is not used.
	 */
	public RingListAdapter2(MyLibrary paramMyLibrary,
			Context paramContext,
			ArrayList paramArrayList, int paramInt,
			String[] paramArrayOfString, int[] paramArrayOfInt) {
		library = paramMyLibrary;
		items = paramArrayList;
		context = paramContext;
		inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		keys = new String[paramArrayOfString.length];
		viewIds = new int[paramArrayOfInt.length];
		System.arraycopy(paramArrayOfString, 0, keys, 0,
				paramArrayOfString.length);
		System.arraycopy(paramArrayOfInt, 0, viewIds, 0,
				paramArrayOfInt.length);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return items.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		String title;
		String info;
		int resId;
		// A recycled row already carries its holder in its tag. Only a new row needs the inflate
		// and findViewById work.
		if (paramView != null) {
			currentHolder = (RingViewHolder) paramView.getTag();
		} else {
			paramView = inflater
					.inflate(R.layout.ring_select_row_list, null);
			currentHolder = new RingViewHolder(RingListAdapter2.this);
			currentHolder.icon = ((ImageView) paramView
					.findViewById(viewIds[0]));
			currentHolder.info = ((TextView) paramView
					.findViewById(viewIds[2]));
			currentHolder.title = ((TextView) paramView
					.findViewById(viewIds[1]));
			currentHolder.button = ((ImageButton) paramView
					.findViewById(viewIds[3]));
			paramView.setTag(currentHolder);
		}
		HashMap item = (HashMap) items.get(paramInt);
		// A null item leaves a recycled row showing its previous contents.
		if (item != null) {
			title = (String) item.get(keys[1]);
			info = (String) item.get(keys[2]);
			// keys[0] must map to an Integer. A missing value fails when it is unboxed.
			resId = (Integer) item.get(keys[0]);
			currentHolder.icon.setImageResource(resId);
			currentHolder.title.setText(title);
			currentHolder.info.setText(info);
			// A new listener is set on every bind, so a recycled button opens the row it is bound
			// to now.
			currentHolder.button
					.setOnClickListener(new RingRowClickListener(RingListAdapter2.this, paramInt));
		}
		return paramView;
	}
}
