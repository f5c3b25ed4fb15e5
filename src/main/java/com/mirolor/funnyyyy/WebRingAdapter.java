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

/**
 * List adapter for online rings. keys[0] holds the play state ("play", "huanchong" or "noplay"),
 * and keys[1..3] hold title, size and time. Six view ids are required, for play, title, size,
 * time, download and buffer text.
 */
public class WebRingAdapter extends BaseAdapter {
	
	final MyLibrarylist library;
	private Context context;
	private String[] keys;
	private ArrayList items;
	private int[] viewIds;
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

		HashMap localHashMap = (HashMap) items.get(paramInt);//取出此条在线音效的数据
		if (localHashMap != null) {
			Resources localResources = library.getBaseContext()	.getResources();
			ColorStateList localColorStateList1 = localResources.getColorStateList(R.color.list_nametext);
			ColorStateList localColorStateList2 = localResources.getColorStateList(R.color.list_nametexttop);
			String str1 = (String) localHashMap.get(keys[1]);
			String str2 = (String) localHashMap.get(keys[2]);
			String str3 = (String) localHashMap.get(keys[3]);
			Logger.log("time", str3);
			String str4 = (String) localHashMap.get(keys[0]);
			holder.title.setText(str1);
			holder.size.setText(str2);
			holder.time.setText(str3);
			
			if ("play".equals(str4)) {
				holder.playButton.setImageResource(R.drawable.liststop);//“停止”按钮
				holder.bufferText.setVisibility(View.INVISIBLE);
				holder.time.setVisibility(View.VISIBLE);
				holder.size.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setTextColor(localColorStateList2);
			}
			// While buffering, only the buffer hint and the stop icon are visible. The title
			// colour is left unchanged.
			if ("huanchong".equals(str4)) {
				holder.bufferText.setVisibility(View.VISIBLE);  //缓冲提示信息
				holder.playButton.setImageResource(R.drawable.liststop);//“停止”按钮
				holder.time.setVisibility(View.INVISIBLE);
				holder.size.setVisibility(View.INVISIBLE);
				holder.title.setVisibility(View.INVISIBLE);				
			}
			if ("noplay".equals(str4)) {
				holder.playButton.setImageResource(R.drawable.listplay);//“播放”按钮
				holder.bufferText.setVisibility(View.INVISIBLE);
				holder.time.setVisibility(View.VISIBLE);
				holder.size.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.VISIBLE);				
				holder.title.setTextColor(localColorStateList1);
			}
			// Listeners are rebound on each bind so they carry the current position.
			holder.playButton.setOnClickListener(new PlayToggleListener(WebRingAdapter.this, paramInt));//给“播放”按钮添加点击监听事件
			holder.downloadButton.setOnClickListener(new DownloadClickListener(WebRingAdapter.this, paramInt));//给“下载”按钮添加点击监听事件
		}
		return paramView;
	}
}
