/*
 * Callbacks through which a navi strip reports selection, item changes, and scroll start and end.
 */
package com.pelmezo.kkphone.widget;

import com.pelmezo.kkphone.model.TreeNode;

public interface NaviListener {
	public void onSelect(int index, boolean animated);

	public void onItemChanged(TreeNode node, int index);

	public void onScrollStart();

	public void onScrollEnd();
}
