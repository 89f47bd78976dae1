/*
 * Reuses the pickup list page for status 5 with the load/unload upload operation and its own
 * refresh flag in MainActivity.
 */
package com.landelio.car.fragment;

import com.landelio.car.activity.MainActivity;

/*
 * 订单状态-装卸货：与提柜页相同，列出状态5的订单，点击上传装卸货图片
 */
public class TransportStateZxhFragment extends TransportStateTgFragment {

	public TransportStateZxhFragment() {
		ddzt = "5";
		orderOperate = "loadOrUnload";
	}

	@Override
	protected boolean takeRefreshFlag() {
		boolean refresh = MainActivity.ZxhIsRefring;
		MainActivity.ZxhIsRefring = false;
		return refresh;
	}
}
