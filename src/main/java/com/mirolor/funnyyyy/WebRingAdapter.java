/*
 * List adapter for the online sound rows of the playlist screen. Each row is a HashMap read
 * through keys[0..3] (play state, title, size, time) and shown in the views viewIds[0..5]. The
 * play state string picks the button icon and which views are visible. getView binds a new
 * play-toggle listener and a new download listener on every call, because a recycled view would
 * otherwise act on the position it showed before.
 */
package com.mirolor.funnyyyy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import app.download.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class WebRingAdapter extends BaseAdapter {
	
	final MyLibrarylist library;
	private Context context;
	/**
	 * Item keys: 0 is the play state, 1 the title, 2 the size and 3 the time. Fewer than four
	 * entries makes getView throw ArrayIndexOutOfBoundsException.
	 */
	private String[] keys;
	private ArrayList items;
	/**
	 * View ids: 0 play button, 1 title, 2 size, 3 time, 4 download button, 5 buffering text; all
	 * six are needed.
	 */
	private int[] viewIds;
	/**
	 * Holder of the row bound by the latest getView call; each call overwrites it.
	 */
	private WebRingViewHolder holder;
	public Handler handler = new WebRingHandler(this);

	/**
	 * paramInt is not used.
	 */
	public WebRingAdapter(MyLibrarylist paramMyLibrarylist,
			Context paramContext, ArrayList paramArrayList, int paramInt,
			String[] paramArrayOfString, int[] paramArrayOfInt) {
		library = paramMyLibrarylist;
		items = paramArrayList;
		context = paramContext;
		// The key and id arrays are copied, so later changes to the caller's arrays do not reach
		// the adapter.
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
	public View getView(int paramInt, View paramView,	ViewGroup paramViewGroup) {
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// once per inflated row.
		if (paramView != null) {
			holder = (WebRingViewHolder) paramView.getTag();
		} else {
			paramView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ring_select_row_web, null);
			holder = new WebRingViewHolder(); //实例化ViewHolder
			
			holder.playButton = ((ImageButton) paramView.findViewById(viewIds[0]));// 播放按钮
			holder.size = ((TextView) paramView.findViewById(viewIds[2]));// 文件大小
			holder.time = ((TextView) paramView.findViewById(viewIds[3]));// 时间
			holder.title = ((TextView) paramView.findViewById(viewIds[1]));// 标题
			holder.downloadButton = ((ImageButton) paramView.findViewById(viewIds[4]));// 下载按钮
			holder.bufferText = ((TextView) paramView.findViewById(viewIds[5]));// 缓冲提示信息
			
			paramView.setTag(holder);//保存ViewHolder
		}

		HashMap item = (HashMap) items.get(paramInt);//取出此条在线音效的数据
		if (item != null) {
			Resources resources = library.getBaseContext()	.getResources();
			ColorStateList idleColor = resources.getColorStateList(R.color.list_nametext);
			ColorStateList playingColor = resources.getColorStateList(R.color.list_nametexttop);
			String title = (String) item.get(keys[1]);
			String size = (String) item.get(keys[2]);
			String time = (String) item.get(keys[3]);
			Logger.log("time", time);
			String play = (String) item.get(keys[0]);
			holder.title.setText(title);
			holder.size.setText(size);
			holder.time.setText(time);
			
			// A state other than "play", "huanchong" or "noplay" leaves the recycled views as they
			// were, with the previous row's icon, visibility and colour.
			if ("play".equals(play)) {
				holder.playButton.setImageResource(R.drawable.liststop);//“停止”按钮
				holder.bufferText.setVisibility(View.INVISIBLE);
				holder.time.setVisibility(View.VISIBLE);
				holder.size.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setTextColor(playingColor);
			}
			// Buffering keeps the stop icon, so a second tap can stop the load. It hides title,
			// size and time behind the buffering hint.
			if ("huanchong".equals(play)) {
				holder.bufferText.setVisibility(View.VISIBLE);  //缓冲提示信息
				holder.playButton.setImageResource(R.drawable.liststop);//“停止”按钮
				holder.time.setVisibility(View.INVISIBLE);
				holder.size.setVisibility(View.INVISIBLE);
				holder.title.setVisibility(View.INVISIBLE);				
			}
			if ("noplay".equals(play)) {
				holder.playButton.setImageResource(R.drawable.listplay);//“播放”按钮
				holder.bufferText.setVisibility(View.INVISIBLE);
				holder.time.setVisibility(View.VISIBLE);
				holder.size.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.VISIBLE);				
				holder.title.setTextColor(idleColor);
			}
			holder.playButton.setOnClickListener(new PlayToggleListener(WebRingAdapter.this, paramInt));//给“播放”按钮添加点击监听事件
			holder.downloadButton.setOnClickListener(new DownloadClickListener(WebRingAdapter.this, paramInt));//给“下载”按钮添加点击监听事件
		}
		return paramView;
	}
}
