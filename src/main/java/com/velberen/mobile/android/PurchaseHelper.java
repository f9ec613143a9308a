/*
 * Sees the activity's results before the activity does, and answers true only for the request
 * code of its own purchase flow, so that the activity handles every other result itself.
 */
package com.velberen.mobile.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseHelper {
	static final int REQUEST_CODE_PURCHASE = 10001;

	private static class Holder {
		static final PurchaseHelper INSTANCE = new PurchaseHelper();
	}

	public static PurchaseHelper getInstance() {
		return Holder.INSTANCE;
	}

	PurchaseHelper() {}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == REQUEST_CODE_PURCHASE;
	}

	public void onDestroy() {
	}
}
