/*
 * Confirm-button handler that deletes the file behind one row of the activity's rings list, then
 * removes that row and refreshes the adapter. The path comes from the row's "_dir" entry. Success
 * and failure each show a long toast.
 */
package com.mirolor.funnyyyy;

import android.content.DialogInterface;
import android.widget.Toast;

import app.download.Logger;

import java.io.File;
import java.util.HashMap;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final directorActivity activity;
	final int position;//要删除的音效位置

	DeleteConfirmListener(directorActivity paramdirectorActivity, int paramInt) {
		activity = paramdirectorActivity;
		position = paramInt;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt2) {
		try {			
			Logger.log("paramInt2", "" + paramInt2);
			// If position is out of range or "_dir" is missing, the outer catch swallows the
			// exception and no toast is shown.
			String strDir = (String) ((HashMap) activity.rings.get(position)).get("_dir");//获取要删除文件的路径
			Logger.log("strDir", strDir);
			
			// An empty path skips everything silently, with no toast.
			if (strDir.length() > 0) {
				File localFile = new File(strDir);
				try {
					// Directories and paths that no longer exist both get the failure toast, and
					// the row stays in the list.
					if ((localFile.isFile()) && (localFile.exists())) {
						localFile.delete();//删除文件
						activity.rings.remove(position);//移除该条目
						activity.adapter.notifyDataSetChanged();//重新刷新列表
						Toast.makeText(activity, R.string.tip_delete_success, Toast.LENGTH_LONG).show();// 删除成功
					} else {
						Toast.makeText(activity, R.string.tip_delete_txt, Toast.LENGTH_LONG).show();// 删除失败
					}
					return;
				} catch (Exception localException) {
					localException.printStackTrace();
					Toast.makeText(activity, R.string.tip_delete_txt, Toast.LENGTH_LONG).show();// 删除失败
					return;
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			return;
		}
	}
}
