// Stand-in for the Umeng SDK part com.umeng.update (auto update), which is not served by any
// registry: only the members the app calls.
package com.umeng.update;

/**
 * 更新对话框按钮的回调，status为按下的按钮（5为立即更新）
 */
public interface UmengDialogButtonListener {

	void onClick(int status);
}
