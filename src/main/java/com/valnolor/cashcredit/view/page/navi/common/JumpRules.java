/*
 * Routes to a financing screen by key. gotoNext looks the key up in FinancingEntry.entryMap,
 * creates that entry class by reflection and calls its entry method. The product overload picks
 * the key from the product's category.
 */
package com.valnolor.cashcredit.view.page.navi.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.valnolor.cashcredit.mode.installment.CreditProductsRes;

import java.lang.reflect.Method;

public class JumpRules {

	/**
	 * An unknown key does nothing. Any failure in lookup, construction or the launch itself is
	 * caught and only logged, so callers never see an exception from here.
	 */
	public static void gotoNext(Context context, String key, Bundle extras,
			boolean needLogin) {
		try {
			String keyClass = FinancingEntry.entryMap().get(key);
			if (keyClass != null && !"".equals(keyClass)) {
				Class<?> clazz = Class.forName(keyClass);
				Object obj = clazz.newInstance();
				// The parameter types must match entry's declared signature exactly, which is why
				// needLogin travels as a boxed Boolean.
				Method entry = clazz.getMethod("entry", Context.class,
						Boolean.class, Bundle.class);
				entry.invoke(obj, context, needLogin, extras);
			}
		} catch (Exception e) {
			Log.e("", "" + e);
		}
	}

	public static void gotoNext(Context context, CreditProductsRes.Data data,
                                String channel, String sign) {
		Bundle extras = new Bundle();
		extras.putSerializable("productData", data);

		// XinYong in any letter case goes to the borrow form; every other category, including
		// null, goes to installment.
		if ("XinYong".equalsIgnoreCase(data.productCategory)) {
			gotoNext(context, FinancingEntry.BORROW, extras, false);
		} else {
			gotoNext(context, FinancingEntry.INSTALLMENT, extras, false);
		}

	}

}
