/*
 * Fixes the item type of AbstractSpinerAdapter to CustemObject and only forwards the Context to
 * it.
 */
package com.ixdarel.shop.a4sshop_guest.common;

import android.content.Context;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject>{
	

	public CustemSpinerAdapter(Context context) {
		super(context);

	}

}
